/*
 * Answers each inbound device message by sending a reply from the cloud back to the source device.
 * LK and AL are echoed with their code only, while TKQ and TKQ2 also carry back the "content"
 * parameter. Each reply includes the manufacturer so the encoder can write it into the frame.
 * Other codes send nothing, and the method returns true in every case.
 */
package com.valdanix.sjtc.das;

import com.google.common.base.Strings;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 说明: 解析设备上报的包,并生产策略返回消息
 *
 */
@Component
public class MsgProcessor implements InboundMsgProcessor {

	@Autowired
	private ApplicationContext ctx;
	@Autowired
	private MsgSender msgSender;

	@Override
	public boolean processInboundMsg(IMsg msg) {
		DeviceMsg res = DeviceMsg.newMsgFromCloud();
		res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());

		boolean needThrowUp = true;
		String msgCode = msg.getMsgCode();
		// A switch on a String throws when msgCode is null.
		switch (msgCode){
			case "LK": {
				res.setMsgCode(msgCode);
				break;
			}
			case "AL": {
				res.setMsgCode(msgCode);
				break;
			}
			case "TKQ":
			case "TKQ2": {
				res.setMsgCode(msgCode);
				res.put("content",msg.get("content"));
				break;
			}
		}

		// Only the codes matched above set a code, so any other code skips sending.
		if (!Strings.isNullOrEmpty(res.getMsgCode())) {
			res.put("manufacturer",msg.get("manufacturer"));
			msgSender.sendMsg(res);
		}
		return needThrowUp;
	}

	


}
