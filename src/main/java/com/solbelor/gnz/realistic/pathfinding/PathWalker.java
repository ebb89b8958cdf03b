/*
 * Steps through a Path: next() returns the point at the current index and then advances, so
 * isAtStart is false after the first call. Only finish() sets the finished flag, and it is
 * independent of the index.
 */
package com.solbelor.gnz.realistic.pathfinding;

public class PathWalker {

    private int index = 0;
    private Path path;
    private boolean finished = false;

    public PathWalker(Path path) {
        this.path = path;
    }

    public boolean isAtStart() {
        return index == 0;
    }

    public boolean isAtEnd() {
        return index == path.size() - 1;
    }

    public Point next() {
        Point point = path.getPoint(index);
        ++index;
        return point;
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }

    public Point getLast() {
        return path.getPoint(path.size() - 1);
    }
}
