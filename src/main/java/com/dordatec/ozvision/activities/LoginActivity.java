/*
 * Handles the login screen. Credentials come either from the text fields or, once per activity
 * instance, from the remembered settings, and go to LoginOperationExecuter. Its callbacks then
 * save or clear the remembered credentials and open the phone or tablet main screen. One loading
 * overlay is shared by login progress and the connectivity state. The connectivity listener is
 * registered in onResume and removed in onPause, so state changes only reach a visible screen.
 */
package com.dordatec.ozvision.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dordatec.ozvision.R;
import com.dordatec.ozvision.broadcastrecievers.NetworkStateBroadcastReceiver;
import com.dordatec.ozvision.helpers.LoginOperationExecuter;
import com.dordatec.ozvision.listeners.OnLoginEventsListener;
import com.dordatec.ozvision.managers.ConnectionStateEventsManager;
import com.dordatec.ozvision.managers.application.BrandingManager;
import com.dordatec.ozvision.settings.LoginSettings;
import com.dordatec.ozvision.utils.SoftKeyboardUtils;

public class LoginActivity extends Activity implements ConnectionStateEventsManager.ConnectionStateChangedListener {

	private static String LOG_TAG = LoginActivity.class.getSimpleName();

	private BrandingManager mBrandingManager;

	private Button mLoginButton;
	private TextView mUserNameText, mPasswordText;
	private TextView mLoadingOverlayMessage;
	private View mLoadingOverlay;
	private ImageView mBrandImage;
	private CheckBox mRememberMeCheckBox;
	/**
	 * Set on the first automatic login so that later resumes of the same instance do not log in
	 * again; a recreated activity starts with false.
	 */
	private boolean mIsAutoLoginDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen_layout);

		// managers
		mBrandingManager = BrandingManager.getInstance();

		// views
		mBrandImage = (ImageView) findViewById(R.id.login_brand_image);
		mUserNameText = (TextView) findViewById(R.id.login_username_text);
		mPasswordText = (TextView) findViewById(R.id.login_password_text);
		mRememberMeCheckBox = (CheckBox) findViewById(R.id.login_remember_me_checkbox);
		mLoginButton = (Button) findViewById(R.id.login_button);
		mLoadingOverlay = findViewById(R.id.login_loading_indicator_overlay);
		mLoadingOverlayMessage = (TextView) findViewById(R.id.login_loading_message);

		// login button
		mLoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLoginButtonPressed();
			}
		});

		// login when pressing the enter key on the password
		mPasswordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action is consumed; any other action returns false and keeps its
				// default handling.
				boolean stateConsumedThePressEvent = false;

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onLoginButtonPressed();
					stateConsumedThePressEvent =true;
				}
				return stateConsumedThePressEvent;
			}
		});

		// screen content
		ImageLoader.getInstance().displayImage(mBrandingManager.getLoginImageBrandUrl(), mBrandImage);
	}

	/**
	 * preforms the login functionallity after the user pressed the login button
	 */
	private void onLoginButtonPressed() {
		String username = mUserNameText.getText().toString();
		String password = mPasswordText.getText().toString();

		// The username is checked first, so when both fields are empty only the username toast
		// appears.
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(LoginActivity.this, getString(R.string.username_is_empty_toast), Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(LoginActivity.this, getString(R.string.password_is_empty_toast), Toast.LENGTH_LONG).show();
		} else {
			preformLoginUsingCredentials(username, password);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// start listening to connectivity events
		ConnectionStateEventsManager.getInstance().addEventsListener(this);

		// check inital connection state
		if (!NetworkStateBroadcastReceiver.isConnected(LoginActivity.this)) {
			// The overlay is set from the current state on every resume, because the listener was
			// removed while paused and could not report changes made then.
			connectivityLost();
		} else {
			connectivityRestored();
		}

		// log in automatically with remembered credentials, once and only while connected
		if (LoginSettings.isCredentialsRemembered() && !mIsAutoLoginDone && NetworkStateBroadcastReceiver.isConnected(LoginActivity.this)) {
			mIsAutoLoginDone = true;
			mRememberMeCheckBox.setChecked(true);
			preformLoginUsingCredentials(LoginSettings.getUsername(), LoginSettings.getPassword());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// stop listening to connectivity events
		ConnectionStateEventsManager.getInstance().removeEventsListener(this);
	}

	/**
	 * Shows the overlay, hides the keyboard and starts the executer's flow; from then on the
	 * overlay is cleared only by the callbacks below.
	 */
	private void preformLoginUsingCredentials(final String username, final String password) {
		// show loading indicator
		mLoadingOverlay.setVisibility(View.VISIBLE);
		mLoadingOverlayMessage.setText(getString(R.string.logging_in_overlay_message));
		
		// hide keyboard
		SoftKeyboardUtils.hideKeyboard(this);

		// login
		LoginOperationExecuter executer = new LoginOperationExecuter(username, password, new OnLoginEventsListener() {

			@Override
			public void onLoginSucces() {
				
				//if select remember me
				if (mRememberMeCheckBox.isChecked()) {
					LoginSettings.setRememberLoginCredentials(username, password);
				} else {
					LoginSettings.forgetMe();
				}
				
				navigateToMainScreenActivity();
				// The overlay is hidden after the main screen is started, because this activity is
				// not finished and would otherwise show the overlay on return.
				findViewById(R.id.login_loading_indicator_overlay).setVisibility(View.INVISIBLE);

			}

			@Override
			public void onDeviceListFailure() {
				Toast.makeText(LoginActivity.this, "Failed loading device list", Toast.LENGTH_SHORT).show();
				findViewById(R.id.login_loading_indicator_overlay).setVisibility(View.INVISIBLE);
			}

			@Override
			public void onBrandingInformationFailure() {
			}
			
			@Override
			public void onLoginFailure() {
				Toast.makeText(LoginActivity.this, "Faulire to Login please validate login credentials", Toast.LENGTH_SHORT).show();
				findViewById(R.id.login_loading_indicator_overlay).setVisibility(View.INVISIBLE);
			}
		});
		executer.executeLoginFlow();
	}

	private void navigateToMainScreenActivity() {
		Intent intent;

		// if we are a tablet then show tablet content
		if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
			intent = new Intent(this, MainContentActivityTablet.class);
		}
		// show mobile content
		else {
			intent = new Intent(this, MainContentActivityPhone.class);
		}

		startActivity(intent);
	}

	@Override
	public void connectivityLost() {
		// Lost connectivity reuses the login overlay with its own message. Restoring connectivity
		// hides it with GONE, whereas the login callbacks use INVISIBLE.
		mLoadingOverlay.setVisibility(View.VISIBLE);
		mLoadingOverlayMessage.setText(getString(R.string.connection_lost_loading_overlay_message));
	}

	@Override
	public void connectivityRestored() {
		mLoadingOverlay.setVisibility(View.GONE);
	}
}
