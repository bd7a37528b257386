package com.dordatec.ozvision.ui.timeline.tve.epg.models;

import java.util.ArrayList;

/**
 * One row of the EPG: the cells of its recordings strip, left to right.
 */
public class ChannelEpgUiModel {

    private final int mIndex;
    private final ArrayList<HorizontalItemUIModel> mItems;

    public ChannelEpgUiModel(int index, ArrayList<HorizontalItemUIModel> items) {
        mIndex = index;
        mItems = items;
    }

    public ArrayList<HorizontalItemUIModel> getItems() {
        return mItems;
    }
}
