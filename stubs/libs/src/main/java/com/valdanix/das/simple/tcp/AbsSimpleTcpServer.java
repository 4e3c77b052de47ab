// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.das.simple.tcp;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.IServer;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.dms.KDmsTopics;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A TCP server of a simple frame protocol: getFrameDecoder() cuts frames, the resolver turns each
 * into messages, the processor handles each device message, and the connection messages and the
 * messages that the processor returns true for are thrown up to Kafka as JSON of a CacheMsgWrap.
 */
public abstract class AbsSimpleTcpServer implements IServer {
	private static final Logger LOGGER = LoggerFactory.getLogger(AbsSimpleTcpServer.class);

	@Autowired
	private DasConfig dasConfig;

	@Autowired
	private ISimpleMsgResolver resolver;

	@Autowired
	private InboundMsgProcessor processor;

	@Autowired
	private MsgSender msgSender;

	private KafkaProducer<String, String> producer;

	/**
	 * A new decoder for each connection.
	 */
	protected abstract ByteToMessageDecoder getFrameDecoder();

	@Override
	public void start() {
		Properties props = new Properties();
		props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, dasConfig.getKafkaServers());
		producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer());

		new ServerBootstrap().group(new NioEventLoopGroup(1), new NioEventLoopGroup())
				.channel(NioServerSocketChannel.class)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						ch.pipeline().addLast(getFrameDecoder(), new FrameHandler());
					}
				})
				.bind(dasConfig.getTcpHost(), dasConfig.getTcpPort()).syncUninterruptibly();
		LOGGER.info("TCP server listening on {}:{}", dasConfig.getTcpHost(), dasConfig.getTcpPort());
	}

	private void throwUp(DeviceMsg msg) {
		String topic = KDmsTopics.getTopicByDeviceType(msg.getSourceDeviceType());
		producer.send(new ProducerRecord<>(topic, msg.getSourceDeviceId(), JSON.toJSONString(new CacheMsgWrap(msg))));
	}

	private class FrameHandler extends SimpleChannelInboundHandler<ByteBuf> {

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
			List<IMsg> msgs = resolver.bufToMsg(ctx, ByteBuffer.wrap(ByteBufUtil.getBytes(frame)));
			if (msgs == null) {
				return;
			}
			for (IMsg msg : msgs) {
				if (!(msg instanceof DeviceMsg)) {
					continue;
				}
				msgSender.addChannel(msg.getSourceDeviceId(), ctx.channel());
				if (msg instanceof DeviceConnectionMsg) {
					NettyUtil.setClientId(ctx.channel(), msg.getSourceDeviceId());
					throwUp((DeviceMsg) msg);
				} else if (processor.processInboundMsg(msg)) {
					throwUp((DeviceMsg) msg);
				}
			}
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			LOGGER.error("error on channel {}", ctx.channel(), cause);
		}
	}
}
