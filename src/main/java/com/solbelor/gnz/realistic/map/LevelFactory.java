/*
 * Builds the field of a battle from static tables: for a region and level, getLevel makes a new
 * SpotlightLayer with the map texture, the zombie entry spots, the blocked wall cells, the drill
 * cells and any bullet-stopping obstacles. The rest converts grid cells to field pixels and picks
 * random attack cells. init must run before randomCell or randomCellPosition, because cellCoords
 * stays null until then. Rows count down from the top, so a larger row means a smaller y.
 */
package com.solbelor.gnz.realistic.map;

import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.spotlight.CollisionPolygon;
import com.solbelor.gnz.realistic.spotlight.GridCell;
import com.solbelor.gnz.realistic.spotlight.LightSpot;
import com.solbelor.gnz.realistic.spotlight.SpotlightLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Level data: the map of each region (0 US, 1 Europe, 2 Middle East) and level (0-6), and the
 * path grid of 17 rows x 31 columns of 28 px cells (row 0 at the top, y = 28 * (16 - row)). The
 * wall covers rows 15-16 of columns 11-19; zombies walk down to the attack cells on row 14
 * above it. The waves themselves come from Progress (drop tables) and SpawnBatch.
 */
public class LevelFactory {
    /**
     * The grid spans 31 x 28 = 868 px across and 17 x 28 = 476 px down.
     */
    public static final int ROWS = 17, COLS = 31, CELL = 28;
    /**
     * Columns 11 to 19 give nine attack cells, one per wall column.
     */
    private static final int ATTACK_ROW = 14, WALL_FIRST_COL = 11, WALL_LAST_COL = 19;

    /** Map picture per region and level, as TextureManager loads them. */
    public static String[][] mapNames = {
            {"maps_us_1", "maps_us_2", "maps_us_3", "maps_us_4", "maps_us_5", "maps_us_6", "maps_us_7"},
            {"maps_europe_1", "maps_europe_2", "maps_europe_3", "maps_europe_4", "maps_europe_5", "maps_europe_6", "maps_europe_7"},
            {"maps_middleeast_1", "maps_middleeast_2", "maps_middleeast_3", "maps_middleeast_4", "maps_middleeast_5", "maps_middleeast_6", "maps_middleeast_7"}};

    /**
     * Zombie entry spots per region and level as {row, col, group} triples; group is the first
     * walking direction (1 down from the top edge, 3 right from the left edge, 2 left from the
     * right edge), and a zombie starts one cell before its spot.
     */
    private static final int[][][] SPOTS = {
            {{1, 6, 1, 1, 15, 1, 1, 24, 1},
             {1, 4, 1, 1, 15, 1, 1, 26, 1, 5, 1, 3},
             {1, 8, 1, 1, 22, 1, 4, 1, 3, 4, 29, 2},
             {1, 5, 1, 1, 12, 1, 1, 19, 1, 1, 26, 1},
             {1, 10, 1, 1, 20, 1, 6, 1, 3, 6, 29, 2},
             {1, 3, 1, 1, 11, 1, 1, 19, 1, 1, 27, 1, 3, 29, 2},
             {1, 6, 1, 1, 15, 1, 1, 24, 1, 5, 1, 3, 5, 29, 2}},
            {{1, 5, 1, 1, 13, 1, 1, 21, 1, 1, 28, 1},
             {1, 9, 1, 1, 21, 1, 3, 1, 3, 3, 29, 2},
             {1, 4, 1, 1, 15, 1, 1, 26, 1, 7, 1, 3},
             {1, 7, 1, 1, 15, 1, 1, 23, 1, 7, 29, 2},
             {1, 3, 1, 1, 10, 1, 1, 20, 1, 1, 27, 1, 5, 1, 3},
             {1, 6, 1, 1, 15, 1, 1, 24, 1, 4, 1, 3, 4, 29, 2},
             {1, 2, 1, 1, 9, 1, 1, 16, 1, 1, 23, 1, 1, 29, 1}},
            {{1, 6, 1, 1, 15, 1, 1, 24, 1, 6, 1, 3, 6, 29, 2},
             {1, 4, 1, 1, 11, 1, 1, 19, 1, 1, 26, 1, 4, 1, 3},
             {1, 4, 1, 1, 11, 1, 1, 19, 1, 1, 26, 1, 4, 29, 2},
             {1, 8, 1, 1, 15, 1, 1, 22, 1, 3, 1, 3, 3, 29, 2, 8, 1, 3},
             {1, 3, 1, 1, 10, 1, 1, 17, 1, 1, 24, 1, 5, 1, 3, 5, 29, 2},
             {1, 5, 1, 1, 12, 1, 1, 19, 1, 1, 26, 1, 7, 1, 3, 7, 29, 2},
             {1, 2, 1, 1, 8, 1, 1, 15, 1, 1, 22, 1, 1, 28, 1, 6, 1, 3, 6, 29, 2}}};

    /** Cells where the Middle East drill zombies come up, {row, col}. */
    private static final int[][] DRILL_CELLS = {{6, 7}, {6, 15}, {6, 23}, {8, 10}, {8, 20}, {10, 6}, {10, 15}, {10, 24}};

    /**
     * Obstacles that stop bullets (StageManager.handleHit) as {region, level, x1, y1, x2, y2, ...}
     * outlines in field pixels: a parked car and a barricade on US map 3 and Europe map 2.
     */
    private static final float[][] OBSTACLES = {
            {0, 2, 385, 225, 470, 225, 474, 240, 466, 258, 389, 258, 381, 240},
            {0, 2, 90, 392, 160, 410, 164, 400, 94, 382},
            {1, 1, 400, 280, 490, 280, 494, 296, 486, 312, 404, 312, 396, 296},
            {1, 1, 690, 405, 760, 390, 757, 380, 687, 395}};

    /** Attack cells {row, col} along the wall, left to right (distinct columns); built by init. */
    public static int[][] cellCoords;

    /**
     * One unseeded generator shared by both random-cell methods.
     */
    private static final Random random = new Random();

    /**
     * Fills nine entries, {14, 11} through {14, 19}; calling it again replaces the table with an
     * identical one.
     */
    public static void init() {
        cellCoords = new int[WALL_LAST_COL - WALL_FIRST_COL + 1][];
        for (int i = 0; i < cellCoords.length; i++) {
            cellCoords[i] = new int[]{ATTACK_ROW, WALL_FIRST_COL + i};
        }
    }

    /** A new spot layer for the region (WaveController.worldIndex) and level (levelIndex). */
    public static SpotlightLayer getLevel(int world, int level) {
        SpotlightLayer layer = new SpotlightLayer();
        layer.lightTexture = TextureManager.getTexture(mapNames[world][level]);
        int[] spots = SPOTS[world][level];
        // Three ints per spot, so US level 0 with nine values yields three spots.
        layer.lightSpots = new LightSpot[spots.length / 3];
        for (int i = 0; i < layer.lightSpots.length; i++) {
            LightSpot spot = new LightSpot();
            spot.type = LightSpot.typeNormal;
            spot.row = spots[i * 3];
            spot.col = spots[i * 3 + 1];
            spot.group = spots[i * 3 + 2];
            // The spot's layer is its position in the table row.
            spot.layer = i;
            // Example: row 1, col 6 gives posX 168 and posY 28 x 15 = 420, which the battle tests
            // see as a spawn near the top.
            spot.posX = spot.col * CELL;
            spot.posY = CELL * (16 - spot.row);
            layer.lightSpots[i] = spot;
        }
        // A new grid is all zero; only the wall cells set next are 1.
        layer.gridMap = new int[ROWS][COLS];
        // Rows 15 and 16 of columns 11 to 19 are marked, the cells the wall covers, leaving row 14
        // free for attackers.
        for (int row = ATTACK_ROW + 1; row < ROWS; row++) {
            for (int col = WALL_FIRST_COL; col <= WALL_LAST_COL; col++) {
                layer.gridMap[row][col] = 1;
            }
        }
        layer.targets = new ArrayList<GridCell>();
        // The same eight cells are added to every layer, whatever the region.
        for (int[] c : DRILL_CELLS) {
            GridCell cell = new GridCell();
            cell.row = c[0];
            cell.col = c[1];
            layer.targets.add(cell);
        }
        layer.polygons = new ArrayList<CollisionPolygon>();
        for (float[] o : OBSTACLES) {
            // Region and level are compared as floats; copyOfRange drops those two leading values
            // and keeps only the x,y outline, for example six points for the US car.
            if (o[0] == world && o[1] == level) layer.polygons.add(new CollisionPolygon(Arrays.copyOfRange(o, 2, o.length)));
        }
        return layer;
    }

    /** Bottom-left corner of a cell, the point Zombie.setGridPosition places a zombie at. */
    public static float[] cellOrigin(int col, int row) {
        // Takes col before row, unlike setCellCenter; cellOrigin(11, 16) is {308, 0} and
        // cellOrigin(19, 15) is {532, 28}.
        return new float[]{col * CELL, CELL * (16 - row)};
    }

    public static void setCellCenter(int row, int col, float[] out) {
        // Half a cell past the origin on both axes: row 14, col 11 gives {322, 70}.
        out[0] = col * CELL + CELL / 2f;
        out[1] = CELL * (16 - row) + CELL / 2f;
    }

    /** A random attack cell {row, col}. */
    public static int[] randomCell() {
        // Returns the array stored in cellCoords itself, not a copy.
        return cellCoords[random.nextInt(cellCoords.length)];
    }

    /** Origin of a random attack cell (where a smoked doctor reappears). */
    public static float[] randomCellPosition() {
        int[] cell = randomCell();
        // The pair is swapped here because cellOrigin takes the column first.
        return cellOrigin(cell[1], cell[0]);
    }
}
