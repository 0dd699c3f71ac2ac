package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.webservice.BasicWebObjectProvider;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObject;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPO;

/**
 * The class <code>ValidatingBundleAssignmentWOProvider</code> defines a special <code>WebObjectProvider</code>
 * to check available product references within a web object and complete the status product is found
 * or could not been found
 * 
 */
public class ValidatingBundleAssignmentWOProvider extends BasicWebObjectProvider 
{
    /**
     * Looked up once when the provider is constructed. The manager name is a plain string literal.
     */
    protected DomainMgr domainMgr =  (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
    private ProductMgr productMgr = (ProductMgr) NamingMgr.getInstance().lookupManager(ProductMgr.REGISTRY_NAME);

    
    /**
     * Returns "valid", if the given parent and child products are
     * found within the given domain.
     * Otherwise, this method returns the status of the super method
     * or a message describing the missing references.
     *
     * @param wo Web object of type bundle assignment with references
     * to parent, child and domain UUID.
     */
    public String validate(WebObject wo)
    {
        // 1. call super method
        String superStatus = super.validate(wo);
        // 2. return the status, if errors from super occur
        if (!"valid".equals(superStatus)) return superStatus;
        // 3. check availability of product and write status for bo-message
        String productID = getWebAttributeValue(BundleAssignmentPO.productIDAttribute.getAttributeName(), wo);
        String bundleID = getWebAttributeValue(BundleAssignmentPO.bundleIDAttribute.getAttributeName(), wo);
        String domainID = getWebAttributeValue(BundleAssignmentPO.domainIDAttribute.getAttributeName(), wo);
		Domain domain;
        
        // Short-circuit && means the domain lookup runs only when all three IDs are present. The
        // assignment inside the condition then keeps the resolved domain.
        if (null != productID && null != bundleID && null != domainID && null != (domain=domainMgr.getDomainByUUID(domainID)))
		{
			// Both the child (productID) and the parent (bundleID) must resolve within that
			// domain.
			if (productMgr.resolveProductFromID(productID, domain) != null && productMgr.resolveProductFromID(bundleID, domain) != null)
			{
				return "valid";
			}
		}

		// Every missing piece ends here. A null ID prints as "null" because StringBuilder appends
		// null as that text.
		StringBuilder builder = new StringBuilder();
		// bundleID is reported as the parent and productID as the child.
		builder.append("Could not find assigned product(s) from 'Bundle- or RetailSet-Assignment' with parentProductUUID '")
		.append(bundleID).append("', childProductUUID '").append(productID).append("' and domainID '").append(domainID).append("'");
		return builder.toString();
	}
}
