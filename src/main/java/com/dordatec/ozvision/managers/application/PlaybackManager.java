package com.dordatec.ozvision.managers.application;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordatec.ozvision.interfaces.IPersonalDataHolder;
import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.managers.RequestsQueueManager;
import com.dordatec.ozvision.model.DeviceIdentification;
import com.dordatec.ozvision.model.Timeline;
import com.dordatec.ozvision.serverimpl.OzVisionGsonObjectRequest;
import com.dordatec.ozvision.serverimpl.ServerConstants;
import com.dordatec.ozvision.serverimpl.requests.GetTimelineRequest;
import com.dordatec.ozvision.serverimpl.requests.StreamVodRequest;
import com.dordatec.ozvision.serverimpl.responses.body.GetTimelineBody;
import com.dordatec.ozvision.serverimpl.responses.body.StreamVodBody;
import com.dordatec.ozvision.serverimpl.responses.full.GetTimelineResponse;
import com.dordatec.ozvision.serverimpl.responses.full.StreamVodResponse;
import com.dordatec.ozvision.ui.playbackdialog.PlaybackEventInfo;
import com.dordatec.ozvision.utils.Log;

/**
 * Manager for get data for playback dialog
 */
public class PlaybackManager implements IPersonalDataHolder
{
	private static String LOG_TAG = PlaybackManager.class.getSimpleName();
	private static PlaybackManager msInstance = null;
	private Context mContext;
	private RequestQueue mRequestQueue;

	private PlaybackManager(Context context)
	{
		mContext = context;
		mRequestQueue = RequestsQueueManager.getInstance().getRequestQueue();
	}

	/**
	 * Only logs when init() has not run; callers still get null.
	 */
	public static PlaybackManager getInstance()
	{
		if (msInstance == null)
		{
			Log.e(LOG_TAG, "getInstance(): Init instance before getting one!");
		}
		return msInstance;
	}

	/**
	 * Synchronized, unlike getInstance(). The first context wins and later ones are ignored.
	 */
	public static synchronized PlaybackManager init(Context context)
	{
		// If we have not created the singleton object yet
		if (msInstance == null)
		{
			//  Create the new singleton object
			msInstance = new PlaybackManager(context);
		}

		// return singleton object
		return msInstance;
	}

	@Override
	public void clearPersonalData()
	{
		// no personal data
	}

	/**
	 * @param fromDate                Timeline start time
	 * @param toDate                  Timeline End time
	 * @param deviceIdentification    Holds DeviceId + CameraId of requested timeline
	 * @param listener                When the request is finished listener is called with either Timeline or a failure according to the server response
	 * @return Object request so it can be aborted, or null if no listener was passed
	 */
	public OzVisionGsonObjectRequest getTimelineServer(final String fromDate, final String toDate, final DeviceIdentification deviceIdentification, final RequestListener listener)
	{
		// If listener is null there is nothing to work with
		if (listener == null)
		{
			Log.e(LOG_TAG, "getTimelineServer() : Must pass listener!");
			// Callers must handle null here; there is then no request to cancel.
			return null;
		}
		else
		{
			// build timeline request
			OzVisionGsonObjectRequest<GetTimelineRequest, GetTimelineResponse>

					getTimeline = new OzVisionGsonObjectRequest<GetTimelineRequest, GetTimelineResponse>
					(
							ServerConstants.Actions.GET_TIMELINE,                       // server action
							new GetTimelineRequest(fromDate, toDate, deviceIdentification),              // request object
							GetTimelineRequest.class,      // request object class
							GetTimelineResponse.class, // response object class
							new Response.Listener<GetTimelineResponse>()                  // onResponse listener
							{
								@Override
								public void onResponse(GetTimelineResponse response)
								{
									try
									{
										// extract needed data from response body (if exists)
										GetTimelineBody getTimelineBody = response.getGetTimelineBody();

										// If we have a valid body
										if (getTimelineBody != null)
										{
											// create the timeline object
											Timeline timeline = new Timeline(fromDate, toDate, getTimelineBody);
											// The identification is attached so the caller can
											// tell which camera the returned timeline belongs to.
											timeline.setDeviceIentification(deviceIdentification);

											// Inform listener with result (parsed succeeded)
											listener.onRequestSuceeded(timeline);
										}
										else // We don't have a valid body
										{
											// fail the request
											listener.onRequestFailed();
										}
									}
									catch (NullPointerException e)  // response body has null pointer
									{
										e.printStackTrace();

										// inform listener with error (parse error on received body)
										listener.onRequestFailed();
									}
								}
							},
							new Response.ErrorListener()                              // onError listener
							{
								@Override
								public void onErrorResponse(VolleyError error)
								{
									// inform listener with error (request error has occurred)
									listener.onRequestFailed();
								}
							}
					);
			// add request to queue
			mRequestQueue.add(getTimeline);

			// return the object
			return getTimeline;
		}
	}

	/**
	 * Create and submit vod stream request to server
	 *
	 * @param playbackEventInfo  Information on event needed by server to create link for vod stream
	 * @param listener           When the request is finished listener is called with either StreamVodBody or a failure according to the server response
	 */
	public void getVodStream(final PlaybackEventInfo playbackEventInfo, final RequestListener listener)
	{
		// If listener is null there is nothing to work with
		if (listener == null)
		{
			Log.e(LOG_TAG, "getVodStream() : Must pass listener!");
		}
		else
		{
			// build vod request
			OzVisionGsonObjectRequest<StreamVodRequest, StreamVodResponse>

					getVodStreamRequest = new OzVisionGsonObjectRequest<StreamVodRequest, StreamVodResponse>
					(
							ServerConstants.Actions.STREAM_VOD,                       // server action
							new StreamVodRequest(playbackEventInfo.getQueryStartTime(), playbackEventInfo.getQueryEndTime(), playbackEventInfo.getEventType(), playbackEventInfo.getDeviceIdentification()),              // request object
							StreamVodRequest.class,      // request object class
							StreamVodResponse.class, // response object class
							new Response.Listener<StreamVodResponse>()                  // onResponse listener
							{
								@Override
								public void onResponse(StreamVodResponse response)
								{
									try
									{
										// extract needed data from response body (if exists)
										StreamVodBody streamVodBody = response.getStreamVodBody();

										// If we have a valid body
										if (streamVodBody != null)
										{
											// Inform listener with result (parsed succeeded)
											listener.onRequestSuceeded(streamVodBody);
										}
										else // We don't have a valid body
										{
											// fail the request
											listener.onRequestFailed();
										}
									}
									catch (NullPointerException e)  // response body has null pointer (this object does not contain vod url uri)
									{
										e.printStackTrace();

										// inform listener with error (parse error on received body)
										listener.onRequestFailed();
									}
								}
							},
							new Response.ErrorListener()                                            // onError listener
							{
								@Override
								public void onErrorResponse(VolleyError error)
								{
									// inform listener with error (request error has occurred)
									listener.onRequestFailed();
								}
							}
					);
			// add request to queue
			mRequestQueue.add(getVodStreamRequest);
		}
	}
}
