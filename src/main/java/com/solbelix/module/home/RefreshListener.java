package com.solbelix.module.home;

/**
 * Called by RefreshTask, on its worker thread, once the header has reached the refreshing state.
 */
public interface RefreshListener {
	void onRefresh();
}
