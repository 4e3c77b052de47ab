/*
 * Phone-book packet with id "PHB"; all behaviour is inherited from AbstactPacketPHB.
 */
package com.valdanix.sjtc.protocol.packet;

public class PacketPHB extends AbstactPacketPHB {

	public PacketPHB() {
		super("PHB");
	}

}
