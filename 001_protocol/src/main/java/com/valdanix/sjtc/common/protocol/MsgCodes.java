/*
 * Defines the message type codes as string constants, one for each kind of report or command
 * exchanged with terminals. As interface fields they are implicitly public static final
 * compile-time constants, usable directly or inherited by implementing classes. Values are
 * case-sensitive: most are upper case, a few lower or mixed case.
 */
package com.valdanix.sjtc.common.protocol;

public interface MsgCodes {
	
	/**
	 * 连接报文
	 */
	public static final String MSG_LK = "LK";
	
	/**
	 * 向终端发送同步数据的命令
	 */
	public static final String MSG_PING = "PING";
	
	public static final String MSG_KA = "KA";
	public static final String MSG_CONFIG = "CONFIG";
	
	/**
	 * 终端上传定位报文
	 */
	public static final String MSG_UD = "UD";
	
	/**
	 * 终端上传定位报文
	 */
	public static final String MSG_UD2 = "UD2";
	
	/**
	 * 终端发送位置报文
	 */
	public static final String MSG_UD_CDMA = "UD_CDMA";
	/**
	 * Each network variant is a separate whole string that begins with the MSG_UD value, so a
	 * prefix test alone would also match UD and UD2.
	 */
	public static final String MSG_UD_LTE = "UD_LTE";
	public static final String MSG_UD_TDSCDMA = "UD_TDSCDMA";
	public static final String MSG_UD_WCDMA = "UD_WCDMA";
	
	/**
	 * 终端上传报警报文 
	 */
	public static final String MSG_AL = "AL";
	
	/**
	 * 终端发送报警报文
	 */
	public static final String MSG_AL_CDMA = "AL_CDMA";
	/**
	 * These also begin with the MSG_AL value, so only a full-string comparison tells them apart.
	 */
	public static final String MSG_AL_LTE = "AL_LTE";
	public static final String MSG_AL_TDSCDMA = "AL_TDSCDMA";
	public static final String MSG_AL_WCDMA = "AL_WCDMA";
	
	/**
	 * As with MSG_UD2, the TKQ2 value begins with the TKQ value.
	 */
	public static final String MSG_TKQ = "TKQ";
	public static final String MSG_TKQ2 = "TKQ2";
	
	/**
	 * 终端上报的9999报警
	 */
	public static final String MSG_ALARM = "9999";
	
	/**
	 * Lower-case value; an equals check against "BPHRT" would not match.
	 */
	public static final String MSG_bphrt = "bphrt";
	public static final String MSG_Call = "Call";
	public static final String MSG_FALLDOWN = "FALLDOWN";
	
	public static final String MSG_hrtstart = "hrtstart";
	
	/**
	 * SOS1 to SOS3 extend SOS with a digit, so each is a distinct code.
	 */
	public static final String MSG_SOS = "SOS";
	public static final String MSG_SOS1 = "SOS1";
	public static final String MSG_SOS2 = "SOS2";
	public static final String MSG_SOS3 = "SOS3";
	
	/**
	 * MONITOR命令
	 */
	public static final String MSG_MONITOR = "MONITOR";
	
	/**
	 * IP的修改设置
	 */
	public static final String MSG_IP = "IP";
	
	
	/**
	 * 出厂设置
	 */
	public static final String MSG_FACTORY = "FACTORY";
	
	/**
	 * 版本号
	 */
	public static final String MSG_VERNO = "VERNO";

	/**
	 * 恢复出厂设置
	 */
	public static final String MSG_RESET = "RESET";
	
	/**
	 * 监听电话
	 */
	public static final String MSG_CR = "CR";
	
	/**
	 * 关闭终端
	 */
	public static final String MSG_POWEROFF = "POWEROFF";
	
	/**
	 * 点名问讯
	 */
	public static final String MSG_TK = "TK";
	
	/**
	 * 拨号监听报文
	 */
	public static final String MSG_PHBX = "PHBX";
	
	/**
	 * 终端上报实时查找
	 */
	public static final String MSG_FIND = "FIND";
	
	/**
	 * 短信中心号
	 */
	public static final String MSG_SOSSMS = "SOSSMS";
	
	/**
	 * 卡路里显示
	 */
	public static final String MSG_PEDO = "PEDO";
	
	/**
	 * 步行参数
	 */
	public static final String MSG_WALKTIME = "WALKTIME";
	
	/**
	 * 设置终端类型
	 */
	public static final String MSG_SETPTYPE = "setptype";
	
	/**
	 * 天气请求
	 */
	public static final String MSG_WEATHER = "WT";
	
	/**
	 * 远方打卡
	 */
	public static final String MSG_DAKARESULT = "dakaresult";
	
}
