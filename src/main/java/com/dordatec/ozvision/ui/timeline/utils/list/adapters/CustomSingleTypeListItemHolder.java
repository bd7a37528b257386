package com.dordatec.ozvision.ui.timeline.utils.list.adapters;

import android.view.View;

/**
 * Custom interface to populate items in the list view.
 * Supports only a single type of a list item
 *
 */
public interface CustomSingleTypeListItemHolder<T> {

    public void inflateViews(View itemView);
    public void populateWithData(T data);

    /**
     * Makes a fresh holder for each newly inflated row.
     */
    public static interface CustomSingleTypeListItemHolderFactory<T>
    {
        public CustomSingleTypeListItemHolder<T> createNewInstance();
    }

}
