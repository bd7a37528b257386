package com.dordatec.ozvision.ui.timeline.tve.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * class to manage an element that we want to show in list (using ListView)
 * can hold {@link #getItem()} and {@link #getViewType()}
 *
 */

public interface ReusableListItem{

    /**
     * method to get the {@link View} for the current element
     *
     * @param convertView from ListView adapter (holds the view that we want to edit if not null, in case its null we should create new one)
     * @param parent from ListView adapter
     * @return {@link View} that represent the given element
     */
    public View getView(View convertView, ViewGroup parent);
    /**
     * method to get the type of current instance
     *
     * @return int
     */
    public int getViewType();
    /**
     *
     * getter for item
     *
     * @return {@link Object} holding the data for current ListItem
     */
    public Object getItem();

}
