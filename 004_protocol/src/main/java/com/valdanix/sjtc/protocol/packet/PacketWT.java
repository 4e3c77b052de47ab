/*
 * Encodes a weather reply and decodes the device's weather request. pack writes comma-separated
 * fields in a fixed order: packet id, server time, hex-encoded weather description, weather code,
 * temperature, minimum, maximum and the UnicodeUtil form of the city, with no trailing comma.
 * Every one of these parameters must be set first. unpack reuses PacketPosition and adds
 * STAFF_WEATHER_ASK as an extra topic.
 */
package com.valdanix.sjtc.protocol.packet;

import com.google.common.collect.Sets;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.sjtc.protocol.util.UnicodeUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

/**
 * 随身通 - WT指令包
 */
public class PacketWT extends AbstractPacket {
    public PacketWT() {
        super("WT");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();

        buf.writeBytes(getPacketId().getBytes());
        buf.writeByte(44);

        //设备时间
        Date date = new Date();
        // The pattern itself contains a comma, so the date and the time go out as two separate
        // fields. Formatting uses the server's current time and default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd,HH:mm:ss");
        String dateStr = sdf.format(date);
        buf.writeBytes(ByteUtil.getBytes(dateStr));
        buf.writeByte(44);

        //天气
        buf.writeBytes(ByteUtil.bytesToHexString(ByteUtil.getBytes((String) get("weatherDescription"))).getBytes());
        // The weather text is first turned into bytes and then written as their hex digit string,
        // not as raw text.
        buf.writeByte(44);

        //天气代码
        buf.writeBytes(get("weatherCode").toString().getBytes());
        buf.writeByte(44);

        //气温
        buf.writeBytes(get("temperature").toString().getBytes());
        buf.writeByte(44);

        //最低气温
        buf.writeBytes(get("temperatureMin").toString().getBytes());
        buf.writeByte(44);

        //最高气温
        buf.writeBytes(get("temperatureMax").toString().getBytes());


        buf.writeByte(44);

        //城市
        String s = (String) get("city");
        // The city is the last field, so no separator follows it.
        String unicode = UnicodeUtil.unicode(s);

        buf.writeBytes(unicode.getBytes());

        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    @Override
    public void unpack(byte[] bytes) {
        Set<BusinessDataEnum> extendTopics = Sets.newHashSet();
        extendTopics.add(BusinessDataEnum.STAFF_WEATHER_ASK);

        PacketPosition positionData = new PacketPosition(extendTopics);
        positionData.unpack(bytes);

        super.getParamMap().putAll(positionData.getParamMap());
    }
}
