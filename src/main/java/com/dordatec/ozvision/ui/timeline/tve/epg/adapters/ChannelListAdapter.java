/*
 * Reads the names once, in the constructor, from the device manager's HVRs, so the rows stay as
 * they were when the adapter was built. Every row shows one name in a text view and gets the same
 * fixed pixel height.
 */
package com.dordatec.ozvision.ui.timeline.tve.epg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.Hvr;

import java.util.ArrayList;

/**
 * Adapter of the EPG's left column: the name of each row, row for row with
 * {@link VerticalListAdapter} (an HVR, then its cameras, in the order of {@link DevicesManager}).
 */
public class ChannelListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final int mRowHeight;
    private final ArrayList<String> mNames = new ArrayList<>();

    public ChannelListAdapter(LayoutInflater inflater, Context context) {
        mInflater = inflater;
        // This pixel height from a dimension resource overrides the inflated layout's own height
        // for every row.
        mRowHeight = context.getResources().getDimensionPixelSize(R.dimen.programm_line_height);
        // Flattens the HVRs into one list: each HVR's name, then its cameras' names. For example,
        // HVRs with 2 and 1 cameras give 5 rows: H1, C1, C2, H2, C3.
        for (Hvr hvr : DevicesManager.getInstance().getHvrs()) {
            mNames.add(hvr.getName());
            for (Camera camera : hvr.getCamerasList()) {
                mNames.add(camera.getCameraName());
            }
        }
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the names never change after the constructor.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when there is no recycled view. A recycled view keeps the layout params set
        // here, so only the text needs updating.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tv_channel, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
        }
        ((TextView) convertView.findViewById(R.id.channelNumberTextView)).setText(mNames.get(position));
        return convertView;
    }
}
