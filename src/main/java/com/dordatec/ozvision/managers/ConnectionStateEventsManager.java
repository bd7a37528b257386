/*
 * Keeps one shared list of connection-state listeners and notifies each of them, in registration
 * order, when connectivity is lost or restored.
 */
package com.dordatec.ozvision.managers;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides methods for notifying all registered listeners about connection state changes
 */
public class ConnectionStateEventsManager
{
	private static ConnectionStateEventsManager msInstance = null;
	private List<ConnectionStateChangedListener> mListeners;

	private ConnectionStateEventsManager()
	{
		mListeners = new ArrayList<>();
	}

	public static synchronized ConnectionStateEventsManager getInstance()
	{
		if (msInstance == null)
		{
			msInstance = new ConnectionStateEventsManager();
		}
		return msInstance;
	}

	public void addEventsListener(ConnectionStateChangedListener connectionStateListener)
	{
		// The contains check stores a listener that is registered twice only once, so it receives
		// each event once.
		if (!mListeners.contains(connectionStateListener))
		{
			mListeners.add(connectionStateListener);
		}
	}

	public void removeEventsListener(ConnectionStateChangedListener connectionStateListener)
	{
		if (mListeners.contains(connectionStateListener))
		{
			mListeners.remove(connectionStateListener);
		}
	}

	public void broadcastConnectionLostEvent()
	{
		// Callbacks must not add or remove listeners, because the ArrayList iterator would then
		// throw ConcurrentModificationException.
		for (ConnectionStateChangedListener listener : mListeners)
		{
			listener.connectivityLost();
		}
	}

	public void broadcastConnectionRestoredEvent()
	{
		for (ConnectionStateChangedListener listener : mListeners)
		{
			listener.connectivityRestored();
		}
	}

	public interface ConnectionStateChangedListener
	{
		void connectivityLost();

		void connectivityRestored();
	}
}
