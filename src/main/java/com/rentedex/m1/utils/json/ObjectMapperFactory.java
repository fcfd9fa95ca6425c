/*
 * Lazily builds two process-wide Jackson ObjectMappers that both ignore unknown JSON properties;
 * the second also writes numbers as strings and formats dates to the minute. Both getters are
 * synchronized on the class, so the first caller creates each mapper and later callers receive
 * that same instance.
 */
package com.rentedex.m1.utils.json;

import java.text.SimpleDateFormat;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 功能：JSON 对象工厂
 */
public class ObjectMapperFactory {

	/**ObjectMapper 对象**/
	private static ObjectMapper mapper = null;
	/**ObjectMapper 对象**/
	private static ObjectMapper mapper2 = null;
	
	/**
	 * 功能：获取共享的 ObjectMapper（忽略未知属性）
	 */
	public static synchronized ObjectMapper getInstance(){
		// Configured once here, before any caller can see it.
		if (mapper == null) {
			mapper = new ObjectMapper();
			DeserializationConfig config = mapper.getDeserializationConfig();
			mapper.setDeserializationConfig(config.without(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES));
		}
		return mapper;
	}
	
	/**
	 * 功能：获取把数字输出为字符串的共享 ObjectMapper
	 */
	public static synchronized ObjectMapper getInstance2(){
		if (mapper2 == null) {
			mapper2 = new ObjectMapper();
			DeserializationConfig config = mapper2.getDeserializationConfig();
			mapper2.setDeserializationConfig(config.without(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES));
			// For example, an int 5 is written as "5" rather than 5.
			mapper2.configure(JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS, true);
			// Minute precision only, so seconds are dropped on output.
			mapper2.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
			
		}
		return mapper2;
	}
}
