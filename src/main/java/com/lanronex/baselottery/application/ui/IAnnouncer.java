package com.lanronex.baselottery.application.ui;

/**
 * Announcer's interface
 * Used to be notified after an announcement has been read
 */
public interface IAnnouncer {
	/**
	 * Function called after an announcement has been read
	 * @param  id
	 * ID of announcement that has been read
	 * 
	 * @return void
	 */
	public void finishedRead(int id);
}
