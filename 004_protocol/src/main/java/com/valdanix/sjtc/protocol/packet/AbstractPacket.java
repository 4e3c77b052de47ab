package com.valdanix.sjtc.protocol.packet;

import com.valdanix.common.protocol.BusinessDataEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One packet a message code: unpack reads the content of an uplink frame into the param map, pack
 * writes the content of a downlink frame from it.
 */
public abstract class AbstractPacket {
	protected Logger logger = LoggerFactory.getLogger(getClass());

	private String packetId;

	private Map<String, Object> paramMap = new HashMap<>();

	public AbstractPacket(String packetId) {
		this.packetId = packetId;
	}

	/**
	 * A bare query: the content is the packet id alone.
	 */
	public byte[] pack() {
		return getPacketId().getBytes();
	}

	/**
	 * Keeps the raw content under "content".
	 */
	public void unpack(byte[] bytes) {
		put("content", bytes);
	}

	/**
	 * The flags of the set together, one bit a kind of business data.
	 */
	protected long getBusinessDataType(Set<BusinessDataEnum> businessDataSet) {
		long type = 0;
		for (BusinessDataEnum businessData : businessDataSet) {
			type |= 1L << businessData.ordinal();
		}
		return type;
	}

	public String getPacketId() {
		return packetId;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public Map<String, Object> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, Object> paramMap) {
		this.paramMap = paramMap;
	}

	public void put(String key, Object value) {
		paramMap.put(key, value);
	}

	public Object get(String key) {
		return paramMap.get(key);
	}
}
