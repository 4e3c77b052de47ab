/*
 * Decodes a comma-separated ASCII position report carrying CDMA cell data into the parameter map
 * and a topic set, using the same field layout as PacketPosition but with sid, nid and bid per
 * station. unpack reads fields with one running index, unpackState turns the hex state into alarm
 * flags, and setParams copies everything into the map before setBusinessDataType derives the
 * topics. Each decoded report is tagged with stationNetworkStandard "cdma".
 */
package com.valdanix.sjtc.protocol.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.staff.common.CdmaStationParamDto;
import com.valdanix.staff.common.WifiParamDto;
import com.valdanix.staff.common.protocol.LocationModeEnum;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

public class PacketPositionCdma extends AbstractPacket {
	private Date gpsTime;
	private boolean isValid = false;
	private String gpsLatitude;
	private String nOrS;
	private String gpsLongitude;
	private String eOrW;
	private String gpsSpeed;
	private String gpsDirection;
	private String gpsAltitude;
	private String gpsCount;
	private String signalLevel;
	private String energyLevel;
	private String steps;
	private int state = 0;
	private boolean stateClockIn = false;
	private boolean stateClockOut = false;
	private boolean stateSos = false;

	private String mcc;
	private String mnc;
	private String stationNetworkStandard = null;
	private String stationNumber = "0";
	private List<CdmaStationParamDto> stationParams = Lists.newArrayList();
	private String wifiNumber = "0";
	private List<WifiParamDto> wifiParams = Lists.newArrayList();
	private String positionAccuracy;

	public PacketPositionCdma() {
		super("PositionCdma");
		// Set once here and put into the map on every decode, marking the station list as CDMA.
		stationNetworkStandard = "cdma";
	}

	@Override
	public void unpack(byte[] content) {
		String message = ByteUtil.getAsciiString(content);
		String[] messageArray = message.split("\\,");
		if (ArrayUtils.isEmpty(messageArray)) {
			logger.error("invalid  packet content [{}]", ByteUtil.bytesToHexString(content));
			return;
		}
		try {
			int i = 0;
			super.setPacketId(messageArray[i++]);
			// No inner catch guards this parse: a bad date or time stops the whole walk, leaving
			// later fields unread, though setParams still runs.
			gpsTime = DateUtil.parse(messageArray[i++] + messageArray[i++], "ddMMyyHHmmss");
			// Adds eight hours, as 480 minutes, to the parsed time.
			gpsTime = DateUtil.addMinute(gpsTime, 480);

			String v = messageArray[i++];
			// Anything other than A or V is logged and isValid keeps its starting false.
			if (v.equals("A"))
				isValid = true;
			else if (v.equals("V"))
				isValid = false;
			else {
				logger.error("是否定位, 异常值:{}", v);
			}

			gpsLatitude = messageArray[i++];
			nOrS = messageArray[i++];
			gpsLongitude = messageArray[i++];
			eOrW = messageArray[i++];
			gpsSpeed = messageArray[i++];
			gpsDirection = messageArray[i++];
			gpsAltitude = messageArray[i++];
			gpsCount = messageArray[i++];
			signalLevel = messageArray[i++];
			energyLevel = messageArray[i++];
			steps = messageArray[i++];
			// Index 15 is skipped here, where PacketPosition reads rolls; index 16 is the hex
			// state.
			i++;
			unpackState(messageArray[i++]);

			stationNumber = messageArray[i++];
			// Skips index 18; mcc and mnc sit at 19 and 20, and stations start at 21.
			i++;
			mcc = messageArray[i++];
			mnc = messageArray[i++];

			// Each station takes three fields, sid, nid and bid, so 3 stations use indexes 21 to
			// 29 and the Wi-Fi count follows at 30.
			int stationCount = Integer.parseInt(stationNumber);
			for (int j = 0; j < stationCount; j++) {
				CdmaStationParamDto stationParam = new CdmaStationParamDto();
				stationParam.setSid(messageArray[i++]);
				stationParam.setNid(messageArray[i++]);
				stationParam.setBid(messageArray[i++]);
				stationParams.add(stationParam);
			}
			// A non-numeric count throws NumberFormatException, which the outer catch logs, ending
			// the walk.
			wifiNumber = messageArray[i++];
			int wifiCount = Integer.parseInt(wifiNumber);
			for (int j = 0; j < wifiCount; j++) {
				WifiParamDto wifiParam = new WifiParamDto();
				wifiParam.setSsid(messageArray[i++]);
				wifiParam.setMac(messageArray[i++]);
				wifiParam.setSignalIntensity(messageArray[i++]);
				wifiParams.add(wifiParam);
			}
			// Accuracy is optional and stays null when the report ends right after the Wi-Fi
			// entries.
			if (i < messageArray.length) {
				positionAccuracy = messageArray[i];
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}

		// Runs even after a parse failure, so the map holds whatever was decoded before it.
		setParams();
	}

	/**
	 * Decodes the hex state into this.state by reversing its bytes for ByteUtil.getInt, then sets
	 * clock in from bit 0x0800, clock out from 0x2000 and SOS from 0x00010000; the parameter
	 * shadows the field, hence this.state.
	 */
	private void unpackState(String state)

	{
		byte[] stateByte = ByteUtil.hexStringToBytes(state);
		ArrayUtils.reverse(stateByte);
		this.state = ByteUtil.getInt(stateByte);
		if ((this.state & 0x0800) == 0x0800) {
			stateClockIn = true;
		} else {
			stateClockIn = false;
		}
		if ((this.state & 0x2000) == 0x2000) {
			stateClockOut = true;
		} else {
			stateClockOut = false;
		}
		if ((this.state & 0x00010000) == 0x00010000) {
			stateSos = true;
		} else {
			stateSos = false;
		}
	}

	/**
	 * Copies decoded fields into the map, renaming energyLevel to battery and gpsCount to gpsNum,
	 * and adds stationNetworkStandard next to mcc and mnc.
	 */
	private void setParams() {
		if (gpsTime != null) {
			super.put("worldSeconds", gpsTime.getTime());
		}
		if (isValid) {
			super.put("locationMode", String.valueOf(LocationModeEnum.GPS.ordinal()));
		} else {
			super.put("locationMode", String.valueOf(LocationModeEnum.WIFI_STATION.ordinal()));
		}
		super.put("lat", gpsLatitude);

		super.put("latLocation", nOrS);
		super.put("lng", gpsLongitude);

		super.put("lngLocation", eOrW);

		super.put("gpsSpeed", gpsSpeed);
		super.put("gpsDirection", gpsDirection);
		super.put("gpsAltitude", gpsAltitude);
		super.put("gpsNum", gpsCount);
		super.put("signalLevel", signalLevel);
		super.put("battery", energyLevel);
		super.put("steps", steps);

		// Only the clock in and clock out bits set clockType "4"; both timestamps come from the
		// server clock at decode time.
		if (stateClockIn || stateClockOut) {
			super.put("clockType", "4");
			super.put("clockTime", System.currentTimeMillis());
		}
		if (stateSos) {
			super.put("sosType", "1");
			super.put("sosTime", System.currentTimeMillis());
		}

		super.put("stationNetworkStandard", stationNetworkStandard);
		super.put("mcc", mcc);
		super.put("mnc", mnc);

		super.put("stationNumber", stationNumber);
		super.put("stationParams", stationParams);

		super.put("wifiNumber", wifiNumber);
		super.put("wifiParams", wifiParams);
		super.put("positionAccuracy", positionAccuracy);

		setBusinessDataType();
	}

	/**
	 * Topics: GPS when the flag was A, else LBS/Wi-Fi, always signal, battery and steps, plus
	 * clock and SOS by their flags; this class has no extendTopics override.
	 */
	private void setBusinessDataType() {
		Set<BusinessDataEnum> set = Sets.newHashSet();
		if (isValid) {
			set.add(BusinessDataEnum.STAFF_GPS);
		} else {
			set.add(BusinessDataEnum.STAFF_LBS_WIFI);
		}
		set.add(BusinessDataEnum.STAFF_SIGNAL);
		set.add(BusinessDataEnum.STAFF_BATTERY);
		set.add(BusinessDataEnum.STAFF_STEPS);

		if (stateClockIn || stateClockOut) {
			set.add(BusinessDataEnum.STAFF_CLOCK);
		}
		if (stateSos) {
			set.add(BusinessDataEnum.STAFF_SOS);
		}

		super.put("businessDataType", getBusinessDataType(set));
	}

}
