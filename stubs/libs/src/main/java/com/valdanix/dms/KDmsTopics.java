// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.dms;

public class KDmsTopics {

	/** The Kafka topic that device messages of this type are thrown up to. */
	public static String getTopicByDeviceType(String deviceType) {
		return "dms_" + deviceType;
	}
}
