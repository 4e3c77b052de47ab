/*
 * Fixes the packet id "DEVICEFUNCCOUNT"; everything else comes from AbstractPacket.
 */
package com.valdanix.sjtc.protocol.packet;

public class PacketDEVICEFUNCCOUNT extends AbstractPacket {
	public PacketDEVICEFUNCCOUNT(){
		super("DEVICEFUNCCOUNT");
	}
}
