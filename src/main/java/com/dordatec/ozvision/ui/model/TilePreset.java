package com.dordatec.ozvision.ui.model;

import com.dordatec.ozvision.enums.TileMode;

import java.util.ArrayList;

/**
 * This class will hold the tile mode of a preset along side the objects holding
 * the preset coordinates
 */

public class TilePreset {

    /**
     * Bounds are kept in insertion order, and duplicates and out-of-range values are accepted as
     * given.
     */
    private ArrayList<Bounds> mListOfBounds;
    private TileMode mTileMode;

    public TilePreset(final TileMode tileMode){
        mTileMode = tileMode;
        mListOfBounds = new ArrayList<>();
    }

    /**
     * Returns the live list, so changes made by callers change this preset.
     */
    public ArrayList<Bounds> getListOfBounds(){
        return mListOfBounds;
    }

    //Todo : Maybe make sure that the x,y,width,height means that nothing goes out of preset borders
    public void addBounds(final Bounds bounds){
        mListOfBounds.add(bounds);
    }

    //Todo : Maybe make sure that the x,y,width,height means that nothing goes out of preset borders
    public void addBounds(float x, float y, float width, float height){
        mListOfBounds.add(new Bounds(x, y, width, height));
    }

    public TileMode getTileMode() {
        return mTileMode;
    }

}
