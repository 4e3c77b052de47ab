// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.staff.common;

/** One GSM/LTE base station of a position report. */
public class StationParamDto {
	private String lac;
	private String cid;
	private String rx;

	public String getLac() {
		return lac;
	}

	public void setLac(String lac) {
		this.lac = lac;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getRx() {
		return rx;
	}

	public void setRx(String rx) {
		this.rx = rx;
	}
}
