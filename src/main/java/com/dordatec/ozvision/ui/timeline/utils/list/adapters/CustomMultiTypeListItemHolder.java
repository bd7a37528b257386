package com.dordatec.ozvision.ui.timeline.utils.list.adapters;

/**
 * Custom interface to populate items in the list view.
 * Supports multi-type views.
 *
 */
public interface CustomMultiTypeListItemHolder<T> extends CustomSingleTypeListItemHolder<T> {

    public int getLayoutResourceId(int position);

    /**
     * Makes a fresh holder for each new row and reports the view types used by the adapter.
     */
    public static interface CustomMultiTypeListItemHolderFactory<T>
    {
        public CustomMultiTypeListItemHolder<T> createNewInstance();
        public int getItemViewType(int position);
        public int getViewTypeCount();
    }

}
