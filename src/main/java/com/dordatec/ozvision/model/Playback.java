package com.dordatec.ozvision.model;

import java.io.Serializable;

/**
 * This object represents an object that will be used in playback flow. It will hold the needed data to play a given
 * stream
 * 
 * 
 */
public class Playback extends Stream implements Model , Serializable{

	/**
	 * mStreamUrl is separate from the stream URL field inherited from Stream. Setting one does not
	 * change the other.
	 */
	private final String  mStreamUrl;
	private final String mStartTime;
	private final String mEndTime;

	/**
	 * 
	 * @param streamUrl
	 *            the url that we will use to stream
	 * @param startTime
	 *            the latest available start time
	 * @param endTime
	 *            the earliest available endTime
	 */
	public Playback(String streamUrl, String startTime, String endTime) {
		mStreamUrl = streamUrl;
		mStartTime = startTime;
		mEndTime = endTime;

	}

	public String getStreamUrl() {
		return mStreamUrl;
	}


	public String getStartTime() {
		return mStartTime;
	}

	public String getEndTime() {
		return mEndTime;
	}

}
