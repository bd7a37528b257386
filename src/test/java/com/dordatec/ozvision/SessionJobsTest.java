/*
 * Runs the app's session flows against the gateway whose base URL comes from the inherited
 * mGateway field: logging in on phone and tablet, refused logins and device lists, remembered
 * credentials, branding, logout and the API test screen. Before each test, Host.start drops the
 * app's singletons, creates the application again, points the server setting at that URL and opens
 * the launcher screen. Tests fill the login fields through the type and login helpers, press
 * buttons, then poll with the inherited waitFor for a new activity, a toast or a text. Each
 * account name selects a different answer from the gateway, which is what the assertions on lists,
 * titles and toasts check.
 */
package com.dordatec.ozvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordatec.ozvision.activities.LoginActivity;
import com.dordatec.ozvision.activities.MainContentActivityPhone;
import com.dordatec.ozvision.activities.MainContentActivityTablet;
import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.model.Model;
import com.dordatec.ozvision.settings.LoginSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** Log in, remember me, branding, cameras list, log out and the API test screen against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a camera plays: its native library loads once, in this sandbox
public class SessionJobsTest extends GatewayTest {

    /**
     * Runs before every test, so each test starts on the launcher screen with fresh singletons.
     */
    @Before
    public void startApp() throws Exception {
        Host.start(mGateway.getBaseUrl());
    }

    @Test
    public void loginOnPhoneListsHvrsWithOfflineCamerasInert() throws Exception {
        login("demo", "demo123", false);
        // The overlay is already visible before any idling, as the login request completes only
        // later.
        assertEquals(View.VISIBLE, Host.view("login_loading_indicator_overlay").getVisibility());
        assertEquals("Logging in…", ((TextView) Host.view("login_loading_message")).getText().toString());
        assertTrue(waitFor(() -> Host.current() instanceof MainContentActivityPhone));

        // Two HVR headers and their five cameras, listed in that order.
        assertEquals(List.of("Main Office", "Warehouse"), texts("hvr_header_item_name"));
        assertEquals(List.of("Entrance", "Lobby", "Parking", "Dock", "Yard"), texts("camera_item_camera_name"));
        // The parent of each name's TextView is the camera's row.
        View entrance = (View) Host.views("camera_item_camera_name").get(0).getParent();
        View dock = (View) Host.views("camera_item_camera_name").get(3).getParent();
        // Only online cameras' rows get a touch listener; Dock, the fourth camera and offline,
        // gets none.
        assertNotNull(shadowOf(entrance).getOnTouchListener());
        assertNull(shadowOf(dock).getOnTouchListener());
        // the placeholder as the offline camera's thumbnail background
        assertTrue(dock.findViewById(R.id.camera_item_camera_thumbnail).getBackground() instanceof BitmapDrawable);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void loginOnTabletShowsOrganizationName() throws Exception {
        type("login_username_text", "ann+shop@example.com"); // sent URL encoded
        type("login_password_text", "ann123");
        ((TextView) Host.view("login_password_text")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(waitFor(() -> Host.current() instanceof MainContentActivityTablet));
        // The tablet's action bar title is the organization's name from the gateway.
        assertEquals("Harbor Watch", Host.current().getActionBar().getTitle());
        assertEquals(List.of("Shop"), texts("hvr_header_item_name"));
        assertEquals(List.of("Counter"), texts("camera_item_camera_name"));
    }

    @Test
    public void wrongPasswordUnknownUserAndDeviceListFail() throws Exception {
        login("demo", "wrong", false);
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // The toast's text is compared exactly as the app shows it.
        assertEquals("Faulire to Login please validate login credentials", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.current() instanceof LoginActivity);

        // the app drops the server setting after a refused login: a new start sets it again
        Host.start(mGateway.getBaseUrl());
        // Clearing the last toast keeps the next waitFor from being satisfied by the toast of the
        // previous attempt.
        ShadowToast.reset();
        login("nobody", "secret", false);
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Faulire to Login please validate login credentials", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.current() instanceof LoginActivity);

        // an account the gateway no longer has
        ShadowToast.reset();
        // The gateway accepts this login but fails its device list, which shows a different toast
        // and stays on the login screen.
        login("former", "former123", false);
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Failed loading device list", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.current() instanceof LoginActivity);

        // a device list answered without its body fails too
        answerWithoutBodies();
        // Index 0 is set by either callback so the wait ends; index 1 only by onRequestFailed. An
        // array is used because the anonymous class can change its elements but cannot assign to a
        // captured local.
        boolean[] answer = new boolean[2]; // answered, failed
        // Calls DevicesManager directly with the demo user and its account, without going through
        // the login screen.
        DevicesManager.getInstance().getListOfDevicesServer("demo", new ArrayList<>(List.of("acc-10")), new RequestListener() {
            @Override
            public void onRequestSuceeded(Model result) {
                answer[0] = true;
            }

            @Override
            public void onRequestFailed() {
                answer[0] = answer[1] = true;
            }
        });
        assertTrue(waitFor(() -> answer[0]));
        assertTrue(answer[1]);
    }

    @Test
    public void rememberMeBrandingAndLogout() throws Exception {
        // Remember me is checked; the brand image then loads on the main screen.
        login("guest", "guest123", true);
        assertTrue(waitFor(() -> Host.current() instanceof MainContentActivityPhone));
        assertTrue(waitFor(() -> ((ImageView) Host.view("tile_brand_image")).getDrawable() != null));

        // A new start with remembered credentials goes straight to the main screen, with nothing
        // typed.
        Host.start(mGateway.getBaseUrl());
        assertTrue(waitFor(() -> Host.current() instanceof MainContentActivityPhone));
        // back on the login screen it stays there; the box is checked, as the credentials are remembered
        Host.current().onBackPressed();
        Host.idle(3000);
        assertTrue(Host.current() instanceof LoginActivity);
        // rememberMe is false because the box is still checked, and clicking it again would clear
        // it.
        login("guest", "guest123", false);
        assertTrue(waitFor(() -> Host.current() instanceof MainContentActivityPhone));

        // a cancelled logout leaves the tiles as they were
        Host.tap(Host.views("camera_item_camera_name").get(0));
        Host.idle(500);
        ListView list = (ListView) Host.view("cameras_list");
        // The cameras list's last row opens a dialog; cancelling it keeps the main screen and the
        // remembered credentials.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Host.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        Host.idle(300);
        assertTrue(Host.current() instanceof MainContentActivityPhone);
        assertTrue(LoginSettings.isCredentialsRemembered());
        Host.view("settings_panel_logout").performClick();
        Host.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        Host.idle(300);
        // Guest's first camera, Counter, is still on tile 0 after the cancel.
        assertEquals("Counter", ((TextView) Host.tile(0).findViewById(R.id.tile_camera_name)).getText().toString());

        Host.view("settings_panel_logout").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Confirming logout clears remembered credentials and the HVR list and returns to the
        // login screen.
        Host.dialogButton(DialogInterface.BUTTON_POSITIVE);
        Host.idle(300);
        assertTrue(Host.current() instanceof LoginActivity);
        assertFalse(LoginSettings.isCredentialsRemembered());
        assertNull(DevicesManager.getInstance().getHvrs());

        // Without remembered credentials, a new start stays on the login screen, where the brand
        // image still loads.
        Host.start(mGateway.getBaseUrl());
        assertTrue(waitFor(() -> ((ImageView) Host.view("login_brand_image")).getDrawable() != null));
        assertTrue(Host.current() instanceof LoginActivity);
    }

    @Test
    public void apiTestScreenGetsAnswers() throws Exception {
        Host.open("ApiTestActivity");
        type("api_test_describe_username", "demo");
        type("api_test_describe_password", "demo123");
        Host.view("api_test_describe_button").performClick();
        // The describe call fills the organization and account ids, which the devices call then
        // builds on.
        assertTrue(waitFor(() -> text("api_test_organization_organization_id").equals("org-1")));
        assertEquals("acc-10", text("api_test_devices_account_id"));

        type("api_test_devices_user_name", "demo");
        Host.view("api_test_devices_button").performClick();
        assertTrue(waitFor(() -> text("api_test_relay_device_id").equals("hvr-100")));

        Host.view("api_test_relay_button").performClick();
        Host.view("api_test_organization_button").performClick();
        // The wait ends at three log lines under the activity's tag, which together hold the live
        // path for hvr-100 and the organization's name.
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("ApiTestActivity").size() == 3));
        String logged = ShadowLog.getLogsForTag("ApiTestActivity").toString();
        assertTrue(logged.contains("/live/hvr-100/1"));
        assertTrue(logged.contains("Harbor Watch"));
    }

    /**
     * The checkbox is clicked only when asked, as each click toggles it; nothing is awaited here,
     * so callers wait for the result themselves.
     */
    private static void login(String username, String password, boolean rememberMe) {
        type("login_username_text", username);
        type("login_password_text", password);
        if (rememberMe) {
            Host.view("login_remember_me_checkbox").performClick();
        }
        Host.view("login_button").performClick();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(String idName, String text) {
        ((TextView) Host.view(idName)).setText(text);
    }

    private static String text(String idName) {
        return ((TextView) Host.view(idName)).getText().toString();
    }

    /**
     * Texts come in Host.views order: depth-first through the screen, then through the open
     * dialog.
     */
    private static List<String> texts(String idName) {
        List<String> texts = new ArrayList<>();
        for (View view : Host.views(idName)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

}
