/*
 * Phone-book packet with id "PHB2"; all behaviour is inherited from AbstactPacketPHB.
 */
package com.valdanix.sjtc.protocol.packet;

public class PacketPHB2 extends AbstactPacketPHB {

	public PacketPHB2() {
		super("PHB2");
	}

}
