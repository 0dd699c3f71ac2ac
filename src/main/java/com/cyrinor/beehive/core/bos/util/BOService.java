package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.rapi.common.Service;

/**
 * Adds only a registry name; CoreService hides SERVICE_NAME with its own.
 */
public interface BOService extends  Service
{
    /** the name of the service used in the server registry        */
    String  SERVICE_NAME = "BOService";
}
