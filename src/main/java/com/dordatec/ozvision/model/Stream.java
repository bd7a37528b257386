package com.dordatec.ozvision.model;

/**
 * This super class represents a stream object of 2 of the main types: {@link Camera} & {@link Playback}.<br>
 * Every one of these objects are representing a camera (in real time) or camera per given time span.<br>
 * The shared property is the stream url<br>
 * which is the origin URL returning a stream of a live camera or a play back object.
 * 
 * 
 */
public class Stream {

	/**
	 * The field is null until setStreamURL() is called, since Stream has no constructor that sets
	 * it.
	 */
	private String mStreamURL;

	public String getStreamURL() {
		return mStreamURL;
	}

	public void setStreamURL(String streamURL) {
		mStreamURL = streamURL;
	}

}
