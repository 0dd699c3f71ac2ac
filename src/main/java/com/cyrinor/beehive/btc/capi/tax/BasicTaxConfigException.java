package com.cyrinor.beehive.btc.capi.tax;

/**
 * Signals a problem with the basic tax configuration.
 */
public class BasicTaxConfigException extends Exception
{
    
    
    /**
     * Leaves the detail message null.
     */
    public BasicTaxConfigException() {
        super();
    }

    /**
     * aMessage becomes the detail message returned by getMessage().
     */
    public BasicTaxConfigException(String aMessage) {
        super(aMessage);
    }

    
}
