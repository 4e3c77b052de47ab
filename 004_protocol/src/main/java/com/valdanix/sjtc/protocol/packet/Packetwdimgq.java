/*
 * Only binds the packet id wdimgq; everything else is inherited from AbstractPacket.
 */
package com.valdanix.sjtc.protocol.packet;

/**
 * 随身通 - Packetwdimgq指令包
 */
public class Packetwdimgq extends AbstractPacket{
    public Packetwdimgq() {
        super("wdimgq");
    }

}
