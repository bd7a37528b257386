/*
 * Builds the tile layout for each TileMode as a TilePreset that holds one rectangle per tile on a
 * 0–100 scale. The public lookup switches on the mode and hands off to a private builder. Each
 * builder creates the preset and adds bounds cell by cell, row by row.
 */
package com.dordatec.ozvision.helpers;

import com.dordatec.ozvision.enums.TileMode;
import com.dordatec.ozvision.ui.model.TilePreset;

public class TileLayoutPresetCreator {
    public static final float FULL = 100;
    public static final float HALF = 50;
    /**
     * One third of FULL, about 33.33, used as the cell size and step of the 3x3 grid.
     */
    public static final float THIRD = FULL / 3;
    
    /**
     * Returns null for any mode that has no case here. A null mode makes the enum switch throw
     * NullPointerException.
     */
    public static TilePreset getPresetForTileMode(TileMode mode) {
        TilePreset result = null;
        switch (mode) {
            case Tile1x1:
                result = get1x1();
                break;
            case Tile2x2:
                result = get2x2();
                break;
            case Tile3x3:
                result = get3x3();
                break;
            case TileFullScreen:
                result = getFullScreenPreset();
                break;
        }
        return result;
    }

    private static TilePreset get1x1() {
        TilePreset preset = new TilePreset(TileMode.Tile1x1);
        preset.addBounds(0, 0, FULL, FULL);
        return preset;
    }

    private static TilePreset get2x2() {
        TilePreset preset = new TilePreset(TileMode.Tile2x2);
        // Cells are added in row-major order: the first value steps across a row (0, then HALF),
        // the second picks the row, and the last two stay one cell in size. Index 0 is therefore
        // top-left and index 3 bottom-right.
        preset.addBounds(0, 0, HALF, HALF);
        preset.addBounds(HALF, 0, HALF, HALF);
        preset.addBounds(0, HALF, HALF, HALF);
        preset.addBounds(HALF, HALF, HALF, HALF);
        return preset;
    }

    private static TilePreset get3x3() {
        TilePreset preset = new TilePreset(TileMode.Tile3x3);
        preset.addBounds(0, 0, THIRD, THIRD);
        preset.addBounds(THIRD, 0, THIRD, THIRD);
        preset.addBounds(THIRD * 2, 0, THIRD, THIRD);
        preset.addBounds(0, THIRD, THIRD, THIRD);
        preset.addBounds(THIRD, THIRD, THIRD, THIRD);
        preset.addBounds(THIRD * 2, THIRD, THIRD, THIRD);
        preset.addBounds(0, THIRD * 2, THIRD, THIRD);
        preset.addBounds(THIRD, THIRD * 2, THIRD, THIRD);
        preset.addBounds(THIRD * 2, THIRD * 2, THIRD, THIRD);
        return preset;
    }

    private static TilePreset getFullScreenPreset() {
        // Full-screen mode adds no bounds, so the preset carries only its mode.
        return new TilePreset(TileMode.TileFullScreen);
    }
}
