package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.linktype.AbstractLinkBulkWrapper;
import com.cyrinor.beehive.xcs.capi.linktype.LinkedObjectIdentifier;

import java.math.BigDecimal;

/**
 * The class <code>ProductBulkWrapper</code> is a helper class to define a target product link object which has bulk
 * provided views. <br>
 * For more information about the bulk loading of product links see the description of interface <code>ProductLink</code>
 * 
 */
public class ProductBulkWrapper extends AbstractLinkBulkWrapper
{
    /**
     * This member points to a target product view object.
     */
    protected Product targetProduct;

    /**
     * This member references the <code>Provider</code> to create a product view.
     */
    protected final ProductViewProvider productViewProvider = ( ProductViewProvider )NamingMgr.getInstance().lookupProvider(ProductViewProvider.REGISTRY_NAME);

    /**
     * Constructs a new <code>ProductBulkWrapper</code> instance. Via the parameter <code>uuid</code> and
     * type of product link, the <code>uniqueIdentifier</code> for linked object identifier is defined. The base of
     * class <code>AbstractLinkBulkWrapper</code> the type code of the product link is defined.
     * 
     * @param uuid unique id of the target product
     * @param domainID domain id in which the target product view is provided
     * @param typeCode type code number of the product link object
     * @param position count passed to the base class
     */
    public ProductBulkWrapper( String uuid, String domainID, BigDecimal typeCode, BigDecimal position )
    {
        // Java requires the super call to come first. position is cut to an int here, so 2.7
        // becomes 2. A null position fails before the uuid check.
        super(position.intValue());  
        
        // If uuid or domainID is null, no product view, type code or identifier is set, and
        // getTargetProduct returns null.
        if ((uuid!=null)&&(domainID!=null))
        {
            targetProduct = productViewProvider.create(uuid, domainID);
            // typeCode is only read on this path, so it may be null when uuid or domainID is null.
            setTypeCode(typeCode.intValue());
            // The identifier combines the target uuid with the name of the type code set just
            // above.
            uniqueIdentifier = LinkedObjectIdentifier.getIdentifierString(uuid, getTypeCodeName());              
        }                
    }

    /**
     * This method returns the target object view of product link, or <code>null</code> if none was created.
     */
    public Product getTargetProduct()
    {
        // null when the constructor received a null uuid or domainID.
        return targetProduct;
    }

    /**
     * This method returns the name of the bundle type code group. In the current XCS implementation is no type code
     * group for product link defined! For this method and the fact there was always a type code group, between product
     * and link, the method returns the string "ProductLink".
     */
    public String getTypeCodeGroup()
    {
        // Fixed value. It is the same string as ProductLink.TypeCodeDefinitionGroup.
        return "ProductLink";
    }
}
