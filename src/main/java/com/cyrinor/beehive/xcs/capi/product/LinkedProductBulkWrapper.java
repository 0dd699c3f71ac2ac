/*
 * Builds one product link entry from raw query values: a count for the superclass, the linked
 * product resolved through a looked-up view provider, and the link direction flag.
 */
package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.linktype.AbstractLinkBulkWrapper;
import com.cyrinor.beehive.xcs.capi.linktype.LinkedObjectIdentifier;

import java.math.BigDecimal;

public class LinkedProductBulkWrapper extends AbstractLinkBulkWrapper
{
    protected Product targetProduct;

    protected boolean isIncomingTargetProductLink;

    protected final ProductViewProvider productViewProvider;

    public LinkedProductBulkWrapper(String uuid, String domainID, BigDecimal typeCode,
                                    String incomingTargetProductLink, BigDecimal count)
    {
        // count must not be null; its int value goes to the superclass.
        super(count.intValue());
        productViewProvider = (ProductViewProvider)NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        // Without both uuid and domainID, the target product stays null and no type code or
        // identifier is set.
        if (uuid != null && domainID != null)
        {
            targetProduct = productViewProvider.create(uuid, domainID);
            // The type code is set before the identifier is built because getTypeCodeName reads
            // it.
            setTypeCode(typeCode.intValue());
            uniqueIdentifier = LinkedObjectIdentifier.getIdentifierString(uuid, getTypeCodeName());
        }
        // Only a case-insensitive "true" gives true; null or any other text gives false.
        isIncomingTargetProductLink = Boolean.valueOf(incomingTargetProductLink);
    }

    public Product getTargetProduct()
    {
        return targetProduct;
    }

    public boolean isIncomingTargetProductLink()
    {
        return isIncomingTargetProductLink;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.xcs.capi.linktype.AbstractLinkBulkWrapper#getTypeCodeGroup()
     */
    public String getTypeCodeGroup()
    {
        return "ProductLink";
    }
}
