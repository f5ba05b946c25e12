/*
 * Stand-in for the Hikvision play library's Player (PlayM4), written for this project. It
 * decodes and shows nothing: it hands out play ports and answers success for any port it handed
 * out and has not freed, failure for any other (getLastError then gives 2, this stand-in's
 * "no such port").
 */
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.util.HashSet;
import java.util.Set;

public class Player {
	private static final int PLAYM4_NOERROR = 0;
	private static final int PLAYM4_PORT_ERROR = 2;
	private static final int MAX_PORT = 32;

	private static final Player sInstance = new Player();

	private final Set<Integer> mPorts = new HashSet<Integer>();

	private Player() {
	}

	public static Player getInstance() {
		return sInstance;
	}

	/** A free play port, or -1 when all are taken. */
	public synchronized int getPort() {
		for (int port = 0; port < MAX_PORT; port++) {
			if (mPorts.add(port)) {
				return port;
			}
		}
		return -1;
	}

	public synchronized boolean freePort(int port) {
		return mPorts.remove(port);
	}

	public synchronized int getLastError(int port) {
		return mPorts.contains(port) ? PLAYM4_NOERROR : PLAYM4_PORT_ERROR;
	}

	public synchronized boolean setStreamOpenMode(int port, int mode) {
		return mPorts.contains(port);
	}

	public synchronized boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
		return mPorts.contains(port);
	}

	public synchronized boolean closeStream(int port) {
		return mPorts.contains(port);
	}

	public synchronized boolean play(int port, SurfaceHolder holder) {
		return mPorts.contains(port);
	}

	public synchronized boolean stop(int port) {
		return mPorts.contains(port);
	}

	public synchronized boolean inputData(int port, byte[] data, int size) {
		return mPorts.contains(port);
	}

	public synchronized boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
		return mPorts.contains(port);
	}
}
