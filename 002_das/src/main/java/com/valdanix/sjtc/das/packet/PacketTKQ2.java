/*
 * Keeps the TKQ2 content as received under the content key and hands that value back when packing.
 */
package com.valdanix.sjtc.das.packet;

/**
 * TKQ2报文：原始内容原样保存，打包时原样返回。
 */
public class PacketTKQ2 extends AbstractPacket {

	public PacketTKQ2() {
		super("TKQ2");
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
