package com.cyrinor.beehive.bts.internal.payment;

/**
 * This class is part of the internal class library and is
 * not intended for client usage.
 */
public class PaymentConfigurationPO extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO
  implements com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration
{

    /**
     * These description handles start as null and every accessor below passes them to the ORM, so
     * they must be assigned before any instance is read or written. They are static, so one
     * assignment serves all instances.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription serviceConfigurationUUIDAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription managedServiceConfigUUIDAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription currenciesAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription defaultFlagAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription piiSaveAllowedFlagAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription positionAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription IDAttribute = null;

    /**
     * Relation handles follow the same rule as the attribute handles above: null until assigned,
     * shared by all instances.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription paymentServiceConfigurationPORelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription paymentCostPORelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription paymentTaxClassAssignmentPORelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription paymentUserGroupAssignmentPORelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription paymentConfigurationApplicationAssignmentPOsRelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;

    /**
     * public Constructor of class PaymentConfigurationPO.
     */
    public PaymentConfigurationPO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory, PaymentConfigurationPOKey key)
    {
        super(factory, key);
    }

    /**
     * getter method for factory name.
     */
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own name rather than this class's
        // name.
        return this.getClass().getName();
    }

    /**
     * This method should be overwritten in child classes, if it is necessary 
     * to have pre- and postprocessing of load().
     * It calls refresh().
     */
    public void load()
    {
        this.refresh();
    }

    /**
     * Called after an attribute value has been changed.
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Getter method for persistent attribute ServiceConfigurationUUID
     */
    public String getServiceConfigurationUUID()
    {
        String value = ((String)(this.getAttributeValue(this.serviceConfigurationUUIDAttribute)));
        // An unset value reads as "", so this getter alone cannot tell unset from empty; use
        // getServiceConfigurationUUIDNull for that.
        return ((value != null) ? value : "");
    }

    /**
     * getter method for null attribute value
     */
    public boolean getServiceConfigurationUUIDNull()
    {
        return (this.getAttributeValue(this.serviceConfigurationUUIDAttribute) == null);
    }

    /**
     * Getter method for persistent attribute ManagedServiceConfigUUID
     */
    public String getManagedServiceConfigUUID()
    {
        String value = ((String)(this.getAttributeValue(this.managedServiceConfigUUIDAttribute)));
        return ((value != null) ? value : "");
    }

    /**
     * Setter method for persistent attribute ManagedServiceConfigUUID
     */
    public void setManagedServiceConfigUUID(String aValue)
    {
        // onChange runs only when setAttributeValue returns true, so a write that returns false
        // sends no change notification.
        if(this.setAttributeValue(this.managedServiceConfigUUIDAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * getter method for null attribute value
     */
    public boolean getManagedServiceConfigUUIDNull()
    {
        return (this.getAttributeValue(this.managedServiceConfigUUIDAttribute) == null);
    }

    /**
     * setter method for null attribute value
     */
    public void setManagedServiceConfigUUIDNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(this.managedServiceConfigUUIDAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * Getter method for persistent attribute Currencies
     */
    public String getCurrencies()
    {
        // Currencies is stored as a char array. Unlike the other string getters, an unset value
        // comes back as null, not "".
        char[] value = ((char[])(this.getAttributeValue(this.currenciesAttribute)));
        return ((value != null) ? new String(value) : null);
    }

    /**
     * Setter method for persistent attribute Currencies
     */
    public void setCurrencies(String aValue)
    {
        // A null argument is stored as null, which makes getCurrenciesNull true. Any other string
        // is stored as its characters.
        if(this.setAttributeValue(this.currenciesAttribute, ((aValue != null) ? aValue.toCharArray() : null)))
        {
            this.onChange();
        }
    }

    /**
     * getter method for null attribute value
     */
    public boolean getCurrenciesNull()
    {
        return (this.getAttributeValue(this.currenciesAttribute) == null);
    }

    /**
     * setter method for null attribute value
     */
    public void setCurrenciesNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(this.currenciesAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * Getter method for persistent attribute Default
     */
    public boolean isDefault()
    {
        Boolean value = ((Boolean)(this.getAttributeValue(this.defaultFlagAttribute)));
        // An unset flag reads as false. There is no Null getter for this flag, so unset and false
        // look the same.
        return ((value != null) ? value.booleanValue() : false);
    }

    /**
     * Setter method for persistent attribute Default
     */
    public void setDefault(boolean aFlag)
    {
        if(this.setAttributeValue(this.defaultFlagAttribute, new Boolean(aFlag)))
        {
            this.onChange();
        }
    }

    /**
     * Getter method for persistent attribute PiiSaveAllowed
     */
    public boolean isPiiSaveAllowed()
    {
        // Same as Default: an unset value reads as false.
        Boolean value = ((Boolean)(this.getAttributeValue(this.piiSaveAllowedFlagAttribute)));
        return ((value != null) ? value.booleanValue() : false);
    }

    /**
     * Setter method for persistent attribute PiiSaveAllowed
     */
    public void setPiiSaveAllowed(boolean aFlag)
    {
        if(this.setAttributeValue(this.piiSaveAllowedFlagAttribute, new Boolean(aFlag)))
        {
            this.onChange();
        }
    }

    /**
     * Getter method for persistent attribute Position
     */
    public int getPosition()
    {
        Integer value = ((Integer)(this.getAttributeValue(this.positionAttribute)));
        // An unset position reads as 0. Use getPositionNull to tell it apart from a stored 0.
        return ((value != null) ? value.intValue() : 0);
    }

    /**
     * Setter method for persistent attribute Position
     */
    public void setPosition(int aValue)
    {
        if(this.setAttributeValue(this.positionAttribute, new Integer(aValue)))
        {
            this.onChange();
        }
    }

    /**
     * getter method for null attribute value
     */
    public boolean getPositionNull()
    {
        return (this.getAttributeValue(this.positionAttribute) == null);
    }

    /**
     * setter method for null attribute value
     */
    public void setPositionNull(boolean aFlag)
    {
        if(aFlag && this.setAttributeValue(this.positionAttribute, null))
        {
            this.onChange();
        }
    }

    /**
     * Getter method for persistent attribute ID
     */
    public String getID()
    {
        String value = ((String)(this.getAttributeValue(this.IDAttribute)));
        // An unset ID reads as "".
        return ((value != null) ? value : "");
    }

    /**
     * Setter method for persistent attribute ID
     */
    public void setID(String aValue)
    {
        if(this.setAttributeValue(this.IDAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * getter method for property PaymentServiceConfigurationPO
     */
    public PaymentServiceConfigurationPO getPaymentServiceConfigurationPO()
    {
        return ((PaymentServiceConfigurationPO)(this.getRelatedObject(this.paymentServiceConfigurationPORelation)));
    }

    /**
     * setter method for property PaymentServiceConfigurationPO
     */
    public void setPaymentServiceConfigurationPO(PaymentServiceConfigurationPO instance)
    {
        this.setRelatedObject(this.paymentServiceConfigurationPORelation, instance);
    }

    /**
     * getter method for property PaymentCostPO
     */
    public java.util.Collection<PaymentCostPO> getPaymentCostPO()
    {
        return this.getRelatedObjects(this.paymentCostPORelation);
    }

    /**
     * is in method for property PaymentCostPO
     */
    public boolean isInPaymentCostPO(PaymentCostPO anElement)
    {
        return (this.getPaymentCostPO().contains(anElement));
    }

    /**
     * getter method for property PaymentCostPO count
     */
    public int getPaymentCostPOCount()
    {
        return this.getPaymentCostPO().size();
    }

    /**
     * getter method for property PaymentCostPO iterator
     */
    public java.util.Iterator<PaymentCostPO> createPaymentCostPOIterator()
    {
        return this.getPaymentCostPO().iterator();
    }

    /**
     * getter method for property PaymentTaxClassAssignmentPO
     */
    public PaymentTaxClassAssignmentPO getPaymentTaxClassAssignmentPO()
    {
        return ((PaymentTaxClassAssignmentPO)(this.getRelatedObject(this.paymentTaxClassAssignmentPORelation)));
    }

    /**
     * setter method for property PaymentTaxClassAssignmentPO
     */
    public void setPaymentTaxClassAssignmentPO(PaymentTaxClassAssignmentPO instance)
    {
        this.setRelatedObject(this.paymentTaxClassAssignmentPORelation, instance);
    }

    /**
     * getter method for property PaymentUserGroupAssignmentPO
     */
    public java.util.Collection<PaymentUserGroupAssignmentPO> getPaymentUserGroupAssignmentPO()
    {
        return this.getRelatedObjects(this.paymentUserGroupAssignmentPORelation);
    }

    /**
     * is in method for property PaymentUserGroupAssignmentPO
     */
    public boolean isInPaymentUserGroupAssignmentPO(PaymentUserGroupAssignmentPO anElement)
    {
        return (this.getPaymentUserGroupAssignmentPO().contains(anElement));
    }

    /**
     * getter method for property PaymentUserGroupAssignmentPO count
     */
    public int getPaymentUserGroupAssignmentPOCount()
    {
        return this.getPaymentUserGroupAssignmentPO().size();
    }

    /**
     * getter method for property PaymentUserGroupAssignmentPO iterator
     */
    public java.util.Iterator<PaymentUserGroupAssignmentPO> createPaymentUserGroupAssignmentPOIterator()
    {
        return this.getPaymentUserGroupAssignmentPO().iterator();
    }

    /**
     * getter method for property PaymentConfigurationApplicationAssignmentPOs
     */
    public java.util.Collection<PaymentConfigurationApplicationAssignmentPO> getPaymentConfigurationApplicationAssignmentPOs()
    {
        return this.getRelatedObjects(this.paymentConfigurationApplicationAssignmentPOsRelation);
    }

    /**
     * is in method for property PaymentConfigurationApplicationAssignmentPOs
     */
    public boolean isInPaymentConfigurationApplicationAssignmentPOs(PaymentConfigurationApplicationAssignmentPO anElement)
    {
        return (this.getPaymentConfigurationApplicationAssignmentPOs().contains(anElement));
    }

    /**
     * getter method for property PaymentConfigurationApplicationAssignmentPOs count
     */
    public int getPaymentConfigurationApplicationAssignmentPOsCount()
    {
        return this.getPaymentConfigurationApplicationAssignmentPOs().size();
    }

    /**
     * getter method for property PaymentConfigurationApplicationAssignmentPOs iterator
     */
    public java.util.Iterator<PaymentConfigurationApplicationAssignmentPO> createPaymentConfigurationApplicationAssignmentPOsIterator()
    {
        return this.getPaymentConfigurationApplicationAssignmentPOs().iterator();
    }

    /**
     * getter method for property AttributeValuePOs
     */
    public java.util.Collection<PaymentConfigurationPOAttributeValuePO> getAttributeValuePOs()
    {
        return this.getRelatedObjects(this.attributeValuePOsRelation);
    }

    /**
     * is in method for property AttributeValuePOs
     */
    public boolean isInAttributeValuePOs(PaymentConfigurationPOAttributeValuePO anElement)
    {
        return (this.getAttributeValuePOs().contains(anElement));
    }

    /**
     * getter method for property AttributeValuePOs count
     */
    public int getAttributeValuePOsCount()
    {
        return this.getAttributeValuePOs().size();
    }

    /**
     * getter method for property AttributeValuePOs iterator
     */
    public java.util.Iterator<PaymentConfigurationPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return this.getAttributeValuePOs().iterator();
    }

    /**
     * override method of extensible capi interface
     */
    public boolean isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue anElement)
    {
        // The cast throws ClassCastException if anElement is an AttributeValue of any other class.
        return this.isInAttributeValuePOs(((PaymentConfigurationPOAttributeValuePO)(anElement)));
    }

    /**
     * override method of extensible capi interface
     */
    public int getAttributeValuesCount()
    {
        return this.getAttributeValuePOsCount();
    }

    /**
     * override method of extensible capi interface
     */
    public java.util.Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue> createAttributeValuesIterator()
    {
        // A generic iterator cannot be cast straight to another element type, so it is widened to
        // Iterator<?> first. The cast is unchecked.
        return (java.util.Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue>)(java.util.Iterator<?>)this.createAttributeValuePOsIterator();
    }

    /**
     * Getter method for readonly property PaymentCosts        
     */
    public java.util.Iterator getPaymentCosts()
    {
        return this.createPaymentCostPOIterator();
    }

    /**
     * Getter method for property ServiceConfiguration       
     */
    public com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration getServiceConfiguration()
    {
        // Casts the related object to the capi interface. If there is no related object, the
        // result is null.
        return (com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration)getPaymentServiceConfigurationPO();
    }

    /**
     * Setter method for property ServiceConfiguration       
     */
    public void setServiceConfiguration(com.cyrinor.component.service.internal.service.ServiceConfigurationPO serviceConfiguration)
    {
        // This writes only ManagedServiceConfigUUID. ServiceConfigurationUUID and the
        // PaymentServiceConfigurationPO relation stay as they are. A null argument clears the
        // UUID.
        if (serviceConfiguration == null)
        {
            this.setManagedServiceConfigUUIDNull(true);
        }
        else
        {
            this.setManagedServiceConfigUUID(serviceConfiguration.getUUID());
        }
    }

    /**
     * Getter method for property PaymentService       
     */
    public com.cyrinor.beehive.bts.capi.payment.PaymentService getPaymentService()
    {
        com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr pr;
        pr = (com.cyrinor.beehive.core.capi.naming.NamingMgr.getManager(com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr.class));
        // Fails with NullPointerException if getServiceConfiguration() returns null. The service
        // ID comes from the related configuration and the UUID from the ServiceConfigurationUUID
        // attribute, which is "" when unset.
        return pr.getPaymentServiceByID(this.getServiceConfiguration().getPaymentServiceID(), this.getServiceConfigurationUUID());
    }

    /**
     * Getter method for property AssignedCurrencies       
     */
    public java.util.Set<com.cyrinor.beehive.core.capi.currency.Currency> getAssignedCurrencies()
    {
        // Always returns a new set. It is empty when no currencies are stored, and changing it
        // does not change the stored value.
        java.util.Set<com.cyrinor.beehive.core.capi.currency.Currency> r = new java.util.HashSet<com.cyrinor.beehive.core.capi.currency.Currency>();
        String currencies = this.getCurrencies();
        if (currencies != null)
        {
            com.cyrinor.beehive.core.capi.currency.CurrencyMgr cmgr;
            cmgr=((com.cyrinor.beehive.core.capi.currency.CurrencyMgr)(com.cyrinor.beehive.core.capi.naming.NamingMgr.getInstance().lookupManager("CurrencyMgr")));
            // The stored value is split on commas with no trimming. For example, "EUR,USD" is
            // looked up as "EUR" and "USD".
            String[] currencyCodes = currencies.split(",");
            for (String c : currencyCodes)
            {
                com.cyrinor.beehive.core.capi.currency.Currency cur = cmgr.getCurrency(c);
                // Codes the currency manager does not resolve are dropped, so the set can hold
                // fewer entries than the stored list.
                if (cur != null)
                {
                    r.add(cur);
                }
            }
        }
        return r;
    }

    /**
     * Setter method for property AssignedCurrencies       
     */
    public void setAssignedCurrencies(java.util.Collection<com.cyrinor.beehive.core.capi.currency.Currency> currencies)
    {
        // Builds the comma list that getAssignedCurrencies splits. For example, two currencies EUR
        // and USD give "EUR,USD", in the collection's iteration order. An empty collection stores
        // "", not null. A null collection throws NullPointerException.
        StringBuilder buf = new StringBuilder();
        for (com.cyrinor.beehive.core.capi.currency.Currency currency : currencies)
        {
            if (buf.length() > 0)
            {
                buf.append(',');
            }
            buf.append(currency.getMnemonic());
        }
        this.setCurrencies(buf.toString());
    }

    /**
     * Getter method for property AssignedUserGroups       
     */
    public java.util.Iterator getAssignedUserGroups()
    {
        // Copies the assigned user groups into a new list, so the returned iterator does not
        // change when assignments are added or removed later.
        java.util.ArrayList<com.cyrinor.beehive.core.capi.user.UserGroup> r = new java.util.ArrayList();
      final java.util.Iterator<PaymentUserGroupAssignmentPO> i = this.createPaymentUserGroupAssignmentPOIterator();
      while(i.hasNext()){
        r.add(i.next().getAssignedUserGroup());
      }
        return r.iterator();
    }

    /**
     * Getter method for property ApplicationIDsIterator       
     */
    public java.util.Iterator<String> createApplicationIDsIterator()
    {
        // Collects the application IDs into a new list, so the iterator is a snapshot of the
        // assignments at call time.
        java.util.Iterator<PaymentConfigurationApplicationAssignmentPO> appAssignmentPOs = createPaymentConfigurationApplicationAssignmentPOsIterator();
        java.util.ArrayList<String> applicationIDs = new java.util.ArrayList<String>();
        PaymentConfigurationApplicationAssignmentPO applicationAssignmentPO = null;
        while(appAssignmentPOs.hasNext())
        {
            applicationAssignmentPO = appAssignmentPOs.next();
            applicationIDs.add(applicationAssignmentPO.getApplicationID());
        }
        return applicationIDs.iterator();
    }

    /**
     * Getter method for property ManagedServiceConfiguration       
     */
    public com.cyrinor.component.service.capi.service.ServiceConfiguration getManagedServiceConfiguration()
    {
        if(null != this.getManagedServiceConfigUUID())
        {
       // Resolves ManagedServiceConfigUUID through the ServiceConfigurationPO factory, using that
       // UUID as the primary key.
       com.cyrinor.component.service.internal.service.ServiceConfigurationPOFactory serviceConfigurationPOFactory = (com.cyrinor.component.service.internal.service.ServiceConfigurationPOFactory)com.cyrinor.beehive.core.capi.naming.NamingMgr.getInstance().lookupFactory(com.cyrinor.component.service.internal.service.ServiceConfigurationPO.class);
       com.cyrinor.component.service.internal.service.ServiceConfigurationPOKey key = new com.cyrinor.component.service.internal.service.ServiceConfigurationPOKey(this.getManagedServiceConfigUUID());
            return serviceConfigurationPOFactory.getObjectByPrimaryKey(key);
        }
        else
        {
            return null;
        }
    }
}
