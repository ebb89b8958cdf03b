/*
 * Orders path nodes by ascending score, so sorting the open list puts the cheapest candidate
 * first.
 */
package com.solbelor.gnz.realistic.pathfinding;

import java.util.Comparator;

public class NodeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareScore((PathNode) o1, (PathNode) o2);
    }

    public int compareScore(PathNode n1, PathNode n2) {
        return n1.getScore() - n2.getScore();
    }
}
