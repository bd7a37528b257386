package com.dordatec.ozvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.settings.TilesSettings;
import com.lorvivio.ffmpegsample.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import host.Host;

/** Live view on a tile (job 5), tile gestures (job 7), save and restore of the layout (job 8). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewJobsTest extends GatewayTest {
    /** Taps the camera's row in the cameras list (0 Entrance, 1 Lobby, 2 Parking). */
    private static void tapCamera(int row) throws Exception {
        Host.tap(Host.views("camera_item_camera_name").get(row));
    }

    /** @return the camera name shown on the tile, or null when it holds no stream */
    private static String onTile(int tile) {
        TextView name = Host.tile(tile).findViewById(R.id.tile_camera_name);
        return name == null ? null : name.getText().toString();
    }

    /** Whether the image view shows a picture (many colours along its middle row), not a blank or a placeholder. */
    private static boolean showsPicture(View view) {
        if (!(((ImageView) view).getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            colours.add(bitmap.getPixel(x, bitmap.getHeight() / 2));
        }
        return colours.size() > 5;
    }

    private static void doubleTap(int tile) throws Exception {
        Host.tap(Host.tile(tile));
        Host.idle(100);
        Host.tap(Host.tile(tile));
        Host.idle(500);
    }

    private static View thumbnail(int row) {
        return Host.views("camera_item_camera_thumbnail").get(row);
    }

    @Test
    public void cameraTappedOrDraggedPlaysOnTileAndGivesItsThumbnail() throws Exception {
        logIn("demo", "demo123");
        tapCamera(0);
        assertEquals(View.VISIBLE, Host.tile(0).findViewById(R.id.video_buffering_progressbar).getVisibility());
        Host.idle(3000);
        assertEquals(View.GONE, Host.tile(0).findViewById(R.id.video_buffering_progressbar).getVisibility());
        assertTrue(showsPicture(Host.tile(0).findViewById(R.id.tile_video_texture_view)));
        assertTrue(Host.tile(1).isSelected());
        assertTrue(showsPicture(thumbnail(0)));

        Host.dragAndDrop(Host.views("camera_item_camera_name").get(1), Host.tile(3));
        Host.idle(3000);
        assertEquals("Lobby", onTile(3));
        assertTrue(showsPicture(Host.tile(3).findViewById(R.id.tile_video_texture_view)));

        // the stand-in has no stream for Parking
        tapCamera(2);
        Host.idle(3000);
        TextView error = Host.tile(3).findViewById(R.id.tile_error_message);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Cannot find stream", error.getText().toString());

        // the next start has the saved snapshot, though nothing plays
        logIn("demo", "demo123");
        assertNull(onTile(0));
        assertTrue(showsPicture(thumbnail(0)));
        assertTrue(showsPicture(thumbnail(1)));

        // an answer without the stream fails like a missing one
        answerWithoutBodies();
        tapCamera(0);
        Host.idle(2000);
        assertEquals("Cannot find stream", ((TextView) Host.tile(0).findViewById(R.id.tile_error_message)).getText().toString());
    }

    /** Threads left idle in an executor's pool (each start of a player used to leave one). */
    private static long idlePoolThreads() {
        return Thread.getAllStackTraces().entrySet().stream().filter(t -> t.getKey().getName().startsWith("pool-")
                && Arrays.toString(t.getValue()).contains("LinkedBlockingQueue.take")).count();
    }

    @Test
    public void playerStopsAndStartsAsLastAskedAndLeavesNoThreads() throws Exception {
        Set<Thread> earlier = streamThreads();
        logIn("demo", "demo123");
        tapCamera(0);
        VideoPlayerView player = (VideoPlayerView) Host.view("tile_video_texture_view");
        assertTrue(waitFor(() -> showsPicture(player)));
        long idle = idlePoolThreads();
        player.startPlaying(); // stopped while it opens: the old and the new stream end
        player.stopPlaying();
        assertTrue(waitFor(() -> earlier.containsAll(streamThreads())));
        assertFalse(showsPicture(player));
        player.dispose(); // stopped with no stream, then started
        player.stopPlaying();
        player.setDataSourceUrl(mGateway.getBaseUrl() + "/live/hvr-100/1");
        player.startPlaying();
        assertTrue(waitFor(() -> showsPicture(player)));
        assertEquals(idle, idlePoolThreads());
    }

    @Test
    public void tileGesturesSelectEnlargeMoveAndClose() throws Exception {
        logIn("demo", "demo123");
        Host.view("settings_panel_pattern_3x3").performClick();
        Host.idle(300);
        tapCamera(0);
        Host.idle(2000);
        Host.tap(Host.tile(0));
        Host.idle(500);
        assertTrue(Host.tile(0).isSelected());
        assertFalse(Host.tile(1).isSelected());

        int gridWidth = Host.view("tile_container").getWidth();
        doubleTap(0);
        assertEquals(gridWidth, Host.tile(0).getWidth());
        doubleTap(0);
        assertEquals(gridWidth / 3, Host.tile(3).getWidth(), 2);
        assertTrue(tilesMeet(3));

        Host.dragAndDrop(Host.tile(0), Host.tile(3));
        Host.idle(1000);
        assertNull(onTile(0));
        assertEquals("Entrance", onTile(3));
        assertTrue(showsPicture(Host.tile(3).findViewById(R.id.tile_video_texture_view)));

        Host.tap(Host.tile(3).findViewById(R.id.tile_close_button));
        Host.idle(500);
        assertNull(onTile(3));

        // closed while its stream is still asked for: the camera plays nowhere
        Set<Thread> earlier = streamThreads();
        tapCamera(1);
        Host.views("tile_close_button").get(0).performClick();
        Host.idle(3000);
        assertTrue(earlier.containsAll(streamThreads()));
    }

    @Test
    public void savedLayoutComesBackWithoutCamerasTheUserLost() throws Exception {
        logIn("demo", "demo123");
        Host.view("settings_panel_pattern_3x3").performClick();
        Host.idle(500);
        tapCamera(0);
        tapCamera(1);
        Host.idle(1000);
        Host.view("main_save_button").performClick();
        assertEquals("The cameras layout was saved", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Host.view("settings_panel_save_layout").performClick();
        assertEquals("The cameras layout was saved", ShadowToast.getTextOfLatestToast());

        // since then the user has lost the camera on the first tile
        TilesSettings saved = TilesSettings.loadSavedTilesSettings(Host.current());
        saved.getCamerasOnTiles().set(0, new Camera("hvr-100", "Gone", 9, true));
        TilesSettings.saveTilesSettings(Host.current(), saved);

        logIn("demo", "demo123");
        assertEquals(9, ((ViewGroup) Host.view("tile_container")).getChildCount());
        assertNull(onTile(0));
        assertEquals("Lobby", onTile(1));
    }
}
