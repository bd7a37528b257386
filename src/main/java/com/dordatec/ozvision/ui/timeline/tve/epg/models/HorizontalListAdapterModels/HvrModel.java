/*
 * Provides the view for an HVR row in a horizontal list: it inflates R.layout.horizontal_hvr once
 * and reports its type as the ordinal of UiModelType.Hvr.
 */
package com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalListAdapterModels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalItemUIModel;
import com.dordatec.ozvision.ui.timeline.tve.interfaces.ReusableListItem;

public class HvrModel implements ReusableListItem {

    private final LayoutInflater mInflater;

    public HvrModel(LayoutInflater inflater) {
        mInflater = inflater;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {

        //Check if convertView is not currently existing...
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.horizontal_hvr, parent, false);
        }

        return convertView;
    }

    @Override
    public int getViewType() {
        return  HorizontalItemUIModel.UiModelType.Hvr.ordinal();
    }

    @Override
    public Object getItem() {
        return null;
    }
}
