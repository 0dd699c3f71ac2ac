package com.cyrinor.beehive.core.capi.template.encoding;

import com.cyrinor.beehive.core.capi.common.Provider;

/**
 * Interface for stand alone string encoders.
 */
public interface StringEncodingProvider extends Provider
{
    /**
     * Registry name which is used to access the object associated to this Provider.
     */
    public static final String REGISTRY_NAME = "StringEncodingProvider";
    
    
    /**
     * Encodes a String using a special encoding algorithm.
     * 
     * @param strValue The String to encode.
     * 
     * @return Encoded String.
     */
    public String encode(String strValue);
}
