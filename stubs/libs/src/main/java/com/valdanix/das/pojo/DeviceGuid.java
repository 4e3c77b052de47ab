// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.das.pojo;

/** The cloud's own device identity, the other end of every device message. */
public class DeviceGuid {

	private static final String CLOUD_TYPE = "CLOUD";
	private static final String CLOUD_NUM = "0";

	public static String getCloudType() {
		return CLOUD_TYPE;
	}

	public static String getCloudNum() {
		return CLOUD_NUM;
	}
}
