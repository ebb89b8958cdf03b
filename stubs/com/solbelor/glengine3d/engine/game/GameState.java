// Stand-in for the maker's 2D engine (no renderer): game state: while paused, node updates stop.
package com.solbelor.glengine3d.engine.game;

public class GameState {
    public static boolean paused = false;
}
