package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.bts.internal.orderprocess.LineItemCtnrPO;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

/**
 * PO class for PaymentInstrumentInfo
 */
public class PaymentInstrumentInfoPO extends ExtensibleObjectPO implements PaymentInstrumentInfo {

    /**
     * AttributeDescription for attribute serviceConfigurationDomain.
     */
    public static AttributeDescription serviceConfigurationDomainAttribute = null;

    /**
     * AttributeDescription for attribute user.
     */
    public static AttributeDescription userIDAttribute = null;

    /**
     * AttributeDescription for attribute paymentServiceID.
     */
    public static AttributeDescription paymentServiceIDAttribute = null;

    /**
     * AttributeDescription for attribute default.
     */
    public static AttributeDescription defaultFlagAttribute = null;

    /**
     * AttributeDescription for attribute organizationDomainID.
     */
    public static AttributeDescription organizationDomainIDAttribute = null;

    /**
     * AttributeDescription for attribute lineItemCtnrID.
     */
    public static AttributeDescription lineItemCtnrIDAttribute = null;

    /**
     * AttributeDescription for attribute originUUID.
     */
    public static AttributeDescription originUUIDAttribute = null;

    /**
     * AttributeDescription for attribute serviceConfigurationID.
     */
    public static AttributeDescription serviceConfigurationIDAttribute = null;

    /**
     * AttributeDescription for attribute tenderBalanceCode.
     */
    public static AttributeDescription tenderBalanceCodeAttribute = null;

    /**
     * AttributeDescription for attribute tenderBalanceValue.
     */
    public static AttributeDescription tenderBalanceValueAttribute = null;

    /**
     * AttributeDescription for attribute amountForPaymentCode.
     */
    public static AttributeDescription amountForPaymentCodeAttribute = null;

    /**
     * AttributeDescription for attribute amountForPaymentValue.
     */
    public static AttributeDescription amountForPaymentValueAttribute = null;

    /**
     * AttributeDescription for attribute calculatedPaymentAmountCode.
     */
    public static AttributeDescription calculatedPaymentAmountCodeAttribute = null;

    /**
     * AttributeDescription for attribute calculatedPaymentAmountValue.
     */
    public static AttributeDescription calculatedPaymentAmountValueAttribute = null;

    /**
     * RelationDescription for relation paymentTransactionPO.
     */
    public static RelationDescription paymentTransactionPORelation = null;

    /**
     * RelationDescription for relation lineItemCtnrPO.
     */
    public static RelationDescription lineItemCtnrPORelation = null;

    /**
     * RelationDescription for relation attributeValuePOs.
     */
    public static RelationDescription attributeValuePOsRelation = null;

    public PaymentInstrumentInfoPO(ORMObjectFactory factory, PaymentInstrumentInfoPOKey key) {
        super(factory, key);
    }

    /**
     * Gets the Factory name which is responsible for this business object type
     *
     * @return The responsible factory name
     */
    public String getFactoryName() {
        // Returns the runtime class name, so a subclass reports its own name rather than this one.
        return this.getClass().getName();
    }

    /**
     * Loads all object data required for this Object.
     */
    @Deprecated
    public void load() {
        // Kept only for older callers; it just re-reads the persistent state through refresh().
        refresh();
    }

    /**
     * Called by the framework if a persistent object is changed. Do all fine tuning necessary.
     */
    @Override
    public void onChange() {
        super.onChange();
    }

    /**
     * Getter method for attribute ServiceConfigurationDomain
     *
     * @return The value of this attribute
     */
    @Override
    public String getServiceConfigurationDomain() {
        // A stored null reads back as "", so this getter cannot tell unset from empty; use
        // getServiceConfigurationDomainNull() for that.
        String value = (String) getAttributeValue(serviceConfigurationDomainAttribute);
        return value != null ? value : "";
    }

    /**
     * Setter method for attribute ServiceConfigurationDomain
     *
     * @param aValue
     *            The new value for this attribute. Setting a null value is allowed.
     */
    public void setServiceConfigurationDomain(String aValue) {
        // onChange() runs only when setAttributeValue returns true. Every setter in this class
        // follows the same pattern.
        if (setAttributeValue(serviceConfigurationDomainAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Checks if this object has no value set for attribute ServiceConfigurationDomain
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    public boolean getServiceConfigurationDomainNull() {
        return getAttributeValue(serviceConfigurationDomainAttribute) == null;
    }

    /**
     * Sets the value of the attribute to <code>null</code>.
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setServiceConfigurationDomainNull(boolean aFlag) {
        if (aFlag && setAttributeValue(serviceConfigurationDomainAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter method for attribute User
     *
     * @return The value of this attribute
     */
    @Override
    public User getUser() {
        // A null, empty or whitespace-only ID gives no User. For "  ", getUserNull() is false
        // while getUser() returns null.
        String userId = (String) getAttributeValue(userIDAttribute);
        return userId != null && !userId.trim().isEmpty() ? new User(userId) : null;
    }

    /**
     * Setter method for attribute User
     *
     * @param aValue
     *            The new value for this attribute.
     */
    @Override
    public void setUser(User aValue) {
        // aValue must not be null, because getID() is called on it. Use setUserNull to clear the
        // user.
        if (setAttributeValue(userIDAttribute, aValue.getID())) {
            onChange();
        }
    }

    /**
     * Checks if this object has no value set for attribute User
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    @Override
    public boolean getUserNull() {
        return getAttributeValue(userIDAttribute) == null;
    }

    /**
     * Sets the value of the attribute to <code>null</code>.
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    @Override
    public void setUserNull(boolean aFlag) {
        if (aFlag && setAttributeValue(userIDAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter method for attribute PaymentServiceID
     *
     * @return The value of this attribute
     */
    @Override
    public String getPaymentServiceID() {
        String value = (String) getAttributeValue(paymentServiceIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Setter method for attribute PaymentServiceID
     *
     * @param aValue
     *            The new value for this attribute. Setting a null value is allowed.
     */
    public void setPaymentServiceID(String aValue) {
        if (setAttributeValue(paymentServiceIDAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Checks if this object has no value set for attribute PaymentServiceID
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    public boolean getPaymentServiceIDNull() {
        return getAttributeValue(paymentServiceIDAttribute) == null;
    }

    /**
     * Sets the value of the attribute to <code>null</code>.
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setPaymentServiceIDNull(boolean aFlag) {
        if (aFlag && setAttributeValue(paymentServiceIDAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter method for attribute Default
     *
     * @return The value of this attribute
     */
    @Override
    public boolean isDefault() {
        // An unset flag reads as false, so "not default" and "never set" look the same here.
        Boolean value = (Boolean) getAttributeValue(defaultFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    /**
     * Setter method for attribute Default
     *
     * @param aFlag
     *            The new value for this attribute.
     */
    @Override
    public void setDefault(boolean aFlag) {
        // The flag is stored as a Boolean object, which is what isDefault() casts the stored value
        // back to.
        if (setAttributeValue(defaultFlagAttribute, new Boolean(aFlag))) {
            onChange();
        }
    }

    /**
     * Getter method for attribute organizationDomainID
     *
     * @return The value of this attribute
     */
    public String getOrganizationDomainID() {
        // As with the other string attributes, null is returned as "". getOrganizationDomain()
        // relies on the Null check rather than on this value.
        String value = (String) getAttributeValue(organizationDomainIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Setter method for attribute organizationDomainID
     *
     * @param aValue
     *            The new value for this attribute. Setting a null value is allowed.
     */
    public void setOrganizationDomainID(String aValue) {
        if (setAttributeValue(organizationDomainIDAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Checks if this object has no value set for attribute organizationDomainID
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    public boolean getOrganizationDomainIDNull() {
        return getAttributeValue(organizationDomainIDAttribute) == null;
    }

    /**
     * Sets the value of the attribute to <code>null</code>.
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setOrganizationDomainIDNull(boolean aFlag) {
        if (aFlag && setAttributeValue(organizationDomainIDAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter method for attribute LineItemCtnrID
     *
     * @return The value of this attribute
     */
    public String getLineItemCtnrID() {
        // This class has no setter for this column. The value is only read here.
        String value = (String) getAttributeValue(lineItemCtnrIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Checks if this object has no value set for attribute LineItemCtnrID
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    public boolean getLineItemCtnrIDNull() {
        return getAttributeValue(lineItemCtnrIDAttribute) == null;
    }

    /**
     * value is the universally unique identifier of object that originally created this object
     */
    @Override
    public String getOriginUUID() {
        String value = (String) getAttributeValue(originUUIDAttribute);
        return value != null ? value : "";
    }

    /**
     * value is the universally unique identifier of object that originally created this object
     */
    @Override
    public void setOriginUUID(String aValue) {
        // Set by clonePaymentInstrumentInfo() to the UUID of the instance that was cloned.
        if (setAttributeValue(originUUIDAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Checks if this object has no value set for attribute OriginUUID
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    @Override
    public boolean getOriginUUIDNull() {
        return getAttributeValue(originUUIDAttribute) == null;
    }

    /**
     * Sets the value of the attribute to <code>null</code>.
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    @Override
    public void setOriginUUIDNull(boolean aFlag) {
        if (aFlag && setAttributeValue(originUUIDAttribute, null)) {
            onChange();
        }
    }

    /**
     * id of the configuration (Payment Service Configuration) used for payment processing.
     */
    @Override
    public String getServiceConfigurationID() {
        String value = (String) getAttributeValue(serviceConfigurationIDAttribute);
        return value != null ? value : "";
    }

    /**
     * id of the configuration (Payment Service Configuration) used for payment processing.
     */
    public void setServiceConfigurationID(String aValue) {
        if (setAttributeValue(serviceConfigurationIDAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Checks if this object has no value set for attribute ServiceConfigurationID
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    public boolean getServiceConfigurationIDNull() {
        return getAttributeValue(serviceConfigurationIDAttribute) == null;
    }

    /**
     * Sets the value of the attribute to <code>null</code>.
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setServiceConfigurationIDNull(boolean aFlag) {
        if (aFlag && setAttributeValue(serviceConfigurationIDAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter method for attribute TenderBalance
     *
     * @return The value of this attribute
     */
    @Override
    public Money getTenderBalance() {
        // Currency and amount are two separate columns, and each is defaulted on its own. Code
        // null with value 12.50 gives Money("", 12.50). Both null give Money("", 0).
        String code = (String) getAttributeValue(tenderBalanceCodeAttribute);
        BigDecimal value = (BigDecimal) getAttributeValue(tenderBalanceValueAttribute);
        return new Money(code != null ? code : "", value != null ? value : new BigDecimal("0"));
    }

    /**
     * Setter method for attribute TenderBalance
     *
     * @param aValue
     *            The new value for this attribute.
     */
    @Override
    public void setTenderBalance(Money aValue) {
        // The non-short-circuit | makes both columns always written. With || a changed currency
        // would skip writing the value. aValue must not be null.
        if (setAttributeValue(tenderBalanceCodeAttribute, aValue.getCurrencyMnemonic())
                | setAttributeValue(tenderBalanceValueAttribute, aValue.getValue())) {
            onChange();
        }
    }

    /**
     * Checks if this object has no value set for attribute TenderBalance
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    public boolean getTenderBalanceNull() {
        // True when either half is missing, even if the other half is set.
        return getAttributeValue(tenderBalanceCodeAttribute) == null
                || getAttributeValue(tenderBalanceValueAttribute) == null;
    }

    /**
     * Sets the value of the attribute to <code>null</code>.
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setTenderBalanceNull(boolean aFlag) {
        if (!aFlag) return;
        // Uses | so both columns are cleared even when the first call reports a change.
        if (setAttributeValue(tenderBalanceCodeAttribute, null) | setAttributeValue(tenderBalanceValueAttribute, null)) {
            onChange();
        }
    }

    /**
     * entered amount for payment.
     */
    @Override
    public Money getAmountForPayment() {
        String code = (String) getAttributeValue(amountForPaymentCodeAttribute);
        BigDecimal value = (BigDecimal) getAttributeValue(amountForPaymentValueAttribute);
        // Same defaulting as getTenderBalance: each half falls back independently, to "" for the
        // code and 0 for the value.
        return new Money(code != null ? code : "", value != null ? value : new BigDecimal("0"));
    }

    /**
     * entered amount for payment.
     */
    @Override
    public void setAmountForPayment(Money aValue) {
        // Both halves are written through |, so onChange() fires if either the currency or the
        // amount changed.
        if (setAttributeValue(amountForPaymentCodeAttribute, aValue.getCurrencyMnemonic())
                | setAttributeValue(amountForPaymentValueAttribute, aValue.getValue())) {
            onChange();
        }
    }

    /**
     * Checks if this object has no value set for attribute AmountForPayment
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    public boolean getAmountForPaymentNull() {
        return getAttributeValue(amountForPaymentCodeAttribute) == null
                || getAttributeValue(amountForPaymentValueAttribute) == null;
    }

    /**
     * Sets the value of the attribute to <code>null</code>.
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setAmountForPaymentNull(boolean aFlag) {
        if (!aFlag) return;
        // Both halves are cleared together; | keeps the second call from being skipped.
        if (setAttributeValue(amountForPaymentCodeAttribute, null)
                | setAttributeValue(amountForPaymentValueAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter method for attribute CalculatedPaymentAmount
     *
     * @return The value of this attribute
     */
    @Override
    public Money getCalculatedPaymentAmount() {
        String code = (String) getAttributeValue(calculatedPaymentAmountCodeAttribute);
        BigDecimal value = (BigDecimal) getAttributeValue(calculatedPaymentAmountValueAttribute);
        // Same per-column defaulting as the other Money getters.
        return new Money(code != null ? code : "", value != null ? value : new BigDecimal("0"));
    }

    /**
     * Setter method for attribute CalculatedPaymentAmount
     *
     * @param aValue
     *            The new value for this attribute.
     */
    @Override
    public void setCalculatedPaymentAmount(Money aValue) {
        // | rather than || keeps currency and value in step on every call.
        if (setAttributeValue(calculatedPaymentAmountCodeAttribute, aValue.getCurrencyMnemonic())
                | setAttributeValue(calculatedPaymentAmountValueAttribute, aValue.getValue())) {
            onChange();
        }
    }

    /**
     * Checks if this object has no value set for attribute CalculatedPaymentAmount
     *
     * @return <code>true</code> - The value of that attribute is <code>null</code>; <br>
     *         <code>false</code> - The value of that attribute is not <code>null</code>.
     */
    public boolean getCalculatedPaymentAmountNull() {
        return getAttributeValue(calculatedPaymentAmountCodeAttribute) == null
                || getAttributeValue(calculatedPaymentAmountValueAttribute) == null;
    }

    /**
     * Sets the value of the attribute to <code>null</code>.
     *
     * @param aFlag
     *            <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setCalculatedPaymentAmountNull(boolean aFlag) {
        if (!aFlag) return;
        if (setAttributeValue(calculatedPaymentAmountCodeAttribute, null)
                | setAttributeValue(calculatedPaymentAmountValueAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter method for datamodel type paymentTransactionPO
     *
     * @return The values for this relation
     */
    public Collection<PaymentTransactionPO> getPaymentTransactionPO() {
        // Every relation helper below goes through this collection. Count, contains and iterator
        // all work on the related objects returned here.
        return this.<PaymentTransactionPO> getRelatedObjects(paymentTransactionPORelation);
    }

    /**
     * Proves whether parameter anElement is already contained in datamodel type paymentTransactionPO
     *
     * @return <code>true</code> if anElement is in value set
     * @param anElement
     *            - The object to search
     */
    public boolean isInPaymentTransactionPO(PaymentTransactionPO anElement) {
        return getPaymentTransactionPO().contains(anElement);
    }

    /**
     * Returns number of elements in datamodel type paymentTransactionPO
     *
     * @return Number of values
     */
    public int getPaymentTransactionPOCount() {
        return getPaymentTransactionPO().size();
    }

    /**
     * returns an iterator for elements of the datamodel type paymentTransactionPO
     *
     * @return An iterator giving access to the related values
     */
    public Iterator<PaymentTransactionPO> createPaymentTransactionPOIterator() {
        return getPaymentTransactionPO().iterator();
    }

    /**
     * Getter method for datamodel type lineItemCtnrPO
     *
     * @return The values for this relation
     */
    public LineItemCtnrPO getLineItemCtnrPO() {
        // Returns null when no container is related. getLineItemCtnr() passes that through
        // unchanged.
        return (LineItemCtnrPO) getRelatedObject(lineItemCtnrPORelation);
    }

    /**
     * Setter method for datamodel type lineItemCtnrPO
     *
     * @param instance
     *            The set of values to be set
     */
    public void setLineItemCtnrPO(LineItemCtnrPO instance) {
        setRelatedObject(lineItemCtnrPORelation, instance);
    }

    /**
     * Getter method for datamodel type attributeValuePOs
     *
     * @return The values for this relation
     */
    public Collection<PaymentInstrumentInfoPOAttributeValuePO> getAttributeValuePOs() {
        return this.<PaymentInstrumentInfoPOAttributeValuePO> getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Proves whether parameter anElement is already contained in datamodel type attributeValuePOs
     *
     * @return <code>true</code> if anElement is in value set
     * @param anElement
     *            - The object to search
     */
    public boolean isInAttributeValuePOs(PaymentInstrumentInfoPOAttributeValuePO anElement) {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns number of elements in datamodel type attributeValuePOs
     *
     * @return Number of values
     */
    public int getAttributeValuePOsCount() {
        return getAttributeValuePOs().size();
    }

    /**
     * returns an iterator for elements of the datamodel type attributeValuePOs
     *
     * @return An iterator giving access to the related values
     */
    public Iterator<PaymentInstrumentInfoPOAttributeValuePO> createAttributeValuePOsIterator() {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Proves whether parameter anElement is already contained in datamodel type attributeValues
     *
     * @return <code>true</code> if anElement is in value set
     * @param anElement
     *            - The object to search
     */
    public boolean isInAttributeValues(AttributeValue anElement) {
        // Throws ClassCastException for an AttributeValue that is not a
        // PaymentInstrumentInfoPOAttributeValuePO.
        return isInAttributeValuePOs((PaymentInstrumentInfoPOAttributeValuePO) anElement);
    }

    /**
     * Returns number of elements in datamodel type attributeValues
     *
     * @return Number of values
     */
    public int getAttributeValuesCount() {
        return getAttributeValuePOsCount();
    }

    /**
     * returns an iterator for elements of the datamodel type attributeValues
     *
     * @return An iterator giving access to the related values
     */
    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator() {
        // An Iterator<PaymentInstrumentInfoPOAttributeValuePO> is not an Iterator<AttributeValue>
        // in Java generics, hence the cast through Iterator<?>. Each element is an AttributeValue
        // subclass, so reading elements as AttributeValue holds.
        return (Iterator<AttributeValue>) (Iterator<?>) createAttributeValuePOsIterator();
    }

    /**
     * Getter method for attribute OrganizationDomain
     *
     * @return The value of this attribute
     */
    @Override
    public Domain getOrganizationDomain() {
        // Returns null without a lookup only when the ID column is null. An ID that is present is
        // always passed to the DomainMgr.
        if (getOrganizationDomainIDNull()) {
            return null;
        }

        // Looked up by simple class name here, while getPaymentService() uses
        // NamingMgr.getManager(Class).
        DomainMgr factory = (DomainMgr) NamingMgr.getInstance().lookupManager(DomainMgr.class.getSimpleName());
        return factory.resolveDomainFromID(getOrganizationDomainID());
    }

    /**
     * Setter method for attribute OrganizationDomain
     *
     * @param organizationDomain
     *            The new value for this attribute. Setting a null value is allowed
     */
    @Override
    public void setOrganizationDomain(Domain organizationDomain) {
        // Null clears the stored ID. Otherwise the domain's UUID is kept, which is what
        // getOrganizationDomain() resolves again.
        if (organizationDomain == null) {
            setOrganizationDomainIDNull(true);
        } else {
            setOrganizationDomainID(organizationDomain.getUUID());
        }
    }

    /**
     * Returns the used payment service.
     */
    @Override
    public PaymentService getPaymentService() {
        // The service is resolved from three stored values: service ID, configuration domain name
        // and configuration ID. All three must have been written, normally by setPaymentService.
        PaymentServiceMgr pr = NamingMgr.getManager(PaymentServiceMgr.class);
        DomainMgr dmgr = NamingMgr.getManager(DomainMgr.class);
        // The configuration domain is found by name, not UUID, matching what setPaymentService
        // stores.
        return pr.getPaymentServiceByID(getPaymentServiceID(),
                dmgr.getDomainByName(getServiceConfigurationDomain()), getServiceConfigurationID());
    }

    /**
     * Sets the used payment service.
     */
    @Override
    public void setPaymentService(PaymentService paymentService) {
        // paymentService, its configuration and that configuration's domain must all be non-null,
        // or a NullPointerException is thrown partway through. In that case the service ID may
        // already be written.
        setPaymentServiceID(paymentService.getID());
        setServiceConfigurationDomain(paymentService.getConfiguration().getDomain().getDomainName());
        setServiceConfigurationID(paymentService.getConfiguration().getID());
    }

    /**
     * Clones an instance of <code>PaymentInstrumentInfo</code>.
     */
    @Override
    public PaymentInstrumentInfo clonePaymentInstrumentInfo() {
        // The clone is created through the factory registered for this PO class, which must be a
        // PaymentInstrumentInfoPOFactory.
        PaymentInstrumentInfoPOFactory factory = (PaymentInstrumentInfoPOFactory) NamingMgr.getInstance()
                .lookupFactory(PaymentInstrumentInfoPO.class);
        LocaleMgr lm = (LocaleMgr) NamingMgr.getInstance().lookupManager(LocaleMgr.class.getSimpleName());

        // The clone is created in the same domain as this instance.
        PaymentInstrumentInfoPO info = factory.create(this.getDomain());

        // Set values of this PaymentInstrumentInfo to the
        // cloned PaymentInstrumentInfo
        info.copyFromPaymentInstrumentInfo(this);
        // Points the clone at its direct source. A clone of a clone therefore records the
        // intermediate copy, not the first instance.
        info.setOriginUUID(getUUID());

        // Copy all extensible attributes
        Iterator<?> it = createAttributeValuesIterator();
        while (it.hasNext()) {
            AttributeValue value = (AttributeValue) it.next();

            // type 3: text attribute, copied via its string value
            if (value.getType() == AttributeValue.STRING) {
                String attrName = value.getName();

                // A localized value is copied under the locale it was stored with, resolved from
                // its locale ID through the LocaleMgr.
                if (value.isLocalized()) {
                    LocaleInformation li = lm.getLocaleBy(value.getLocaleID());
                    info.putLocalizedString(attrName, this.getLocalizedString(attrName, li), li);
                } else {
                    info.putString(attrName, this.getString(attrName));
                }

            } else {
                // Every non-text value is handed to the clone as the AttributeValue object itself.
                info.putAttributeValue(value);
            }
        }

        return info;
    }

    /**
     * info must be a PaymentInstrumentInfoPO, or the casts throw ClassCastException. Unset amounts
     * arrive already defaulted, with code "" and value 0, so the copy stores those instead of
     * nulls.
     */
    @Override
    public void copyFromPaymentInstrumentInfo(PaymentInstrumentInfo info) {
        setPaymentServiceID(((PaymentInstrumentInfoPO)info).getPaymentServiceID());
        setServiceConfigurationDomain(((PaymentInstrumentInfoPO) info).getServiceConfigurationDomain());
        setServiceConfigurationID(((PaymentInstrumentInfoPO) info).getServiceConfigurationID());
        setAmountForPayment(((PaymentInstrumentInfoPO) info).getAmountForPayment());
        setTenderBalance(((PaymentInstrumentInfoPO) info).getTenderBalance());
        setCalculatedPaymentAmount(((PaymentInstrumentInfoPO) info).getCalculatedPaymentAmount());
    }

    /**
     * Exposes the relation under the interface type.
     */
    @Override
    public LineItemCtnr getLineItemCtnr() {
        return getLineItemCtnrPO();
    }

    /**
     * lineItemCtnr must be a LineItemCtnrPO (or null), or the cast throws ClassCastException.
     */
    @Override
    public void setLineItemCtnr(LineItemCtnr lineItemCtnr) {
        setLineItemCtnrPO((LineItemCtnrPO) lineItemCtnr);
    }

    /**
     * Sets the organization domain to <code>null</code>.
     *
     * @param aFlag
     *            passed on to {@link #setOrganizationDomainIDNull(boolean)}
     */
    @Override
    public void setOrganizationDomainNull(boolean aFlag) {
        // The flag is forwarded: true clears the organization domain.
        setOrganizationDomainIDNull(aFlag);
    }

    /**
     * Checks if this object has no organization domain set.
     *
     * @return <code>true</code> if no organization domain is set
     */
    @Override
    public boolean getOrganizationDomainNull() {
        return getOrganizationDomainIDNull();
    }

    /**
     * Checks if a specified attribute is a localized attribute. If an attribute value is returned by getInteger(String)
     * or getString(String) methods the attributes is never a localized one. If both values of those methods are null
     * the internal tests if the specified string is a localized attributes is called.
     *
     * @param anAttributeName
     *            the attribute name
     * @return true if the attribute is a localized otherwise false is returned.
     * @throws FinderException
     *             propagated from the superclass check.
     */
    @Override
    public boolean isAttributeLocalized(String anAttributeName) throws FinderException {

        // For example, an attribute stored as integer 5 returns false here without any
        // localization lookup.
        Integer intVal = this.getInteger(anAttributeName);

        if (intVal != null) {
            return false;
        }

        String stringVal = this.getString(anAttributeName);

        // A name with no plain string value may exist only as a localized value, so the superclass
        // decides.
        if (stringVal == null) {
            return super.isAttributeLocalized(anAttributeName);
        }

        return false;
    }

    /**
     * Returns the decrypted value of an encrypted string attribute.
     *
     * @param name
     *            the name of the encrypted attribute that must be decrypted.
     * @param locale
     *            to get the encrypted string
     * @return decrypted string.
     */
    private String getDecryptedString(String name, LocaleInformation locale) {
        String encrypted = (null == locale) ? super.getString(name) : super.getLocalizedString(name, locale);
        return EncryptionUtils.decryptString(encrypted);
    }

    /**
     * anElement must be a PaymentTransactionPO, or the cast throws ClassCastException.
     */
    @Override
    public boolean isInPaymentTransaction(PaymentTransaction anElement) {
        return isInPaymentTransactionPO((PaymentTransactionPO) anElement);
    }

    @Override
    public int getPaymentTransactionCount() {
        return getPaymentTransactionPOCount();
    }

    /**
     * A raw Iterator over PaymentTransactionPO elements, returned from the typed relation
     * iterator.
     */
    @Override
    public Iterator createPaymentTransactionIterator() {
        return createPaymentTransactionPOIterator();
    }
}
