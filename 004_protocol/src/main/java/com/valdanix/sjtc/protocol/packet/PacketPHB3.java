/*
 * Phone-book packet with id "PHB3"; all behaviour is inherited from AbstactPacketPHB.
 */
package com.valdanix.sjtc.protocol.packet;

public class PacketPHB3 extends AbstactPacketPHB {

    public PacketPHB3() {
        super("PHB3");
    }

}
