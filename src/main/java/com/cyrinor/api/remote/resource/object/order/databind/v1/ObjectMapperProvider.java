package com.cyrinor.api.remote.resource.object.order.databind.v1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

/**
 * Provides the Jackson {@link ObjectMapper} that maps the version 1 resource objects of the
 * remote REST services to and from JSON. Properties without value are not written, and
 * properties that a resource object does not know are skipped when reading.
 * 
 */
@Provider
public class ObjectMapperProvider implements ContextResolver<ObjectMapper>
{
    private final ObjectMapper objectMapper;

    /**
     * Creates the provider with its configured mapper.
     */
    public ObjectMapperProvider()
    {
        objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    /**
     * @return the mapper
     */
    public ObjectMapper get()
    {
        return objectMapper;
    }

    @Override
    public ObjectMapper getContext(Class<?> type)
    {
        return objectMapper;
    }
}
