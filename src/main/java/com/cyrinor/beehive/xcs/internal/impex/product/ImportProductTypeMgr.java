package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;

/**
 * Resolves product types for one importing domain. The basic and default types are fetched once in
 * the constructor and then reused for every call.
 */
public class ImportProductTypeMgr {

    private ProductTypeMgr productTypeMgr;

    private Domain importingDomain;
    private ProductType basicProductType;
    private ProductType defaultProductType;

    /**
     * Creates an instance of this class.
     * @throws SystemException
     */
    public ImportProductTypeMgr(Domain importingDomain) throws SystemException {
        this(importingDomain, null);
    }

    /**
     * Creates an instance of this class.
     * @param importingDomain the domain to import in
     * @param logger the logger
     * @throws SystemException
     */
    public ImportProductTypeMgr(Domain importingDomain, ImpexLogger logger) throws SystemException {
        this.importingDomain = importingDomain;
        productTypeMgr = (ProductTypeMgr) NamingMgr.getInstance().lookupManager("ProductTypeMgr");
        basicProductType = productTypeMgr.getBasicProductType();
        defaultProductType = productTypeMgr.getDefaultProductType(importingDomain);
        if (defaultProductType == null) {
            // With this fallback, the default type is never null unless the basic type itself is
            // null.
            defaultProductType = basicProductType;
        }
    }

    /**
     * Returns a product type with the given name.
     * @param typeName String
     * @return a product type.
     * @throws SystemException in case of unexpected error
     */
    public ProductType getProductTypeByName(String typeName) throws SystemException {
        // Lookup order: by name in the importing domain, then by domain relations, then a name
        // match against the basic type. Returns null if all three fail.
        ProductType aProductType = null;

        // first get a base product type that is visible in this domain by the basic or derived product type name
        aProductType = productTypeMgr.getProductTypeByName(typeName, importingDomain);
        if (aProductType != null && isProductTypeVisible(aProductType)) {
            return aProductType;
        }
        else {
            // if product type was not found, get a derived product type by name from domain relations
            aProductType = productTypeMgr.getProductTypeByDomainRelations(typeName, importingDomain);
            if (aProductType != null) {
                return aProductType;
            }
        }
        // otherwise check for basic product type
        if (typeName.equals(basicProductType.getName())) {
            return basicProductType;
        }
        return null;
    }

    /**
     * Returns a product type with the given name and the given domain.
     * @param typeName String
     * @param domain the domain to look up the product type in
     * @return a product type.
     * @throws SystemException in case of unexpected error
     */
    public ProductType getProductTypeByName(String typeName, Domain domain) throws SystemException {
        // at least by the basic or derived product type name
        ProductType aProductType = productTypeMgr.getProductTypeByName(typeName, domain);

        // Unlike the single-argument overload, this one neither consults domain relations nor
        // falls back to the basic type.
        if (aProductType != null && isProductTypeVisible(aProductType)) {
            return aProductType;
        }
        return null;
    }

    public ProductType getProductType(String productTypeUUID) throws SystemException {
        // The visibility check always passes, so whatever the resolver returns is passed through,
        // including null.
        ProductType aProductType = productTypeMgr.resolveProductTypeFromID(productTypeUUID);

        if (!isProductTypeVisible(aProductType)) {
            return null;
        }
        return aProductType;
    }

    /**
     * Returns the basic product type.
     * @return the product type.
     */
    public ProductType getBasicProductType() {
        return this.basicProductType;
    }

    /**
     * Returns the default product type.
     * @return the default product type, or the basic product type if there is no default product type.
     * @throws SystemException in case of unexpected error
     */
    public ProductType getDefaultProductType() throws SystemException {
        return this.defaultProductType;
    }

    /**
     * Returns true if the product type is accessible by importing domain.
     * Currently every product type is treated as accessible.
     * @param aProductType product type to be checked
     * @return true if the product type is accessible by importing domain.
     * @throws SystemException in case of unexpected error
     */
    private boolean isProductTypeVisible(ProductType aProductType) throws SystemException {
        return true;
    }
}
