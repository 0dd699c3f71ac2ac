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
import com.cyrinor.beehive.xcs.capi.price.UserGroupPrice;
import com.cyrinor.beehive.xcs.internal.impex.common.ImportPermissionMgr;
import com.cyrinor.beehive.xcs.internal.price.UserGroupPricePO;

/**
 * Implementation of the interface ElementValidator to validate the element
 * 'UserGroupPrice'.
 */
public class ElementValidatorUserGroupPrice extends ElementValidator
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
     * Read once in prepare. When true, update mode skips elements without a stored price. finish
     * leaves this value as it is.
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
            // User groups fall back to the import domain when the element names none.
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
            // makes it invalid. The selling domain is then overwritten, so stored prices are
            // always looked up for the import domain, whatever the file says.
            ElementUserGroupPrice ugpElement = (ElementUserGroupPrice)aProcessingElement;

            // Reset selling domain name attribute to import domain
            ugpElement.setSellingDomainName(currentDomain.getDomainName());

            final int mode = ugpElement.getImportMode();

            // import modes: 1 = no validation, 2 = ignore, 4 = initial,
            // 8 = delete, 16 = replace, 32 = update
            switch (mode)
            {
                // Mode 1 accepts the element as it is, without lookups, OCA or field checks.
                case ImportMode.OMIT:
                    result = true;
                    break;
                case ImportMode.INITIAL:
                    result = isValidForInitialMode(ugpElement);
                    break;
                case ImportMode.REPLACE:
                    result = isValidForReplaceMode(ugpElement);
                    break;
                case ImportMode.UPDATE:
                    result = isValidForUpdateMode(ugpElement);
                    break;
                case ImportMode.IGNORE:
                    result = isValidForIgnoreMode(ugpElement);
                    break;
                case ImportMode.DELETE:
                    // Without a matching stored price nothing is flagged for removal. With one, the
                    // import user needs access to its user group; then the net flag and value are
                    // filled in from it.
                    UserGroupPrice ugPrice = determineUserGroupPrice(ugpElement);
                    if (ugPrice != null)
                    {
                        Domain ugDomain = domainMgr.getDomainByUUID(ugPrice.getUserGroupDomainID());
                        UserGroup ug = userGroupMgr.getUserGroup(ugpElement.getUserGroupID(), ugDomain);
                        if ((ug != null) && !importPermissionMgr.userHasAccess(ug))
                        {
                            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.UserGroupAccessDenied", new Object[]{ugpElement.getUserGroupID(), ugpElement.getUserGroupDomainID()});
                            result = false;
                            break;
                        }
                        /*
                         * The 'userGroupDomainID' (which is part of the primary key)
                         * is taken from the existing price record.
                         */
                        complementUserGroupPriceAttributes(ugpElement, ugPrice);
                        ugpElement.setUserGroupDomainUUID(ugPrice.getUserGroupDomainID());
                        ugpElement.setRemoveFromDatabase(true);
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
     * Validate UserGroupPrice element in import mode ignore.
     *
     * @param   ugpElement
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     * @throws  ImportException
     *                          impex specific exception with failure description
     */
    private boolean isValidForIgnoreMode(ElementUserGroupPrice ugpElement) throws SystemException,
                                                                                  ImportException
    {
        // do nothing if related user group price already exists
        if (determineUserGroupPrice(ugpElement) != null)
        {
            // do not add group price element to bulk field
            ugpElement.setBulkFlag(false);
            // Valid but not written: the stored price stays as it is, and no OCA or field checks
            // are applied.
            return true;
        }        

        // No stored record exists here, so OCA starts at 0.
        complementBasicUserGroupPriceAttributes(ugpElement, null);
        
        return checkUserGroupPrice(ugpElement);
    }

    /**
     * Validate UserGroupPrice element in import mode initial.
     *
     * @param   ugpElement
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     * @throws  ImportException
     *                          impex specific exception with failure description
     */
    private boolean isValidForInitialMode(ElementUserGroupPrice ugpElement)
        throws SystemException, ImportException
    {
        // Initial mode never looks up a stored price, so OCA is always 0.
        complementBasicUserGroupPriceAttributes(ugpElement, null);

        return checkUserGroupPrice(ugpElement);
    }

    /**
     * Validate UserGroupPrice element in import mode replace.
     *
     * @param   ugpElement
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     * @throws  ImportException
     *                          impex specific exception with failure description
     */
    private boolean isValidForReplaceMode(ElementUserGroupPrice ugpElement)
        throws SystemException, ImportException
    {
        // An existing record is flagged for removal and the element is written as its successor.
        // The stored value is not copied into the element here.
        UserGroupPrice ugPrice = determineUserGroupPrice(ugpElement);

        if (ugPrice != null) 
        {
            ugpElement.setRemoveFromDatabase(true);
        }        

        // OCA continues from the record being replaced.
        complementBasicUserGroupPriceAttributes(ugpElement, ugPrice);

        return checkUserGroupPrice(ugpElement);
    }

    /**
     * Validate UserGroupPrice element in import mode update. Complement DB specific
     * attributes (OCA) requiring a database record that already exists and delete
     * this record to enable the following installation phase to create a new DB record.
     *
     * @param   ugpElement
     * @throws  ImportException
     *                          impex specific exception with failure description
     */
    private boolean isValidForUpdateMode(ElementUserGroupPrice ugpElement)
        throws ImportException, SystemException
    {
        UserGroupPrice ugPrice = determineUserGroupPrice(ugpElement);

        if (ugPrice != null)
        {
            // set removeFromDatabase flag
            ugpElement.setRemoveFromDatabase(true);
        }
        else {
            // No stored price: with UpdateIgnoreNew set, the element is accepted but not written.
            // Otherwise it goes on like an initial import with OCA 0.
            if (ignoreNewOnUpdate)
            {
                // do not add group price element to bulk field
                ugpElement.setBulkFlag(false);            
                return true;
            }
        }

        // Fills only what the element lacks, taken from the stored record flagged for removal
        // above.
        complementBasicUserGroupPriceAttributes(ugpElement, ugPrice);
        complementUserGroupPriceAttributes(ugpElement, ugPrice);

        return checkUserGroupPrice(ugpElement);
    }

    /**
     * Complement the net price flag and the price value of the element
     * from an existing user group price.
     */
    private void complementUserGroupPriceAttributes(ElementUserGroupPrice ugpElement,
                                                    UserGroupPrice ugPrice)
        throws SystemException
    {
        if (ugPrice == null)
        {
            return;
        }

        // A net flag given in the file takes precedence over the stored one.
        if (ugpElement.getNetPrice() == null)
        {
            ugpElement.setNetPrice(ugPrice.isNetPrice());
        }

        // The imported value takes precedence. The stored value is used only when the file gives
        // none and the stored value is not null.
        if ((ugpElement.getValue() == null) && !ugPrice.getValueNull())
        {
            ugpElement.setValue(ugPrice.getValue().toString());
        }
    }

    /**
     * Complement DB specific attributes (OCA) requiring a database record
     * that already exists.
     */
    private void complementBasicUserGroupPriceAttributes(ElementUserGroupPrice ugpElement,
                                                         UserGroupPrice ugPrice) 
        throws SystemException
    {
        // calculate OCA
        int oca = 0;
        // Next OCA is the stored value plus 1, so stored 3 gives 4. No record or a null OCA gives
        // 0. The cast requires a UserGroupPricePO.
        if (ugPrice != null && !((UserGroupPricePO) ugPrice).getOcaNull())
        {
            oca = ((UserGroupPricePO) ugPrice).getOca() + 1;
        }
        
        ugpElement.setOca(oca);
    }
    /**
     * Validate user group price element.
     *
     * @param   ugpElement
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     */
    private boolean checkUserGroupPrice(ElementUserGroupPrice ugpElement)
        throws SystemException
    {
        // Checks stop at the first failure and log the failing key.
        String productSKU = ugpElement.getProductSKU();
		if (productSKU == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ProductSKUNotDefined");
            return false;
		}

        String userGroupID = ugpElement.getUserGroupID();
        String userGroupDomainID = ugpElement.getUserGroupDomainID();
        Domain userGroupDomain = null;

		if (userGroupID == null)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.UserGroupIDNotDefined");
            return false;
		}

        // The value from getUserGroupDomainID is resolved by name. Without it, the import domain
        // is used.
        if (userGroupDomainID == null)
        {
            userGroupDomain = currentDomain;
        }
        else
        {
            userGroupDomain = domainMgr.getDomainByName(userGroupDomainID);
            if (userGroupDomain == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.IllegalUserGroupDomain", new Object[]{userGroupDomainID, userGroupID});
                return false;
            }
        }

        // check existence of user group
        UserGroup userGroup = userGroupMgr.getUserGroup(userGroupID, userGroupDomain);
        if (userGroup == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.UserGroupNotFound", new Object[]{userGroupID, userGroupDomainID});
            return false;
        }

        // check import permission for user group
        if (!importPermissionMgr.userHasAccess(userGroup))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.UserGroupAccessDenied", new Object[]{userGroupID, userGroupDomainID});
            return false;
        }
        // The UUID goes into a separate attribute, written only after the group exists and the
        // import user may access it.
        ugpElement.setUserGroupDomainUUID(userGroupDomain.getUUID());

		String currency = ugpElement.getCurrency();
		if (!currencyMgr.containsCurrency(currency))
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.IllegalCurrency", new Object[]{currency});
            return false;
        }

        try
        {
            // The value is only checked to parse as double. It is not converted or range-checked,
            // so "-1" and "NaN" pass. A null value throws NullPointerException, which isValid logs
            // as invalid.
            Double.parseDouble(ugpElement.getValue());
        }
        catch (NumberFormatException exp)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.IllegalPriceValue", new Object[]{ugpElement.getValue()});
            return false;
        }

        // A missing net flag defaults to net (true) with a message, and the element stays valid.
        if (ugpElement.getNetPrice() == null)
        {
			ugpElement.setNetPrice(true);
			logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.NetPriceFlagNotSet");
		}

        return true;
    }

    /**
     * Determine the user group price with given key combination.
     *
     * @param   aProductSKU
     * @param   aDomainName
     * @param   anUserGroupID
     * @param   anUserGroupDomainID
     * @param   aCurrency
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     */
    private UserGroupPrice determineUserGroupPrice(String aProductSKU, String aDomainName, String anUserGroupID, String anUserGroupDomainID,
                                                   String aCurrency)
        throws SystemException
    {
        // Any missing key part means "no stored price", not an error.
        if ((aProductSKU == null) || (aDomainName == null) || (anUserGroupID == null) ||
            (anUserGroupDomainID == null) || (aCurrency == null))
        {
            return null;
        }

        return productPriceMgr.getUserGroupPrice(aProductSKU, aDomainName, anUserGroupID,
                                                 anUserGroupDomainID, aCurrency);
    }

    /**
     * Determine the user group price with given key combination from user group
     * price element.
     *
     * @param   ugpElement
     * @throws  SystemException
     *                          general container exception if any problems with the persistent
     *                          storage occurs.
     */
    private UserGroupPrice determineUserGroupPrice(ElementUserGroupPrice ugpElement)
        throws SystemException
    {
        String productSKU = ugpElement.getProductSKU();
        String sellingDomainName = ugpElement.getSellingDomainName();
        String userGroupID = ugpElement.getUserGroupID();
        String userGroupDomainName = ugpElement.getUserGroupDomainID();
        String currency = ugpElement.getCurrency();

        // Without a user group domain, the import domain is used.
        Domain userGroupDomain = (userGroupDomainName == null) ? currentDomain : domainMgr.getDomainByName(userGroupDomainName);
        if (userGroupDomain == null)
        {
            // An unknown domain is logged and treated as "no stored price", not as a failure.
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.DomainNotFound", new Object[]{userGroupDomainName});
            return null;
        }

        // The user group is passed by ID with its domain UUID and is not resolved here.
        return determineUserGroupPrice(productSKU, sellingDomainName, userGroupID, userGroupDomain.getUUID(), currency);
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
