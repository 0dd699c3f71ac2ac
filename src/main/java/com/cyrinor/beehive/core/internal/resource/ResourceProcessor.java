/*
 * Contract for a step that transforms a resource using its configuration.
 */
package com.cyrinor.beehive.core.internal.resource;

public interface ResourceProcessor
{

    void process(ResourceProcessorConfiguration configuration);

}
