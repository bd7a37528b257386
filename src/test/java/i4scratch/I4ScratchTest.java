package i4scratch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import android.widget.TextView;
import host.Host;
import osnstub.OsnGateway;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class I4ScratchTest {
    @Test
    public void pipeline() throws Exception {
        OsnGateway gw = OsnGateway.start(0);
        Host.start(gw.getBaseUrl());
        ((TextView) Host.view("login_username_text")).setText("demo");
        ((TextView) Host.view("login_password_text")).setText("demo123");
        Host.view("login_button").performClick();
        Host.idle(3000);
        ShadowLog.stream = System.out;
        Host.dragAndDrop(Host.views("camera_item_camera_name").get(0), Host.tile(3));
        Host.idle(2000);
        Host.screenshot("i4drag");
        gw.stop();
    }
}
