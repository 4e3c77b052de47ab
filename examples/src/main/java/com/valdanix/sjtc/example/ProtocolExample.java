/*
 * Command-line driver for the protocol library. decode runs the text as one stream through Decoder
 * on an EmbeddedChannel and describes each piece that comes out with ExampleCodec, one line per
 * piece. encode builds the frame of a cloud command from a device id, a code and JSON params. Both
 * work on UTF-8 text.
 */
package com.valdanix.sjtc.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.sjtc.common.protocol.MsgParams;
import com.valdanix.sjtc.protocol.Decoder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * decode &lt;text&gt;: the text as one TCP stream through Decoder and ExampleCodec, one line a frame.
 * encode &lt;deviceId&gt; &lt;code&gt; &lt;params as JSON&gt;: the frame of that command.
 */
public class ProtocolExample {

	public static void main(String[] args) {
		if (args.length == 2 && "decode".equals(args[0])) {
			decode(args[1]).forEach(System.out::println);
		} else if (args.length == 4 && "encode".equals(args[0])) {
			System.out.println(encode(args[1], args[2], args[3]));
		} else {
			System.err.println("usage: decode <text> | encode <deviceId> <code> <params as JSON>");
			// Exits with status 2 when the arguments fit neither form.
			System.exit(2);
		}
	}

	static List<String> decode(String stream) {
		EmbeddedChannel channel = new EmbeddedChannel(new Decoder());
		// The whole text is written at once, so a trailing frame with no end stays in the decoder
		// and yields no line.
		channel.writeInbound(Unpooled.copiedBuffer(stream, StandardCharsets.UTF_8));
		ExampleCodec codec = new ExampleCodec();
		List<String> lines = new ArrayList<>();
		for (ByteBuf buf = channel.readInbound(); buf != null; buf = channel.readInbound()) {
			lines.add(describe(codec, ByteBufUtil.getBytes(buf)));
			// Each piece is released once its bytes are copied; finishAndReleaseAll then frees
			// whatever is still queued.
			buf.release();
		}
		channel.finishAndReleaseAll();
		return lines;
	}

	private static String describe(ExampleCodec codec, byte[] frame) {
		String text = new String(frame, StandardCharsets.UTF_8);
		List<IMsg> msgs;
		try {
			// A RuntimeException from the codec is reported the same way as a malformed frame.
			msgs = codec.bufToMsg(ByteBuffer.wrap(frame));
		} catch (RuntimeException e) {
			msgs = null;
		}
		if (msgs == null) {
			return "malformed frame: " + text;
		}
		// ExampleCodec returns an empty list when no Packet class exists for the code.
		if (msgs.isEmpty()) {
			return "unknown code: " + text;
		}
		IMsg msg = msgs.get(0);
		// An ordered JSONObject keeps keys in insertion order, so each line reads manufacturer,
		// device, code, then params.
		JSONObject json = new JSONObject(true);
		json.put(MsgParams.MANUFACTURER, msg.get(MsgParams.MANUFACTURER));
		json.put("device", msg.getSourceDeviceId());
		json.put("code", msg.getMsgCode());
		json.put("params", msg.getParams());
		return json.toJSONString();
	}

	static String encode(String deviceId, String msgCode, String paramsJson) {
		DeviceMsg msg = DeviceMsg.newMsgFromCloud(msgCode, ExampleCodec.DEVICE_TYPE, deviceId);
		msg.setParams(JSON.parseObject(paramsJson));
		ByteBuffer buf = new ExampleCodec().msgToBuf(msg);
		// msgToBuf leaves the position at the end, so the buffer is flipped to read the frame from
		// its start.
		buf.flip();
		return StandardCharsets.UTF_8.decode(buf).toString();
	}
}
