package com.cyrinor.beehive.context;

import org.apache.catalina.loader.WebappLoader;

/**
 * Loader of the root web application of the embedded servlet engine. The servlets, filters and
 * tag libraries of the web application are classes of the server itself, so the web application
 * class loader has the server's class loader as its parent and asks it first; classes under
 * WEB-INF are found only where the server does not hold them.
 */
public class LoaderImpl extends WebappLoader
{
    public LoaderImpl()
    {
        super(LoaderImpl.class.getClassLoader());
        setDelegate(true);
    }
}
