/*
 * Decodes one comma-separated ASCII position report into the packet's parameter map and a set of
 * business data topics; the class is receive-only, so pack returns an empty array. unpack walks
 * the fields with one running index into the fields below, then setParams copies them into the map
 * under protocol keys and setBusinessDataType derives the topics. The packet id starts empty and
 * is taken from the report's first field. A caller-supplied extendTopics set, when not empty,
 * replaces the derived topics.
 */
package com.valdanix.sjtc.protocol.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.staff.common.StationParamDto;
import com.valdanix.staff.common.WifiParamDto;
import com.valdanix.staff.common.protocol.LocationModeEnum;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 批量上传位置
 */
public class PacketPosition extends AbstractPacket {
	private final Logger logger = LoggerFactory.getLogger(PacketPosition.class);
	/**
	 * Topics given by the caller; null or empty leaves the derived set in place.
	 */
	private Set<BusinessDataEnum> extendTopics;

	public PacketPosition() {
		super("");
	}

	public PacketPosition(Set<BusinessDataEnum> extendTopics) {
		this();
		this.extendTopics = extendTopics;
	}

	private Date gpsTime;
	private String gpsLatitude;
	private String nOrS;// 北纬(N)南纬(S)
	private String gpsLongitude;
	private String eOrW;// 东经(E) 西经(W)
	private String gpsAltitude;
	private String gpsCount;
	private String gpsSpeed;
	private String gpsDirection;
	private boolean isValid = false;
	private String energyLevel;
	private String signalLevel;
	private String steps;
	private long rolls = 0;
	private int state = 0;
	private boolean stateClockIn = false;
	private boolean stateClockOut = false;
	private boolean stateSos = false;
	private boolean stateClock = false;
	private String stationNumber = "0";
	private List<StationParamDto> stationParams = Lists.newArrayList();
	private String wifiNumber = "0";
	private List<WifiParamDto> wifiParams = Lists.newArrayList();
	private String mcc;
	private String mnc;
	private String positionAccuracy;

	@Override
	public void unpack(byte[] content) {
		String message = ByteUtil.getAsciiString(content);
		// Field order: id, date, time, A/V flag, latitude, N/S, longitude, E/W, speed, direction,
		// altitude, gps count, signal, battery, steps, rolls, hex state, station count, one
		// skipped field, mcc, mnc, three fields per station, Wi-Fi count, three fields per Wi-Fi
		// entry, optional accuracy.
		String[] messageArray = message.split("\\,");
		if (ArrayUtils.isEmpty(messageArray)) {
			logger.error("invalid GPS packet content [" + ByteUtil.bytesToHexString(content) + "]");
			return;
		}
		// A report shorter than its counts imply runs off the array; the outer catch logs it,
		// fields read so far keep their values and setParams still runs.
		try {
			int i = 0;

			super.setPacketId(messageArray[i++]);

			// Date and time fields join into the twelve digits that ddMMyyHHmmss reads; a bad
			// value is only logged and leaves gpsTime null, so worldSeconds is then left out of
			// the map.
			String gpsTimeStr = messageArray[i++] + messageArray[i++];
			try {
				// 将时间加上8个小时
				gpsTime = DateUtil.parse(gpsTimeStr, "ddMMyyHHmmss");
				// 480 minutes is eight hours, so a time field of 134652 becomes 21:46:52, and
				// times from 16:00 on roll into the next day.
				gpsTime = DateUtil.addMinute(gpsTime, 480);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("exception when parsing the gpstime {} with ddMMyyHHmmss", gpsTimeStr);
			}

			// Anything other than A or V is logged and leaves isValid at false, its starting
			// value.
			String v = messageArray[i++];
			if (v.equals("A"))
				isValid = true;
			else if (v.equals("V"))
				isValid = false;
			else {
				logger.error("非法值：是否定位 {}", v);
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

			// A non-numeric value throws NumberFormatException and stops the walk at this field.
			rolls = Long.parseLong(messageArray[i++]);

			// The state field is hex text; its bytes are reversed before ByteUtil.getInt, and
			// single bits then drive the flags: 0x0800 clock in, 0x2000 clock out, 0x00010000 SOS,
			// 0x00400000 clock.
			byte[] stateByte = ByteUtil.hexStringToBytes(messageArray[i++]);
			ArrayUtils.reverse(stateByte);
			state = ByteUtil.getInt(stateByte);
			if ((state & 0x0800) == 0x0800) {
				stateClockIn = true;
			} else {
				stateClockIn = false;
			}
			if ((state & 0x2000) == 0x2000) {
				stateClockOut = true;
			} else {
				stateClockOut = false;
			}
			if ((state & 0x00010000) == 0x00010000) {
				stateSos = true;
			} else {
				stateSos = false;
			}
			if ((state & 0x00400000) == 0x00400000) {
				stateClock = true;
			} else {
				stateClock = false;
			}

			stationNumber = messageArray[i++];
			// The field after the station count is skipped; mcc and mnc follow it.
			i++;
			mcc = messageArray[i++];
			mnc = messageArray[i++];

			// Index example: with 2 stations and 1 Wi-Fi entry, stations fill indexes 21 to 26,
			// the Wi-Fi count sits at 27, its entry at 28 to 30 and accuracy at 31 when present.
			int stationCount = Integer.parseInt(stationNumber);
			for (int j = 0; j < stationCount; j++) {
				StationParamDto stationParam = new StationParamDto();
				stationParam.setLac(messageArray[i++]);
				stationParam.setCid(messageArray[i++]);
				stationParam.setRx(messageArray[i++]);
				stationParams.add(stationParam);
			}
			wifiNumber = messageArray[i++];
			int wifiCount = Integer.parseInt(wifiNumber);
			for (int j = 0; j < wifiCount; j++) {
				WifiParamDto wifiParam = new WifiParamDto();
				wifiParam.setSsid(messageArray[i++]);
				wifiParam.setMac(messageArray[i++]);
				wifiParam.setSignalIntensity(messageArray[i++]);
				wifiParams.add(wifiParam);
			}
			// Accuracy is optional, so a report ending after the last Wi-Fi entry leaves it null,
			// and null is still put into the map.
			if (i < messageArray.length) {
				positionAccuracy = messageArray[i];
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}

		// Runs even after a parse failure, so the map receives whatever was decoded, with null or
		// the "0" defaults for unread fields.
		setParams();
	}

	/**
	 * Copies decoded fields into the parameter map under protocol keys, renaming several, such as
	 * energyLevel to battery and gpsCount to gpsNum, then computes the topics.
	 */
	private void setParams() {
		if (gpsTime != null) {
			super.put("worldSeconds", gpsTime.getTime());
		}
		if (isValid) {
			// locationMode holds the enum ordinal as text: GPS when the flag was A, otherwise
			// WIFI_STATION.
			super.put("locationMode", String.valueOf(LocationModeEnum.GPS.ordinal()));
		} else {
			super.put("locationMode", String.valueOf(LocationModeEnum.WIFI_STATION.ordinal()));
		}
		super.put("lat", gpsLatitude);

		super.put("latLocation", nOrS);
		super.put("lng", gpsLongitude);

		super.put("lngLocation", eOrW);

		super.put("gpsNum", gpsCount);
		super.put("signalLevel", signalLevel);
		super.put("gpsSpeed", gpsSpeed);
		super.put("gpsDirection", gpsDirection);
		super.put("gpsAltitude", gpsAltitude);
		super.put("steps", steps);
		super.put("battery", energyLevel);

		// Any of the three clock bits gives clockType "4"; clockTime and sosTime take the server
		// clock at decode time, not gpsTime.
		if (stateClockIn || stateClockOut || stateClock) {
			super.put("clockType", "4");
			super.put("clockTime", System.currentTimeMillis());
		}
		if (stateSos) {
			super.put("sosType", "1");
			super.put("sosTime", System.currentTimeMillis());
		}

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
	 * Builds the topic set: GPS or LBS/Wi-Fi by the validity flag, always signal, battery and
	 * steps, plus clock and SOS when their bits are set.
	 */
	private void setBusinessDataType() {
		Set<BusinessDataEnum> businessDataSet = Sets.newHashSet();
		if (isValid) {
			businessDataSet.add(BusinessDataEnum.STAFF_GPS);
		} else {
			businessDataSet.add(BusinessDataEnum.STAFF_LBS_WIFI);
		}
		businessDataSet.add(BusinessDataEnum.STAFF_SIGNAL);
		businessDataSet.add(BusinessDataEnum.STAFF_BATTERY);
		businessDataSet.add(BusinessDataEnum.STAFF_STEPS);
		if (stateClockIn || stateClockOut || stateClock) {
			businessDataSet.add(BusinessDataEnum.STAFF_CLOCK);
		}
		if (stateSos) {
			businessDataSet.add(BusinessDataEnum.STAFF_SOS);
		}
		// 如果有其他优先级高的协议
		if (CollectionUtils.isNotEmpty(extendTopics)) {
			// A non-empty extendTopics discards every derived topic, SOS and clock included,
			// instead of adding to them.
			businessDataSet.clear();
			businessDataSet.addAll(extendTopics);
		}
		super.put("businessDataType", getBusinessDataType(businessDataSet));
	}

	@Override
	public byte[] pack() {
		return ByteUtil.EMPTY_BYTE;
	}

}
