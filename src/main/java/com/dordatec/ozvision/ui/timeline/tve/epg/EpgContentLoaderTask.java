package com.dordatec.ozvision.ui.timeline.tve.epg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.DeviceIdentification;
import com.dordatec.ozvision.model.Hvr;
import com.dordatec.ozvision.model.Timeline;
import com.dordatec.ozvision.serverimpl.model.PlaybackableObject;
import com.dordatec.ozvision.ui.timeline.tve.epg.adapters.ChannelListAdapter;
import com.dordatec.ozvision.ui.timeline.tve.epg.adapters.VerticalListAdapter;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.ChannelEpgUiModel;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.EventModel;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.HorizontalItemUIModel;
import com.dordatec.ozvision.ui.timeline.tve.epg.models.TimelineSectionEpgUiModel;
import com.dordatec.ozvision.ui.timeline.tve.fragments.EPGFragment;
import com.dordatec.ozvision.ui.timeline.utils.list.adapters.CustomSingleTypeListAdapter;
import com.dordatec.ozvision.ui.timeline.utils.list.adapters.CustomSingleTypeListItemHolder;
import com.dordatec.ozvision.utils.ISO8601;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Async task that loads time line data
 */
public class EpgContentLoaderTask extends AsyncTask<Void, Void, ArrayList<ListAdapter>> {

	/**
	 * Tag used for every log line written by this task.
	 */
	private static final String LOG_TAG = EpgContentLoaderTask.class.getSimpleName();

	/**
	 * Pattern for hour and minute labels; it is not used inside this class.
	 */
	public static final String DATE_FORMAT_TEMPLATE_HH_mm = "HH:mm";

	// params
	private HashMap<DeviceIdentification, Timeline> mTimeLines;
	private Context mContext;
	private EPGFragment mEpgFragment;
	private boolean mFinishedLoading;
	private VerticalListAdapter.OnTimeLineEventClickListener mOnTimeLineEventClickListener;

	public void setTimeLines(HashMap<DeviceIdentification, Timeline> timeLines) {
		this.mTimeLines = timeLines;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * The fragment must already know its one-minute width here, because the width of a 10 minute
	 * slot is fixed once at construction and never updated.
	 */
	public EpgContentLoaderTask(EPGFragment epgFragment) {
		this.mEpgFragment = epgFragment;
		this.WIDTH_OF_10_MINUTES = this.mEpgFragment.getTimeLineOneMinuteWidth() * 10;
		Log.d(LOG_TAG, "in c'tor");
	}

	/**
	 * Width of one 10 minute slot in the events rows. For example, a one-minute width of 3 gives
	 * 30, and a full day is 144 such slots.
	 */
	private final int WIDTH_OF_10_MINUTES;

	@Override
	protected ArrayList<ListAdapter> doInBackground(Void... params) {
		
        Log.d(LOG_TAG, "in doInBackground");
		
		ArrayList<ChannelEpgUiModel> channelsList = new ArrayList<>();
		ArrayList<ArrayList<EventModel>> eventsList = new ArrayList<>();

		// Must run before any row is built, because createChannel and the hour strip read the
		// total hours and the start hour that it sets.
		calculateTimeLineHours();

		ArrayList<Hvr> hvrs = DevicesManager.getInstance().getHvrs();

		for (Hvr hvr : hvrs) {
			// add stub channel as first channel in the HVR channels
			channelsList.add(createChannel(1, null));
			// add stub events for this channel
			eventsList.add(createDayEvents(null));
			// loop through the HVR channels
			for (Camera camera : hvr.getCamerasList()) {
				// Each camera adds one channel row and one events row at the same index, so both
				// lists stay the same length and line up row by row.
				channelsList.add(createChannel(1, camera));
				eventsList.add(createDayEvents(camera));
			}
		}

		// The order added here is the order onPostExecute reads them back by index.
		ArrayList<ListAdapter> retObject = new ArrayList<>();
		retObject.add(createVerticalListViewAdapter(channelsList, eventsList));
		retObject.add(new ChannelListAdapter(this.mEpgFragment.getInflater(), this.mContext));
		retObject.add(createTimelinelListAdapter(this.mEpgFragment.getEpgTotalHours()));
		return retObject;
	}
	
	/* Create events per day with stubs if necessary */
	private ArrayList<EventModel> createDayEvents(Camera camera) {
		// Returns the events row for one channel. A null camera gets a single all-day stub. If no
		// timelines have been set, the list stays empty for a real camera.
		ArrayList<EventModel> dayEvents = new ArrayList<>();
		// Used only as a null check that some timeline start date parsed. The events keep their
		// own times.
		Calendar calendar = getStartOfTheSelectedDay();
		if(camera == null){
			/* Stub channel for the blank screen events */
			dayEvents.add(createAllDayStubModel());
		}else{/* Non stub channel, so read the events data */
			try {
				if (mTimeLines != null) {
					if (calendar != null) {
						// Every timeline whose device matches the camera adds to the same list, so
						// one camera can collect events from several timelines.
						for (Timeline timeLine : mTimeLines.values()) {
							/* Check if this time line match the current channel */
							if (timeLine.getDeviceIentification().doesMachesCamera(camera)) {
								/* Add guard tour */
								addEvents(dayEvents, timeLine.getGuardTours(), EventModel.EventTypes.GuardTour);
								/* Add Alarms */
								addEvents(dayEvents, timeLine.getAlarms(), EventModel.EventTypes.Alarm);
							}
						}
						/* Add stub models */
						// The events are replaced by the sorted list with the gaps filled, so the
						// widths sum to about one full day.
						dayEvents = getDayEventsWithStubs(dayEvents);
					} else {
						/* Adding Stub for non existing events */
						dayEvents.add(createAllDayStubModel());
					}
				}
			} catch (Exception e) {
				// On any failure, any partly built row is dropped and replaced by one blank day,
				// so the row still spans the full width.
				Log.e(LOG_TAG, "failed creating day events , reason : " + e.getMessage());
				e.printStackTrace();
				dayEvents.clear();
				dayEvents.add(createAllDayStubModel());
			}
			// The total width is computed only for the debug log below.
			int width = 0;
			for (EventModel eventModel : dayEvents) {
				width += eventModel.getWidth();
			}/* for cycle ends */
			Log.d(LOG_TAG, "all day width : " + width);
		}/* check for non stub chaneel ends */
		return dayEvents;
	}

	/* Create a blank screen 24 hours view events */
	private EventModel createAllDayStubModel() {
		// Builds a stub covering the whole of today. Example: from 00:00 to 23:59, createStubModel
		// counts 142 slots, and the two slots added here bring it to 144, one full day.
		EventModel stubEventModel;
		Calendar startDay = Calendar.getInstance();
		startDay.set(Calendar.HOUR_OF_DAY, 0);
		startDay.set(Calendar.MINUTE, 0);
		Calendar endDay = Calendar.getInstance();
		endDay.set(Calendar.HOUR_OF_DAY, 23);
		endDay.set(Calendar.MINUTE, 59);
		stubEventModel = createStubModel(startDay, endDay);

		// Adds back the two slots that createStubModel drops at the ends.
		stubEventModel.setWidth(stubEventModel.getWidth() + WIDTH_OF_10_MINUTES * 2);
		return stubEventModel;
	}

	/* Creating stubs */
	private EventModel createStubModel(final Calendar start, final Calendar end) {
		// Returns a stub whose width is the number of 10 minute slots strictly between the slot
		// that holds start and the slot that holds end. Both ends are rounded down to a slot, then
		// the end is moved back one more slot. Example: 10:00 to 10:30 gives 10:00 and 10:10, so
		// the width is 2 slots. Equal or reversed times give 0.
		EventModel stub = new EventModel();

		// Works on copies, so the callers' calendars are left untouched.
		Calendar startCopy = Calendar.getInstance();
		startCopy.setTimeInMillis(start.getTimeInMillis());
		startCopy.set(Calendar.MILLISECOND, 0);
		startCopy.set(Calendar.SECOND, 0);

		Calendar endCopy = Calendar.getInstance();
		endCopy.setTimeInMillis(end.getTimeInMillis());
		endCopy.set(Calendar.MILLISECOND, 0);
		endCopy.set(Calendar.SECOND, 0);

		/* Rounding to prev 10 minutes */
		while (startCopy.get(Calendar.MINUTE) % 10 != 0) {
			startCopy.add(Calendar.MINUTE, -1);
		}
		while (endCopy.get(Calendar.MINUTE) % 10 != 0) {
			endCopy.add(Calendar.MINUTE, -1);
		}
		// Excludes the slot of the end time, since that slot is drawn by the event that follows.
		endCopy.add(Calendar.MINUTE, -10);

		int width = 0;
		while (startCopy.before(endCopy)) {
			width += WIDTH_OF_10_MINUTES;
			startCopy.add(Calendar.MINUTE, 10);
		}
		stub.setWidth(width);

		return stub;
	}
	
	/**
	 * Expects the events sorted by start time, one model per 10 minute slot, each holding at least
	 * one event. It puts stubs between them, and before and after them. Example: a single event at
	 * 01:00 gets a leading stub of 5 slots plus 1, which covers 00:00 to 00:50. A full day of
	 * models is returned unchanged.
	 */
	private ArrayList<EventModel> getDayEventsWithStubs(ArrayList<EventModel> dayEvents) throws ParseException {
		ArrayList<EventModel> dayEventsWithStubs = new ArrayList<>();
		/* Fill the gaps between events with stubs, unless every 10 minutes slot of the day is taken */
		Calendar currentEventTime = Calendar.getInstance();
		Calendar lastEventTime = null;
		Calendar endOfDay = Calendar.getInstance();
		Calendar startOfDay = Calendar.getInstance();
		if (dayEvents.size() < 144) {/* 144 => 24hrs * 6 events each hour */
			for (int i = 0; i < dayEvents.size(); i++) {
				/* If this is the first(prev)-event in the day(24-hour period) check for stub in the beginning of the period */
				if (lastEventTime == null) {
					/* ... check from the beginning of the day to this event */
					lastEventTime = Calendar.getInstance();
					// The first event of a model decides where that model sits.
					lastEventTime.setTimeInMillis(dayEvents.get(i).getEvents().get(0).getStartTimeMilis());
					currentEventTime.setTimeInMillis(lastEventTime.getTimeInMillis());
					/* Initializing endOfDay to 23:59 */
					endOfDay.setTimeInMillis(lastEventTime.getTimeInMillis());
					endOfDay.set(Calendar.HOUR_OF_DAY, 23);
					endOfDay.set(Calendar.MINUTE, 59);
					/* Initializing startOfDay to 00:00 */
					startOfDay.setTimeInMillis(lastEventTime.getTimeInMillis());
					startOfDay.set(Calendar.HOUR_OF_DAY, 0);
					startOfDay.set(Calendar.MINUTE, 0);

					/* Create blank screen stub */
					EventModel eventModel = createStubModel(startOfDay, lastEventTime);
					/* Increase width by predetermine size of 10 minutes */
					if (lastEventTime.get(Calendar.HOUR_OF_DAY) > 0 || lastEventTime.get(Calendar.MINUTE) >= 10) {
						// createStubModel leaves out the slot of its start time, 00:00, so that slot is
						// added back whenever the first event is not in it.
						eventModel.setWidth(eventModel.getWidth() + WIDTH_OF_10_MINUTES);
						dayEventsWithStubs.add(eventModel);
					}
				} else {
					/* ... check from the previous event to this event */
					currentEventTime.setTimeInMillis(dayEvents.get(i).getEvents().get(0).getStartTimeMilis());
					// Both calendars hold the start of an event, so the stub covers only the empty
					// slots between the two event slots.
					EventModel eventModel = createStubModel(lastEventTime, currentEventTime);
					if (eventModel.getWidth() > 0) {
						dayEventsWithStubs.add(eventModel);
					}
				}
				// From here on, lastEventTime holds the start of the event that was just added.
				lastEventTime.setTimeInMillis(currentEventTime.getTimeInMillis());

				dayEventsWithStubs.add(dayEvents.get(i));
			}/* for cycle ends */

			/* Checking if this is the first item in the day - then no stub was added at the beginning of the day */
			int addedWidth = 0;
			/* If no events were added... add stub for entire day as last item */
			if (lastEventTime == null) {
				/* Create stub from beginning of the day until the end of the day */
				endOfDay.set(Calendar.HOUR_OF_DAY, 23);
				// This branch runs only when the list is empty. It then builds a full-day stub in
				// the same way as createAllDayStubModel.
				endOfDay.set(Calendar.MINUTE, 59);
				lastEventTime = Calendar.getInstance();
				lastEventTime.set(Calendar.HOUR_OF_DAY, 0);
				lastEventTime.set(Calendar.MINUTE, 0);
				/* Add 2 addition 10 minutes to cover beginning/end items  */
				addedWidth = WIDTH_OF_10_MINUTES * 2;
			} else if (lastEventTime.get(Calendar.HOUR_OF_DAY) < 23 || lastEventTime.get(Calendar.MINUTE) < 50) {
				/* Add 1 addition 10 minutes to cover end item  */
				addedWidth = WIDTH_OF_10_MINUTES;
			}
			// The last stub runs from the last event's slot to 23:59. The added width makes up for
			// the 23:50 slot that createStubModel leaves out, unless the last event is in it.
			EventModel eventModel = createStubModel(lastEventTime, endOfDay);
			eventModel.setWidth(eventModel.getWidth() + addedWidth);
			if (eventModel.getWidth() > 0) {
				dayEventsWithStubs.add(eventModel);
			}
		} else {
			// With 144 or more models every slot is already taken, so no stubs are added.
			dayEventsWithStubs = dayEvents;
		}
		return dayEventsWithStubs;
	}

	/* add list of playable object that belong to the same event type */
	private void addEvents(ArrayList<EventModel> dayEvents, ArrayList<PlaybackableObject> events, EventModel.EventTypes eventType) throws ParseException {
		// Adds each object in turn. The list stays sorted by slot after each one.
		for (PlaybackableObject event : events) {
			addEvent(dayEvents, event, eventType);
		}
	}

	/* Add a single event to the events data structure */
	private void addEvent(ArrayList<EventModel> dayEvents, final PlaybackableObject event, final EventModel.EventTypes eventType) throws ParseException {
		// Events in the same hour and the same 10 minute slot share one EventModel. Otherwise a
		// new one-slot model is inserted in sorted order.
		boolean isEventAddedToExistingEventModel = false;
		Calendar eventTime = Calendar.getInstance();

		eventTime.setTimeInMillis(event.getStartTimeMilis());

		/* New event model */
		EventModel newEventModel = new EventModel();
		newEventModel.setWidth(WIDTH_OF_10_MINUTES);
		/* Find the right location for the event */
		Calendar currentEventTime = Calendar.getInstance();
		// Walks backward from the latest model and stops at the first one from an earlier hour,
		// since the list is sorted.
		for (int i = dayEvents.size() - 1; i >= 0; i--) {
			/* Current event model */
			final EventModel dayEvent = dayEvents.get(i);
			currentEventTime.setTimeInMillis(dayEvent.getEvents().get(0).getStartTimeMilis());
			if (eventTime.get(Calendar.HOUR_OF_DAY) > currentEventTime.get(Calendar.HOUR_OF_DAY)) {
				/* This event occurs in a later hour than the current model */
				break;
			} else if (eventTime.get(Calendar.HOUR_OF_DAY) == currentEventTime.get(Calendar.HOUR_OF_DAY)) {
				/* Same hour, join the current model if in the same 10 minutes interval */
				if (isInSame10MinutesInterval(eventTime, currentEventTime)) {
					// isInSame10MinutesInterval moves eventTime and currentEventTime back to the
					// start of their slots. This does not affect later passes, because
					// currentEventTime is reset each time and eventTime is not used again.
					dayEvent.addEvent(event, eventType);
					isEventAddedToExistingEventModel = true;
					break;
				}
			}
		}/* for cycle ends */
		if (!isEventAddedToExistingEventModel) {
			newEventModel.addEvent(event, eventType);
			/* add a new model to the day events */
			addToSortedDayEvents(dayEvents, newEventModel);
		}
	}

	/* Add a single event to a sorted day events data structure */
	private void addToSortedDayEvents(ArrayList<EventModel> dayEvents, EventModel newEventModel) throws ParseException {
		// Inserts the new model after the last existing model that starts strictly earlier. If it
		// starts at the same time or earlier than all of them, it goes to the front.
		Calendar existingEventDate;
		Calendar newEventDate;
		boolean isEventInserted = false;
		for (int i = dayEvents.size() - 1; i >= 0; i--) {
			/* Create a date for the existing event */
			existingEventDate = Calendar.getInstance();
			existingEventDate.setTimeInMillis(dayEvents.get(i).getEvents().get(0).getStartTimeMilis());
			/* Create a date for the new event */
			newEventDate = Calendar.getInstance();
			newEventDate.setTimeInMillis(newEventModel.getEvents().get(0).getStartTimeMilis());
			if (newEventDate.after(existingEventDate)) {
				dayEvents.add(i + 1, newEventModel);
				isEventInserted = true;
				break;
			} 
		}
		
		if (!isEventInserted) {
			dayEvents.add(0, newEventModel);
		}
	}
	
	/* Determine if two times occur in the same 10-minutes interval */
	private boolean isInSame10MinutesInterval(Calendar eventTime, Calendar currentEventTime) {
		// The hour is compared as well as the minute, so 10:05 and 11:05 count as different slots.
		return eventTime.get(Calendar.HOUR_OF_DAY) == currentEventTime.get(Calendar.HOUR_OF_DAY)
				&& roundToPrev10MinutesInterval(eventTime) == roundToPrev10MinutesInterval(currentEventTime);
	}

	private int roundToPrev10MinutesInterval(Calendar calendar) {
		// Moves the given calendar back to the start of its 10 minute slot and returns that
		// minute. Example: 10:47 becomes 10:40 and returns 40.
		while (calendar.get(Calendar.MINUTE) % 10 != 0) {
			calendar.add(Calendar.MINUTE, -1);
		}
		return calendar.get(Calendar.MINUTE);
	}
	
	/**
	 * Returns midnight on the start date of the first timeline that parses. It returns null if no
	 * timelines are set or none of them parse. Seconds and milliseconds are not cleared.
	 */
	private Calendar getStartOfTheSelectedDay() {
		Calendar calendar = null;
		// Take the first time line that parses and initialize a calendar from its start date
		if (mTimeLines != null) {
			for (Timeline timeLine : mTimeLines.values()) {
				try {
					calendar = ISO8601.toCalendar(timeLine.getStartDate());
					break;
				} catch (Exception e) {
					Log.e(LOG_TAG, "failed parsing time line");
				}
			}
		}
		if (calendar != null) {
			// Initialize minutes and hours to zero
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
		}
		return calendar;
	}

	/* Return the start of the first event in the list as a calendar */
	private Calendar getCalendarByEvents(ArrayList<PlaybackableObject> events) {
		Calendar calendar = null;
		for (PlaybackableObject alarm : events) {
			try {
				calendar = Calendar.getInstance();
				calendar.setTimeInMillis(alarm.getStartTimeMilis());
				break;
			} catch (Exception e) {
				calendar = null;
			}
		}
		return calendar;
	}

	/**
	 * The EPG always shows one full day starting at hour 0.
	 */
	private void calculateTimeLineHours() {
		mEpgFragment.setEpgTotalHours(24);
		mEpgFragment.setTimelineBeginingHour(0);

	}

	/**
	 * Builds the recordings row for a camera, or the HVR header row when channel is null. The
	 * index value is passed on as given.
	 */
	private ChannelEpgUiModel createChannel(int index, Camera channel) {

		// program items for the channels
		ArrayList<HorizontalItemUIModel> tvProgrammUiEpgModels = new ArrayList<HorizontalItemUIModel>();

		List<TimeRangeSimulator> programsDataList;

		// select which function will be activated according to the type of
		// channel
		if (channel == null) {

			// no programs are registered for this channel
			programsDataList = new ArrayList<TimeRangeSimulator>();
		} else {
			// create the program items data list for the camera
			programsDataList = createTimeRange(channel);
		}

		// minutes of the timeline still to be covered
		int minutesLeft = mEpgFragment.getEpgTotalHours() * 60;

		HorizontalItemUIModel tvProgramm;

		int nextShowDurationInMinutes;

		Calendar timelineStartDate = Calendar.getInstance();
		timelineStartDate.set(Calendar.HOUR_OF_DAY, mEpgFragment.getTimelineBeginingHour());
		timelineStartDate.set(Calendar.MINUTE, 0);
		timelineStartDate.set(Calendar.SECOND, 0);
		timelineStartDate.set(Calendar.MILLISECOND, 0);

		// Assumes the recordings are in start-time order and do not overlap. A gap is turned into
		// a stub that runs until the next start.
		if (programsDataList.size() != 0) {
			// set the offset time from timeline start to show beginning per
			// channel
			int offsetInMinutes = calculateProgramStartOffsetInMinutes(programsDataList);
			// Example: a first recording at 02:30 with start hour 0 gives a leading stub of 150
			// minutes.
			if (offsetInMinutes > 0) {

				tvProgrammUiEpgModels.add(createUiProgrammModel(null, offsetInMinutes, timelineStartDate.getTime(), HorizontalItemUIModel.UiModelType.Stub));
			}
			// remove offset from minutes left
			minutesLeft -= offsetInMinutes;
			/* start with the first program */
			int nextProgrammIndex = 0;
			/* set the program duration and end time of the first program */
			nextShowDurationInMinutes = calculateProgramDuration(programsDataList.get(nextProgrammIndex));
			long endDateOfPreviousProgram = programsDataList.get(nextProgrammIndex).end;

			long startDateOfCurrentProgramm = endDateOfPreviousProgram;
			// With at least one recording this condition is never true, so the first pass always
			// draws the first recording.
			if (programsDataList.size() < 1) {
				startDateOfCurrentProgramm = programsDataList.get(1).start;
			}
			// iterating until all programms are added
			while (true) {

				// scenario - 1: gap between programms, fill it with a stub cell.
				if (startDateOfCurrentProgramm != endDateOfPreviousProgram) {

					// Minutes are truncated, so gaps shorter than a minute add no width.
					int gapDurationInMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(startDateOfCurrentProgramm - endDateOfPreviousProgram);

					HorizontalItemUIModel stubView = createUiProgrammModel(null, gapDurationInMinutes, new Date(startDateOfCurrentProgramm),
							HorizontalItemUIModel.UiModelType.Stub);

					tvProgrammUiEpgModels.add(stubView);
					// remove offset from minutes left
					minutesLeft -= gapDurationInMinutes;
					// Closes the gap, so the next pass draws the recording.
					endDateOfPreviousProgram = startDateOfCurrentProgramm;

					continue;
				}

				// scenario - 2: channel programm.
				// create the item description data object.

				tvProgramm = createUiProgrammModel(programsDataList.get(nextProgrammIndex), nextShowDurationInMinutes, new Date(programsDataList
						.get(nextProgrammIndex).start), HorizontalItemUIModel.UiModelType.Recording);

				tvProgrammUiEpgModels.add(tvProgramm);
				// remove offset from minutes left
				minutesLeft -= nextShowDurationInMinutes;
				endDateOfPreviousProgram = programsDataList.get(nextProgrammIndex).end;
				nextProgrammIndex++;

				// Leaves the loop after the last recording. At this point
				// startDateOfCurrentProgramm still holds the last start that was read.
				if (nextProgrammIndex == programsDataList.size()) {

					break;
				}
				// set the program duration and start time
				nextShowDurationInMinutes = calculateProgramDuration(programsDataList.get(nextProgrammIndex));
				startDateOfCurrentProgramm = programsDataList.get(nextProgrammIndex).start;

 			}// while for program

			// at the end of the loop add a stub for the rest of the day that has no recordings

			if (nextProgrammIndex == programsDataList.size() && minutesLeft > 0) {
				// createStubTvProgramm takes pixels, not minutes, so the width is converted here.
				tvProgrammUiEpgModels.add(createStubTvProgramm(minutesLeft * mEpgFragment.getTimeLineOneMinuteWidth(), new Date(startDateOfCurrentProgramm), HorizontalItemUIModel.UiModelType.Stub));

			}
			/* Get the total width of the row */
			int width = 0;
			// The total width is computed only for the debug log below.
			for (HorizontalItemUIModel uiModel : tvProgrammUiEpgModels) {
				width += uiModel.getWidth();
			}
			Log.d(LOG_TAG, "row width : " + String.valueOf(width));
		} else {

			// empty stub
			
			if(channel == null){
				// The HVR header row fills the whole timeline with one Hvr cell.
				tvProgrammUiEpgModels.add(createUiProgrammModel(null, minutesLeft, timelineStartDate.getTime(), HorizontalItemUIModel.UiModelType.Hvr));
				Log.d(LOG_TAG, "hvr row width : " + String.valueOf(tvProgrammUiEpgModels.get(0).getWidth()));
				
			}else {
				tvProgrammUiEpgModels.add(createUiProgrammModel(null, minutesLeft, timelineStartDate.getTime(), HorizontalItemUIModel.UiModelType.Stub));
				Log.d(LOG_TAG, "stub row width : " + String.valueOf(tvProgrammUiEpgModels.get(0).getWidth()));
			}

		}

		return new ChannelEpgUiModel(index, tvProgrammUiEpgModels);
	}
	
	/**
	 * Collects the start and end of every recording from the timelines that match the camera. If a
	 * failure occurs, the ranges gathered so far are still returned.
	 */
	private List<TimeRangeSimulator> createTimeRange(Camera camera) {
		ArrayList<TimeRangeSimulator> timeRangeList = new ArrayList<>();
		try {
			if (mTimeLines != null) {
				for (Timeline timeLine : mTimeLines.values()) {
					// Check if the time line is tied to the device in the
					// channel
					if (timeLine.getDeviceIentification().doesMachesCamera(camera)) {
						timeLine.logInformation();
						// Initialize all recordings
						ArrayList<PlaybackableObject> recordings = timeLine.getRecordings();
						for (PlaybackableObject recording : recordings) {
							TimeRangeSimulator timeRange = new TimeRangeSimulator();
							timeRange.start = recording.getStartTimeMilis();
							timeRange.end = recording.getEndTimeMilis();
							timeRangeList.add(timeRange);
							Log.d(LOG_TAG, "Start = " + new Date(timeRange.start).toString()
									+ " End = " + new Date(timeRange.end).toString());
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "failed creating time range : " + e.getMessage());
		}

		return timeRangeList;
	}
	
	/**
	 * Minutes from the start hour, on the first recording's own day, to that recording's start.
	 * The value is negative if it starts before the start hour.
	 */
	private int calculateProgramStartOffsetInMinutes(List<TimeRangeSimulator> programsDataList) {
		Date programmStartDate = new Date(programsDataList.get(0).start);
		Calendar dayStartCalendar = Calendar.getInstance();
		dayStartCalendar.setTime(programmStartDate);
		dayStartCalendar.set(Calendar.HOUR_OF_DAY, mEpgFragment.getTimelineBeginingHour());
		dayStartCalendar.set(Calendar.MINUTE, 0);
		dayStartCalendar.set(Calendar.SECOND, 0);
		dayStartCalendar.set(Calendar.MILLISECOND, 0);
		Date dayStartDate = dayStartCalendar.getTime();

		long offsetInSeconds = (programmStartDate.getTime() - dayStartDate.getTime()) / 1000;
		return (int) (offsetInSeconds / 60);
	}

	private int calculateProgramDuration(final TimeRangeSimulator program) {
		// Truncated to whole minutes.
		return (int) TimeUnit.MILLISECONDS.toMinutes(program.end - program.start);
	}

	private HorizontalItemUIModel createUiProgrammModel(final TimeRangeSimulator program, int durationInMinutes, Date startDate,
			HorizontalItemUIModel.UiModelType uiModelType) {

		// calculate the program cell size in pixels in releation to screen
		// size.
		int width = durationInMinutes * mEpgFragment.getTimeLineOneMinuteWidth();

		HorizontalItemUIModel model;
		if (program == null) {
			model = createStubTvProgramm(width, startDate, uiModelType);
		} else {
			
			Calendar startShowTime= Calendar.getInstance();
			Calendar endShowTime= Calendar.getInstance();
			startShowTime.setTime(new Date(program.start));
			endShowTime.setTime(new Date(program.end));

			String title = "Rowan";
			// Recording cells are always of type Recording, whatever uiModelType is passed in.
			model = new HorizontalItemUIModel(title, width, program,
					HorizontalItemUIModel.UiModelType.Recording);
		}

		return model;
	}

	private HorizontalItemUIModel createStubTvProgramm(int width, Date startDate, HorizontalItemUIModel.UiModelType uiModelType) {
		// startDate is not stored in the stub.
		return new HorizontalItemUIModel("STUB", width, null, uiModelType);
	}

	@Override
	protected void onPostExecute(ArrayList<ListAdapter> result) {
		// Runs on the UI thread. The adapters are read by their position in the result.
		super.onPostExecute(result);

		// set adapters for the list views
		this.mEpgFragment.getProgramsHostListView().setAdapter(result.get(0));
		this.mEpgFragment.getChannelNamesList().setAdapter(result.get(1));
		this.mEpgFragment.getTimelineList().setAdapter(result.get(2));
		this.mEpgFragment.getContent().setVisibility(View.VISIBLE);
		// Removes the fling limit on the programs list.
		this.mEpgFragment.getProgramsHostListView().setMaxFlingX(Integer.MAX_VALUE);

		// fade in the content and fade out the overlay
		ObjectAnimator anim = ObjectAnimator.ofFloat(this.mEpgFragment.getContent(), "alpha", 0f, 1f).setDuration(500);
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mEpgFragment.getOverlay().setVisibility(View.GONE);
				// The overlay's alpha is reset to 1 once it is hidden, so it is fully opaque when
				// it is shown again.
				mEpgFragment.getOverlay().animate().alpha(1);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		anim.start();
		ObjectAnimator.ofFloat(this.mEpgFragment.getOverlay(), "alpha",  1f, 0f).setDuration(500).start();

		// Set only after the adapters and animations are in place.
		mFinishedLoading = true;
	}

	private ListAdapter createVerticalListViewAdapter(ArrayList<ChannelEpgUiModel> channelsList, ArrayList<ArrayList<EventModel>> eventsList) {
		// create vertical list view adapter
		VerticalListAdapter verticalListAdapter = new VerticalListAdapter(this.mEpgFragment, channelsList, eventsList);
		// forward time line event clicks to the listener
		verticalListAdapter.setOnTimeLineEventClickListener(mOnTimeLineEventClickListener);
		return verticalListAdapter;
	}

	/**
	 * Builds one cell per hour, starting at the start hour. Each cell is labelled Today, Tomorrow,
	 * or a formatted date.
	 */
	private ArrayAdapter<TimelineSectionEpgUiModel> createTimelinelListAdapter(int totatItems) {

		List<TimelineSectionEpgUiModel> dataList = new ArrayList<TimelineSectionEpgUiModel>();

		Calendar calIncremental = Calendar.getInstance();
		calIncremental.set(Calendar.HOUR_OF_DAY, mEpgFragment.getTimelineBeginingHour());
		calIncremental.set(Calendar.MINUTE, 0);
		calIncremental.set(Calendar.SECOND, 0);
		calIncremental.set(Calendar.MILLISECOND, 0);

		// used to label each hour as today, tomorrow or a date
		Calendar calToday = Calendar.getInstance();
		Calendar calTomorrow = Calendar.getInstance();
		calTomorrow.add(Calendar.DAY_OF_YEAR, 1);
		final SimpleDateFormat sdfDate = new SimpleDateFormat("(EEEE dd/MM)", Locale.getDefault());

		// The calendar advances by 60 minutes before every item except the first, so item i shows
		// the start hour plus i.
		for (int i = 0; i < totatItems; i++) {

			// on the first time we won't increase because we started from
			// beginning of timeline
			int minutesToadd = 0;
			if (i > 0) {
				minutesToadd = 60;
			}

			calIncremental.add(Calendar.MINUTE, minutesToadd);
			String currentDateTimeString = TimeManager.getTimePresentation(calIncremental.getTime(), this.mContext);

			// Only the day of the year is compared, not the year.
			boolean isToday = calIncremental.get(Calendar.DAY_OF_YEAR) == calToday.get(Calendar.DAY_OF_YEAR);
			boolean isTomorrow = calIncremental.get(Calendar.DAY_OF_YEAR) == calTomorrow.get(Calendar.DAY_OF_YEAR);

			String dayPresentation = "Today";
			String tomorrowPresentation  = "Tomorrow";
			dayPresentation = isToday ? dayPresentation : isTomorrow ? tomorrowPresentation : sdfDate.format(calIncremental.getTime());

			dataList.add(new TimelineSectionEpgUiModel(currentDateTimeString, dayPresentation));
		}

		return new CustomSingleTypeListAdapter<TimelineSectionEpgUiModel>(this.mEpgFragment.getActivity(),
				R.layout.timeline_halfhour_item, dataList, new CustomSingleTypeListItemHolder.CustomSingleTypeListItemHolderFactory<TimelineSectionEpgUiModel>() {

					@Override
					public CustomSingleTypeListItemHolder<TimelineSectionEpgUiModel> createNewInstance() {

						return new CustomSingleTypeListItemHolder<TimelineSectionEpgUiModel>() {

							private TextView mtextViewTime;

							@Override
							public void inflateViews(View row) {
								mtextViewTime = (TextView) row.findViewById(R.id.textViewTime);
								// make the item the same height as epg views
								row.setLayoutParams(new AbsListView.LayoutParams(mEpgFragment.getTimeLineHourItemWidth(), EpgContentLoaderTask.this.mEpgFragment
										.getTimelineList().getHeight()));

								// set the inner strip waymarks
								int paddingWidth = mEpgFragment.getTimeLineHourItemWidth() / 6;

								TextView t10 = (TextView) row.findViewById(R.id.t10);
								t10.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
								t10.setPadding(paddingWidth - t10.getMeasuredWidth() / 2, 0, 0, 0);

								TextView t20 = (TextView) row.findViewById(R.id.t20);
								t20.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
								t20.setPadding(paddingWidth * 2 - t20.getMeasuredWidth() / 2, 0, 0, 0);

								TextView t30 = (TextView) row.findViewById(R.id.t30);
								t30.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
								t30.setPadding(paddingWidth * 3 - t30.getMeasuredWidth() / 2, 0, 0, 0);

								TextView t40 = (TextView) row.findViewById(R.id.t40);
								t40.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
								t40.setPadding(paddingWidth * 4 - t40.getMeasuredWidth() / 2, 0, 0, 0);

								TextView t50 = (TextView) row.findViewById(R.id.t50);
								t50.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
								t50.setPadding(paddingWidth * 5 - t50.getMeasuredWidth() / 2, 0, 0, 0);
							}

							@Override
							public void populateWithData(TimelineSectionEpgUiModel dataItem) {
								mtextViewTime.setText(dataItem.getTimeString());
							}
						};
					}
				});
	}

	public boolean isFinishedLoading() {
		return mFinishedLoading;
	}

	public void setOnTimeLineEventClickListener(VerticalListAdapter.OnTimeLineEventClickListener onTimeLineEventClickListener) {
		this.mOnTimeLineEventClickListener = onTimeLineEventClickListener;
	}
	
	/*
	 * start and end of a recording, in millis
	 */
	public class TimeRangeSimulator {
		public long start;
		public long end;

		public TimeRangeSimulator() {
			super();
		}
	}

}
