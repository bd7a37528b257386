package com.dordatec.ozvision.model;

import com.dordatec.ozvision.enums.PlaybackEventType;
import com.dordatec.ozvision.serverimpl.model.PlaybackableObject;
import com.dordatec.ozvision.serverimpl.responses.body.GetTimelineBody;
import com.dordatec.ozvision.utils.Log;

import java.util.ArrayList;

/**
 * This object is representing the model of the HVR timeline.<br>
 * A timeline is basically a list of things that had happened and recorded in the Hvr (top level device).<br>
 * This object holds the recordings, alarms and guard tours of the timeline.<br>
 * 
 * 
 */
public class Timeline implements Model {
	
	private static String LOG_TAG = Timeline.class.getSimpleName();

	/**
	 * The list of all the recordings.<br>
	 * Each range will be compose from POJO ({@link PlaybackableObject}) that has starting and ending time.<br>
	 * the type is {@link PlaybackEventType#RECORDING}<br>
	 */
	private ArrayList<PlaybackableObject> mRecordings;

	/**
	 * The list of all the Alarm ranges.<br>
	 * Each range will be composed from POJO ({@link PlaybackableObject}) that has start and ending time.<br>
	 * the type is {@link PlaybackEventType#ALARM}<br>
	 */
	private ArrayList<PlaybackableObject> mAlarms;

	/**
	 * The list of all the Guard tours.<br>
	 * Each range will be compose from POJO ({@link PlaybackableObject}) that has starting and ending time.<br>
	 * the type is {@link PlaybackEventType#GUARD_TOUR}
	 */
	private ArrayList<PlaybackableObject> mGuardTours;

	/**
	 * The start date of this timeline
	 */
	private String mStartDate;

	/**
	 * The end date of this timeline
	 */
	private String mEndDate;

	/**
	 * This will hold the device identification object that this timeline is related to
	 */
	private DeviceIdentification mDeviceIentification;

	public ArrayList<PlaybackableObject> getRecordings() {
		return mRecordings;
	}

	public ArrayList<PlaybackableObject> getAlarms() {
		return mAlarms;
	}

	public ArrayList<PlaybackableObject> getGuardTours() {
		return mGuardTours;
	}
	
	public Timeline(String startDate, String endDate, GetTimelineBody bodyFrom){

		mStartDate = startDate;
		mEndDate = endDate;

		// All three lists are always created, so getters never return null, even when bodyFrom is
		// null.
		mRecordings = new ArrayList<PlaybackableObject>();
		mAlarms = new ArrayList<PlaybackableObject>();
		mGuardTours = new ArrayList<PlaybackableObject>();
		
		if (bodyFrom != null) {
			if (bodyFrom.getAlarms() != null) {
				for (ArrayList<String> serverModelAlarm : bodyFrom.getAlarms()) {
					// Each server entry is read as a [start, end] pair. An entry with fewer than
					// two elements throws IndexOutOfBoundsException.
					mAlarms.add(new PlaybackableObject(serverModelAlarm.get(0), serverModelAlarm.get(1), PlaybackEventType.ALARM));
				}

			}
			if (bodyFrom.getGuardTours() != null) {
				for (ArrayList<String> serverModelGuardTour : bodyFrom.getGuardTours()) {
					mGuardTours.add(new PlaybackableObject(serverModelGuardTour.get(0), serverModelGuardTour.get(1), PlaybackEventType.GUARD_TOUR));
				}
			}
			if (bodyFrom.getRecordings() != null) {
				for (ArrayList<String> serverModleRecording : bodyFrom.getRecordings()) {
					mRecordings.add(new PlaybackableObject(serverModleRecording.get(0), serverModleRecording.get(1), PlaybackEventType.RECORDING));
				}
			}
		} else {
			Log.e(LOG_TAG, "Timeline(): Body from is NULL");
		}
	}


	public String getStartDate() {
		return mStartDate;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public void logInformation() {
		Log.d(LOG_TAG, "startDate = " + mStartDate + " endTime = " + mEndDate);
		Log.d(LOG_TAG, "Number of timeline Alarms found= " + mAlarms.size());
		Log.d(LOG_TAG, "Number of timeline Guard tours = " + mGuardTours.size());
		Log.d(LOG_TAG, "Number of timeline Recording = " + mRecordings.size());

	}

	/**
	 * The constructor never sets this field, so it stays null until set. The timeline worker uses
	 * it as its map key.
	 */
	public void setDeviceIentification(DeviceIdentification deviceIentification) {
		this.mDeviceIentification =  deviceIentification;

	}

	/**
	 * @return The {@link DeviceIdentification} object that this timeline is related to
	 */
	public DeviceIdentification getDeviceIentification() {
		return mDeviceIentification;
	}

}
