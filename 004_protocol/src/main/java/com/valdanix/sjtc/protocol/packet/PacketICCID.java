/*
 * Fixes the packet id "ICCID"; everything else comes from AbstractPacket.
 */
package com.valdanix.sjtc.protocol.packet;

public class PacketICCID extends AbstractPacket {
	public PacketICCID(){
		super("ICCID");
	}
}
