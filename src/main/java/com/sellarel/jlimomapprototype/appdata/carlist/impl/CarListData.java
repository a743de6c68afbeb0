/*
 * Keeps car entries in the order they were added. It can drop entries whose GPS time trails the
 * newest entry by too much, and it hands out filtered copies of the list.
 */
package com.sellarel.jlimomapprototype.appdata.carlist.impl;

import java.util.Iterator;
import java.util.LinkedList;

class CarListData {
	public static final String TAG = CarListData.class.getName();

	// order is important
	private LinkedList<CarListEntry> entryList = new LinkedList<CarListEntry>();

	public synchronized void addEntry(CarListEntry entry) {
		entryList.addLast(entry);
	}

	public CarListEntry getLastEntry() {
		return entryList.peekLast();
	}

	public void clearData() {
		if (entryList != null) {
			entryList.clear();
		}
	}

	/**
	 * Measures against the last entry's GPS time and removes from the front until it meets an
	 * entry within maxAliveMillis. This relies on entries being added in rising GPS time. Example:
	 * last entry at 100 s, limit 60 s: entries at 20 s and 35 s are removed, and the scan stops at
	 * 45 s.
	 */
	public void removeOldEntries(long maxAliveMillis) {
		CarListEntry lastEntry = getLastEntry();
		if (lastEntry != null) {
			long lastTime = lastEntry.getCarInfo().getGpsDtm().getTime();
			Iterator<CarListEntry> it = this.entryList.iterator();
			for (boolean up = true; up && it.hasNext();) {
				CarListEntry next = it.next();
				long recordTime = next.getCarInfo().getGpsDtm().getTime();
				if (lastTime - recordTime > maxAliveMillis) {
					it.remove();
				} else {
					up = false; // may stop iteration
				}
			}
		}
	}

	/**
	 * Returns a new list, so changing it leaves the stored entries and their order untouched.
	 */
	public LinkedList<CarListEntry> getEntryList(boolean skipMarked) {
		LinkedList<CarListEntry> result = new LinkedList<CarListEntry>();
		if (entryList != null) {
			for (CarListEntry entry : entryList) {
				if (skipMarked && entry.isMarked()) {
					continue;
				}
				result.add(entry);
			}
		}
		return result;
	}
}
