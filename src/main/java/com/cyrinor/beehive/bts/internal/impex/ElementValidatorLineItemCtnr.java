package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementMoney;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * This is the base validator for imported line item containers; subclasses supply the lookups of
 * existing objects. The sub-validators are null until prepare succeeds.
 */
public abstract class ElementValidatorLineItemCtnr extends ElementValidator {

    private ElementSubValidatorStaticAddress staticAddressValidator;
    private ElementSubValidatorProductLineItem productLineItemValidator;
    private ElementSubValidatorServiceLineItem serviceLineItemValidator;
    private ElementSubValidatorBundledProductLineItem bundledProductLineItemValidator;
    private ElementSubValidatorLineItemGroup lineItemGroupValidator;
    private ElementSubValidatorPaymentTransaction paymentTransactionValidator;
    private ElementSubValidatorPaymentHistory paymentHistoryValidator;
    private ElementSubValidatorPaymentInstrumentInfo paymentInstrumentInfoValidator;
    private ElementSubValidatorShippingMethod shippingMethodValidator;
    private ElementSubValidatorUserReference userValidator;
    /**
     * This is set in prepare and used by complementRelationships, so prepare has to succeed first.
     */
    private DomainMgr domainMgr;

    /**
     * @param controller the element controller instance
     * @return true if the preparation was successful
     */
    @Override
    public boolean prepare(Controller controller) {

        // If the base preparation fails, no domain lookup is attempted and no sub-validator is
        // created.
        if (!super.prepare(controller)) {
            return false;
        }

        try {
            // The current domain is resolved and set on the controller before any sub-validator is
            // constructed with that controller.
            domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            Domain d = domainMgr.getDomainByUUID(controller.getDomainID());
            if (d == null) {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.NoCurrentDomain");
                return false;
            }
            controller.setCurrentDomain(d);

            staticAddressValidator = new ElementSubValidatorStaticAddress(logger, controller);
            serviceLineItemValidator = new ElementSubValidatorServiceLineItem(logger, controller);
            bundledProductLineItemValidator = new ElementSubValidatorBundledProductLineItem(logger, controller);
            lineItemGroupValidator = new ElementSubValidatorLineItemGroup(logger, controller);
            paymentInstrumentInfoValidator = new ElementSubValidatorPaymentInstrumentInfo(logger, controller);
            shippingMethodValidator = new ElementSubValidatorShippingMethod(logger, controller);
            paymentTransactionValidator = new ElementSubValidatorPaymentTransaction(logger, controller);
            paymentHistoryValidator = new ElementSubValidatorPaymentHistory(logger, controller);
            productLineItemValidator = new ElementSubValidatorProductLineItem(logger, controller);
            userValidator = new ElementSubValidatorUserReference(logger, controller);

        }
        catch (SystemException se) {
            // A SystemException from the manager lookup or from a sub-validator constructor makes
            // preparation fail. Sub-validators created before it stay assigned.
            logger.logMessage(ImpexLogger.LOG_ERROR, se, true);
            return false;
        }

        return true;
    }

    /**
     * Backend specific finish function.
     * @return true, if import has finished
     */
    public boolean finish() {
        // There is no backend work to finish, so this always reports success.
        return true;
    }

    /**
     * Validates a given element for delete mode.
     * @param elementLineItemCtnr an element that might be removed from database
     * @return always true; a found element is marked for removal
     * @throws SystemException
     */
    protected boolean isValidForDeleteMode(ElementLineItemCtnr elementLineItemCtnr) throws SystemException {

        //check if element object already exists in the persistence
        LineItemCtnr lineItemCtnr = lookupReferencedLineItemCtnr(elementLineItemCtnr);

        // Delete mode never rejects an element. One with no existing counterpart is simply left
        // unmarked and nothing is removed for it.
        if (lineItemCtnr != null) {
            //if so, set the internal ID in the imported Element
            elementLineItemCtnr.setUUID(lineItemCtnr.getUUID());
            elementLineItemCtnr.setRemoveFromDatabase(true);
        }

        return true;
    }

    /**
     * Validates a given XML element for creation.
     * @param elementLineItemCtnr the element that might be imported into the runtime environment
     * @return true if the element is valid
     * @throws SystemException
     */
    protected boolean isValidForInitialMode(ElementLineItemCtnr elementLineItemCtnr) throws SystemException {

        // The checks run in a fixed order and stop at the first failure, so later sub-elements are
        // not validated and not logged once an earlier one fails.
        if (!userValidator.isValid(elementLineItemCtnr.getUser())) {
            return false;
        }

        if (!subValidateStaticAddresses(elementLineItemCtnr)) {
            return false;
        }

        if (!subValidateProductLineItems(elementLineItemCtnr)) {
            return false;
        }

        if (!subValidateBundledProductLineItems(elementLineItemCtnr)) {
            return false;
        }

        if (!subValidateServiceLineItems(elementLineItemCtnr)) {
            return false;
        }

        if (!subValidateLineItemGroups(elementLineItemCtnr)) {
            return false;
        }

        if (!shippingMethodValidator.isValid(elementLineItemCtnr.getShippingMethod())) {
            return false;
        }

        Enumeration e = elementLineItemCtnr.getPaymentInstrumentInfos();
        while (e.hasMoreElements()) {
            ElementPaymentInstrumentInfo elementPaymentInstrumentInfo = (ElementPaymentInstrumentInfo)e.nextElement();
            if (!paymentInstrumentInfoValidator.isValid(elementPaymentInstrumentInfo)) {
                return false;
            }

            // The history validator is given the transaction itself rather than individual history
            // entries.
            List<ElementPaymentTransaction> transactions = elementPaymentInstrumentInfo.getPaymentTransactions();
            for (ElementPaymentTransaction transaction : transactions) {
                if (!paymentTransactionValidator.isValid(transaction)) {
                    return false;
                }
                if (!paymentHistoryValidator.isValid(transaction)) {
                    return false;
                }
            }
        }

        // The decimal check runs only after every structural sub-validation has passed.
        return validateDecimals(elementLineItemCtnr);
    }

    /**
     * Validates decimal values in a given XML element.
     * @param element the element whose grand totals are checked
     * @return true if the decimal values are valid
     */
    public boolean validateDecimals(ElementLineItemCtnr element) {
        // The && chain stops at the first invalid amount, so only that value gets logged. Each
        // getter must return a non-null ElementMoney, because isValidMoney dereferences it.
        return isValidMoney(element.getGrandTotalGrossPriceLC())
            && isValidMoney(element.getGrandTotalGrossPricePC())
            && isValidMoney(element.getGrandTotalNetPricePC())
            && isValidMoney(element.getGrandTotalNetPriceLC())
            && isValidMoney(element.getGrandTotalTaxLC())
            && isValidMoney(element.getGrandTotalTaxPC())
            && isValidMoney(element.getGrandTotalGrossPricePTC());
    }

    /**
     * Checks if the decimal format of an ElementMoney is valid
     * @param money the object to check
     * @return true if the format is valid
     */
    public boolean isValidMoney(ElementMoney money) {
        return isValidDecimal(money.getValue());
    }

    /**
     * Checks for a valid decimal presentation.
     * @param decimalString the String to parse
     * @return true if the String has a correct decimal representation
     */
    public boolean isValidDecimal(String decimalString) {

        // A missing value counts as valid; only a present value has to parse.
        if (decimalString == null) {
            return true;
        }

        try {
            // BigDecimal accepts forms such as "12.50", "-3" or "1E+3", but rejects "12,50", which
            // is then logged and makes the amount invalid.
            new BigDecimal(decimalString);
        }
        catch (NumberFormatException nfex) {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalDecimalFormat", new Object[] {decimalString});
            return false;
        }

        return true;
    }

    /**
     * Validates the static addresses of a given XML element.
     * @param lineItemContainer the element to check
     * @return true if all static addresses are valid
     * @throws SystemException
     */
    protected boolean subValidateStaticAddresses(ElementLineItemCtnr lineItemContainer)
        throws SystemException {

        Enumeration addresses = lineItemContainer.getStaticAddresses();

        while (addresses.hasMoreElements()) {
            ElementStaticAddress elementStaticAddress = (ElementStaticAddress)addresses.nextElement();
            // Each sub-validator receives the container as context for checking the sub-element.
            if (!staticAddressValidator.isValid(elementStaticAddress, lineItemContainer)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Validates the product line items of a given XML element.
     * @param lineItemContainer an element to check
     * @return true if all line items are valid
     * @throws SystemException
     */
    protected boolean subValidateProductLineItems(ElementLineItemCtnr lineItemContainer)
        throws SystemException {

        Enumeration productLineItems = lineItemContainer.getProductLineItems();

        while (productLineItems.hasMoreElements()) {
            ElementProductLineItem elementProductLineItem = (ElementProductLineItem)productLineItems.nextElement();
            if (!productLineItemValidator.isValid(elementProductLineItem, lineItemContainer)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Validates bundled product line items of a given XML element
     * @param lineItemContainer an element to check
     * @return true if all bundled line items are valid
     * @throws SystemException
     */
    protected boolean subValidateBundledProductLineItems(ElementLineItemCtnr lineItemContainer)
        throws SystemException {

        Enumeration bundledProductLineItems = lineItemContainer.getBundledProductLineItems();

        while (bundledProductLineItems.hasMoreElements()) {
            ElementBundledProductLineItem elementBundledProductLineItem =
                (ElementBundledProductLineItem)bundledProductLineItems.nextElement();
            if (!bundledProductLineItemValidator.isValid(elementBundledProductLineItem, lineItemContainer)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Validates all line item groups of a given XML element.
     * @param lineItemContainer an element to check
     * @return true if all line item groups are valid
     * @throws SystemException
     */
    protected boolean subValidateLineItemGroups(ElementLineItemCtnr lineItemContainer)
        throws SystemException {
        Enumeration lineItemGroups = lineItemContainer.getLineItemGroups();
        while (lineItemGroups.hasMoreElements()) {
            ElementLineItemGroup elementLineItemGroup = (ElementLineItemGroup)lineItemGroups.nextElement();
            if (!lineItemGroupValidator.isValid(elementLineItemGroup, lineItemContainer)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Validates service line items of a given XML element.
     * @param lineItemContainer an element to check
     * @return true if all service line items are valid
     * @throws SystemException
     */
    protected boolean subValidateServiceLineItems(ElementLineItemCtnr lineItemContainer)
        throws SystemException {

        Enumeration ServiceLineItems = lineItemContainer.getServiceLineItems();

        while (ServiceLineItems.hasMoreElements()) {
            ElementServiceLineItem elementServiceLineItem = (ElementServiceLineItem)ServiceLineItems.nextElement();
            if (!serviceLineItemValidator.isValid(elementServiceLineItem, lineItemContainer)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Looks if the imported element references an existing object in the system.
     * @param element the imported element
     * @return the found object or null if non was found
     * @throws SystemException
     */
    protected abstract LineItemCtnr lookupReferencedLineItemCtnr(ElementLineItemCtnr element)
        throws SystemException;

    /**
     * Looks up the existing object that the imported element updates.
     * @param element the imported element
     * @return the found object or null if none was found
     * @throws SystemException
     */
    protected abstract LineItemCtnr lookupUpdateLineItemCtnr(ElementLineItemCtnr element)
        throws SystemException;

    /**
     * Complements the persistent object attributes of the element and of all its sub-elements.
     * @param element the imported element
     * @param order the referenced object to update
     * @throws SystemException
     */
    protected void complementPrimaryReferences(ElementLineItemCtnr element, LineItemCtnr order)
        throws SystemException {

        // Only the container is matched with the existing object; every sub-element is passed null
        // as its persistent object.
        complementPersistentObjectAttributes(element, order);

        Enumeration addresses = element.getStaticAddresses();

        while (addresses.hasMoreElements()) {
            ElementStaticAddress elementStaticAddress = (ElementStaticAddress)addresses.nextElement();
            complementPersistentObjectAttributes(elementStaticAddress, null);
        }

        Enumeration e = element.getPaymentInstrumentInfos();
        while (e.hasMoreElements()) {
            ElementPaymentInstrumentInfo paymentInstrumentInfo = (ElementPaymentInstrumentInfo)e.nextElement();
            complementPersistentObjectAttributes(paymentInstrumentInfo, null);

            List<ElementPaymentTransaction> transactions = paymentInstrumentInfo.getPaymentTransactions();
            for (ElementPaymentTransaction paymentTransaction : transactions) {
                complementPersistentObjectAttributes(paymentTransaction, null);

                Enumeration h = paymentTransaction.getPaymentHistory();
                while (h.hasMoreElements()) {
                    ElementPaymentHistory paymentHistory = (ElementPaymentHistory)h.nextElement();
                    complementPersistentObjectAttributes(paymentHistory, null);
                }
            }
        }

        Enumeration productLineItems = element.getProductLineItems();

        while (productLineItems.hasMoreElements()) {
            ElementProductLineItem elementProductLineItem = (ElementProductLineItem)productLineItems.nextElement();
            complementPersistentObjectAttributes(elementProductLineItem, null);
        }

        Enumeration bundledProductLineItems = element.getBundledProductLineItems();

        while (bundledProductLineItems.hasMoreElements()) {
            ElementBundledProductLineItem elementBundledProductLineItem =
                (ElementBundledProductLineItem)bundledProductLineItems.nextElement();
            complementPersistentObjectAttributes(elementBundledProductLineItem, null);
        }

        Enumeration serviceLineItems = element.getServiceLineItems();

        while (serviceLineItems.hasMoreElements()) {
            ElementServiceLineItem elementServiceLineItem = (ElementServiceLineItem)serviceLineItems.nextElement();
            complementPersistentObjectAttributes(elementServiceLineItem, null);
        }

        Enumeration lineItemGroups = element.getLineItemGroups();

        while (lineItemGroups.hasMoreElements()) {
            ElementLineItemGroup elementLineItemGroup = (ElementLineItemGroup)lineItemGroups.nextElement();
            complementPersistentObjectAttributes(elementLineItemGroup, null);
        }
    }

    /**
     * This method tries to resolve relationships between imported objects.
     * It sets the container, domain and reference IDs of the sub-elements
     * for resolvable relationships.
     * @param element the XML element to inspect
     * @return true if all needed relations could be resolved
     * @throws SystemException
     */
    protected boolean complementRelationships(ElementLineItemCtnr element) throws SystemException {

        // The container's UUID and domain ID are copied onto its sub-elements below.
        String lineitemCtnrID = element.getUUID();
        String domainID = element.getDomainID();

        // The element's own domain ID is checked here, not the controller's current domain.
        Domain domain = domainMgr.getDomainByUUID(domainID);
        if (domain == null) {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.NoCurrentDomain");
            return false;
        }

        //create a Hashtable with all StaticAddress UUIDs in the orders
        //ElementStaticAddress Objects can be found via HashKey
        Enumeration addresses = element.getStaticAddresses();
        Hashtable addressesByID = new Hashtable();

        while (addresses.hasMoreElements()) {
            ElementStaticAddress elementStaticAddress = (ElementStaticAddress)addresses.nextElement();
            elementStaticAddress.setLineItemCtnrID(lineitemCtnrID);
            elementStaticAddress.setDomainID(domainID);
            // Hashtable rejects null keys, so addresses without an address ID are still stamped
            // with container and domain IDs but cannot be referenced. With duplicate address IDs,
            // the later address replaces the earlier one in the map.
            if (elementStaticAddress.getAddressID() != null) {
                addressesByID.put(elementStaticAddress.getAddressID(), elementStaticAddress);
            }
        }

        //and look up each references in this Hashtable
        String addressID = element.getShipToAddress().getRefID();
        // A ship-to reference to an address not in this container is only logged with level 2 and
        // does not fail validation. The same holds for the ship-from and invoice-to checks below.
        if (addressID != null) {
            if (addressesByID.get(addressID) == null) {
                logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.OrderShipToAddressIDNotFound", new Object[] { addressID });
            }
        }

        addressID = element.getShipFromAddress().getRefID();
        if (addressID != null) {
            if (addressesByID.get(addressID) == null) {
                logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.OrderShipFromAddressIDNotFound", new Object[] { addressID });
            }
        }

        addressID = element.getInvoiceToAddress().getRefID();
        if (addressID != null) {
            if (addressesByID.get(addressID) == null) {
                logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.OrderInvoiceToAddressIDNotFound", new Object[] { addressID });
            }
        }

        Enumeration e = element.getPaymentInstrumentInfos();
        while (e.hasMoreElements()) {
            ElementPaymentInstrumentInfo paymentInstrumentInfo = (ElementPaymentInstrumentInfo)e.nextElement();
            paymentInstrumentInfo.setDomainID(domainID);
            paymentInstrumentInfo.setLineItemCtnrID(lineitemCtnrID);

            List<ElementPaymentTransaction> transactions = paymentInstrumentInfo.getPaymentTransactions();
            for (ElementPaymentTransaction paymentTransaction : transactions) {
                paymentTransaction.setDomainID(domainID);
                paymentTransaction.setOrderID(lineitemCtnrID);
                // Each transaction is linked to its instrument's UUID, and each history entry to
                // its transaction's UUID, as read at this point. Those UUIDs therefore have to be
                // set before this method runs.
                paymentTransaction.setPaymentInstrumentInfoID(paymentInstrumentInfo.getUUID());

                Enumeration h = paymentTransaction.getPaymentHistory();
                while (h.hasMoreElements()) {
                    ElementPaymentHistory paymentHistory = (ElementPaymentHistory)h.nextElement();
                    paymentHistory.setDomainID(domainID);
                    paymentHistory.setPaymentTransactionID(paymentTransaction.getUUID());
                }
            }
        }

        //first look for LineItemGroups in one of the given domains
        Enumeration lineItemGroups = element.getLineItemGroups();
        Hashtable lineItemGroupsByDomainName = new Hashtable();
        while (lineItemGroups.hasMoreElements()) {

            ElementLineItemGroup elementLineItemGroup = (ElementLineItemGroup)lineItemGroups.nextElement();

            elementLineItemGroup.setLineItemCtnrID(lineitemCtnrID);

            String ligDomainName = elementLineItemGroup.getRefDomainName();
            String ligDomainID = elementLineItemGroup.getRefDomainID();

            if (ligDomainName == null && ligDomainID == null) {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.LineItemGroupDomainNotDefined");
                return false;
            }

            // When both a domain name and an ID are given, the name wins and the ID is ignored.
            Domain ligDomain = (ligDomainName != null) ? domainMgr.getDomainByName(ligDomainName) :
                domainMgr.getDomainByUUID(ligDomainID);

            if (ligDomain == null) {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalLineItemGroupDomain", new Object[] { ligDomainName });
                return false;
            }

            // The group is keyed by the resolved domain's real name, and its ref domain ID is
            // overwritten with the resolved UUID. A group given only by domain ID can then still
            // be found by line items that reference that domain by name.
            ligDomainName = ligDomain.getDomainName();
            ligDomainID   = ligDomain.getUUID();

            // At most one line item group is allowed per domain; a second one fails the container.
            if (lineItemGroupsByDomainName.get(ligDomainName) != null) {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.LineItemGroupDomainMultipleUse", new Object[] { ligDomainName });
                return false;
            }
            lineItemGroupsByDomainName.put(ligDomainName, elementLineItemGroup);

            elementLineItemGroup.setRefDomainID(ligDomainID);
        }

        // Product line items need both the address map and the complete group map, which is why
        // the groups are collected first.
        if (!complementProductLineItemRelationships(element, addressesByID, lineItemGroupsByDomainName)) {
            return false;
        }

        Enumeration serviceLineItems = element.getServiceLineItems();
        while (serviceLineItems.hasMoreElements()) {
            ElementServiceLineItem elementServiceLineItem = (ElementServiceLineItem)serviceLineItems.nextElement();

            elementServiceLineItem.setLineItemCtnrID(lineitemCtnrID);

            // A service line item keeps its own domain ID and gets the container's domain only
            // when none is set.
            if (elementServiceLineItem.getDomainID() == null) {
                elementServiceLineItem.setDomainID(domainID);
            }


            ElementLineItemGroupReference ref = elementServiceLineItem.getLineItemGroup();

            String ligDomainName = ref.getDomainName();

            // Line items reference a group only by domain name. A reference without a domain name
            // is left untouched, and a name with no matching group fails the container.
            if (ligDomainName != null) {
                ElementLineItemGroup selectedGroup = (ElementLineItemGroup)lineItemGroupsByDomainName.get(ligDomainName);
                if (selectedGroup == null) {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.LineItemGroupNotDefined", new Object[] { ligDomainName });
                    return false;
                }
                ref.setRefID(selectedGroup.getUUID());
            }
        }

        return true;
    }

    /**
     * Complements the relationships inside the hierarchy of ProductLineItems.
     * @param element the line item container element to check
     * @param addressesByID a map of all evidently relevant addresses
     * @param lineItemGroupsByDomainName a list of all relevant line item groups
     * @return true if the relationships could be resolved
     */
    private boolean complementProductLineItemRelationships(ElementLineItemCtnr element, Hashtable addressesByID,
        Hashtable lineItemGroupsByDomainName) {

        // flag that will be set if a ParentReference is defined
        boolean parentRefFound = false;

        // Product line items are stamped with the container ID, and their parent, group and
        // address references are resolved by position, domain name and address ID.
        Enumeration productLineItems = element.getProductLineItems();

        Hashtable pliUUIDByPosition = new Hashtable();

        String lineitemCtnrID = element.getUUID();

        while (productLineItems.hasMoreElements()) {

            ElementProductLineItem elementProductLineItem = (ElementProductLineItem)productLineItems.nextElement();

            elementProductLineItem.setLineItemCtnrID(lineitemCtnrID);

            String position = elementProductLineItem.getPosition();

            // check for double usage of possition
            if (position != null) {
                // A repeated position is logged with level 2 and processing continues. The first
                // item keeps the position, so parent references to that position resolve to the
                // first item's UUID.
                if (pliUUIDByPosition.get(position) != null) {
                    logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.ProductLineItemPositionUsedAlready", new Object[] { position });
                }
                else {
                    // Hashtable rejects null values, so every product line item that has a
                    // position must already carry a UUID at this point.
                    pliUUIDByPosition.put(position, elementProductLineItem.getUUID());
                }
            }

            // check if $ParentReference is used
            parentRefFound |= (elementProductLineItem.getParent().getPosition() != null);

            String addressID = elementProductLineItem.getShipToAddress().getRefID();
            if (addressID != null) {
                if (addressesByID.get(addressID) == null) {
                    logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.ProductLineItemShipToAddressIDNotFound",
                        new Object[] { addressID });
                }
            }

            addressID = elementProductLineItem.getShipFromAddress().getRefID();
            if (addressID != null) {
                if (addressesByID.get(addressID) == null) {
                    logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.ProductLineItemShipFromAddressIDNotFound",
                        new Object[] { addressID });
                }
            }

            ElementLineItemGroupReference ref = elementProductLineItem.getLineItemGroup();

            String ligDomainName = ref.getDomainName();

            if (ligDomainName != null) {
                ElementLineItemGroup selectedGroup = (ElementLineItemGroup)lineItemGroupsByDomainName.get(ligDomainName);
                if (selectedGroup == null) {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.LineItemGroupNotDefined", new Object[] { ligDomainName });
                    return false;
                }
                ref.setRefID(selectedGroup.getUUID());
            }
        }

        // if flag "ParentReference" was set and successor couldn't be found,
        // LineItemCtnr or subordinated LineItem cannot be created!
        if (parentRefFound) {
            // This second pass runs only after the first loop has filled the position map, because
            // a parent may be listed after its child. For example, an item at position "2" whose
            // parent reference names position "5" can only be resolved once the item at position
            // "5" has been seen.
            productLineItems = element.getProductLineItems();

            while (productLineItems.hasMoreElements()) {
                ElementProductLineItem elementProductLineItem = (ElementProductLineItem)productLineItems.nextElement();
                String parentRefPosition = elementProductLineItem.getParent().getPosition();
                if (parentRefPosition != null) {
                    // An unresolved parent position fails the whole container, unlike an
                    // unresolved ship-to or ship-from address, which is only logged.
                    if (pliUUIDByPosition.get(parentRefPosition) == null) {
                        logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ParentProductLineItemPositionNotFound",
                            new Object[] { parentRefPosition });
                        return false;
                    }
                    // write the id of the resolved reference into the
                    // corresponding child-object
                    elementProductLineItem.getParent().setRefID((String)pliUUIDByPosition.get(parentRefPosition));
                }
            }
        }

        // Bundled items get their own position map. Their parent references resolve only against
        // bundled positions, while their product line item reference resolves against the product
        // item positions collected above.
        Hashtable bundledUUIDByPosition = new Hashtable();

        Enumeration bundledProductLineItems = element.getBundledProductLineItems();

        // reset flag because it is used again
        parentRefFound = false;

        String domainID = element.getDomainID();

        while (bundledProductLineItems.hasMoreElements()) {

            ElementBundledProductLineItem elementBundledProductLineItem =
                (ElementBundledProductLineItem)bundledProductLineItems.nextElement();

            // Bundled items always get the container's domain ID here, overwriting any value they
            // carried.
            elementBundledProductLineItem.setDomainID(domainID);

            String position = elementBundledProductLineItem.getPosition();

            // check for double usage of possition
            if (position != null) {
                if (bundledUUIDByPosition.get(position) != null) {
                    logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.BundledProductLineItemPositionUsedAlready",
                        new Object[] { position });
                }
                else {
                    bundledUUIDByPosition.put(position, elementBundledProductLineItem.getUUID());
                }
            }

            ElementLineItemReference pliRef = elementBundledProductLineItem.getProductLineItem();
            String pliPosition = pliRef.getPosition();

            if (pliPosition != null) {
                // An unknown product line item position is logged but does not fail validation.
                // The reference's ID is then left as it was.
                if (pliUUIDByPosition.get(pliPosition) == null) {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ProductLineItemPositionNotFound",
                        new Object[] { pliPosition });
                }
                else {
                    pliRef.setRefID((String)pliUUIDByPosition.get(pliPosition));
                }
            }

            // check if $ParentReference is used
            parentRefFound |= (elementBundledProductLineItem.getParent().getPosition() != null);
        }

        // if flag "ParentReference" was set and successor couldn't be found,
        // LineItemCtnr or subordinated LineItem cannot be created!
        if (parentRefFound) {
            bundledProductLineItems = element.getBundledProductLineItems();

            while (bundledProductLineItems.hasMoreElements()) {
                ElementBundledProductLineItem elementBundledProductLineItem =
                    (ElementBundledProductLineItem)bundledProductLineItems.nextElement();
                String parentRefPosition = elementBundledProductLineItem.getParent().getPosition();
                if (parentRefPosition != null) {
                    // An unresolved bundled parent position fails the whole container.
                    if (bundledUUIDByPosition.get(parentRefPosition) == null) {
                        logger.logMessage(ImpexLogger.LOG_ERROR,
                            "bts.impex.order.ParentBundledProductLineItemPositionNotFound", new Object[] { parentRefPosition });
                        return false;
                    }

                    // write the id of the resolved reference into the
                    // corresponding child-object
                    elementBundledProductLineItem.getParent().setRefID(
                        (String)bundledUUIDByPosition.get(parentRefPosition));
                }
            }
        }

        return true;
    }
}
