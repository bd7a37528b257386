/*
 * Adapts a list of items to ListView rows whose layouts can differ by position. A factory gives
 * the view type for each position and the number of types, and creates holder objects. A holder
 * supplies a row's layout, keeps the row's child views and fills them with one item. getView
 * either builds a new row and stores its holder as the row's tag, or takes the holder back from a
 * recycled row; in both cases it then binds the item at that position.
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
 * Uses a {@link com.dordatec.ozvision.ui.timeline.utils.list.adapters.CustomMultiTypeListItemHolder} for populate list view items with view holder /
 * Use the Android ViewHolder scroll performance enhancer.
 *
 */
@SuppressLint("ViewConstructor")
public class CustomMultiTypeListAdapter<T> extends BaseCustomListAdapter<T> {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = CustomMultiTypeListAdapter.class.getSimpleName();

	private CustomMultiTypeListItemHolder.CustomMultiTypeListItemHolderFactory<T> mListItemHolderFactory;
	
	public CustomMultiTypeListAdapter(Context context, List<T> objects, CustomMultiTypeListItemHolder.CustomMultiTypeListItemHolderFactory<T> listItemHolderFactory) {
		super(context, android.R.layout.list_content);
		mContext = context;
		mDataList = objects;
		this.mListItemHolderFactory = listItemHolderFactory;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		CustomMultiTypeListItemHolder<T> listItemHolder;
		// A recycled row keeps the layout chosen when it was built, so getLayoutResourceId must
		// agree with the factory's getItemViewType for the same position.
		if(row == null)
		{
			listItemHolder = mListItemHolderFactory.createNewInstance();
			// The context given to the constructor must be an Activity, or this cast throws
			// ClassCastException.
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			row = inflater.inflate(listItemHolder.getLayoutResourceId(position), parent, false);
			listItemHolder.inflateViews(row);
			row.setTag(listItemHolder);
		}
		else
		{
			listItemHolder = (CustomMultiTypeListItemHolder<T>)row.getTag();
		}

		T item = mDataList.get(position);
		listItemHolder.populateWithData(item);

		return row;
		
	}

	@Override
	public int getItemViewType(int position)
	{
		return mListItemHolderFactory.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return mListItemHolderFactory.getViewTypeCount();
	}

	
}
