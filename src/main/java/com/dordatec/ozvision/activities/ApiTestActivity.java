/*
 * A test screen with four buttons that each send one server action through a shared Volley queue,
 * logging every success and failure. Earlier calls fill fields that later calls read. The describe
 * call fills the account and organization ids. The get-devices call fills the device and camera
 * ids used by the relay-live call. The relay and operational-files calls only log their responses.
 * The queue is created in onCreate and stopped in onDestroy.
 */
package com.dordatec.ozvision.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dordatec.ozvision.R;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.managers.application.SessionManager;
import com.dordatec.ozvision.serverimpl.OzVisionGsonObjectRequest;
import com.dordatec.ozvision.serverimpl.ServerConstants;
import com.dordatec.ozvision.serverimpl.model.AccountServerModel;
import com.dordatec.ozvision.serverimpl.model.CameraServerModel;
import com.dordatec.ozvision.serverimpl.model.DeviceServerModel;
import com.dordatec.ozvision.serverimpl.model.OrganizationOperationalFileServerModel;
import com.dordatec.ozvision.serverimpl.requests.DeviceRelayLiveRequest;
import com.dordatec.ozvision.serverimpl.requests.OrganizationGetOperationalFilesRequest;
import com.dordatec.ozvision.serverimpl.requests.UserDescribeRequest;
import com.dordatec.ozvision.serverimpl.requests.UserGetDevicesRequest;
import com.dordatec.ozvision.serverimpl.responses.full.DeviceRelayLiveResponse;
import com.dordatec.ozvision.serverimpl.responses.full.OrganizationGetOperationalFilesResponse;
import com.dordatec.ozvision.serverimpl.responses.full.UserDescribeResponse;
import com.dordatec.ozvision.serverimpl.responses.full.UserGetDevicesResponse;
import com.dordatec.ozvision.utils.Log;

import java.util.ArrayList;

public class ApiTestActivity extends Activity {

	/**
	 * Tag used for every log line written by this screen's listeners.
	 */
	private static String LOG_TAG = ApiTestActivity.class.getSimpleName();
	/**
	 * One queue serves all four buttons, so it must exist before any click handler runs.
	 */
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.api_test_layout);

		// Created before any listener is attached, because every click handler adds its request to
		// this queue.
		mRequestQueue = Volley.newRequestQueue(this);

		findViewById(R.id.api_test_describe_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = ((TextView) findViewById(R.id.api_test_describe_username)).getText().toString();
				String password = ((TextView) findViewById(R.id.api_test_describe_password)).getText().toString();

				// The typed credentials are written to the session singleton before the describe
				// request is built, while the request body itself carries only the username.
				SessionManager.getInstance().setUsername(username);
				SessionManager.getInstance().setPassword(password);

				OzVisionGsonObjectRequest<UserDescribeRequest, UserDescribeResponse> userDescribe = new OzVisionGsonObjectRequest<>(ServerConstants.Actions.USER_DESCRIBE, new UserDescribeRequest(
						username), UserDescribeRequest.class, UserDescribeResponse.class,
						new Response.Listener<UserDescribeResponse>() {

							@Override
							public void onResponse(UserDescribeResponse response) {
								// Only the first account id is copied into the devices field; an
								// empty list clears the field instead of indexing into it.
								ArrayList<String> accountIds = response.getUserDescribeBody().getUserServerModel().getAccountIds();
								String organizationId = response.getUserDescribeBody().getUserServerModel().getOrganizationId();
								((EditText) findViewById(R.id.api_test_devices_account_id)).setText(accountIds.isEmpty() ? "" : accountIds.get(0));
								((EditText) findViewById(R.id.api_test_organization_organization_id)).setText(organizationId);

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e(LOG_TAG, "request failed: " + error);
							}

						});

				mRequestQueue.add(userDescribe);
			}
		});
		
		findViewById(R.id.api_test_devices_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = ((TextView) findViewById(R.id.api_test_devices_user_name)).getText().toString();
				// The account field is sent as a one-element list, so an empty field still yields
				// a list holding an empty string.
				String accountId = ((TextView) findViewById(R.id.api_test_devices_account_id)).getText().toString();
				ArrayList<String> accounts = new ArrayList<String>();
				accounts.add(accountId);
				
				OzVisionGsonObjectRequest<UserGetDevicesRequest, UserGetDevicesResponse> getDevices = new OzVisionGsonObjectRequest<>(ServerConstants.Actions.USER_GET_DEVICES, new UserGetDevicesRequest(
						username, accounts), UserGetDevicesRequest.class, UserGetDevicesResponse.class,
						new Response.Listener<UserGetDevicesResponse>() {

							@Override
							public void onResponse(UserGetDevicesResponse response) {
								try {
									// Takes the first device of the first account and that
									// device's first camera. If any of those three lists is empty,
									// get(0) throws IndexOutOfBoundsException before either
									// setText runs, so both relay fields keep their old values.
									String deviceId = response.getUserGetDevicesBody().getAccountServerModels().get(0).getDevices().get(0).getDeviceId();
									int cameraId = response.getUserGetDevicesBody().getAccountServerModels().get(0).getDevices().get(0).getCameras().get(0).getCameraId();
									((TextView) findViewById(R.id.api_test_relay_device_id)).setText(deviceId);
									((TextView) findViewById(R.id.api_test_relay_camera_id)).setText(String.valueOf(cameraId));
								} catch (IndexOutOfBoundsException e) {
									Log.e(LOG_TAG, "no device with a camera in " + response);
								}
								// Runs whether or not the ids were found, so the full response is
								// always logged.
								Log.i(LOG_TAG, "devices =  " + response);

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e(LOG_TAG, "request failed: " + error);
							}

						});

				mRequestQueue.add(getDevices);
			}
		});
		
		findViewById(R.id.api_test_relay_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cameraId = ((TextView) findViewById(R.id.api_test_relay_camera_id)).getText().toString();
				String deviceId = ((TextView) findViewById(R.id.api_test_relay_device_id)).getText().toString();
				String duration = ((TextView) findViewById(R.id.api_test_relay_duration)).getText().toString();
				
				// An empty camera field falls back to camera 1, and an empty duration to the
				// manager's default. Typed text such as "3" parses to 3, while non-numeric text
				// makes parseInt throw NumberFormatException inside the click handler.
				int camId = cameraId.isEmpty() ? 1 : Integer.parseInt(cameraId);
				int liveDuration = duration.isEmpty() ? DevicesManager.DEFAULT_LIVE_DURATION : Integer.parseInt(duration);
				
				// The device id is sent exactly as typed or as filled by the devices call,
				// including an empty string if neither has set it.
				OzVisionGsonObjectRequest<DeviceRelayLiveRequest, DeviceRelayLiveResponse> deviceRelayLive = new OzVisionGsonObjectRequest<>(ServerConstants.Actions.DEVICE_RELAY_LIVE, new DeviceRelayLiveRequest(
						deviceId, camId, liveDuration), DeviceRelayLiveRequest.class, DeviceRelayLiveResponse.class,
						new Response.Listener<DeviceRelayLiveResponse>() {

							@Override
							public void onResponse(DeviceRelayLiveResponse response) {
								// The relay response is only logged; nothing on screen changes.
								Log.i(LOG_TAG, "DeviceRelayLiveResponse = " + response);

							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e(LOG_TAG, "request failed: " + error);
							}

						});

				mRequestQueue.add(deviceRelayLive);
			}
		});

		findViewById(R.id.api_test_organization_button).setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				String organizationId = ((TextView) findViewById(R.id.api_test_organization_organization_id)).getText().toString();

				// The organization id is wrapped in a file model, because that is the form the
				// request constructor takes.
				OzVisionGsonObjectRequest<OrganizationGetOperationalFilesRequest, OrganizationGetOperationalFilesResponse> organizationInfo = new OzVisionGsonObjectRequest<OrganizationGetOperationalFilesRequest, OrganizationGetOperationalFilesResponse>(
						ServerConstants.Actions.ORGANIZATION_GET_OPERATIONAL_FILES, new OrganizationGetOperationalFilesRequest(
								new OrganizationOperationalFileServerModel(organizationId)), OrganizationGetOperationalFilesRequest.class,
						OrganizationGetOperationalFilesResponse.class, new Response.Listener<OrganizationGetOperationalFilesResponse>() {

							@Override
							public void onResponse(OrganizationGetOperationalFilesResponse response) {
								Log.i(LOG_TAG, "OrganizationGetOperationalFilesResponse = " + response);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e(LOG_TAG, "request failed: " + error);
							}
						});

				mRequestQueue.add(organizationInfo);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers so no further queued requests are sent after the screen is
		// gone.
		mRequestQueue.stop();
	}

}
