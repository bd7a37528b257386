/*
 * Checks the main screen's tile grid, side panels and reaction to losing the network, driving the
 * app through Host under Robolectric after a login inherited from GatewayTest. The grid's size is
 * read by counting tile_container's children. Menu state is read by walking the window's views to
 * the action bar's item views. Icons are checked by comparing drawables' ConstantState, and video
 * by comparing pixel copies of the tile's frame taken some idle time apart. Each step that changes
 * the screen is followed by Host.idle, so the main looper runs before anything is asserted.
 */
package com.dordatec.ozvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.MenuView;
import com.dordatec.ozvision.activities.MainContentActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import host.Host;

/** Grid modes (job 6), panels (job 9) and connectivity (job 11) on the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenJobsTest extends GatewayTest {
    /**
     * Counts every child of the grid, zero-width ones included; Host.tile instead skips children
     * with no width.
     */
    private static int tiles() {
        return ((ViewGroup) Host.view("tile_container")).getChildCount();
    }

    /** The item of the action bar's menu as shown, an item of the submenu through its root. */
    private static MenuItem menuItem(View view, int id) {
        // Depth-first search: an item view answers with its own item when the id matches, else
        // with a match from its submenu, else null so the search goes on to its siblings.
        if (view instanceof MenuView.ItemView) {
            MenuItemImpl item = ((MenuView.ItemView) view).getItemData();
            return item.getItemId() == id ? item : item.hasSubMenu() ? item.getSubMenu().findItem(id) : null;
        }
        // The instanceof check also ends the loop at leaf views, which have no children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MenuItem item = menuItem(((ViewGroup) view).getChildAt(i), id);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * Searches the current activity's whole window; if no shown item has that id, the result is
     * null and the caller's getIcon or isEnabled throws.
     */
    private static MenuItem menuItem(int id) {
        return menuItem(Host.current().getWindow().getDecorView(), id);
    }

    /**
     * Drawables loaded from one resource share a ConstantState, so assertSame on it tells which
     * resource an icon came from even though each getDrawable call returns a new Drawable.
     */
    private static Drawable.ConstantState drawable(int id) {
        return Host.current().getDrawable(id).getConstantState();
    }

    private static Bitmap frame() {
        Drawable frame = ((ImageView) Host.view("tile_video_texture_view")).getDrawable();
        // The copy is immutable and separate from the view's bitmap, so a later frame drawn into
        // that bitmap cannot change the earlier snapshot before sameAs compares pixels.
        return ((BitmapDrawable) frame).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    @Test
    public void gridModesFromPhonePanelAndTabletMenu() throws Exception {
        logIn("demo", "demo123");
        // The demo account opens on four tiles; the phone's settings panel buttons then set one
        // and nine.
        assertEquals(4, tiles());
        Host.tap(Host.view("settings_panel_pattern_1x1"));
        Host.idle(300);
        assertEquals(1, tiles());
        Host.tap(Host.view("settings_panel_pattern_3x3"));
        Host.idle(300);
        assertEquals(9, tiles());
        assertTrue(tilesMeet(3));

        // The sw600dp qualifier makes the next login open the tablet activity; the nine-tile mode
        // chosen on the phone is still there.
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp-land");
        logIn("demo", "demo123");
        assertTrue(Host.current() instanceof MainContentActivityTablet);
        assertEquals(9, tiles());
        assertSame(drawable(R.drawable.display_button_9_selected), menuItem(R.id.action_cameras_layout_9).getIcon().getConstantState());
        Host.menu("action_cameras_layout_1");
        Host.idle(300);
        assertEquals(1, tiles());
        assertSame(drawable(R.drawable.display_button_1_selected), menuItem(R.id.action_cameras_layout_1).getIcon().getConstantState());
        assertSame(drawable(R.drawable.display_button_9_regular), menuItem(R.id.action_cameras_layout_9).getIcon().getConstantState());

        // While offline the layout and save items are disabled, and picking layout 4 anyway leaves
        // the single tile.
        Host.network(false);
        Host.idle(300);
        assertFalse(menuItem(R.id.action_cameras_layout_4).isEnabled());
        assertFalse(menuItem(R.id.action_save).isEnabled());
        Host.menu("action_cameras_layout_4");
        Host.idle(300);
        assertEquals(1, tiles());
        Host.network(true);
        Host.idle(300);
        assertTrue(menuItem(R.id.action_cameras_layout_4).isEnabled());
        Host.menu("action_cameras_layout_4");
        Host.idle(300);
        assertEquals(4, tiles());
    }

    @Test
    public void panelsSlideOutAndInAndTilesWiden() throws Exception {
        logIn("demo", "demo123");
        View panel = Host.view("cameras_panel");
        View button = Host.view("toggle_cameras_panel_button");
        View grid = Host.view("tile_container");
        int width = grid.getWidth();
        // With the choreographer paused, animation frames only advance as Host.idle moves the
        // clock, so 200 ms in, the panel is caught partway out.
        ShadowChoreographer.setPaused(true);
        Host.tap(button);
        Host.idle(200);
        assertTrue(panel.getX() < 0 && panel.getX() > -panel.getWidth());
        // A second tap while the panel is still moving leaves it, 1500 ms later, fully off screen
        // at minus its width, and the grid wider by that width.
        Host.tap(button);
        Host.idle(1500);
        assertEquals(-panel.getWidth(), panel.getX(), 0);
        assertEquals(width + panel.getWidth(), grid.getWidth());
        assertSame(drawable(R.drawable.side_panel_arrow_right), ((ImageView) button.findViewById(R.id.button_image)).getDrawable().getConstantState());

        Host.tap(Host.view("toggle_patterns_panel_button"));
        Host.idle(1500);
        // With the patterns panel hidden as well, the grid gains both panels' widths.
        assertEquals(width + panel.getWidth() + Host.view("patterns_panel").getWidth(), grid.getWidth());
        Host.tap(button);
        Host.idle(1500);
        assertEquals(0, panel.getX(), 0);
        assertSame(drawable(R.drawable.side_panel_arrow_left), ((ImageView) button.findViewById(R.id.button_image)).getDrawable().getConstantState());
    }

    @Test
    public void connectionLostShowsOverlayAndStopsStreams() throws Exception {
        // The test starts on the login screen, where losing the network shows the login overlay
        // with its message.
        Host.start(mGateway.getBaseUrl());
        Host.network(false);
        Host.idle(300);
        assertTrue(Host.view("login_loading_indicator_overlay").isShown());
        assertEquals("Connection lost. Waiting for the network…", ((TextView) Host.view("login_loading_message")).getText().toString());
        Host.network(true);
        Host.idle(300);
        assertFalse(Host.view("login_loading_indicator_overlay").isShown());

        logIn("demo", "demo123");
        Host.tap(Host.views("camera_item_camera_name").get(0));
        Host.idle(2500);
        // Two frames 500 ms apart differ, so the first camera's video is playing.
        Bitmap before = frame();
        Host.idle(500);
        assertFalse(before.sameAs(frame()));

        Host.network(false);
        Host.idle(300);
        assertTrue(Host.view("main_content_loading_overlay").isShown());
        before = frame();
        Host.idle(800);
        // Offline, the main overlay shows and two frames 800 ms apart are identical, so the stream
        // has stopped.
        assertTrue(before.sameAs(frame()));

        Host.network(true);
        // After the network returns, 2500 ms lets the stream restart before the frames are
        // compared again.
        Host.idle(2500);
        assertFalse(Host.view("main_content_loading_overlay").isShown());
        before = frame();
        Host.idle(500);
        assertFalse(before.sameAs(frame()));
    }
}
