// Stand-in for the maker's library interface of this name: called members only.
package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

public interface InboundMsgProcessor {

	/**
	 * Handles a message from a device; true throws it up to the cloud.
	 */
	boolean processInboundMsg(IMsg msg);
}
