/*
 * Manages typed links between catalog categories and products: it creates them, looks them up by
 * key, removes them and lists them by category or by product, optionally filtered by domain and
 * type code. Type code names are turned into integer type codes through a shared definition cache,
 * and queries go through persistent-object factories using SQL WHERE fragments. The factories and
 * the fixed fragments are set up lazily by a synchronized init, which each factory-using method
 * triggers the first time it runs. The two sorted listings switch to longer hand-built SQL when
 * the product domain shares product sets with other domains or the product is derived.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.catalog.AbstractTypedProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.capi.catalog.AbstractTypedProductCategoryAssignmentPOFactory;
import com.cyrinor.beehive.xcs.capi.catalog.AbstractTypedProductCategoryAssignmentPOKey;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.catalog.TypedProductCategoryAssignment;
import com.cyrinor.beehive.xcs.capi.catalog.TypedProductCategoryAssignmentMgr;
import com.cyrinor.beehive.xcs.capi.catalog.TypedProductCategoryAssignmentRef;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetPO;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetPOFactory;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Every lookup that takes a type code name resolves it first, so an unknown name ends in a
 * SystemException rather than an empty result.
 */
public class TypedProductCategoryAssignmentMgrImpl implements TypedProductCategoryAssignmentMgr
{
    @Inject
    private CatalogMgr catalogMgr;

    @Inject
    private ProductMgr productMgr;

    @Inject
    private DomainMgr domainMgr;
    
    /**
     * Supplies the ignore-available setting that decides whether the shared-domain sorted category
     * listing also filters on product availability.
     */
    @Inject
    private ProductConfigurationProvider configurationProvider;

    /**
     * Serves as the "initialized" flag for every method. It is volatile and assigned last in init,
     * so a thread that sees it non-null also sees the other factory and condition fields that init
     * set before it.
     */
    protected volatile AbstractTypedProductCategoryAssignmentPOFactory abstractTypedPCAFactory = null;
    protected TypedProductCategoryAssignmentPOFactory typedProductCategoryAssignmentPOFactory = null;
    protected ProductSetPOFactory productSetPOFactory = null;
    /**
     * Each condition is a chain of "column = ?" terms joined by AND. Bound values must follow the
     * same left-to-right order, for example category UUID, domain, then type code for
     * categoryAndDomainAndTypecodeCondition.
     */
    protected String categoryCondition = null;
    protected String categoryAndDomainCondition = null;
    protected String categoryAndTypecodeCondition = null;
    protected String categoryAndDomainAndTypecodeCondition = null;
    protected String productCondition = null;
    protected String productAndDomainCondition = null;
    protected String productAndTypecodeCondition = null;
    protected String productAndDomainAndTypecodeCondition = null;
    protected String categoryAndDomainAndTypecodeConditionSorted = null;
    protected String productAndDomainAndTypecodeConditionSorted = null;
    protected String productSharingConditionSorted = null;

    /**
     * Double-checked lazy setup: callers test the volatile factory without a lock, and init checks
     * it again under the lock, so concurrent first calls build the fields only once.
     */
    protected synchronized void init()
    {
        if (abstractTypedPCAFactory == null)
        {
            // Looks up the typed and product-set factories by their persistent-object class
            // through the naming manager.
            typedProductCategoryAssignmentPOFactory = (TypedProductCategoryAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(TypedProductCategoryAssignmentPO.class);
            productSetPOFactory = (ProductSetPOFactory) NamingMgr.getInstance().lookupFactory(ProductSetPO.class);
            // Column names come from the persistent-object attribute metadata, so the fragments
            // follow whatever columns the mapping declares.
            categoryCondition = AbstractTypedProductCategoryAssignmentPO.catalogCategoryIDAttribute.getColumnName() + " = ?";
            categoryAndDomainCondition = categoryCondition + " AND " + AbstractTypedProductCategoryAssignmentPO.domainIDAttribute.getColumnName() + " = ?";
            categoryAndTypecodeCondition = categoryCondition + " AND " + AbstractTypedProductCategoryAssignmentPO.typeCodeIntegerAttribute.getColumnName() + " = ?";
            // Built from the category-and-domain fragment, so it takes three values in this order:
            // category UUID, domain, type code.
            categoryAndDomainAndTypecodeCondition = categoryAndDomainCondition + " AND " + AbstractTypedProductCategoryAssignmentPO.typeCodeIntegerAttribute.getColumnName() + " = ?";
            productCondition = AbstractTypedProductCategoryAssignmentPO.productIDAttribute.getColumnName() + " = ?";
            productAndDomainCondition = productCondition + " AND " + AbstractTypedProductCategoryAssignmentPO.domainIDAttribute.getColumnName() + " = ?";
            productAndTypecodeCondition = productCondition + " AND " + AbstractTypedProductCategoryAssignmentPO.typeCodeIntegerAttribute.getColumnName() + " = ?";
            // The product-side conditions mirror the category-side ones, with the product ID
            // column as the first placeholder.
            productAndDomainAndTypecodeCondition = productAndDomainCondition + " AND " + AbstractTypedProductCategoryAssignmentPO.typeCodeIntegerAttribute.getColumnName() + " = ?";

            // This condition ensures that entries on the site are sorted based on NULL
            // values for "Position" and within both groups (NULL and NOT NULL) based on those "Position" values.
            // Products are filtered by their available flag (NULL or 1).
            categoryAndDomainAndTypecodeConditionSorted = categoryAndDomainAndTypecodeCondition + " AND ((SELECT p.availableflag FROM product p WHERE p.uuid = productid) IS NULL OR (SELECT p.availableflag FROM product p WHERE p.uuid = productid) = 1) " + "ORDER BY CASE WHEN " + AbstractTypedProductCategoryAssignmentPO.positionAttribute.getColumnName() + " IS NULL THEN 1 ELSE 0 END, " + AbstractTypedProductCategoryAssignmentPO.positionAttribute.getColumnName();

            // For a product that is not derived this condition ensures that entries are sorted based on NULL
            // values for "Position" and within both groups based on those "Position" values.
            productAndDomainAndTypecodeConditionSorted = productAndDomainAndTypecodeCondition + " ORDER BY CASE WHEN " + AbstractTypedProductCategoryAssignmentPO.positionAttribute.getColumnName() + " IS NULL THEN 1 ELSE 0 END, " + AbstractTypedProductCategoryAssignmentPO.positionAttribute.getColumnName();
            // Assigned only after all other fields are ready, because a non-null value here tells
            // other threads that init has finished.
            abstractTypedPCAFactory = (AbstractTypedProductCategoryAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(AbstractTypedProductCategoryAssignmentPO.class);
        }
    }

    /**
     * Returns null if the assignment already exists.
     * use {@link #createTypedProductCategoryAssignment(String, String, String, String)}
     */
    @Override
    public TypedProductCategoryAssignment createTypedProductCategoryAssignment(CatalogCategory category, Product product, String typeCodeName) throws SystemException
    {
        // Shares the same existence check and create path as the UUID-based overload, so both
        // return null when a matching assignment already exists.
        return createTypedProductCatalogCategoryAssignment(category, product, typeCodeName);
    }

    /**
     * @param catalogCategoryUUID uuid of the catalog Category
     * @param productUUID uuid of the product
     * @param domainID domain the product belongs to (not the assignment domain)
     * @param typeCodeName typeCode of the assignment
     * @return a new assignment, or null if one already exists
     */
    @Override
    public TypedProductCategoryAssignment createTypedProductCategoryAssignment(String catalogCategoryUUID, String productUUID, String domainID, String typeCodeName) throws SystemException
    {
        // Fails fast with a NullPointerException carrying the given message before any catalog,
        // domain or product lookup runs.
        Objects.requireNonNull(catalogCategoryUUID, "Catalog Category UUID must not be null !!!");
        Objects.requireNonNull(productUUID, "Product UUID must not be null !!!");
        Objects.requireNonNull(domainID, "Domain ID must not be null !!!");
        Objects.requireNonNull(typeCodeName, "Type Code Name must not be null !!!");

        final CatalogCategory category = catalogMgr.resolveCatalogCategoryFromID(catalogCategoryUUID);
        final Domain domain = domainMgr.resolveDomainFromID(domainID);
        // The product is resolved within the resolved domain, and the new assignment's domain then
        // comes from the product, not from this argument directly.
        final Product product = productMgr.resolveProductFromID(productUUID, domain);
        return createTypedProductCatalogCategoryAssignment(category, product, typeCodeName);
    }
    
    @Override
    public TypedProductCategoryAssignment getTypedProductCategoryAssignment(String catalogCategoryUUID, String productUUID, String domainID, String typeCodeName) throws SystemException
    {
        // Cheap unsynchronized check; init is entered only while the factory is still unset.
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        // Throws SystemException for an unknown type code name before any database access.
        TypeCodeDefinition typeCodeDefinition = getTypeCodeDefinitionForName(typeCodeName);

        // The primary key has four parts: category UUID, product UUID, domain ID and the integer
        // type code from the definition. Callers such as the remove method treat a null result as
        // "not found".
        AbstractTypedProductCategoryAssignmentPO tpca = (AbstractTypedProductCategoryAssignmentPO) this.typedProductCategoryAssignmentPOFactory.getObjectByPrimaryKeyObject(new AbstractTypedProductCategoryAssignmentPOKey(catalogCategoryUUID, productUUID, domainID, typeCodeDefinition.getTypeCode()));
        return tpca;
    }

    @Override
    public TypedProductCategoryAssignment getTypedProductCategoryAssignment(CatalogCategory category, Product product, Domain aDomain, String typeCodeName) throws SystemException
    {
        // The domain is passed separately from the product, so a caller can look up an assignment
        // stored under a domain other than the product's own.
        return getTypedProductCategoryAssignment(category.getUUID(), product.getUUID(), aDomain.getDomainID(), typeCodeName);
    }

    @Override
    public boolean removeTypedProductCategoryAssignment(CatalogCategory category, Product product, String typeCodeName) throws SystemException
    {
        // Looks up only the assignment keyed by the product's own domain.
        TypedProductCategoryAssignment tpca = this.getTypedProductCategoryAssignment(category, product, product.getDomain(), typeCodeName);

        // If found, the assignment is removed and true is returned; otherwise a warning lists the
        // category, product, domain and type code, and false is returned without throwing.
        if (tpca != null)
        {
            removeTypedProductCategoryAssignment(tpca);
            return true;
        }
        else
        {
            Logger.warn(this, "TypedProductCategoryAssignmentMgrImpl.removeTypedProductCategoryAssignments(" + "CatalogCategory '{}', " + "Product '{}', " + "Domain '{}', " + "String '{}'" + "): TypedProductCategoryAssignment not found", new Object[]{category.getUUID(), product.getUUID(), product.getDomainID(), typeCodeName});
            return false;
        }
    }

    /**
     * Casts to the persistent object before removing it, so any other
     * TypedProductCategoryAssignment implementation raises ClassCastException.
     */
    @Override
    public void removeTypedProductCategoryAssignment(TypedProductCategoryAssignment tpca) throws SystemException
    {
        ((AbstractTypedProductCategoryAssignmentPO) tpca).remove();
    }

    @Override
    public Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(CatalogCategory aCatalogCategory) throws SystemException
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        // Uses only the category condition, so assignments of every type code and every domain for
        // this category are returned, unsorted.
        return abstractTypedPCAFactory.getObjectsBySQLWhere(this.categoryCondition, new Object[]{aCatalogCategory.getUUID()});
    }

    @Override
    public Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(String typeCodeName, CatalogCategory aCatalogCategory) throws SystemException
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        TypeCodeDefinition typeCodeDefinition = getTypeCodeDefinitionForName(typeCodeName);
        // Binds category UUID, then type code, to match the order of categoryAndTypecodeCondition.
        return typedProductCategoryAssignmentPOFactory.getObjectsBySQLWhere(this.categoryAndTypecodeCondition, new Object[]{aCatalogCategory.getUUID(), typeCodeDefinition.getTypeCode()});
    }

    @Override
    public Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(Domain aDomain, CatalogCategory aCatalogCategory) throws SystemException
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        // The domain placeholder is bound with the domain's UUID.
        return abstractTypedPCAFactory.getObjectsBySQLWhere(this.categoryAndDomainCondition, new Object[]{aCatalogCategory.getUUID(), aDomain.getUUID()});
    }

    @Override
    public Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(Domain aDomain, String typeCodeName, CatalogCategory aCatalogCategory) throws SystemException
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        TypeCodeDefinition typeCodeDefinition = getTypeCodeDefinitionForName(typeCodeName);
        // Three values in condition order: category UUID, domain UUID, type code.
        return typedProductCategoryAssignmentPOFactory.getObjectsBySQLWhere(this.categoryAndDomainAndTypecodeCondition, new Object[]{aCatalogCategory.getUUID(), aDomain.getUUID(), typeCodeDefinition.getTypeCode()});
    }

    /**
     * Non-null positions come first in ascending order, then null positions. For example,
     * positions 3, null, 1 come out as 1, 3, null.
     */
    @Override
    public Collection<? extends TypedProductCategoryAssignment> getSortedTypedProductCategoryAssignments(CatalogCategory aCatalogCategory, Domain productDomain, String typeCodeName) throws SystemException
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        TypeCodeDefinition typeCodeDefinition = getTypeCodeDefinitionForName(typeCodeName);

        // Without product sets assigned to the product domain, the prepared sorted condition is
        // enough: it keeps rows whose product availableflag is NULL or 1 and applies the null-last
        // position ordering.
        if (!isSharingEnabled(productDomain))
        {
            return typedProductCategoryAssignmentPOFactory.getObjectsBySQLWhere(this.categoryAndDomainAndTypecodeConditionSorted, new Object[]{aCatalogCategory.getUUID(), productDomain.getUUID(), typeCodeDefinition.getTypeCode()});
        }
        else
        {
            // Because AND binds tighter than OR, this reads as (own-domain rows) OR (shared rows).
            // Shared rows match the category and type code, come from a domain owning a product
            // set assigned to the product domain, and either the product domain has no inbound set
            // or the product belongs to one of its inbound sets. They are also dropped when the
            // product domain already has its own row for the same product, so an own assignment
            // takes the place of a shared one.
            final String SQL_ASSIGN_ID_BY_OWN_DOMAIN_AND_EXTENSIONS
                    = "(   #tableName#.catalogcategoryid = ? "
                    + "   AND "
                    + "   #tableName#.typecode = ? "
                    + "   AND "
                    + "   #tableName#.domainid = ? OR "
                    + "               #tableName#.catalogcategoryid = ?"
                    + "            AND "
                    + "               #tableName#.typecode = ?"
                    + "            AND "
                    + "               #tableName#.domainid IN ( "
                    + "                    SELECT ps.domainid "
                    + "                    FROM "
                    + "                        productsetdomainassignment psda "
                    + "                    JOIN "
                    + "                        productset ps ON (ps.uuid = psda.productsetuuid) "
                    + "                    WHERE "
                    + "                        psda.domainid = ? "
                    + "                )"
                    + "        AND "
                    + "       ("
                    + "            NOT EXISTS (SELECT 1 FROM productset WHERE domainid=? AND inboundflag=1) "
                    + "           OR #tableName#.productid IN "
                    + "           ("
                    + "                SELECT psa.productuuid "
                    + "               FROM productsetassignment psa "
                    + "               RIGHT JOIN productset ps ON (psa.productsetuuid=ps.uuid) "
                    + "               WHERE ps.domainid=? AND ps.inboundflag=1 "
                    + "           ) "
                    + "       ) "
                    + "            AND "
                    + "                NOT EXISTS ( "
                    + "                    SELECT 1 "
                    + "                    FROM #tableName# c_pcas "
                    + "                    WHERE c_pcas.catalogcategoryid = ? "
                    + "                    AND c_pcas.typecode = ? "
                    + "                    AND c_pcas.domainid = ? "
                    + "                    AND c_pcas.productid=#tableName#.productid "
                    + "                )) ";

            // Appended as "AND (...)" to the grouped clause above. The effective available flag is
            // the derived product's flag when one exists, otherwise the product's. A row passes
            // when that flag is NULL and the row is visible to the product domain, or when the
            // flag equals 1. Visible means the row's domain is the product domain, a set owned by
            // the row's domain holding the product is assigned to it, or an all-flag set owned by
            // the row's domain is assigned to it. In the flag-equals-1 branch, the product lookup
            // itself carries the visibility test.
            final String SQL_VALID_AVAILABLE
                    = "AND ((CASE WHEN (SELECT dp.availableflag FROM derivedproduct dp WHERE dp.baseproductid = #tableName#.productid) IS NOT NULL THEN "
                    + " (SELECT dp.availableflag FROM derivedproduct dp WHERE dp.baseproductid = #tableName#.productid)"
                    + "ELSE (SELECT p.availableflag FROM product p WHERE p.uuid = #tableName#.productid) "
                    + "END IS NULL "

                    + "AND (#tableName#.domainid = ? "
                    + "OR EXISTS(SELECT 1 FROM PRODUCTSET ps "
                    + "JOIN PRODUCTSETASSIGNMENT psa ON ps.uuid = psa.productsetuuid "
                    + "JOIN PRODUCTSETDOMAINASSIGNMENT psda ON ps.uuid = psda.productsetuuid "
                    + "WHERE ps.domainid = #tableName#.domainid "
                    + "AND psa.productuuid = #tableName#.productid "
                    + "AND psda.domainid = ? ) "
                    + "OR EXISTS(SELECT 1 FROM PRODUCTSET ps "
                    + "JOIN PRODUCTSETDOMAINASSIGNMENT psda ON ps.uuid = psda.productsetuuid "
                    + "WHERE ps.allflag = 1 "
                    + "AND ps.domainid = #tableName#.domainid "
                    + "AND psda.domainid = ?)))"
                    + "OR "
                    + "CASE WHEN (SELECT dp.availableflag FROM derivedproduct dp WHERE dp.baseproductid = #tableName#.productid) IS NOT NULL THEN "
                    + "(SELECT dp.availableflag FROM derivedproduct dp WHERE dp.baseproductid = #tableName#.productid)"
                    + "ELSE "
                    + "(SELECT p.availableflag FROM product p WHERE p.uuid = #tableName#.productid "
                    + "AND (#tableName#.domainid = ? "
                    + "OR EXISTS(SELECT 1 FROM PRODUCTSET ps "
                    + "JOIN PRODUCTSETASSIGNMENT psa ON ps.uuid = psa.productsetuuid "
                    + "JOIN PRODUCTSETDOMAINASSIGNMENT psda ON ps.uuid = psda.productsetuuid "
                    + "WHERE ps.domainid = #tableName#.domainid "
                    + "AND psa.productuuid = #tableName#.productid "
                    + "AND psda.domainid = ? ) "
                    + "OR EXISTS(SELECT 1 FROM PRODUCTSET ps "
                    + "JOIN PRODUCTSETDOMAINASSIGNMENT psda ON ps.uuid = psda.productsetuuid "
                    + "WHERE ps.allflag = 1 "
                    + "AND ps.domainid = #tableName#.domainid "
                    + "AND psda.domainid = ?))) "
                    + "END = 1)";

            // Same null-last ordering as the prepared sorted conditions, written with the
            // #tableName# marker so it can be qualified.
            final String orderByPositionSuffix
                    = " ORDER BY CASE WHEN #tableName#.position IS NULL THEN 1 ELSE 0 END, "
                    + "#tableName#.position";

            // In case of a product shared across domains this condition first ensures that only product catalog assignments
            // from product catalogs allowed by the product belong to the result.
            final boolean checkAvailable = !configurationProvider.getProductIgnoreAvailable();
            // When availability is ignored, the availability fragment and its placeholders are
            // left out entirely; the ordering suffix is always appended last.
            String conditionForProductSharing = SQL_ASSIGN_ID_BY_OWN_DOMAIN_AND_EXTENSIONS
                            + (checkAvailable ? SQL_VALID_AVAILABLE : "")
                            + orderByPositionSuffix;


            // Values are bound by position and must follow the placeholders exactly. The first 11
            // belong to SQL_ASSIGN_ID_BY_OWN_DOMAIN_AND_EXTENSIONS and the last 6 to
            // SQL_VALID_AVAILABLE, which are left out when availability is ignored. Editing either
            // SQL fragment requires the same edit here.
            Object[] params = new Object[]{
                // SQL_ASSIGN_ID_BY_OWN_DOMAIN_AND_EXTENSIONS
                aCatalogCategory.getUUID(), // #tableName#.catalogcategoryid = ?
                typeCodeDefinition.getTypeCode(), // AND  #tableName#.typecode = ?
                productDomain.getUUID(), // AND  #tableName#.domainid = ?
                aCatalogCategory.getUUID(), // #tableName#.catalogcategoryid = ?
                typeCodeDefinition.getTypeCode(), // AND #tableName#.typecode = ?
                productDomain.getUUID(), // SELECT ps.domainid ... WHERE psda.domainid = ?
                productDomain.getUUID(), // NOT EXISTS (SELECT 1 FROM productset WHERE domainid=? AND inboundflag=1)
                productDomain.getUUID(), // SELECT psa.productuuid ... WHERE ps.domainid=? AND ps.inboundflag=1
                aCatalogCategory.getUUID(), // c_pcas.catalogcategoryid = ?
                typeCodeDefinition.getTypeCode(), // AND c_pcas.typecode = ?
                productDomain.getUUID(), // AND c_pcas.domainid = ?
                // SQL_VALID_AVAILABLE
                productDomain.getUUID(), // #tableName#.domainid = ?
                productDomain.getUUID(), // psda.domainid = ? (product set assignment)
                productDomain.getUUID(), // psda.domainid = ? (product set with all flag)
                productDomain.getUUID(), // #tableName#.domainid = ?
                productDomain.getUUID(), // psda.domainid = ? (product set assignment)
                productDomain.getUUID() // psda.domainid = ? (product set with all flag)
            };

            // Every #tableName# marker becomes the factory's mapped table name. Without the
            // availability check, only the first 11 of the 17 values are bound, so the count
            // matches the shorter SQL.
            return this.typedProductCategoryAssignmentPOFactory.getObjectsBySQLWhere(conditionForProductSharing.replaceAll("#tableName#", this.typedProductCategoryAssignmentPOFactory.getClassDescription().getTableName()), checkAvailable ? params : Arrays.copyOf(params, 11));

        }
    }

    @Override
    public Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(Product aProduct) throws SystemException
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        // Returns every assignment of the product across all categories, domains and type codes.
        return abstractTypedPCAFactory.getObjectsBySQLWhere(this.productCondition, new Object[]{aProduct.getUUID()});
    }

    @Override
    public Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(String typeCodeName, Product aProduct) throws SystemException
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        TypeCodeDefinition typeCodeDefinition = getTypeCodeDefinitionForName(typeCodeName);
        // Values follow productAndTypecodeCondition: product UUID, then type code.
        return typedProductCategoryAssignmentPOFactory.getObjectsBySQLWhere(this.productAndTypecodeCondition, new Object[]{aProduct.getUUID(), typeCodeDefinition.getTypeCode()});
    }

    @Override
    public Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(Domain aDomain, Product aProduct) throws SystemException
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        // Binds product UUID, then the domain's UUID.
        return abstractTypedPCAFactory.getObjectsBySQLWhere(this.productAndDomainCondition, new Object[]{aProduct.getUUID(), aDomain.getUUID()});
    }

    @Override
    public Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(Domain aDomain, String typeCodeName, Product aProduct) throws SystemException
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        TypeCodeDefinition typeCodeDefinition = getTypeCodeDefinitionForName(typeCodeName);
        // Three values in condition order: product UUID, domain UUID, type code.
        return typedProductCategoryAssignmentPOFactory.getObjectsBySQLWhere(this.productAndDomainAndTypecodeCondition, new Object[]{aProduct.getUUID(), aDomain.getUUID(), typeCodeDefinition.getTypeCode()});
    }

    @Override
    public Collection<? extends TypedProductCategoryAssignment> getSortedTypedProductCategoryAssignments(Product aProduct, String typeCodeName) throws SystemException
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        TypeCodeDefinition typeCodeDefinition = getTypeCodeDefinitionForName(typeCodeName);

        // If the product is not a derived product use the simple sorted condition
        if (!aProduct.isDerivedProduct())
        {
            // Binds the product's own domain ID, so only assignments stored under that domain are
            // listed, ordered with null positions last.
            return typedProductCategoryAssignmentPOFactory.getObjectsBySQLWhere(productAndDomainAndTypecodeConditionSorted, new Object[]{aProduct.getUUID(), aProduct.getDomainID(), typeCodeDefinition.getTypeCode()});
        }
        else
        {
            // Keeps the product's rows of the given type code stored under either the derived
            // product's domain or its base product's domain. Each row's category must belong to a
            // catalog whose catalog domain is the category's domain and whose domain is the
            // derived product's domain.
            final String conditionForDerivedProduct
                    = "    #tableName#.productid = ? "
                      + "   AND  "
                      + "   #tableName#.typecode = ? "
                      + "   AND "
                      + "   ( #tableName#.domainid = ?   "
                      + "    OR  "
                      + "     #tableName#.domainid = ? ) "
                    + "   AND "
                    + "       EXISTS ( "
                    + "           SELECT 1"
                    + "           FROM CATALOG c, CATALOGCATEGORY cc "
                    + "           WHERE #tableName#.catalogcategoryid = cc.uuid "
                    + "               AND c.catalogdomainid = cc.domainid "
                    + "               AND c.domainid = ? "
                    + "       ) "
                    + " ORDER BY CASE WHEN #tableName#.position IS NULL THEN 1 ELSE 0 END, "
                    + "#tableName#.position";

            // Five values in placeholder order. The derived product's domain is bound twice, once
            // as an allowed row domain and once as the catalog domain filter.
            Object[] params = new Object[]{
                    aProduct.getUUID(), // #tableName#.productid = ?
                    typeCodeDefinition.getTypeCode(), // AND #tableName#.typecode = ?
                    aProduct.getDomainID(), // AND #tableName#.domainid = ?
                    aProduct.getBaseProduct().getDomainID(), // OR #tableName#.domainid = ?
                    aProduct.getDomainID() // AND c.domainid = ?
            };

            // Table name substitution as in the shared-domain category query; the ordering clause
            // is part of the condition string.
            return this.typedProductCategoryAssignmentPOFactory.getObjectsBySQLWhere(conditionForDerivedProduct.replaceAll("#tableName#", this.typedProductCategoryAssignmentPOFactory.getClassDescription().getTableName()), params);
        }
    }

    @Override
    public TypeCodeDefinition getTypeCodeDefinitionForName(String typeCodeName)
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        // The cache is keyed by name and the fixed group "TypedProductCategoryAssignment", which
        // every method here uses.
        TypeCodeDefinition typeCodeDefinition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(typeCodeName,
                                                                                                               "TypedProductCategoryAssignment");

        // A missing definition is turned into a SystemException naming the group and the requested
        // name, never a null return.
        if (typeCodeDefinition == null)
        {
            throw new SystemException("TypedProductCategoryAssignmentMgrImpl: no TypeCodeDefinition found for group '" + "TypedProductCategoryAssignment" + "' and type code name '" + typeCodeName + "'");
        }

        return typeCodeDefinition;
    }

    /**
     * Sharing counts as enabled once at least one product set is assigned to the product domain
     * through productsetdomainassignment.
     */
    protected boolean isSharingEnabled(Domain productDomain)
    {
        // check for sharing
        Collection<ProductSetPO> sets = productSetPOFactory.getObjectsBySQLWhere("uuid IN (SELECT productSetUUID FROM productsetdomainassignment WHERE domainid=?)", new Object[]{productDomain.getUUID()});
        // True when the query returned at least one product set.
        return sets.isEmpty() == false;
    }

    @Override
    public TypedProductCategoryAssignment getTypedProductCategoryAssignment(TypedProductCategoryAssignmentRef ref) throws SystemException
    {
        // A null or invalid reference gives null without touching the database.
        if (ref == null || !ref.isValid())
        {
            // 1 Check if Reference is valid
            return null;
        }
        else
        {
            // 2 get Catalog Category from Reference
            CatalogCategory aCatalogCategory = catalogMgr.resolveCatalogCategoryFromID(ref.getCategoryUUID());

            // 3 get Product from Reference
            Domain dom = domainMgr.resolveDomainFromID(ref.getDomainUUID());
            // The reference's domain is used both to resolve the product and, below, as the
            // assignment's key domain.
            Product aProduct = productMgr.resolveProductFromID(ref.getProductUUID(), dom);

            // Goes through the object overload, which reduces its arguments to UUIDs and the
            // domain ID for the primary-key lookup.
            return getTypedProductCategoryAssignment(aCatalogCategory, aProduct, dom, ref.getTypeCodeName());
        }
    }

    /**
     * Returns null instead of creating a duplicate. The new assignment is always keyed by the
     * product's own domain ID.
     */
    private TypedProductCategoryAssignment createTypedProductCatalogCategoryAssignment(CatalogCategory category, Product product, String typeCodeName)
    {
        if (abstractTypedPCAFactory == null)
        {
            init();
        }

        TypeCodeDefinition typeCodeDefinition = getTypeCodeDefinitionForName(typeCodeName);

        // check if exists
        AbstractTypedProductCategoryAssignmentPO typedProductCategoryAssignmentPO = null;
        // A derived product is checked first under its base product's domain. For example, a
        // derived product in domain A whose base lives in domain B is checked against B and then
        // A, and a hit in either stops creation.
        if (product.isDerivedProduct())
        {
            // derived products may still have an assignment with the base product's domain
            typedProductCategoryAssignmentPO = (AbstractTypedProductCategoryAssignmentPO) typedProductCategoryAssignmentPOFactory.getObjectByPrimaryKeyObject(new AbstractTypedProductCategoryAssignmentPOKey(category.getUUID(), product.getUUID(), product.getBaseProduct().getDomainID(), typeCodeDefinition.getTypeCode()));
        }
        // Runs for non-derived products, and for derived ones when no base-domain assignment was
        // found.
        if (typedProductCategoryAssignmentPO == null)
        {
            typedProductCategoryAssignmentPO = (AbstractTypedProductCategoryAssignmentPO) typedProductCategoryAssignmentPOFactory.getObjectByPrimaryKeyObject(new AbstractTypedProductCategoryAssignmentPOKey(category.getUUID(), product.getUUID(), product.getDomainID(), typeCodeDefinition.getTypeCode()));
        }

        // An existing assignment in either domain gives null. Otherwise the factory creates one
        // from category UUID, product UUID, the product's domain ID and the integer type code.
        if (typedProductCategoryAssignmentPO != null)
        {
            // exists
            return null;
        }

        // create new
        return typedProductCategoryAssignmentPOFactory.create(category.getUUID(), product.getUUID(), product.getDomainID(), typeCodeDefinition.getTypeCode());
    }
}
