package com.dordatec.ozvision.managers.application;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordatec.ozvision.interfaces.IPersonalDataHolder;
import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.managers.RequestsQueueManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.Hvr;
import com.dordatec.ozvision.serverimpl.OzVisionGsonObjectRequest;
import com.dordatec.ozvision.serverimpl.ServerConstants;
import com.dordatec.ozvision.serverimpl.model.AccountServerModel;
import com.dordatec.ozvision.serverimpl.model.CameraServerModel;
import com.dordatec.ozvision.serverimpl.model.DeviceServerModel;
import com.dordatec.ozvision.serverimpl.requests.DeviceRelayLiveRequest;
import com.dordatec.ozvision.serverimpl.requests.UserGetDevicesRequest;
import com.dordatec.ozvision.serverimpl.responses.full.DeviceRelayLiveResponse;
import com.dordatec.ozvision.serverimpl.responses.full.UserGetDevicesResponse;
import com.dordatec.ozvision.utils.Log;

import java.util.ArrayList;

/**
 * This is manager for list of HVR's using server
 */
public class DevicesManager implements IPersonalDataHolder
{
	/**
	 * Live request's duration
	 */
	public static final int DEFAULT_LIVE_DURATION = 300;
	private static String LOG_TAG = DevicesManager.class.getSimpleName();
	private static DevicesManager msInstance = null;
	/**
	 * List of HVR's from server
	 * Holds the last fetched device list; it is null before the first successful fetch and after
	 * clearPersonalData().
	 */
	private ArrayList<Hvr> mHvrs;

	private final Context mContext;
	private final RequestQueue mRequestQueue;

	private DevicesManager(Context context)
	{
		mContext = context;
		// Requires RequestsQueueManager.init() to have been called before this manager's init().
		mRequestQueue = RequestsQueueManager.getInstance().getRequestQueue();
	}

	public static DevicesManager init(Context context)
	{
		if (msInstance == null)
		{
			msInstance = new DevicesManager(context);
		}
		return msInstance;
	}

	@Override
	public void clearPersonalData()
	{
		mHvrs = null;
	}

	public static DevicesManager getInstance()
	{
		return msInstance;
	}

	public ArrayList<Hvr> getHvrs()
	{
		return mHvrs;
	}

	public void getListOfDevicesServer(String username, ArrayList<String> accountIds, final RequestListener listener)
	{
		// Both callbacks call the listener without a null check, so a null listener is rejected
		// here and no request is sent.
		if (listener == null)
		{
			Log.e(LOG_TAG, "getListOfDevicesServer() : Must pass listener!");
		}
		else
		{
			// build devices list request
			OzVisionGsonObjectRequest<UserGetDevicesRequest, UserGetDevicesResponse>

					getDevices = new OzVisionGsonObjectRequest<UserGetDevicesRequest, UserGetDevicesResponse>
					(
							ServerConstants.Actions.USER_GET_DEVICES,             // server action
							new UserGetDevicesRequest(username, accountIds),  // request object
							UserGetDevicesRequest.class,           // request object class
							UserGetDevicesResponse.class,    // response object class
							new Response.Listener<UserGetDevicesResponse>()        // onResponse listener
							{
								@Override
								public void onResponse(UserGetDevicesResponse response)
								{
									try
									{
										// A body or account list that is null throws here before
										// mHvrs is assigned, leaving the previous list in place, and
										// the request is reported as failed.
										mHvrs = generateDeviceListUsingResponse(response);

										// The result is discarded; this call only repeats the null
										// check on the body.
										response.getUserGetDevicesBody().getAccountServerModels();

										// inform listener with result (parsed succeeded)
										listener.onRequestSuceeded(null);
									}
									catch (NullPointerException e)  // response body has nullpointer (this object does not exist)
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
			mRequestQueue.add(getDevices);
		}
	}

	/**
	 * Get link for live stream from server (if acquired will contain live stream uri)
	 */
	public void getLiveStreamServer(final String deviceId, final int cameraId, final RequestListener listener)
	{
		if (listener == null)
		{
			Log.e(LOG_TAG, "getListOfDevicesServer() : Must pass listener!");
		}
		else
		{
			// build live stream request
			OzVisionGsonObjectRequest<DeviceRelayLiveRequest, DeviceRelayLiveResponse>

					getLiveStream = new OzVisionGsonObjectRequest<DeviceRelayLiveRequest, DeviceRelayLiveResponse>
					(
							ServerConstants.Actions.DEVICE_RELAY_LIVE,             // server action
							new DeviceRelayLiveRequest(deviceId, cameraId, DEFAULT_LIVE_DURATION),  // request object
							DeviceRelayLiveRequest.class,           // request object class
							DeviceRelayLiveResponse.class,    // response object class
							new Response.Listener<DeviceRelayLiveResponse>()        // onResponse listener
							{
								@Override
								public void onResponse(DeviceRelayLiveResponse response)
								{
									// The camera is looked up in the current mHvrs when the
									// response arrives, so a list cleared or refreshed meanwhile
									// can make this fail.
									Camera cameraForId = findCameraForId(deviceId, cameraId);

									// A reply without its body or stream model fails like a missing camera
									if (cameraForId != null && response.getDeviceRelayLiveBody() != null
											&& response.getDeviceRelayLiveBody().getStreamServerModel() != null)
									{
										// Parse live url
										String liveUrl = response.getDeviceRelayLiveBody().getStreamServerModel().getRtsp();
										cameraForId.setStreamURL(liveUrl);
										listener.onRequestSuceeded(cameraForId);
									}
									else
									{
										listener.onRequestFailed();
										Log.e(LOG_TAG, "onResponse(): Cannot find camera with deviceId = " + deviceId + " cameraId = " + cameraId);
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

			mRequestQueue.add(getLiveStream);
		}
	}

	/**
	 * Search for camera in hvrs using hvr and camera ids
	 * Need to validate that camera still exists => check that it is active in our active cameras list
	 *
	 * @param deviceId Specific HVR id from HVR list
	 * @param cameraId Specific Camera id from HVR list
	 * @return Reference to found camera. If not found return NULL
	 */
	public Camera findCameraForId(String deviceId, int cameraId)
	{
		if (mHvrs != null)
		{
			// Search through HVR's
			for (Hvr hvr : mHvrs)
			{
				// Compare HVR
				if (hvr.getId().equals(deviceId))
				{
					// Only the first HVR with a matching id is searched; if its cameras do not
					// match, the loop goes on to later HVRs.
					ArrayList<Camera> camerasList = hvr.getCamerasList();

					// Search through Cameras
					for (Camera camera : camerasList)
					{
						// Compare cameras
						if (camera.getCameraId() == cameraId)
						{
							return camera;
						}
						// If there is no match for cameras continue loop
					}
					// If there is no match for hvr continue loop
				}
			}
		}

		return null; // Camera not found
	}

	/**
	 * Generate hvr list from a response received from the server
	 */
	private ArrayList<Hvr> generateDeviceListUsingResponse(UserGetDevicesResponse response)
	{
		ArrayList<AccountServerModel> accountsServerModels = response.getUserGetDevicesBody().getAccountServerModels();

		ArrayList<Hvr> hvrs = new ArrayList<>();

		for (AccountServerModel accountServer : accountsServerModels)
		{
			ArrayList<DeviceServerModel> devicesServer = accountServer.getDevices();

			for (DeviceServerModel deviceServer : devicesServer)
			{
				// The status check ignores case, so "ONLINE" also counts; any other status or null
				// means offline. Every camera inherits the HVR's flag.
				boolean isHvrOnline = "online".equalsIgnoreCase(deviceServer.getDeviceStatus());

				ArrayList<Camera> cameras = new ArrayList<>();
				// Get data from received server objects
				ArrayList<CameraServerModel> camerasServer = deviceServer.getCameras();

				for (CameraServerModel camera : camerasServer)
				{
					// Get data and initialize new camera object
					cameras.add(new Camera(deviceServer.getDeviceId(), camera.getCameraName(), camera.getCameraId(), isHvrOnline));
				}

				// Get data and initialize new hvr object
				hvrs.add(new Hvr(deviceServer.getDeviceId(), deviceServer.getDeviceName(), cameras, isHvrOnline));
			}
		}
		return hvrs;
	}

	/**
	 * This method filters the given list of cameras and checks if any of them are missing from the existing mHvrs list
	 */
	public ArrayList<Camera> filterMissingCameras(ArrayList<Camera> cameras)
	{
		// Returns null only when the input is null; otherwise the output has the same size and
		// order as the input.
		ArrayList<Camera> filterdList = null;
		if (cameras == null)
		{
			Log.e(LOG_TAG, "filterMissingCameras(): Cameras cannot be NULL");
		}
		else
		{
			// Missing or null cameras become null entries instead of being dropped, so positions
			// still line up with the input list.
			filterdList = new ArrayList<>();
			// search for camera id + hvr id in list
			for (Camera camera : cameras)
			{
				// Search for camera in HVR list
				if (camera != null)
				{
					// If camera has been found keep it
					if (findCameraForId(camera.getHvrId(), camera.getCameraId()) != null)
					{
						// Add camera to new list
						filterdList.add(camera);
					}
					else
					{
						// If camera has not been found there is a gap in the filter list
						filterdList.add(null);
					}
				}
				else
				{
					// If camera is null there is a gap in the filter list
					filterdList.add(null);
				}
			}
		}
		return filterdList;
	}
}
