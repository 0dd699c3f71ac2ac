package com.cyrinor.beehive.core.rapi.common;

/**
   Service interface for abstract service class.
*/
public interface Service
{
    // public service name
    public static final String SERVICE_NAME  = "Service";
}
