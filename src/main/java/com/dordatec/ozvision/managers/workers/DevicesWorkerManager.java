package com.dordatec.ozvision.managers.workers;

import java.util.ArrayList;

/**
 * This class is responsible for managing, controlling and cancel all the old workers
 * that are working at the same time.<br>
 * This manager helps to dismiss all the previous requests and execute only the last one.<br>
  *
 */
public class DevicesWorkerManager {

	private ArrayList<GetTimelineForDevicesWorker> mWorkers;

	public DevicesWorkerManager() {
		mWorkers = new ArrayList<GetTimelineForDevicesWorker>();
	}

	/**
	 * This method will add the new worker to the list of the workers & cancel all the previous workers<br>
	 * After that it will invoke the "execute()" method of the new worker
	 * 
	 * @param newWorker
	 *            the new worker that we want to execute
	 */
	public void addWorker(GetTimelineForDevicesWorker newWorker) {
		// Old workers are cancelled before the new one starts, so only the newest worker's
		// requests stay active.
		cancelOldWorkers();
		mWorkers.add(newWorker);
		newWorker.execute();
	}

	/**
	 * This method will be used to cancel all the dispatched requests of all the workers.
	 */
	public void cancelOldWorkers() {
		// Cancelling only stops each worker's dispatched requests. Workers that already finished
		// are harmless to cancel again.
		for (GetTimelineForDevicesWorker worker : mWorkers) {
			worker.cancelOnAirExecution();
		}
		mWorkers.clear();
	}

}
