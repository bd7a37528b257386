// The host's part of running the app, done under Robolectric (the app's host here instead of an Android
// device): a new process from the manifest's application, the manifest's launcher activity, the main
// looper run in step with the clock, activities the app starts brought up, and screenshots of the screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Host {

    /** The app's singletons, which a new process starts without. */
    private static final String[] SINGLETONS = {
            "com.dordatec.ozvision.managers.RequestsQueueManager",
            "com.dordatec.ozvision.managers.ConnectionStateEventsManager",
            "com.dordatec.ozvision.managers.application.SessionManager",
            "com.dordatec.ozvision.managers.application.DevicesManager",
            "com.dordatec.ozvision.managers.application.PlaybackManager",
            "com.dordatec.ozvision.managers.application.BrandingManager"};

    private static final List<ActivityController<? extends Activity>> sStack = new ArrayList<>();
    private static CharSequence sLastToast;

    /**
     * Starts the app as a new process would: its singletons dropped, the application created again
     * (its stored data stays), the gateway setting pointed at baseUrl, then the launcher activity.
     */
    public static Activity start(String serverBaseUrl) throws Exception {
        for (ActivityController<? extends Activity> controller : sStack) {
            controller.pause().stop().destroy();
        }
        sStack.clear();
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("msInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        ImageLoader.getInstance().destroy();
        Application application = RuntimeEnvironment.getApplication();
        application.onCreate();
        com.dordatec.ozvision.utils.SecurePreferences.getInstance().setString(
                com.dordatec.ozvision.settings.LoginSettings.LOGIN_SETTINGS_DEFAULT_SERVER_URL, serverBaseUrl);
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        launch(launcher);
        idle(200);
        return current();
    }

    public static Activity current() {
        return sStack.get(sStack.size() - 1).get();
    }

    /**
     * Runs the main looper for ms of clock time, bringing up each activity the app starts and
     * returning to the one below when the top one finishes.
     */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                sStack.get(sStack.size() - 1).pause().stop();
                launch(started);
            } else if (sStack.size() > 1 && current().isFinishing()) {
                ActivityController<? extends Activity> top = sStack.remove(sStack.size() - 1);
                Activity finished = top.get();
                top.pause().stop().destroy();
                shadowOf(current()).receiveResult(finished.getIntent(),
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                sStack.get(sStack.size() - 1).restart().resume();
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != sLastToast) {
                sLastToast = toast;
                System.out.println("toast: " + toast);
            }
        } while (System.currentTimeMillis() < end);
    }

    private static void launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            sStack.add(Robolectric.buildActivity(type, intent).setup());
            System.out.println("screen: " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return the view of the current screen with the given id name */
    public static View view(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Saves the current screen as target/screens/name.png and returns the file. */
    public static File screenshot(String name) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
