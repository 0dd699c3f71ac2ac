/*
 * Declares the monitoring and control view of a running import or export. A controller and XML
 * statistics are registered through it. Callers then read source and progress counts and
 * percentages, overall or per element name, read log counts per facility and level, read the
 * current activity, fetch loggers and may ask for an abort.
 */
package com.cyrinor.beehive.core.capi.impex;

import java.util.Enumeration;
import java.util.Vector;

public interface ImpexInteractor
{

    public void registerController(Controller controller);


    public void registerXMLStatistics(XMLStatistics statistics);


    public void removeLatestXMLStatistics();


    public boolean abort();


    public Enumeration getProgressElementNames();


    public Enumeration getSourceElementNames();


    public long getSourceCount();


    public long getSourceCount(String elementName);


    public long getProgressCount();


    public long getProgressCount(String elementName);


    public long getCurrentProgressCount();


    public long getCurrentProgressCount(String elementName);


    public long getCurrentSourceCount();


    public long getCurrentSourceCount(String elementName);


    public int getProgressPercent();

    public int getProgressPercent(String elementName);


    public int getCurrentProgressPercent();

    public int getCurrentProgressPercent(String elementName);


    public String getCurrentActivity();


    public String getCurrentPipeletName();


    public boolean isAbortable();


    public Vector getLogFacilityNames();


    /**
     * Log counts can be read for one facility and level together, for either one alone, or
     * overall, through the overloads below.
     */
    public long getLogCount(String facility, int level);


    public long getLogCount();

    public long getLogCount(String facility);


    public long getLogCount(int level);


    public String getLoggerDestinationDescription(String facility);


    public ImpexLogger getLogger();


    public ImpexLogger getLogger(String loggerName);


    public Controller getController();
}
