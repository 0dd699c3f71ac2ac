/*
 * Manages product variations: a product master owns variable variation attributes, each with a set
 * of variation value objects, and each mastered product is tied to the master by one variation
 * that binds the values that tell it apart. Variations are built in three ways: from a group of
 * existing products whose differing custom attributes become the variable ones, from a template
 * product and a variation type whose values are expanded into every combination, or by adding
 * single products or another variation type to an existing master. The private
 * createProductVariation for a master and a mastered product is the common step of all paths. That
 * step also sets the master's default variation and its product set membership.
 */
package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.CloningException;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.xcs.XCSCartridge;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductConstants;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ConflictingAttributeNamesException;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationException;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;
import com.cyrinor.beehive.xcs.capi.productvariation.VariationType;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * An instance keeps only the managers and factories resolved at construction, plus the product
 * manager resolved on first use, so each method works on persistent objects fetched or created
 * during that call.
 */
public class ProductVariationMgrImpl implements ProductVariationMgr
{
    private DomainMgr domainMgr;
    private LocaleMgr localeMgr;
    /**
     * Left null by the constructor; getProductMgr resolves and caches it on first use, so read it
     * through that method and not through the field.
     */
    private ProductMgr productMgr;
    private CatalogMgr catalogManager;
    private ProductPriceMgr productPriceManager;
    private ProductSetMgr productSetMgr;

    /**
     * Persistence factories for variations, variable attributes, variation values and variation
     * types, looked up by their PO classes; every new persistent object of these kinds is created
     * or queried through one of them.
     */
    private ProductVariationPOFactory pvHome;
    private VariableVariationAttributePOFactory vvaHome;
    private ProductVariationValuePOFactory pvvHome;
    private VariationTypePOFactory vtHome;

    /**
     * The cartridge named xcs, read only for the default-variation fallback setting that
     * remove(ProductVariation) consults.
     */
    private XCSCartridge xcsCartridge = null;

    /**
     * Resolves its collaborators eagerly through the naming manager, managers by simple class name
     * and factories by persistent-object class; only the product manager is left for getProductMgr
     * to fetch lazily.
     */
    public ProductVariationMgrImpl()
    {
        domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager(DomainMgr.class.getSimpleName());
        localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager(LocaleMgr.class.getSimpleName());
        catalogManager = (CatalogMgr) NamingMgr.getInstance().lookupManager(CatalogMgr.class.getSimpleName());
        productPriceManager = (ProductPriceMgr) NamingMgr.getInstance().lookupManager(
                        ProductPriceMgr.class.getSimpleName());
        productSetMgr = (ProductSetMgr) NamingMgr.getInstance().lookupManager(ProductSetMgr.class.getSimpleName());

        // Factories are keyed by the persistent-object class itself rather than by a manager name
        // string.
        pvHome = (ProductVariationPOFactory) NamingMgr.getInstance().lookupFactory(ProductVariationPO.class);
        vvaHome = (VariableVariationAttributePOFactory) NamingMgr.getInstance().lookupFactory(
                        VariableVariationAttributePO.class);
        pvvHome = (ProductVariationValuePOFactory) NamingMgr.getInstance().lookupFactory(ProductVariationValuePO.class);
        vtHome = (VariationTypePOFactory) NamingMgr.getInstance().lookupFactory(VariationTypePO.class);

        CartridgeMgr cartridgeMgr = (CartridgeMgr) NamingMgr.getInstance().lookupManager(CartridgeMgr.class.getSimpleName());
        xcsCartridge = (XCSCartridge) cartridgeMgr.getCartridge("xcs");
    }

    /**
     * Idempotent per master and name: an attribute of that name already on the master is returned
     * as it is, keeping its own value type and localization even when the arguments differ.
     * Otherwise a new attribute is created in the master's domain, bound to the master's base
     * product, and given the requested value type and localization. A CreateException from the
     * factory is wrapped in a SystemException.
     */
    public com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute createVariableVariationAttribute(
                    com.cyrinor.beehive.core.capi.domain.Domain aDomain, String aName, boolean isLocalized, int valueType,
                    com.cyrinor.beehive.xcs.capi.product.Product productMaster) throws SystemException
    {
        // The lookup reloads the master by UUID and compares names exactly, so 'Color' and 'color'
        // would yield two separate attributes on one master.
        VariableVariationAttribute vva = getVariableVariationAttribute(productMaster.getUUID(), aName);

        if (vva != null)
        {
            return vva;
        }

        try
        {
            // getPO unwraps the master to its base ProductPO, which is the type the factory takes
            // for the owning product.
            vva = vvaHome.create(productMaster.getDomain(), aName, getPO(productMaster));
            vva.setValueType(valueType);
            vva.setLocalized(isLocalized);
        }
        catch (CreateException ce)
        {
            throw new SystemException("CreateException: ", ce);
        }

        return vva;
    }

    /**
     * Creates an empty value object in the given domain for the attribute and initializes it;
     * callers then put plain or localized values into it. The attribute must be the persistent
     * VariableVariationAttributePO implementation, since it is cast before creation.
     */
    public com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue createProductVariationValue(Domain aDomain, com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute aVariableVariationAttribute) throws SystemException
    {
        ProductVariationValuePO pvv = null;
        try
        {
            pvv = pvvHome.create(aDomain, (VariableVariationAttributePO) aVariableVariationAttribute);
            // init runs right after creation and before any value is put into the object.
            pvv.init();
        }
        catch (CreateException ce)
        {
            throw new SystemException("CreateException: ", ce);
        }
        return pvv;
    }

    /**
     * Accepts only the three value types named below; for example 0 or 4 fail with
     * IllegalArgumentException before anything is persisted, and a CreateException later becomes a
     * SystemException.
     */
    public com.cyrinor.beehive.xcs.capi.productvariation.VariationType createVariationType(com.cyrinor.beehive.core.capi.domain.Domain aDomain, boolean pavLocalized, String aName, int aValueType) throws SystemException
    {
        // value types: 1 = integer, 2 = double, 3 = string
        if (aValueType != 1
                        && aValueType != 3
                        && aValueType != 2)
        {
            throw new IllegalArgumentException();
        }

        try
        {
            VariationType vt = vtHome.create(aDomain, aName, aValueType);
            vt.setLocalized(pavLocalized);
            return vt;
        }
        catch (CreateException ce)
        {
            throw new SystemException("CreateException: ", ce);
        }

    }

    /**
     * Links one mastered product to a master and serves as the shared step of every build path. It
     * returns null without any change when the first product is not a master. An existing
     * variation of the mastered product is removed first, so afterwards the product hangs under
     * this master only. The new variation becomes the master's default when none is set yet, and
     * the product joins every product set that holds the master.
     */
    public com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation createProductVariation(Domain aDomain, Product productMaster, Product masteredProduct) throws SystemException
    {
        if (!productMaster.isProductMaster())
        {
            return null;
        }

        if (masteredProduct.getProductVariation() != null)
        {
            try
            {
                // remove refuses a default variation while fallback is enabled; that
                // ProductVariationException, like a RemoveException, surfaces here wrapped in a
                // SystemException.
                remove(masteredProduct.getProductVariation());
            }
            catch (RemoveException e)
            {
                throw new SystemException("CreateException: ", e);
            }
            catch (ProductVariationException e)
            {
                throw new SystemException("CreateException: ", e);
            }
        }

        ProductVariation pv = null;

        // A variation already stored for this exact master and product pair is returned unchanged,
        // so default selection and product set handling are skipped for it.
        pv = getProductVariation(productMaster.getUUID(), masteredProduct.getUUID());
        if (pv != null)
        {
            return pv;
        }

        try
        {
            productMaster.createProductVariationsIterator();
            // Both products are passed as base implementations; afterwards the product manager
            // flags the mastered product as mastered.
            pv = pvHome.create(aDomain, getPO(masteredProduct), getPO(productMaster));
            getProductMgr().setMasteredProduct(masteredProduct, true);
        }
        catch (CreateException ce)
        {
            throw new SystemException("CreateException: ", ce);
        }

        // the first attached ProductVariation becomes the default for the product master
        ProductVariation defaultPV = productMaster.getDefaultProductVariation();
        if (defaultPV == null)
        {
            productMaster.setDefaultProductVariation(pv);
        }

        // trigger derivation of life cycle dates
        productMaster.setEndOfLife(productMaster.getEndOfLife());
        productMaster.setLastOrderDate(productMaster.getLastOrderDate());

        //add new product variation to all product sets, where product master was added to.
        ProductSetMgr psMgr = (ProductSetMgr) NamingMgr.getInstance().lookupManager("ProductSetMgr");
        // The product set manager is fetched again by name here rather than taken from the
        // productSetMgr field.
        Collection<ProductSet> sets = psMgr.getAssignedProductSets(productMaster);

        for (ProductSet set : sets)
        {
            // The membership test keeps a set from receiving the product a second time when it
            // already holds it.
            if (!set.isInProducts(masteredProduct))
            {
                set.addToProducts(masteredProduct);
            }
        }

        return pv;
    }

    /**
     * Builds a new master from at least two existing products. The iterator is walked several
     * times, so it must be resettable, and each element must be a Product. Fewer than two
     * products, or no custom attribute shared by all, raise ProductVariationException. For each
     * pair of products, each shared attribute must be present, non-blank when a string, and
     * different; localized attributes are checked in each locale. Only then are the master, its
     * attributes, the value objects and the variations created.
     */
    public com.cyrinor.beehive.xcs.capi.product.Product createProductVariation(ResettableIterator masteredProductsIt, com.cyrinor.beehive.core.capi.domain.Domain aDomain) throws SystemException,
                    ProductVariationException
    {
        Product productMaster = null;
        int productsCounter = 0;

        // This first pass only checks element types and counts them; nothing is created before all
        // checks have passed.
        masteredProductsIt.reset();

        while (masteredProductsIt.hasNext())
        {
            Object element = masteredProductsIt.next();

            if (element instanceof Product)
            {
                productsCounter++;
            }
            else
            {
                String errorString = "The given iterator provides an element which is not a product";
                throw new ProductVariationException(errorString);
            }
        }

        // A single product cannot vary against anything, so two is the minimum.
        if (productsCounter < 2)
        {
            String errorString = "The iterator provides not enough products to build a product variation";
            throw new ProductVariationException(errorString);
        }

        masteredProductsIt.reset();

        // determine the attributes which value may vary for different products
        // key: attribute name, value: [attributeValueType, attributeIsLocalized, attributeIsUsed]
        Hashtable variableAttributes = determineVariableAttributes(masteredProductsIt);

        // Also reached when the products share custom names but differ in value type or
        // localization, since determineVariableAttributes drops such names.
        if (variableAttributes.size() == 0)
        {
            String errorString = "No common attributes";
            throw new ProductVariationException(errorString);
        }

        // check the varying values for each variable attribute
        masteredProductsIt.reset();
        // The clone gives an independent inner cursor over the same products for the pairwise
        // comparison.
        ResettableIterator masteredProductsToCompareIt = masteredProductsIt.cloneIterator();
        int masteredProductsIndex = 0;
        int masteredProductsToCompareIndex = 0;
        // One locale collection serves all pairs and attributes; it is closed in the finally block
        // below.
        Collection locales = localeMgr.getLocales();

        try
        {
            while (masteredProductsIt.hasNext())
            {
                Object masteredProductObject = masteredProductsIt.next();
                Product masteredProduct = (Product) masteredProductObject;
                masteredProductsIndex++;

                masteredProductsToCompareIt.reset();
                masteredProductsToCompareIndex = 0;

                while (masteredProductsToCompareIt.hasNext())
                {
                    Object masteredProductToCompareObject = masteredProductsToCompareIt.next();
                    Product masteredProductToCompare = (Product) masteredProductToCompareObject;
                    masteredProductsToCompareIndex++;

                    // Both counters are 1-based, so only pairs whose inner index is larger are
                    // compared, each unordered pair once; with three products the pairs are (1,2),
                    // (1,3) and (2,3). A pair with equal UUIDs, as when one product is listed
                    // twice, is skipped too.
                    if ((masteredProductsIndex >= masteredProductsToCompareIndex)
                                    || masteredProduct.getUUID().equals(masteredProductToCompare.getUUID()))
                    {
                        continue;
                    }

                    // Names come from the table built by determineVariableAttributes, which holds
                    // only attributes common to all products with one type and localization.
                    Iterator variableAttributeNamesIt = Iterators.createIterator(variableAttributes.keys());

                    while (variableAttributeNamesIt.hasNext())
                    {
                        String variableAttributeName = (String) variableAttributeNamesIt.next();

                        // determine values on master attributes
                        Vector variableAttributeVector = (Vector) variableAttributes.get(variableAttributeName);
                        // Index 1 of the description vector holds the localization flag set by
                        // determineVariableAttributes.
                        Boolean variableAttributeIsLocalized = (Boolean) variableAttributeVector.get(1);

                        // localized attributes are compared per locale
                        if (variableAttributeIsLocalized.booleanValue())
                        {
                            // Each locale returned by the locale manager is checked separately, so
                            // a localized attribute must be complete and distinct in all of them.
                            Iterator localeIt = locales.iterator();

                            while (localeIt.hasNext())
                            {
                                LocaleInformation locale = (LocaleInformation) localeIt.next();

                                Object attributeValue = masteredProduct.getLocalizedAttribute(variableAttributeName, locale);
                                Object attributeValueToCompare = masteredProductToCompare.getLocalizedAttribute(
                                                variableAttributeName, locale);

                                // Both products need a value in this locale; a null on either side
                                // stops the build with a missing-attribute error naming the
                                // product that lacks it.
                                if ((attributeValue != null) && (attributeValueToCompare != null))
                                {
                                    // The blank test trims both values, so a value of only spaces
                                    // counts as empty; the error names the first product when its
                                    // value is blank, otherwise the second.
                                    if ((attributeValue instanceof String)
                                                    && ((((String) attributeValue).trim().length() == 0)
                                                    || (((String) attributeValueToCompare).trim().length() == 0)))
                                    {
                                        StringBuffer buf = new StringBuffer();

                                        buf.append("A product contains an empty variable attribute.");
                                        buf.append(" (ProductSKU=");
                                        buf.append(((String) attributeValue).trim().length() == 0 ? masteredProduct.getSKU()
                                                        : masteredProductToCompare.getSKU());
                                        buf.append(", AttributeName=");
                                        buf.append(variableAttributeName);
                                        buf.append(", LocaleID=");
                                        buf.append(locale.getLocaleID());
                                        buf.append(")");

                                        throw new ProductVariationException(buf.toString());
                                    }
                                    // Equal values in any one locale reject the whole set, because
                                    // the two products could not be told apart by this attribute
                                    // in that locale.
                                    if (attributeValue.equals(attributeValueToCompare))
                                    {
                                        StringBuffer buf = new StringBuffer();

                                        buf.append("At least two products with the same value for the variable attribute");
                                        buf.append(" (ProductSKU1=");
                                        buf.append(masteredProduct.getSKU());
                                        buf.append(", ProductSKU2=");
                                        buf.append(masteredProductToCompare.getSKU());
                                        buf.append(", AttributeName=");
                                        buf.append(variableAttributeName);
                                        buf.append(", LocaleID=");
                                        buf.append(locale.getLocaleID());
                                        buf.append(")");

                                        throw new ProductVariationException(buf.toString());
                                    }
                                }
                                else
                                {
                                    StringBuffer buf = new StringBuffer();

                                    buf.append("Missing variable attribute.");
                                    buf.append(" (ProductSKU=");
                                    buf.append((attributeValue == null) ? masteredProduct.getSKU()
                                                    : masteredProductToCompare.getSKU());
                                    buf.append(", AttributeName=");
                                    buf.append(variableAttributeName);
                                    buf.append(", LocaleID=");
                                    buf.append(locale.getLocaleID());
                                    buf.append(")");

                                    throw new ProductVariationException(buf.toString());
                                }
                            }
                        }
                        else
                        {
                            // Non-localized attributes get the same three checks on the plain
                            // value, with messages that carry no locale.
                            Object attributeValue = masteredProduct.getAttribute(variableAttributeName);
                            Object attributeValueToCompare = masteredProductToCompare.getAttribute(variableAttributeName);

                            if ((attributeValue != null) && (attributeValueToCompare != null))
                            {
                                if ((attributeValue instanceof String)
                                                && ((((String) attributeValue).trim().length() == 0)
                                                || (((String) attributeValueToCompare).trim().length() == 0)))
                                {
                                    String errorString = "A product contains an empty variable attribute. (ProductSKU="
                                                    + ((((String) attributeValue).trim().length() == 0) ? masteredProduct.getSKU()
                                                                    : masteredProductToCompare.getSKU())
                                                    + ", AttributeName="
                                                    + variableAttributeName
                                                    + ")";

                                    throw new ProductVariationException(errorString);
                                }
                                if (attributeValue.equals(attributeValueToCompare))
                                {
                                    String errorString = "At least two products with the same value for "
                                                    + "the variable attribute (ProductSKU1="
                                                    + masteredProduct.getSKU()
                                                    + ", ProductSKU2="
                                                    + masteredProductToCompare.getSKU()
                                                    + ", AttributeName="
                                                    + variableAttributeName
                                                    + ")";

                                    throw new ProductVariationException(errorString);
                                }
                            }
                            else
                            {
                                String errorString = "Missing variable attribute. (ProductSKU="
                                                + ((attributeValue == null) ? masteredProduct.getSKU()
                                                                : masteredProductToCompare.getSKU())
                                                + ", AttributeName="
                                                + variableAttributeName
                                                + ")";

                                throw new ProductVariationException(errorString);
                            }
                        }
                    }
                }
            }
        }
        finally
        {
            // Closed even when a validation error leaves the loops with an exception.
            ORMHelper.closeCollection(locales);
        }

        // create a product master
        productMaster = getProductMgr().createProductMaster(aDomain);

        // create VariableVariationAttributes
        Enumeration variableNames = variableAttributes.keys();

        // The master has been created at this point, after all validation, so rejected input never
        // leaves a new master behind. Each remaining name now gets one variable attribute on it.
        while (variableNames.hasMoreElements())
        {
            String attributeName = (String) variableNames.nextElement();
            Vector variableAttributeVector = (Vector) variableAttributes.get(attributeName);
            Integer attributeValueType = (Integer) variableAttributeVector.get(0);
            Boolean attributeIsLocalized = (Boolean) variableAttributeVector.get(1);

            // createVariableVariationAttribute reuses an attribute of the same name on the master;
            // on this fresh master each name gets exactly one attribute.
            VariableVariationAttribute vva = createVariableVariationAttribute(aDomain,
                            attributeName,
                            attributeIsLocalized.booleanValue(),
                            attributeValueType.intValue(),
                            productMaster);

            // keep the VVA in the attribute description
            variableAttributeVector.add(vva);
        }
        // Each description vector now holds the attribute at index 3, after value type,
        // localization and usage flag, and the loop below reads it from there.
        masteredProductsIt.reset();

        while (masteredProductsIt.hasNext())
        {
            Product masteredProduct = (Product) masteredProductsIt.next();

            // A fresh enumeration is taken for each product, since the previous one is exhausted.
            variableNames = variableAttributes.keys();

            while (variableNames.hasMoreElements())
            {
                String attributeName = (String) variableNames.nextElement();
                Vector variableAttributeVector = (Vector) variableAttributes.get(attributeName);
                VariableVariationAttribute vva = (VariableVariationAttribute) variableAttributeVector.get(3);

                // A value object of this attribute whose stored values already match the product
                // is shared instead of being duplicated.
                ProductVariationValue pvv = getProductVariationValue(masteredProduct, vva);

                // create a ProductVariationValue if not already found
                if (pvv == null)
                {
                    // The new value object is filled from the product's own current value for the
                    // attribute.
                    pvv = createProductVariationValue(masteredProduct, vva);
                }

                // create a ProductVariation for the current product
                ProductVariation pv = masteredProduct.getProductVariation();
                // A variation the product already reports is reused; otherwise one is created for
                // it under the new master through the common step.
                if (pv == null)
                {
                    pv = createProductVariation(aDomain, productMaster, masteredProduct);
                }

                // bind the created ProductVariationValue to the ProductVariation
                pv.addToProductVariationValues(pvv);
            }

            // make the mastered Product an MasteredProduct Item
            getProductMgr().setMasteredProduct(masteredProduct, true);

            // unbind from CatalogCategory
            unbindFromCatalog(masteredProduct);
        }

        // Returns the new master; its default variation is the first one that the common step
        // created.
        return (productMaster);
    }

    /**
     * Adds each product in turn through addProduct after a reset; the first failure stops the
     * loop, and products added before it stay attached.
     */
    public void addProducts(com.cyrinor.beehive.xcs.capi.product.Product aProductMaster, ResettableIterator productsIt) throws SystemException,
                    ProductVariationException,
                    ConflictingAttributeNamesException
    {
        productsIt.reset();

        while (productsIt.hasNext())
        {
            Product masteredProduct = (Product) productsIt.next();
            addProduct(aProductMaster, masteredProduct);
        }
    }

    /**
     * Attaches one existing product to a master that already has a variation model. The product
     * must carry every variable attribute of the master, and an attribute the master marks
     * localized must be localized on the product too; the reverse mismatch is accepted. For each
     * attribute a matching value object is reused, or a new one is built from the product's
     * values. If a variation of the master already contains all these values, the product is
     * rejected as a duplicate combination.
     */
    public void addProduct(Product aProductMaster, Product aMasteredProduct) throws SystemException,
                    ProductVariationException,
                    ConflictingAttributeNamesException
    {
        ProductPO masteredProduct = getPO(aMasteredProduct);

        Iterator it = null;

        // determine all VariableVariationAttributes of the ProductMaster
        Hashtable vvAs = new Hashtable();

        it = aProductMaster.createVariableVariationAttributesIterator();

        // A master without variable attributes has no model to place the product in.
        if (!it.hasNext())
        {
            String errorString = "The product master does not provide a variation model";
            throw new ProductVariationException(errorString);
        }

        while (it.hasNext())
        {
            VariableVariationAttribute vva = (VariableVariationAttribute) it.next();
            String vvaName = vva.getName();
            vvAs.put(vvaName, vva);
        }

        // determine ProductVariationValues for the MasteredProduct
        // determine attribute values for the given MasteredProduct

        Vector masteredProductPVVs = new Vector();

        // The Hashtable key order decides the order in which values are collected and later bound.
        it = Iterators.createIterator(vvAs.keys());

        while (it.hasNext())
        {
            String vvaName = (String) it.next();
            VariableVariationAttribute vva = (VariableVariationAttribute) vvAs.get(vvaName);

            // The check goes through the base implementation, so the product must define every
            // variable attribute of the master, not just some.
            if (!masteredProduct.containsAttribute(vvaName))
            {
                String errorString = "mastered product does not provide an attribute declared as "
                                + "variable for the variation";
                throw new ProductVariationException(errorString);
            }

            boolean attributeIsLocalized;
            try
            {
                // A lookup failure is logged and turned into a ProductVariationException with the
                // same message.
                attributeIsLocalized = masteredProduct.isAttributeLocalized(vvaName);
            }
            catch (FinderException fe)
            {
                Logger.error(this, fe.getMessage(), fe);
                throw new ProductVariationException(fe.getMessage());
            }
            // Only a plain product attribute under a localized variable attribute is rejected; a
            // localized product attribute under a plain variable attribute passes.
            if (!attributeIsLocalized && vva.isLocalized())
            {
                String errorString = "The added product contains an attribute which has not "
                                + "the same localization as the variable attribute "
                                + "defined by the ProductMaster.";
                throw new ProductVariationException(errorString);
            }

            // Reusing a matching value object is what lets getProductVariation below detect a
            // combination that already exists.
            ProductVariationValue pvv = getProductVariationValue(masteredProduct, vva);

            // create a ProductVariationValue if not already found
            if (pvv == null)
            {
                pvv = createProductVariationValue(masteredProduct, vva);
            }

            masteredProductPVVs.add(pvv);

            // trigger derivation of life cycle dates
            if (aProductMaster.isDerivingDates())
            {
                // The master's dates are set from the added product's dates inside the attribute
                // loop, so with derivation on this runs once per variable attribute.
                aProductMaster.setLastOrderDate(masteredProduct.getLastOrderDate());
                aProductMaster.setEndOfLife(masteredProduct.getEndOfLife());
            }
        }

        // make sure, there exist no ProductVariation yet for the added products
        ProductVariation pv = getProductVariation(aProductMaster, masteredProductPVVs);

        // For example, adding a second red, size M product to a master that already has a red, M
        // variation fails here, since that variation holds both reused value objects.
        if (pv != null)
        {
            throw new ProductVariationException("For the attributes of the products exists already a " + "product variation");
        }

        // create a ProductVariation for the current product
        pv = createProductVariation(aProductMaster.getDomain(), aProductMaster, masteredProduct);

        // bind the created ProductVariationValue to the ProductVariation
        it = Iterators.createIterator(masteredProductPVVs);

        // Every collected value object is bound, one per variable attribute of the master.
        while (it.hasNext())
        {
            ProductVariationValue pvv = (ProductVariationValue) it.next();
            pv.addToProductVariationValues(pvv);
        }

        // make the mastered Product a MasteredProduct Item
        getProductMgr().setMasteredProduct(masteredProduct, true);

        // Every catalog category binding of the product is dropped through the catalog manager.
        unbindFromCatalog(masteredProduct);
    }

    /**
     * Turns a plain, unbundled product item into a master with one variable attribute taken from
     * the variation type, then generates one new mastered product per value of that type. Each new
     * product is copied from the template, prices included. The type must supply at least one
     * value. Its attribute name must not clash with any attribute of the template, ignoring case;
     * a clash raises ConflictingAttributeNamesException before anything changes. If the template
     * is an offer, each mastered product of the master becomes an offer too.
     */
    public com.cyrinor.beehive.xcs.capi.product.Product createProductVariation(Domain aDomain, Product aTemplateProduct, VariationType aVariationType) throws SystemException,
                    ProductVariationException,
                    ConflictingAttributeNamesException
    {
        // Only product items qualify; a product that is already a master or a mastered product
        // fails here.
        if (!aTemplateProduct.isProductItem())
        {
            throw new ProductVariationException("Wrong product class type.");
        }

        // A bundled product is refused before any change is made.
        if (aTemplateProduct.isBundled())
        {
            throw new ProductVariationException("Product is already bundled.");
        }

        // ensure that the VariationType provides at least one value
        if (!VariationTypeProvidesValues(aVariationType))
        {
            String errorString = "The VariationType requires at least one value "
                            + "for the variable attribute";
            throw new ProductVariationException(errorString);
        }

        Product aProductMaster = null;

        // Name, localization and value type of the new variable attribute all come from the
        // variation type.
        String variableAttributeName = aVariationType.getAttributeName();
        boolean attributeIsLocalized = aVariationType.isLocalized();
        int attributeType = aVariationType.getValueType();

        // check if the variable attribute does not exist on product variation
        if (!isValidAttributeName(aTemplateProduct, variableAttributeName))
        {
            // isValidAttributeName rejects a name that equals an existing attribute name ignoring
            // case, e.g. 'Size' when the template has 'size'; the exact containsAttribute check
            // follows.
            throw new ConflictingAttributeNamesException(aTemplateProduct.getUUID(), variableAttributeName);
        }

        // A second test through containsAttribute, which may also cover attributes that the name
        // iterator does not list.
        if (aTemplateProduct.containsAttribute(variableAttributeName))
        {
            throw new ConflictingAttributeNamesException(aTemplateProduct.getUUID(), variableAttributeName);
        }

        // define the given product to be the product master
        aProductMaster = aTemplateProduct;
        // From here on the template itself is the master; no separate master product is created.
        getProductMgr().setProductMaster(aProductMaster, true);

        // create VariableVariationAttribute for the Variation
        VariableVariationAttribute vva = createVariableVariationAttribute(aDomain,
                        variableAttributeName,
                        attributeIsLocalized,
                        attributeType,
                        aProductMaster);


        // create as many ProductVariationValue objects as values of the given
        // AttributeValueRange
        createProductVariationValues(aDomain, aVariationType, vva);


        // generate all possible product variations
        createAllProductVariations(aDomain, aProductMaster, aTemplateProduct);

        // make al the generated ProductVariation items bundled offers as well
        if (aTemplateProduct.isOffer())
        {
            // Walks all mastered products of the master, which for a template turned master are
            // exactly the ones just generated.
            Iterator masteredProducts = aProductMaster.createMasteredProductsIterator();

            while (masteredProducts.hasNext())
            {
                Product masteredProduct = (Product) masteredProducts.next();
                getProductMgr().setOffer(masteredProduct, true);
            }
        }


        return aProductMaster;
    }

    // the method counts the values for each locale. If at least one locale provides values, the
    // value-count
    // for this domain will be greater '0'.
    private boolean VariationTypeProvidesValues(VariationType aVariationType) throws SystemException
    {
        // For example, a localized type with three English values and no German ones reaches a
        // count of 3 and passes; only a type that is empty in every locale fails.
        int count = 0;

        if (aVariationType.isLocalized())
        {
            // Each locale returned by the locale manager is asked for its own count, and the
            // largest is kept.
            Iterator localeIt = localeMgr.createLocaleIterator();
            while (localeIt.hasNext())
            {
                LocaleInformation locale = (LocaleInformation) localeIt.next();
                int pavCount = aVariationType.getValuesCount(locale);
                if (pavCount > count)
                {
                    count = pavCount;
                }
            }
        }
        else
        {
            count = aVariationType.getValuesCount();
        }

        if (count == 0)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns false when any existing attribute name of the product equals the given name ignoring
     * case; for example 'Color' is invalid on a product that has 'color'. A product without
     * attribute names gives true.
     */
    private boolean isValidAttributeName(Product aProduct, String attributeName) throws SystemException
    {
        Iterator productAttributeNames = aProduct.createAttributeNamesIterator();
        while (productAttributeNames.hasNext())
        {
            String productAttributeName = (String) productAttributeNames.next();
            // The case-insensitive comparison is stricter than the exact checks used elsewhere, so
            // names differing only in case are kept apart.
            if (productAttributeName.equalsIgnoreCase(attributeName))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Creates the value objects of a variable attribute from a variation type, choosing the branch
     * by localization and by value type (1, 2 or 3, as in createVariationType). Any other value
     * type creates nothing. Each value object stores its values under the name the object itself
     * reports.
     */
    private void createProductVariationValues(Domain aDomain,
                    VariationType aPAV,
                    VariableVariationAttribute vva) throws SystemException
    {
        // Localization and value type are taken from the type, not from the attribute passed in;
        // callers create the attribute from the same type, so the two agree.
        boolean attributeIsLocalized = aPAV.isLocalized();
        int attributeType = aPAV.getValueType();

        // create as many ProductVariationValue objects as values of the given
        // AttributeValueRange
        if (attributeIsLocalized)
        {
            // string values
            if (attributeType == 3)
            {
                // create a hash with locale / iterator pairs
                Hashtable localizedPAVValues = new Hashtable();
                // maxValueCount becomes the largest number of values that any locale supplies; one
                // value object is created per index up to it.
                int maxValueCount = 0;

                Iterator localeIt = localeMgr.createLocaleIterator();
                while (localeIt.hasNext())
                {
                    LocaleInformation locale = (LocaleInformation) localeIt.next();
                    // Wrapping in a resettable iterator lets the values be counted here and
                    // rewound for the filling loop below.
                    ResettableIterator pavValuesIt = Iterators.createResettableIterator(aPAV.createStringValuesIterator(locale));
                    localizedPAVValues.put(locale, pavValuesIt);

                    // determine the max. count needed for the subset of the cloned values
                    int count = 0;
                    while (pavValuesIt.hasNext())
                    {
                        pavValuesIt.next();
                        count++;
                    }
                    if (count > maxValueCount)
                    {
                        maxValueCount = count;
                    }
                    // Without this rewind the filling loop would find every stored iterator
                    // exhausted.
                    pavValuesIt.reset();
                }

                // For example, three English and two German values give three value objects; a
                // locale is written to an object only when its stored iterator still reports a
                // further value.
                for (int i = 0; i < maxValueCount; i++)
                {
                    String stringValue = null;
                    ProductVariationValue pvv = createProductVariationValue(aDomain, vva);

                    // Locales are taken from the table's keys, so only locales stored in the
                    // counting pass are filled.
                    localeIt = Iterators.createIterator(localizedPAVValues.keys());
                    while (localeIt.hasNext())
                    {
                        LocaleInformation locale = (LocaleInformation) localeIt.next();
                        ResettableIterator pavValuesIt = Iterators.createResettableIterator((Iterator) localizedPAVValues.get(locale));
                        if (pavValuesIt.hasNext())
                        {
                            stringValue = (String) pavValuesIt.next();
                            // A null entry is stored as an empty string for that locale.
                            if (stringValue == null)
                            {
                                stringValue = "";
                            }
                            pvv.putLocalizedString(pvv.getName(), stringValue, locale);
                        }
                    }
                }
            }


            // integer values
            if (attributeType == 1)
            {
                // create a hash with locale / iterator pairs
                Hashtable localizedPAVValues = new Hashtable();
                // Same scheme as the string branch, with Integer values and no null replacement.
                int maxValueCount = 0;

                Iterator localeIt = localeMgr.createLocaleIterator();
                while (localeIt.hasNext())
                {
                    LocaleInformation locale = (LocaleInformation) localeIt.next();
                    ResettableIterator pavValuesIt = Iterators.createResettableIterator(aPAV.createIntegerValuesIterator(locale));
                    localizedPAVValues.put(locale, pavValuesIt);

                    // determine the max. count needed for the subset of the cloned values
                    int count = 0;
                    while (pavValuesIt.hasNext())
                    {
                        pavValuesIt.next();
                        count++;
                    }
                    if (count > maxValueCount)
                    {
                        maxValueCount = count;
                    }
                    pavValuesIt.reset();
                }

                for (int i = 0; i < maxValueCount; i++)
                {
                    Integer integerValue = null;
                    ProductVariationValue pvv = createProductVariationValue(aDomain, vva);

                    localeIt = Iterators.createIterator(localizedPAVValues.keys());
                    while (localeIt.hasNext())
                    {
                        LocaleInformation locale = (LocaleInformation) localeIt.next();
                        ResettableIterator pavValuesIt = Iterators.createResettableIterator((Iterator) localizedPAVValues.get(locale));
                        if (pavValuesIt.hasNext())
                        {
                            integerValue = (Integer) pavValuesIt.next();
                            pvv.putLocalizedInteger(pvv.getName(), integerValue, locale);
                        }
                    }
                }
            }

            // double values
            if (attributeType == 2)
            {
                // create a hash with locale / iterator pairs
                Hashtable localizedPAVValues = new Hashtable();
                // Same scheme again, with Double values.
                int maxValueCount = 0;

                Iterator localeIt = localeMgr.createLocaleIterator();
                while (localeIt.hasNext())
                {
                    LocaleInformation locale = (LocaleInformation) localeIt.next();
                    ResettableIterator pavValuesIt = Iterators.createResettableIterator(aPAV.createDoubleValuesIterator(locale));
                    localizedPAVValues.put(locale, pavValuesIt);

                    // determine the max. count needed for the subset of the cloned values
                    int count = 0;
                    while (pavValuesIt.hasNext())
                    {
                        pavValuesIt.next();
                        count++;
                    }
                    if (count > maxValueCount)
                    {
                        maxValueCount = count;
                    }
                    pavValuesIt.reset();
                }

                for (int i = 0; i < maxValueCount; i++)
                {
                    Double doubleValue = null;
                    ProductVariationValue pvv = createProductVariationValue(aDomain, vva);

                    localeIt = Iterators.createIterator(localizedPAVValues.keys());
                    while (localeIt.hasNext())
                    {
                        LocaleInformation locale = (LocaleInformation) localeIt.next();
                        ResettableIterator pavValuesIt = Iterators.createResettableIterator((Iterator) localizedPAVValues.get(locale));
                        if (pavValuesIt.hasNext())
                        {
                            doubleValue = (Double) pavValuesIt.next();
                            pvv.putLocalizedDouble(pvv.getName(), doubleValue, locale);
                        }
                    }
                }
            }
        }
        else
        {

            // Non-localized types create exactly one value object per value of the type, in
            // iterator order.
            if (attributeType == 1)
            {
                ResettableIterator pavValuesIt = Iterators.createResettableIterator(aPAV.createIntegerValuesIterator());
                while (pavValuesIt.hasNext())
                {
                    ProductVariationValue pvv = createProductVariationValue(aDomain, vva);

                    Integer intValue = (Integer) pavValuesIt.next();
                    pvv.putInteger(pvv.getName(), intValue);
                }
            }

            if (attributeType == 3)
            {
                ResettableIterator pavValuesIt = Iterators.createResettableIterator(aPAV.createStringValuesIterator());
                while (pavValuesIt.hasNext())
                {
                    ProductVariationValue pvv = createProductVariationValue(aDomain, vva);

                    String stringValue = (String) pavValuesIt.next();
                    // Plain strings are stored as returned, without the null replacement used for
                    // localized strings.
                    pvv.putString(pvv.getName(), stringValue);
                }
            }

            if (attributeType == 2)
            {
                ResettableIterator pavValuesIt = Iterators.createResettableIterator(aPAV.createDoubleValuesIterator());
                while (pavValuesIt.hasNext())
                {
                    ProductVariationValue pvv = createProductVariationValue(aDomain, vva);

                    Double doubleValue = (Double) pavValuesIt.next();
                    pvv.putDouble(pvv.getName(), doubleValue);
                }
            }
        }
    }

    /**
     * Extends an existing master by one more variable attribute. The type must supply values; its
     * name must not already be a variable attribute of the master, and no mastered product may
     * have an attribute of that name ignoring case. The set of mastered products is then
     * multiplied: with n values and p original products, the first n-1 values each produce p
     * cloned products, and the remaining value goes onto the originals. That gives n times p
     * mastered products in all.
     */
    public void addVariationType(Product aProductMaster, VariationType aVariationType) throws SystemException,
                    ProductVariationException,
                    ConflictingAttributeNamesException
    {
        Iterator it = null;

        // ensure that the VariationType provides at least 1 value
        if (!VariationTypeProvidesValues(aVariationType))
        {
            String errorString = "The VariationType requires at least one value "
                            + "for the variable attribute";

            throw new ProductVariationException(errorString);
        }

        // The variable attribute's name comes from the type, as in the template path.
        String variableAttributeName = aVariationType.getAttributeName();

        // make sure, the ProductMaster does not define the given variable attribute yet
        it = aProductMaster.createVariableVariationAttributesIterator();

        while (it.hasNext())
        {
            VariableVariationAttribute vva = (VariableVariationAttribute) it.next();
            String vvaName = vva.getName();

            // Exact comparison here, while the mastered-product check below ignores case.
            if (vvaName.equals(variableAttributeName))
            {
                String errorString = "The ProductMaster defines already this " + "variable variation attribute.";

                throw new ProductVariationException(errorString);
            }
        }

        // make sure, that the mastered products do not provide an attribute with
        // the given name
        it = aProductMaster.createMasteredProductsIterator();

        while (it.hasNext())
        {
            Product masteredProduct = (Product) it.next();

            // A clash on any single mastered product aborts before the new attribute is created,
            // so nothing has changed yet.
            if (!isValidAttributeName(masteredProduct, variableAttributeName))
            {
                throw new ConflictingAttributeNamesException(masteredProduct.getUUID(), variableAttributeName);
            }
        }

        // These feed both the new attribute and the clone count below.
        boolean attributeIsLocalized = aVariationType.isLocalized();
        int attributeType = aVariationType.getValueType();

        // create the VariableVariationAttribute for the product master
        VariableVariationAttribute additionalVVA = createVariableVariationAttribute(aProductMaster.getDomain(),
                        variableAttributeName,
                        attributeIsLocalized,
                        attributeType,
                        aProductMaster);

        // create as many ProductVariationValue objects as values of the given VariationType
        // for the additional variable attribute
        createProductVariationValues(aProductMaster.getDomain(), aVariationType, additionalVVA);

        // make copies for all ProductVariationValue objects of the additional variable attribute
        // if the given VariationType provides more than 1 value per locale

        // collect all current MasteredProducts
        Vector originalProducts = new Vector();

        // The originals are copied into a vector before any cloning starts, so the clones created
        // below are never cloned again.
        it = aProductMaster.createMasteredProductsIterator();

        while (it.hasNext())
        {
            originalProducts.add(it.next());
        }

        // find out, how many clones of all products we've to create...
        int requiredClones = 0;
        // For a localized type the largest count over all locales decides how many copies are
        // needed.
        if (attributeIsLocalized)
        {
            int valueCountForLocale;
            Iterator localeIt = localeMgr.createLocaleIterator();
            while (localeIt.hasNext())
            {
                LocaleInformation locale = (LocaleInformation) localeIt.next();
                valueCountForLocale = aVariationType.getValuesCount(locale);
                if (valueCountForLocale > requiredClones)
                {
                    requiredClones = valueCountForLocale;
                }
            }
        }
        else
        {
            // For a plain type the single value count is used directly.
            requiredClones = aVariationType.getValuesCount();
        }

        // the original products take the last value, so one clone less is needed
        requiredClones--;

        // Worked example: three values and two original products give requiredClones of 2 after
        // the decrement. The first value clones both products (four in all), the second clones
        // them again (six), and the third, with the counter at 0, goes onto the two originals.
        Iterator pvvIt = additionalVVA.createProductVariationValuesIterator();

        while (pvvIt.hasNext())
        {
            ProductVariationValue pvv = null;

            pvv = (ProductVariationValue) pvvIt.next();

            // for each ProductVariationValue of the additional ProductVariationValue...
            if (requiredClones > 0)
            {
                // go through all original PVs and create clones for this ProductVariationValue
                it = Iterators.createIterator(originalProducts);

                while (it.hasNext())
                {
                    Product originalMasteredProduct = (Product) it.next();

                    // clone each mastered product, if there are more values left than in all
                    // provided locales

                    // clone mastered product
                    Product clonedMasteredProduct = getProductMgr().clone(originalMasteredProduct.getDomain(),
                                    originalMasteredProduct);

                    // clone the ProductVariation
                    ProductVariation originalProductVariation = originalMasteredProduct.getProductVariation();
                    // The private clone creates a variation for the cloned product under the same
                    // master and binds the original variation's value objects to it, so clone and
                    // original share them.
                    ProductVariation clonedProductVariation = clone(originalProductVariation.getDomain(),
                                    originalProductVariation,
                                    clonedMasteredProduct);
                    // The variation's mastered product is set explicitly and the clone is flagged
                    // as mastered.
                    clonedProductVariation.setMasteredProduct(clonedMasteredProduct);
                    getProductMgr().setMasteredProduct(clonedMasteredProduct, true);

                    // copy the ProductVariationValue of the pvv-element (with the current index) into
                    // the clone
                    ((ProductVariationValuePO) pvv).copyInto(getPO(clonedMasteredProduct));

                    // add the ProductVariationValue to the ProductVariation of the cloned product
                    clonedProductVariation.addToProductVariationValues(pvv);
                }

                // The counter drops once per value, not once per product, so each of the first
                // values yields one full copy of all originals.
                requiredClones--;
            }
            else
            {
                // otherwise, we have enough 'slots'. just copy the additional product variation
                // values.
                it = Iterators.createIterator(originalProducts);
                while (it.hasNext())
                {
                    Product originalMasteredProduct = (Product) it.next();

                    // copy the ProductVariationValue of the pvv-element (with the current index) into
                    // the original product
                    ((ProductVariationValuePO) pvv).copyInto(getPO(originalMasteredProduct));

                    // add the ProductVariationValue to the ProductVariation of the original product
                    ProductVariation originalProductVariation = originalMasteredProduct.getProductVariation();
                    // The originals keep their current values and gain only the remaining value of
                    // the new attribute.
                    originalProductVariation.addToProductVariationValues(pvv);
                }
            }
        }
    }

    /**
     * Finds an existing value object of the attribute whose stored values match the product's
     * current values, or returns null. A candidate is skipped when the product lacks its name, the
     * type lookup fails, its value type differs from the product's attribute type, or it is plain
     * while the product's attribute is localized. The first matching candidate wins, so the
     * iterator order of the attribute's values decides ties.
     */
    private ProductVariationValue getProductVariationValue(Product masteredProduct,
                    VariableVariationAttribute aVVA)
                    throws SystemException
    {
        ProductVariationValue pvvForMasteredProduct = null;
        Iterator vvaIt = null;
        // One locale collection serves all candidates; the finally block closes it.
        Collection locales = localeMgr.getLocales();
        try
        {
            vvaIt = aVVA.createProductVariationValuesIterator();

            while (vvaIt.hasNext())
            {
                // Each candidate belongs to the given attribute, so its name, type and
                // localization are those of that attribute's value objects.
                ProductVariationValue pvv = (ProductVariationValue) vvaIt.next();

                String pvvName = pvv.getName();
                int valueType = pvv.getValueType();
                boolean pvvIsLocalized = pvv.isLocalized();

                // make sure the mastered product defines the attribute
                if (!masteredProduct.containsAttribute(pvvName))
                {
                    // A product without the attribute cannot match, and the search continues with
                    // the next candidate rather than failing.
                    continue;
                }

                // check if the types of the master attributes match
                int masterAttributeType;
                boolean productAttributeIsLocalized;

                try
                {
                    masterAttributeType = getPO(masteredProduct).getAttributeType(pvvName);
                    productAttributeIsLocalized = getPO(masteredProduct).isAttributeLocalized(pvvName);
                }
                catch (FinderException fe)
                {
                    // ignore it, since the attribute names could have been normalized
                    continue;
                }

                // A type mismatch such as an integer value against a double attribute rules the
                // candidate out.
                if (valueType != masterAttributeType)
                {
                    continue;
                }

                // A localized candidate may still match a plain product attribute; only the
                // reverse combination is skipped.
                if (pvvIsLocalized == false && productAttributeIsLocalized)
                {
                    continue;
                }

                boolean isEqual = true;

                // and finally check if the corresponding localized and non-localized values
                // are equal to the master ones
                if (pvvIsLocalized)
                {
                    // a localized value matches if at least one locale was compared and all
                    // compared locales were equal
                    isEqual = false;
                    // Example: a product with English 'Red' and no German value matches a value
                    // object with English 'Red' and German 'Rot', since German is skipped and
                    // English is equal. A product with no value in any locale matches nothing,
                    // because isEqual stays false.
                    Iterator localeIt = locales.iterator();
                    while (localeIt.hasNext())
                    {
                        LocaleInformation locale = (LocaleInformation) localeIt.next();

                        // null means an undefined attribute which matches any values
                        Object masteredProductAttributeValue = masteredProduct.getLocalizedAttribute(pvvName, locale);
                        if (masteredProductAttributeValue == null)
                        {
                            continue;
                        }

                        Object pvvAttributeValue = pvv.getLocalizedAttribute(pvvName, locale);
                        isEqual = masteredProductAttributeValue.equals(pvvAttributeValue);
                        // A mismatch breaks out and tries the next value.
                        if (!isEqual)
                        {
                            break;
                        }
                    }
                }
                else
                {
                    Object masteredProductAttributeValue = masteredProduct.getAttribute(pvvName);
                    Object pvvAttributeValue = pvv.getAttribute(pvvName);
                    // Plain candidates are compared on their single value with the product's value
                    // as the receiver of equals.
                    isEqual = masteredProductAttributeValue.equals(pvvAttributeValue);
                }

                // the test will stop on the first matching values
                if (isEqual)
                {
                    pvvForMasteredProduct = pvv;
                    break;
                }
            }
        }
        finally
        {
            // The locale collection comes from the locale manager and is closed here, even when an
            // exception leaves the search.
            ORMHelper.closeCollection(locales);
        }

        return pvvForMasteredProduct;
    }

    /**
     * Returns a hash which contains all those attribute names, which provide
     * attributes that satisfy conditions:
     * <ul>
     * <li> It must be common to all products from the iterator
     * <li> It must be of the same type and localization (if such) in all
     * products

     * </ul>
     * The key represents the name of the attribute and the value is a
     * vector, which contains following singleton values:
     * <ul>
     * <li> Integer - value type
     * <li> Boolean - localization
     * <li> Boolean - usage
     * </ul>
     * @param products The iterator which provides the products to be analyzed
     * @return Hash occording to the above mentioned specification
     * @throws SystemException which indicates the failure reason
     */
    public Hashtable determineVariableAttributes(Iterator products) throws SystemException
    {
        // Worked example: product A has a localized string 'color' and an integer 'size', product
        // B a localized string 'color' and a double 'size'. After A both are candidates; B sets
        // the usage flag only for 'color', so 'size' is removed and the result holds 'color'
        // alone.
        Hashtable variableAttributes = new Hashtable();
        // Only the first product contributes names; later products can only remove them.
        boolean firstElement = true;

        while (products.hasNext())
        {
            Product aMasteredProduct = (Product) products.next();

            // the first product provides the candidate custom attributes
            if (firstElement)
            {
                // Only names from the custom attribute iterator become candidates; other
                // attributes of the first product are never considered.
                Iterator customAttributeNamesIt = aMasteredProduct.createCustomProductAttributeNamesIterator();
                while (customAttributeNamesIt.hasNext())
                {
                    String masteredAttributeName = (String) customAttributeNamesIt.next();

                    int newAttributeValueType;
                    boolean newAttributeIsLocalized;

                    try
                    {
                        newAttributeValueType = getPO(aMasteredProduct).getAttributeType(masteredAttributeName);
                        newAttributeIsLocalized = getPO(aMasteredProduct).isAttributeLocalized(masteredAttributeName);
                    }
                    catch (FinderException fe)
                    {
                        // ignore it, since the attribute names could have been normalized
                        continue;
                    }

                    boolean attributeUsed = false;
                    Vector attributeDesc = new Vector();
                    attributeDesc.add(new Integer(newAttributeValueType));
                    attributeDesc.add(new Boolean(newAttributeIsLocalized));
                    // The usage flag starts false, and each later product that matches name, type
                    // and localization sets it.
                    attributeDesc.add(new Boolean(attributeUsed));

                    // add the name-vector pair to the hash
                    variableAttributes.put(masteredAttributeName, attributeDesc);
                }
                // With a single product only this branch runs, and every custom attribute of that
                // product whose type lookup succeeds is returned.
                firstElement = false;
            }
            else
            {
                // check if the names of the variable attributes match the attribute names of
                // the current mastered product
                ResettableIterator variableAttributeNamesIt = Iterators.createResettableIterator(variableAttributes.keys());
                // The same resettable iterator over the names serves both passes: flags are set
                // first, then unflagged names are removed after a reset.
                while (variableAttributeNamesIt.hasNext())
                {
                    String variableAttributeName = (String) variableAttributeNamesIt.next();

                    if (aMasteredProduct.containsAttribute(variableAttributeName))
                    {
                        // check if the types of the master attributes match
                        int masteredAttributeValueType;
                        boolean masteredAttributeIsLocalized;

                        try
                        {
                            // A lookup failure here leaves the flag false, so the attribute is
                            // dropped once this product is done.
                            masteredAttributeValueType = getPO(aMasteredProduct).getAttributeType(variableAttributeName);
                            masteredAttributeIsLocalized = getPO(aMasteredProduct).isAttributeLocalized(variableAttributeName);
                        }
                        catch (FinderException fe)
                        {
                            // ignore it, since the attribute names could have been normalized
                            continue;
                        }

                        // check if the previously provided type and localization of this attribute
                        // matches the same values of the current attribute
                        Vector existingAttributeVector = (Vector) variableAttributes.get(variableAttributeName);
                        // Type and localization recorded from the first product are the reference
                        // that every later product must meet.
                        Integer existingAttributeValueType = (Integer) existingAttributeVector.get(0);
                        Boolean existingAttributeIsLocalized = (Boolean) existingAttributeVector.get(1);

                        // A product whose attribute has another value type or localization does
                        // not set the flag. The attribute is then dropped below.
                        if ((existingAttributeValueType.intValue() == masteredAttributeValueType)
                                        && (existingAttributeIsLocalized.booleanValue() == masteredAttributeIsLocalized))
                        {
                            Boolean attributeUsed = new Boolean(true);

                            // Vectors built above always have three entries, so the set branch is
                            // taken; add covers only a shorter description.
                            if (existingAttributeVector.size() > 2)
                            {
                                existingAttributeVector.set(2, attributeUsed);
                            }
                            else
                            {
                                existingAttributeVector.add(attributeUsed);
                            }
                        }
                    }
                }

                // remove those attribute names, which are not used by the current product
                variableAttributeNamesIt.reset();
                while (variableAttributeNamesIt.hasNext())
                {
                    String attributeName = (String) variableAttributeNamesIt.next();

                    Vector existingAttributeVector = (Vector) variableAttributes.get(attributeName);
                    Boolean attributeUsed = (Boolean) existingAttributeVector.get(2);

                    // The usage flag is reset after each product, so an attribute stays only while
                    // every later product matches its name, type and localization.
                    if (attributeUsed.booleanValue() == false)
                    {
                        variableAttributes.remove(attributeName);
                    }
                    else
                    {
                        existingAttributeVector.set(2, new Boolean(false));
                    }
                }
            }
        }

        return variableAttributes;
    }

    /**
     * Builds a new value object in the attribute's domain that holds the product's current value
     * for the attribute's name. A localized attribute copies each locale's value, a plain one its
     * single value. Only String, Integer and Double values are copied, chosen by runtime type, and
     * null values are left out.
     */
    private ProductVariationValue createProductVariationValue(Product masteredProduct,
                    com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute aVVA)
                    throws SystemException
    {
        ProductVariationValue pvv = null;

        // create a ProductVariationValue for the current mastered product
        pvv = createProductVariationValue(aVVA.getDomain(), aVVA);

        // The attribute name is both the product attribute read and the key the values are stored
        // under.
        String vvaName = aVVA.getName();

        // make sure the mastered product defines the attribute
        if (!masteredProduct.containsAttribute(vvaName))
        {
            // Returns null when the product has no attribute of that name; callers then have no
            // value object to bind.
            return null;
        }

        boolean attributeIsLocalized;
        try
        {
            // Localization is read from the product's base implementation rather than from the
            // attribute, so a product's own setting decides how values are copied.
            attributeIsLocalized = getPO(masteredProduct).isAttributeLocalized(vvaName);
        }
        catch (FinderException fe)
        {
            Logger.error(this, fe.getMessage(), fe);
            throw new SystemException(fe.getMessage());
        }

        // A lookup failure above is logged and rethrown as a SystemException, so this branch only
        // runs with a known localization.
        if (attributeIsLocalized)
        {
            Iterator localeIt = localeMgr.createLocaleIterator();
            while (localeIt.hasNext())
            {
                LocaleInformation locale = (LocaleInformation) localeIt.next();

                Object productAttributeValue = masteredProduct.getLocalizedAttribute(vvaName, locale);

                // add the value to the ProductVariationValue
                if (productAttributeValue instanceof String)
                {
                    String stringValue = (String) productAttributeValue;
                    pvv.putLocalizedString(vvaName, stringValue, locale);
                }
                if (productAttributeValue instanceof Integer)
                {
                    Integer integerValue = (Integer) productAttributeValue;
                    pvv.putLocalizedInteger(vvaName, integerValue, locale);
                }
                if (productAttributeValue instanceof Double)
                {
                    Double doubleValue = (Double) productAttributeValue;
                    pvv.putLocalizedDouble(vvaName, doubleValue, locale);
                }
            }
        }
        else
        {
            // A value of any other type is ignored, leaving the value object without a plain
            // value.
            Object masteredProductAttribute = masteredProduct.getAttribute(vvaName);

            // add the value to the ProductVariationValue
            if (masteredProductAttribute instanceof String)
            {
                String stringValue = (String) masteredProductAttribute;
                pvv.putString(vvaName, stringValue);
            }
            if (masteredProductAttribute instanceof Integer)
            {
                Integer integerValue = (Integer) masteredProductAttribute;
                pvv.putInteger(vvaName, integerValue);
            }
            if (masteredProductAttribute instanceof Double)
            {
                Double doubleValue = (Double) masteredProductAttribute;
                pvv.putDouble(vvaName, doubleValue);
            }
        }

        return pvv;
    }

    /**
     * Expands the value objects of all the master's variable attributes into their cross product.
     * One new mastered product is created per combination, with the template's attributes, list
     * prices and cost prices copied into it. For example, attributes with values {red, blue} and
     * {S, M, L} give six combinations and six products. A combination not yet held by a variation
     * gets a new variation bound to its values. The values of the variation are then copied into
     * the product's attributes.
     */
    public void createAllProductVariations(Domain aDomain, Product productMaster, Product aTemplateProduct) throws SystemException
    {
        // generate all possible combinations of the ProductVariationValues of the
        // VariableVariationAttributes and store them in a vector
        Vector pvVcombinations = new Vector();

        // Iterators for the VariableVariationAttributes and ProductVariationValues
        Iterator variableVariationAttributesIt = productMaster.createVariableVariationAttributesIterator();

        // iterate over the existing VariableVariationAttribute
        while (variableVariationAttributesIt.hasNext())
        {
            // Attributes are crossed in the master's iterator order, which sets the order of
            // values inside each combination.
            VariableVariationAttribute vva = (VariableVariationAttribute) variableVariationAttributesIt.next();

            // create a vector which stores the attribute combinations
            Vector productVariationValues = new Vector();

            // iterate over the existing ProductVariationValues of the VariableVariationAttribute
            Iterator productVariationValuesIt = vva.createProductVariationValuesIterator();
            while (productVariationValuesIt.hasNext())
            {
                ProductVariationValue pvv = (ProductVariationValue) productVariationValuesIt.next();

                // collect the current PVV
                productVariationValues.addElement(pvv);
            }
            // Crossing with an attribute that has no values yields an empty list; a later
            // attribute then starts the combinations afresh from its own values.
            pvVcombinations = cross(pvVcombinations, productVariationValues);
        }

        // iterate over pvVcombinations
        Vector productVariationValues = null;
        // Each element is one combination vector with one value object per attribute that took
        // part.
        Iterator pvVcombinationsIt = Iterators.createIterator(pvVcombinations);
        while (pvVcombinationsIt.hasNext())
        {
            productVariationValues = (Vector) pvVcombinationsIt.next();

            // search if a PV for the generated combination exist
            ProductVariation pv = getProductVariation(productMaster, productVariationValues);

            // A product is created for every combination, whether or not a variation already holds
            // it.
            Product masteredProduct = getProductMgr().createMasteredProduct(aDomain, productMaster);
            aTemplateProduct.copyInto(masteredProduct);

            // copy ListPrices and CostPrices
            productPriceManager.copyAllProductListPrices(aTemplateProduct, masteredProduct);
            // Cost prices are copied like list prices, from the template to each new product.
            productPriceManager.copyAllProductCostPrices(aTemplateProduct, masteredProduct);

            // Only a combination without a variation gets one created and bound to its values
            // here.
            if (pv == null)
            {
                // create a ProductVariation for the current product
                pv = createProductVariation(productMaster.getDomain(), productMaster, masteredProduct);

                for (int i = 0; i < productVariationValues.size(); i++)
                {
                    ProductVariationValue pvv = (ProductVariationValue) productVariationValues.elementAt(i);
                    // bind the created ProductVariationValue to the ProductVariation
                    pv.addToProductVariationValues(pvv);
                }
            }

            // copy the VariableAttributeValues of the PVs into the mastered Product
            Iterator pvvIterator = pv.createProductVariationValuesIterator();

            while (pvvIterator.hasNext())
            {
                ProductVariationValue pvv = (ProductVariationValue) pvvIterator.next();
                // The product manager copies each value object's values into the product, so its
                // attributes show the combination it stands for.
                getProductMgr().copyAttributeValues(pvv, masteredProduct);
            }
        }
    }

    /**
     * Returns all combinations, each extended by one more element. Example: [[a],[b]] crossed with
     * [x,y] gives [[a,x],[a,y],[b,x],[b,y]]; an empty first argument with [x,y] gives [[x],[y]].
     * In the empty case the argument itself is filled and returned.
     */
    private Vector cross(Vector originalVector, Vector additionalElements)
    {
        // no combinations yet: each additional element starts a combination of its own
        if (originalVector.isEmpty())
        {
            for (int k = 0; k < additionalElements.size(); k++)
            {
                Vector newVariation = new Vector();
                Object element = additionalElements.elementAt(k);
                newVariation.addElement(element);
                originalVector.addElement(newVariation);
            }
            // Returning the filled argument means the caller's vector and the result are the same
            // object in this case.
            return originalVector;
        }

        // assign all possible new variations to result
        Vector result = new Vector();

        // iterate over all given variations
        for (int i = 0; i < originalVector.size(); i++)
        {
            // get next variation
            Vector variation = (Vector) originalVector.elementAt(i);

            // iterate over additional elements
            for (int j = 0; j < additionalElements.size(); j++)
            {
                // clone the variation
                Vector clonedVariation = (Vector) variation.clone();
                // enhance cloned variation with additional element
                clonedVariation.addElement(additionalElements.elementAt(j));
                // assign cloned variation to result
                result.addElement(clonedVariation);
            }
        }
        // Each combination is cloned before it is extended, so the input vectors keep their
        // contents; the clone is shallow and shares the value objects.
        return result;
    }

    /**
     * Clones the master with its mastered products and builds a separate set of attributes and
     * value objects for the copy.
     */
    public Product cloneMaster(Domain aDomain, Product originalPM)
                    throws SystemException
    {
        return cloneVariationStructure(aDomain, originalPM, true);
    }

    /**
     * Clones the master and its mastered products, but the cloned variations are assigned the
     * original value objects instead of copies.
     */
    public Product cloneMasterAndMasteredProducts(Domain aDomain, Product originalPM)
                    throws SystemException
    {
        return cloneMasterAndMasteredProducts(aDomain, originalPM, false);
    }

    /**
     * The flag chooses between copying the variation model (true) and sharing the original value
     * objects (false).
     */
    public Product cloneMasterAndMasteredProducts(Domain aDomain, Product originalPM,
                    boolean cloneVariationStructure)
                    throws SystemException
    {

        return cloneVariationStructure(aDomain, originalPM, cloneVariationStructure);

    }

    /**
     * Creates a new master in the domain, copies the original master into it, then handles each
     * variation of the original. The mastered product is cloned, flagged mastered and linked to
     * the new master through a new variation whose data is copied from the original. Variations
     * without a mastered product are skipped. Failures while copying variation or value data are
     * only logged, and the clone continues.
     */
    private Product cloneVariationStructure(Domain aDomain, Product originalPM,
                    boolean cloneVariationModel)
                    throws SystemException
    {
        // The cloned master is created empty and then filled by copyInto from the original.
        Product clonedPM = getProductMgr().createProductMaster(aDomain);
        originalPM.copyInto(clonedPM);

        // Maps each attribute name to the attribute created on the cloned master, so each name is
        // recreated once although many variations refer to it.
        Hashtable vvAs = new Hashtable();

        Iterator pvIt = originalPM.createProductVariationsIterator();
        while (pvIt.hasNext())
        {
            ProductVariation originalPV = (ProductVariation) pvIt.next();

            // view handling
            Boolean isShared = false;
            // A view variation is replaced by its base variation, and the flag makes the clone get
            // wrapped in a view as well once values are bound.
            if (originalPV instanceof ProductVariationViewImpl)
            {
                originalPV = ((ProductVariationViewImpl) originalPV).getBaseProductVariation();
                isShared = true;
            }

            Product clonedPI = null;

            Product originalPI = originalPV.getMasteredProduct();
            // A variation without a mastered product contributes nothing to the clone.
            if (originalPI == null)
            {
                continue;
            }
            clonedPI = getProductMgr().clone(aDomain, originalPI);
            getProductMgr().setMasteredProduct(clonedPI, true);
            // The common step also makes the first clone the default and adds the cloned product
            // to any product sets the cloned master is assigned to.
            ProductVariation clonedPV = createProductVariation(aDomain, clonedPM, clonedPI);

            // copy original ProductVariation into cloned
            try
            {
                ((ProductVariationPO) originalPV).copyInto((ProductVariationPO) clonedPV);
            }
            catch (CloningException ce)
            {
                Logger.warn(this, ce.getMessage(), ce);
            }

            // In sharing mode the cloned variation is linked to the original value objects by new
            // assignment objects.
            if (!cloneVariationModel)
            {
                // One assignment is created per assignment of the original variation; a
                // CreateException becomes a SystemException.
                Iterator it = ((ProductVariationPO) originalPV).createProductVariationAssignmentsIterator();
                ProductVariationAssignmentPOFactory pvaHome = (ProductVariationAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(ProductVariationAssignmentPO.class);
                while (it.hasNext())
                {
                    ProductVariationAssignment pva = (ProductVariationAssignment) it.next();
                    ProductVariationValue pvv = pva.getProductVariationValue();
                    try
                    {
                        pvaHome.create((ProductVariationPO) clonedPV, (ProductVariationValuePO) pvv);
                    }
                    catch (CreateException ce)
                    {
                        throw new SystemException("CreateException: ", ce);
                    }
                }
            }

            // clone VariableVariationAttribute(s) and ProductVariationValue(s)
            if (cloneVariationModel)
            {
                // In copy mode each original value object is mapped to a value object of the
                // cloned attribute with the same name.
                Iterator pvvIt = originalPV.createProductVariationValuesIterator();
                while (pvvIt.hasNext())
                {
                    ProductVariationValue originalPVV = (ProductVariationValue) pvvIt.next();

                    VariableVariationAttribute originalVVA = originalPVV.getVariableVariationAttribute();
                    String originalVVA_Name = originalVVA.getName();
                    boolean originalVVA_Localization = originalVVA.isLocalized();
                    int originalVVA_ValueType = originalVVA.getValueType();

                    VariableVariationAttribute clonedVVA;
                    // The first variation that uses a name creates the cloned attribute; later
                    // ones take it from the map.
                    if (!vvAs.containsKey(originalVVA_Name))
                    {
                        clonedVVA = createVariableVariationAttribute(aDomain,
                                        originalVVA_Name,
                                        originalVVA_Localization,
                                        originalVVA_ValueType,
                                        clonedPM);
                        vvAs.put(originalVVA_Name, clonedVVA);

                    }
                    else
                    {
                        clonedVVA = (VariableVariationAttribute) vvAs.get(originalVVA_Name);
                    }

                    // A value object of the cloned attribute that already matches the cloned
                    // product is reused; otherwise a new one is created and the original's data
                    // copied into it.
                    ProductVariationValue clonedPVV = getProductVariationValue(clonedPI, clonedVVA);
                    if (clonedPVV == null)
                    {
                        clonedPVV = createProductVariationValue(aDomain, clonedVVA);

                        try
                        {
                            ((ProductVariationValuePO) originalPVV).copyInto((ProductVariationValuePO) clonedPVV);
                        }
                        catch (CloningException ce)
                        {
                            Logger.warn(this, ce.getMessage(), ce);
                        }
                    }

                    // The wrap happens once per variation, on its first value, and the later
                    // values are bound through the same view.
                    if (isShared && !(clonedPV instanceof ProductVariationViewImpl))
                    {
                        clonedPV = new ProductVariationViewImpl((ProductVariationPO) clonedPV, aDomain);
                    }
                    clonedPV.addToProductVariationValues(clonedPVV);
                }
            }

        }

        return clonedPM;
    }

    /**
     * Creates a variation for the given product under the original's master and binds the
     * original's value objects to it, so both variations share them. Because the common step is
     * used, any variation the product already has is removed first.
     */
    private ProductVariation clone(Domain aDomain, ProductVariation original, Product aMasteredProduct) throws SystemException
    {
        // The clone always belongs to the same master as the original, whatever master the product
        // had before.
        ProductVariation clone = createProductVariation(aDomain, original.getProductMaster(), aMasteredProduct);

        Iterator productVariationValuesIt = original.createProductVariationValuesIterator();
        while (productVariationValuesIt.hasNext())
        {
            ProductVariationValue pvv = (ProductVariationValue) productVariationValuesIt.next();
            clone.addToProductVariationValues(pvv);
        }

        return clone;
    }

    /**
     * Detaches a product from its master by removing its variation, after checking that the
     * product's master equals the given one. A product without a variation is left as it is, and
     * only the master's dates are derived again.
     */
    public void removeProductFromMaster(Product masteredProduct, Product aProductMaster) throws SystemException,
                    RemoveException,
                    ProductVariationException
    {
        // A product under another master is refused before anything changes.
        if (!masteredProduct.getProductMaster().equals(aProductMaster))
        {
            String errorString = "The product item is not mastered by the given product master";
            throw new ProductVariationException(errorString);
        }

        // remove below may still refuse when this is the default variation and fallback is
        // enabled.
        ProductVariation pv = masteredProduct.getProductVariation();

        if (pv != null)
        {
            remove(pv);
        }

        // trigger derivation of life cycle dates
        if (aProductMaster.isDerivingDates())
        {
            aProductMaster.setEndOfLife(aProductMaster.getEndOfLife());
            aProductMaster.setLastOrderDate(aProductMaster.getLastOrderDate());
        }

    }

    /**
     * Removes one variation and restores the product flags. A default variation is refused while
     * fallback is enabled; otherwise the default is cleared and moved to another variation when
     * more than one exists. The mastered product loses its mastered flag and leaves the master's
     * product sets. Value objects with no assignments left are deleted, then the variation itself,
     * and the master turns back into an item once it has no variations left.
     */
    public void remove(ProductVariation aPV) throws SystemException,
                    RemoveException, ProductVariationException
    {
        Product productMaster = aPV.getProductMaster();

        ProductVariation defaultPV = productMaster.getDefaultProductVariation();

        // The default check comes before any change, so a refused removal leaves everything
        // untouched.
        if (aPV.equals(defaultPV))
        {
            // if fall-back is enabled, default variation cannot be removed
            if (isDefaultVariationFallbackEnabled())
            {
                String errorMessage = "The default product variation of a product master "
                                + "can not be removed";

                throw new ProductVariationException(errorMessage);
            }
            // if fall-back is disabled, default variation will be removed
            else
            {
                // The default is cleared first, so a master whose only variation is removed ends
                // up with no default.
                productMaster.setDefaultProductVariation(null);

                // get new default product variation
                if (productMaster.getProductVariationsCount() > 1)
                {
                    // The first variation other than the removed one becomes the default.
                    Iterator<?> it = productMaster.createProductVariationsIterator();
                    try
                    {
                        while (it.hasNext())
                        {
                            ProductVariation otherVariation = (ProductVariation)it.next();
                            if (!otherVariation.equals(aPV))
                            {
                                productMaster.setDefaultProductVariation(otherVariation);
                                break;
                            }

                        }
                    }
                    finally
                    {
                        // The iterator is closed even after the early break.
                        ORMHelper.closeIterator(it);
                    }
                }
            }
        }

        // The product is read before the variation is deleted, since afterwards it can no longer
        // be reached through it.
        Product masteredProduct = aPV.getMasteredProduct();

        // remove mastered product from all product sets, which where associated to the product
        // master.
        if (masteredProduct != null)
        {
            getProductMgr().setMasteredProduct(masteredProduct, false);

            // Set membership is taken from the master, mirroring the common creation step, which
            // adds the product to the master's sets.
            Collection<ProductSet> sets = productSetMgr.getAssignedProductSets(productMaster);

            try
            {
                for (ProductSet set : sets)
                {
                    set.removeFromProducts(masteredProduct);
                }
            }
            finally
            {
                ORMHelper.closeCollection(sets);
            }
        }

        // removing all ProductVariationValues (if not shared by other products)
        Iterator<?> it = aPV.createProductVariationValuesIterator();
        try
        {
            while (it.hasNext())
            {
                ProductVariationValue pvv = (ProductVariationValue)it.next();
                // A value object is deleted only when its assignment count reads zero; shared
                // values are kept.
                int pvCount = ((ProductVariationValuePO)pvv).getProductVariationAssignmentsCount();
                if (pvCount == 0)
                {
                    ((ProductVariationValuePO)pvv).remove();
                }
            }
        }
        finally
        {
            ORMHelper.closeIterator(it);
        }

        // For a view, the base variation is deleted rather than the view itself.
        if (aPV instanceof ProductVariationViewImpl)
        {
            ((ProductVariationViewImpl)aPV).getBaseProductVariation().remove();
        }
        else
        {
            ((ProductVariationPO)aPV).remove();
        }

        // type codes: 2 = product item, 16 = product master, 32 = product variation
        if (masteredProduct != null)
        {
            // MASTERED is unset and the ITEM bit OR-ed into the remaining code, turning the former
            // mastered product back into an item.
            masteredProduct.unsetTypeCode(ProductConstants.MASTERED);
            masteredProduct.setTypeCode(masteredProduct.getTypeCode() | ProductConstants.ITEM);
        }

        // The count is read after the deletion, so removing the last variation reverts the master
        // to an item.
        if (productMaster.getProductVariationsCount() == 0)
        {
            productMaster.unsetTypeCode(ProductConstants.MASTER);
            productMaster.setTypeCode(productMaster.getTypeCode() | ProductConstants.ITEM);
        }

        // trigger derivation of life cycle dates
        productMaster.setEndOfLife(productMaster.getEndOfLife());
        productMaster.setLastOrderDate(productMaster.getLastOrderDate());
    }

    /**
     * Casts to the persistent object and deletes it; any other implementation fails the cast with
     * ClassCastException.
     */
    public void remove(
                    VariableVariationAttribute aVVA) throws SystemException, RemoveException
    {
        ((VariableVariationAttributePO) aVVA).remove();
    }

    /**
     * Same cast-and-delete pattern for a single value object.
     */
    public void remove(ProductVariationValue aProductVariationValue) throws SystemException, RemoveException
    {
        ((ProductVariationValuePO) aProductVariationValue).remove();
    }

    /**
     * Same cast-and-delete pattern for a variation type.
     */
    public void remove(VariationType aVariationType) throws SystemException, RemoveException
    {
        ((VariationTypePO) aVariationType).remove();
    }


    /**
     * Unbinds the product from every catalog category it is bound to.
     */
    private void unbindFromCatalog(Product aProduct) throws SystemException
    {
        // unbind from CatalogCategory
        Iterator parentCCs = aProduct.createCatalogCategoriesIterator();

        while (parentCCs.hasNext())
        {
            CatalogCategory parentCC = (CatalogCategory) parentCCs.next();
            // The third unbind argument is passed as null for every category.
            catalogManager.unbind(parentCC, aProduct, null);
        }
    }

    /**
     * Returns the first variation of the master for which containsProductVariationValues reports a
     * match on the given values, or null; addProduct and createAllProductVariations use it to find
     * a combination that already exists.
     */
    public ProductVariation getProductVariation(Product aProductMaster, Vector productVariationValues) throws SystemException
    {
        Iterator variations = aProductMaster.createProductVariationsIterator();
        while (variations.hasNext())
        {
            ProductVariation pv = (ProductVariation) variations.next();
            if (pv.containsProductVariationValues(productVariationValues))
            {
                return pv;
            }
        }

        return null;
    }

    /**
     * Creates a PageableIterator for the VariationType(s) of the given domain.
     * @param aDomain
     * @return PageableIterator
     * @throws SystemException
     */
    @Deprecated
    public PageableIterator createVariationTypesPageable(com.cyrinor.beehive.core.capi.domain.Domain aDomain) throws SystemException
    {
        // Delegates with a single-domain predicate bound to the domain's UUID.
        return createVariationTypesPageable("domainID=?", new String[]{aDomain.getUUID()});
    }

    /**
     * Same single-domain predicate, returning a plain iterator instead of a registered pageable.
     */
    public Iterator createVariationTypesIterator(Domain aDomain) throws SystemException
    {
        return createVariationTypesIterator("domainID=?", new String[]{aDomain.getUUID()});
    }

    /**
     * Creates a PageableIterator for the VariationType(s) of the given domains.
     * @param domains
     * @return PageableIterator
     * @throws SystemException
     */
    @Deprecated
    public PageableIterator createVariationTypesPageable(ResettableIterator domains)
                    throws SystemException
    {
        // One placeholder is added per domain; three domains give 'domainID IN (?,?,?)' with their
        // UUIDs as parameters in the same order.
        domains.reset();
        StringBuffer predicate = new StringBuffer();
        ArrayList params = new ArrayList();

        predicate.append("domainID IN (");
        while (domains.hasNext())
        {
            Domain aDomain = (Domain) domains.next();
            predicate.append('?');
            params.add(aDomain.getUUID());
            // A comma is added only when another domain follows, so the list has no trailing
            // separator.
            if (domains.hasNext())
            {
                predicate.append(',');
            }
        }
        predicate.append(')');
        return createVariationTypesPageable(predicate.toString(), params.toArray());
    }

    public Iterator createVariationTypesIterator(ResettableIterator domains)
              throws SystemException
    {
        // Same predicate building as the pageable variant, returning a plain iterator.
        domains.reset();
        StringBuffer predicate = new StringBuffer();
        ArrayList params = new ArrayList();

        predicate.append("domainID IN (");
        while (domains.hasNext())
        {
            Domain aDomain = (Domain) domains.next();
            predicate.append('?');
            params.add(aDomain.getUUID());
            if (domains.hasNext())
            {
                predicate.append(',');
            }
        }
        predicate.append(')');
        return createVariationTypesIterator(predicate.toString(), params.toArray());
    }

    /**
     * Finds all VariationTypes for all VARIATION_TYPE relations the given domain has to offer.
     * @param source
     * @return PageableIterator
     * @throws SystemException
     */
    @Deprecated
    public PageableIterator createPAVByDomainRelationsPageable(Domain source) throws SystemException
    {
        // Variation types of all domains related by a VARIATION_TYPE relation are queried
        // together; with none, an empty pageable from the paging manager is returned.
        Iterator domains = lookupDomainRelations(source);
        if (domains != null && domains.hasNext())
        {
            return createVariationTypesPageable(Iterators.createResettableIterator(domains));
        }
        return ((PagingMgr) NamingMgr.getInstance().lookupManager(PagingMgr.class.getSimpleName()))
                        .createEmptyPageable();
    }

    /**
     * Same lookup as the pageable variant; with no related domains the empty pageable is returned
     * as the iterator.
     */
    public Iterator createPAVByDomainRelationsIterator(Domain source) throws SystemException
    {
        Iterator domains = lookupDomainRelations(source);
        if (domains != null && domains.hasNext())
        {
            return createVariationTypesIterator(Iterators.createResettableIterator(domains));
        }
        // The empty pageable serves as an empty iterator here.
        return ((PagingMgr) NamingMgr.getInstance().lookupManager(PagingMgr.class.getSimpleName()))
                        .createEmptyPageable();
    }

    /**
     * Wraps the query result in a pageable that holds all results at once.
     */
    @Deprecated
    private PageableIterator createVariationTypesPageable(String queryString, Object [] params)
                    throws SystemException
    {
        PageableIterator pavs = null;

        PagingMgr mgr = (PagingMgr) NamingMgr.getInstance().lookupManager(PagingMgr.class.getSimpleName());

        try
        {
            // All matching types are counted first and the iterator is then rewound, so the
            // pageable knows its size; the page size equals that count, so every result falls on
            // one page.
            ResettableIterator iter = Iterators.createResettableIterator(createVariationTypesIterator(queryString, params));
            int count = 0;

            while (iter.hasNext())
            {
                count++;
                iter.next();
            }
            iter.reset();

            // The pageable is built on the rewound iterator together with the counted total.
            pavs = mgr.createPageable(iter, count);
            pavs.setPageSize(count);
            // The pageable is registered with the paging manager under its own ID.
            mgr.registerPageable(pavs.getID(), pavs);
        }
        catch (FinderException fe)
        {
            Logger.error(this, fe.getMessage(), fe);
            pavs = mgr.createEmptyPageable();
        }

        return pavs;
    }

    /**
     * Runs a WHERE-clause query on the variation type factory with positional parameters.
     */
    private Iterator createVariationTypesIterator(String queryString, Object [] params)
                    throws SystemException
    {
        Iterator pavs = null;

        try
        {
            // Query failures are logged and replaced by an empty iterator, so callers cannot tell
            // an error from no matches.
            Collection result = vtHome.getObjectsBySQLWhere(queryString, params);
            pavs = result.iterator();
        }
        catch (FinderException fe)
        {
            Logger.error(this, fe.getMessage(), fe);
            pavs = Iterators.createEmptyIterator();
        }

        return pavs;
    }

    /**
     * Looks a value object up by primary key; a miss is logged and null returned.
     */
    public ProductVariationValue resolveProductVariationValueFromID(String uuid) throws SystemException
    {
        ProductVariationValue pvv = null;

        try
        {
            pvv = pvvHome.getObjectByPrimaryKey(new ProductVariationValuePOKey(uuid));
        }
        catch (FinderException fe)
        {
            Logger.error(this, "<ProductVariationMgrImpl#resolveProductVariationValueFromID> Couldn't find ProductVariationValue for uuid="+ uuid);
        }

        return pvv;
    }

    /**
     * Plain alias of resolveProductVariationValueFromID.
     */
    public ProductVariationValue getProductVariationValueByUUID(String uuid) throws SystemException
    {
        return resolveProductVariationValueFromID(uuid);
    }

    /**
     * Direct primary-key lookup of the attribute by UUID, cast to the interface.
     */
    public VariableVariationAttribute getVariableVariationAttribute(String uuid)
    {
        return (VariableVariationAttribute) vvaHome.getObjectByPrimaryKey(new VariableVariationAttributePOKey(uuid));
    }

    /**
     * Finds a variable attribute of the master by name, or null when the master or the name is
     * unknown.
     */
    public VariableVariationAttribute getVariableVariationAttribute(String productMasterID, String name)
    {
        VariableVariationAttribute vva = null;
        // The master is reloaded by UUID; an unknown UUID returns null.
        Product aProductMaster = getProductMgr().getProductByUUID(productMasterID);

        if (aProductMaster == null)
        {
            return null;
        }

        Iterator vvas = aProductMaster.createVariableVariationAttributesIterator();

        while (vvas.hasNext())
        {
            vva = (VariableVariationAttribute) vvas.next();

            // Exact, case-sensitive comparison; the first attribute with that name is returned.
            if (name.equals(vva.getName()))
            {
                return vva;
            }
        }

        return null;
    }

    /**
     * Direct primary-key lookup of a variation by UUID.
     */
    public ProductVariation getProductVariation(String uuid)
    {
        return (ProductVariation) pvHome.getObjectByPrimaryKey(new ProductVariationPOKey(uuid));
    }

    /**
     * Finds the variation that joins the given master and mastered product, or null.
     */
    public ProductVariation getProductVariation(String productMasterID, String masteredProductID) throws SystemException
    {
        ProductVariation pv = null;
        Collection pvs = null;

        try
        {
            // Queries by both keys; with several rows the first is returned, and a query failure
            // yields null without logging.
            pvs = pvHome.getObjectsBySQLWhere("productMasterID=? and productID=?",
                            new String[]{productMasterID, masteredProductID});
        }
        catch (FinderException fe)
        {
            return null;
        }
        if (!pvs.isEmpty())
        {
            pv = (ProductVariation) pvs.iterator().next();
        }

        return pv;
    }

    /**
     * Looks a variation type up by primary key; a miss is logged and null returned.
     */
    public VariationType resolveVariationTypeFromID(String uuid) throws SystemException
    {
        VariationType vt = null;

        try
        {
            vt = (VariationType) vtHome.getObjectByPrimaryKey(new VariationTypePOKey(uuid));
        }
        catch (FinderException fe)
        {
            Logger.error(this, "<ProductVariationMgrImpl#resolveVariationTypeFromID> Couldn't find VariationType for uuid=" +  uuid);
        }

        return vt;
    }

    public VariationType getVariationTypeByUUID(String uuid) throws SystemException
    {
        return resolveVariationTypeFromID(uuid);
    }

    /**
     * Finds a variation type by exact name within one domain, or null.
     */
    public VariationType getVariationTypeByName(String name, Domain aDomain) throws SystemException
    {
        try
        {
            // Name and domain must both match; the first row found is returned, and errors are
            // logged before null is returned.
            Collection vts = vtHome.getObjectsBySQLWhere(
                            "name=? and domainID=?", new String[]{name, aDomain.getUUID()});
            if (vts.isEmpty())
                return null;

            return (VariationType) vts.iterator().next();
        }
        catch (FinderException fe)
        {
            Logger.error(this, fe.getMessage(), fe);
        }

        return null;
    }

    /**
     * Finds all domains the given domain is related to by a VARIATION_TYPE relation.
     * @param source
     * @return Iterator of the related domains, or null if there are none
     * @throws SystemException
     */
    private Iterator lookupDomainRelations(Domain source) throws SystemException
    {
        // Returns the iterator from the domain manager, or null when the relation lookup fails.
        Iterator ptProviders = null;

        try
        {
            // A CardinalityViolationException is taken to mean that no domains share variation
            // types, and null is returned; callers treat that like an empty result.
            ptProviders = domainMgr.createRelatedDomainsIterator("VARIATION_TYPE", 2, source);
        }
        catch (CardinalityViolationException ex)
        {
            StringBuffer loggingMsg = new StringBuffer();
            loggingMsg.append("Domain ");
            loggingMsg.append(source.getDomainName());
            loggingMsg.append(" has no Variation Type relations to other domains!");
            Logger.debug(this, loggingMsg.toString());
            // variation types are not shared
            return null;
        }
        return ptProviders;
    }

    /**
     * Decides whether remove(ProductVariation) refuses to delete a master's default variation.
     */
    public boolean isDefaultVariationFallbackEnabled()
    {
        return xcsCartridge.isDefaultVariationFallbackEnabled();
    }

    /**
     * Single access point for the product manager used throughout this class.
     */
    private ProductMgr getProductMgr()
    {
        // Resolved by name on first use and cached in the field for later calls.
        if (productMgr == null)
        {
            productMgr = (ProductMgr) NamingMgr.getInstance().lookupManager("ProductMgr");
        }

        return productMgr;
    }

    /*
     * Returns the product implementation for the given product interface.
     */
    private ProductPO getPO(Object product)
    {
        // Unwraps a product to its base implementation; null passes through, and a non-Product
        // argument fails the cast.
        return (product == null) ? null : (ProductPO) ((Product) product).getBaseProduct();
    }
}
