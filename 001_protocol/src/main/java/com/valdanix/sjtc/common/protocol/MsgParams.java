/*
 * Defines the string keys that name the fields carried in messages: phone number, heart rate,
 * alarm switches, server address, step and weather data, contact list and check-in results. As
 * interface constants they are implicitly public static final. Each key is camelCase text and need
 * not match its constant name. For example, SMS_SWITTCH holds "sosSwitch", PHONE holds "phoneNo"
 * and OPERATOR_TYPE holds "operator".
 */
package com.valdanix.sjtc.common.protocol;

/**
 * Every value here is distinct, so no two fields share a key. DAKA_RESULT is "dakaResult" while
 * MsgCodes.MSG_DAKARESULT is "dakaresult". A case-sensitive lookup must therefore use the constant
 * from the right interface.
 */
public interface MsgParams {

	/**
	 * 厂商
	 */
	public static final String MANUFACTURER = "manufacturer";
	
	/**
	 * 消息长度
	 */
	public static final String CONTENT_LENGTH = "contentLength";
	
	/**
	 * 消息内容
	 */
	public static final String CONTENT = "content";
	
	/**
	 * 手机号码
	 */
	public static final String PHONE = "phoneNo";
	
	/**
	 * 心率
	 */
	public static final String HEART_RATE = "heartRate";
	
	/**
	 * 告警SOS开关
	 */
	public static final String ALARM_SWITCH = "alarmSwitch";
	
	/**
	 * 告警通话开关
	 */
	public static final String ALARM_CALL_SWITCH = "alarmCallSwitch";
	
	/**
	 * GPS定时GPS上报间隔
	 */
	public static final String GPSCYC = "gpsCyc";
	
	/**
	 * IP
	 */
	public static final String IP = "ip";
	
	/**
	 * 端口
	 */
	public static final String PORT = "port";
	
	/**
	 * 运营商类型
	 */
	public static final String OPERATOR_TYPE = "operator";
	
	/**
	 * 序号 （打卡）
	 */
	public static final String NO = "no";
	
	 /**
	  * 标题，消息名（打卡）
	  */
	public static final String NAME = "name";
	
	/**
	 * 请求或结果（打卡）
	 */
	public static final String RESULT = "result";
	
	/**
	 * 通知（远方打卡通知）
	 */
	public static final String NOTICE_DATA = "noticeData";
	
	/**
	 * 关闭短信告警
	 */
	public static final String SMS_SWITTCH = "sosSwitch";
	
	/**
	 * 卡路里显示开关
	 */
	public static final String STEP_SWITTCH = "stepSwitch";
	
	/**
	 * 步行参数（含5个参数，以","分隔）
	 */
	public static final String WALK_TIME = "walkTime";
	
	/**
	 * 设置终端类型
	 */
	public static final String PTYPE = "ptype";
	
	/**
	 * 城市
	 */
	public static final String CITY = "city";
	
	/**
	 * 天气码
	 */
	public static final String WEATHER_CODE = "weatherCode";
	
	/**
	 * 天气描述（多云，晴天，晴转多云等 ）
	 */
	public static final String WEATHER_DESCRIPTION = "weatherDescription";
	
	/**
	 * 当日温度（摄氏度°）
	 */
	public static final String TEMPERATURE = "temperature";
	
	/**
	 * 当日最高温度（摄氏度°）
	 */
	public static final String TEMPERATURE_MAX = "temperatureMax";
	
	/**
	 * 当日最低温度（摄氏度°）
	 */
	public static final String TEMPERATURE_MIN = "temperatureMin";
	
	/**
	 * 通话列表
	 */
	public static final String ADDRESS_BOOK = "addressBook";
	
	/**
	 * 远方打卡
	 */
	public static final String DAKA_RESULT = "dakaResult";
}
