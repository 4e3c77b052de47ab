// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.staff.common;

/** One WiFi access point of a position report. */
public class WifiParamDto {
	private String ssid;
	private String mac;
	private String signalIntensity;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getSignalIntensity() {
		return signalIntensity;
	}

	public void setSignalIntensity(String signalIntensity) {
		this.signalIntensity = signalIntensity;
	}
}
