package com.dordatec.ozvision.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The camera represents the Camera object that makes the stream itself
 * There are some details that are important to know:
 * 1) camera's unique id (by the camera index property)
 * 2) camera's status (online/offline)
 * 
 */
public class Camera extends Stream implements Model, Serializable {

	private String mHvrId;

	private String mCameraName;

	private int mCameraId;

	private boolean mIsCameraOnline;
	/**
	 * The thumbnail is transient, so it is lost when a Camera is serialized and comes back as
	 * null.
	 */
	private transient  Bitmap mThumbnail;

	/**
	 * Basic constructir
	 * 
	 * @param hvrId
	 *            the unique id of the HVR which is also known as the deviceId
	 * @param cameraName
	 * @param cameraId
	 *            the unique id of the cameras unique index
	 * @param isCameraOnline
	 */
	public Camera(String hvrId, String cameraName, int cameraId, boolean isCameraOnline) {
		mHvrId = hvrId;
		mCameraName = cameraName;
		mCameraId = cameraId;
		mIsCameraOnline = isCameraOnline;
	}

	public boolean isCameraOnline() {
		return mIsCameraOnline;
	}

	public String getHvrId() {
		return mHvrId;
	}

	public String getCameraName() {
		return mCameraName;
	}

	public int getCameraId() {
		return mCameraId;
	}
	
	public String getSaveableName(){
		// The two values are joined with no separator. For example, "ab" with "c" and "a" with
		// "bc" both give "abc".
		return getHvrId() + getCameraName();
	}

	public Bitmap getThumbnail() {
		return mThumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.mThumbnail = thumbnail;
	}

	@Override
	public boolean equals(Object o) {

		// The cast throws ClassCastException for an object that is not a Camera. equals() has no
		// matching hashCode() override.
		Camera otherCamera = (Camera) o;

		// Equality uses only the camera id and the HVR id. Name, online state and thumbnail are
		// ignored.
		return (otherCamera != null && otherCamera.getCameraId() == getCameraId() && otherCamera.getHvrId().equals(getHvrId()));
	}

}
