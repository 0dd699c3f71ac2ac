package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.impex.product.extension.ElementValidatorProductRelationExtension;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPO;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationAssignment;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationAssignmentPOKey;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationValuePOAttributeValuePOFactory;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;
import com.cyrinor.platform.extension.capi.ExtensionPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Validates the product relations of the product import: bundled products, product links and the
 * variation model of a product master. The products the relations point to are resolved, the
 * relations get their UUIDs and type codes, and in update mode the relations that are imported
 * again are marked to replace their stored counterparts.
 */
public class ElementValidatorProductRelation extends ElementValidator
{
    /** The extension ID 'ProductRelationImportValidatorExtension' for the extension
     * point 'ElementValidatorProductRelationExtension' */
    private static final String EXTENSION_ID = "ProductRelationImportValidatorExtension";

    /** The factory name of the attribute values of product variation values */
    private static final String VARIATION_VALUE_AV_FACTORY =
        "com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationValuePOAttributeValuePO";

    /** The product manager */
    protected ProductMgr productMgr;

    /** The domain manager */
    protected DomainMgr domainMgr;

    /** The domain the import runs in */
    protected Domain currentDomain;

    /** Helper for resolving products and categories during the import */
    protected ImportProductMgr importProductMgr;

    /** Used to look up the stored assignments of variation values to variations */
    protected ProductVariationAssignmentPOFactory variationAssignmentHome;

    /** Used to read the attribute values of stored product variation values */
    protected ProductVariationValuePOAttributeValuePOFactory variationValueAttributeValueHome;

    /** Specifies whether relations of products that do not exist are ignored in update mode */
    protected boolean ignoreNewOnUpdate;

    /** All the registered validator extensions for product relations */
    private List<ElementValidatorProductRelationExtension> validatorExtensions;

    /**
     * Prepares the managers and factories the validation needs.
     *
     * @param aController the controller of the import
     * @return <code>true</code> on success, <code>false</code> otherwise
     */
    @Override
    public boolean prepare(Controller aController)
    {
        if (!super.prepare(aController))
        {
            return false;
        }
        try
        {
            NamingMgr namingMgr = NamingMgr.getInstance();
            productMgr = (ProductMgr)namingMgr.lookupManager("ProductMgr");
            domainMgr = (DomainMgr)namingMgr.lookupManager("DomainMgr");
            currentDomain = domainMgr.getDomainByName(controller.getDomainName());
            importProductMgr = new ImportProductMgr(currentDomain);
            variationAssignmentHome = (ProductVariationAssignmentPOFactory)namingMgr.lookupFactory(
                "com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationAssignmentPO");
            variationValueAttributeValueHome = (ProductVariationValuePOAttributeValuePOFactory)namingMgr.lookupFactory(
                VARIATION_VALUE_AV_FACTORY);
        }
        catch (SystemException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_PREPARE", new Object[] { e.getMessage() });
            return false;
        }

        ignoreNewOnUpdate = controller.getPreferences().getPreferenceAsBoolean("UpdateIgnoreNew", Boolean.FALSE);

        return prepareExtensions(aController);
    }

    /**
     * Prepares the extensions of the product relation import.
     *
     * @param aController the controller of the import
     * @return <code>true</code> if all extensions are prepared
     */
    @ExtensionPoint(type = ElementValidatorProductRelationExtension.class, id = EXTENSION_ID)
    private boolean prepareExtensions(Controller aController)
    {
        ApplicationTypeImpl app = (ApplicationTypeImpl)AppContextUtil.getCurrentAppContext().getApp();
        validatorExtensions = app.getJavaExtensions(ElementValidatorProductRelationExtension.class, EXTENSION_ID);
        if (validatorExtensions == null)
        {
            validatorExtensions = Collections.emptyList();
        }
        for (ElementValidatorProductRelationExtension extension : validatorExtensions)
        {
            if (!extension.prepareExtension(aController))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * @return <code>true</code> if relations of products that do not exist are skipped in update
     *         mode
     */
    protected boolean isIgnoreNewOnUpdate()
    {
        return ignoreNewOnUpdate;
    }

    /**
     * Validates a product relation element for its import mode.
     *
     * @param anElement the product relation element
     * @return <code>true</code> if the element is valid
     */
    @Override
    public boolean isValid(Element anElement)
    {
        ElementProductRelation relation = (ElementProductRelation)anElement;
        int importMode = relation.getImportMode();
        try
        {
            getImportElementRecorder().recordElement(relation);
            switch(importMode)
            {
                // omitted and deleted products keep their relations untouched
                case ImportMode.OMIT:
                case ImportMode.DELETE:
                    return true;
                case ImportMode.IGNORE:
                case ImportMode.INITIAL:
                case ImportMode.REPLACE:
                case ImportMode.UPDATE:
                    return isValidRelation(relation, importMode);
                default:
                    logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_IMPORTMODE",
                        new Object[] { String.valueOf(importMode) });
                    break;
            }
        }
        catch (Exception e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_VALIDATE",
                new Object[] { e.getMessage(), logger.getStackTrace(e) });
        }
        finally
        {
            getImportElementRecorder().removeCurrentRecordedElement();
        }
        return false;
    }

    /**
     * Validates the relations of a product for the import modes that write relations.
     *
     * @param relation the product relation element
     * @param importMode the import mode
     * @return <code>true</code> if the element is valid
     * @throws SystemException if a lookup fails
     */
    protected boolean isValidRelation(ElementProductRelation relation, int importMode) throws SystemException
    {
        ProductRelationSourcePoint source = relation.getSourcePoint();
        if (!resolveSourcePoint(source))
        {
            if (importMode == ImportMode.UPDATE && ignoreNewOnUpdate)
            {
                // relations of products that are not imported are skipped
                relation.setBulkFlag(false);
                return true;
            }
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_SOURCE_NOT_FOUND",
                new Object[] { source.getSku() != null ? source.getSku() : source.getRefSku(), currentDomain.getDomainName() });
            return false;
        }

        boolean update = importMode == ImportMode.UPDATE;
        validateBundledProducts(relation, update);
        validateProductLinks(relation, update);

        boolean valid = update ? validateVariationModelForUpdate(relation) : validateVariationModel(relation);
        if (!valid)
        {
            return false;
        }
        return validateExtensions(relation);
    }

    /**
     * Resolves the product a relation element belongs to, by its UUID or by its SKU in the
     * domain of the import.
     *
     * @param source the source point
     * @return <code>true</code> if the product was found
     */
    protected boolean resolveSourcePoint(ProductRelationSourcePoint source)
    {
        Product product = null;
        if (source.getID() != null)
        {
            product = importProductMgr.getProductByUUID(source.getID(), currentDomain);
        }
        if (product == null)
        {
            String sku = source.getSku() != null ? source.getSku() : source.getRefSku();
            if (sku != null)
            {
                product = importProductMgr.getProductBySKU(sku, currentDomain);
            }
        }
        if (product == null)
        {
            return false;
        }
        source.setRelatedProduct(product);
        source.setID(product.getUUID());
        if (source.getSku() == null)
        {
            source.setSku(product.getSKU());
        }
        return true;
    }

    /**
     * Resolves the product an end point refers to: by its UUID, or by its SKU in the named
     * domain (the domain of the import if no domain is named).
     *
     * @param endPoint the end point
     * @return <code>true</code> if the product was found
     */
    protected boolean resolveEndPoint(ProductRelationEndPoint endPoint)
    {
        Domain domain = currentDomain;
        if (endPoint.getRefDomainName() != null)
        {
            domain = getDomainByName(endPoint.getRefDomainName());
            if (domain == null)
            {
                return false;
            }
        }
        Product product = null;
        if (endPoint.getID() != null)
        {
            product = importProductMgr.getProductByUUID(endPoint.getID(), domain);
        }
        if (product == null && endPoint.getRefSku() != null)
        {
            product = importProductMgr.getProductBySKU(endPoint.getRefSku(), domain);
        }
        if (product == null)
        {
            return false;
        }
        endPoint.setRelatedProduct(product);
        endPoint.setID(product.getUUID());
        return true;
    }

    /**
     * Resolves the bundled products. Entries whose product cannot be found are logged and left
     * out.
     *
     * @param relation the product relation element
     * @param update <code>true</code> in update mode: the imported entries replace stored ones
     */
    protected void validateBundledProducts(ElementProductRelation relation, boolean update)
    {
        Product bundle = relation.getSourcePoint().getRelatedProduct();
        for (Iterator<ElementBundledProduct> it = relation.getBundledProducts().iterator(); it.hasNext();)
        {
            ElementBundledProduct bundled = it.next();
            ProductRelationEndPoint endPoint = bundled.getBundledProduct();
            if (endPoint == null || !resolveEndPoint(endPoint))
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProductRelation_W_BUNDLED_NOT_FOUND",
                    new Object[] { endPoint != null ? endPoint.getRefSku() : null, bundle.getSKU() });
                it.remove();
                continue;
            }
            if (endPoint.getID().equals(bundle.getUUID()))
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProductRelation_W_BUNDLE_SELF",
                    new Object[] { bundle.getSKU() });
                it.remove();
                continue;
            }
            if (bundled.getQuantity() == null)
            {
                bundled.setQuantity("1");
            }
            else
            {
                try
                {
                    Double.parseDouble(bundled.getQuantity());
                }
                catch (NumberFormatException e)
                {
                    logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProductRelation_W_BUNDLE_QUANTITY",
                        new Object[] { bundled.getQuantity(), endPoint.getRefSku() });
                    bundled.setQuantity("1");
                }
            }
            if (bundled.getPosition() != null && bundled.getPositionDouble() == null)
            {
                bundled.setPosition(null);
            }
            bundled.setRemoveFromDatabase(update);
        }
    }

    /**
     * Resolves the product links: the linked product, the domain, the link type and the catalog
     * category the link is made in. Links that cannot be resolved are logged and left out.
     *
     * @param relation the product relation element
     * @param update <code>true</code> in update mode: the imported links replace stored ones
     * @throws SystemException if a lookup fails
     */
    protected void validateProductLinks(ElementProductRelation relation, boolean update) throws SystemException
    {
        Product source = relation.getSourcePoint().getRelatedProduct();
        for (Iterator<ElementProductLink> it = relation.getProductLinks().iterator(); it.hasNext();)
        {
            ElementProductLink link = it.next();
            ProductRelationEndPoint target = link.getTargetPoint();
            if (target == null || !resolveEndPoint(target))
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProductRelation_W_LINK_TARGET_NOT_FOUND",
                    new Object[] { target != null ? target.getRefSku() : null, source.getSKU() });
                it.remove();
                continue;
            }

            Domain linkDomain = link.getDomainName() != null ? getDomainByName(link.getDomainName()) : currentDomain;
            if (linkDomain == null)
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProductRelation_W_LINK_DOMAIN",
                    new Object[] { link.getDomainName(), source.getSKU() });
                it.remove();
                continue;
            }
            link.setDomainID(linkDomain.getUUID());
            link.setDomainName(linkDomain.getDomainName());

            TypeCodeDefinition typeCode = resolveLinkType(link);
            if (typeCode == null)
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProductRelation_W_LINK_TYPE",
                    new Object[] { link.getLinkTypeCodeName() != null ? link.getLinkTypeCodeName() : link.getLinkType(), source.getSKU() });
                it.remove();
                continue;
            }
            link.setLinkTypeCode(typeCode.getTypeCode());
            link.setLinkTypeCodeName(typeCode.getName());

            if (!resolveLinkCategory(link))
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProductRelation_W_LINK_CATEGORY",
                    new Object[] { link.getCategoryName() != null ? link.getCategoryName() : link.getCategoryID(), source.getSKU() });
                link.setCategoryID(null);
            }

            if (link.getPosition() != null)
            {
                try
                {
                    Double.parseDouble(link.getPosition());
                }
                catch (NumberFormatException e)
                {
                    logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProductRelation_W_LINK_POSITION",
                        new Object[] { link.getPosition(), source.getSKU() });
                    link.setPosition(null);
                }
            }

            ProductLinkPO existing = link.getProductLinkPO();
            complementPersistentObjectAttributes(link, existing);
            link.setRemoveFromDatabase(update);
        }
    }

    /**
     * Determines the type of a product link from its type code name, else from its type text.
     *
     * @param link the product link
     * @return the type code definition, <code>null</code> if the type is unknown
     */
    protected TypeCodeDefinition resolveLinkType(ElementProductLink link)
    {
        String typeName = link.getLinkTypeCodeName() != null ? link.getLinkTypeCodeName() : link.getLinkType();
        if (typeName == null)
        {
            return null;
        }
        TypeCodeDefinition definition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(typeName.trim(),
            ProductLink.TypeCodeDefinitionGroup);
        if (definition == null)
        {
            try
            {
                definition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(
                    Integer.valueOf(typeName.trim()), ProductLink.TypeCodeDefinitionGroup);
            }
            catch (NumberFormatException e)
            {
                // not a number either: unknown type
            }
        }
        return definition;
    }

    /**
     * Resolves the catalog category a product link is made in, by its UUID or by its name in the
     * named catalog domain.
     *
     * @param link the product link
     * @return <code>false</code> if a category is named but cannot be found
     */
    protected boolean resolveLinkCategory(ElementProductLink link)
    {
        if (link.getCategoryName() != null)
        {
            Domain categoryDomain = link.getCategoryDomainName() != null ? getDomainByName(link.getCategoryDomainName())
                : currentDomain;
            CatalogCategory category = categoryDomain != null ? importProductMgr.getCategoryByName(link.getCategoryName(), categoryDomain) : null;
            if (category == null)
            {
                return false;
            }
            link.setCategoryID(category.getUUID());
        }
        else if (link.getCategoryID() != null)
        {
            return importProductMgr.getCategoryByUUID(link.getCategoryID()) != null;
        }
        return true;
    }

    /**
     * Validates the variation model of a relation in initial, replace and ignore mode.
     *
     * @param relation the product relation element
     * @return <code>true</code> if the model is valid or there is none
     * @throws SystemException if a lookup fails
     */
    protected boolean validateVariationModel(ElementProductRelation relation) throws SystemException
    {
        ProductVariationModel variationModel = relation.getVariationModel();
        if (variationModel == null)
        {
            return true;
        }
        return buildVariationModel(relation.getSourcePoint(), variationModel);
    }

    /**
     * Validates the variation model of a relation in update mode. The imported model replaces
     * the stored one of the master.
     *
     * @param relation the product relation element
     * @return <code>true</code> if the model is valid or there is none
     * @throws SystemException if a lookup fails
     */
    protected boolean validateVariationModelForUpdate(ElementProductRelation relation) throws SystemException
    {
        ProductVariationModel variationModel = relation.getVariationModel();
        if (variationModel == null)
        {
            return true;
        }
        variationModel.setRemoveFromDatabase(true);
        return buildVariationModel(relation.getSourcePoint(), variationModel);
    }

    /**
     * Resolves the variations, the variable variation attributes, the variation values and their
     * assignments of a product master.
     *
     * @param master the source point of the master
     * @param variationModel the variation model
     * @return <code>true</code> if the model is valid
     * @throws SystemException if a lookup fails
     */
    private boolean buildVariationModel(ProductRelationSourcePoint master, ProductVariationModel variationModel)
        throws SystemException
    {
        variationModel.setMasterProduct(master.getRelatedProduct());
        if (!resolveProductVariations(variationModel, master))
        {
            return false;
        }
        checkVariationSharing(variationModel);
        complementProductVariations(variationModel);
        if (!checkUniquenessProductVariations(variationModel, false))
        {
            return false;
        }
        setDefaultVariation(variationModel);

        List<ElementVariableVariationAttribute> attributes = variationModel.getVariableVariationAttributes();
        if (!attributes.isEmpty())
        {
            if (!resolveVariableVariationAttributes(attributes, variationModel.getProductVariations(), master))
            {
                return false;
            }
            complementVariationAttributes(variationModel);
            createVariationValuesAndAssignments(variationModel);
        }
        return true;
    }

    /**
     * Resolves the variation products of a variation model by their SKUs. A variation product
     * that cannot be found, or is not allowed as a variation, makes the model invalid.
     *
     * @param variationModel the variation model
     * @param master the source point of the master
     * @return <code>true</code> if all variation products were resolved
     * @throws SystemException if a lookup fails
     */
    protected boolean resolveProductVariations(ProductVariationModel variationModel, ProductRelationSourcePoint master)
        throws SystemException
    {
        for (ElementProductVariation pv : variationModel.getProductVariations())
        {
            Domain domain = pv.getDomainName() != null ? getDomainByName(pv.getDomainName()) : currentDomain;
            Product variationProduct = domain != null && pv.getVariationProductSku() != null
                ? importProductMgr.getProductBySKU(pv.getVariationProductSku(), domain) : null;
            if (variationProduct == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_VARIATION_NOT_FOUND",
                    new Object[] { pv.getVariationProductSku(), master.getSku() });
                return false;
            }
            if (variationProduct.getUUID().equals(master.getID()))
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_VARIATION_SELF",
                    new Object[] { master.getSku() });
                return false;
            }
            if (!isValidVariationProductType(variationProduct))
            {
                return false;
            }
            pv.setVariationProduct(variationProduct);
            pv.setMasterID(master.getID());
            // the variation lives in the domain of its master
            pv.setDomainID(master.getRelatedProduct().getDomainID());
        }
        return true;
    }

    /**
     * Tells whether a product may be a variation of a master. A product master cannot be the
     * variation of another master.
     *
     * @param variationProduct the variation product
     * @return <code>true</code> if the product may be a variation
     * @throws SystemException if a lookup fails
     */
    protected boolean isValidVariationProductType(Product variationProduct) throws SystemException
    {
        if (variationProduct.isProductMaster())
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_VARIATION_IS_MASTER",
                new Object[] { variationProduct.getSKU() });
            return false;
        }
        return true;
    }

    /**
     * Removes the variations whose product is already the variation of another master: a product
     * is the variation of one master only.
     *
     * @param variationModel the variation model
     * @throws SystemException if a lookup fails
     */
    protected void checkVariationSharing(ProductVariationModel variationModel) throws SystemException
    {
        Product master = variationModel.getMasterProduct();
        for (Iterator<ElementProductVariation> it = variationModel.getProductVariations().iterator(); it.hasNext();)
        {
            ElementProductVariation pv = it.next();
            ProductVariation existing = pv.getVariationProduct().getProductVariation();
            if (existing != null && existing.getProductMasterID() != null && !existing.getProductMasterID().equals(master.getUUID()))
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProductRelation_W_VARIATION_SHARED",
                    new Object[] { pv.getVariationProductSku(), master.getSKU() });
                it.remove();
            }
        }
    }

    /**
     * Gives the variations their UUIDs: a variation that is already stored for the master keeps
     * its UUID, a new one gets a new UUID.
     *
     * @param variationModel the variation model
     * @throws SystemException if a lookup fails
     */
    protected void complementProductVariations(ProductVariationModel variationModel) throws SystemException
    {
        Product master = variationModel.getMasterProduct();
        for (ElementProductVariation pv : variationModel.getProductVariations())
        {
            complementPersistentObjectAttributes(pv, findStoredVariation(master, pv.getVariationProductID()));
        }
    }

    /**
     * @param master the master
     * @param variationProductID the UUID of a variation product
     * @return the stored variation of the master for that product, <code>null</code> if there
     *         is none
     */
    private ProductVariation findStoredVariation(Product master, String variationProductID)
    {
        Iterator<ProductVariation> variations = master.createProductVariationsIterator();
        try
        {
            while (variations.hasNext())
            {
                ProductVariation variation = variations.next();
                if (variationProductID.equals(variation.getProductID()))
                {
                    return variation;
                }
            }
        }
        finally
        {
            ORMHelper.closeIterator(variations);
        }
        return null;
    }

    /**
     * Checks that each variation product appears once in the model and that there is at least
     * one variation.
     *
     * @param variationModel the variation model
     * @param removeDuplicates <code>true</code> to leave out repeated variation products with a
     *            warning, <code>false</code> to reject the model
     * @return <code>true</code> if the model is valid; an invalid model is cleared
     */
    protected boolean checkUniquenessProductVariations(ProductVariationModel variationModel, boolean removeDuplicates)
    {
        Set<String> variationProductIDs = new HashSet<String>();
        for (Iterator<ElementProductVariation> it = variationModel.getProductVariations().iterator(); it.hasNext();)
        {
            ElementProductVariation pv = it.next();
            if (!variationProductIDs.add(pv.getVariationProductID()))
            {
                if (removeDuplicates)
                {
                    logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProductRelation_W_VARIATION_DUPLICATE",
                        new Object[] { pv.getVariationProductSku() });
                    it.remove();
                }
                else
                {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_VARIATION_DUPLICATE",
                        new Object[] { pv.getVariationProductSku() });
                    variationModel.clear();
                    return false;
                }
            }
        }
        if (variationModel.getProductVariations().isEmpty())
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_NO_VARIATION", new Object[0]);
            variationModel.clear();
            return false;
        }
        return true;
    }

    /**
     * Sets the default variation of the model: the variation marked as default, else the first
     * one.
     *
     * @param variationModel the variation model, with at least one variation
     */
    protected void setDefaultVariation(ProductVariationModel variationModel)
    {
        List<ElementProductVariation> variations = variationModel.getProductVariations();
        if (variations.isEmpty())
        {
            return;
        }
        ElementProductVariation defaultVariation = variations.get(0);
        for (ElementProductVariation pv : variations)
        {
            if (Boolean.TRUE.equals(pv.getDefault()))
            {
                defaultVariation = pv;
                break;
            }
        }
        variationModel.setDefaultVariationID(defaultVariation.getUUID());
    }

    /**
     * Resolves the variable variation attributes: each one belongs to the master and must be an
     * attribute of every variation product; its value type and localization are taken from
     * those attributes.
     *
     * @param attributes the variable variation attributes
     * @param productVariations the variations
     * @param master the source point of the master
     * @return <code>true</code> if all attributes were resolved
     * @throws SystemException if a lookup fails
     */
    protected boolean resolveVariableVariationAttributes(List<ElementVariableVariationAttribute> attributes,
        List<ElementProductVariation> productVariations, ProductRelationSourcePoint master) throws SystemException
    {
        String masterDomainName = master.getRelatedProduct().getDomain().getDomainName();
        for (ElementVariableVariationAttribute va : attributes)
        {
            if (va.getName() == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_ATTRIBUTE_NAME",
                    new Object[] { master.getSku() });
                return false;
            }
            va.setMasterID(master.getID());
            va.setDomainName(masterDomainName);
            for (ElementProductVariation pv : productVariations)
            {
                List<AttributeValue> values = getAttributeValues(pv.getVariationProduct(), va.getName());
                if (values.isEmpty())
                {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_VARIATION_ATTRIBUTE_MISSING",
                        new Object[] { pv.getVariationProductSku(), va.getName() });
                    return false;
                }
                AttributeValue value = values.get(0);
                va.setType(value.getType());
                va.setLocalized(value.isLocalized());
            }
        }
        return true;
    }

    /**
     * Gives the variable variation attributes their UUIDs: an attribute that the master already
     * has keeps its UUID.
     *
     * @param variationModel the variation model
     * @throws SystemException if a lookup fails
     */
    protected void complementVariationAttributes(ProductVariationModel variationModel) throws SystemException
    {
        Product master = variationModel.getMasterProduct();
        for (ElementVariableVariationAttribute va : variationModel.getVariableVariationAttributes())
        {
            VariableVariationAttribute existing = findStoredAttribute(master, va.getName());
            va.setPOObject(existing);
            complementPersistentObjectAttributes(va, existing);
        }
    }

    /**
     * @param master the master
     * @param name the name of an attribute
     * @return the stored variable variation attribute of that name, <code>null</code> if there
     *         is none
     */
    private VariableVariationAttribute findStoredAttribute(Product master, String name)
    {
        Iterator<VariableVariationAttribute> attributes = master.createVariableVariationAttributesIterator();
        try
        {
            while (attributes.hasNext())
            {
                VariableVariationAttribute attribute = attributes.next();
                if (name.equals(attribute.getName()))
                {
                    return attribute;
                }
            }
        }
        finally
        {
            ORMHelper.closeIterator(attributes);
        }
        return null;
    }

    /**
     * Creates the variation values of the variable variation attributes from the attribute values
     * of the variation products, one value for each distinct attribute value, and assigns each
     * variation its values. Values that are already stored keep their UUIDs.
     *
     * @param variationModel the variation model
     * @throws SystemException if a lookup fails
     */
    protected void createVariationValuesAndAssignments(ProductVariationModel variationModel) throws SystemException
    {
        for (ElementVariableVariationAttribute va : variationModel.getVariableVariationAttributes())
        {
            List<ElementProductVariationValue> values = new ArrayList<ElementProductVariationValue>();
            List<AttributeValueWrapper> valueContents = new ArrayList<AttributeValueWrapper>();
            VariableVariationAttribute stored = (VariableVariationAttribute)va.getPOObject();

            for (ElementProductVariation pv : variationModel.getProductVariations())
            {
                AttributeValueWrapper content = new AttributeValueWrapper(va.getName());
                content.attributeValues.addAll(getAttributeValues(pv.getVariationProduct(), va.getName()));

                int index = valueContents.indexOf(content);
                ElementProductVariationValue value;
                if (index >= 0)
                {
                    value = values.get(index);
                }
                else
                {
                    value = new ElementProductVariationValue();
                    value.setVariableVariationAttributeID(va.getUUID());
                    value.setVariableVariationAttributeName(va.getName());
                    for (AttributeValue attributeValue : content.attributeValues)
                    {
                        value.addAttributeValue(attributeValue);
                    }
                    complementPersistentObjectAttributes(value, findStoredValue(stored, content));
                    values.add(value);
                    valueContents.add(content);
                    variationModel.addProductVariationValue(value);
                }
                variationModel.addProductVariationAssignment(createProductVariationAssignment(value.getUUID(), pv.getUUID()));
            }
        }
    }

    /**
     * @param attribute the stored variable variation attribute, may be <code>null</code>
     * @param content the attribute values of a variation product
     * @return the stored variation value of the attribute with the same content,
     *         <code>null</code> if there is none
     */
    private ProductVariationValue findStoredValue(VariableVariationAttribute attribute, AttributeValueWrapper content)
    {
        if (attribute == null)
        {
            return null;
        }
        Iterator<ProductVariationValue> values = attribute.createProductVariationValuesIterator();
        try
        {
            while (values.hasNext())
            {
                ProductVariationValue value = values.next();
                AttributeValueWrapper storedContent = getAttributeValueForAttributeName(variationValueAttributeValueHome,
                    value.getUUID(), content.attributeName);
                if (content.equals(storedContent))
                {
                    return value;
                }
            }
        }
        finally
        {
            ORMHelper.closeIterator(values);
        }
        return null;
    }

    /**
     * @param product a product
     * @param attributeName the name of a custom attribute
     * @return the values of the attribute at the product, one for each locale; empty if the
     *         product has no such attribute
     */
    protected List<AttributeValue> getAttributeValues(Product product, String attributeName)
    {
        List<AttributeValue> values = new ArrayList<AttributeValue>(2);
        Iterator<?> attributeValues = product.createAttributeValuesIterator();
        try
        {
            while (attributeValues.hasNext())
            {
                AttributeValue value = (AttributeValue)attributeValues.next();
                if (attributeName.equals(value.getName()))
                {
                    values.add(value);
                }
            }
        }
        finally
        {
            ORMHelper.closeIterator(attributeValues);
        }
        return values;
    }

    /**
     * Reads the values of an attribute of a stored object from its attribute value table.
     *
     * @param attributeValueHome the factory of the attribute values of the objects
     * @param ownerUUID the UUID of the object
     * @param attributeName the name of the attribute
     * @return the values, <code>null</code> if the object has no such attribute
     * @throws SystemException if the lookup fails
     */
    protected AttributeValueWrapper getAttributeValueForAttributeName(ProductVariationValuePOAttributeValuePOFactory attributeValueHome,
        String ownerUUID, String attributeName) throws SystemException
    {
        AttributeValueWrapper attributeValue = null;
        Enumeration<?> values = ImportProductMgr.getAttributeValues(attributeValueHome, ownerUUID);
        while (values.hasMoreElements())
        {
            AttributeValue av = (AttributeValue)values.nextElement();
            if (attributeName.equals(av.getName()))
            {
                if (attributeValue == null)
                {
                    attributeValue = new AttributeValueWrapper(attributeName);
                }
                attributeValue.attributeValues.add(av);
            }
        }
        return attributeValue;
    }

    /**
     * @param productVariationValueUUID the UUID of a variation value
     * @param productVariationUUID the UUID of a variation
     * @return the stored assignment of the value to the variation, <code>null</code> if there is
     *         none
     */
    protected ProductVariationAssignment getProductVariationAssignment(String productVariationValueUUID,
        String productVariationUUID)
    {
        return variationAssignmentHome.getObjectByPrimaryKey(new ProductVariationAssignmentPOKey(productVariationValueUUID,
            productVariationUUID));
    }

    /**
     * @param productVariationValueUUID the UUID of a variation value
     * @param productVariationUUID the UUID of a variation
     * @return a new assignment element of the value to the variation
     */
    protected ElementProductVariationAssignment createProductVariationAssignment(String productVariationValueUUID,
        String productVariationUUID)
    {
        ElementProductVariationAssignment assignment = new ElementProductVariationAssignment();
        assignment.setProductVariationValueID(productVariationValueUUID);
        assignment.setProductVariationID(productVariationUUID);
        return assignment;
    }

    /**
     * Calls the validation of all the prepared extensions.
     *
     * @param relation the product relation element
     * @return <code>true</code> if all extensions accept the element
     * @throws SystemException if an extension fails
     */
    private boolean validateExtensions(ElementProductRelation relation) throws SystemException
    {
        for (ElementValidatorProductRelationExtension extension : validatorExtensions)
        {
            if (!extension.isValidExtension(relation))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Releases the managers and finishes the extensions.
     *
     * @return <code>true</code> if all extensions finished
     */
    @Override
    public boolean finish()
    {
        productMgr = null;
        domainMgr = null;
        currentDomain = null;
        importProductMgr = null;
        variationAssignmentHome = null;
        variationValueAttributeValueHome = null;
        boolean finished = true;
        if (validatorExtensions != null)
        {
            for (ElementValidatorProductRelationExtension extension : validatorExtensions)
            {
                finished = extension.finishExtension() && finished;
            }
        }
        return finished;
    }
}
