package com.cyrinor.beehive.core.capi.performance;

import java.util.Comparator;

/**
 * This class allows to sort a number of PerformanceSensor instances by various attributes.
 * 
 */
public class PerformanceSensorComparator implements Comparator<PerformanceSensor>
{

     /**
     * Enumeration of the possible sort properties
     *
     */
    public enum SortBy
    {

        /** Sort by the Domainname of the Sensor. */
        DOMAINNAME,
        /** Sort by the Application of the Sensor. */
        APPLICATIONNAME,
        /** Sort by the Pipeline of the Sensor. */
        PIPELINENAME,
        /** Sort by the Node-ID of the Sensor. */
        PIPELINENODEID,
        /** Sort by the Type of the Sensor. */
        TYPE,
        /** Sort by the ClassName of the Sensor. */
        CLASSNAME,
        /** Sort by the Hits of the Sensor. */
        HITS,
        /** Sort by the MinimumTime of the Sensor. */
        MINIMUMTIME,
        /** Sort by the MaximumTime of the Sensor. */
        MAXIMUMTIME,
        /** Sort by the TotalTime of the Sensor. */
        TOTALTIME,
        /** Sort by the AverageTime of the Sensor. */
        AVERAGETIME,
         /** Sort by the Context of the Sensor. */
        CONTEXTNAME,
         /** Sort by the EffectiveTime of the Sensor. */
        EFFECTIVETIME;

    }

     /**
     * Enumeration of the possible sort directions
     *
     */
    public enum SortDirection
    {

        /** Sort ascending. */
        ASCENDING,
        /** Sort descending. */
        DESCENDING;
        
    }
    /**
     * Never null after construction: a null argument is replaced by CLASSNAME, so compare always
     * has a branch to take.
     */
    private SortBy sortBy;
    /**
     * May be null. considerOrder treats anything other than ASCENDING, null included, as
     * descending.
     */
    private SortDirection order;

     /**
     * Construct a comparator for PerformanceSensors
     *
     * @param sortBy Which property of the PerforamnceSensors should be compared.
     * @param order In which order should the sort be performed?
     */
    public PerformanceSensorComparator(SortBy sortBy, SortDirection order)
    {
        super();
        // Because of this fallback, a comparator built with a null sortBy equals one built with
        // CLASSNAME.
        if (sortBy == null)
        {
            this.sortBy = SortBy.CLASSNAME;
        }
        else
        {
            this.sortBy = sortBy;
        }
        this.order = order;
    }

     /**
     * Compares to sensors. This is only done to order the sensors with the
     * settings defined by the user
     *
     * @param sensor1 the first sensor to compare
     * @param sensor2 the second sensor to compare
     * @return -1 if the first is "smaller" than the second, 0 if the both are
     * equal. 1 if sensor2 is "smaller" than sensor1.
     */
    @Override
    public int compare(PerformanceSensor sensor1, PerformanceSensor sensor2)
    {
        // A null application ID sorts as "-". A null site name is concatenated as the text "null".
        if (sortBy == SortBy.APPLICATIONNAME)
        {
            int compareVal = this.compareApplication((sensor1.getApplicationID() == null ? "-" : sensor1.getApplicationID()), sensor1.getApplicationSiteName(),
                                        (sensor2.getApplicationID() == null ? "-" : sensor2.getApplicationID()), sensor2.getApplicationSiteName());
            return considerOrder(compareVal);
        }
        else if (sortBy == SortBy.DOMAINNAME)
        {
            // Domain, type, class and context names must be non-null on the first sensor, or
            // String.compareTo throws a NullPointerException.
            return considerOrder(sensor1.getDomainName().compareTo(sensor2.getDomainName()));
        }
        else if (sortBy == SortBy.TYPE)
        {
            return considerOrder(sensor1.getType().compareTo(sensor2.getType()));
        }
        else if (sortBy == SortBy.CLASSNAME)
        {
            return considerOrder(sensor1.getClassName().compareTo(sensor2.getClassName()));
        }
        else if (sortBy == SortBy.HITS)
        {
            return considerOrder(compareLong(sensor1.getHits(), sensor2.getHits()));
        }
        else if (sortBy == SortBy.TOTALTIME)
        {
            return considerOrder(compareLong(sensor1.getRawTotalTime(), sensor2.getRawTotalTime()));
        }
        else if (sortBy == SortBy.EFFECTIVETIME)
        {
            return considerOrder(compareLong(sensor1.getRawEffectiveTime(), sensor2.getRawEffectiveTime()));
        }
        else if (sortBy == SortBy.AVERAGETIME)
        {
            return considerOrder(compareDouble(sensor1.getAverageTime(), sensor2.getAverageTime()));
        }
        else if (sortBy == SortBy.MINIMUMTIME)
        {
            return considerOrder(compareLong(sensor1.getRawMinimumTime(), sensor2.getRawMinimumTime()));
        }
        else if (sortBy == SortBy.MAXIMUMTIME)
        {
            return considerOrder(compareLong(sensor1.getRawMaximumTime(), sensor2.getRawMaximumTime()));
        }
        else
        {
            // context is the default
            return considerOrder(sensor1.getContextName().compareTo(sensor2.getContextName()));
        }
    }

    /**
     * Only sortBy and order take part, so hashCode must use exactly these two fields.
     */
    @Override
    public boolean equals(Object obj)
    {
        // only the sorting criteria and the order are compared
        return obj instanceof PerformanceSensorComparator
                    && ((PerformanceSensorComparator) obj).sortBy == sortBy
                    && ((PerformanceSensorComparator) obj).order == order;
    }

     /**
     * Considers the order type (ASC or DESC) and returns the result
     *
     * @param compareResult the result of one of the compare methods
     * @return reversed or natural compare result depending on the order
     */
    private int considerOrder(int compareResult)
    {
        // Descending simply negates the ascending result; the values passed in here never reach
        // Integer.MIN_VALUE.
        return order == SortDirection.ASCENDING
                         ? compareResult
                         : -compareResult;
    }

   /**
     * compares two to long values
     *
     * @param o1 the first value
     * @param o2 the second value
     * @return -1 if o1 is "smaller" than o2, 0 if the both are equal.
     * 1 if o1 is "larger" than o2."Smaller" and "larger" is thereby is not meant by
     * value but by the semantic of the possible result
     */
    private int compareLong(long o1, long o2)
    {
        // Compares without subtraction, so no overflow: Long.MIN_VALUE - 1 would wrap to a
        // positive value and flip the sign.
        return (o1 < o2
                        ? -1
                        : (o1 == o2
                                   ? 0
                                   : 1));
    }

    /**
     * Any comparison involving NaN, including NaN against NaN, falls through to 1.
     */
    private int compareDouble(double o1, double o2)
    {
        return (o1 < o2
                        ? -1
                        : (o1 == o2
                                   ? 0
                                   : 1));
    }

    private int compareApplication(String o1ID, String o1SiteName, String o2ID, String o2SiteName)
    {
        // The site name comes first, so sensors group by site and then by ID. For example, "A / 9"
        // sorts before "B / 1".
        String app1Name = o1SiteName + " / " + o1ID;
        String app2Name = o2SiteName + " / " + o2ID;
        
        return app1Name.compareTo(app2Name);
    }
    
    @Override
    public int hashCode()
    {
        // This uses the same two fields as equals, so comparators that are equal also have equal
        // hash codes.
        int hasResult = 7;
        hasResult = 97 * hasResult + (this.sortBy != null
                                         ? this.sortBy.hashCode()
                                         : 0);
        hasResult = 97 * hasResult + (this.order != null
                                         ? this.order.hashCode()
                                         : 0);
        return hasResult;
    }
}
