package com.cyrinor.beehive.core.capi.template;

import com.cyrinor.beehive.core.internal.template.RemoteURL;

/**
 * Works on RemoteURL objects, whereas RemoteURLConvertMgr converts plain strings.
 */
public interface RemoteURLConverter {
    /**
     * Converts the given RemoteURL.
     * @param aURL that will be checked for conversion
     * @return the converted URL
     */
    RemoteURL convert(RemoteURL aURL);
}
