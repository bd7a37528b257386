/*
 * Drives the playback screen end to end against the gateway that GatewayTest starts for each test,
 * and also tests some of its parts alone: the timeline worker, the event matcher, the rows'
 * scrolling and the swapping adapter. Most tests log in and reach yesterday's timelines through
 * openYesterday, then act through Host with touches given in timeline pixels. Because loading is
 * asynchronous, they wait on epgShown or waitFor between steps. Two pieces of shared state matter:
 * the static AdaptedHorizontalVariableListView.CURRENT_X holds the common horizontal offset that
 * the tests read back, and the server URL in SecurePreferences is switched to a silent socket and
 * back again.
 */
package com.dordatec.ozvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordatec.ozvision.activities.MainContentActivityPhone;
import com.dordatec.ozvision.activities.PlaybackActivity;
import com.dordatec.ozvision.managers.workers.GetTimelineForDevicesWorker;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.DeviceIdentification;
import com.dordatec.ozvision.model.Hvr;
import com.dordatec.ozvision.model.Timeline;
import com.dordatec.ozvision.serverimpl.responses.body.GetTimelineBody;
import com.dordatec.ozvision.settings.LoginSettings;
import com.dordatec.ozvision.ui.playbackdialog.PlaybackEventInfo;
import com.dordatec.ozvision.ui.timeline.tve.epg.TimeLineEventsManager;
import com.dordatec.ozvision.ui.timeline.tve.epg.VerticalHostListView;
import com.dordatec.ozvision.ui.timeline.tve.epg.horizontallist.AdaptedHorizontalVariableListView;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.ChannelEpgUiModel;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalItemUIModel;
import com.dordatec.ozvision.ui.timeline.tve.fragments.EPGFragment;
import com.dordatec.ozvision.ui.timeline.utils.list.adapters.SwapListViewAdapter;
import com.dordatec.ozvision.utils.SecurePreferences;
import com.google.gson.Gson;
import com.lorvivio.ffmpegsample.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import host.Host;

/** Jobs 12-15: the day's timelines, another day, a recorded event played, its controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackJobsTest extends GatewayTest {

    /** Logs in as demo, opens the Playbacks screen and picks yesterday (a whole day, whatever the hour). */
    private void openYesterday() throws Exception {
        // logIn waits after its click, so the main screen and its playbacks button exist before
        // this click.
        logIn("demo", "demo123");
        Host.view("main_playbacks_button").performClick();
        pickYesterday();
    }

    private void pickYesterday() throws Exception {
        // The first wait lets today's timelines finish loading before the day strip is touched;
        // the second waits for yesterday's rows. Neither result is asserted here, so a timeout
        // shows up in the caller's later checks.
        waitFor(PlaybackJobsTest::epgShown);
        ViewGroup days = (ViewGroup) ((ViewGroup) Host.view("dateSliderContainer")).getChildAt(0);
        // The first child of the container holds the days; taking the next-to-last one as
        // yesterday gives a full recorded day whatever the current hour, which the end-of-day and
        // full-width checks need.
        Host.tap(days.getChildAt(days.getChildCount() - 2));
        Host.idle(300);
        waitFor(PlaybackJobsTest::epgShown);
    }

    /**
     * Requiring exactly one rows list with a laid-out row keeps the tests from reading rows while
     * no list, or more than one, is in the view tree.
     */
    private static boolean epgShown() {
        List<View> rows = Host.views("proramsHostListView");
        return Host.current() instanceof PlaybackActivity && Host.view("epg_fragment_loading").getVisibility() == View.GONE
                && rows.size() == 1 && ((ViewGroup) rows.get(0)).getChildCount() > 0;
    }

    /** A tap on the recordings strip of that row at that minute of the day. */
    private void tapRow(int row, int minuteOfDay) throws Exception {
        // x is the minute times the per-minute width, and y = row * height + height / 4 falls in
        // the upper quarter of that row; row 1 at minute 60 gives y = 1.25 * height.
        int height = Host.current().getResources().getDimensionPixelSize(R.dimen.programm_line_height);
        // Start and end are the same point, so the gesture has no movement.
        Host.touch(Host.view("proramsHostListView"), minuteOfDay * EPGFragment.TIMELINE_ONE_MINUTE_WIDTH, row * height + height / 4,
                minuteOfDay * EPGFragment.TIMELINE_ONE_MINUTE_WIDTH, row * height + height / 4);
        Host.idle(300);
    }

    private static String text(String idName, int n) {
        // The n-th view with that id name, in the order Host.views returns them.
        return ((TextView) Host.views(idName).get(n)).getText().toString();
    }

    /**
     * Sums the widths of the strip's children, which is the length of its laid-out content
     * whatever the strip's own visible width; a strip that covers the day exactly sums to 1440
     * times the per-minute width.
     */
    private static int width(View strip) {
        int width = 0;
        for (int i = 0; i < ((ViewGroup) strip).getChildCount(); i++) {
            width += ((ViewGroup) strip).getChildAt(i).getWidth();
        }
        return width;
    }

    @Test
    public void dayTimelineOfEveryCameraScrollsTogetherAndAnotherDayLoads() throws Exception {
        openYesterday();
        ListView names = (ListView) Host.view("channelNamesList");
        ListView rows = (ListView) Host.view("proramsHostListView");
        // Seven rows: HVR headings and cameras in one list, in the gateway's order.
        assertEquals(7, names.getCount());
        assertEquals("Main Office", names.getItemAtPosition(0));
        assertEquals("Entrance", names.getItemAtPosition(1));
        assertEquals("Dock", names.getItemAtPosition(5));
        // Row 4 is an HVR heading, told apart by the UI model type of its first item.
        assertEquals(HorizontalItemUIModel.UiModelType.Hvr, ((ChannelEpgUiModel) rows.getItemAtPosition(4)).getItems().get(0).getUiModelType());
        // Parking records all day: yesterday's recording runs to 23:59
        Calendar end = Calendar.getInstance();
        // Row 3 is Parking; its first item is the recording whose end time is checked.
        end.setTimeInMillis(((ChannelEpgUiModel) rows.getItemAtPosition(3)).getItems().get(0).getProgram().end);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Both calendars use the default time zone, so their days of the year compare directly.
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), end.get(Calendar.DAY_OF_YEAR));
        assertEquals(23, end.get(Calendar.HOUR_OF_DAY));

        // every strip (recordings, events with their stubs, Parking's alarm at 00:12 too) fills the day; Entrance's badges
        int day = 24 * 60 * EPGFragment.TIMELINE_ONE_MINUTE_WIDTH;
        // All seven rows are laid out at once, so every strip can be measured.
        assertEquals(7, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Recordings and events must each add up to exactly one day so that every row lines up
            // on the shared time axis.
            assertEquals(day, width(rows.getChildAt(i).findViewById(R.id.recordings)));
            assertEquals(day, width(rows.getChildAt(i).findViewById(R.id.events)));
        }
        List<String> badges = new ArrayList<>();
        ViewGroup events = rows.getChildAt(1).findViewById(R.id.events);
        for (int i = 0; i < events.getChildCount(); i++) {
            if (events.getChildAt(i).getVisibility() == View.VISIBLE) {
                ImageView icon = events.getChildAt(i).findViewById(R.id.event_image);
                // The label comes from the icon's resource id: the alarm icon gives "alarm" and
                // any other gives "guard tour", followed by the count text.
                badges.add((shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.alarm_icon ? "alarm " : "guard tour ")
                        + ((TextView) events.getChildAt(i).findViewById(R.id.event_count)).getText());
            }
        }
        // Only visible event views are counted, in the order they are laid out in the strip.
        assertEquals("[alarm 1, guard tour 1, alarm 2, alarm 1, guard tour 1]", badges.toString());
        // One hour cell for each hour of the day.
        assertEquals(24, ((ViewGroup) Host.view("timelineHorizontalList")).getChildCount());

        // a sideways drag moves the hour strip, the time lines and every row together
        int moved = rows.getWidth() / 2;
        // A leftward drag of exactly moved pixels (from moved + 20 to 20) should set the shared
        // offset and every scrolled view to moved; with rows 1080 wide, that is a drag from 560 to
        // 20 and an offset of 540.
        Host.touch(rows, moved + 20, 100, 20, 100);
        assertEquals(moved, AdaptedHorizontalVariableListView.CURRENT_X);
        assertEquals(moved, Host.view("timelineHorizontalList").getScrollX());
        assertEquals(moved, ((ViewGroup) Host.view("proramsLinesListView")).getChildAt(0).getScrollX());
        assertEquals(moved, rows.getChildAt(6).findViewById(R.id.events).getScrollX());

        // The close button, and then the home menu item, must each return to the main screen.
        Host.view("close_activity_playback").performClick();
        assertTrue(waitFor(() -> Host.current() instanceof MainContentActivityPhone));
        Host.view("main_playbacks_button").performClick();
        assertTrue(waitFor(() -> Host.current() instanceof PlaybackActivity));
        shadowOf(Host.current()).clickMenuItem(android.R.id.home);
        assertTrue(waitFor(() -> Host.current() instanceof MainContentActivityPhone));

        // left while its timelines load (the gateway slow to answer), the screen loads them again when the user is back
        Instrumentation instrumentation = new Instrumentation();
        // A socket that listens but never accepts: connections wait in its backlog of 50 and no
        // answer comes, so the timelines stay loading while the screen is paused and stopped.
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Requests the app makes after this go to the silent socket.
            SecurePreferences.getInstance().setString(LoginSettings.LOGIN_SETTINGS_DEFAULT_SERVER_URL, "http://127.0.0.1:" + slow.getLocalPort());
            Host.view("main_playbacks_button").performClick();
            Host.idle(300);
            // Paused and stopped while its request is still waiting for an answer.
            instrumentation.callActivityOnPause(Host.current());
            instrumentation.callActivityOnStop(Host.current());
        }
        // The gateway URL is set back before the restart, so the reload can succeed.
        SecurePreferences.getInstance().setString(LoginSettings.LOGIN_SETTINGS_DEFAULT_SERVER_URL, mGateway.getBaseUrl());
        // Restart, start and resume, in the order Android uses when a stopped activity returns.
        instrumentation.callActivityOnRestart(Host.current());
        instrumentation.callActivityOnStart(Host.current());
        instrumentation.callActivityOnResume(Host.current());
        // The rows appearing shows that the screen loaded its timelines again after coming back.
        assertTrue(waitFor(PlaybackJobsTest::epgShown));
    }

    @Test
    public void oneEventPlaysOnTheTileWithWorkingControls() throws Exception {
        // Threads running stream code before the test; at the end, every stream thread must be one
        // of these, so none is left behind.
        Set<Thread> earlier = streamThreads();
        openYesterday();
        // Row 1 is Entrance, and minute 60 is 01:00.
        tapRow(1, 60); // Entrance at 01:00: only a recording
        assertTrue(waitFor(() -> Host.current() instanceof MainContentActivityPhone && Host.views("tile_camera_name").size() > 0));
        assertEquals("Entrance", text("tile_camera_name", 0));
        // The played window runs from five minutes before the tapped minute to five minutes after
        // it.
        assertEquals("00:55:00", text("playback_start_time", 0));
        assertEquals("01:05:00", text("playback_end_time", 0));
        SeekBar seekBar = (SeekBar) Host.view("playback_seek_bar");
        VideoPlayerView player = (VideoPlayerView) Host.view("tile_video_texture_view");
        // A ten-minute window is 600 seconds, one seek bar step per second.
        assertEquals(600, seekBar.getMax());
        // The progress grows only while playback runs, since nothing else touches the seek bar.
        assertTrue(waitFor(() -> seekBar.getProgress() > 0)); // the timer moves the seek bar

        Host.view("playback_pause").performClick();
        assertEquals(View.VISIBLE, Host.view("playback_play").getVisibility());
        assertEquals(View.INVISIBLE, Host.view("playback_pause").getVisibility());
        // Read right after the pause and compared with no tolerance after 1.5 s, so any frame
        // played while paused fails the check.
        double paused = player.getCurrentPlayingTimestamp();
        Host.idle(1500);
        assertEquals(paused, player.getCurrentPlayingTimestamp(), 0);

        Host.view("playback_play").performClick();
        assertEquals(View.VISIBLE, Host.view("playback_pause").getVisibility());
        assertTrue(waitFor(() -> player.getCurrentPlayingTimestamp() > paused));

        // the seek bar dragged back to the start takes the player there
        Host.touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f, 0, seekBar.getHeight() / 2f);
        // The drag runs from the bar's middle to x = 0, so the timestamp must fall below the one
        // taken at the pause.
        assertTrue(waitFor(() -> player.getCurrentPlayingTimestamp() < paused));

        // the network lost and back: the seek bar follows the player again
        Host.network(false);
        Host.idle(300);
        Host.network(true);
        int resumed = seekBar.getProgress();
        assertTrue(waitFor(() -> seekBar.getProgress() > resumed));

        // paused, sent to the start and stopped, its threads end; a player not started takes a seek and a speed
        Host.idle(2000);
        Host.view("playback_pause").performClick();
        Host.idle(500);
        // The seek to the start happens while paused, then the stop must end every thread it
        // started.
        Host.touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f, 0, seekBar.getHeight() / 2f);
        player.stopPlaying();
        assertTrue(waitFor(() -> earlier.containsAll(streamThreads())));
        // A player that is never given a URL or started must take a seek and a speed without
        // throwing; the test fails on any exception here.
        VideoPlayerView idle = new VideoPlayerView(Host.current());
        idle.seekTo(10);
        idle.setPlaybackSpeed(2);
    }

    @Test
    public void severalEventsGoToTheDialogAndNoneDoNothing() throws Exception {
        openYesterday();
        // Row 2 is Lobby, which has nothing at 01:00, so the tap must leave the screen as it is,
        // with no dialog and no loading shown.
        tapRow(2, 60); // Lobby at 01:00: nothing recorded
        Host.idle(1000);
        assertTrue(Host.current() instanceof PlaybackActivity);
        // No dialog has been shown in this test before this point, so null proves that the tap
        // opened none.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, Host.view("epg_fragment_loading").getVisibility());

        // At 02:15, Entrance has the recording (window 02:10 to 02:20) and an alarm, so two
        // entries go to a dialog instead of straight to playback.
        tapRow(1, 135); // Entrance at 02:15: the recording and an alarm
        assertTrue(waitFor(() -> Host.views("playback_dialog_event_start").size() == 2));
        assertEquals("02:10:00 02:20:00", text("playback_dialog_event_start", 0) + " " + text("playback_dialog_event_end", 0));
        assertEquals("02:14:00 02:16:30", text("playback_dialog_event_start", 1) + " " + text("playback_dialog_event_end", 1));
        // The alarm entry, the second one, is told apart by its icon's background resource.
        assertEquals(R.drawable.alarm_icon, shadowOf(Host.views("playback_dialog_event_icon").get(1).getBackground()).getCreatedFromResId());

        // the screen made again (a rotation): the dialog, without its events now, closes; a tap opens it again
        Host.current().recreate();
        // The dialog checked next is still the one opened before recreate, and it must no longer
        // be showing.
        pickYesterday();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tapRow(1, 135);
        assertTrue(waitFor(() -> Host.views("playback_dialog_event_start").size() == 2));

        // Playing the alarm entry starts at the alarm's own start, 02:14:00.
        Host.views("playback_event_click_to_play").get(1).performClick();
        assertTrue(waitFor(() -> Host.views("tile_camera_name").size() == 1));
        assertEquals("Entrance", text("tile_camera_name", 0));
        assertEquals("02:14:00", text("playback_start_time", 0));

        // Playing the recording entry starts at the window's start, 02:10:00.
        Host.views("playback_play_event_on_tile").get(0).performClick();
        assertTrue(waitFor(() -> Host.current() instanceof MainContentActivityPhone && Host.views("tile_camera_name").size() > 0));
        assertEquals("02:10:00", text("playback_start_time", 0));
    }

    /** HVRs without cameras ask for no timeline, yet the (empty) timelines arrive. */
    @Test
    public void timelinesOfHvrsWithoutCamerasArrive() {
        List<HashMap<DeviceIdentification, Timeline>> arrived = new ArrayList<>();
        ArrayList<Hvr> hvrs = new ArrayList<>(List.of(new Hvr("hvr-300", "Empty", new ArrayList<>(), true)));
        // The callback is checked right after execute, with no idling in between.
        new GetTimelineForDevicesWorker(hvrs, "2024-05-02T00:00:00", "2024-05-02T23:59:59", arrived::add).execute();
        // Exactly one callback, carrying an empty map, so a caller waiting on it is not left
        // waiting.
        assertEquals(1, arrived.size());
        assertTrue(arrived.get(0).isEmpty());
    }

    /** The rows' own scrolling: a vertical drag reports its start and end; a sideways scroll ends at its target, or not at all when paused first. */
    @Test
    public void rowsReportTheirScrollsAndScrollSidewaysToTheirTarget() throws Exception {
        openYesterday();
        VerticalHostListView rows = (VerticalHostListView) Host.view("proramsHostListView");
        List<String> told = new ArrayList<>();
        // Records only scroll starts and ends; fling callbacks are ignored.
        rows.addChannelsHostListViewFlingAndScrollListeners(new VerticalHostListView.ContainedListViewFlingAndScrollListener() {
            public void onFlingStart() { }
            public void onFlingEnd() { }
            public void onScrollStart() { told.add("start"); }
            public void onScrollEnd() { told.add("end"); }
        });
        // An upward drag at a fixed x is a vertical scroll and must report one start and one end.
        Host.touch(rows, 20, 200, 20, 40);
        Host.idle(300);
        assertEquals("[start, end]", told.toString());

        // 1001 pixels beyond the current shared offset; after 500 ms the smooth scroll must end
        // exactly on the target.
        int target = AdaptedHorizontalVariableListView.CURRENT_X + 1001;
        rows.smoothScrollListHorizontallyTo(target);
        Host.idle(500);
        assertEquals(target, AdaptedHorizontalVariableListView.CURRENT_X);

        // the screen paused before the scroll's worker starts: the scroll stops all the same
        List<Runnable> workers = new ArrayList<>();
        // The AsyncTask's runnable is collected here instead of run; resetting the executor to
        // null lets later tasks run as usual.
        ShadowPausedAsyncTask.overrideExecutor(workers::add);
        rows.smoothScrollListHorizontallyTo(target + 1001);
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Paused before its scroll worker runs.
        rows.onPause();
        workers.get(0).run();
        Host.idle(300);
        // The offset is unchanged, so a worker run after the pause does not scroll.
        assertEquals(target, AdaptedHorizontalVariableListView.CURRENT_X);

        // a vertical drag on a list of its own: the list takes each move and the lift once, not once more from the dispatcher
        int[] handedAgain = {0};
        // Counts every event other than the press that reaches onTouchEvent.
        VerticalHostListView list = new VerticalHostListView(Host.current()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                handedAgain[0] += event.getAction() == MotionEvent.ACTION_DOWN ? 0 : 1;
                return super.onTouchEvent(event);
            }
        };
        ((ViewGroup) Host.current().findViewById(android.R.id.content)).addView(list);
        Host.idle(100);
        Host.touch(list, 20, 200, 20, 40);
        // Zero means the moves and the lift of the drag are handled before onTouchEvent and are
        // not passed to it as well.
        assertEquals(0, handedAgain[0]);
    }

    /** Two rows swapped in a list scrolled down: the rows showing them are the ones moved; an item swapped with itself stays once. */
    @Test
    public void swappedRowsAreTheOnesShowingTheItems() throws Exception {
        // Started only to provide an activity and a content view for the list.
        Host.start(mGateway.getBaseUrl());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add("item " + i);
        }
        SwapListViewAdapter<String> adapter = new SwapListViewAdapter<String>(Host.current(), android.R.layout.simple_list_item_1, items) { };
        ListView list = new ListView(Host.current());
        list.setAdapter(adapter);
        ((ViewGroup) Host.current().findViewById(android.R.id.content)).addView(list);
        // With item 10 at the top, positions 12 and 14 sit at child indices 2 and 4, so the views
        // handed to the listener must be found by position minus the first visible one.
        list.setSelection(10);
        Host.idle(100);
        List<String> swapped = new ArrayList<>();
        adapter.swapItemsWithAnimation(12, 14, list, new SwapListViewAdapter.SwapListViewAdapterListener() {
            public void beforeViewsSwaped(View first, View second) { swapped.add(((TextView) first).getText() + ", " + ((TextView) second).getText()); }
            public void onSwapAnimationEnd(View first, View second) { }
            public void onSwapElementsEnd() { }
        });
        // The views given are the ones showing items 12 and 14, read before the swap.
        assertEquals("[item 12, item 14]", swapped.toString());

        // Swapping item 25 with itself while off screen and with no listener must keep all 30
        // items, with item 26 still at position 26.
        adapter.swapItemsWithAnimation(25, 25, list, null); // off the screen
        assertEquals(30, adapter.getCount());
        assertEquals("item 26", adapter.getItem(26));
    }

    /** The rule behind a tap: recordings within five minutes of it (cut to them), badges within its ten minutes. */
    @Test
    public void eventsAreMatchedInTheFiveMinuteWindow() throws Exception {
        // Gson's fromJson(String) reads leniently, so the single-quoted keys and strings parse.
        GetTimelineBody body = new Gson().fromJson("{'recording': [['2024-05-02T09:00:00', '2024-05-02T10:01:59'],"
                + " ['2024-05-02T10:04:00', '2024-05-02T11:00:00']], 'alarm': [['2024-05-02T10:00:30', '2024-05-02T10:01:00'],"
                + " ['2024-05-02T10:13:00', '2024-05-02T10:14:00']]}", GetTimelineBody.class);
        Timeline timeline = new Timeline("2024-05-02T00:00:00", "2024-05-02T23:59:59", body);
        timeline.setDeviceIentification(new DeviceIdentification(1, "hvr-100"));
        HashMap<DeviceIdentification, Timeline> timelines = new HashMap<>();
        timelines.put(timeline.getDeviceIentification(), timeline);
        Calendar tapped = Calendar.getInstance();
        // Tapped at 10:07, the recording window is 10:02 to 10:12: the first recording ends at
        // 10:01:59 and is left out, and the second is cut to 10:04 to 10:12. The alarm at 10:00:30
        // falls in the ten-minute frame holding 10:07; the one at 10:13 does not.
        tapped.set(2024, Calendar.MAY, 2, 10, 7, 0);

        TimeLineEventsManager manager = new TimeLineEventsManager();
        assertEquals("[RECORDING 10:04:00-10:12:00, ALARM 10:00:30-10:01:00]", found(manager, timelines, tapped));
        // the same manager asked again, at 10:14: that frame's events alone
        tapped.set(Calendar.MINUTE, 14);
        assertEquals("[RECORDING 10:09:00-10:19:00, ALARM 10:13:00-10:14:00]", found(manager, timelines, tapped));
    }

    private static String found(TimeLineEventsManager manager, HashMap<DeviceIdentification, Timeline> timelines, Calendar tapped) {
        List<String> found = new ArrayList<>();
        // The camera's HVR id and number match the DeviceIdentification key under which the
        // timeline was stored.
        for (PlaybackEventInfo event : manager.getCameraTimeLineEvents(timelines, new Camera("hvr-100", "Entrance", 1, true), tapped)) {
            found.add(event.getEventType() + " " + event.getQueryDisplayStartTime() + "-" + event.getQueryDisplayEndTime());
        }
        return found.toString();
    }
}
