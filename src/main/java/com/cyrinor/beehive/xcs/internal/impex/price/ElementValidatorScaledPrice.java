package com.cyrinor.beehive.xcs.internal.impex.price;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportException;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.price.ScaledPrice;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.impex.common.ImportPermissionMgr;
import com.cyrinor.beehive.xcs.internal.price.ScaledPricePO;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Implementation of the interface ElementValidator to validate the element
 * 'ScaledPrice'.
 */
public class ElementValidatorScaledPrice extends ElementValidator
{
    /**
     * Set in prepare and cleared in finish, so isValid needs prepare to have run since the last
     * finish.
     */
    private Domain currentDomain;
    private ProductPriceMgr productPriceMgr;
    private CurrencyMgr currencyMgr;
    private UserGroupMgr userGroupMgr;
    private DomainMgr domainMgr;
    private ImportPermissionMgr importPermissionMgr;
    /**
     * Read once in prepare. When true, update mode skips elements that have no stored price
     * instead of creating them. finish leaves this value as it is.
     */
    private boolean ignoreNewOnUpdate;

    /**
     * Method is called as final step of the element controller
     * initialization. This controller calls recursively the prepare
     * routines of called controllers and element processors with
     * itself as parameter.
     *
     * @param   aController  control object of this element controller.
     *
     * @return  <b>true</b>     preparation successful finished.
     *          <b>false</b>    preparation fail (leads to a cancel
     *                          of the surrounding impex process).
     */
    @Override
    public boolean prepare(Controller aController)
    {
        // The base preparation runs first. If it fails, no managers are looked up and the failure
        // is passed on.
        boolean result = super.prepare(aController);

        if (!result)
        {
            return result;
        }

        try
        {
            NamingMgr registry = NamingMgr.getInstance();
            domainMgr = (DomainMgr)registry.lookupManager("DomainMgr");
            productPriceMgr = (ProductPriceMgr)registry.lookupManager("ProductPriceMgr");
            currencyMgr = (CurrencyMgr)registry.lookupManager("CurrencyMgr");
            userGroupMgr = (UserGroupMgr)registry.lookupManager("UserGroupMgr");
            // Product prices are resolved against the import domain. User groups fall back to it
            // when the element names no domain.
            currentDomain = domainMgr.getDomainByUUID(controller.getDomainID());
            importPermissionMgr = new ImportPermissionMgr(this.controller.getImpexAuthority(),
                                                          this.currentDomain);
        }
        catch (SystemException systemException)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, systemException, true);
            // Any lookup failure here cancels the whole import.
            return false;
        }

        // read import preference (UpdateIgnoreNew)
        ignoreNewOnUpdate =
            this.controller.getPreferences().getPreferenceAsBoolean("UpdateIgnoreNew", Boolean.FALSE);

        return result;
    }

    /**
     * Validates a single element for a single import mode. Returns
     * whether the data in the element is valid and complete.
     * Missing values can be added to the element object.
     * There can also be a validation of the existence of values in
     * an external system (e.g. a repository) or in the import file (e.g.
     * the existence of a reference or representation of an entitiy in
     * a sibling element, i.e. within an aggregate).
     * If the combination of entity and import mode make the content of
     * the element irrelevant to the process (because of a conflict with
     * existing software locks, or because of certain entity values that
     * are needed or not needed in the target repository) the validation
     * must return "false".
     * If the validation is part of a dependency chain the return value
     * must be explictitly set to "true".
     *
     * @param   aProcessingElement  object, that is to be validated.
     *
     * @return  <b>true</b>    aProcessingElement is valid and complete for further processing.
     *
     *          <b>false</b>   invalid aProcessingElement. This object must not be processed further.
     */
    public boolean isValid(Element aProcessingElement)
    {
        boolean result = false;

        try
        {
            // An element of another type throws ClassCastException, which is caught below and
            // makes it invalid. The product domain is then overwritten, so stored prices are
            // always looked up for products of the import domain, whatever the file says.
            ElementScaledPrice spElement = (ElementScaledPrice)aProcessingElement;

            // Reset product domain name attribute to import domain
            spElement.setProductDomainName(currentDomain.getDomainName());

            final int mode = spElement.getImportMode();

            // import modes: 1 = no validation, 2 = ignore, 4 = initial,
            // 8 = delete, 16 = replace, 32 = update
            switch (mode)
            {
                // Mode 1 accepts the element as it is, without lookups, OCA or field checks.
                case ImportMode.OMIT:
                    result = true;
                    break;
                case ImportMode.INITIAL:
                    result = isValidForInitialMode(spElement);
                    break;
                case ImportMode.REPLACE:
                    result = isValidForReplaceMode(spElement);
                    break;

                case ImportMode.UPDATE:
                    result = isValidForUpdateMode(spElement);
                    break;
                case ImportMode.IGNORE:
                    result = isValidForIgnoreMode(spElement);
                    break;
                case ImportMode.DELETE:
                    // Without a matching stored price the element is not flagged and nothing is
                    // removed. With one, the import user needs access to its user group; then the
                    // net flag and quantity/value pairs are filled in from the stored record.
                    ScaledPrice scaledPrice = determineScaledPrice(spElement);
                    if (scaledPrice != null)
                    {
                        Domain ugDomain = domainMgr.getDomainByUUID(scaledPrice.getUserGroupDomainID());
                        UserGroup ug = userGroupMgr.getUserGroup(spElement.getUserGroupID(), ugDomain);
                        if ((ug != null) && !importPermissionMgr.userHasAccess(ug))
                        {
                            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.UserGroupAccessDenied", new Object[]{spElement.getUserGroupID(), spElement.getUserGroupDomainName()});
                            result = false;
                            break;
                        }
                        /*
                         * The 'userGroupDomainID' (which is part of the primary key)
                         * is taken from the existing price record.
                         */
                        complementScaledPriceAttributes(spElement, scaledPrice);
                        spElement.setUserGroupDomainID(scaledPrice.getUserGroupDomainID());
                        spElement.setRemoveFromDatabase(true);
                    }
                    result = true;
                    break;
                default:
                    // Only the exact single values are accepted, so a combined value such as 12 is
                    // rejected.
                    logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.IllegalImportMode", new Object[]{String.valueOf(mode)});
                    result = false;
            }
        }
        catch (Exception exp)
        {
            // Lookup failures and runtime errors make the element invalid rather than aborting the
            // import.
            result = false;
            logger.logMessage(ImpexLogger.LOG_ERROR, exp, true);
        }

        return result;
    }

    /**
     * Validate scaled price element in import mode ignore.
     *
     * @param   spElement
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     * @throws  ImportException
     *                          impex specific exception with failure description
     */
    private boolean isValidForIgnoreMode(ElementScaledPrice spElement) throws SystemException,
                                                                              ImportException
    {       
        // do nothing if related scaled price already exists
        if (determineScaledPrice(spElement) != null)
        {
            // do not add scaled price element to bulk field
            spElement.setBulkFlag(false);
            // Valid but not written: the stored price stays as it is, and no OCA or field checks
            // are applied.
            return true;
        }

        // No stored record exists here, so OCA starts at 0.
        complementBasicScaledPriceAttributes(spElement, null);
        
        return checkScaledPrice(spElement);
    }

    /**
     * Validate scaled price element in import mode initial.
     *
     * @param   spElement
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     * @throws  ImportException
     *                          impex specific exception with failure description
     */
    private boolean isValidForInitialMode(ElementScaledPrice spElement) throws SystemException,
                                                                               ImportException
    {
        // Initial mode never looks up a stored price, so OCA is always 0.
        complementBasicScaledPriceAttributes(spElement, null);
        return checkScaledPrice(spElement);
    }

    /**
     * Validate scaled price element in import mode replace.
     *
     * @param   spElement
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     * @throws  ImportException
     *                          impex specific exception with failure description
     */
    private boolean isValidForReplaceMode(ElementScaledPrice spElement) throws SystemException,
                                                                               ImportException
    {
        // An existing record is flagged for removal and the element is written as its successor.
        // Stored quantity/value pairs are not copied into the element here.
        ScaledPrice sPrice = determineScaledPrice(spElement);
        
        if (sPrice != null) 
        {
            spElement.setRemoveFromDatabase(true);
        }   
        
        // OCA continues from the record being replaced.
        complementBasicScaledPriceAttributes(spElement, sPrice);
        return checkScaledPrice(spElement);
    }

    /**
     * Validate scaled price element in import mode update. Complement DB specific
     * attributes (OCA) requiring a database record that already exists and delete
     * this record to enable the following installation phase to create a new DB record.
     *
     * @param   spElement
     * @throws  ImportException
     *                          impex specific exception with failure description
     */
    private boolean isValidForUpdateMode(ElementScaledPrice spElement)
        throws ImportException, SystemException
    {
        ScaledPrice sPrice = determineScaledPrice(spElement);
        if (sPrice != null)
        {
            // set removeFromDatabase flag
            spElement.setRemoveFromDatabase(true);
        }
        else {
            // No stored price: with UpdateIgnoreNew set, the element is accepted but not written.
            // Otherwise it goes on like an initial import with OCA 0.
            if (ignoreNewOnUpdate)
            {
                // do not add scaled price element to bulk field
                spElement.setBulkFlag(false);            
                return true;
            }
        }

        complementBasicScaledPriceAttributes(spElement, sPrice);
        // Fills only what the element lacks, taken from the stored record that is flagged for
        // removal above.
        complementScaledPriceAttributes(spElement, sPrice);

        return checkScaledPrice(spElement);
    }
    
    /**
     * Complement the net price flag and the quantity/value pairs of the element
     * from an existing scaled price.
     */
    private void complementScaledPriceAttributes(ElementScaledPrice spElement, ScaledPrice sPrice)
        throws SystemException
    {
        if (sPrice == null)
        {
            return;
        }

        // A net flag given in the file takes precedence over the stored one.
        if (spElement.getNetPrice() == null)
        {
            spElement.setNetPrice(sPrice.isNetPrice());
        }

        // Stored pairs are put into the element. Keys come from BigDecimal.toString, which keeps
        // the scale, so a stored 10.00 becomes "10.00" and not "10".
        Iterator quantityItr = sPrice.createQuantitiesIterator();

        while (quantityItr.hasNext())
        {
            BigDecimal quantity = (BigDecimal)quantityItr.next();

            BigDecimal value = sPrice.getValue(quantity);

            // Stored quantities without a value are skipped.
            if (value != null)
            {
                spElement.putValue(quantity.toString(), value.toString());
            }
        }
    }

    /**
     * Complement DB specific attributes (OCA) requiring a database record 
     * that already exists.  
     */
    private void complementBasicScaledPriceAttributes(ElementScaledPrice spElement, 
                                                      ScaledPrice sPrice) throws SystemException
    {
        // calculate OCA
        int oca = 0;
        // Next OCA is the stored value plus 1, so stored 3 gives 4. No record or a null OCA gives
        // 0. The cast requires a ScaledPricePO.
        if (sPrice != null && !((ScaledPricePO)sPrice).getOcaNull())
        {
            oca = ((ScaledPricePO)sPrice).getOca() + 1;
        }
        
        spElement.setOca(oca);
    }

    /**
     * Validate scaled price element.
     *
     * @param   spElement
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     */
    private boolean checkScaledPrice(ElementScaledPrice spElement)
        throws SystemException
    {
        // Checks stop at the first failure and log the failing key.
        String productSKU = spElement.getProductSKU();
        if (productSKU == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ProductSKUNotDefined");
            return false;
        }

        String userGroupID = spElement.getUserGroupID();
        String userGroupDomainName = spElement.getUserGroupDomainName();
        Domain userGroupDomain = null;
        if (userGroupID == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.UserGroupIDNotDefined");
            return false;
        }

        // Without a domain name, the user group is looked up in the import domain.
        if (userGroupDomainName == null)
        {
            userGroupDomain = currentDomain;
        }
        else
        {
            userGroupDomain = domainMgr.getDomainByName(userGroupDomainName);
            if (userGroupDomain == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.IllegalUserGroupDomain", new Object[]{userGroupDomainName, userGroupID});
                return false;
            }
        }

        // check existence of user group
        UserGroup userGroup = userGroupMgr.getUserGroup(userGroupID, userGroupDomain);
        if (userGroup == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.UserGroupNotFound", new Object[]{userGroupID, userGroupDomainName});
            return false;
        }

        // check import permission for user group
        if (!importPermissionMgr.userHasAccess(userGroup))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.UserGroupAccessDenied", new Object[]{userGroupID, userGroupDomainName});
            return false;
        }
        // The domain UUID is written only after the group exists and the import user may access
        // it.
        spElement.setUserGroupDomainID(userGroupDomain.getUUID());

        String currency = spElement.getCurrency();
        if (!currencyMgr.containsCurrency(currency))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.IllegalCurrency", new Object[]{currency});
            return false;
        }

        // At least one quantity/value pair is required.
        Iterator quantityItr = spElement.createQuantitiesIterator();
        if (!quantityItr.hasNext())
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.NoQuantityValuePairs", 
                              new Object[] {productSKU + ", " + userGroupID + ", " + 
                                             userGroupDomainName + ", " + currency});
            return false;            
        }

        while (quantityItr.hasNext())
        {
            String quantity = (String)quantityItr.next();
            String value = spElement.getValue(quantity);

            try
            {
                // Quantity and value are only checked to parse as double. Nothing is converted or
                // range-checked, so "-1", "1e3" and "NaN" pass. A null value throws
                // NullPointerException, which isValid logs as invalid.
                Double.parseDouble(quantity);
            }
            catch (NumberFormatException exp)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.IllegalQuantityValue", new Object[]{quantity});
                return false;
            }

            try
            {
                Double.parseDouble(value);
            }
            catch (NumberFormatException exp)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.IllegalPriceValue", new Object[]{value});
                return false;
            }
        }

        // A missing net flag defaults to net (true) with a message, and the element stays valid.
        if (spElement.getNetPrice() == null)
        {
            spElement.setNetPrice(true);
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.NetPriceFlagNotSet");
        }

        return true;
    }

    /**
     * Determine the scaled price with given key combination.
     *
     * @param   aProductSKU
     * @param   aDomainName
     * @param   userGroup
     * @param   aCurrency
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     */
    private ScaledPrice determineScaledPrice(String aProductSKU, String aDomainName, UserGroup userGroup, String aCurrency)
        throws SystemException
    {
        // Any missing key part means "no stored price", not an error.
        if ((aProductSKU == null) || (aDomainName == null) || (userGroup == null) || (aCurrency == null))
        {
            return null;
        }

        ProductRef productRef = new ProductRef(aProductSKU, aDomainName);

        return productPriceMgr.getScaledPrice(productRef, userGroup, aCurrency);
    }

    /**
     * Determine the scaled price with given key combination from scaled price element.
     *
     * @param   spElement
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     */
    private ScaledPrice determineScaledPrice(ElementScaledPrice spElement)
        throws SystemException
    {
        String productSKU = spElement.getProductSKU();
        String productDomainName = spElement.getProductDomainName();
        String userGroupID = spElement.getUserGroupID();
        String userGroupDomainName = spElement.getUserGroupDomainName();
        String currency = spElement.getCurrency();

        // Without a user group domain, the import domain is used.
        Domain userGroupDomain = (userGroupDomainName == null) ? currentDomain : domainMgr.getDomainByName(userGroupDomainName);
        if (userGroupDomain == null)
        {
            // An unknown domain or user group is logged and treated as "no stored price", not as a
            // failure.
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.DomainNotFound", new Object[]{userGroupDomainName});
            return null;
        }

        UserGroup userGroup = userGroupMgr.getUserGroup(userGroupID, userGroupDomain);
        if (userGroup == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.UserGroupNotFound", new Object[]{userGroupID, userGroupDomainName});
            return null;
        }

        return determineScaledPrice(productSKU, productDomainName, userGroup, currency);
    }

    /**
     * Method is called as final step of a single processing.
     * This method must destroy all references that could cause a leak.
     *
     * @return  <b>true</b>     post-processing successful finished.
     *          <b>false</b>    post-processing fail (e.g. in case of an internal error).
     */
    public boolean finish()
    {
        // Manager references are dropped, so prepare must run again before isValid.
        // ignoreNewOnUpdate is kept.
        currentDomain = null;
        productPriceMgr = null;
        currencyMgr = null;
        userGroupMgr = null;
        domainMgr = null;
        importPermissionMgr = null;
        return true;
    }
}
