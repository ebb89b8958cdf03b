// Stand-in for the maker's 2D engine: another name of DebugLog.
package com.solbelor.glengine3d.debug;

public class Log extends DebugLog {
    private Log() {}
}
