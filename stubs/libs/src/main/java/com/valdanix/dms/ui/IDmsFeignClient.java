// Stand-in for the maker's library interface of this name: called members only.
package com.valdanix.dms.ui;

import com.valdanix.das.msg.DeviceMsg;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/** The device management service, found through the registry as "dms": sends commands to devices. */
@FeignClient(name = "dms")
public interface IDmsFeignClient {

	@PostMapping("/dms/sendMsg")
	void sendMsg(@RequestBody DeviceMsg msg);
}
