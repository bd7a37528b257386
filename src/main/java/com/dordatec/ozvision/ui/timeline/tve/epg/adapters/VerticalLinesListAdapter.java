/*
 * Supplies one row the full height of the EPG, holding a horizontal list of hour-wide line items.
 * Registering that list with the host list lets it take the horizontal drags. It then scrolls at
 * the shared offset together with the program rows.
 */
package com.dordatec.ozvision.ui.timeline.tve.epg.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.ui.timeline.tve.epg.horizontallist.AdaptedHorizontalVariableListView;
import com.dordatec.ozvision.ui.timeline.tve.fragments.EPGFragment;

/**
 * Adapter of the list behind the EPG rows: one row as high as the EPG, holding a time lines item
 * per hour, that scrolls sideways with the rows.
 */
public class VerticalLinesListAdapter extends BaseAdapter {

    /** The EPG shows a whole day; used until the loader has set its hours. */
    private static final int HOURS_IN_A_DAY = 24;

    private final EPGFragment mEpgFragment;
    /**
     * The pixel height used both for the single row and for every hour item inside it.
     */
    private final int mHeight;

    public VerticalLinesListAdapter(EPGFragment epgFragment, int height) {
        mEpgFragment = epgFragment;
        mHeight = height;
    }

    @Override
    public int getCount() {
        // There is always exactly one row, with no data behind it.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list is built and registered only when nothing is recycled, so a reused row keeps
        // its adapter and its single registration.
        if (convertView == null) {
            AdaptedHorizontalVariableListView linesList = new AdaptedHorizontalVariableListView(parent.getContext());
            linesList.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
            linesList.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // Zero or negative hours fall back to 24. The list's content width is hours
                    // times the hour width, for example 24 × 120 px = 2880 px. That width is the
                    // limit the horizontal list clamps its scroll to.
                    return mEpgFragment.getEpgTotalHours() > 0 ? mEpgFragment.getEpgTotalHours() : HOURS_IN_A_DAY;
                }

                @Override
                public Object getItem(int hour) {
                    return null;
                }

                @Override
                public long getItemId(int hour) {
                    return hour;
                }

                @Override
                public View getView(int hour, View convertView, ViewGroup parent) {
                    // Inflates a new item on every call, because the horizontal list always passes
                    // a null convertView.
                    View item = mEpgFragment.getInflater().inflate(R.layout.timeline_lines_item, parent, false);
                    // Width is exact, because the horizontal list measures each child by its
                    // layout params width.
                    item.setLayoutParams(new ViewGroup.LayoutParams(mEpgFragment.getTimeLineHourItemWidth(), mHeight));
                    return item;
                }
            });
            // Without this registration, the lines would not follow the horizontal drags of the
            // rows.
            mEpgFragment.getProgramsHostListView().addChannelsHostListViewTouchListener(linesList);
            convertView = linesList;
        }
        return convertView;
    }
}
