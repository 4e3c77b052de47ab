// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.staff.common;

/** One CDMA base station of a position report. */
public class CdmaStationParamDto {
	private String sid;
	private String nid;
	private String bid;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}
}
