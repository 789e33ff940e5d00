/*
 * Builds the Baidu Cloud TSDB client from bound tsdb properties: the key pair and the endpoint go
 * into a client configuration, which the returned client uses.
 */
package com.valdanix.rfid.read.config;

import com.baidubce.BceClientConfiguration;
import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.tsdb.TsdbClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(ReadTsdbProperties.class)
public class ReadTsdbConfig {

	/**
	 * Filled from the properties class enabled above, so the bean method can read the bound key,
	 * secret and endpoint.
	 */
	@Autowired
	private ReadTsdbProperties properties;

	/**
	 * Uses the same key condition as the TSDB read-service bean, so this client is created
	 * whenever that service is.
	 */
	@Bean
	@ConditionalOnProperty(name = "tsdb.accessKey")
	public TsdbClient tsdbClient() {
		/*
		 * 设置tsdb客户端的Access Key ID和Secret Access Key
		 */
		final String accessKeyId = properties.getAccessKey();
		final String secretAccessKey = properties.getAccessSecret();

		/* 创建BceClientConfiguration */
		BceClientConfiguration config = new BceClientConfiguration()
				.withCredentials(
						new DefaultBceCredentials(accessKeyId, secretAccessKey))
				.withEndpoint(properties.getEndpoint()); // 设置域名

		/* 新建一个TSDB client */
		return new TsdbClient(config);

	}

}
