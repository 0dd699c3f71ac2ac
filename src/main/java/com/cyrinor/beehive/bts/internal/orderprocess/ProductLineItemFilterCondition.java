package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.xcs.common.ProductRef;

/**
 * This class provides some filter conditions for working with the product line items.
 */
public class ProductLineItemFilterCondition extends FilterCondition
{
    /**
     * Holds one of the constants below. Any other value makes isValid reject every object.
     */
    int mode = 0;
    ProductRef productRef = null;
    String domainName = null;

    /**
     * Constant for <code>FILTER_OUT_DEPENDENTS</code>
     */
    public final static int FILTER_OUT_DEPENDENTS = 1;
    /**
     * Constant for <code>FILTER_OUT_INDEPENDENTS</code>
     */
    public final static int FILTER_OUT_INDEPENDENTS = 2;
    /**
     * Constant for <code>FILTER_IN_ZERO_QUANTITY</code>
     */
    public final static int FILTER_IN_ZERO_QUANTITY = 3;
    /**
     * Constant for <code>FILTER_IN_OFFER_PRODUCTREF_EQUALS</code>
     */
    public final static int FILTER_IN_OFFER_PRODUCTREF_EQUALS = 4;
    /**
     * Constant for <code>FILTER_IN_PRODUCTDEFINITION_PRODUCTREF_EQUALS</code>
     */
    public final static int FILTER_IN_PRODUCTDEFINITION_PRODUCTREF_EQUALS = 5;
    /**
     * Constant for <code>FILTER_IN_PRODUCTDEFINITION_DOMAIN_EQUALS</code>
     */
    public final static int FILTER_IN_PRODUCTDEFINITION_DOMAIN_EQUALS = 6;

    /**
     * Default contructor for line item filter.
     * @param mode          Mode constant (to filter out {@link #FILTER_OUT_DEPENDENTS} or all dependent line items).
     * @throws SystemException  System exception thrown in the case of any system error.
     */
    public ProductLineItemFilterCondition(int mode) throws SystemException
    {
        this.mode = mode;
    }

    /**
     * Line item filter with {@link ProductRef}.
     * @param mode          Mode constant (e.g. {@link #FILTER_IN_PRODUCTDEFINITION_PRODUCTREF_EQUALS}).
     * @param productRef    Product reference to filter for.
     * @throws SystemException  System exception thrown in the case of any system error.
     */
    public ProductLineItemFilterCondition(int mode, ProductRef productRef) throws SystemException
    {
        this(mode);
        this.productRef = productRef;
    }
    /**
     * Line item filter with {@link Domain}.
     * @param mode      Mode constant (e.g. {@link #FILTER_IN_PRODUCTDEFINITION_DOMAIN_EQUALS}).
     * @param domain    Specifies the {@link Domain} to filter for.
     * @throws SystemException  System exception thrown in the case of any system error.
     */
    public ProductLineItemFilterCondition(int mode, Domain domain) throws SystemException
    {
        this(mode);
        // Only the domain name is kept, so matching is by name. A null domain stays null and then
        // matches only items with no definition product reference.
        this.domainName = domain == null ? null : domain.getDomainName();
    }
    
    @Override
    public boolean isValid(Object anObject)
    {
        try
        {
            // Anything that is not a ProductLineItemPO, including null, never passes.
            if (!(anObject instanceof ProductLineItemPO))
            {
                return false;
            }
            
            // perform filtering
            ProductLineItemPO pli = (ProductLineItemPO)anObject;
            switch (mode)
            {
            case FILTER_OUT_DEPENDENTS:
                return !pli.isDependent();
                
            case FILTER_OUT_INDEPENDENTS:
                return pli.isDependent();
                
            case FILTER_IN_ZERO_QUANTITY:
                return pli.getQuantity().isZero();
                
            case FILTER_IN_OFFER_PRODUCTREF_EQUALS:
                // Without a product reference nothing matches in this mode.
                if (productRef != null)
                {
                    return productRef.equals(pli.getOfferProductRef());                                
                }
                
                return false;
                
            case FILTER_IN_PRODUCTDEFINITION_PRODUCTREF_EQUALS:
                // Without a product reference nothing matches in this mode.
                if (productRef != null)
                {
                    return productRef.equals(pli.getDefinitionProductRef());                                
                }
                
                return false;
                
            case FILTER_IN_PRODUCTDEFINITION_DOMAIN_EQUALS:
                {
                    ProductRef ref = pli.getDefinitionProductRef();
                    // Names are compared only when both sides exist.
                    if (domainName != null && ref != null)
                    {
                        return domainName.equals(ref.getDomainName());
                    }
                    else
                    {
                        // When both sides are null the item matches. When only one is null it does
                        // not.
                        return (ref == null && domainName == null);
                    }
                }
                
            default:
                return false;
            }
        }
        catch (SystemException rex)
        {
            // A SystemException while reading the line item is logged and the item counts as not
            // matching, so filtering goes on.
            Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", rex);
            return false;
        }
    }
    
    
}
