// Stand-in for the maker's 2D engine (no renderer): frame clock in milliseconds (same as FrameTimer).
package com.solbelor.glengine3d.scene.time;

import com.solbelor.glengine3d.framework.time.FrameTimer;

public class FrameClock extends FrameTimer { }
