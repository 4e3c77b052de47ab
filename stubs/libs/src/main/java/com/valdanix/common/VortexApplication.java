// Stand-in for the maker's library annotation of this name: called members only.
package com.valdanix.common;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

/**
 * A cloud service: a Spring Boot application that scans com.valdanix, apart from the device access
 * server's own beans, and enables the Feign clients there.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
@SpringBootConfiguration
@EnableAutoConfiguration
@ComponentScan(basePackages = "com.valdanix",
		excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = "com\\.valdanix\\.das\\..*"))
@EnableFeignClients(basePackages = "com.valdanix")
public @interface VortexApplication {
}
