/*
 * Turns decoded frames into platform messages and platform messages into frame data, on top of
 * FrameCodec. On input, the text before the first comma in the data picks the message code. A
 * class named Packet plus that code is then loaded by reflection from the packet package to unpack
 * the data. Its parameters become a DeviceMsg, preceded by a DeviceConnectionMsg for an LK on an
 * unregistered channel. On output, the same reflection picks a packet class that packs the message
 * parameters into the data bytes.
 */
package com.valdanix.sjtc.das;

import com.google.common.collect.Lists;
import com.google.common.primitives.Bytes;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.sjtc.das.packet.AbstractPacket;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 说明: 消息编解码
 *
 */
@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {

	private static final Logger LOGGER = LoggerFactory.getLogger(MsgResolver.class);

	private static final byte COMMA = ',';

	@Autowired
	private DasConfig dasConfig;

    //从tcp中解码IMsg
	@Override
	public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
		List<IMsg> list = null;
		try {
			// Any exception while decoding is logged and yields null instead of a list. This
			// includes a frame that failed the '*' split and left the data null.
			list = super.decode(ctx, buf);
		} catch (Exception e) {
			LOGGER.error(e.toString());
		}
		return list;
	}

    @Override
    protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap) {

        List<IMsg> msgList = Lists.newArrayList();

        String deviceCode = wrap.getDeviceCode();
        byte[] data = wrap.getData();

        String msgCode = getMessageId(data);

        // A code without a matching packet class gives an empty list.
        AbstractPacket bPacket = unPackByMsgCode(msgCode, data);

        if (bPacket == null) {
            return msgList;
        }

		Map<String, Object> paramMap = bPacket.getParamMap();
		// The frame's manufacturer is stored as a parameter so it travels with the message;
		// MsgProcessor copies it into replies, and encode then writes it into the outgoing frame.
		paramMap.put("manufacturer",wrap.getManufacturer());
        switch (msgCode) {
            case "LK": {
                // A blank client id on the channel is taken as not yet registered, so a connection
                // message is added before the LK data message.
                String clientId = NettyUtil.getClientId(ctx.channel());
                if (StringUtils.isBlank(clientId)) {
                    addDeviceConnectionMsg(ctx, msgList, deviceCode);
                }
                addDeviceMsg(msgList, deviceCode, msgCode, paramMap);
                break;
            }

            // Codes that have a packet class but are not listed here produce no message.
            case "UD":
            case "UD2":
            case "AL":
            case "TKQ":
            case "TKQ2": {
                addDeviceMsg(msgList, deviceCode, msgCode, paramMap);
                break;
            }
        }

        return msgList;
    }

    //获取指令类型
	public String getMessageId(byte[] byteMessageBody){
		int indexOf = Bytes.indexOf(byteMessageBody, COMMA);
		// A comma at index 0, or no comma at all, makes the whole body the code; for "LK,1,2" the
		// comma at index 2 gives "LK".
		if (indexOf <=0) {
			indexOf = byteMessageBody.length;
		}
		byte[] contentId = Arrays.copyOfRange(byteMessageBody, 0, indexOf);

		return ByteUtil.getAsciiString(contentId);
	}

	// 根据指令类型,组合Packet类名,使用反射获取实例
	private AbstractPacket unPackByMsgCode(String msgCode, byte[] bytes) {
		AbstractPacket bPacket = getPacketInstance(msgCode);
		if(bPacket == null){
			LOGGER.error("packet instance is null");
			return null;
		}
		bPacket.unpack(bytes);
		return bPacket;
	}

	private AbstractPacket getPacketInstance(String msgCode) {
		AbstractPacket bPacket = null;
		String packageName = AbstractPacket.class.getPackage().getName();
		// For code "LK" this gives the class PacketLK in AbstractPacket's package. A class that
		// does not exist or cannot be created is logged, and null is returned.
		String className = packageName + ".Packet" + msgCode;
		try {
			bPacket = (AbstractPacket) Class.forName(className).newInstance();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
		return bPacket;
	}

	// 连接的消息
	private void addDeviceConnectionMsg(ChannelHandlerContext ctx, List<IMsg> msgList, String deviceId) {
		DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
		// The source type is fixed to "SJTCW" here, whatever the frame's manufacturer field holds.
		dcMsg.setSourceDevice("SJTCW", deviceId); //厂商代码:SJTCW
		dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		dcMsg.setConnected(true);
		dcMsg.setDasNodeId(dasConfig.getDasNodeId());
		dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));
		msgList.add(dcMsg);
	}

	// 数据消息
	private void addDeviceMsg(List<IMsg> msgList, String deviceId, String msgCode, Map<String, Object> paramMap) {
		DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud();
		deviceMsg.setSourceDevice("SJTCW", deviceId); //设置设备编号和厂商代码
		deviceMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		deviceMsg.setMsgCode(msgCode);
		deviceMsg.getParams().putAll(paramMap);
		// The tag comes from the "businessDataType" parameter, if the packet set one.
		deviceMsg.setTag(paramMap.get("businessDataType"));
		msgList.add(deviceMsg);
	}


	@Override
	public ByteBuffer msgToBuf(IMsg msg) {
		ByteBuffer byteBuffer = null;
		try {
			byteBuffer = super.encode(msg);
		} catch (Exception e) {
			LOGGER.error(e.toString());
			// Unlike bufToMsg, encoding errors are logged and then rethrown to the caller.
			throw e;
		}
		return byteBuffer;
	}

    @Override
    protected byte[] onEncodeMsg(IMsg msg) {

        AbstractPacket bPacket = null;
        String packageName = AbstractPacket.class.getPackage().getName();
        String className = packageName + ".Packet" + msg.getMsgCode();
        try {
            bPacket = (AbstractPacket) Class.forName(className).newInstance();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }

        // Without a packet class the data part is empty, so the frame is still built, with a zero
        // length field.
        if (bPacket == null) {
            return ByteUtil.EMPTY_BYTE;
        }

        bPacket.setParamMap(msg.getParams());

        byte[] bytes = bPacket.pack();

        return bytes;
    }
}
