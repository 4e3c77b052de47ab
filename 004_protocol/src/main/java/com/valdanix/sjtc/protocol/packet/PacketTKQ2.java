/*
 * Passes the body through unparsed: unpack stores the bytes under content, and pack returns
 * whatever is stored there.
 */
package com.valdanix.sjtc.protocol.packet;

/**
 * 随身通 - TKQ2指令包
 */
public class PacketTKQ2 extends AbstractPacket {
	public PacketTKQ2() {
		super("TKQ2");
	}

	@Override
	public void unpack(byte[] bytes) {
		super.put("content", bytes);
	}

	@Override
	public byte[] pack() {

		return (byte[]) super.get("content");
	}

}
