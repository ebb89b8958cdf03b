/*
 * Holds a row and column pair, as returned by SpotlightLayer.randomTarget.
 */
package com.solbelor.gnz.realistic.spotlight;

public class GridCell {
    public int row;
    public int col;
}
