package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * This filter condition is used to filter a collection
 * with all LineItemPOs matching a given domain.
 */
class LineItemDomainFilterCondition extends FilterCondition
{
    public static final int SELECT_BY_SELLING_DOMAIN =     0;
    public static final int SELECT_BY_SUPPLYING_DOMAIN =   1;

    // domain id used as filter condition
    private String domainID;

    // the mode of the instance
    private int mode;

    /**
     * Create a filter condition that selects all line items of a given domain
     * @param domain Domain Object used for filter condition. If null, all objects with a null Domain are matching
     * @param theMode either {@link #SELECT_BY_SELLING_DOMAIN} or {@link #SELECT_BY_SUPPLYING_DOMAIN}
     * @throws SystemException
     */
    public LineItemDomainFilterCondition(final Domain domain, final int theMode) throws SystemException
    {
        // Only the two SELECT_BY constants are accepted, so isValid can treat every mode other
        // than selling as supplying.
        if (! (theMode == SELECT_BY_SELLING_DOMAIN || theMode == SELECT_BY_SUPPLYING_DOMAIN))
        {
            throw new IllegalArgumentException("Unknown mode:" + theMode);
        }
        // A null domain stores a null ID, which then matches only line items whose chosen domain
        // is null.
        this.domainID = domain == null ? null : domain.getUUID();
        this.mode = theMode;
    }

    /**
     * Returns true if either the selling or the supplier domain (configurable) of a PO object
     * matches the domain used for creation.
     * @return true only if the collection object has a matching domain
     */
    public boolean isValid(Object aCollectionObject)
    {
        try
        {
            // Objects of other types, and null, never match.
            if ( ! (aCollectionObject instanceof LineItemPO))
            {
              return false;
            }

            Domain d;
            if(this.mode == SELECT_BY_SELLING_DOMAIN)
            {
              d = ((LineItemPO)aCollectionObject).getSellingDomain();
            }
            else
            {
              d = ((LineItemPO)aCollectionObject).getSupplyingDomain();
            }

            // A non-null item domain is compared by UUID, so a different Domain object with the
            // same UUID still matches.
            return (d == null) ? domainID == null : d.getUUID().equals(this.domainID);
        }
        catch(SystemException re)
        {
           // A SystemException while reading the domain is logged at debug level, and the item
           // counts as not matching, so filtering continues.
           Logger.debug(this,re.getMessage(),re);
           return false;
        }
    }
}
