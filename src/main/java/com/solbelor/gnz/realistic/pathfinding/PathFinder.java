/*
 * Finds a shortest route with A* search on a 4-connected grid where a cell value of 1 is a
 * barrier. findPath checks both ends and seeds the open list with the start. search then
 * repeatedly expands the lowest-score node through relax, which scores each neighbour as path cost
 * plus Manhattan distance. The open and closed lists are instance state shared by these methods
 * and are cleared after each search, so one finder serves many calls.
 */
package com.solbelor.gnz.realistic.pathfinding;

import com.solbelor.gnz.zww.mm.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PathFinder {

    private List<PathNode> openList;

    private List<PathNode> closedList;

    private int[][] grid;
    private int rowCount;
    private int colCount;

    public PathFinder(int[][] grid, int rowCount, int colCount) {
        this.grid = grid;
        this.rowCount = rowCount;
        this.colCount = colCount;
        openList = new ArrayList<PathNode>();
        closedList = new ArrayList<PathNode>();
    }

    /**
     * Returns null when an end is out of range, on a barrier, or unreachable. r is bounded by
     * rowCount and c by colCount. The path holds both ends. If start equals destination, it has one
     * point.
     */
    public Path findPath(int r1, int c1, int r2, int c2) {

        Path path = null;
        if (r1 < 0 || r1 >= rowCount || r2 < 0 || r2 >= rowCount || c1 < 0 || c1 >= colCount || c2 < 0 || c2 >= colCount) {
            DebugLog.log("search------------->1");
        } else if (grid[r1][c1] == 1 || grid[r2][c2] == 1) {
            DebugLog.log("search------------->2");
            if (grid[r1][c1] == 1) {
                DebugLog.log("r1:" + r1 + " c1:" + c1);
            }
            if (grid[r2][c2] == 1) {
                DebugLog.log("r2:" + r2 + " c2:" + c2);
            }
        } else {
            PathNode src = new PathNode(r1, c1, null);
            PathNode des = new PathNode(r2, c2, null);
            // The start keeps cost and score 0 because it never goes through updateScores.
            openList.add(src);

            List<PathNode> steps = search(src, des);
            if (steps.size() == 0) {
                DebugLog.log("search------------->3");
                DebugLog.log("r1:" + r1 + " c1:" + c1);
                DebugLog.log("r2:" + r2 + " c2:" + c2);
                openList.clear();
                closedList.clear();
            } else {
                path = new Path();
                for (PathNode node : steps) {
                    path.addPoint(Point.of(node.getRow(), node.getCol()));
                }
                openList.clear();
                closedList.clear();
            }
        }

        return path;
    }

    private List<PathNode> search(PathNode src, PathNode des) {
        List<PathNode> path = new ArrayList<PathNode>();
        PathNode current = null;
        boolean found = false;
        while (openList.size() > 0) {
            // After the first pass the list is sorted by score, so the head is the cheapest open
            // node; the goal is tested when it reaches the head, not when it is first found.
            current = openList.get(0);
            if (current.getRow() == des.getRow() && current.getCol() == des.getCol()) {
                found = true;
                break;
            }
            if (current.getCol() - 1 >= 0) { // left
                relax(current.getRow(), current.getCol() - 1, current, des, 10);
            }
            if (current.getCol() + 1 < colCount) { // right
                relax(current.getRow(), current.getCol() + 1, current, des, 10);
            }
            if (current.getRow() - 1 >= 0) { // top
                relax(current.getRow() - 1, current.getCol(), current, des, 10);
            }
            if (current.getRow() + 1 < rowCount) { // bottom
                relax(current.getRow() + 1, current.getCol(), current, des, 10);
            }
            // Index 0 is still the current node because relax only appends entries or replaces
            // those of neighbouring cells.
            closedList.add(openList.remove(0));
            Collections.sort(openList, new NodeComparator());
        }
        // An exhausted open list leaves found false, and the empty list tells findPath the
        // destination is unreachable.
        if (found) {
            collectPath(path, current);
        }
        return path;
    }

    /**
     * Returns true when the cell is walkable and not yet closed. A cheaper route to a cell already
     * open replaces its node, so the parent chain follows the better route.
     */
    private boolean relax(int r, int c, PathNode parent, PathNode des, int cost) {

        boolean flag = false;

        PathNode child = new PathNode(r, c, parent);

        if (grid[r][c] == 1) { // barrier
            closedList.add(child);
        } else if (indexOf(closedList, r, c) == -1) {
            int index = indexOf(openList, r, c);
            if (index != -1) {
                // Example: an open cell with cost 40, reached from a parent with cost 20 at step
                // 10, gets 30, so its node is replaced.
                if (parent.getCost() + cost < openList.get(index).getCost()) {
                    child.setParent(parent);
                    updateScores(child, des, cost);
                    openList.set(index, child);
                }
            } else {
                child.setParent(parent);
                updateScores(child, des, cost);
                openList.add(child);
            }
            flag = true;
        }
        return flag;
    }

    private int indexOf(List<PathNode> list, int r, int c) {
        int index = -1;
        for (int i = 0; i < list.size(); ++i) {
            PathNode node = list.get(i);
            if (node.getRow() == r && node.getCol() == c) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Recurses to the start before adding, so the list runs from start to destination.
     */
    private void collectPath(List<PathNode> path, PathNode node) {
        if (node.getParent() != null) {
            collectPath(path, node.getParent());
        }
        path.add(node);
    }


    /**
     * Order matters: setHeuristic writes h into score and updateTotal then adds the cost. A cell
     * one step right of a start at (0,0), heading for (0,3), gets cost 10, h 2 and score 12.
     */
    private void updateScores(PathNode child, PathNode des, int cost) {
        setCost(child, des, cost);
        setHeuristic(child, des);
        updateTotal(child);
    }

    private void setCost(PathNode child, PathNode des, int cost) {
        if (child.getParent() == null) {
            child.setCost(cost);
        } else {
            child.setCost(child.getParent().getCost() + cost);
        }
    }

    private void setHeuristic(PathNode child, PathNode des) {
        // Counts one per cell, against a step cost of 10.
        int hcost = Math.abs(child.getRow() - des.getRow()) + Math.abs(child.getCol() - des.getCol());
        child.setScore(hcost);
    }

    private void updateTotal(PathNode node) {
        node.setScore(node.getCost() + node.getScore());
    }
}
