/*
 * Holds one Volley RequestQueue for the app, built from the Context given to the first init call;
 * later init calls ignore their Context.
 */
package com.dordatec.ozvision.managers;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Manager of request queue for all ozvision volley requests
 */
public class RequestsQueueManager
{
	private static RequestsQueueManager msInstance = null;
	private final Context mContext;
	private RequestQueue mRequestQueue;

	private RequestsQueueManager(Context context)
	{
		mContext = context;
		mRequestQueue = Volley.newRequestQueue(mContext);
	}

	public static RequestsQueueManager init(Context context)
	{
		if (msInstance == null)
		{
			msInstance = new RequestsQueueManager(context);
		}
		return msInstance;
	}

	/**
	 * Returns null until init has run, so init must come before the managers that read the queue
	 * in their constructors.
	 */
	public static RequestsQueueManager getInstance()
	{
		return msInstance;
	}

	public RequestQueue getRequestQueue()
	{
		return mRequestQueue;
	}
}
