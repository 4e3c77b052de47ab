/*
 * Starts the Spring Boot context, scanning components under com.valdanix, then fetches the Server
 * bean and starts the TCP service. The server therefore starts only after the context has finished
 * loading.
 */
package com.valdanix.sjtc.das;

import com.valdanix.das.core.IServer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan("com.valdanix")
public class SjtcDasApplication {

	public static void main(String[] args) {
		ApplicationContext ctx = SpringApplication.run(SjtcDasApplication.class, args);
		//启动TCP服务
		IServer server = ctx.getBean(Server.class);
		server.start();

	}

}
