// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.das.msg;

/** A device came online at a DAS node. */
public class DeviceConnectionMsg extends DeviceMsg {
	private boolean connected;
	private String dasNodeId;
	private String terminalIp;

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getDasNodeId() {
		return dasNodeId;
	}

	public void setDasNodeId(String dasNodeId) {
		this.dasNodeId = dasNodeId;
	}

	public String getTerminalIp() {
		return terminalIp;
	}

	public void setTerminalIp(String terminalIp) {
		this.terminalIp = terminalIp;
	}
}
