/*
 * Boots this data service with Spring Boot and registers it as a Eureka discovery client.
 */
package com.valdanix.sjtc.data;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;

@VortexApplication
@EnableEurekaClient
public class SjtcDataApplication {

    public static void main(String[] args) {
        SpringApplication.run(SjtcDataApplication.class, args);
    }

}
