/*
 * Supplies one shared Jackson 1 ObjectMapper, created lazily under a class lock and set to ignore
 * unknown JSON properties when reading.
 */
package com.rentedex.oainterface.util.json;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class ObjectMapperFactory {

	private static ObjectMapper mapper = null;

	public static synchronized ObjectMapper getInstance() {
		if (ObjectMapperFactory.mapper == null) {
			ObjectMapperFactory.mapper = new ObjectMapper();
			DeserializationConfig config = ObjectMapperFactory.mapper
					.getDeserializationConfig();
			// without returns a new config rather than changing the current one, so the result
			// must be set back on the mapper.
			DeserializationConfig newConfig = config
					.without(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
			ObjectMapperFactory.mapper.setDeserializationConfig(newConfig);
		}
		return ObjectMapperFactory.mapper;

	}

}
