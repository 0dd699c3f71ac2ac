package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.AbstractImpexInteractorImpl;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Combines the counters of every registered XMLStatistics and forwards activity, abort and logging
 * queries to the registered controller. Without a controller, the counters and percentages return
 * 0, the counts return -1, and the lookups return null or false, even when statistics are
 * registered.
 */
public class ImpexInteractorImpl extends AbstractImpexInteractorImpl
{
    protected Controller controller;

    @Override
    public void registerXMLStatistics(XMLStatistics xmlStat)
    {
        // Statistics are appended in registration order. removeLatestXMLStatistics depends on this
        // order, so registering and removing work like a stack.
        xmlStatistics.addElement(xmlStat);
    }

    @Override
    public void removeLatestXMLStatistics()
    {
        // On an empty vector lastIdx is -1, so the removal is skipped and an extra call does no
        // harm.
        int lastIdx = xmlStatistics.size() - 1 ;
        if (lastIdx == -1)
        {
            // Empty vector. Do nothing.
        }
        else
        {
            xmlStatistics.removeElementAt(lastIdx);
        }
    }

    @Override
    public void registerController(Controller controller)
    {
        // This replaces any earlier controller. Passing null makes every query fall back to its
        // no-controller result.
        this.controller = controller;
    }

    @Override
    public boolean abort()
    {
        if (controller != null)
        {
            // This returns true once the request has been passed to the controller, not once the
            // work has stopped. isAbortable is not consulted first.
            controller.requestState(1);
            return true;
        }
        return false;
    }

    /**
     * Get all distinct Progress Element names.
     * @return all distinct Progress Element Names
     */
    @Override
    public Enumeration getProgressElementNames()
    {
        Hashtable allXMLElements = new Hashtable();
        // One shared dummy value is used, because the Hashtable serves only as a set of keys. A
        // name reported by several statistics is listed once.
        Object dummyValue = new Object();
        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics = (XMLStatistics) allXMLStats.nextElement();
            Enumeration allElements = statistics.getProgressCounterElementNames();
            while (allElements.hasMoreElements())
            {
                allXMLElements.put(allElements.nextElement(), dummyValue);
            }
        }
        // Hashtable key order is unspecified, so callers must not rely on the names coming back in
        // registration order.
        return allXMLElements.keys();
    }

    /**
     * get the combined Source counter
     *
     * @return combined Source counter
     */
    @Override
    public long getSourceCount()
    {
        long source = 0;
        // Without a controller this returns 0, even when statistics have been registered.
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();
            Enumeration allElements = statistics.getProgressCounterElementNames();
            while (allElements.hasMoreElements())
            {
                String tagName = (String) allElements.nextElement();
                // A tag present in several registered statistics is counted once for each of them.
                source += statistics.getSourceCounter(tagName);
            }
        }
        return source;
    }


    /**
     * Gets the combined source count for tag tagName
     *
     * @param tagName is impex import element name
     * @return combined source counter for element tagName
     */
    @Override
    public long getSourceCount(String tagName)
    {
        long source = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();
            // Each statistics object is asked for tagName whether or not it reports that element,
            // so the result is the sum across all of them.
            source += statistics.getSourceCounter(tagName);
        }
        return source;
    }



    /**
     * get the combined Progress counter
     *
     * @return combined Progress counter
     */
    @Override
    public long getProgressCount()
    {
        long progress = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();
            Enumeration allElements = statistics.getProgressCounterElementNames();
            while (allElements.hasMoreElements())
            {
                String tagName = (String) allElements.nextElement();
                progress += statistics.getProgressCounter(tagName);
            }
        }
        return progress;
    }


    /**
     * Gets the combined progress count for tag tagName
     *
     * @param tagName is impex import element name
     * @return combined progress counter for element tagName
     */
    @Override
    public long getProgressCount(String tagName)
    {
        long progress = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();
            progress += statistics.getProgressCounter(tagName);
        }
        return progress;
    }


    /**
     * Gets the current progress count for tag tagName
     *
     * @param tagName is impex import element name
     * @return combined current progress counter for element tagName
     */
    @Override
    public long getCurrentProgressCount(String tagName)
    {
        long progress = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();
            progress += statistics.getCurrentProgressCounter(tagName);
        }
        return progress;
    }


    /**
     * get the combined current progress counter
     *
     * @return combined current progress counter
     */
    @Override
    public long getCurrentProgressCount()
    {
        long progress = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();
            // The outer loop and the counter both use the current-progress names, unlike
            // getProgressCount, which uses the progress element names.
            Enumeration allElements = statistics.getCurrentProgressCounterElementNames();
            while (allElements.hasMoreElements())
            {
                String tagName = (String) allElements.nextElement();
                progress += statistics.getCurrentProgressCounter(tagName);
            }
        }
        return progress;
    }


    /**
     * get the combined current Source counter
     *
     * @return combined current Source counter
     */
    @Override
    public long getCurrentSourceCount()
    {
        long source = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();
            // Only the names reported as current progress are visited, but their source counters
            // are summed. A tag with a source count and no current-progress entry adds nothing
            // here.
            Enumeration allElements = statistics.getCurrentProgressCounterElementNames();
            while (allElements.hasMoreElements())
            {
                String tagName = (String) allElements.nextElement();
                source += statistics.getSourceCounter(tagName);
            }
        }
        return source;
    }


    /**
     * Gets the current source count for tag tagName
     *
     * @param tagName is impex import element name
     * @return combined source counter for element tagName
     */
    @Override
    public long getCurrentSourceCount(String tagName)
    {
        long source = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();
            Enumeration allElements = statistics.getCurrentProgressCounterElementNames();
            while (allElements.hasMoreElements())
            {
                String tempTagName = (String) allElements.nextElement();
                // A null or unknown tagName never matches, so the result stays 0. A name that the
                // enumeration yields more than once is added once per occurrence.
                if (tempTagName.equals(tagName))
                {
                    source += statistics.getSourceCounter(tempTagName);
                }
            }
        }
        return source;
    }

    /**
     * get the percent of progress in the range of 0 - 100
     *
     * @return the percent of progress done (0..100)
     */
    @Override
    public int getProgressPercent()
    {
        long source = 0;
        long progress = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();

            // Source and progress are summed over the same element names, so both sides of the
            // ratio cover the same tags.
            Enumeration allElements = statistics.getProgressCounterElementNames();
            while (allElements.hasMoreElements())
            {
                String tagName = (String) allElements.nextElement();
                source += statistics.getSourceCounter(tagName);
                progress += statistics.getProgressCounter(tagName);
            }
        }

        // With no source count, this returns 0 instead of dividing by zero, which would throw
        // ArithmeticException. An import with nothing counted yet reads as 0 percent.
        if (source == 0)
        {
            return 0;
        }
        else
        {
            // Multiplying before dividing keeps the fraction. With progress 7 and source 9, the
            // result is 700 / 9 = 77. Dividing first would give 7 / 9 = 0 for any partial
            // progress. The long division truncates toward zero, so the percentage never rounds
            // up.
            return (int) (progress * 100 / source);
        }
    }


    /**
     * Gets the percent of progress for tag tagName
     *
     * @param tagName is impex import element name
     * @return the percent of progress done for element tagName (0..100)
     */
    @Override
    public int getProgressPercent(String tagName)
    {
        long source = 0;
        long progress = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();
            source += statistics.getSourceCounter(tagName);
            progress += statistics.getProgressCounter(tagName);
        }
        if (source == 0)
        {
            return 0;
        }
        else
        {
            return (int) (progress * 100 / source);
        }
    }


    /**
     * get the percent of current progress in the range of 0 - 100
     *
     * @return the percent of current progress done (0..100)
     */
    @Override
    public int getCurrentProgressPercent()
    {
        long source = 0;
        long progress = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();

            // The denominator here is also limited to the current-progress names, so tags without
            // current progress do not lower the percentage.
            Enumeration allElements = statistics.getCurrentProgressCounterElementNames();
            while (allElements.hasMoreElements())
            {
                String tagName = (String) allElements.nextElement();
                source += statistics.getSourceCounter(tagName);
                progress += statistics.getCurrentProgressCounter(tagName);
            }
        }

        if (source == 0)
        {
            return 0;
        }
        else
        {
            return (int) (progress * 100 / source);
        }

    }


    /**
     * Gets the percent of current progress for tag tagName
     *
     * @param tagName is impex import element name
     * @return the percent of current progress done for element tagName (0..100)
     */
    @Override
    public int getCurrentProgressPercent(String tagName)
    {
        long source = 0;
        long progress = 0;
        if (controller == null) return 0;

        Enumeration allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            XMLStatistics statistics =  (XMLStatistics) allXMLStats.nextElement();
            source += statistics.getSourceCounter(tagName);
            progress += statistics.getCurrentProgressCounter(tagName);
        }
        if (source == 0)
        {
            return 0;
        }
        else
        {
            return (int) (progress * 100 / source);
        }
    }


    /**
     * get the description of the action being currently performed,
     * falling back to the pipelet name
     *
     * @return A descriptive string of the current action
     */
    @Override
    public String getCurrentActivity()
    {
        if (controller == null) return null;

        String description = controller.getUIDescription() ;

        // An empty description is treated like a missing one and falls back to the pipelet name.
        // An empty pipelet name is then turned into null, so callers get either a non-empty string
        // or null, never "".
        if (description == null || description.equals(""))
        {
            description = controller.getPipeletName();
            if (description == null || description.equals(""))
            {
                description = null;
            }
        }
        return description;
    }


    /**
     * get the name of the pipelet currently being executed
     *
     * @return the current pipelet name
     */
    @Override
    public String getCurrentPipeletName()
    {
        if (controller == null) return null;
        return controller.getPipeletName();
    }


    /**
     * return true if the controller is in a state
     * where it makes sense to abort the current operation
     *
     * @return true if abort will be possible
     */
    @Override
    public boolean isAbortable()
    {
        if (controller == null) return false;
        return controller.isAbortable();
    }


    /**
     * get a vector of all registered Logger facilities
     *
     * @return a Vector of registered logger facility names
     */
    @Override
    public Vector getLogFacilityNames()
    {
        if (controller == null) return null;
        return controller.getLogFacilityNames();
    }

    /**
     * get log count for a logger facility and a log level
     *
     * @param facility
     * @param level
     * @return -1 if no controller is registered or the level is invalid, otherwise log count
     */
    @Override
    public long getLogCount(String facility, int level)
    {
        // The count stays -1 when the logger rejects the level with IndexOutOfBoundsException. So
        // -1 means either no controller or an invalid level, and the summing overloads skip it.
        long count = -1;
        if (controller == null) return -1L;

        ImpexLogger logger = controller.getLogger(facility);
        try
        {
            count = logger.getLogCount(level);
        }
        catch(IndexOutOfBoundsException ioobe)
        {
            // log for debugging
            Logger.debug(this, ioobe.getMessage(), ioobe);
        }
        return count;
    }


    /**
     * get all log counts of all logger facilities
     *
     * @return -1 if no controller is registered, otherwise total log count
     */
    @Override
    public long getLogCount()
    {
        long total = 0;
        long count;
        if (controller == null) return -1L;

        // The controller check above keeps getLogFacilityNames from taking its own null return for
        // a missing controller.
        Enumeration e = getLogFacilityNames().elements();
        while (e.hasMoreElements())
        {
            String facility = (String) e.nextElement();
            controller.getLogger(facility);
            int[] logLevels = ImpexLogger.getLogLevels();
            for (int i = 0; i < logLevels.length; i++)
            {
                count = getLogCount(facility, logLevels[i]);
                // A -1 from an invalid level is left out, so it can never lower the total.
                if (count != -1L)
                {
                    total += count;
                }
            }
        }
        return total;
    }


    /**
     * get all log counts for a logger facility
     *
     * @param facility
     * @return -1 if no controller is registered, otherwise total log count
     */
    @Override
    public long getLogCount(String facility)
    {
        long total = 0;
        long count;
        if (controller == null) return -1L;

        int[] logLevels = ImpexLogger.getLogLevels();
        for (int i = 0; i < logLevels.length; i++)
        {
            count = getLogCount(facility, logLevels[i]);
            if (count != -1L)
            {
                total += count;
            }
        }
        return total;
    }


    /**
     * get the log counts of a log level over all logger facilities
     *
     * @param level
     * @return -1 if no controller is registered, otherwise total log count
     */
    @Override
    public long getLogCount(int level)
    {
        long count;
        long total = 0;
        if (controller == null) return -1L;

        Enumeration e = getLogFacilityNames().elements();
        while (e.hasMoreElements())
        {
            String facility = (String) e.nextElement();
            count = getLogCount(facility, level);
            if (count != -1L)
            {
                total += count;
            }
        }
        return total;
    }


    /**
     * get the log destination description
     *
     * @param facility
     * @return null if no controller is registered
     */
    @Override
    public String getLoggerDestinationDescription(String facility)
    {
        if (controller == null) return null;

        // The logger returned for the facility is used directly. The only null check is the one on
        // the controller.
        ImpexLogger logger = controller.getLogger(facility);
        return logger.getDestinationDescription();
    }

    @Override
    public ImpexLogger getLogger()
    {
        if (controller == null) return null;
        return controller.getLogger();
    }

    @Override
    public ImpexLogger getLogger(String facility)
    {
        if (controller == null) return null;
        return controller.getLogger(facility);
    }

    @Override
    public Controller getController()
    {
        return controller;
    }
}
