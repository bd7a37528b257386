// The host's part of running the app, done under Robolectric (the app's host here instead of an Android
// device): a new process from the manifest's application, the manifest's launcher activity, the main
// looper run in step with the clock, activities the app starts brought up, and screenshots of the screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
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
            if (controller.get().getApplication() == RuntimeEnvironment.getApplication()) { // not one of an earlier test's
                controller.pause().stop().destroy();
            }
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

    /** Opens the app's screen of that class (in its activities package), as a shortcut to it would. */
    public static void open(String activityName) throws InterruptedException {
        current().startActivity(new Intent().setClassName(current(), current().getPackageName() + ".activities." + activityName));
        idle(200);
    }

    /** Picks the item of that id name in the current screen's action-bar menu. */
    public static void menu(String idName) {
        Activity activity = current();
        shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** The device's network lost (false) or back (true): the active network changed and the connectivity broadcast sent, as the system does. */
    public static void network(boolean connected) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf((android.net.ConnectivityManager) application.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
        application.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE or _NEGATIVE) of the open alert dialog. */
    public static void dialogButton(int which) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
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

    /** @return the views with the given id name on the current screen and in its open dialog, in order */
    public static List<View> views(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), id, found);
        }
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /**
     * A finger put on the view at x, y (its pixels), moved in ten steps to x2, y2 and lifted, as the
     * screen hands it to the window: a tap when both points are the same, else a drag.
     */
    public static void touch(View view, float x, float y, float x2, float y2) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        for (int step = 1; step <= 10 && (x != x2 || y != y2); step++) {
            idle(40);
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    at[0] + x + (x2 - x) * step / 10, at[1] + y + (y2 - y) * step / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x2, at[1] + y2, 0));
    }

    /** @return the n-th (from 0) tile of the grid (tile_container) in reading order; in full screen, the only one */
    public static View tile(int n) {
        ViewGroup grid = (ViewGroup) view("tile_container");
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getWidth() > 0) {
                tiles.add(grid.getChildAt(i));
            }
        }
        tiles.sort(Comparator.comparingInt(View::getTop).thenComparingInt(View::getLeft));
        return tiles.get(n);
    }

    /** A tap in the middle of the view, as the screen hands it to the window. */
    public static void tap(View view) throws InterruptedException {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * A drag and drop of the view onto another, as a device does it: a finger put on the view and
     * moved 80 dp sideways (where the app starts its drag), the finger taken from the window, then the
     * drag's events handed to the window at the middle of the target. While the app starts its drag, the
     * window has a surface and the drag shadow is drawn for real, which a drag needs and Robolectric lacks.
     */
    public static void dragAndDrop(View from, View to) throws Exception {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        float x = at[0] + from.getWidth() / 2f, y = at[1] + from.getHeight() / 2f;
        View root = from.getRootView();
        ViewRootImpl window = root.getViewRootImpl();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(40);
        x += 80 * from.getResources().getDisplayMetrics().density;
        ImageReader surface = ImageReader.newInstance(root.getWidth(), root.getHeight(), PixelFormat.RGBA_8888, 1);
        window.mSurface.transferFrom(surface.getSurface());
        ShadowView.setUseRealDrawTraversals(true);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        ShadowView.setUseRealDrawTraversals(false);
        window.mSurface.release();
        surface.close();
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
        Field localState = ViewRootImpl.class.getDeclaredField("mLocalDragState");
        localState.setAccessible(true);
        to.getLocationInWindow(at);
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP,
                DragEvent.ACTION_DRAG_ENDED}) {
            window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(localState.get(window))
                    .setX(at[0] + to.getWidth() / 2f).setY(at[1] + to.getHeight() / 2f).setResult(true).build());
            idle(40);
        }
    }

    /** Saves the current screen as target/screens/name.png and returns the file. */
    public static File screenshot(String name) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) { // a dialog's window shows over the screen
            View window = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens", name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
