package com.cyrinor.beehive.core.capi.template;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * Registry key for looking up this manager; it is the full interface name.
 */
public interface RemoteURLConvertMgr extends Manager {
    final static String REGISTRY_NAME = "com.cyrinor.beehive.core.capi.template.RemoteURLConvertMgr";
    
    /**
     * Converts an URL.
     * @param anURL to convert
     * @return converted URL
     */
    public String convertURL(String anURL);
}
