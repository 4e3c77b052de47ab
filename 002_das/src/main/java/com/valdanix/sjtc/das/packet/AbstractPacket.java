package com.valdanix.sjtc.das.packet;

/**
 * The packets of the DAS: the same thing as the protocol library's AbstractPacket. MsgResolver
 * finds Packet&lt;code&gt; in this package.
 */
public abstract class AbstractPacket extends com.valdanix.sjtc.protocol.packet.AbstractPacket {

	public AbstractPacket(String packetId) {
		super(packetId);
	}
}
