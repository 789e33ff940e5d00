/*
 * Carries the TSDB credentials and endpoint bound from tsdb.* properties; in the read test,
 * setting all three yields a TsdbClient and the TSDB read service, with the client's endpoint host
 * taken from tsdb.endpoint.
 */
package com.valdanix.rfid.read.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * TSDB access for reading: access key, secret and endpoint.
 */
@ConfigurationProperties(prefix = "tsdb")
public class ReadTsdbProperties {

	private String accessKey;

	private String accessSecret;

	private String endpoint;

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getAccessSecret() {
		return accessSecret;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}
}
