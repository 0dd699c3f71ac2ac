package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.impex.ElementValidatorCustomAttributes;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.xcs.capi.catalog.AbstractTypedProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.capi.impex.product.extension.ElementValidatorProductExtension;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductConstants;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttribute;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.impex.common.ImportPermissionMgr;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;
import com.cyrinor.platform.extension.capi.ExtensionPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * This is the implementation of the Validator for Element Products.
 */
public class ElementValidatorProduct extends ElementValidator
{

    /** The extension ID 'ProductImportValidatorExtension' for the extension
     * point 'ElementValidatorProductExtension' */
    private static final String EXTENSION_ID =
        "ProductImportValidatorExtension";

    /** The domain manager for retrieving the domain names of the store domain
     * and the user groups */
    private DomainMgr domainMgr;

    /** The product manager for retrieving product data form in-memory */
    protected ProductMgr productMgr;

    /** The product category assignment manager for retrieving product
     * category links */
    protected ProductCategoryAssignmentPOFactory pcaFactory;

    /** The user group manager and role manager for retrieving user groups and
     * roles for assigning and validating roles assignments */
    protected UserGroupMgr userGroupMgr;
    protected RoleMgr roleMgr;

    /** Helper class for managing products during the import process */
    private ImportProductMgr importProductManager;

    /** Helper class for managing user permissions during the import process */
    protected ImportPermissionMgr importPermissionMgr;

    /** Helper class for resolving product types during the import process */
    private ImportProductTypeMgr importProductTypeMgr;

    /** Element validator for product images */
    protected ElementValidatorImages elementValidatorImages =
        new ElementValidatorImages();

    /** Element validator for product category links */
    protected ElementValidatorProductCategoryLinks elementValidatorProdCatLinks =
        new ElementValidatorProductCategoryLinks(getImportElementRecorder());
    
    /** Element validator for typed product category links */
    protected ElementValidatorProductCategoryLinks elementValidatorTypedProdCatLinks =
        new ElementValidatorProductCategoryLinks(getImportElementRecorder());
    
    protected ComponentMgr componentMgr;

    /** Helper class for validating and importing custom attributes
     * associated with a product */
    protected ElementValidatorCustomAttributes elementValidatorCustomAttributes =
        new ElementValidatorCustomAttributes();

    /** The list of currencies to validate list prices */
    protected List currencies;

    /** The current domain. */
    protected Domain currentDomain;

    /** This locale ID denotes the locale of validation, which depends on the
     *  SessionLocale / LeadLocale switch. The switch is preset to the SessionLocale
     *  switch and thus favors valid products from the SessionLocale. The SessionLocale
     *  switch is intended for GUI only.
     */
    protected String defaultLocaleID;

    /** The set containing the SKUs of all the products of this import file */
    protected Set<String> productSKUs;

    /** Mapping of catId&domainName to sets of new positions */
    protected Map<String, Set<Double>> categoryAndDomainToNewPositionsMap;

    /** String holding a the double value '1' */
    protected static final String DOUBLE_ONE = "1.0";

    /** Specifies whether all products to be imported are offers of themselves */
    protected boolean setAllProductsAsOffersPreference = false;

    /** Specifies whether new offers should be ignored in update mode */
    protected boolean ignoreNewOnUpdate;

    /** See Preference <i>Product.DeleteProductWithOffers</i>.
     */
    protected boolean deleteProductWithOffers;

    /** All the registered validator extensions for the product. Empty when no
     *  extensions are registered.
     */
    private List<ElementValidatorProductExtension> validatorProductExtensions;

    /**
     * Prepares all the members of the element product validator
     *
     * @param aController forwarded controller
     * @return <code>true</code> on success, <code>false</code> otherwise
     */
    @Override
    public boolean prepare(Controller aController)
    {
        // Nothing below is set up when the base preparation fails.
        if (!super.prepare(aController))
        {
            return false;
        }

        // create all helper data structures here
        currencies = new ArrayList<>(20);
        // checkProduct is synchronized and this set is wrapped as synchronized, so the
        // check-and-record of SKUs in checkSKU is serialised across calls. The initial capacity of
        // 1,000,000 avoids rehashing for large files. SKUs stay recorded until finish.
        productSKUs = Collections.synchronizedSet(new HashSet<String>(1000000)); // may contain 1M SKUs
        categoryAndDomainToNewPositionsMap = new HashMap<>();

        // determine the session locale
        if (controller.retrieveConfigurationBoolValue("SessionLocale",
                controller.getPipeletID(), true))
        {
            // SessionLocale is read with a default of true, so the session locale is used unless
            // the pipelet configuration turns it off.
            defaultLocaleID = controller.getSessionLocaleID();
        }
        else
        {
            defaultLocaleID = controller.getLeadLocaleID();
        }


        try
        {
            // get the necessary managers to resolve relations
            NamingMgr namingMgr = NamingMgr.getInstance();

            this.componentMgr = NamingMgr.getManager(ComponentMgr.class);
            this.productMgr = (ProductMgr) namingMgr.lookupManager("ProductMgr");
            this.domainMgr = (DomainMgr) namingMgr.lookupManager("DomainMgr");
            this.userGroupMgr = (UserGroupMgr) namingMgr.lookupManager("UserGroupMgr");
            this.roleMgr = (RoleMgr) namingMgr.lookupManager("RoleMgr");

            // get the current domain
            currentDomain = domainMgr.getDomainByName(controller.getDomainName());

            // prepare all lookups and services
            pcaFactory = (ProductCategoryAssignmentPOFactory) namingMgr.lookupFactory(ProductCategoryAssignmentPO.class);

            // get all available currencies that are used in the import process
            CurrencyMgr currencyMgr = (CurrencyMgr) namingMgr.lookupManager("CurrencyMgr");
            Iterator currenciesIterator = currencyMgr.createCurrencyIterator();

            while (currenciesIterator.hasNext())
            {
                // Only mnemonics are kept. List and cost prices are checked against them by string
                // equality.
                currencies.add(((Currency) currenciesIterator.next()).getMnemonic());
            }

            // prepare helper entities
            importProductManager = new ImportProductMgr(currentDomain);
            importPermissionMgr = new ImportPermissionMgr(controller.getImpexAuthority(), currentDomain);
            importProductTypeMgr = new ImportProductTypeMgr(currentDomain,logger);

            // This needs productMgr and currentDomain, so it must follow the lookups above.
            setAllProductsAsOffersPreference = getSetProductsToOffers();

            // call prepare for the utility element validators
            if (!elementValidatorImages.prepare(aController))
            {
                return false;
            }

            if (!elementValidatorCustomAttributes.prepare(aController))
            {
                return false;
            }

            // Both link validators get the same position map, so new positions handed out for
            // typed and untyped links are tracked together.
            if (!elementValidatorProdCatLinks.prepare(aController,
                    domainMgr, importProductManager, currentDomain, this.categoryAndDomainToNewPositionsMap,
                    pcaFactory))
            {
                return false;
            }
            if (!elementValidatorTypedProdCatLinks.prepare(aController,
                    domainMgr, importProductManager, currentDomain, this.categoryAndDomainToNewPositionsMap,
                    NamingMgr.getInstance().lookupFactory(AbstractTypedProductCategoryAssignmentPO.class)))
            {
                return false;
            }
        }
        catch (SystemException e)
        {
            // A failing manager lookup or helper setup aborts preparation, and extensions are then
            // not prepared.
            logger.logMessage(ImpexLogger.LOG_ERROR,
                "xcs.impex.ElementValidatorProduct_E_PREPARE",
                new Object[] { e.getMessage() });
            return false;
        }

        // Specifies whether new offers should be ignored in update mode

        ignoreNewOnUpdate = controller.getPreferences().getPreferenceAsBoolean("UpdateIgnoreNew", Boolean.FALSE);

        // Product.DeleteProductWithOffers defaults to true, so deletion is unrestricted unless the
        // preference is switched off. UpdateIgnoreNew above defaults to false.
        deleteProductWithOffers = controller.getPreferences().getPreferenceAsBoolean("Product.DeleteProductWithOffers", Boolean.TRUE);

        // Prepare all extensions of the element product
        if (!prepareExtensions(aController))
        {
            // Extensions are prepared last, only after all own helpers succeeded.
            return false;
        }


        return true;
    }

    /**
     * Prepares the extensions of the product import.
     * @param controller Controller to use for reading properties from the pipelet configuration.
     * @return <b>True</b> if preparation successfull, else false.
     */
    @ExtensionPoint(type = ElementValidatorProductExtension.class, id = EXTENSION_ID)
    private boolean prepareExtensions(Controller controller)
    {
        ApplicationTypeImpl app = (ApplicationTypeImpl) AppContextUtil
                .getCurrentAppContext().getApp();
        
        // retrieve java extensions by extension id
        validatorProductExtensions = app.getJavaExtensions(
                ElementValidatorProductExtension.class, EXTENSION_ID);

        // A null result is replaced by an empty list, so validateExtensions and finishExtensions
        // can loop without null checks.
        if(validatorProductExtensions == null)
        {
            validatorProductExtensions =
                    Collections.emptyList();
        }

        // prepare the validator extensions
        for (ElementValidatorProductExtension validatorExtension : validatorProductExtensions)
        {
            // This stops at the first extension that fails to prepare; later ones are not
            // prepared.
            if(!validatorExtension.prepare(controller))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Helper method / hook to retrieve the import preference that specifies whether products should be
     * set as offer by default.
     * @return The preference switch.
     * @throws SystemException In case of an spin/manager exception.
     */
    protected boolean getSetProductsToOffers() throws SystemException
    {
        return this.getProductMgr().getPreferenceCreateProductsAsOffers(this.currentDomain);
    }

    /**
     * Specifies whether the element is valid with respect to the data in
     * the persistent layer.
     *
     * @param aElement The element to be validated
     * @return <code>true</code> the element is valid, <code>false</code> otherwise.
     * @throws NumberFormatException if numeric information is wrong
     */
    public boolean isValid(Element aElement) throws NumberFormatException
    {
        ElementProduct product = (ElementProduct) aElement;

        try
        {
            // record the element for possible logging purposes
            getImportElementRecorder().recordElement(product);

            // set log context
            if (product.getID() != null)
            {
                // The log context is the product ID, or refSKU@domain when no ID is given, e.g.
                // "SKU1@DomainA".
                logger.setContextMessage("xcs.impex.ElementValidatorProduct_Context",
                                         new Object[]{product.getID()});
            }
            else
            {
                logger.setContextMessage("xcs.impex.ElementValidatorProduct_Context",
                                         new Object[]{product.getRefSKU() + "@" + currentDomain.getDomainName()});
            }

            // Determine the intended product for the element. This can happen by
            // checking the product ID and/or supplier product or manufacturer data
            // from the product element
            switch (product.getImportMode())
            {
                // Import mode values: 1 omit, 2 ignore, 4 initial, 8 delete, 16 replace, 32
                // update. Only initial mode skips the lookup of a persistent product.
                case ImportMode.OMIT:
                    return isValidForOmitMode(product, determineProduct(product));

                case ImportMode.IGNORE:
                    return isValidForIgnoreMode(product, determineProduct(product));

                case ImportMode.INITIAL:
                    return isValidForInitialMode(product);

                case ImportMode.DELETE:
                    return isValidForDeleteMode(product, determineProduct(product));

                case ImportMode.REPLACE:
                    return isValidForReplaceMode(product, determineProduct(product));

                case ImportMode.UPDATE:
                    return isValidForUpdateMode(product, determineProduct(product));

                default:
                    // Unknown modes are logged and the element is reported invalid.
                    logger.logMessage(ImpexLogger.LOG_ERROR,
                        "xcs.impex.ElementValidatorProduct_E_IMPORTMODE",
                        new Object[]{String.valueOf(product.getImportMode()), getImportElementRecorder()});
                    break;
            }
        }
        catch (NumberFormatException nfe)
        {
            // this is a special case of throwing an exception in particular in order to
            // undo all database work done with a certain element that has a numeric issue
            throw new NumberFormatException(nfe.toString());
        }
        catch (Exception e)
        {
            // Any other exception is logged with its stack trace, and the element counts as
            // invalid instead of aborting the import.
            logger.logMessage(ImpexLogger.LOG_ERROR,
                "xcs.impex.ElementValidatorProduct_E_VALIDATE",
                new Object[]{e.getMessage(), logger.getStackTrace(e), getImportElementRecorder()});
        }
        finally
        {
            // This runs on every path, including the returns above, so neither the log context nor
            // the recorded element carries over to the next element.
            logger.setContextMessage(null, null);

            getImportElementRecorder().removeCurrentRecordedElement();
        }

        return false;
    }

    /**
     * Calls the validate-method of all the prepared extensions
     * @param elementProduct the product that should be validated
     * @return true if validate succeeded, otherwise false
     * @throws SystemException
     */
    private boolean validateExtensions(ElementProduct elementProduct)
            throws SystemException
    {
        // Every extension runs even after one has failed, so each can report on the element. The
        // result is false if any of them failed.
        boolean retValue = true;
        for (ElementValidatorProductExtension validatorExtension : validatorProductExtensions)
        {
            if(!validatorExtension.validate(elementProduct))
            {
                retValue = false;
            }
        }
        return retValue;
    }

    /**
     * Sets the given element that contains the product
     * bean in order to allow valid deletion which
     * occurs after the validation phase
     *
     * @param product       the product element to prepare
     * @throws SystemException
     */
    private void setProductDataForDeletion(ElementProduct product) throws SystemException
    {
        // switch to delete mode
        Product productBean = product.getProduct();

        // Only the UUID is always set. SKU and domain are added only for products with a SKU, so a
        // product without one is identified by its UUID alone.
        Domain productDomain = productBean.getDomain();

        // for faster bean access, set the UUID as well /
        product.setUUID(productBean.getUUID());

        product.setRemoveFromDatabase(true);

        if(!productBean.getSKUNull())
        {
            // for only getting a domain specific product in deletion
            // we need the SKU and the domain information
            product.setSKU(productBean.getSKU());
            product.setDomainID(productDomain.getUUID());
            product.setDomainName(productDomain.getDomainName());
        }
    }

     /**
     * This method implements a business rule that verifies whether we can delete
     * a product with respect to preference 'Product.DeleteProductWithOffers'.
     * <p>
     * Return true when the given product can be safely deleted
     * or if the preference is not set. No offers at all or one offer of itself
     * can also be deleted otherwise false will be returned if we may not delete
     * this product
     *
     *
     * @param product  the product to check for deletability
     * @return true if the given product can be safely deleted
     * @throws SystemException
     */
    protected boolean canDelete(ElementProduct product) throws SystemException
    {
        Product pbean = product.getProduct();

        // With the preference on, any product may be deleted.
        if (!deleteProductWithOffers)
        {
            final int offersCount = pbean.getOffersCount();
            if (offersCount > 0)
            {
                // The one allowed offer is the product itself: a single offer whose offered
                // product ID is its own UUID.
                if (offersCount == 1 && pbean.getUUID().equals(pbean.getOfferedProductID()))
                {
                    // deletion of the last offer of itself is allowed
                }
                else
                {
                    logger.logMessage(ImpexLogger.LOG_INFO,
                        "xcs.impex.DeleteProductExistingOffers",
                        new Object[]{pbean.getSKU()});
                    // A refused deletion leaves the element unmarked, and delete mode still
                    // reports it valid.
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Products that already exist in the persistence are skipped; new products are
     * validated for import.
     *
     * @param product the product to validate
     * @param productBean the product representation in the persistence
     * @return <code>true</code> on success, <code>false</code> otherwise
     * @throws SystemException if operation fails
     */
    protected boolean isValidForIgnoreMode(ElementProduct product, Product productBean)
        throws SystemException
    {
        // Existing products are skipped: with the bulk flag off and a valid result, nothing is
        // written for them.
        if (productBean != null)
        {
            // do not import anything to this product
            product.setBulkFlag(false);
            return true;
        }

        ProductType productType;

        // There is no persistent product, so nothing is complemented from the persistence.
        complementBasicProductAttributes(product, (Product) null);

        // set and determine the product type id
        productType = setProductTypeID(product);

        // complement/retrieve attributes for the determined products that are useful/beneficiary during the import process
        complementProductTypeAttributes(product, productType);

        // store custom attributes for mode
        replicateProductAttributes(product);

        // the checkProduct method performs the bulk of
        // required validation
        return checkProduct(product);
    }

    /**
     * Validates a product for the initial import without looking up a persistent product.
     *
     * @param product the product to validate
     * @return <code>true</code> on success, <code>false</code> otherwise
     * @throws SystemException if operation fails
     */
    protected boolean isValidForInitialMode(ElementProduct product)
        throws SystemException
    {
        // No persistent lookup is made. Duplicate SKUs within the file are still caught by
        // checkSKU.
        ProductType productType;

        // complement some basic product attributes
        complementBasicProductAttributes(product, (Product) null);

        // set and determine the product type id
        productType = setProductTypeID(product);

        // complement/retrieve attributes for the determined products that are useful/beneficiary during the import process
        complementProductTypeAttributes(product, productType);

        // store custom attributes for mode
        replicateProductAttributes(product);

        // the checkProduct method performs the bulk of
        // required validation
        return checkProduct(product);
    }

    /**
     * All product data will be replaced by the values from the
     * element. A better descriptive name for this mode would be 'Replace Any', because
     * the data in the persistence is overwritten with the import data.
     *
     * @param product the product to validate
     * @param productBean the product representation in the persistence
     * @return <code>true</code> on success, <code>false</code> otherwise
     * @throws SystemException if operation fails
     */
    protected boolean isValidForReplaceMode(ElementProduct product, Product productBean)
        throws SystemException
    {
        ProductType productType;

        // An existing product is flagged for removal and only its SKU is taken over. Other
        // persisted values are not complemented, so the file data replaces them.
        if (productBean != null)
        {
            product.setRemoveFromDatabase(true);
        }

        // complement some basic product attributes
        complementBasicProductAttributes(product, productBean);

        // set and determine the product type id
        productType = setProductTypeID(product);

        // complement/retrieve attributes for the determined products that are useful/beneficiary during the import process
        complementProductTypeAttributes(product, productType);

        // store custom attributes for mode
        replicateProductAttributes(product);

        // the checkProduct method performs the bulk of
        // required validation
        return checkProduct(product);
    }

    /**
     * In difference to ModeIgnore product data may be overwritten with the new values. Missing and
     * existing data in the persistence will not be replaced, which seems the most reasonable approach.
     *
     * @param product the product to validate
     * @param productBean the product representation in the persistence
     * @return <code>true</code> on success, <code>false</code> otherwise
     * @throws SystemException if operation fails
     * @throws NumberFormatException in case any numeric value is wrong
     */
    protected boolean isValidForUpdateMode(ElementProduct product, Product productBean)
        throws SystemException, NumberFormatException
    {
        ProductType productType;

        // An existing product is flagged for removal as in replace mode, but it is first
        // complemented with its persisted values below.
        if (productBean != null)
        {
            product.setRemoveFromDatabase(true);
        }
        else if (this.ignoreNewOnUpdate)
        {
            // do not import anything to this product
            product.setBulkFlag(false);
            // New products are skipped when UpdateIgnoreNew is set: they count as valid but are
            // not written.
            return true;
        }

        // complement some basic product attributes
        complementBasicProductAttributes(product, productBean);

        // complete product data
        complementProductAttributes(product, productBean);

        // set and determine the product type id
        productType = setProductTypeIDForUpdate(product, productBean);

        // complement/retrieve attributes for the determined products that are useful/beneficiary during the import process
        complementProductTypeAttributes(product, productType);

        // store custom attributes for mode
        replicateProductAttributes(product);

        // complement existing extension object data
        complementEOAttributes(product, productBean, DBTableProduct.getInstance());

        // the checkProduct method performs the bulk of
        // required validation
        return checkProduct(product);
    }

    /**
     * Prepares the element for deletion of an existing product if it may be deleted.
     * The deletion itself happens after the validation phase.
     *
     * @param product the product to validate
     * @param productBean the product representation in the persistence
     * @return <code>true</code> on success, <code>false</code> otherwise
     * @throws SystemException if operation fails
     */
    protected boolean isValidForDeleteMode(ElementProduct product, Product productBean)
                throws SystemException
    {
        // switch to delete mode
        if (productBean != null && canDelete(product))
        {
            // prepare a link to the product bean
            // avoid setting anything into the element which is not necessary
            // for delete mode
            setProductDataForDeletion(product);
        }
        // Always valid: elements that may not be deleted just stay unmarked for removal.
        return true;
    }

    /**
     * This implemetation actually does nothing. Products entered with this
     * import mode will always be skipped because ModeOmit is the import mode
     * to hurt no product data in the persistence.
     *
     * @param product the product to validate
     * @param productBean the product representation in the persistence
     * @return <code>true</code> on success, <code>false</code> otherwise
     * @throws SystemException if operation fails
     */
    protected boolean isValidForOmitMode(ElementProduct product, Product productBean)
        throws SystemException
    {
        // Returns true without touching the element.
        return true;
    }

    /**
     * This method actually determines the intended product beeing imported
     * from the product bean which is contained in the element.
     *
     * @param product the product element
     * @return the product imported, or null
     * @throws SystemException
     */
    protected Product determineProduct(ElementProduct product) throws SystemException
    {
        return importProductManager.determineProduct(
            product,
            currentDomain);
    }

    protected void complementBasicProductAttributes(ElementProduct product,
                                                    Product source) throws SystemException
    {
        // attribute names
        complementPersistentObjectAttributes(product, source);

        // When the file gives no SKU, the persisted SKU is kept, so replace and update modes still
        // write the product with its SKU.
        if (source != null && product.getSKU() == null && !source.getSKUNull())
        {
            // keep the SKU (if available) to allow replacement import mode
            product.setSKU(source.getSKU());
        }
    }

    /**
     * This method is called whenever a persistent product has been identified (Initial mode declines this method)
     * and the validation needs to complement the element representation.
     *
     * @param product The import element representing the product.
     * @param source The persistent product the element refers to.
     * @throws SystemException If an attribute access error occurs.
     */
    protected void complementProductAttributes(ElementProduct product,
                                               Product source) throws SystemException
    {
        // Only update mode (32) with an existing product is complemented. Every field below is
        // filled only when the element left it unset, so values from the file always win.
        if (source == null || product.getImportMode() != ImportMode.UPDATE)
        {
            return;
        }

        // complete existing
        if (product.getTemplate() == null && !source.getTemplateNull())
        {
            product.setTemplate(source.getTemplate());
        }

        if (product.getOnline() == null)
        {
            product.setOnline(source.isOnline());
        }

        if (product.getAvailabilityStatus() == null && !source.getAvailabilityStatusNull())
        {
            // The persisted status is numeric; any non-zero value maps to true.
            product.setAvailabilityStatus(source.getAvailabilityStatus() != 0);
        }

        if (product.getDeriveDates() == null)
        {
            product.setDeriveDates(source.isDerivingDates());
        }

        // supplier name
        if (product.getSupplierName() == null && !source.getSupplierNameNull())
        {
            product.setSupplierName(source.getSupplierName());
        }

        // supplier sku
        if (product.getSupplierSKU() == null && !source.getSupplierSKUNull())
        {
            product.setSupplierSKU(source.getSupplierSKU());
        }

        // manufacturer name
        if (product.getManufacturerName() == null && !source.getManufacturerNameNull())
        {
            product.setManufacturerName(source.getManufacturerName());
        }

        // manufacturer sku
        if (product.getManufacturerSKU() == null && !source.getManufacturerSKUNull())
        {
            product.setManufacturerSKU(source.getManufacturerSKU());
        }

        // default variation id
        if (product.getDefaultVariationID() == null && !source.getDefaultProductVariationIDNull())
        {
            product.setDefaultVariationID(source.getDefaultProductVariationID());
        }

        // specifies the quantity unit
        if (product.getQuantityUnit() == null && !source.getUnitNull())
        {
            product.setQuantityUnit(source.getUnit());
        }

        // max order quantity
        if (product.getMaxOrderQuantity() == null && !source.getMaxOrderQuantityValueNull())
        {
            product.setMaxOrderQuantity(source.getMaxOrderQuantityValue().toString());
        }

        // min order quantity
        if (product.getMinOrderQuantity() == null && !source.getMinOrderQuantityValueNull())
        {
            product.setMinOrderQuantity(source.getMinOrderQuantityValue().toString());
        }

        // step order quantity
        if (product.getStepQuantity() == null && !source.getStepQuantityValueNull())
        {
            product.setStepQuantity(source.getStepQuantityValue().toString());
        }

        // price quantity
        if (product.getPriceQuantity() == null && source.isPriceQuantityAvailable())
        {
            product.setPriceQuantity(source.getPriceQuantityValue().toString());
        }

        // original product
        if (product.getOrgProductId() == null && !source.getOriginalProductUUIDNull())
        {
            product.setOrgProductId(source.getOriginalProductUUID());
        }

        // product type code
        if (product.getTypeCode() == ElementProduct.TYPECODE_NONE && !source.getTypeCodeNull())
        {
            // Unlike the other fields, an unset type code is recognised by the value -666 rather
            // than by null.
            product.setTypeCode(source.getTypeCode());
        }

        // tax class id
        if (product.getTaxClassID() == null && !source.getTaxClassIDNull())
        {
            product.setTaxClassID(source.getTaxClassID());
        }

        // default category id
        if (product.getDefaultCategoryID() == null && !source.getDefaultCatalogCategoryIDNull())
        {
            product.setDefaultCategoryID(source.getDefaultCatalogCategoryID());
        }

        // offered product id
        if (product.getOfferedProductID() == null && !source.getOfferedProductIDNull())
        {
            product.setOfferedProductID(source.getOfferedProductID());
        }

        // valid from
        if (product.getValidFrom() == null && source.getValidFrom() != null)
        {
            product.setValidFrom(source.getValidFrom());
        }

        // valid to
        if (product.getValidTo() == null && source.getValidTo() != null)
        {
            product.setValidTo(source.getValidTo());
        }

        // last order date
        if (product.getLastOrderDate() == null && source.getLastOrderDate() != null)
        {
            product.setLastOrderDate(source.getLastOrderDate());
        }

        // end of life
        if (product.getEndOfLife() == null && source.getEndOfLife() != null)
        {
            product.setEndOfLife(source.getEndOfLife());
        }

        // Order-required attributes of the persisted product are merged into the element's list
        // without duplicates. The iterator is closed in finally even if reading fails.
        Iterator oraIter = source.createOrderRequiredAttributesIterator();

        try
        {
            if (oraIter.hasNext())
            {
                List oras = product.getOrderRequiredAttributes();
                String oraName;
                do
                {
                    oraName = (String) oraIter.next();
                    if (!oras.contains(oraName))
                    {
                        product.addOrderRequiredAttribute(oraName);
                    }
                }
                while (oraIter.hasNext());
            }
        }
        finally
        {
            ORMHelper.closeIterator(oraIter);
        }
    }

    protected void complementProductTypeAttributes(ElementProduct product,
                                                   ProductType productType) throws SystemException
    {
        // No type means there are no attributes to add. In update mode this happens when the
        // persisted type ID does not resolve.
        if (productType == null)
        {
            return;
        }

        // This adds each order-required attribute of the product type that the element does not
        // list yet. It must run after the type is set and before replicateProductAttributes, which
        // copies this list into a custom attribute.
        Iterator attributeIter = productType.createAllProductAttributesIterator();
        ProductAttribute attribute;
        String name;

        try
        {
            List oras = product.getOrderRequiredAttributes();

            while (attributeIter.hasNext())
            {
                attribute = (ProductAttribute) attributeIter.next();
                name = attribute.getName();
                if (attribute.isOrderRequired() && !oras.contains(name))
                {
                    product.addOrderRequiredAttribute(name);
                }
            }
        }
        finally
        {
            ORMHelper.closeIterator(attributeIter);
        }
    }

    /**
     * This method at first replicates the normally mandatory basic attributes <code>SKU</code>,
     * <code>name</code>, <code>shortDescription</code> and <code>longDescription</code> by creating
     * a custom attribute in the elements custom attribute list. After this the <code>orderRequiredAttribute</code> attribute
     * which is technically not sent as mandatory attribute but is used as addition for the change history is added
     * to the custom attributes. The original mandatory attributes stay included to have an easy acces in other parts
     * of the process.
     *
     * @param product the product element to act on
     */
    protected void replicateProductAttributes(ElementProduct product)
    {
        String sku 							= product.getSKU();
        XMLLocalizedElement name 			= product.getName();
        XMLLocalizedElement shortDescription = product.getShortDescription();
        XMLLocalizedElement longDescription 	= product.getLongDescription();
        List ora								= product.getOrderRequiredAttributes();
        String manufacturerName 			= product.getManufacturerName();
        String manufacturerSKU 				= product.getManufacturerSKU();

        // SKU
        if (sku != null)
        {
            // The SKU is stored under the default locale chosen in prepare.
            product.setCustomAttribute("SKU", defaultLocaleID, false,
                3, sku);
        }

        // name if present
        if (name != null)
        {
            product.setCustomAttribute(name, "name");
        }
        // shortDescription if present
        if (shortDescription != null)
        {
            product.setCustomAttribute(shortDescription, "shortDescription");
        }
        // longDescription if present
        if (longDescription != null)
        {
            product.setCustomAttribute(longDescription, "longDescription");
        }
        // orderRequiredAttributes, apply only, if at least on exists
        if (ora.size() > 0)
        {
            // Names are joined with tabs and no trailing separator, e.g. [color, size] gives
            // "color\tsize".
            StringBuffer buffer = new StringBuffer(128);
            int l = ora.size();
            int lastIdx = l-1;
            for (int i = 0; i < l; i++)
            {
                buffer.append(ora.get(i));
                if (i < lastIdx)
                {
                    buffer.append("\t");
                }
            }
            product.setCustomAttribute("orderRequiredAttributes", defaultLocaleID, false, 6,  buffer.toString());
        }
    }

    /**
     * This function validates the product data that was read from the import file.<br>
     * It calls all lower-level validation operations.
     * @param product product to be validate
     * @return <code>true</code> if product is valid.
     * @throws SystemException if operation fails
     */
    protected synchronized boolean checkProduct(ElementProduct product) throws SystemException
    {
        // check if the SKU element was imported
        if (!checkSKU(product))
        {
            return false;
        }
        // check if the list prices are OK
        validateListPrices(product);
        // check if the cost prices are OK
        validateCostPrices(product);
        // validate the role assignments
        validateRoleAssignments(product);
        // set the type code
        setProductTypeCode(product);

        // for the elements that have validly been determined to be offers,
        // assign the product to be an offer of themselves and check the
        // offer type code
        if (setAllProductsAsOffersPreference)
        {
            if (!product.typeCodeDefinedBySource)
            {
                // we know the type code is not defined anyway
                product.addTypeCode(true, ProductConstants.OFFER);
            }
            // Every element becomes an offer of itself by pointing the offered product ID at its
            // own UUID. In update mode this also overrides an offered product ID taken over from
            // the persisted product.
            product.setOfferedProductID(product.getUUID());
        }
        // set defaults for all attributes that have not been set
        setDefaults(product);
        // validate the images contained in the product element
        ElementImages images = product.getImages();
        if (images != null && !elementValidatorImages.isValid(images))
        {
            return false;
        }
        // validate the categories links
        if (!elementValidatorProdCatLinks.isValid(
                product.getElementCategoryLinks(),
                product))
        {
            return false;
        }
        // set the default category
        setDefaultCategory(product);

        // The default category is set only after the untyped links passed validation, since it
        // reads their import modes and default flags. Typed links do not affect it.
        if (!elementValidatorTypedProdCatLinks.isValid(
                product.getElementTypedCategoryLinks(),
                product))
        {
            return false;
        }
        // Validate extensions of the element product
        if (!validateExtensions(product))
        {
            return false;
        }

        // This import mode imports no products so we don't
        // need custom attributes.
        if (product.getImportMode() == ImportMode.OMIT)
        {
            return true;
        }

        // validate custom attributes
        Iterator<Map.Entry<String, XMLLocalizedElement>> attributesIterator = product.getCustomAttributes().entrySet().iterator();
        if (!elementValidatorCustomAttributes.isValid(attributesIterator, product.productBySKU))
        {
            return false;
        }
        return true;
    }

    /**
     * This methods checks if a proper SKU is entered. <br>
     * Main selection criterion for import modes Ignore, Update, Replace, Delete is the product SKU, therefore it must no be missing.
     *
     * @param product product to be validated
     * @return <code>true</code> if product's SKU is OK.
     */
    private boolean checkSKU(ElementProduct product)
    {
        // here we have the value of the RefSKU attribute
        String refSKU = product.getProduct() != null ? product.getProduct().getSKU() : product.getRefSKU();

        // The product SKU
        String sku = product.getSKU();

        // this is the correct check for the case we just initially import products
        if (product.getProduct() == null && StringUtils.isBlank(sku))
        {
            // A new product has no key other than its SKU, so a blank one is rejected.
            logger.logMessage(ImpexLogger.LOG_ERROR,
                "xcs.impex.ElementValidatorProduct_E_SKU_NS",
                new Object[]{getImportElementRecorder()});
            return false;
        }

        // check that either Update mode is set (then we
        // already have checked that sku is set) or check
        // that refSKU is set to check the determination
        // of the product
        if (StringUtils.isBlank(sku) && StringUtils.isBlank(refSKU))
        {
            // Only a found product can get here, since a new one without a SKU was rejected above.
            // It fails when neither the file nor the persisted product supplies a SKU.
            logger.logMessage(ImpexLogger.LOG_ERROR,
                "xcs.impex.ElementValidatorProduct_E_SKU_NS",
                new Object[]{getImportElementRecorder()});
            return false;
        }

        // if the SKU has been read and is non-null, i.e., if we perform the SKU check, then check if it has been used before.
        // note that an empty SKU in the import file will produce a general e.g. in INITIAL-mode, which is fine,
        // as we cannot read the SKUs
        if (sku != null && !productSKUs.add(sku))
        {
            // This is reached when productSKUs already held this SKU. add records a SKU on first
            // sight, so only the first element of the import carrying it passes and every later
            // one fails.
            logger.logMessage(ImpexLogger.LOG_ERROR,
                                     "xcs.impex.ElementValidatorProduct_E_SKU_NU",
                                     new Object[]{sku, getImportElementRecorder()});
            return false;
        }
        // otherwise, check if we have explicitly set the product ID
        // and a reference SKU
        else if (product.productBySKU != null && product.beanFoundByRefSKU())
        {
                // check if the product found is explicitly updated via ref SKU
                if (!product.productBySKU.getSKU().equals(refSKU))
                {
                    // The product found through the element's SKU must carry the reference SKU. If
                    // it does not, the element fails as a non-unique SKU.
                    logger.logMessage(ImpexLogger.LOG_ERROR,
                                             "xcs.impex.ElementValidatorProduct_E_SKU_NU",
                                             new Object[]{sku, getImportElementRecorder()});
                    return false;
                }
        }
        return true;
    }

    /**
     * This method performs a default assignment of the online and available flags for mode ADD
     *
     * @param product the product to check
     */
    protected void setDefaults(ElementProduct product)
    {
        // this are the default usually set by the store
        // depending on the store model information, basic desicions have to be made about these
        if (product.getOnline() == null)
        {
            // initial default is: online = yes
            product.setOnline(true);
        }
        // In update mode an unset availability stays unset; in all other modes it defaults to
        // true.
        if (product.getAvailable() == null && product.getImportMode() != ImportMode.UPDATE)
        {
            // initial default for b2c is: available = yes
            product.setAvailable(true);
        }
    }
    /**
     * Since type code has default value tc-Product, not setting the value in product is a valid case.
     * Otherwise the value in the product will be preserved. If the product is a new one - the default value
     * will be set. Else - current value of the type code in the product is preserved.
     * In fact we do not need to set the value, but this can be useful for logging.
     *
     * @param product
     */
    protected void setProductTypeCode(ElementProduct product)
    {
        // A type code still at -666 here gets the value 2. In update mode the persisted type code
        // was already taken over, so this applies only when neither the file nor the product gave
        // one.
        if (product.getTypeCode() == ElementProduct.TYPECODE_NONE)
        {
            // we explicitly assign this value here to be able to check the type code also on other valued than just 1
            product.setTypeCode(ProductConstants.ITEM);
        }
    }

    /**
     * This method provides a default assignment of the ProductType to be imported. It comes to play whether in import mode
     * INITIAL or in DEVELOPER mode the ProductType has been left null or denotes an illegal value. An explicit assignment
     * of a ProductType for all products should ensure that the ProductType has been explicitly enteree and should att least
     * occasionally lead to an intended assignment of the right ProductType.
     *
     * @param product the product to check
     * @throws SystemException if domains cannot be accessed
     */
    protected ProductType setProductTypeID(ElementProduct product) throws SystemException
    {
        // A missing or unresolvable type falls back to the default product type, and this is
        // logged as info.
        ProductType productType = determineProductType(product);
        // initial default for product type: default product type
        // log an info statement if the intended product type has been overwritten by
        // some default value
        if (productType == null)
        {
            logger.logMessage(ImpexLogger.LOG_DEBUG,
                                     "xcs.impex.ElementValidatorProduct_I_USE_DEFAULT_PRODUCT_TYPE",
                                     new Object[]{product.getSKU()});

            productType = getImportProductTypeMgr().getDefaultProductType();
        }
        // if successful, set the product type id
        product.setProductTypeID(productType.getUUID());

        return productType;
    }

    /**
     * Determines the ProductType for the update mode. If the element does not denote a valid ProductType,
     * the ProductType of the persistent product is kept, or the default ProductType is used.
     *
     * @param product the product to check
     * @param productBean the product representation in the persistence
     * @throws SystemException if domains cannot be accessed
     */
    private ProductType setProductTypeIDForUpdate(ElementProduct product, Product productBean) throws SystemException
    {
        ProductType productType = determineProductType(product);

        if (productType == null)
        {
            // Update mode keeps the persisted product's type when the file names none that
            // resolves. That ID is resolved again through the element, so productType can still be
            // null if it is unknown.
            if (productBean != null && !productBean.getProductTypeIDNull())
            {
                product.setProductTypeID(productBean.getProductTypeID());
                productType = determineProductType(product);
            }
            else
            {
                // initial default for product type: default product type
                // note that here we silently check the default product type
                productType = getImportProductTypeMgr().getDefaultProductType();
                product.setProductTypeID(productType.getUUID());
            }
        }
        else
        {
            // if successful, set the product type id
            product.setProductTypeID(productType.getUUID());
        }

        return productType;
    }

    /**
     * Determines the ProductType source bean from the data in the Element
     * and returns it.
     *
     * @param product the product element whose ProductType is to determine
     */
    private ProductType determineProductType(ElementProduct product) throws SystemException
    {
        ProductType productType = null;

        String productTypeID = product.getProductTypeID();
        if (productTypeID != null)
        {
            // The type ID wins over the type name. An unknown ID logs a warning and falls through
            // to the name lookup.
            productType = getImportProductTypeMgr().getProductType(productTypeID);
            if (productType != null)
            {
                return productType;
            }

            logger.logMessage(ImpexLogger.LOG_WARN,
                "xcs.impex.ElementValidatorProduct_W_ILLEGAL_PRODUCT_TYPE_ID",
                new Object[]{productTypeID});
        }

        String typeName = product.getProductTypeName();
        String productTypeDomainName = product.getProductTypeDomainName();

        // retrieve the new product type id
        if (typeName != null)
        {
            if (productTypeDomainName != null)
            {
                // try to find out the domain by the wanted name of the product type domain,
                // if no such domain is there, no product type can be determined
                Domain typeDomain = domainMgr.getDomainByName(productTypeDomainName);
                if (typeDomain ==  null)
                {
                    logger.logMessage(ImpexLogger.LOG_WARN,
                        "xcs.impex.ElementValidatorProduct_W_ILLEGAL_PRODUCT_TYPE_DOMAIN",
                        new Object[]{productTypeDomainName, typeName});
                    // An unknown type domain yields no type, and the caller then applies its
                    // fallback.
                    return null;
                }
                productType = getImportProductTypeMgr().getProductTypeByName(typeName, typeDomain);
            }
            else
            {
                // use the current domain if the domain has not been specified
                productTypeDomainName = controller.getCurrentDomain().getDomainName();

                // Without a domain the type is searched by name only. The current domain name is
                // set above just for the warning below.
                productType = getImportProductTypeMgr().getProductTypeByName(typeName);
            }

            if (productType == null)
            {
                logger.logMessage(ImpexLogger.LOG_WARN,
                    "xcs.impex.ProductTypeNotFoundForDomain",
                    new Object[]{typeName, productTypeDomainName});
            }
        }

        return productType;
    }

    /**
     * Validates the listprices. The first lurking failure in the list prices is the fact that the price itself may
     * not be represented correctly as numeric value. The second possible error is that there is no currency to be used
     * with the that list price or the currency given does not exists in the collation.<br>
     * Those list prices that fail the test are removed from the price list in the product.
     *
     * @param product the product to check
     */
    protected void validateListPrices(ElementProduct product)
    {
        List prices = product.getListPrices();
        ElementProductListPrice price;
        int numPrices = prices.size();

        /* iterate over all the list prices */
        for (int i = 0; i < numPrices; i++)
        {
            // Removing at index i shifts the later prices left, so each removal steps i and
            // numPrices back by one. Example: with prices [a, b, c] and b invalid at i = 1, b is
            // removed and i drops to 0, then rises to 1 again, which now holds c. numPrices drops
            // from 3 to 2, so the loop still ends after c.
            price = (ElementProductListPrice) prices.get(i);
            /* check that the price string is a correct representation of a numeric value */
            try
            {
                Double.parseDouble(price.getPrice());
            }
            catch (NumberFormatException e)
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.IllegalListPrice", new Object[] { price.getPrice() });
                // remove the price from the product list price collection
                prices.remove(i);
                // adjust loop parameters
                i--;
                numPrices--;
                continue;
            }
            /* check that the price has a correct currency information */
            if (!currencies.contains(price.getCurrency()))
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_LISTPRICECURRENCY_ILL", new Object[] { price.getCurrency() });
                prices.remove(i);
                i--;
                numPrices--;
            }
        }
    }

    /**
     * Validates the costprices. The first lurking failure in the cost prices is the fact that the price itself may
     * not be represented correctly as numeric value. The second possible error is that there is no currency to be used
     * with the that cost price or the currency given does not exists in the collation.<br>
     * Those cost prices that fail the test are removed from the price list in the product.
     *
     * @param product the product to check
     */
    protected void validateCostPrices(ElementProduct product)
    {
        List prices = product.getCostPrices();
        ElementProductCostPrice price;
        int numPrices = prices.size();

        /* iterate over all the cost prices */
        for (int i = 0; i < numPrices; i++)
        {
            // This uses the same remove-and-step-back scheme as the list prices: after a removal,
            // the next cost price sits at the same index and is not skipped.
            price = (ElementProductCostPrice) prices.get(i);
            /* check that the price string is a correct representation of a numeric value */
            try
            {
                Double.parseDouble(price.getPrice());
            }
            catch (NumberFormatException e)
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.IllegalCostPrice", new Object[] { price.getPrice() });
                // remove the price from the product cost price colleciton
                prices.remove(i);
                // adjust loop parameters
                i--;
                numPrices--;
                continue;
            }
            /* check that teh price has a correct currency information */
            if (!currencies.contains(price.getCurrency()))
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_COSTPRICECURRENCY_ILL", new Object[] { price.getCurrency() });
                prices.remove(i);
                i--;
                numPrices--;
            }
        }
    }

    /**
     * Validates the role assignments attached to the product. Checks whether there exists that specified
     * user group. It first checks if the user group domain name given within the role assignment exists. In the
     * case there no domain exists with the given name a warning will be logged and the role assignment will not
     * be added. This addition will also be skipped in case the user group does not exist within the corresponding
     * domain already.
     *
     * @param anElementProduct the product to check
     */
    protected void validateRoleAssignments(ElementProduct anElementProduct) throws SystemException
    {
        // if there is no user group, there is nothing to check
        if (!anElementProduct.hasRoleAssignments())
        {
            return;
        }
        List roles = anElementProduct.getRoleAssignments();
        int numRoles = roles.size();
        ElementProductRoleAssignment role;
        UserGroup aUserGroup;
        Domain ugDomain = null;

        // iterate over all role assignments
        for (int i = 0; i < numRoles; i++)
        {
            // Removals below follow the same scheme: index and count go back by one, so the next
            // assignment, now at index i, is still visited.
            role = (ElementProductRoleAssignment) roles.get(i);
            String ugDomainName = null;
            // try to read the user domain name
            ugDomainName = role.getUserGroupDomainName();

            // Without a domain name the current domain is used, and its name and ID are written
            // back into the assignment for later steps.
            if (ugDomainName == null)
            {
                // use the current domain if the domain has not been specified
                ugDomain = currentDomain;
                // set the domain name in the role in order to propagate the current domain data to
                // the productrole assignment objects
                role.setUserGroupDomainName(ugDomain.getDomainName());
                role.setUserGroupDomainID(ugDomain.getUUID());
            }
            else
            {
                // try to find out the domain by the wanted name of the user group
                // if no such domain is there, skip the role assignment
                ugDomain = domainMgr.getDomainByName(ugDomainName);
                // An unknown user group domain removes the assignment.
                if (ugDomain == null)
                {
                    logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.NoDomainForProductRoleAssignment",
                                             new Object[]{role.getUserGroupDomainName()});
                    // remove the role assignment and adjust loop parameters
                    roles.remove(i);
                    i--;
                    numRoles--;
                    continue;
                }
                role.setUserGroupDomainID(ugDomain.getUUID());
            }

            aUserGroup = userGroupMgr.getUserGroup(role.getUserGroupID(), ugDomain);

            if (aUserGroup == null)
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.NoUserGroupForProductRoleAssignment",
                                         new Object[]{role.getUserGroupID(), role.getUserGroupDomainName()});
                // remove the role assignment and adjust loop parameters
                roles.remove(i);
                i--;
                numRoles--;
                continue;
            }
            else
            {
                // The access check only warns: the assignment stays, and continue skips the role
                // lookup below for it.
                if (!importPermissionMgr.userHasAccess(aUserGroup))
                {
                    // the role assignment is kept, only a warning is logged
                    logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.UserGroupAccessDenied",
                                             new Object[]{role.getUserGroupID(), ugDomain.getDomainName()});
                    continue;
                }
            }

            // check for the existance of the role
            Role aRole = roleMgr.getRole(role.getRoleID());
            // check using the role ID: could be a id that is misspelled, in this case catch warning and skip/remove this role assignment
            if (aRole == null)
            {
                // An unknown role ID removes the assignment.
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.NoRoleForProductRoleAssignment", new Object[] { role.getRoleID() });
                roles.remove(i);
                i--;
                numRoles--;
                continue;
            }
        }
    }

    /**
     * Sets the minimum order, step and price quantities to '1.0' if they are missing.
     *
     * @param product the product to check
     */
    protected void validateQuantities(ElementProduct product)
    {
        // Only missing values are set; present values are neither parsed nor checked here.
        String minOrderQty = product.getMinOrderQuantity();
        String stepQty = product.getStepQuantity();
        String priceQty = product.getPriceQuantity();

        if (minOrderQty == null)
        {
            product.setMinOrderQuantity(DOUBLE_ONE);
        }
        if (stepQty == null)
        {
            product.setStepQuantity(DOUBLE_ONE);
        }
        if (priceQty == null)
        {
            product.setPriceQuantity(DOUBLE_ONE);
        }
    }

    /**
     * Checks that the minimum order quantity does not exceed the maximum order quantity.
     *
     * @param product the product to check
     * @return <code>true</code> if there is no maximum or the relation is valid
     */
    protected boolean hasValidMaxMinOrderQuantityRelation(ElementProduct product)
    {
        // A minimum order quantity is expected, as validateQuantities sets it. Example: min 5 with
        // max 3 fails; min 1.0 with max 10 passes.
        String maxOrderQty = product.getMaxOrderQuantity();
        if (maxOrderQty == null)
        {
            return true;
        }

        try
        {
            return Double.parseDouble(product.getMinOrderQuantity()) <= Double.parseDouble(maxOrderQty);
        }
        catch (NumberFormatException nfe)
        {
            // A non-numeric value makes the relation invalid.
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.IllegalNumericValueForMaxOrderQuantity", new Object[] { maxOrderQty });
            return false;
        }
    }

    /**
     * Determines the default category of the product from its category links.
     *
     * @param product the product element to act on
     */
    protected void setDefaultCategory(ElementProduct product)
    {
        ElementProductCategoryLinks links = product.getElementCategoryLinks();
        int linksImportMode = links.getImportMode();

        // delete and replace mode drop the current default category
        if (linksImportMode == ImportMode.DELETE || linksImportMode == ImportMode.REPLACE)
        {
            product.setDefaultCategoryID(null);
        }

        // Only link modes 16, 4, 32 and 2 choose a new default, and the first link that qualifies
        // as default ends the scan.
        if (linksImportMode == ImportMode.REPLACE || linksImportMode == ImportMode.INITIAL || linksImportMode == ImportMode.UPDATE || linksImportMode == ImportMode.IGNORE)
        {
            for (ElementProductCategoryLink link : links.getCategoryLinks())
            {
                int linkImportMode = link.getImportMode();

                // a removed link can no longer be the default category
                if ((linkImportMode == ImportMode.DELETE || linkImportMode == ImportMode.REPLACE) && product.getDefaultCategoryID() != null
                        && product.getDefaultCategoryID().equals(link.getLinkID()))
                {
                    product.setDefaultCategoryID(null);
                }

                if ((linkImportMode == ImportMode.REPLACE || linksImportMode == ImportMode.INITIAL || linksImportMode == ImportMode.UPDATE || linksImportMode == ImportMode.IGNORE)
                        && linkImportMode != ImportMode.DELETE && linkImportMode != ImportMode.OMIT && link.isDefault())
                {
                    product.setDefaultCategoryID(link.getLinkID());
                    break;
                }
            }

            // fall back to the first link that is neither deleted nor omitted
            if (product.getDefaultCategoryID() == null)
            {
                for (ElementProductCategoryLink link : links.getCategoryLinks())
                {
                    if (link.getImportMode() != ImportMode.DELETE && link.getImportMode() != ImportMode.OMIT)
                    {
                        product.setDefaultCategoryID(link.getLinkID());
                        break;
                    }
                }
            }
        }
    }

    protected ImportProductMgr getImportProductMgr()
    {
        return importProductManager;
    }

    protected ProductMgr getProductMgr()
    {
        return productMgr;
    }

    protected ImportPermissionMgr getImportPermissionMgr()
    {
        return importPermissionMgr;
    }

    protected ImportProductTypeMgr getImportProductTypeMgr()
    {
        return importProductTypeMgr;
    }

    protected Domain getCurrentDomain()
    {
        return currentDomain;
    }

    /**
     * Releases all the members and finishes the utility validators and extensions.
     *
     * @return <code>true</code> if all parts finished successfully
     */
    public boolean finish()
    {
        boolean allFinishedOK = true;

        domainMgr = null;
        productMgr = null;
        userGroupMgr = null;
        roleMgr = null;
        pcaFactory = null;
        currencies = null;
        currentDomain = null;
        productSKUs = null;
        categoryAndDomainToNewPositionsMap = null;
        importPermissionMgr = null;
        importProductManager = null;
        importProductTypeMgr = null;

        // finish() is called before the && so that each link validator is finished even when an
        // earlier step already failed. With the operands swapped, short-circuiting would skip the
        // call.
        allFinishedOK = elementValidatorProdCatLinks.finish() && allFinishedOK;
        elementValidatorProdCatLinks = null;

        allFinishedOK = elementValidatorTypedProdCatLinks.finish() && allFinishedOK;
        elementValidatorTypedProdCatLinks = null;

        allFinishedOK = finishExtensions() && allFinishedOK;

        return allFinishedOK;
    }

    /**
     * Calls the finish-method of all the prepared extensions
     * @return true if all extensions finished, otherwise false
     */
    private boolean finishExtensions()
    {
        // This stops at the first extension whose finish fails; later extensions are not called.
        for (ElementValidatorProductExtension validatorExtension : validatorProductExtensions)
        {
            if (!validatorExtension.finish())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Resolves the type code definition of a typed product category link and stores its type code at the link.
     *
     * @param link the typed category link
     * @param product the product element the link belongs to
     * @return the type code definition, or null if missing or unknown
     */
    protected TypeCodeDefinition resolveTypedProductCategoryAssignmentTypeCode(ElementTypedProductCategoryLink link,
                                                                            ElementProduct product)
    {
        String typeName = link.getTypeCode();
        TypeCodeDefinition typeCodeDefinition = null;

        // A missing type code name is logged as an error, and null is returned.
        if (typeName == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                "xcs.impex.ElementValidatorProduct_E_CATEGORY_LINKTYPE_MISSING",
                new Object[]{product.getSKU(), getImportElementRecorder()});
        }
        else
        {
            typeCodeDefinition = TypeCodeDefinitionLRUCache.getInstance()
                    .getTypeCodeDefinition(typeName, "TypedProductCategoryAssignment");
            if (typeCodeDefinition == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR,
                    "xcs.impex.ElementValidatorProduct_E_CATEGORY_LINKTYPE_ILL",
                    new Object[]{typeName, product.getSKU(), getImportElementRecorder()});
                // An unknown name is cleared from the link, so it carries no unresolved type code.
                link.setTypeCode(null);
            }
        }

        if (typeCodeDefinition != null)
        {
            // The integer type code is stored only when the name resolved.
            link.setTypeCodeInteger(typeCodeDefinition.getTypeCode());
        }

        return typeCodeDefinition;
    }
}
