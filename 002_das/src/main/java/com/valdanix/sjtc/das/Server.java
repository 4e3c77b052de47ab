/*
 * Runs the shared simple TCP server and returns a new Decoder on each call, because a
 * ByteToMessageDecoder keeps per-channel state.
 */
package com.valdanix.sjtc.das;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;

import io.netty.handler.codec.ByteToMessageDecoder;

import org.springframework.stereotype.Component;

/**
 * 说明: 基于简易TCP协议服务器
 * 
 */
@Component
public class Server  extends AbsSimpleTcpServer {


	@Override
	protected ByteToMessageDecoder getFrameDecoder() {
		return new Decoder();
	}

}
