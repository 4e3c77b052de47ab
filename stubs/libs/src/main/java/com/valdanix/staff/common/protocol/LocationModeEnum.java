// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.staff.common.protocol;

/** How a position was found; the ordinal is what a packet sends. */
public enum LocationModeEnum {
	GPS,
	WIFI_STATION
}
