/*
 * Answers a device's WT weather request by looking up weather data for the message and sending it
 * back to the same device as a WT command.
 */
package com.valdanix.sjtc.data.service;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.dms.ui.IDmsFeignClient;
import com.valdanix.staff.weather.lib.service.WeatherService;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WeatherRespService {

    @Autowired
    private WeatherService weatherService;

    @Autowired
    private IDmsFeignClient dms;

    public void process(IMsg msg) {
        Map<String, Object> map = weatherService.get(msg);
        // A null or empty lookup result means no reply is sent.
        if (MapUtils.isEmpty(map)) {
            return;
        }

        sendWeather(msg.getSourceDeviceType(), msg.getSourceDeviceId(), map);
    }

    private void sendWeather(String deviceType, String deviceId, Map<String, Object> paramMap) {
        // The reply reuses the request's device type and id and passes the weather map through as
        // its parameters.
        DeviceMsg res = DeviceMsg.newMsgFromCloud("WT", deviceType, deviceId);
        res.setParams(paramMap);
        dms.sendMsg(res);
    }
}
