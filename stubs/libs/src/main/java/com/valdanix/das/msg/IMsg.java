// Stand-in for the maker's library interface of this name: called members only.
package com.valdanix.das.msg;

import java.util.Map;

/** A message between a device and the cloud: source, target, code and parameters. */
public interface IMsg {

	String getSourceDeviceType();

	String getSourceDeviceId();

	String getTargetDeviceId();

	String getMsgCode();

	Map<String, Object> getParams();

	Object get(String key);
}
