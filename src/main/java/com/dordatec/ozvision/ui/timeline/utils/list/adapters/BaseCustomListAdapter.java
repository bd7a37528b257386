package com.dordatec.ozvision.ui.timeline.utils.list.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Base of the custom list adapters: an {@link ArrayAdapter} whose count and items come from
 * {@link #mDataList}, which the subclass sets after the constructor.
 */
public abstract class BaseCustomListAdapter<T> extends ArrayAdapter<T> {

    protected Context mContext;
    protected List<T> mDataList;

    public BaseCustomListAdapter(Context context, int resource) {
        super(context, resource);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }
}
