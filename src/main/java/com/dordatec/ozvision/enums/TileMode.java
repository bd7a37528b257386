/*
 * Tile layouts, each with a string name; the unselected mode is named "NotSelected", and the
 * others match their constant names.
 */
package com.dordatec.ozvision.enums;

public enum TileMode {
    NoTileModeSelected("NotSelected"),
    Tile1x1("Tile1x1"),
    Tile2x2("Tile2x2"),
    Tile3x3("Tile3x3"),
    TileFullScreen("TileFullScreen");

    private String mName;

    TileMode(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

}
