// Stand-in for the maker's 2D engine: another name of DebugLog.
package com.solbelor.glengine3d.debug;

public class Logger extends DebugLog {
    private Logger() {}
}
