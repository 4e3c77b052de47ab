/*
 * Packs a phone-book command as the packet id followed by exactly five comma-separated slots from
 * the JSON array "addressBook". Each slot is a phone number and its hex-encoded name. unpack keeps
 * the raw bytes under "content".
 */
package com.valdanix.sjtc.protocol.packet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.sjtc.protocol.util.UnicodeUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public abstract class AbstactPacketPHB extends AbstractPacket {
	public AbstactPacketPHB(String packetId) {
		super(packetId);
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();

		//PACKET ID
		buf.writeBytes(getPacketId().getBytes());
		buf.writeByte(',');

		JSONArray jsonArray = (JSONArray)super.get("addressBook");

		int count = 0;
		JSONObject jo = null;
		String name = null;
		String phoneNo = null;
		// Entries past the fifth are ignored. A slot with a blank name or number is written as one
		// comma, so both of its fields stay empty.
		for(Object addr : jsonArray){
			if(count == 5) break;

			jo = (JSONObject)addr;
			name = (String) jo.get("name");
			phoneNo = (String) jo.get("phoneNo");

			if(name.trim().isEmpty() || phoneNo.trim().isEmpty()){
				buf.writeByte(',');
			}else{
				//encode as UNICODE
				String unicodeName = UnicodeUtil.unicode(name);

				//address book 1~5
				buf.writeBytes(phoneNo.getBytes());

				//逗号
				buf.writeByte(',');

				buf.writeBytes(unicodeName.getBytes());
			}

			//check if is last phone book number
			if(count != 4){
				buf.writeByte(',');
			}

			count++;
		}

		// Pads missing slots so there are always ten fields: an empty array with id X gives X
		// followed by ten commas.
		for(;count < 5;count++){
			buf.writeByte(',');
			if(count != 4){
				buf.writeByte(',');
			}
		}

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);

		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
		super.put("content", bytes);
	}
}
