/*
 * Turns device messages consumed from Kafka into commands sent back through the device management
 * client. handleMessage unwraps the JSON envelope, and processMsg dispatches on the message code.
 * LK and UD reports may switch on step counting, LK also triggers a step reset, and WT requests go
 * to WeatherRespService. The two caches, keyed by device id, record when each command was sent, so
 * repeat reports skip it until the entry expires.
 */
package com.valdanix.sjtc.data.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.ui.IDmsFeignClient;
import com.valdanix.sjtc.data.cache.ClearStepsCache;
import com.valdanix.sjtc.data.cache.SendStepsSwitchCache;

import java.util.Map;

import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataProcService {

    private static final Logger LOGGER = LoggerFactory.getLogger(DataProcService.class);

    @Autowired
    private SendStepsSwitchCache stepsCache;

    @Autowired
    private ClearStepsCache clearStepsCache;

    @Autowired
    private IDmsFeignClient dms;

    @Autowired
    private WeatherRespService weatherRespService;

    public void handleMessage(String topic, String jsonMsg) {
        LOGGER.info("received published msg.  topic:{}\n{}", topic, jsonMsg);
        // Parse errors propagate to KafkaReceiver.process, which logs them; a null envelope or one
        // without a message is logged and dropped here.
        CacheMsgWrap wrap = JSON.parseObject(jsonMsg, CacheMsgWrap.class);
        if (wrap == null) {
            LOGGER.error("received msg is not CacheMsgWrap type");
            return;
        }
        IMsg msg = wrap.getMsg();
        if (msg == null) {
            LOGGER.error("received DeviceMessage is null");
            return;
        }

        //业务处理
        processMsg(msg);
    }

    private void processMsg(IMsg msg) {
        String msgCode = msg.getMsgCode();
        // A blank code, like any unknown code in the default branch, leads to no action.
        if (Strings.isBlank(msgCode)) {
            return;
        }

        switch (msgCode) {
            case "LK":
                enableSteps(msg);
                clearStepsEveryDay(msg);
                break;
            case "UD":
                enableSteps(msg);
                break;
            case "WT":
                weatherRespService.process(msg);
                break;
            default:
                break;
        }
    }

    private void enableSteps(IMsg msg) {
        Map<String, Object> map = msg.getParams();
        // 未上报 steps，不主动下发运动指令
        if (map.get("steps") == null) {
            return;
        }
        // steps > 0 已经处于运动状态
        if (Integer.parseInt(map.get("steps").toString()) > 0) {
            return;
        }

        // 已经发送过一次指令
        if (stepsCache.containsKey(msg.getSourceDeviceId())) {
            return;
        }

        // 指令下发
        openSteps(msg.getSourceDeviceType(), msg.getSourceDeviceId());
        sendWALKTIME(msg.getSourceDeviceType(), msg.getSourceDeviceId());

        // The time is recorded only after both sends return, so if a send throws, the device is
        // tried again on its next zero-step report.
        stepsCache.put(msg.getSourceDeviceId(), System.currentTimeMillis());
    }

    private void openSteps(String deviceType, String deviceCode) {
        DeviceMsg msg = DeviceMsg.newMsgFromCloud("PEDO", deviceType, deviceCode);
        Map<String, Object> map = Maps.newHashMap();
        map.put("stepSwitch", "1");
        msg.setParams(map);
        dms.sendMsg(msg);
    }

    private void sendWALKTIME(String deviceType, String deviceCode) {
        DeviceMsg msg = DeviceMsg.newMsgFromCloud("WALKTIME", deviceType, deviceCode);
        Map<String, Object> map = Maps.newHashMap();
        map.put("walkTime", "00:00-23:59");
        msg.setParams(map);
        dms.sendMsg(msg);
    }

    /**
     * setptype:ptype 0清零
     */
    private void clearStepsEveryDay(IMsg iMsg) {
        // The reset repeats daily only because this cache entry expires one day after being
        // written.
        if (clearStepsCache.containsKey(iMsg.getSourceDeviceId())) {
            return;
        }

        // 发送指令
        DeviceMsg msg = DeviceMsg.newMsgFromCloud("setptype", iMsg.getSourceDeviceType(), iMsg.getSourceDeviceId());
        Map<String, Object> map = Maps.newHashMap();
        map.put("ptype", "0");
        msg.setParams(map);
        dms.sendMsg(msg);

        // As in enableSteps, recording after the send leaves the device eligible on the next LK
        // message if the send throws.
        clearStepsCache.put(iMsg.getSourceDeviceId(), System.currentTimeMillis());
    }
}
