package com.cyrinor.beehive.core.bos.util;

/**
 * This interface is derived from the base interface for all business
 * objects operations (CoreService).
 *
 */
public interface CoreService extends BOService
{

    /**
     * Hides BOService.SERVICE_NAME; lookups through CoreService use this name.
     */
    String SERVICE_NAME = "CoreService";
}
