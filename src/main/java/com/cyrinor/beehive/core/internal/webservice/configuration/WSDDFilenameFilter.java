package com.cyrinor.beehive.core.internal.webservice.configuration;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The class WSDDFilenameFilter returns only the wsdd extension files and ignores everything else.
 * 
 */
public class WSDDFilenameFilter implements FilenameFilter
{
    /**
     * The filter holds no state, so one shared instance serves all callers.
     */
    private static WSDDFilenameFilter instance = new WSDDFilenameFilter();
    
    /**
     * Returns the instance of the WSDDFilenameFilter.

     * @return WSDDFilenameFilter
     * 
     */
    public static WSDDFilenameFilter getInstance()
    {
        return instance;
    }
    
    /**
     * This method returns true if the file extension of the file is wsdd. Otherwise false is returned.
     *  
     * @param dir 
     * @param name the file name
     * @return true or false
     * 
     */
    public boolean accept(File dir,
                          String name)
    {
        // The match ignores case, so "Order.WSDD" is accepted too. The directory argument is not
        // used.
        return name.toLowerCase().endsWith(".wsdd");
    }
}
