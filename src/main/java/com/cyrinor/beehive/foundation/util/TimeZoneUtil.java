package com.cyrinor.beehive.foundation.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.TimeZone;

/**
 * This class is for extended time zone handling. It provides additional parsing and validation
 * methods and a method to get all available <code>TimeZone</code>s at once.
 * 
 * @see TimeZone
 */
public final class TimeZoneUtil {

	/**
	 * List of all available time zone ids.
	 */
	private static final Collection<String> availableTimeZoneIDs = Arrays.asList(TimeZone
			.getAvailableIDs());

	/**
	 * List of all available time zones.
	 */
	private static Collection<TimeZone> availableTimeZones = new ArrayList<TimeZone>();

	static {
		for (String timeZoneID : TimeZone.getAvailableIDs()) {
			availableTimeZones.add(TimeZone.getTimeZone(timeZoneID));
		}
	}

	/**
	 * private constructor
	 */
	private TimeZoneUtil() {
		// not to be instantiated
	}

	/**
	 * Checks, if the given time zone id is present in the server environment. This is a wrapper
	 * method for the <code>TimeZone.getAvailableIDs()</code> method to provide more performant
	 * access to all available time zone ids.
	 * 
	 * @param timeZoneID
	 *            the time zone id to validate
	 * @return <code>true</code> if the given time zone id is available; <code>false</code> if no
	 *         time zone matching the given id is available
	 * @see TimeZone
	 */
	public static boolean isValidTimeZoneID(String timeZoneID) {
		// Exact, case-sensitive lookup; null simply returns false.
		return availableTimeZoneIDs.contains(timeZoneID);
	}

	/**
	 * 
	 * Parses the complete given text to create a valid <code>TimeZone</code> instance. If the
	 * parsing isn't possible this method will throw an
	 * <code>IllegalArgumentException</code>.
	 * 
	 * @param timeZoneID
	 *            the ID indicating the <code>TimeZone</code> instance to create
	 * @return <code>TimeZone</code> instance created from the given text
	 * @throws IllegalArgumentException
	 *             if the given time zone id is not available
	 * @see TimeZone
	 */
	public static TimeZone parseTimeZone(String timeZoneID) {
		// TimeZone.getTimeZone falls back to GMT for unknown IDs, so validating first is what
		// makes a bad ID throw instead of silently becoming GMT.
		if (!isValidTimeZoneID(timeZoneID)) {
			throw new IllegalArgumentException("There is no time zone with id '" + timeZoneID
					+ "' available!");
		}

		return TimeZone.getTimeZone(timeZoneID);
	}
	
	/**
	 * Returns all available <code>TimeZone</code>s at once. The returned list is not 
	 * the internally used instance, but a copy of it to provide safe access to that list.
	 * 
	 * @return a copy of all available <code>TimeZone</code>s
	 * @see TimeZone
	 */
	public static Collection<TimeZone> getTimeZones() {
		// Only the list is copied; the TimeZone objects inside are shared with the cache.
		return new ArrayList<TimeZone>(availableTimeZones);
	}
}
