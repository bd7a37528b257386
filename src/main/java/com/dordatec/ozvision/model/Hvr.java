package com.dordatec.ozvision.model;

import java.util.ArrayList;

public class Hvr implements Model {

	private String mId;
	
	private String mName;
	
	private boolean mIsOnline;
	
	private ArrayList<Camera> mCamerasList;
	
	/**
	 * The camera list is stored as given, so later changes by the caller show up here.
	 */
	public Hvr(String id, String name, ArrayList<Camera> camerasList, boolean isOnline) {
		mId = id;
		mName = name;
		mCamerasList = camerasList;
		mIsOnline = isOnline;
	}
	
	public boolean isOnline() {
		return mIsOnline;
	}
	
	public String getName() {
		return mName;
	}
	
	public ArrayList<Camera> getCamerasList() {
		return mCamerasList;
	}
	
	public String getId() {
		return mId;
	}
	
	/**
	 * Returns true if the given Camera object is one of the cameras currently associated with this recorder (hvr).
	 * 
	 * @param camera
	 *            the Camera object that should be validated for existence
	 * @return true if this recorder (hvr) contains a camera that equals to the given camera object
	 */
	public boolean containsCamera(Camera camera) {
		// If we receive null camera we just return true;
		boolean result = true;
		// A null camera counts as contained. A non-null camera is matched with Camera.equals(),
		// which compares camera id and HVR id.
		if (camera != null) {
			result = false;
			for (Camera cameraFromHvr : mCamerasList) {
				if (cameraFromHvr.equals(camera)) {
					return true;
				}
			}
		}
		return result;
	}
}
