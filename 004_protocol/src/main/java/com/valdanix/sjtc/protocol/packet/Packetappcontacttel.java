/*
 * Only binds the packet id appcontacttel; everything else is inherited from AbstractPacket.
 */
package com.valdanix.sjtc.protocol.packet;

/**
 * 随身通 - Packetappcontacttel指令包
 */
public class Packetappcontacttel extends AbstractPacket {
    public Packetappcontacttel() {
        super("appcontacttel");
    }
}
