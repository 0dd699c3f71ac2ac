package com.cyrinor.beehive.smc.internal.util;

import java.util.Comparator;

/**
 * Thread comparator for comparing threads by different criterias.
 */
public class ThreadComparator implements Comparator
{
    /**
     * Thread group
     */
    public static final int THREAD_GROUP_NAME = 0;
    
    /**
     * Threadname
     */
    public static final int THREAD_NAME = 1;
    
    /**
     * Sortby criteria
     */
    private int sortBy;
    
    /**
     * Ascending
     */
    public static final int ASCENDING = 0;
    
    /**
     * Descending.
     */
    public static final int DESCENDING = 1;
    
    /**
     * Sort order
     */
    private int order;
    
    /**
     * Constructor for Threadcomparator
     * @param sortBy Sort by criteria
     * @param order Sort order (asc/desc)
     */
    public ThreadComparator(int sortBy, int order)
    {
        this.sortBy = sortBy;
        this.order = order;
    }
    
    /**
     * Performs a comparison of thread objects by the different comparison criterias.
     * @param o1 The first object
     * @param o2 The second object
     * @return Integer indicating the compare result
     */
    public int compare(Object o1, Object o2)
    {
        // Raw Comparator: anything other than a Thread throws ClassCastException here.
        Thread t1 = (Thread) o1;
        Thread t2 = (Thread) o2;
        
        if (this.sortBy == THREAD_GROUP_NAME)
        {
            return considerOrder(t1.getThreadGroup().getName().compareTo(t2.getThreadGroup().getName()));
        }
        else if (this.sortBy == THREAD_NAME)
        {
            return considerOrder(t1.getName().compareTo(t2.getName()));
        }
        
        // An unknown sortBy ranks all threads equal, so a stable sort keeps their input order.
        return 0;
    }
    
    /**
     * Compares the comparator with another object.
     * @param o The object which we compare with
     * @return True if equal, otherwise false.
     */
    public boolean equals(Object o)
    {
        // Equal comparators have equal sortBy and order, which keeps this consistent with
        // hashCode.
        return o instanceof ThreadComparator && ((ThreadComparator) o).sortBy == this.sortBy
                        && ((ThreadComparator) o).order == this.order;
    }
    
    /**
     * Returns the hashcode of the different criteria entries.
     * @return The hashcode of the comparator.
     */
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Example: sortBy 1 and order 0 give 31 * (31 + 1) + 0 = 992.
        result = prime * result + this.sortBy;
        result = prime * result + this.order;
        
        return result;
    }
    
    /**
     * Sets the order of the comparation result.
     * @param result the integer indicating the compare result.
     * @return the result for ascending order, otherwise the negated result.
     */
    private int considerOrder(int result)
    {
        // Any order value other than ASCENDING sorts descending.
        return (this.order == ASCENDING) ? result : -result;
    }
}
