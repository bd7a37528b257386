/*
 * Adapts a list of items to ListView rows that all share one layout, given as a resource id. Each
 * new row is inflated from that layout and gets a fresh holder from the factory. The holder keeps
 * the row's child views and is stored as the row's tag. A recycled row returns its holder from the
 * tag, and getView then binds the item at the position.
 */
package com.dordatec.ozvision.ui.timeline.utils.list.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Custom adapter for list view
 * Uses a {@link com.dordatec.ozvision.ui.timeline.utils.list.adapters.CustomSingleTypeListItemHolder} for populate list view items with view holder /
 * Use the Android ViewHolder scroll performance enhancer.
 * Supports only a single type of a list item
 *
 */
@SuppressLint("ViewConstructor")
public class CustomSingleTypeListAdapter<T> extends BaseCustomListAdapter<T> {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = CustomSingleTypeListAdapter.class.getSimpleName();

	private int mLayoutResourceId;
	private CustomSingleTypeListItemHolder.CustomSingleTypeListItemHolderFactory<T> mListItemHolderFactory;
	
	public CustomSingleTypeListAdapter(Context context, int resourceId, List<T> objects, CustomSingleTypeListItemHolder.CustomSingleTypeListItemHolderFactory<T> listItemHolderFactory) {
		super(context, resourceId);
		mLayoutResourceId = resourceId;
		mContext = context;
		mDataList = objects;
		this.mListItemHolderFactory = listItemHolderFactory;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		CustomSingleTypeListItemHolder<T> listItemHolder;
		if(row==null)
		{
			listItemHolder = mListItemHolderFactory.createNewInstance();
			// The context passed to the constructor must be an Activity, or this cast throws
			// ClassCastException.
			LayoutInflater inflater=((Activity) mContext).getLayoutInflater();
			row=inflater.inflate(mLayoutResourceId, parent,false);
			listItemHolder.inflateViews(row);
			row.setTag(listItemHolder);
		}
		else
		{
			listItemHolder = (CustomSingleTypeListItemHolder<T>)row.getTag();
		}
		
		// The position indexes the list given to the constructor directly, so it must lie within
		// that list's size.
		final T item = mDataList.get(position);

		listItemHolder.populateWithData(item);

		return row;
		
	}

}
