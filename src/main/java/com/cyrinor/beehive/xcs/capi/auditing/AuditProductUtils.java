package com.cyrinor.beehive.xcs.capi.auditing;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.auditing.refs.AuditCatalogCategoryRef;
import com.cyrinor.beehive.xcs.capi.auditing.refs.AuditProductRef;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductViewImpl;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayLoadAttributeChange;

/**
 * Utility class for building new audit messages. 
 */
public class AuditProductUtils
{

    /**
     * These managers are looked up once, when the class is initialised, and shared by every static
     * method. NamingMgr must be able to supply them by the time this class is first used.
     */
    private static DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
    private static CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);
    private static ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
    private static ProductTypeMgr productTypeMgr =  NamingMgr.getManager(ProductTypeMgr.class);
    private static ProductVariationMgr productVariationMgr = NamingMgr.getManager(ProductVariationMgr.class);

    /**
     * Creates AuditMessagePayLoadAttributeChange for a domain sensitive reference
     * 'productRef' with support for resolving product UUID values (old and new) to
     * auditmessage product references objects. If the product UUID values for the
     * old or the new product is null they will not resolved to an instance of
     * AuditProductRef.
     * 
     * @param domainUUID
     *            the UUID of the domain in which the UUID values could be resolved
     *            to an auditmessage product reference
     * @param oldProductUUID
     *            the initial product uuid, before the attribute changed
     * @param newProductUUID
     *            the resulting product uuid, after the attribute changed
     * @return AuditMessagePayLoadAttributeChange
     */
    public static AuditMessagePayLoadAttributeChange<AuditProductRef> createProductRefAttributeChange(String domainUUID, String oldProductUUID, String newProductUUID)
    {
        return createProductRefAttributeChange("productRef", domainUUID, oldProductUUID, newProductUUID);
    }

    /**
     * Creates AuditMessagePayLoadAttributeChange for a domain sensitive reference
     * with support for resolving product UUID values (old and new) to
     * auditmessage product references objects. If the product UUID values for the
     * old or the new product is null they will not resolved to an instance of
     * AuditProductRef.
     * 
     * @param attributeName
     *            the name of the attribute
     * @param domainUUID
     *            the UUID of the domain in which the UUID values could be resolved
     *            to an auditmessage product reference
     * @param oldProductUUID
     *            the initial product uuid, before the attribute changed
     * @param newProductUUID
     *            the resulting product uuid, after the attribute changed
     * @return AuditMessagePayLoadAttributeChange
     */
    public static AuditMessagePayLoadAttributeChange<AuditProductRef> createProductRefAttributeChange(String attributeName, String domainUUID, String oldProductUUID, String newProductUUID)
    {
        // A null or unresolvable old or new UUID yields a null side in the change instead of a
        // reference. Both lookups use the same domain.
        Domain domain = domainMgr.getDomainByUUID(domainUUID);
        Product oldProduct = getCheckedProductByUUID(oldProductUUID, domain);
        Product newProduct = getCheckedProductByUUID(newProductUUID, domain);
        return createProductRefAttributeChange(attributeName, oldProduct, newProduct);
    }

    /**
     * Creates an AuditMessagePayLoadAttributeChange for a non domain sensitive
     * product reference. If the Product instances are null or removed they will not
     * resolved to an instance of AuditProductRef.
     * 
     * @param attributeName
     *            the name of the attribute
     * @param oldProduct
     *            The initial product instance, before the attribute changed
     * @param newProduct
     *            The resulting product instance, after the attribute changed
     * @return AuditMessagePayLoadAttributeChange
     */
    public static AuditMessagePayLoadAttributeChange<AuditProductRef> createProductRefAttributeChange(String attributeName, Product oldProduct, Product newProduct)
    {
        // A null product fails both instanceof checks in getCheckedProduct and comes back null.
        // Null and removed products therefore both become a null side rather than a reference.
        return new AuditMessagePayLoadAttributeChange<AuditProductRef>(attributeName, (getCheckedProduct(oldProduct)!=null ? new AuditProductRef(oldProduct) : null), (getCheckedProduct(newProduct)!=null ? new AuditProductRef(newProduct) : null));
    }

    /**
     * Creates AuditMessagePayLoadAttributeChange for the productType reference
     * with support for resolving product type UUID values (old and new) to their names.
     * If the product type UUID values for the old or the new product type is null
     * they will not be resolved.
     * 
     * @param attributeName
     *            the name of the attribute
     * @param oldTypeUUID
     *            the initial product type uuid, before the attribute changed
     * @param newTypeUUID
     *            the resulting product type uuid, after the attribute changed
     * @return AuditMessagePayLoadAttributeChange
     */
    public static AuditMessagePayLoadAttributeChange<String> createProductTypeAttributeChange(String attributeName, String oldTypeUUID, String newTypeUUID)
    {
        // The change records product type names, not UUIDs. A null UUID, or one that resolves to
        // no type, gives a null name.
        ProductType oldType = oldTypeUUID!=null ? productTypeMgr.resolveProductTypeFromID(oldTypeUUID) : null;
        ProductType newType = newTypeUUID!=null ? productTypeMgr.resolveProductTypeFromID(newTypeUUID) : null;
        return new AuditMessagePayLoadAttributeChange<String>(attributeName, oldType != null ? oldType.getName() : null, newType != null ? newType.getName() : null);
    }

    /**
     * Creates AuditMessagePayLoadAttributeChange for a masterProduct reference
     * with support for resolving product variation UUID values (old and new) to
     * AuditProductRef instances. If the product variation UUID values for the old
     * or the new product variation is null they will not resolved to an instance of
     * AuditProductRef.
     * 
     * @param attributeName
     *            the name of the attribute
     * @param oldVariationUUID
     *            the initial product variation uuid, before the attribute changed
     * @param newVariationUUID
     *            the resulting product variation uuid, after the attribute changed
     * @return AuditMessagePayLoadAttributeChange
     */
    public static AuditMessagePayLoadAttributeChange<AuditProductRef> createProductVariationAttributeChange(String attributeName, String oldVariationUUID, String newVariationUUID)
    {
        // The audited reference is the product mastered by each variation, not the variation
        // itself. A null UUID, an unknown variation or a removed master product gives a null side
        // in the change.
        ProductVariation oldValue = oldVariationUUID!=null ? productVariationMgr.getProductVariation(oldVariationUUID) : null;
        ProductVariation newValue = newVariationUUID!=null ? productVariationMgr.getProductVariation(newVariationUUID) : null;
        Product oldProduct = (oldValue!=null ? getCheckedProduct(oldValue.getMasteredProduct()) : null);
        Product newProduct = (newValue!=null ? getCheckedProduct(newValue.getMasteredProduct()) : null);
        return new AuditMessagePayLoadAttributeChange<AuditProductRef>(attributeName, oldProduct!=null ? new AuditProductRef(oldProduct) : null, newProduct!=null ? new AuditProductRef(newProduct) : null);
    }

    /**
     * Creates AuditMessagePayLoadAttributeChange for a domain sensitive reference
     * 'catalogCategoryRef' with support for resolving catalog category UUID values
     * (old and new) to auditmessage catalog category references objects. If the
     * catalog category UUID values for the old or the new catalog category is null
     * they will not resolved to an instance of AuditCatalogCategoryRef.
     * 
     * @param domainUUID
     *            the UUID of the domain in which the UUID values could be resolved
     *            to an auditmessage catalog category reference
     * @param oldCategoryUUID
     *            the initial catalog category uuid, before the attribute changed
     * @param newCategoryUUID
     *            the resulting catalog category uuid, after the attribute changed
     * @return AuditMessagePayLoadAttributeChange
     */
    public static AuditMessagePayLoadAttributeChange<AuditCatalogCategoryRef> createCategoryRefAttributeChange(String domainUUID, String oldCategoryUUID, String newCategoryUUID)
    {
        return createCategoryRefAttributeChange("catalogCategoryRef", domainUUID, oldCategoryUUID, newCategoryUUID);
    }

    /**
     * Creates AuditMessagePayLoadAttributeChange for a domain sensitive reference
     * with support for resolving catalog category UUID values
     * (old and new) to auditmessage catalog category references objects. If the
     * catalog category UUID values for the old or the new catalog category is null
     * they will not resolved to an instance of AuditCatalogCategoryRef.
     * 
     * @param attributeName
     *            the name of the attribute
     * @param domainUUID
     *            the UUID of the domain in which the UUID values could be resolved
     *            to an auditmessage catalog category reference
     * @param oldCategoryUUID
     *            the initial catalog category uuid, before the attribute changed
     * @param newCategoryUUID
     *            the resulting catalog category uuid, after the attribute changed
     * @return AuditMessagePayLoadAttributeChange
     */
    public static AuditMessagePayLoadAttributeChange<AuditCatalogCategoryRef> createCategoryRefAttributeChange(String attributeName, String domainUUID, String oldCategoryUUID, String newCategoryUUID)
    {
        // The domain is resolved only to build the audit references. The categories themselves are
        // resolved by UUID alone, so the domain does not narrow which category is found.
        Domain domain = domainMgr.resolveDomainFromID(domainUUID);
        CatalogCategory oldCategory = getCheckedCatalogCategoryByUUID(oldCategoryUUID);
        CatalogCategory newCategory = getCheckedCatalogCategoryByUUID(newCategoryUUID);
        return new AuditMessagePayLoadAttributeChange<AuditCatalogCategoryRef>(attributeName, oldCategory!=null ? new AuditCatalogCategoryRef(oldCategory, domain) : null, newCategory!=null ? new AuditCatalogCategoryRef(newCategory, domain) : null); 
    }

    /**
     * Creates an AuditMessagePayLoadAttributeChange with money values built from
     * the given currencies and values. A money value is only created if both its
     * currency and value are not null.
     * 
     * @param name
     *            name of the auditmessage attribute
     * @param oldCurrency
     *            the initial currency, before the attribute changed
     * @param oldValue
     *            the initial value, before the attribute changed
     * @param newCurrency
     *            the resulting currency, after the attribute changed
     * @param newValue
     *            the resulting value, after the attribute changed
     * @return AuditMessagePayLoadAttributeChange
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static AuditMessagePayLoadAttributeChange<Money> createMoneyAttributeChange(String name, String oldCurrency, Object oldValue, String newCurrency, Object newValue)
    {
        // Values go through toString(), so the Money amount is the text the object renders; a
        // BigDecimal 12.50 gives "12.50". A side with only a currency or only a value stays null.
        Money oldMoneyValue = null;
        if (oldCurrency != null && oldValue != null) {
            oldMoneyValue = new Money(oldCurrency, oldValue.toString());
        }

        Money newMoneyValue = null;
        if (newCurrency != null && newValue != null) {
            newMoneyValue = new Money(newCurrency, newValue.toString());
        }

        return new AuditMessagePayLoadAttributeChange<Money>(name, oldMoneyValue, newMoneyValue);
    }

    /**
     * Returns the given product if the product is not a POInstance or a not
     * removed POInstance otherwise null. <p> In case the product is an instance
     * of 'ProductViewImpl' the base product is checked for Tombstone. </p>
     * 
     * @param product
     *            the product to check
     * @return the given product if the product is not a not removed POInstance
     */
	public static Product getCheckedProduct(Product product)
    {
        // A null product falls through both checks and is returned as null, since instanceof is
        // false for null.
        if (product instanceof ProductPO && ((ProductPO)product).isRemoved()) {
            return null;
        }
        // For a view, the removal state of its base product decides. The base product must be a
        // ProductPO, otherwise the cast throws ClassCastException. A null base product leaves the
        // view returned as it is.
        if (product instanceof ProductViewImpl) {
        	ProductViewImpl view = (ProductViewImpl)product;
        	ProductPO po = (ProductPO)view.getBaseProduct();
            if (po != null && po.isRemoved()) {
            	return null;
            }
        }
        return product;
    }

    /**
     * Returns the product for the given uuid resolved within the given domain if
     * the product is not a removed POInstance otherwise null.
     * 
     * @param uuid
     *            The uuid by which the product is referenced
     * @param domain
     *            The domain in which the product gets resolved.
     * @return Returns the product for the given uuid resolved within the given domain
     * 	if the product is not a removed POInstance otherwise null.
     */
    public static Product getCheckedProductByUUID(String uuid, Domain domain)
    {
        // A null UUID skips the lookup. An unresolvable UUID also ends as null, because
        // getCheckedProduct passes null through.
        if (uuid == null) {
            return null;
        }
        return getCheckedProduct(productMgr.resolveProductFromID(uuid, domain));
    }

    /**
     * Returns the given category if the category is not a CatalogCategoryPO or a
     * not removed CatalogCategoryPO otherwise null.
     * 
     * @param category
     *            the category to check
     * @return the given category if the category is not null and not a removed CatalogCategoryPO
     */
    public static CatalogCategory getCheckedCatalogCategory(CatalogCategory category)
    {
        if (category == null) {
            return null;
        }
        // Categories that are not CatalogCategoryPO are returned as they are; only the PO type is
        // checked for removal here.
        if (category instanceof CatalogCategoryPO && ((CatalogCategoryPO)category).isRemoved()) {
            return null;
        }
        return category;
    }

    /**
     * Returns the catalog category for the given uuid if the category is not a
     * removed CatalogCategoryPO otherwise null.
     * 
     * @param uuid
     *            The uuid by which the category is referenced
     * @return Returns the category for the given UUID 
     * 	if the category is not a removed {@link CatalogCategoryPO} otherwise null.
     * 
     * @see #getCheckedProduct(Product)
     * @see #getCheckedProductByUUID(String, Domain)
     * @see #getCheckedCatalogCategory(CatalogCategory)
     */
    public static CatalogCategory getCheckedCatalogCategoryByUUID(String uuid)
    {
        // A null UUID skips the lookup. The category is then resolved by UUID alone, with no
        // domain to narrow it.
        if (uuid == null) {
            return null;
        }
        return getCheckedCatalogCategory(catalogMgr.resolveCatalogCategoryFromID(uuid));
    }

}
