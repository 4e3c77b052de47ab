/*
 * Parses an ASCII comma-separated position report into fields, then puts them in the inherited
 * parameter map under fixed keys, where the AL, UD and UD2 handlers copy them. unpack walks the
 * fields with one running index, so each field's position depends on those before it, and the
 * station and Wi-Fi counts decide where later fields sit. A failure stops the walk, but setParams
 * still runs on whatever was read, with defaults elsewhere. Packing yields an empty array.
 */
package com.valdanix.sjtc.das.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：定位日志数据包<br/>
 */
public class PacketPositionData extends AbstractPacket {
	private static final long serialVersionUID = -6845803172927663710L;
	private final Logger logger = LoggerFactory
			.getLogger(PacketPositionData.class);

	public PacketPositionData() {
		super("");
	}

	@Override
	public void unpack(byte[] content) {
		String string = ByteUtil.getAsciiString(content);

		String[] split = string.split("\\,");
		if (ArrayUtils.isEmpty(split)) {
			logger.error("invalid GPS packet content ["
					+ ByteUtil.bytesToHexString(content) + "]");
			return;
		}

		// Reading past the end or a non-numeric count throws and is caught below, and the fields
		// already read are kept.
		try {
			int cont = 0;
			super.setPacketId(split[cont++]);

			// Fields 1 and 2 are joined with no separator into one twelve-digit ddMMyyHHmmss
			// string.
			String gpsTimeStr = split[cont++] + split[cont++];// GPS日期+时间，如 120322 154407
			try {
				// If the parse throws, gpsTime stays null and setParams leaves worldSeconds out.
				// Otherwise 480 minutes are added.
				gpsTime = DateUtil.parse(gpsTimeStr, "ddMMyyHHmmss");
				// 转为东八区时间
				gpsTime = DateUtil.addMinute(gpsTime, 8 * 60);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("exception when parsing the gpstime {} with ddMMyyHHmmss", gpsTimeStr);
			}

			String positionFlag = split[cont++]; // 是否定位 A/V
			
			// Any flag other than A or V is only logged and leaves isValid false, so the report
			// counts as LBS/Wi-Fi.
			if(positionFlag.equals("A")){
				isValid = true;
			}else if(positionFlag.equals("V")){
				isValid = false;
			}else{
			    logger.error("非法值：是否定位 {}", positionFlag);				    
			}

			gpsLatitude = split[cont++]; // lat 纬度// 31.202870
			nOrS   		= split[cont++]; // N
			gpsLongitude= split[cont++]; // lng 经度// 121.423282
			eOrW		= split[cont++]; // E
			gpsSpeed 	= split[cont++]; // speed 速度
			gpsDirection= split[cont++]; // direction 方向（前进方向）
			gpsAltitude = split[cont++]; // altitude 海拔高度
			gpsCount 	= split[cont++]; // gpsnum 参与定位卫星个数
			signalLevel = split[cont++]; // signallevel 网络信号
			energyLevel = split[cont++]; // energylevel 电池电量
			steps 		= split[cont++]; // steps 计步
			// A non-numeric value throws here, before the state and the station lists are read.
			rolls 		= Long.parseLong(split[cont++]); /* 原始震动次数 */
			 
			// 将 HEX 状态字符串按字节倒序后转化为 int
			String stateHexStr 	= split[cont++];
			byte[] stateBytes = ByteUtil.hexStringToBytes(stateHexStr);
			// The reversal swaps the byte order before getInt, so hex 00080000 decodes to bytes 00
			// 08 00 00, which become 00 00 08 00.
			ArrayUtils.reverse(stateBytes);
			state = ByteUtil.getInt(stateBytes);
			
			// prase clock
			if((state & 0x00000800) == 0x00000800){
				// Mask 0x800 sets clock-in, 0x2000 sets clock-out and 0x10000 sets SOS.
				stateClockIn = true;
			}else{
				stateClockIn = false;
			}
			if((state & 0x00002000) == 0x00002000){
				stateClockOut = true;
			}else {
				stateClockOut = false;
			}
			// prase SOS
			
			if((state & 0x00010000) == 0x00010000){
				stateSos = true;
			}else{
				stateSos = false;
			}
			
			stationNumber= split[cont++]; /* 基站个数 */
			// Field 18 lies between the station count and MCC and is not stored.
			cont++; // 跳过该字段
			
			mcc = split[cont++]; /* MCC 国家代码 */
			mnc = split[cont++];/* MNC 运营商代码 */

			// Each station uses three fields (LAC, CID, RX) starting at field 21. With two
			// stations they fill fields 21 to 26, and the Wi-Fi count falls at 27.
			int lbsNum = Integer.parseInt(stationNumber);
			for (int i = 0; i < lbsNum; i++) {
				StationParam stationParam = new StationParam();
				// LAC
				stationParam.setLac(split[cont++]);// 0071 (16进制)
				// CID
				stationParam.setCid(split[cont++]); // 11EC (16进制)
				// RX
				stationParam.setRx(split[cont++]);
				stationParams.add(stationParam);
			}

			wifiNumber = split[cont++]; /* WIFI个数 */
			int wifiNum = Integer.parseInt(wifiNumber);
			// Each Wi-Fi entry uses three fields in the order SSID, MAC, signal. A count larger
			// than the fields left ends in an exception, and earlier entries are kept.
			for (int i = 0; i < wifiNum; i++) {
				WifiParam wifiParam = new WifiParam();
				wifiParam.setSsid(split[cont++]);
				wifiParam.setMac(split[cont++]);
				wifiParam.setSignalIntensity(split[cont++]); 
				wifiParams.add(wifiParam);
			}

		} catch (Exception e) {
			// The exception is swallowed so that setParams still runs on partial data.
			logger.error(e.toString(), e);
		}

		setParams();
	}

	private boolean isValid;
	private Date gpsTime;
	private String gpsLatitude;	
	private String gpsLongitude;
	private String gpsAltitude;
	private String gpsSpeed;
	private String gpsDirection;
 
	private double gpsMileage = 0.00;
	private String gpsCount;
	private String nOrS; // N
	private String eOrW; // E
	 
	private int state = 0x00000000;
	private boolean stateClockIn = false;
	private boolean stateClockOut = false;
	private boolean stateSos = false;
 	private String steps;
	private long rolls = 0;
	private String energyLevel;
	private String signalLevel;
	/**
	 * The counts default to "0", so an early stop still reports zero stations and zero Wi-Fi
	 * entries.
	 */
	private String stationNumber = "0";
	private List<StationParam> stationParams = Lists.newArrayList();
	private String wifiNumber = "0";
	private List<WifiParam> wifiParams = Lists.newArrayList();
	private String mcc;
	private String mnc;
	
	public class StationParam {
		private String lac;
		private String cid;
		private String rx;

		public String getLac() { return lac;}
		
		public void setLac(String lac) { this.lac = lac; }
		
		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {this.cid = cid;}

		public String getRx() {
			return rx;
		}

		public void setRx(String rx) {
			this.rx = rx;
		}
	}

	public class WifiParam {
		private String mac;
		private String signalIntensity;
		private String ssid;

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

		public String getSsid() {
			return ssid;
		}

		public void setSsid(String ssid) {
			this.ssid = ssid;
		}
	}

	/**
	 * String fields that parsing never reached are passed to put as null.
	 */
	private void setParams() {
		if (gpsTime != null) {
			// getTime is in milliseconds, and integer division drops the rest, so 1234567 ms gives
			// "1234".
			super.put("worldSeconds",String.valueOf(gpsTime.getTime()/1000));
		}
		
		if (isValid) {
			super.put("gpsValid", "1");
		} else {
			super.put("gpsValid", "0");
		}
		
		super.put("lat", gpsLatitude);
		super.put("latLocation", nOrS);
		super.put("lng", gpsLongitude);
		super.put("lngLocation", eOrW);
		super.put("gpsNum", gpsCount);
		super.put("signalLevel", signalLevel);
		

		super.put("gpsSpeed", gpsSpeed);
		super.put("gpsDirection",gpsDirection);
		super.put("gpsAltitude", gpsAltitude);

		super.put("steps", steps);
		
		super.put("battery", energyLevel);
		
		
		if (stateClockIn || stateClockOut) {
			super.put("clockType", "4");
			// clockTime and sosTime hold the server's current time as a Long, not the GPS time.
			super.put("clockTime", new Date().getTime());
		}
		
		if (stateSos ) {
			super.put("sosType", "1");
			super.put("sosTime", new Date().getTime());
		}
		
		super.put("mcc", mcc);
		super.put("mnc", mnc);
		super.put("stationNumber", stationNumber);
		super.put("stationParams", stationParams);
		super.put("wifiNumber", wifiNumber);
		super.put("wifiParams", wifiParams);

		setBusinessDataType();
	}

	/**
	 * A valid fix adds GPS, otherwise LBS/Wi-Fi is added. Signal, battery and steps are always
	 * added, and clock and SOS only when their state bits are set.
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
		
		if (stateClockIn || stateClockOut) {
			businessDataSet.add(BusinessDataEnum.STAFF_CLOCK);
		}
		
		if(stateSos){
			businessDataSet.add(BusinessDataEnum.STAFF_SOS);
		}
		
		super.put("businessDataType", getBusinessDataType(businessDataSet));
	}

	@Override
	public byte[] pack() {
		return ByteUtil.EMPTY_BYTE;
	}

}
