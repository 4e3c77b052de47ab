/*
 * Stores the TKQ content unchanged under the content key, and packing returns that stored value as
 * is.
 */
package com.valdanix.sjtc.das.packet;

/**
 * TKQ报文：功能描述：监控手机占用通道开启语音对讲<br/>
 * 原始内容原样保存，打包时原样返回。
 */
public class PacketTKQ extends AbstractPacket {

	public PacketTKQ() {
		super("TKQ");
	}

	@Override
	public byte[] pack() {
		return (byte[]) super.get("content");
	}

	@Override
	public void unpack(byte[] content) {
		super.put("content", content);
	}

}
