/*
 * Sorts application-domain relations in ascending order of their stored position, where an unset
 * position counts as 0.
 */
package com.cyrinor.beehive.core.internal.domain;

import java.util.Comparator;

/**
 * Orders application domain relations by their position.
 */
public class ApplicationDomainRelationPOComparator implements Comparator<ApplicationDomainRelationPO>
{
    @Override
    public int compare(ApplicationDomainRelationPO relation0, ApplicationDomainRelationPO relation1)
    {
        // For positions 2 and 5 the difference is -3, so -1 is returned and the first relation
        // sorts first.
        float result = relation0.getPosition() - relation1.getPosition();
        
        if (result == 0)
        {
            return 0;
        }
        else if (result < 0)
        {
            return -1;
        }
        else
        {
            return 1;
        }
    }
}
