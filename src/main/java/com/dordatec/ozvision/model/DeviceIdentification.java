package com.dordatec.ozvision.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is representing unique identifier of One camera.<br>
 * The unique elements that are given by the server is the camera id and the hvr it of that camera.<br>
 * As the name states, the camera ID, will be unique only if it attached to the unique HVR ID
 * 
 * 
 */
public class DeviceIdentification implements Model, Serializable {

	/**
	 * The camera unique identifier we receive from the OSN Gateway server.
	 */
	@SerializedName("camera_id")
	private int mCameraId;
	/**
	 * The devices (HVR) unique identifier we receive from the OSN Gateway server.
	 */
	@SerializedName("device_id")
	private String mDeviceId;

	/**
	 * The no-argument constructor leaves the id 0 and the device id null until Gson fills them.
	 */
	public DeviceIdentification() {
		// Will be used as container from Gson
	}

	public DeviceIdentification(int cameraId, String deviceId) {
		this.mCameraId = cameraId;
		this.mDeviceId = deviceId;

	}

	public int getCameraId() {
		return mCameraId;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	/**
	 * Determines if the given camera references the same physical camera.
	 * 
	 * @param camera
	 *            the camera instance
	 * @return <b>true</b> if this object and the object passed as a parameter reference the same physical device (currently defined by hvr ID + camera
	 *         index). Otherwise, <b>false</b>.
	 */
	public boolean doesMachesCamera(Camera camera) {
		// This throws if mDeviceId is null, for example on an instance Gson did not fill.
		return mCameraId == camera.getCameraId() && mDeviceId.equals(camera.getHvrId());
	}

	@Override
	public boolean equals(Object obj) {
		// The result of super.equals() is discarded, so only the id fields below decide equality.
		super.equals(obj);

		boolean isEqual = false;
		if (obj instanceof DeviceIdentification) {
			DeviceIdentification other = (DeviceIdentification) obj;
			// Both id fields must match. This stays consistent with hashCode(), so
			// DeviceIdentification works as a HashMap key.
			if (other.getCameraId() - getCameraId() == 0 && other.getDeviceId().equals(getDeviceId())) {
				isEqual = true;
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		// For example, camera 2 with device "x" hashes to 31 * 2 + "x".hashCode(). A null device
		// id adds 0.
		return 31 * mCameraId + (mDeviceId != null ? mDeviceId.hashCode() : 0);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DeviceIdentification{");
		builder.append("mCameraId=");
		builder.append(mCameraId);
		builder.append(", mDeviceId='");
		builder.append(mDeviceId);
		builder.append('\'');
		builder.append('}');
		return builder.toString();
	}

}
