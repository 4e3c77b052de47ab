// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.common.protocol;

/**
 * Kinds of business data a message carries; a packet's business data type holds one flag for
 * each, 1 shifted left by the ordinal.
 */
public enum BusinessDataEnum {
	STAFF_GPS,
	STAFF_LBS_WIFI,
	STAFF_SIGNAL,
	STAFF_BATTERY,
	STAFF_STEPS,
	STAFF_CLOCK,
	STAFF_SOS,
	STAFF_PRESSURE,
	STAFF_HEART_RATE,
	STAFF_VERSION,
	STAFF_MULTI_MEDIA_DATA,
	STAFF_WEATHER_ASK
}
