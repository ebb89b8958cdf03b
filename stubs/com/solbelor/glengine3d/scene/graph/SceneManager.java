// Stand-in for the maker's 2D engine (no renderer): scene registry; its scenes are the LayerManager's layers.
package com.solbelor.glengine3d.scene.graph;

import com.solbelor.glengine3d.engine.layer.Layer;
import com.solbelor.glengine3d.engine.layer.LayerManager;

public class SceneManager {
    private static final SceneManager INSTANCE = new SceneManager();
    private final float[] clearColor = {0, 0, 0, 1};

    public static SceneManager getInstance() { return INSTANCE; }
    public Layer addScene(String name) { return LayerManager.getInstance().addLayer(name); }
    public void setClearColor(float r, float g, float b, float a) { clearColor[0] = r; clearColor[1] = g; clearColor[2] = b; clearColor[3] = a; }
}
