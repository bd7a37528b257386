package com.dordatec.ozvision.ui.timeline.tve.epg.models;

import com.dordatec.ozvision.ui.timeline.tve.epg.EpgContentLoaderTask;

/**
 * One cell of a recordings strip: its width in pixels, its kind and, for a recording, its times.
 */
public class HorizontalItemUIModel {

    /**
     * Kind of a cell; the ordinal is the view type of the matching HorizontalListAdapterModels item.
     */
    public enum UiModelType {
        Hvr, Recording, Stub
    }

    private final String mTitle;
    private final int mWidth;
    private final EpgContentLoaderTask.TimeRangeSimulator mProgram;
    private final UiModelType mUiModelType;

    /**
     * @param program the recording's start and end, null for Hvr and Stub cells
     */
    public HorizontalItemUIModel(String title, int width, EpgContentLoaderTask.TimeRangeSimulator program, UiModelType uiModelType) {
        mTitle = title;
        mWidth = width;
        mProgram = program;
        mUiModelType = uiModelType;
    }

    public int getWidth() {
        return mWidth;
    }

    public EpgContentLoaderTask.TimeRangeSimulator getProgram() {
        return mProgram;
    }

    public UiModelType getUiModelType() {
        return mUiModelType;
    }
}
