/*
 * Provides the view for a recording row in a horizontal list: it inflates
 * R.layout.horizontal_recording when no recycled view is passed and reports its type as the
 * ordinal of UiModelType.Recording.
 */
package com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalListAdapterModels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalItemUIModel;
import com.dordatec.ozvision.ui.timeline.tve.interfaces.ReusableListItem;

public class RecordingModel implements ReusableListItem {
    private LayoutInflater mInflater;

    public RecordingModel(LayoutInflater inflater) {
        mInflater = inflater;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {

        //Check if convertView is not currently existing...
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.horizontal_recording, parent, false);
        }

        return convertView;
    }

    @Override
    public int getViewType() {
        return  HorizontalItemUIModel.UiModelType.Recording.ordinal();
    }

    @Override
    public Object getItem() {
        return null;
    }

}
