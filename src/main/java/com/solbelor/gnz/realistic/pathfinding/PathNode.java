package com.solbelor.gnz.realistic.pathfinding;

/**
 * One cell in a search. Parent links lead back to the start node, which is what collectPath
 * follows.
 */
class PathNode {

    private int row;    // row position on grid
    private int col;    // column position on grid

    private PathNode parent;    // parent node

    private int cost;    // g-cost
    /**
     * Only this field decides open-list order through NodeComparator.
     */
    private int score;    // score used to order the open list


    public PathNode(int row, int col, PathNode parent) {
        this.row = row;
        this.col = col;
        this.parent = parent;
    }


    //----------------------------------
    // Getters and setters
    //----------------------------------

    public int getRow() {
        return row;
    }


    public int getCol() {
        return col;
    }


    public PathNode getParent() {
        return parent;
    }


    /**
     * Relinked when a cheaper route to this cell is found.
     */
    public void setParent(PathNode parent) {
        this.parent = parent;
    }


    public int getCost() {
        return cost;
    }


    public void setCost(int cost) {
        this.cost = cost;
    }


    public int getScore() {
        return score;
    }


    public void setScore(int score) {
        this.score = score;
    }
}
