/*
 * Compares epoch-millisecond timestamps by local calendar day, using the default time zone's
 * offset at each instant.
 */
package com.zensalix.supermaxadventure.helpers;

import java.util.TimeZone;

public final class DateUtils {
	public static final class Unit {
		public static final int DAY = 1;
	}

	public static long savedTime; 
	/**
	 * True only when the two times are less than 24 hours apart and fall on the same local day
	 * index.
	 */
	public static boolean isSameDay(long t1, long t2) {
		long deltaTime = t1 - t2;
		return (deltaTime < 24*60*60*1000L
				&& deltaTime > -24*60*60*1000L
				&& toDayIndex(t1) == toDayIndex(t2));
	}

	/**
	 * Shifts to local time, then integer-divides by milliseconds per day; for example, 82800000
	 * (23:00 UTC) with offset 3600000 gives day 1.
	 */
	public static long toDayIndex(long time) {
		TimeZone tz = TimeZone.getDefault();
		long localTime = time + tz.getOffset(time);

		return localTime / 1000 / 60 / 60 / 24;
	}
	
	public static long getSavedTime() {
		// Any value that is not positive, including the default 0, is reported as -1.
		return savedTime>0? savedTime:-1;
	}
}
