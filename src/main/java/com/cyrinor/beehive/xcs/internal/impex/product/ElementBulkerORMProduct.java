package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportException;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.impex.orm.ElementBulkerORM;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.xcs.capi.catalog.AbstractTypedProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.capi.catalog.AbstractTypedProductCategoryAssignmentPOFactory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.TypedProductCategoryAssignment;
import com.cyrinor.beehive.xcs.capi.catalog.TypedProductCategoryAssignmentMgr;
import com.cyrinor.beehive.xcs.capi.impex.product.extension.ElementBulkerORMProductExtension;
import com.cyrinor.beehive.xcs.capi.price.ProductCostPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductListPrice;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignmentPOKey;
import com.cyrinor.beehive.xcs.internal.catalog.TypedProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.catalog.TypedProductCategoryAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductCostPricePO;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductCostPricePOFactory;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductCostPricePOKey;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductListPricePO;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductListPricePOFactory;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductListPricePOKey;
import com.cyrinor.beehive.xcs.internal.price.ProductCostPricePO;
import com.cyrinor.beehive.xcs.internal.price.ProductCostPricePOFactory;
import com.cyrinor.beehive.xcs.internal.price.ProductCostPricePOKey;
import com.cyrinor.beehive.xcs.internal.price.ProductListPricePO;
import com.cyrinor.beehive.xcs.internal.price.ProductListPricePOFactory;
import com.cyrinor.beehive.xcs.internal.price.ProductListPricePOKey;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPORoleAssignmentPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPORoleAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPORoleAssignmentPOKey;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.beehive.xcs.internal.productset.ProductSharingHelper;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;
import com.cyrinor.component.image.capi.ImageBO;
import com.cyrinor.component.image.capi.ImageBORepository;
import com.cyrinor.component.image.capi.ImageContainerBO;
import com.cyrinor.component.image.capi.ImageContainerBORepository;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.capi.ImageTypeBO;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBO;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.image.internal.orm.ImageReference;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.platform.extension.capi.ExtensionPoint;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * This class is an extension of ElementBulkerORM for objects of type Product and all Product classes.
 * ProductListPrices, ProductCostPrices, (TypedProduct)CategoryLinks, ProductRoleAssignments are processed as well
 * 
 */
public class ElementBulkerORMProduct extends ElementBulkerORM
{
    /**
     * The extension id as defined in module.xml.
     */
    private static final String EXTENSION_ID = "ProductImportORMBulkerExtension";

    /**
     * Context variable name for repository object used for updating synchronized timestamp on offer.
     */
    private static final String SET_SYNCHRONIZED_NAME = "UpdateSynchronized";

    protected ProductMgr productMgr;

    protected ComponentMgr componentMgr;

    private ProductPOFactory productPOFactory;
    private DerivedProductListPricePOFactory derivedProductListPricePOFactory;
    private ProductListPricePOFactory productListPricePOFactory;

    // repository for image containers
    private RepositoryBORepository repositoryBORepository;

    private DerivedProductCostPricePOFactory derivedProductCostPricePOFactory;
    private ProductCostPricePOFactory productCostPricePOFactory;

    private ProductCategoryAssignmentPOFactory productCategoryAssignmentPOFactory;
    private TypedProductCategoryAssignmentPOFactory typedProductCategoryAssignmentPOFactory;
    private AbstractTypedProductCategoryAssignmentPOFactory factoryTypedPCA;
    private TypedProductCategoryAssignmentMgr tpcaMgr;

    private ProductPORoleAssignmentPOFactory productPORoleAssignPOFactory;

    /**
     * holds the {@link List} of bulker extensions, resolved during the
     * {@link #prepare(Controller)} call. See {@link #prepareExtensions(Controller)}.
     */
    private List<ElementBulkerORMProductExtension> bulkerProductExtensions;

    /**
     * @see ElementBulker#prepare(Controller)
     */
    @Override
    public boolean prepare(Controller controller)
    {
        productMgr = NamingMgr.getManager(ProductMgr.class);

        componentMgr = NamingMgr.getManager(ComponentMgr.class);

        productPOFactory =
            (ProductPOFactory)NamingMgr.getInstance().lookupFactory(ProductPO.class);
        derivedProductListPricePOFactory =
            (DerivedProductListPricePOFactory)NamingMgr.getInstance().lookupFactory(DerivedProductListPricePO.class);
        productListPricePOFactory =
            (ProductListPricePOFactory)NamingMgr.getInstance().lookupFactory(ProductListPricePO.class);

        derivedProductCostPricePOFactory =
            (DerivedProductCostPricePOFactory)NamingMgr.getInstance().lookupFactory(DerivedProductCostPricePO.class);
        productCostPricePOFactory =
            (ProductCostPricePOFactory)NamingMgr.getInstance().lookupFactory(ProductCostPricePO.class);

        productCategoryAssignmentPOFactory =
            (ProductCategoryAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(ProductCategoryAssignmentPO.class);
        typedProductCategoryAssignmentPOFactory =
            (TypedProductCategoryAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(TypedProductCategoryAssignmentPO.class);
        factoryTypedPCA =
            (AbstractTypedProductCategoryAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(AbstractTypedProductCategoryAssignmentPO.class);
        tpcaMgr =
            NamingMgr.getManager(TypedProductCategoryAssignmentMgr.class);

        productPORoleAssignPOFactory =
            (ProductPORoleAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(ProductPORoleAssignmentPO.class);

        return super.prepare(controller) && prepareExtensions(controller);
    }

    /**
     * resolves registered {@link ElementBulkerORMProductExtension} and delegates the prepare call.
     * 
     * @param controller
     * @return success or failure
     */
    @ExtensionPoint(
                    type = ElementBulkerORMProductExtension.class,
                    id = EXTENSION_ID)
    private boolean prepareExtensions(Controller controller)
    {
        ApplicationTypeImpl app = (ApplicationTypeImpl)AppContextUtil.getCurrentAppContext().getApp();

        bulkerProductExtensions =
            app.getJavaExtensions(ElementBulkerORMProductExtension.class, EXTENSION_ID);

        for (ElementBulkerORMProductExtension bulkerExtension : bulkerProductExtensions)
        {
            if (!bulkerExtension.prepare(controller))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Bulks a single {@link ElementProduct}, which is currently in the cache, into the database (only in batch mode) In
     * case of an exception all actions concerning the {@link ElementProduct} are rolled back. Each activity of the bulk
     * process of an {@link ElementProduct} is in a separate sub method.
     * 
     * @param anElement
     *            Element to bulk
     * @return boolean "true", if the element was successfully bulked, otherwise "false"
     */
    @Override
    public boolean bulk(Element anElement)
    {
        // The element must be an ElementProduct. Elements whose bulk flag is unset, or whose
        // import mode is 1, are skipped and still count as successfully bulked.
        ElementProduct product = (ElementProduct)anElement;

        // Method where it is checked if an Element can bulked (e.g. RowState changes, etc)
        if ( !anElement.getBulkFlag() || (anElement.getImportMode() == ImportMode.OMIT) )
        {
            // nothing to do because BulkFlag was false
            return true;
        }

        try
        {
            // The element is recorded before the transaction opens so the error log in the catch
            // block can pass the recorder along. It is removed again on both the success and the
            // failure path.
            getImportElementRecorder().recordElement(product);
            // open transaction to empty the loader cache because of batch processing of contexts
            beginTransaction();
            // If the product is marked for deletion
            if (product.getImportMode() == ImportMode.DELETE)
            {
                // A mode 8 element whose product does not exist removes nothing and is not
                // counted, but the empty transaction is still committed and the method returns
                // true.
                if (product.getProduct() != null)
                {
                    // Only deletions that find an existing product are counted. The product is
                    // cleared from the cache before productMgr removes it.
                    incElementCounter();

                    // Remove product from cache
                    batchCacheClear(new Object[]
                    {product.getProduct() });

                    // Delete the Product
                    deleteProduct(product.getProduct());
                }
            }
            // "All other cases insert, replace, delete data for the product
            else
            {
                // bulkProduct must run first: it creates or resolves the PO and stores it on the
                // element, and every later step dereferences product.getProduct() without a null
                // check. Any exception from these steps lands in the catch block and rolls back
                // the whole element.
                incElementCounter();
                // activities for ProductElement
                bulkProduct(product);
                // activities for ProductListPrices
                bulkProductListPrices(product);
                // activities for ProductCostPrices
                bulkProductCostPrices(product);
                // activities for ProductCategories
                bulkCategoryAssignments(product);
                // activities for TypedProductCategories
                bulkTypedCategoryAssignments(product);
                // activities for ProductRoleAssignments for properties
                bulkProductRoleAssignments(product);

                // bulk product image references
                bulkProductImageReferences(product);

                // After all sub-steps, the default category is settled, the product cache is
                // cleared and the pending changes are stored. Only then do the extensions run, so
                // they see the stored state inside the same transaction. An exception thrown by an
                // extension rolls back the product as well.
                Product productBean = product.getProduct();

                // If the <defaultcategory> field has been filled in data provision
                // it is stored in the PO.
                // Alternative: If DefaultCatalogCategory is null, it is determined via
                // the first catalog category of createCatalogCategoriesIterator
                String defaultCategoryID = product.getDefaultCategoryID();
                // An explicit default category from the import always wins, even over one the
                // product already has. An empty string counts as not given.
                if ( defaultCategoryID != null && !defaultCategoryID.isEmpty() )
                {
                    productBean.setDefaultCatalogCategoryID(defaultCategoryID);
                }
                // If no default category has been filled in the data delivery and
                // there is no defaultcategory in the product yet,
                // then the default category can be set as a fallback
                else if ( productBean != null && productBean.getDefaultCatalogCategoryIDNull() == true )
                {
                    try
                    {
                        // This fallback only runs when the product has no default category yet. A
                        // failure here is only logged as a warning and does not roll back the
                        // element.
                        setDefaultCatalogCategory(productBean);
                    }
                    catch (Exception ex)
                    {
                        // no category to set as default for DefaultCatalogCategory and show warning
                        logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.NoDefaultCatalogCategory", new Object[]
                        {productBean.getSKU() });
                    }
                }

                // the product was updated via setters, so the product cache must be cleared
                // to load the updates from product PO to product cache
                if ( productBean != null )
                {
                    // refresh product cache
                    batchCacheClear(new Object[]
                    {productBean });
                }

                // store the pending changes
                storeTransaction();

                // bulker extensions bulks
                bulkExtensions(product);
            }
            // commit transaction
            commitTransaction();

            // Reached only after a successful commit. On failure the recorded element is still
            // present while the error is logged, and it is removed afterwards.
            getImportElementRecorder().removeCurrentRecordedElement();

            // everything is successful, return true
            return true;
        }
        catch (Exception e)
        {
            // Any exception from any step, including the extensions, ends here. The transaction is
            // rolled back and the element reports false.
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementBulkerSQLLDRProduct_E_BULK", new Object[]
            {
                "Error during import of product with ref sku '" + product.getRefSKU() + "'. ErrorMessage: "
                    + e.getMessage(), logger.getStackTrace(e), getImportElementRecorder() });

            rollbackTransaction();
            getImportElementRecorder().removeCurrentRecordedElement();
        }
        // Only reached through the catch block.
        return false;
    }

    /**
     * Removes a product.
     * 
     * @param po
     *            product to delete
     * @return success or failure
     * @throws ImportException
     *             if removal fails
     */
    protected boolean deleteProduct(Product po)
        throws ImportException
    {
        // The return value is always true, so callers cannot use it to tell success from failure.
        productMgr.remove(po);
        return true;
    }

    /**
     * Returns the organization domain that is responsible for the product domain.
     * 
     * @param po
     *            Current product
     * @return Organization domain of the current product
     */
    protected Domain getOrganizationDomain(Product po)
    {
        // Relies on the product domain carrying a string attribute named OrganizationDomainName.
        // The organization domain is then looked up by that name.
        String domainID = po.getDomainID();
        Domain productDomain = domainMgr.getDomainByUUID(domainID);
        String organizationDomainName = productDomain.getString("OrganizationDomainName");
        return domainMgr.getDomainByName(organizationDomainName);

    }

    /**
     * Method for processing all fields relevant for Product.
     * 
     * @param product
     *            product to bulk
     */
    public void bulkProduct(ElementProduct product)
    {
        // The PO is resolved in this order: the one already on the element, then the product found
        // by SKU (except in mode 4), and finally a new PO created with the element's UUID and
        // domain. In mode 4 a product found by SKU is ignored, so a new PO is created.
        Product po = product.getProduct();
        // If the product does not exist, then it is created
        if (po == null)
        {
            // outside insert mode, reuse the product already found by its SKU
            if (product.getImportMode() != ImportMode.INITIAL)
            {
                po = product.productBySKU;
            }
            if (po == null)
            {
                // the framework takes care to assign merchantID and partitionID
                po = productPOFactory.create(product.getUUID(), product.getDomainID());
            }
            // Stored back on the element so that every later bulk step, and bulk() itself, works
            // on the same PO.
            product.setProduct(po);
        }

        // Derived products keep the type code, offer relation, original product, product type and
        // the order and end-of-life dates they already have. Only the fields below this block are
        // written for them.
        if (!po.isDerivedProduct())
        {
            po.setTypeCode(product.getTypeCode());

            // Mandatory data for all products except derived products

            // Orderable Object is the ObjectType of an Offer points to. Thereby it identifies the type of the
            // relationship
            bulkOfferRelation(product, po);
            // OriginalProductUUID is the UUID of the Product which is offered.
            po.setOriginalProductUUID(product.getOrgProductId());
            po.setProductTypeID(product.getProductTypeID());
            // LastOrderDate is Last Order Date at which product can be ordered Just use the raw data from element
            // (ie. no default date)
            po.setLastOrderDate(product.getLastOrderDate());
            // End of Life Date at which product is End Of Life.
            po.setEndOfLife(product.getEndOfLife());

            // those should be set here explicitly, otherwise the defaults should be used
            if (product.getDeriveDates() != null)
            {
                // Deriving dates are only overwritten when the import supplies them, so existing
                // values survive an import that omits them.
                po.setDerivingDates(product.getDeriveDates());
            }
        }

        // Unit and order quantities are handled together because all three quantities take the
        // element's unit.
        this.bulkQuantitiesWithCommonUnit(product, po);

        // PriceQuantityValue is the Price Related Quantity of the Product.
        if (product.getImportMode() == ImportMode.REPLACE || product.getPriceQuantity() != null)
        {
            // TODO extend ElementProduct to support explicit nulls for fields and clean up
            if (product.getPriceQuantity() == null)
            {
                // In mode 16 (replace) a missing price quantity clears the stored value. In every
                // other mode a missing value leaves the stored one unchanged.
                po.setPriceQuantityValueNull(true);
            }
            else
            {
                po.setPriceQuantityValue(new BigDecimal(product.getPriceQuantity()));
            }
        }

        // SKU of the product, which is unique per domain
        po.setSKU(product.getSKU());
        // Tax class
        po.setTaxClassID(product.getTaxClassID());
        // Name of product manufacturer
        po.setManufacturerName(product.getManufacturerName());
        // ManufacturerSKU is Product ID of the product manufacturer
        po.setManufacturerSKU(product.getManufacturerSKU());
        // SupplierName is Name of product supplier
        po.setSupplierName(product.getSupplierName());
        // SupplierSKU is Product ID of the product supplier
        po.setSupplierSKU(product.getSupplierSKU());
        // For all products, Online attribute gives 'online' state of product
        po.setOnline(product.getOnline().booleanValue());

        // Unlike available, the template and the SKU, tax class, manufacturer, supplier and
        // validity fields around it are written unconditionally, so a null in the element clears
        // them. getOnline() must not be null here: a null would throw and roll back the element.
        po.setTemplate(product.getTemplate());

        // only overwrite the available property if it is defined in the import
        if (product.getAvailable() != null)
        {
            // A missing available flag keeps the stored value. The same rule applies when the flag
            // is copied onto category assignments.
            po.setAvailable(product.getAvailable().booleanValue());
        }

        // ValidFrom is starting date at which product is valid. If unset, product will live forever (domain-specific
        // day)
        po.setValidFrom(product.getValidFrom());
        // ValidTo is end date at which product is valid. If unset, product will live forever (domain-specific day)
        po.setValidTo(product.getValidTo());

        // If the Product is OnStock the value means 0-> OutOfStock 1-> InStock
        if (product.getAvailabilityStatus() == null)
        {
            // The availability status has three states. Null clears the column, TRUE stores 1, and
            // FALSE stores 0.
            po.setAvailabilityStatusNull(true);
        }
        else
        {
            int availabilityStatus = Boolean.TRUE.equals(product.getAvailabilityStatus()) ? 1 : 0;
            po.setAvailabilityStatus(availabilityStatus);
        }

        // import extended attributes if present (in batch mode)
        bulkCustomAttributes(product, product.getProduct());

        // finish transaction is performed at higher level, either per context or at the end
        // IMPORTANT: no release of the product object
    }

    /**
     * The unit and all three quantities are only touched in mode 16 or when a unit is given. In
     * another mode with no unit, a supplied quantity is ignored entirely. For example, max order
     * quantity 5 without a unit leaves all four stored values unchanged. In mode 16 a missing unit
     * is written as null.
     */
    private void bulkQuantitiesWithCommonUnit(ElementProduct product, Product po)
    {
        int importMode = product.getImportMode();

        if (importMode == ImportMode.REPLACE || product.getQuantityUnit() != null)
        {
            po.setUnit(product.getQuantityUnit());

            if (importMode == ImportMode.REPLACE || product.getMaxOrderQuantity() != null)
            {
                if (product.getMaxOrderQuantity() == null)
                {
                    po.setMaxOrderQuantityValueNull(true);
                }
                else
                {
                    // The quantity is built from the element's unit, not from the unit stored on
                    // the PO.
                    po.setMaxOrderQuantity(new Quantity(product.getMaxOrderQuantity(), product.getQuantityUnit()));
                }
            }

            if (importMode == ImportMode.REPLACE || product.getMinOrderQuantity() != null)
            {
                if (product.getMinOrderQuantity() == null)
                {
                    po.setMinOrderQuantityValueNull(true);
                }
                else
                {
                    po.setMinOrderQuantity(new Quantity(product.getMinOrderQuantity(), product.getQuantityUnit()));
                }
            }

            if (importMode == ImportMode.REPLACE || product.getStepQuantity() != null)
            {
                if (product.getStepQuantity() == null)
                {
                    po.setStepQuantityValueNull(true);
                }
                else
                {
                    po.setStepQuantity(new Quantity(product.getStepQuantity(), product.getQuantityUnit()));
                }
            }
        }
    }

    /**
     * @param product
     * @param offer
     */
    private void bulkOfferRelation(ElementProduct product, Product offer)
    {
        // Nothing happens unless an offered product ID is given. The domain comes from the
        // offered-product element's refDomainName when one exists. Otherwise, or when that name
        // resolves to no domain, the offer's own domain is used.
        if (product.getOfferedProductID() != null)
        {
            Domain offeredProductDomain = null;

            // search alternative domain
            if (product instanceof ElementOffer)
            {
                ElementOffer offerElement = (ElementOffer)product;
                ElementOfferedProduct offeredProduct = offerElement.getOfferedProduct();

                // if an offeredProduct element exists with refDomainName use an alternative domain
                if (offeredProduct != null)
                {
                    // get the alternate domain from import data
                    offeredProductDomain = domainMgr.getDomainByName(offeredProduct.getRefDomainName());
                }
            }

            // if no alternate domain has been found use the domain of the current offer
            if (offeredProductDomain == null)
            {
                offeredProductDomain = offer.getDomain();
            }

            Product offeredProduct = null;

            // get the product sharing flag for the evaluated domain
            ProductSharingHelper sharing = ProductSharingHelper.get(offeredProductDomain);

            // if the product sharing flag is active a product is potentially in the same import
            if (sharing.isEnabled())
            {
                // if product sharing is enabled the offered product is resolved by its ID in the evaluated domain
                offeredProduct = productMgr.resolveProductFromID(product.getOfferedProductID(), offeredProductDomain);
            }
            else
            {
                // When no product is found, only an error is logged. The element is still bulked
                // and committed without an offered product.
                offeredProduct = productMgr.resolveProductFromID(product.getOfferedProductID(), offeredProductDomain);
            }

            // if the offered product exists
            if (offeredProduct != null)
            {
                // set the offered product
                offer.setOfferedProduct(offeredProduct);

                // read the current context dictonary for flag if the synchronized date should be set
                boolean updateSynchronized = Boolean.valueOf((String) controller.getDictionaryEntry(SET_SYNCHRONIZED_NAME)).booleanValue();

                // The dictionary value is parsed with Boolean.valueOf, so only "true"
                // (case-insensitive) enables it. A missing entry means false. The timestamp is
                // only set when an offered product was found.
                if (updateSynchronized)
                {
                    // update the timestamp for the current created or updated offer
                    offer.setLastSynchronized(new Date());
                }
            }
            else
            {
                // no orderable object found in the system
                // print an error
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementBulkerORMProduct_E_OFFERED_NF", new Object[]
                {
                    product.getSKU() });
            }
        }
    }

    /**
     * bulks the {@link ElementProductListPrice} elements into the database.
     * 
     * @param product
     *            Element with all product data (returns with exception if the current product can't be found in the
     *            database).
     */
    protected void bulkProductListPrices(ElementProduct product)
    {
        // Initialize the PriceFactory
        Factory factory;
        // The product must already be set on the element by bulkProduct. Derived products keep
        // their list prices in separate POs keyed by product, domain and currency. Other products
        // key them by product and currency.
        Product refProduct = product.getProduct();
        if (refProduct.isDerivedProduct())
        {
            factory = derivedProductListPricePOFactory;
        }
        else
        {
            factory = productListPricePOFactory;
        }

        // In replace mode it is checked whether each existing price still exists in the
        // import file. If not, the price is deleted
        if (product.getImportMode() == ImportMode.REPLACE)
        {
            Collection<ProductListPrice> listPrices = null;
            if (refProduct.isDerivedProduct())
            {
                // Derived prices are also filtered by domain because several domains can hold
                // prices for the same product UUID.
                listPrices = factory.getObjectsBySQLWhere("productid=? AND domainid=?", new Object[]
                {product.getUUID(), product.getDomainID() });
            }
            else
            {
                listPrices = factory.getObjectsBySQLWhere("productid=?", new Object[]
                {product.getUUID() });
            }

            try
            {
                // In mode 16 every stored price whose currency does not appear among the imported
                // prices is removed. For example, stored EUR and USD with only USD imported
                // removes EUR. The net flag is not compared here; the loop below updates it.
                for (ProductListPrice po : listPrices)
                {
                    // check if existing price is available in import
                    boolean isImported = false;
                    for (ElementProductListPrice price : product.getListPrices())
                    {
                        // Every imported price needs a currency; a null one throws and rolls back
                        // the element.
                        if (price.getCurrency().equals(po.getCurrency()))
                        {
                            isImported = true;
                            break;
                        }
                    }

                    if (!isImported)
                    {
                        // delete the entry, if it isn't available any longer
                        if (product.getProduct().isDerivedProduct())
                        {
                            ((DerivedProductListPricePO)po).remove();
                        }
                        else
                        {
                            ((ProductListPricePO)po).remove();
                        }
                    }
                }
            }
            finally
            {
                // The query result is closed even when a removal throws.
                ORMHelper.closeCollection(listPrices);
            }
        }
        // end update step

        // Loop over all prices in ElementProduct and import them either
        // clear mode: create
        // Update mode: modified only if xml value differs from loaded value
        for (ElementProductListPrice price : product.getListPrices())
        {
            // Create a Money for convenientce.
            Money importPrice = new Money(price.getCurrency(), price.getPrice());

            // Compare Import value and Loaded Existing value and proceed with import if they're different
            ProductListPrice cp = null;
            // Mode 4 skips the lookup and always creates a new price PO. A price whose amount and
            // net flag both match the stored one is left untouched. For example, stored 10.00 EUR
            // net with imported 10.00 EUR net is skipped, while imported gross rewrites it.
            if (product.getImportMode() != ImportMode.INITIAL)
            {
                cp = product.getProduct().getListPrice(price.getCurrency());
            }

            // it is neccessary to check if price and net price flag differs from the current values
            // the import must be done if only one values differs
            if (cp != null && importPrice.equals(cp.getAmount()) && price.isNetPrice() == cp.isNetPrice())
            {
                // do nothing
            }
            else
            {
                // Import the new price
                if (product.getProduct().isDerivedProduct())
                {
                    // The lookup key and the create call must both use the product's UUID, its
                    // domain and the currency, so an update finds the PO that was created earlier.
                    DerivedProductListPricePO co = null;
                    if (product.getImportMode() != ImportMode.INITIAL)
                    {
                        co =
                            // factory for Derived Products, replacement of ElementPrice POs
                            derivedProductListPricePOFactory.getObjectByPrimaryKey(
                                                                                                              new DerivedProductListPricePOKey(
                                                                                                                                               product.getUUID(),
                                                                                                                                               product.getProduct()
                                                                                                                                                      .getDomainID(),
                                                                                                                                               price.getCurrency()));
                    }
                    // Create a Price PO, if doesn't yet exist
                    if (co == null)
                    {
                        // factory for derived products
                        co = derivedProductListPricePOFactory.create(product.getProduct()
                                                                                                        .getUUID(),
                                                                                                product.getProduct()
                                                                                                       .getDomainID(),
                                                                                                price.getCurrency(),
                                                                                                new BigDecimal(price.getPrice()));
                    }
                    else
                    {
                        // For an existing PO only the value changes here. The net flag below is
                        // set on both the created and the updated PO.
                        co.setValue(new BigDecimal(price.getPrice()));
                    }
                    // specific for update from list price - set NetPriceFlag, domainID is set by factory create
                    co.setNetPrice(price.isNetPrice());
                    // no need to call release here on PO object, since it is not loaded into product PO objects
                }
                else
                {
                    // Non-derived prices are created against the base product's PO.
                    ProductListPricePO po = null;
                    if (product.getImportMode() != ImportMode.INITIAL)
                    {
                        // factory for Products, replacement of ElementPrice POs
                        po =
                            productListPricePOFactory.getObjectByPrimaryKey(
                                                                                                new ProductListPricePOKey(
                                                                                                                          product.getUUID(),
                                                                                                                          price.getCurrency()));
                    }
                    // Create a Price PO, if doesn't yet exist
                    if (po == null)
                    {
                        // a PO is created and returned back.
                        po = productListPricePOFactory.create(price.getCurrency(),
                                                                                  new BigDecimal(price.getPrice()),
                                                                                  (ProductPO)product.getProduct().getBaseProduct());
                    }
                    else
                    {
                        po.setValue(new BigDecimal(price.getPrice()));
                    }

                    // specific for update from list price - set NetPriceFlag and domainID
                    po.setNetPrice(price.isNetPrice());
                    // The domain is overwritten with the partition ID on every write, whether the
                    // PO was created or updated.
                    po.setDomainID(getPartitionID());
                }
            }
        }
    }

    /**
     * bulks the product cost price, like bulkProductListPrices. But it is extended for supporting derived prices
     * Updates the product cost prices. DerivedProductCostPrices are stored in DerivedProductCostPrice POs, normal cost
     * prices in ProductCostPrice POs
     * 
     * @param product
     *            Element with all product data (returns with exception if the current product can't be found in the
     *            database).
     */
    protected void bulkProductCostPrices(ElementProduct product)
    {
        // Initialize the PriceFactory
        Factory factory;
        // This mirrors the list price handling. It uses the same factory choice, the same mode 16
        // removal by currency, and the same skip when the amount and net flag are unchanged.
        Product refProduct = product.getProduct();
        if (refProduct.isDerivedProduct())
        {
            factory = derivedProductCostPricePOFactory;
        }
        else
        {
            factory = productCostPricePOFactory;
        }

        // In replace mode it is checked whether each existing price still exists in the
        // import file. If not, the price is deleted
        if (product.getImportMode() == ImportMode.REPLACE)
        {
            // DerivedProductCostPricePO and Prod factory for Products, replacement of ElementPrice POs
            Collection<ProductCostPricePO> costPrices = null;
            if (refProduct.isDerivedProduct())
            {
                costPrices = factory.getObjectsBySQLWhere("productid=? AND domainid=?", new Object[]
                {product.getUUID(), product.getDomainID() });
            }
            else
            {
                costPrices = factory.getObjectsBySQLWhere("productid=?", new Object[]
                {product.getUUID() });
            }

            try
            {
                // A stored cost price is kept only when some imported cost price has the same
                // currency. Each imported currency must be non-null.
                for (ProductCostPrice po : costPrices)
                {
                    // check if existing price is available in import
                    boolean isImported = false;
                    String currency = po.getCurrency();

                    for (ElementProductCostPrice price : product.getCostPrices())
                    {
                        if (price.getCurrency().equals(currency))
                        {
                            isImported = true;
                            break;
                        }
                    }
                    if (!isImported)
                    {
                        // delete the entry, if it isn't available any longer
                        if (product.getProduct().isDerivedProduct())
                        {
                            ((DerivedProductCostPricePO)po).remove();
                        }
                        else
                        {
                            ((ProductCostPricePO)po).remove();
                        }
                    }
                }
            }
            finally
            {
                ORMHelper.closeCollection(costPrices);
            }
        }
        // end update step

        // Loop over all prices in ElementProduct and import them either
        // clear mode: create
        // replace mode: modified only if xml value differs from loaded value
        for (ElementProductCostPrice price : product.getCostPrices())
        {
            // Create a Money for convenientce.
            Money importPrice = new Money(price.getCurrency(), price.getPrice());

            // Compare Import value and Loaded Existing value and proceed with import if they're different
            ProductCostPrice cp = null;
            // Mode 4 skips the lookup, so a new PO is always created.
            if (product.getImportMode() != ImportMode.INITIAL)
            {
                cp = product.getProduct().getCostPrice(price.getCurrency());
            }

            // it is neccessary to check if price and net price flag differs from the current values
            // the import must be done if only one values differs
            if (cp != null && importPrice.equals(cp.getAmount()) && price.isNetPrice() == cp.isNetPrice())
            {
                // do nothing
            }
            else
            {
                // Import the new price
                // a derived product model
                if (product.getProduct().isDerivedProduct())
                {
                    // Derived cost prices are keyed by product UUID, the product's domain and
                    // currency, matching the create call below.
                    DerivedProductCostPricePO po = null;
                    // factory for Derived Products, replacement of ElementPrice POs
                    if (product.getImportMode() != ImportMode.INITIAL)
                    {
                        po =
                            derivedProductCostPricePOFactory.getObjectByPrimaryKey(
                                                                                                              new DerivedProductCostPricePOKey(
                                                                                                                                               product.getUUID(),
                                                                                                                                               product.getProduct()
                                                                                                                                                      .getDomainID(),
                                                                                                                                               price.getCurrency()));
                    }
                    if (po == null)
                    {
                        // Create a Price PO, if doesn't yet exist
                        // factory for Derived Products
                        po = derivedProductCostPricePOFactory.create(product.getProduct()
                                                                                                        .getUUID(),
                                                                                                product.getProduct()
                                                                                                       .getDomainID(),
                                                                                                price.getCurrency(),
                                                                                                new BigDecimal(price.getPrice()));
                    }
                    else
                    {
                        po.setValue(new BigDecimal(price.getPrice()));
                    }
                    // set NetPriceFlag, domainID is set by factory create
                    po.setNetPrice(price.isNetPrice());
                }
                else
                {
                    // no derived product model
                    ProductCostPrice po = null;

                    // Non-derived cost prices are keyed by product UUID and currency and are
                    // created against the base product's PO.
                    if (product.getImportMode() != ImportMode.INITIAL)
                    {
                        // factory for Products, replacement of ElementPrice POs
                        po =
                            (ProductCostPrice)productCostPricePOFactory.getObjectByPrimaryKey(
                                                                                              new ProductCostPricePOKey(
                                                                                                                        product.getUUID(),
                                                                                                                        price.getCurrency()));
                    }
                    // Create a Price PO, if doesn't yet exist
                    if (po == null)
                    {
                        // a PO is created and returned back.
                        po = productCostPricePOFactory.create(price.getCurrency(),
                                                              new BigDecimal(price.getPrice()),
                                                              (ProductPO)product.getProduct().getBaseProduct());
                    }
                    else
                    {
                        po.setValue(new BigDecimal(price.getPrice()));
                    }

                    // set NetPriceFlag and domainID
                    po.setNetPrice(price.isNetPrice());
                    // The domain is reset to the partition ID on every create and update.
                    po.setDomainID(getPartitionID());
                }
            }
        }
    }


    /**
     * bulks the elements product category assignments into the database.
     * 
     * @param element
     *            Element with all product data (returns with exception if the current product can't be found in the
     *            database).
     */
    protected void bulkCategoryAssignments(ElementProduct element)
    {
        // import mode category links
        int linksImportMode = element.categoryLinks.getImportMode();

        // Existing assignments are only loaded for modes 16, 32, 2 and 8. In mode 4 the collection
        // stays null, which is fine because isEmpty() below is only evaluated for mode 2.
        Collection<ProductCategoryAssignmentPO> links = null;

        if ( (linksImportMode == ImportMode.REPLACE) || (linksImportMode == ImportMode.UPDATE)
            || (linksImportMode == ImportMode.IGNORE) || (linksImportMode == ImportMode.DELETE) )
        {

            links =
                productCategoryAssignmentPOFactory.getObjectsBySQLWhere("productid=? AND domainid=?", new Object[]
                {element.getUUID(), element.getDomainID() });

        }

        try
        {
            // modes where existing assignments must be deleted
            if (linksImportMode == ImportMode.DELETE || linksImportMode == ImportMode.REPLACE)
            {

                // Holds the category IDs of the imported links. Root links carry no link ID and
                // are excluded.
                Set<String> elementProductCategoryLinkIDs =
                    element.getCategoryLinks().stream().filter(catLink -> catLink.getLinkID() != null)
                           .map(catLinkID -> catLinkID.getLinkID()).collect(Collectors.toSet());

                // In mode 8 every existing assignment of the product in this domain is removed,
                // and the creation block below does not run at all. In mode 16 an assignment is
                // kept only if its category is among the imported link IDs.
                for (ProductCategoryAssignmentPO po : links)
                {
                    boolean isImported = false;
                    String catalogCategoryID = po.getCatalogCategoryID();
                    // outside the delete links mode, an assignment whose catalog category is contained
                    // in the imported links is kept
                    if ( (linksImportMode != ImportMode.DELETE)
                        && elementProductCategoryLinkIDs.contains(catalogCategoryID) )
                    {

                        isImported = true;
                    }

                    // if isImported is false remove the enty(for same catalog category id) from
                    // ProductCategoryAssignment table
                    if (!isImported)
                    {
                        po.remove();
                    }

                }
            }

            // use primary key to check if po exists
            if (linksImportMode == ImportMode.REPLACE || linksImportMode == ImportMode.INITIAL
                || linksImportMode == ImportMode.UPDATE
                || (linksImportMode == ImportMode.IGNORE && links.isEmpty()) )
            {
                // Runs for modes 16, 4 and 32. Mode 2 runs only when the product has no
                // assignments in this domain yet, so a single existing assignment makes mode 2
                // skip every link.
                for (Iterator<ElementProductCategoryLink> elementProductCategoryLinksIterator =
                    element.categoryLinks.iterator(); elementProductCategoryLinksIterator.hasNext();)
                {
                    ElementProductCategoryLink link = elementProductCategoryLinksIterator.next();

                    // ignore category root links
                    if (link.getLinkID() == null)
                    {
                        continue;
                    }

                    int importMode = link.getImportMode();

                    ProductCategoryAssignmentPO po = null;
                    // A link in mode 4 skips the lookup and always creates a new assignment.
                    if (importMode != ImportMode.INITIAL)
                    {
                        po =
                            productCategoryAssignmentPOFactory.getObjectByPrimaryKey(
                                                                                                                 new ProductCategoryAssignmentPOKey(
                                                                                                                                                    link.getLinkID(),
                                                                                                                                                    element.getUUID(),
                                                                                                                                                    element.getDomainID()));
                    }

                    // A link is written in its modes 16, 4 and 32. In mode 2 it is written only
                    // when it does not exist yet; an existing one stays untouched. A link in mode
                    // 8 deletes an existing assignment, and any other mode does nothing.
                    if ( (importMode == ImportMode.REPLACE) || (importMode == ImportMode.INITIAL)
                        || (importMode == ImportMode.UPDATE)
                        || (importMode == ImportMode.IGNORE && po == null))
                    {
                        // create the assignment if it doesn't exist yet
                        if (po == null)
                        {
                            // a PO is created and returned back.
                            po = productCategoryAssignmentPOFactory.create(link.getLinkID(),
                                                                                                        element.getDomainID(),
                                                                                                        (ProductPO)element.getProduct().getBaseProduct());
                        }

                        // The Rep fields copy the element's product values onto the assignment and
                        // are refreshed on every write of it, including the timestamp set below.
                        po.setRepDomainID(element.getDomainID());
                        po.setRepTypeCode(element.getTypeCode());
                        po.setRepSKU(element.getSKU());
                        po.setRepOnline(element.getOnline());
                        if (element.getAvailable() != null)
                        {
                            po.setRepAvailable(element.getAvailable());
                        }
                        po.setRepProductTypeID(element.getProductTypeID());
                        po.setRepOfferedProductID(element.getOfferedProductID());
                        po.setRepLastModified(new Date());
                        po.setAssignmentOnline(link.getOnline());

                        if (link.getPosition() != null)
                        {
                            // The position string is parsed as a double, for example "2.5" becomes
                            // 2.5. A non-numeric value throws and rolls back the whole element. A
                            // missing position clears the stored one only in link mode 16; in
                            // other modes it is kept.
                            po.setPosition(Double.parseDouble(link.getPosition()));
                        }
                        else
                        {
                            if (importMode == ImportMode.REPLACE)
                            {
                                po.setPositionNull(true);
                            }
                        }
                    }
                    else
                    {
                        // delete assignment in delete links mode
                        if ( (importMode == ImportMode.DELETE) && (po != null) )
                        {
                            po.remove();
                        }
                    }
                }
            }
        }
        finally
        {
            // The collection is closed even when a removal or create throws.
            ORMHelper.closeCollection(links);
        }
    }

    /**
     * 
     * bulks the element typed product category assignments into the database.
     * 
     * @param product
     *            Element with all product data (returns with exception if the current product can't be found in the
     *            database).
     */
    protected void bulkTypedCategoryAssignments(ElementProduct product)
    {
        // Typed links follow the same mode rules as untyped links. Mode 8 removes all existing
        // typed assignments of the product in this domain, and the creation block is skipped.
        int linksImportMode = product.typedCategoryLinks.getImportMode();

        Collection<AbstractTypedProductCategoryAssignmentPO> links = null;

        if ( (linksImportMode == ImportMode.REPLACE) || (linksImportMode == ImportMode.UPDATE)
            || (linksImportMode == ImportMode.IGNORE) || (linksImportMode == ImportMode.DELETE) )
        {

            links =
                factoryTypedPCA.getObjectsBySQLWhere("productid=? AND domainid=?", new Object[]
                {product.getUUID(), product.getDomainID() });

        }

        try
        {
            // modes where existing assignments must be delete
            if (linksImportMode == ImportMode.DELETE || linksImportMode == ImportMode.REPLACE)
            {

                for (AbstractTypedProductCategoryAssignmentPO po : links)
                {
                    boolean isImported = false;
                    String typeCode = po.getTypeCode();
                    String catalogCategoryID = po.getCatalogCategoryID();

                    // In mode 16 a stored typed assignment is kept only when an imported link has
                    // both the same type code and the same category ID. Every imported typed link
                    // must have a non-null type code.
                    if (linksImportMode != ImportMode.DELETE)
                    {
                        for (Object linkObject : product.getTypedCategoryLinks())
                        {
                            ElementTypedProductCategoryLink typedLink = (ElementTypedProductCategoryLink)linkObject;
                            if (typedLink.getTypeCode().equals(typeCode) && typedLink.getLinkID() != null
                                && typedLink.getLinkID().equals(catalogCategoryID))
                            {
                                isImported = true;
                                break;
                            }
                        }
                    }

                    if (!isImported)
                    {
                        po.remove();
                    }
                }
            }

            // use primary key to check if po exists
            if (linksImportMode == ImportMode.REPLACE || linksImportMode == ImportMode.INITIAL
                || linksImportMode == ImportMode.UPDATE
                || (linksImportMode == ImportMode.IGNORE && links.isEmpty()) )
            {
                for (Iterator<? extends ElementTypedProductCategoryLink> elementTypedProductCategoryLinksIterator =
                    product.getTypedCategoryLinks().iterator(); elementTypedProductCategoryLinksIterator.hasNext();)
                {
                    ElementTypedProductCategoryLink link = elementTypedProductCategoryLinksIterator.next();

                    // ignore category root links
                    String catalogCategoryUUID = link.getLinkID();
                    if (catalogCategoryUUID == null)
                    {
                        continue;
                    }

                    int importMode = link.getImportMode();
                    // The product UUID is taken from the base product, not from the element as for
                    // untyped links.
                    String productUUID = product.getProduct().getBaseProduct().getUUID();
                    String domainID = product.getDomainID();
                    String typeCodeName = link.getTypeCode();

                    TypedProductCategoryAssignment tpca = null;
                    // Link mode 4 skips the lookup and always creates. Otherwise the manager looks
                    // up the assignment by category, product, domain and type code name.
                    if (importMode != ImportMode.INITIAL)
                    {
                        tpca =
                            tpcaMgr.getTypedProductCategoryAssignment(catalogCategoryUUID,
                                                                      productUUID,
                                                                      domainID,
                                                                      typeCodeName);

                    }

                    if ( (importMode == ImportMode.REPLACE) || (importMode == ImportMode.INITIAL)
                        || (importMode == ImportMode.UPDATE)
                        || (importMode == ImportMode.IGNORE && tpca == null))
                    {
                        if (tpca == null)
                        {
                            // for new creation, all PK fields must exist:
                            Objects.requireNonNull(catalogCategoryUUID, "Catalog Category UUID must not be null !!!");
                            // All four key parts are required to create an assignment. A null
                            // throws NullPointerException with the given message and rolls back
                            // the element. The PO is then created with the type code of the
                            // definition resolved by name, not with the name itself.
                            Objects.requireNonNull(productUUID, "Product UUID must not be null !!!");
                            Objects.requireNonNull(domainID, "Domain ID must not be null !!!");
                            Objects.requireNonNull(typeCodeName, "Type Code Name must not be null !!!");

                            // resolve the TypeCodeDefinition through tpcaMgr
                            TypeCodeDefinition typeCodeDefinition =
                                tpcaMgr.getTypeCodeDefinitionForName(link.getTypeCode());

                            // use PO factory to create new entities
                            tpca =
                                (TypedProductCategoryAssignment)this.typedProductCategoryAssignmentPOFactory.create(catalogCategoryUUID,
                                                                                                                    productUUID,
                                                                                                                    domainID,
                                                                                                                    typeCodeDefinition.getTypeCode());

                        }

                        // Online state and position are written both for new and for existing
                        // typed assignments. A missing position clears the stored one only in link
                        // mode 16.
                        tpca.setAssignmentOnline(link.getOnline());

                        if (link.getPosition() != null)
                        {
                            tpca.setPosition(Double.parseDouble(link.getPosition()));
                        }
                        else
                        {
                            if (importMode == ImportMode.REPLACE)
                            {
                                tpca.setPositionNull(true);
                            }
                        }
                    }
                    else
                    {
                        // delete assignment in delete links mode
                        if ( (importMode == ImportMode.DELETE) && (tpca != null) )
                        {
                            // Removal goes through the manager instead of removing the PO
                            // directly.
                            tpcaMgr.removeTypedProductCategoryAssignment(tpca);
                        }

                    }

                }

            }
        }
        finally
        {
            ORMHelper.closeCollection(links);
        }
    }

    /**
     * bulks the element product role assignments into the database.
     * 
     * @param product
     *            Element with all product data (returns with exception if the current product can't be found in the
     *            database).
     */
    protected void bulkProductRoleAssignments(ElementProduct product)
    {
        // In replace mode it is checked whether each existing role assignment still exists in the
        // import file. If not, it is deleted
        if (product.getImportMode() == ImportMode.REPLACE)
        {
            // Existing role assignments are read for the product UUID in every domain. In mode 16
            // one is kept only when an imported assignment matches user group ID, user group
            // domain ID and role ID; all three must be non-null on the imported side.
            Collection<ProductPORoleAssignmentPO> roleAssignments =
                productPORoleAssignPOFactory.getObjectsBySQLWhere("ao_uuid=?", new Object[]
                {product.getUUID() });
            try
            {
                for (ProductPORoleAssignmentPO po : roleAssignments)
                {
                    // check if existing role assignment is available in import
                    boolean isImported = false;
                    for (ElementProductRoleAssignment roleAssignment : product.getRoleAssignments())
                    {
                        if (roleAssignment.getUserGroupID().equals(po.getUserGroupID())
                            && roleAssignment.getUserGroupDomainID().equals(po.getUserGroupDomainID())
                            && roleAssignment.getRoleID().equals(po.getRoleID()))
                        {
                            isImported = true;
                            break;
                        }
                    }

                    if (!isImported)
                    {
                        // delete the entry, if it isn't available any longer
                        po.remove();
                    }
                }
            }
            finally
            {
                ORMHelper.closeCollection(roleAssignments);
            }
        }
        // end update step

        // Loop over all role assignments in ElementProduct and create those that don't exist yet
        for (ElementProductRoleAssignment ra : product.getRoleAssignments())
        {
            // Does the role assignment already exist
            ProductPORoleAssignmentPO po = null;
            // The lookup also runs in mode 4, so an assignment is never created twice. An existing
            // one is left as it is because it holds no other data. Outside mode 16 nothing is
            // removed.
            po =
                productPORoleAssignPOFactory.getObjectByPrimaryKey(
                                                                                              new ProductPORoleAssignmentPOKey(
                                                                                                                               ra.getUserGroupID(),
                                                                                                                               ra.getUserGroupDomainID(),
                                                                                                                               ra.getRoleID(),
                                                                                                                               product.getUUID()));
            // no value then create PO
            if (po == null)
            {
                po = productPORoleAssignPOFactory.create(ra.getUserGroupID(),
                                                         ra.getUserGroupDomainID(),
                                                         ra.getRoleID(),
                                                         (ProductPO)product.getProduct().getBaseProduct());
            }
        }
    }

    /**
     * Updates the images for the linked Product
     * 
     * @param elementProduct
     */
    protected void bulkProductImageReferences(ElementProduct elementProduct)
    {
        // In mode 16 the primary view is cleared and every image is removed before the element's
        // images are applied. A replace import without images therefore leaves the product with
        // none.
        Product product = elementProduct.getProduct();

        // remove existing image references in replace mode
        if (elementProduct.getImportMode() == ImportMode.REPLACE)
        {
            // reset the primary view
            product.setPrimaryViewID((String)null);

            // remove existing images
            removeAllImageReferences(product);
        }

        // bulk the image references if element exists
        ElementImages elementImages = elementProduct.getImages();
        // Without an images element nothing changes outside mode 16. The primary view is set when
        // an ID is given and not flagged for removal, cleared when flagged, and otherwise left as
        // is.
        if (elementImages != null)
        {
            // set or remove the primary view
            if (elementImages.getPrimaryViewID() != null && !elementImages.getRemovePrimaryView())
            {
                product.setPrimaryViewID(elementImages.getPrimaryViewID());
            }
            else if (elementImages.getRemovePrimaryView())
            {
                product.setPrimaryViewID(null);
            }
            // iterate over ElementImageReference objects in elementImages
            for (Iterator<ElementImageReference> imageReferenceIterator = elementImages.getImageReferences().iterator(); imageReferenceIterator.hasNext();)
            {
                ElementImageReference imageReference = imageReferenceIterator.next();

                // Ignored references are skipped entirely. The others are either removed or added
                // according to their own flag.
                if ( !imageReference.ignore() )
                {
                    if (imageReference.removeFromDatabase())
                    {
                        removeImageReference(product,
                                             imageReference.getImageReferenceDomain(),
                                             imageReference.getImageView(),
                                             imageReference.getImageType());
                    }
                    else
                    {
                        addImageReference(product,
                                          imageReference.getImageReferenceDomain(),
                                          imageReference.getImageView(),
                                          imageReference.getImageType(),
                                          imageReference.getImageBaseName(),
                                          imageReference.getImageWidth(),
                                          imageReference.getImageHeight());
                    }

                }
            }
        }
    }

    /**
     * Sets the first entry from the product catalog category iterator as default catalog category. This function is
     * used if no default category ID is set in the product PO
     * 
     * @param product
     *            the product where the default category must be set
     */
    protected void setDefaultCatalogCategory(Product product)
    {
        // Only the first category from the iterator is used, and an empty or null iterator leaves
        // the default unset. The iterator is closed in every case.
        Iterator ccIterator = null;
        // ensure the cleanup of the iterator via try-finally
        try
        {
            ccIterator = product.createCatalogCategoriesIterator();

            // is there already a catalog category
            if (ccIterator != null && ccIterator.hasNext())
            {
                product.setDefaultCatalogCategory((CatalogCategory)ccIterator.next());
            }
        }
        finally
        {
            // clean up the iterator
            ORMHelper.closeIterator(ccIterator);
        }
    }

    /**
     * add an image reference for given product
     * 
     * @param product
     *            the product
     * @param imageDomain
     *            the domain of the repository
     * @param imageViewBO
     *            the imageview business object
     * @param imageTypeBO
     *            the imagetype business object
     */
    private void addImageReference(Product product,
                                   Domain imageDomain,
                                   ImageViewBO imageViewBO,
                                   ImageTypeBO imageTypeBO,
                                   String imageBaseName,
                                   int width,
                                   int height)
    {
        // The image BOs live in the repository of the image domain. Containers and set definitions
        // come from the repository that owns the view definition.
        RepositoryBORepository repositoryBORepository = getRepositoryBORepository();

        // get the repository for the imagedomain
        RepositoryBO repository = repositoryBORepository.getRepositoryBOByID(imageDomain.getUUID());
        ImageBORepository imageBORepository = repository.getExtension(ImageBORepository.class);

        RepositoryBO definitionRepository =
            repositoryBORepository.getRepositoryBOByID(imageViewBO.getRepository().getRepositoryID());
        ImageContainerBORepository imageContainerRepository =
            definitionRepository.getExtension(ImageContainerBORepository.class);
        ImageSetDefinitionBORepository imageSetDefinitionBORepository =
            definitionRepository.getExtension(ImageSetDefinitionBORepository.class);

        // Falls back to the container repository of the current application context. If that is
        // also missing, the image is silently not added.
        if (imageContainerRepository == null)
        {
            // get imagecontainerrepository of the context
            imageContainerRepository = getImageContainerBORepository();
        }

        if (imageContainerRepository != null)
        {
            ImageContainerBO imageContainer = null;

            // create or retrieve image container
            // pass imagebo repository to get better performance
            imageContainer =
                imageContainerRepository.createImageContainerBO(product,
                                                                imageBORepository,
                                                                imageSetDefinitionBORepository,
                                                                imageViewBO.getRepository(),
                                                                imageTypeBO.getRepository());

            // add new image and set the values
            addImageToContainer(imageContainer, imageBORepository, product, imageTypeBO, imageViewBO, imageBaseName);
        }
    }

    /**
     * add an image to an image container
     * 
     * @param imageContainer
     *            the image container
     * @param imageBORepository
     *            the image repository
     * @param product
     *            the product
     * @param imageTypeBO
     *            the image type bo
     * @param imageViewBO
     *            the image view bo
     * @param imageBaseName
     *            the image base name
     */
    public void addImageToContainer(final ImageContainerBO imageContainer,
                                    final ImageBORepository imageBORepository,
                                    final Product product,
                                    final ImageTypeBO imageTypeBO,
                                    final ImageViewBO imageViewBO,
                                    final String imageBaseName)
    {
        // if the imagebo already exists, modify the base name
        final ImageBO existingImageBO = imageContainer.getImageBO(imageTypeBO.getID(), imageViewBO.getID(), false);

        // change the imagebasename for existing entries from the same product
        if (existingImageBO != null
            && (existingImageBO.getImageBaseName().equals(imageBaseName) || existingImageBO.hasImageReferenceHolder(product)))
        {
            // An existing image for the same type and view is renamed in place when it already has
            // this base name or is already held by this product. Otherwise a new image is created
            // and added to the container.
            existingImageBO.setImageBaseName(imageBaseName);

        }
        else if (imageBORepository == null) // security break condition
        {
            // Without an image repository nothing is created; only a warning is logged and the
            // import goes on.
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.Exception", new Object[]
            {"The image can not be created because the imageBORepository is 'null', for product: '"
                + product.getSKU() + "' / imageType: '" + imageTypeBO.getID() + "' / imageView: '"
                + imageViewBO.getID() + "' / imageBaseName: '" + imageBaseName });
        }
        else
        { // create new imageBO eventually replacing the existing
            final ImageBO imageBO = imageBORepository.createImageBO(imageTypeBO, imageViewBO, imageBaseName);
            imageContainer.addImageBO(imageBO);
        }
    }

    /**
     * retrieve the image reference for given product and remove it
     * 
     * @param product
     *            the product
     * @param imageDomain
     *            the domain where the image is stored
     * @param imageViewBO
     *            the view bo to retrieve final data from
     * @param imageTypeBO
     *            the type bo to retrieve final data from
     */
    private void removeImageReference(Product product,
                                      Domain imageDomain,
                                      ImageViewBO imageViewBO,
                                      ImageTypeBO imageTypeBO)
    {
        // Repositories are resolved the same way as when adding. A missing image for this type and
        // view is not an error.
        RepositoryBORepository repositoryBORepository = getRepositoryBORepository();

        // get the repository holding the image bos and the repository holding the definitions
        RepositoryBO repository = repositoryBORepository.getRepositoryBOByID(imageDomain.getUUID());
        RepositoryBO definitionRepository =
            repositoryBORepository.getRepositoryBOByID(imageViewBO.getRepository().getRepositoryID());

        ImageBORepository imageBORepository = repository.getExtension(ImageBORepository.class);
        ImageContainerBORepository imageContainerBORepository =
            definitionRepository.getExtension(ImageContainerBORepository.class);
        ImageSetDefinitionBORepository imageSetDefinitionBORepository =
            definitionRepository.getExtension(ImageSetDefinitionBORepository.class);

        ImageContainerBO imageContainerBO =
            imageContainerBORepository.createImageContainerBO(product,
                                                              imageBORepository,
                                                              imageSetDefinitionBORepository,
                                                              imageViewBO.getRepository(),
                                                              imageTypeBO.getRepository());

        // The image for this type and view is looked up on the container; false is passed as the
        // last argument, as when adding.
        ImageBO imageBO = imageContainerBO.getImageBO(imageTypeBO.getID(), imageViewBO.getID(), false);

        if (imageBO != null)
        {
            imageContainerBO.removeImageBO(imageBO);
        }
    }

    /**
     * remove all images of given product
     * 
     * @param product
     *            the product
     */
    private void removeAllImageReferences(Product product)
    {
        // Only the first reference is read, to locate the repositories. The container built from
        // it then drops all of its images. A product without references is left unchanged.
        Iterator<ImageReference> imageReferences = product.createImageReferencesIterator();
        try
        {
            if (imageReferences.hasNext())
            {
                ImageReference reference = imageReferences.next();

                RepositoryBORepository repositoryBORepository = getRepositoryBORepository();

                // get the repository holding the image bos
                RepositoryBO repository = repositoryBORepository.getRepositoryBOByID(reference.getDomain().getUUID());

                ImageViewBORepository imageViewBORepository = repository.getExtension(ImageViewBORepository.class);
                ImageTypeBORepository imageTypeBORepository = repository.getExtension(ImageTypeBORepository.class);

                // The definition repository is found through the ID of the view repository of the
                // image domain.
                RepositoryBO definitionRepository =
                    repositoryBORepository.getRepositoryBOByID(imageViewBORepository.getRepositoryID());

                ImageBORepository imageBORepository = repository.getExtension(ImageBORepository.class);
                ImageContainerBORepository imageContainerBORepository =
                    definitionRepository.getExtension(ImageContainerBORepository.class);
                ImageSetDefinitionBORepository imageSetDefinitionBORepository =
                    definitionRepository.getExtension(ImageSetDefinitionBORepository.class);

                ImageContainerBO imageContainerBO =
                    imageContainerBORepository.createImageContainerBO(product,
                                                                      imageBORepository,
                                                                      imageSetDefinitionBORepository,
                                                                      imageViewBORepository,
                                                                      imageTypeBORepository);
                imageContainerBO.removeImageBOs();
            }
        }
        finally
        {
            // The iterator is closed even when a repository lookup throws.
            ORMHelper.closeIterator(imageReferences);
        }
    }

    /**
     * execute bulk operation of registered extensions
     * 
     * @param element
     * @throws SystemException
     *             in case an extension fails
     */
    private void bulkExtensions(ElementProduct element)
        throws SystemException
    {
        // Extensions run in registration order. The first exception propagates to bulk(), which
        // rolls back the whole element.
        for (ElementBulkerORMProductExtension bulkerExtension : bulkerProductExtensions)
        {
            bulkerExtension.bulk(element);
        }
    }

    /**
     * bulker instance finish call.
     * 
     * @return success or failure
     * @see ElementBulker#finish()
     */
    @Override
    public boolean finish()
    {
        // clean up cache if required
        TypeCodeDefinitionLRUCache.getInstance().clear();

        // The TypeCodeDefinitionLRUCache singleton is cleared before the extensions finish. The
        // result reflects only the extensions.
        return finishExtensions();
    }

    /**
     * give chance to the registered bulker extensions for cleanup actions, with success to meet.
     * 
     * @return success or failure
     */
    private boolean finishExtensions()
    {
        boolean status = true;

        // The first extension that fails stops the loop, so the later ones get no finish call.
        for (ElementBulkerORMProductExtension bulkerExtension : bulkerProductExtensions)
        {
            if (!bulkerExtension.finish())
            {
                status = false;
                break;
            }
        }

        return status;
    }

    /**
     * Created lazily on first use from the BOContext of the application context current at that
     * moment. It is then reused for the lifetime of this bulker instance.
     */
    private RepositoryBORepository getRepositoryBORepository()
    {
        // cache the repository
        if (this.repositoryBORepository == null)
        {
            final AppContext appContext = AppContextUtil.getCurrentAppContext();
            final BusinessObjectContext boContext =
                (BusinessObjectContext)appContext.getVariable("BOContext");
            BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory =
                boContext.getEngine().getRepositoryFactory(RepositoryBORepository.class);

            this.repositoryBORepository = repositoryFactory.createRepository(boContext);
        }

        return this.repositoryBORepository;
    }

    /**
     * get the image container repository of the current application context
     * 
     * @return the repository
     */
    private ImageContainerBORepository getImageContainerBORepository()
    {
        // Not cached: it is looked up from the current context's
        // CurrentBusinessObjectRepositoryContext on every call.
        final AppContext appContext = AppContextUtil.getCurrentAppContext();
        final BusinessObjectContext boContext =
            (BusinessObjectContext)appContext.getVariable("BOContext");
        BusinessObjectRepositoryContext repositoryContext =
            (BusinessObjectRepositoryContext)boContext.getVariable("CurrentBusinessObjectRepositoryContext");
        return (ImageContainerBORepository)repositoryContext.getRepository("ImageContainerBORepository");
    }
}
