package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Comparator class for the StagingProcessComponents, which sorts the components alphabetically.
 * First, the domain, second the staging group.
 */
public class StagingProcessComponentsComparator implements Comparator
{
    /**
     * HashMap to iterate only once (performance) through the
     * domainIDs. It is more performance than retrieving the domain
     * name from the domainMgr for each compare call.
     */
    private HashMap domainHash = new HashMap();
    /**
     * Both caches are keyed by component and live as long as this comparator. A null name is not
     * treated as cached and is fetched again on each call.
     */
    private HashMap groupHash = new HashMap();

    /**
     *  Returns a negative integer, zero, or a positive integer as the first argument
     * should be less than, equal to, or greater than the second one.
     * It implements the Comprator Interface and is used to sort the
     * StagingProcessComponents .
     *
     * @param obj1 first component
     * @param obj2 second component
     * @return int result of the sorting
     */
    public int compare(Object obj1, Object obj2)
    {
        // Orders by domain display name, with a null name taken as "System Content". Ties fall
        // back to the group display name, with null taken as "". A SystemException makes the pair
        // compare equal.
        StagingProcessComponent c1 = (StagingProcessComponent)obj1;
        StagingProcessComponent c2 = (StagingProcessComponent)obj2;
        String s1 = null,s2 = null;
        int result = 0;
        try
        {
            s1 = getDomainDisplayName(c1);
            if (s1 == null)
            {
                s1 = "System Content";
            }
            s2 = getDomainDisplayName(c2);
            if (s2 == null)
            {
                s2 = "System Content";
            }
            result = s1.compareTo(s2);
            if (result == 0)
            {
                s1 = getGroupDisplayName(c1);
                if (s1 == null)
                {
                    s1 = "";
                }
                s2 = getGroupDisplayName(c2);
                if (s2 == null)
                {
                    s2 = "";
                }
                result = s1.compareTo(s2);
            }
            return result;
        }
        catch(SystemException ex)
        {
            // could not compare the grous => return equal
            return 0;
        }

    }

    /**
     * getStagingDomain may return null, which leaves the name null. It is looked up twice on a
     * cache miss.
     */
    public String getDomainDisplayName(StagingProcessComponent component) throws SystemException
    {
    	String name = (String)domainHash.get(component);
        if (name == null && component.getStagingDomain() != null)
        {
        	name = component.getStagingDomain().getDisplayName();
            domainHash.put(component, name);
        }
        return name;
    }


    /**
     * Unlike the domain, the group is not checked for null before its display name is read.
     */
    public String getGroupDisplayName(StagingProcessComponent component) throws SystemException
    {
    	String name = (String)groupHash.get(component);
        if (name == null)
        {
        	name = component.getStagingGroup().getDisplayName();
            groupHash.put(component, name);
        }
        return name;
    }


}
