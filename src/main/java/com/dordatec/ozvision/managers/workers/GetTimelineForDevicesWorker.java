package com.dordatec.ozvision.managers.workers;

import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.managers.application.PlaybackManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.DeviceIdentification;
import com.dordatec.ozvision.model.Hvr;
import com.dordatec.ozvision.model.Timeline;
import com.dordatec.ozvision.serverimpl.OzVisionGsonObjectRequest;
import com.dordatec.ozvision.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is used to get timeline from one N number of cameras.<br>
 * This class will only send request for N many requests and will return you a map of {@link Timeline} back.<br>
 * You can attach a listener to all the timeline recived of all the cameras.
 * The given timline is for a given camera so in that way you we able to know who is who.
 * Note: 
 * failed requests are only counted, their errors are ignored.
 * 
 */
public class GetTimelineForDevicesWorker implements RequestListener<Timeline> {

	private static String LOG_TAG = GetTimelineForDevicesWorker.class.getSimpleName();

	/**
	 * This list is used to cancel all the volley requests that we dispatched when we decided to cancel
	 * the old worker.
	 */
	private ArrayList<OzVisionGsonObjectRequest> mDispatchedTimelineRequests;

	/**
	 * The start date that we searching for
	 */
	private String mStartDate;

	/**
	 * The end date that we searching for
	 */
	private String mEndDate;

	/**
	 * Will hold all the desired devices
	 */
	private ArrayList<DeviceIdentification> mDeviceIdentifications;

	/**
	 * We used that map to hold all the timelines that were returned from the server<br>
	 * When the flow is completed, we return this whole map to the observer
	 */
	private HashMap<DeviceIdentification, Timeline> mTimelinesMap;

	/**
	 * We used this variable to know how many responses we recivied.<br>
	 * We will know we can fire the event when this number is equal to "mNumberOfRequestsDispached"
	 */
	private int mNumberOfResponsesRecieved = 0;

	/**
	 * We used this variable to know how many request  (for N cameras) tha we sent.<br>
	 * We will know we can fire the event when this number is equal to "mNumberOfResponsesRecieved"<br>
	 */
	private int mNumberOfRequestsDispached = 0;

	/**
	 * This variable holds the current playbackManager that we ask the server for timelines 
	 */
	private PlaybackManager mPlaybackManager;

	private ArrayList<Timeline> mTimelines;

	/**
	 * We use this list to store the desired HVRs to fetch timeline from
	 */
	private ArrayList<Hvr> mHvrs;

	private OnTimelineRecievedListener mOnTimelineRecievedListener;

	/**
	 * base constructor
	 * 
	 * @param hvrs
	 *            this parameter holds all the desired Hvr objects that we want to query for info
	 * @param startDate
	 *            the startDate for the timeline that you want to received.
	 * @param endDate
	 *            the endDate for the timeline that you want to received.
	 * @param onTimelineRecievedListener
	 *            the callback that you wanted to be fired when all the responses were received.
	 */
	public GetTimelineForDevicesWorker(ArrayList<Hvr> hvrs, String startDate, String endDate,
			OnTimelineRecievedListener onTimelineRecievedListener) {
		mHvrs = hvrs;
		mStartDate = startDate;
		mEndDate = endDate;
		mDeviceIdentifications = new ArrayList<DeviceIdentification>();
		mPlaybackManager = PlaybackManager.getInstance();
		mTimelines = new ArrayList<Timeline>();
		mDispatchedTimelineRequests = new ArrayList<OzVisionGsonObjectRequest>();
		mTimelinesMap = new HashMap<DeviceIdentification, Timeline>();
		mOnTimelineRecievedListener = onTimelineRecievedListener;

	}

	/**
	 * You can invoke this method in order to start the flow of getting the timelines of all the cameras <br>
	 * of the given Hvrs
	 */
	public void execute() {

		if (mOnTimelineRecievedListener == null) {
			Log.e(LOG_TAG, "execute(): please attache OnTimelineRecievedListener!");
			return;
		}

		// Create all the device identifications from the given Hvr
		for (Hvr hvr : mHvrs) {
			ArrayList<Camera> camerasList = hvr.getCamerasList();
			for (Camera camera : camerasList) {
				mDeviceIdentifications.add(new DeviceIdentification(camera.getCameraId(), camera.getHvrId()));
			}
		}

		for (DeviceIdentification deviceIdentification : mDeviceIdentifications) {
			Log.d(LOG_TAG, "execute(): Will get timeline for device id = " + deviceIdentification + " for startTime = " + mStartDate + " endDate = "
					+ mEndDate);

			OzVisionGsonObjectRequest getTimelineRequestHandle = mPlaybackManager.getTimelineServer(mStartDate, mEndDate, deviceIdentification, this);

			// Only non-null handles are counted. If none are dispatched, the check after this loop
			// calls the listener with the empty map.
			if (getTimelineRequestHandle != null) {
				mDispatchedTimelineRequests.add(getTimelineRequestHandle);
				// The dispatch count grows while responses may already be arriving. The completion
				// check compares the two counts, so a response that arrives early could fire it
				// before every request has been dispatched.
				mNumberOfRequestsDispached++;
			}

		}
		checkIfAllOfTheResponsesWasRecievedAndFireEvent();
	}

	/**
	 * Cancels all the requests that this worker dispatched.
	 */
	public void cancelOnAirExecution() {
		for (OzVisionGsonObjectRequest ozVisionGsonObjectRequest : mDispatchedTimelineRequests) {
			ozVisionGsonObjectRequest.cancel();
		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void onRequestSuceeded(Timeline model) {
		DeviceIdentification deviceIentification = model.getDeviceIentification();
		// Results are keyed by the device id carried on the returned Timeline. Two timelines with
		// the same id overwrite each other, but both are still counted.
		mTimelinesMap.put(deviceIentification, model);
		mNumberOfResponsesRecieved++;

		checkIfAllOfTheResponsesWasRecievedAndFireEvent();
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void onRequestFailed() {
		// A failure counts as a response, so the listener still fires with whatever timelines were
		// collected.
		mNumberOfResponsesRecieved++;
		checkIfAllOfTheResponsesWasRecievedAndFireEvent();

	}

	private void checkIfAllOfTheResponsesWasRecievedAndFireEvent() {
		// If all the request were replied, we will propgate that we are done
		if (mNumberOfRequestsDispached == mNumberOfResponsesRecieved) {
			mOnTimelineRecievedListener.onTimelineRecieved(mTimelinesMap);

		}
	}

	public interface OnTimelineRecievedListener {
		public void onTimelineRecieved(HashMap<DeviceIdentification, Timeline> timlinesMap);
	}

}
