/*
 * Keeps static counts of live network, render and decode threads. StreamManager's worker loops add
 * one on start and remove one on exit, and print logs all three. Every method is static
 * synchronized, so updates from different threads do not interleave.
 */
package com.lorvivio.ffmpegsample;

import android.util.Log;

public class ThreadCounter {
	
	private static int networkThreadCount = 0;
	private static int renderThreadCount = 0;
	private static int decodeThreadCount = 0;
	
	public static synchronized void addNetworkThread() {
		networkThreadCount++;
	}
	
	public static synchronized void addRenderThread() {
		renderThreadCount++;
	}
	
	public static synchronized void addDecodeThread() {
		decodeThreadCount++;
	}
	
	public static synchronized void removeNetworkThread() {
		networkThreadCount--;
	}
	
	public static synchronized void removeRenderThread() {
		renderThreadCount--;
	}
	
	public static synchronized void removeDecodeThread() {
		decodeThreadCount--;
	}
	
	public static synchronized void print() {
		Log.i("ffmpegsample", "thread count: render " + renderThreadCount
				+ " decode " + decodeThreadCount
				+ " network " + networkThreadCount
				);
	}
}
