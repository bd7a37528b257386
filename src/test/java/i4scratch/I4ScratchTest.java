package i4scratch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordatec.ozvision.helpers.CameraViewController;
import com.dordatec.ozvision.interfaces.RequestListener;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.managers.application.SessionManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.Host;
import osnstub.OsnGateway;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class I4ScratchTest {
    @Test
    public void pipeline() throws Exception {
        OsnGateway gw = OsnGateway.start(0);
        Activity a = Host.start(gw.getBaseUrl());
        final boolean[] ok = new boolean[2];
        SessionManager.getInstance().loginOsn("demo", "demo123", new RequestListener() {
            public void onRequestSuceeded(Model r) { ok[0] = true; }
            public void onRequestFailed() { }
        });
        Host.idle(1500);
        DevicesManager.getInstance().getListOfDevicesServer("demo", SessionManager.getInstance().getAccountIds(), new RequestListener() {
            public void onRequestSuceeded(Model r) { ok[1] = true; }
            public void onRequestFailed() { }
        });
        Host.idle(1500);
        System.out.println("login " + ok[0] + " devices " + ok[1]);
        Camera cam = DevicesManager.getInstance().findCameraForId("hvr-100", 1);
        CameraViewController c = new CameraViewController(a, cam);
        ((ViewGroup) a.getWindow().getDecorView()).addView(c.getView(), new FrameLayout.LayoutParams(640, 480));
        for (int i = 0; i < 10; i++) {
            Host.idle(1000);
            ImageView v = (ImageView) c.getView().findViewById(a.getResources().getIdentifier("tile_video_texture_view", "id", a.getPackageName()));
            Bitmap b = v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
            System.out.println("t=" + i + " url=" + cam.getStreamURL() + " bmp=" + (b == null ? null : b.getWidth() + "x" + b.getHeight() + " px=" + Integer.toHexString(b.getPixel(b.getWidth() / 2, b.getHeight() / 2))));
            if (i == 2) Host.screenshot("i4scratch");
        }
        gw.stop();
    }
}
