/*
 * Phone-book packet with id "PHB4"; all behaviour is inherited from AbstactPacketPHB.
 */
package com.valdanix.sjtc.protocol.packet;

public class PacketPHB4 extends AbstactPacketPHB {

    public PacketPHB4() {
        super("PHB4");
    }
}
