// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.util.kafka.consumer;

/** What a receiver's consumer connects with. */
public class ReceiverConfig {
	private String kafkaServers;
	private String groupId;

	public String getKafkaServers() {
		return kafkaServers;
	}

	public void setKafkaServers(String kafkaServers) {
		this.kafkaServers = kafkaServers;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
