/*
 * Global store of candidate paths keyed by an int; pickRandom returns one at random and needs the
 * key stored beforehand with a non-empty list.
 */
package com.solbelor.gnz.realistic.pathfinding;

import java.util.HashMap;
import java.util.List;

public class PathCache {

    private static HashMap<Integer, List<Path>> cache = new HashMap<Integer, List<Path>>();

    public static void store(int key, List<Path> paths) {
        cache.put(key, paths);
    }

    public static void clear() {
        cache.clear();
    }

    public static Path pickRandom(int key) {
        List<Path> paths = cache.get(key);
        return paths.get((int) (Math.random() * paths.size()));
    }
}
