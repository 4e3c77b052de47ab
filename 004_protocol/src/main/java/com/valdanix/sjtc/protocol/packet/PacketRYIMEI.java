/*
 * Packet with id "RYIMEI"; pack and unpack are not overridden here, so the inherited versions
 * apply.
 */
package com.valdanix.sjtc.protocol.packet;

/**
 * 查询IMEI
 */
public class PacketRYIMEI extends AbstractPacket {

    public PacketRYIMEI() {
        super("RYIMEI");
    }

}
