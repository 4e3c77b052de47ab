// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.das.pojo;

import com.valdanix.das.msg.DeviceMsg;

/** What is published to Kafka, as JSON: one message thrown up to the cloud. */
public class CacheMsgWrap {
	private DeviceMsg msg;

	public CacheMsgWrap() {
	}

	public CacheMsgWrap(DeviceMsg msg) {
		this.msg = msg;
	}

	public DeviceMsg getMsg() {
		return msg;
	}

	public void setMsg(DeviceMsg msg) {
		this.msg = msg;
	}
}
