/*
 * Supplies a placeholder row for a horizontal list, inflated from R.layout.horizontal_stub, and
 * reports its type as the ordinal of UiModelType.Stub.
 */
package com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalListAdapterModels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalItemUIModel;
import com.dordatec.ozvision.ui.timeline.tve.interfaces.ReusableListItem;

public class StubModel implements ReusableListItem{

    private final LayoutInflater mInflater;

    public StubModel(LayoutInflater inflater) {
        mInflater = inflater;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {

        //Check if convertView is not currently existing...
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.horizontal_stub, parent, false);
        }

        return convertView;
    }

    @Override
    public int getViewType() {
        return HorizontalItemUIModel.UiModelType.Stub.ordinal();
    }

    @Override
    public Object getItem() {
        return null;
    }
}
