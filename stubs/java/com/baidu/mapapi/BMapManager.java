package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's engine manager (com.baidu.mapapi). The map is not rendered here, so
 * there is no engine to start: init answers true and the rest does nothing.
 */
public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}
}
