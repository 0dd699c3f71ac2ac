package com.cyrinor.beehive.xcs.capi.product;

public interface Manufacturer
{
    /**
     * A manufacturer exposes only its name and its domain ID.
     */
    public String getName();

    /**
     * returns the domain
     * 
     * @return String
     */
    public String getDomainID();
}
