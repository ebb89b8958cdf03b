// Stand-in for the maker's 2D engine (no renderer): the game's lifecycle callbacks, called by GLGameActivity's frame loop.
package com.solbelor.glengine3d.framework;

import javax.microedition.khronos.opengles.GL10;

public interface GameLifecycle {
    void initRenderer(GL10 gl);
    void preloadAssets();
    void releaseResources();
    void onSurfacePause();
    void exitGame();
}
