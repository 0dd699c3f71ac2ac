package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.internal.orderprocess.LineItemCtnrPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems;
import com.cyrinor.component.store.capi.StoreMgr;

import java.util.Collection;
import java.util.Iterator;
import java.util.Optional;

/**
 * Persistency class of Basket object.
 * 
 */
public class BasketPO extends LineItemCtnrPO implements Basket
{
    /*
     * Attribute Declarations
     */
    
    /**
     * This attribute represents the attribute "type"
     */
    public static AttributeDescription typeAttribute = null;
    
    /**
     * This attribute represents the attribute "last touched"
     */
    public static AttributeDescription lastTouchedAttribute = null;
    
    /**
     * This attribute represents the attribute "history date"
     */
    public static AttributeDescription historyDateAttribute = null;
    
    /**
     * This attribute represents the attribute indicating whether shipment split is allowed
     */
    public static AttributeDescription splitShipmentAllowedFlagAttribute = null;
    
    /**
     * This attribute indicates whether the basket belongs to a web session
     */
    public static AttributeDescription sessionBasedFlagAttribute = null;
    
    /**
     * This attribute represents the attribute "onHoldFlagAttribute"
     */
    public static AttributeDescription onHoldFlagAttribute = null;
    
    /**
     * This flag indicates that the calculation and persistence of the basket is invalid and needs to be recalculated
     */
    public static AttributeDescription calculationInvalidFlagAttribute = null;
    
    
    /*
     * Relation Declarations
     */
    
    /**
     * This relation represents the relation "BasketAddressPOs"
     */
    public static RelationDescription basketAddressesRelation = null;

    /**
     * This relation represents the relation "attribute value POs"
     */
    public static RelationDescription attributeValuePOsRelation = null;    
    
    /**
     * This constructor is called by the Factory for creating a new object.
     * 
     * @param factory                       The factory which is used for creating this object. 
     * @param aKey                          The primary key which is used for creating this object.
     */
    public BasketPO(ORMObjectFactory factory, BasketPOKey aKey)
    {
        super(factory, aKey);
    }

    /**
     * Returns the fully qualified name of the factory that creates objects
     * of the same type as this object.
     * 
     * @return                      The name of the corresponding factory for this object.
     */
    @Override
    public String getFactoryName()
    {
        // For BasketPO this gives
        // "com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPO", which equals
        // BasketPOFactory.FACTORY_NAME; a subclass would report its own name instead.
        return this.getClass().getName();
    }

    /**
     * Activates the persistent object by refreshing it.
     */
    @Override
    @Deprecated
    public void load()
    {
        // refresh the persistent collection during the activation
        this.refresh();
    }
    
    
    /**
     * This method must be called whenever an ORM object is changed. 
     * It ensures that the LastTouched attribute is always up-to-date. 
     */
    @Override
    public void onChange()
    {
        // Every change stamps the current time into LastTouched before the superclass handles the
        // change.
        setLastTouched(new java.util.Date());
        super.onChange();
    }
    
    
    /**
     * The attribute basket type.
     * 
     * @return                      Returns the type.
     */
    @Override
    public int getType()
    {
        Integer ret = (Integer)getAttributeValue(typeAttribute);
        
        // A basket with no stored type reads as 0, the same as an explicit type 0.
        return ret != null  ? ret.intValue() : 0;
    }
    
    /**
     * Assigns a type to this object
     * 
     * @param aValue            The new value of the attribute
     */
    @Override
    public void setType(int aValue)
    {
        // onChange runs only when the stored value actually changed, so setting the same type
        // again leaves LastTouched as it is. The other setters follow the same rule.
        if (setAttributeValue(typeAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * The last touched date.
     * 
     * @return                      Returns the lastTouched.
     */
    @Override
    public java.util.Date getLastTouched()
    {
        return (java.util.Date)getAttributeValue(lastTouchedAttribute);
    }
    
    /**
     * Assigns a lastTouched (date of last change).
     * 
     * @param aValue            The new value of the attribute
     */
    @Override
    public void setLastTouched(java.util.Date aValue)
    {
        if (setAttributeValue(lastTouchedAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * Determine if the LastTouched value is null. 
     *
     * @return boolean true, if the LastTouched value is null otherwise false.
     */
    @Override
    public boolean getLastTouchedNull()
    {
        return getAttributeValue(lastTouchedAttribute) == null;
    }

    /**
     * Set the lastTouched value to null. 
     *
     * @param aFlag True or false value.
     */
    @Override
    public void setLastTouchedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastTouchedAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * The persist calculation method persists the computed items of the cart.
     */
    @Override
    @Deprecated
    public void persistCalculation()
    {

        // Copies the current computed items into the persisted attribute; onChange follows only if
        // they differ from the stored value.
        ComputedItems items = getXmlComputedItems();
        
        // store the computed items in the basket object
        if (setAttributeValue(xmlComputedItemsAttribute, items))
        {
            onChange();
        }
        
    }
    
    /**
     * The attribute history date.
     * 
     * @return                      Returns the history date.
     */
    @Override
    public java.util.Date getHistoryDate()
    {
        return (java.util.Date)getAttributeValue(historyDateAttribute);
    }
    
    /**
     * Assigns a history date.
     * 
     * @param aValue            The new value of the attribute
     */
    @Override
    public void setHistoryDate(java.util.Date aValue)
    {
        if (setAttributeValue(historyDateAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * Determine if the History Date value is null. 
     *
     * @return boolean true, if the History Date value is null otherwise false.
     */
    @Override
    public boolean getHistoryDateNull()
    {
        return getAttributeValue(historyDateAttribute) == null;
    }

    /**
     * Set the History Date value to null. 
     *
     * @param aFlag True or false value.
     */
    @Override
    public void setHistoryDateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(historyDateAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns whether the shipment of this basket may be split.
     *
     * @return Returns the indicator telling us whether the shipment can be split through the basket.
     */
    @Override
    public boolean isSplitShipmentAllowed()
    {
        Boolean ret = (Boolean)getAttributeValue(splitShipmentAllowedFlagAttribute);
        // An unset flag reads as false; isSessionBased and isOnHold follow the same rule.
        return ret != null ? ret.booleanValue() : false;
    }

    /**
     * Set the split status of this basket.
     *
     * @param aFlag True or false value.
     */
    @Override
    public void setSplitShipmentAllowed(boolean aFlag)
    {
        if (setAttributeValue(splitShipmentAllowedFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }
    
    /**
     * Return a flag indicating whether this basket belongs to a web session or not
     *
     * @return Returns the indicator telling us whether this basket belongs to a web session.
     */
    @Override
    public boolean isSessionBased()
    {
        Boolean ret = (Boolean)getAttributeValue(sessionBasedFlagAttribute);
        return ret != null ? ret.booleanValue() : false;
    }

    /**
     * Sets a flag indicating whether this basket belongs to a web session or not
     * 
     * @param aFlag True or false value.
     */
    @Override
    public void setSessionBased(boolean aFlag)
    {
        if (setAttributeValue(sessionBasedFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }

    /**
     * Returns true if this basket is on hold.
     *
     * @return Returns the indicator telling us whether this basket is on hold.
     * @see #setOnHold(boolean aFlag)
     */
    @Override
    public boolean isOnHold()
    {
        Boolean ret = (Boolean)getAttributeValue(onHoldFlagAttribute);
        return ret != null ? ret.booleanValue() : false;
    }

    /**
     * Set the onHold status of this basket.
     *
     * @param aFlag True or false value.
     * @see #isOnHold()
     */
    @Override
    public void setOnHold(boolean aFlag)
    {
        if (setAttributeValue(onHoldFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }
    
    /**
     * Returns whether this basket has invalid calculation.
     *
     * @return              Returns a string indicating whether the calculation is invalid
     * @see #setCalculationInvalid(boolean)
     */
    @Override
    public String isCalculationInvalid()
    {
        Boolean ret = (Boolean)getAttributeValue(calculationInvalidFlagAttribute);
        // The flag is returned as the text "true" or "false", and as "false" when no value is
        // stored, so callers get a String, not a boolean.
        return ret != null ? ret.toString() : "false";
    }

    /**
     * Set the calculation invalid status of this basket.
     *
     * @param aFlag         True or false value.
     * @see #isCalculationInvalid()
     */
    @Override
    public void setCalculationInvalid(boolean aFlag)
    {
        if (setAttributeValue(calculationInvalidFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }

    /**
     * Returns the collection of all related BasketAddressPOs
     *
     * @return              the collection of all related BasketAddressPOs
     */
    public Collection<BasketAddressPO> getBasketAddresses()
    {
        // basketAddressesRelation is filled by the BasketPOFactory constructor; it is null until
        // that has run.
        return getRelatedObjects(basketAddressesRelation);
    }

    /**
     * Determines whether the given BasketAddressPO is a member of the managed list
     *
     * @param anElement     The element that should be checked
     * @return              true if anElement is a member of the managed list of BasketAddressPOs otherwise false
     */
    public boolean isInBasketAddresses(BasketAddressPO anElement)
    {
        // Each call reads the relation again rather than holding a copy.
        return getBasketAddresses().contains(anElement);
    }

    /**
     * Returns the amount of managed BasketAddressPOs
     *
     * @return              the amount of managed BasketAddressPOs
     */
    public int getBasketAddressesCount()
    {
        return getBasketAddresses().size();
    }

    /**
     * Creates an Iterator of all managed BasketAddressPOs
     *
     * @return              the Iterator of all managed BasketAddressPOs
     */
    public Iterator<BasketAddressPO> createBasketAddressesIterator()
    {
        return getBasketAddresses().iterator();
    }

    public Collection<BasketPOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    public boolean isInAttributeValuePOs(BasketPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    public Iterator<BasketPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // anElement must be a BasketPOAttributeValuePO; any other AttributeValue implementation
        // fails this cast with a ClassCastException.
        return isInAttributeValuePOs((BasketPOAttributeValuePO)anElement);
    }

    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // The raw cast hands the typed iterator out as Iterator<AttributeValue>; it holds only
        // BasketPOAttributeValuePO elements.
        return (Iterator)createAttributeValuePOsIterator();
    }
    
   
    /**
     * Returns the line item container type of this basket.
     */
    @Override
    public int getLineItemCtnrType()
    {
        // Constant 0 for every basket, independent of getType.
        return 0;
    }
    
    
    /**
     * The status of the basket.
     * 
     * @return                      Returns the status.
     */
    @Override
    public int getStatus()
    {
        // Status display and state-name lookups also pass through here, so they register the
        // basket in the LRU cache as well.
        int status = super.getStatus();
        
        // register this basket in the LRU cache whenever its status is read
        BasketLRUCache.getInstance().put(getUUID(), this);
        
        return status;
    }
    
    
    /**
     * Get the state description of this status code.
     * @return the state description of the status code.
     */
    @Override
    public String getStatusDisplayName()
    {
        // The status code is looked up in the "BasketStatus" state definition group.
        return getStateDefinitionDisplayName("BasketStatus", getStatus());
    }
    
    
    /**
     * Get the state name of this status code.
     * @return the state name of the status code.
     */
    @Override
    public String getStatusStateName()
    {
        return getStateDefinitionStateName("BasketStatus", getStatus());
    }

    
    /**
     * Get the state description of this basket type code.
     * @return the state description of the status code.
     */
    @Override
    public String getBasketTypeDisplayName()
    {
        // Uses getType, so a basket without a stored type is looked up as type 0.
        return getStateDefinitionDisplayName("BasketType", getType());
    }
    
    
    /**
     * Get the state name of this basket type code.
     * @return the state name of the status code.
     */
    @Override
    public String getBasketTypeStateName()
    {
        return getStateDefinitionStateName("BasketType", getType());
    }

    
    /**
     * Get the product line item status group prefix for this cart.
     * @return the product line item status group prefix for this cart.
     */
    @Override
    protected String getProductLineItemStateGroupPrefix()
    {
        // Product line item states are grouped per basket type; changing the type changes which
        // state group applies.
        return getBasketTypeStateName();
    }
    
    
    /**
     * Returns the corresponding address object for given address ID.
     *
     * @param addressID the address identifier
     * @return the local appropriate address, otherwise null
     */
    @Override
    @Deprecated
    public Address getBuyerAddress(String addressID)
    {
        // first check if the given addressID exists 
        if (addressID == null || addressID.isEmpty())
        {
            // A null or empty ID returns null right away, before any lookup runs.
            return null;
        }
        
        // try to lookup the address in the address resolver 
        AddressBO address = getAddressBOResolver().resolve(addressID);
        // Resolution order: address BO resolver, basket addresses, static addresses, profile
        // address book, profile manager, store manager. The first hit wins, so an ID known to
        // several sources returns the earlier one.
        if (address != null)
        {
            // extension is the attached PO object of the resolved address BO
            // it has to be cast to Address
            PersistentObjectBOExtension ext = address.getExtension(PersistentObjectBOExtension.class);
            // A resolved BO without a persistent-object extension falls through to the
            // basket-local lookups instead of returning null.
            if (ext != null)
            {
                return (Address)ext.getPersistentObject();
            }
        }
        
        // lookup of non-store related address
        // by searching for the addressID in the addresses of the basket
        Collection<BasketAddressPO> basketAddresses = this.getBasketAddresses();
        // Basket addresses match by UUID only; if several match, findAny returns one of them.
        Optional<BasketAddressPO> basketAddressOptional = basketAddresses.stream().filter(address1 -> address1.getUUID().equals(addressID)).findAny();
        
        if (basketAddressOptional.isPresent())
        {
            return (Address)basketAddressOptional.get();
        }
        
        // after that try to look into the static addresses
        Iterator<Address> it = this.createStaticAddressesIterator();
        while (it.hasNext())
        {
            Address cur = it.next();
            // Static addresses match by either their address ID or their UUID.
            if (addressID.equals(cur.getAddressID()) || addressID.equals(cur.getUUID()))
            {
                return cur;
            }
        }
        
        // The remaining lookups each run only while no address has been found; null is returned
        // when all of them fail.
        Address addr = null; 
        // try to get it from the customer profile
        Profile profile = this.getUser().getProfile();
        // A user without a profile skips the address book lookup.
        if (profile != null)
        {
            addr = profile.getAddressBook().getAddressByID(addressID);
        }
        
        
        if (addr == null)
        {
            addr = getProfileMgr().resolveAddressFromID(addressID);
        }
        
        if (addr == null)
        {
            addr = getStoreMgr().resolveStoreByID(addressID);
        }
        
        return addr;
    }

    
    /**
     * Get the store manager.
     * @return the store manager.
     */
    private StoreMgr getStoreMgr()
    {
        // Looked up from the object graph on every call, not kept in a field.
        return NamingMgr.getObjectGraph().getInstance(StoreMgr.class);
    }

    
    /**
     * Get the profile manager.
     * @return the profile manager.
     */
    private ProfileMgr getProfileMgr()
    {
        return NamingMgr.getObjectGraph().getInstance(ProfileMgr.class);
    }

    
    /**
     * Get the address BO resolver from the naming object graph.
     * @return the address BO resolver.
     */
    private AddressBOResolver getAddressBOResolver()
    {
        return NamingMgr.getObjectGraph().getInstance(AddressBOResolver.class);
    }


    /**
     * Get the address from the profile specified by the addressID
     * @param profile the profile 
     * @param addressID the address id
     * @return the address or null
     */
    protected Address getAddressFromProfile(Profile profile, String addressID)
    {
        // profile must not be null; unlike getBuyerAddress, this does no null check.
        return profile.getAddressBook().getAddressByID(addressID);
    }

    @Override
    public boolean isShipToAddressFixed()
    {
        // True as soon as one payment instrument's service fixes the ship-to address; a basket
        // without payment instruments returns false.
        boolean isFixed = false;
        
        Iterator<PaymentInstrumentInfoPO> it = this.createPaymentInstrumentInfoPOIterator();
        while ( it.hasNext() )
        {
            PaymentInstrumentInfoPO pi = it.next();
            PaymentService ps = pi.getPaymentService();
            // Each payment instrument needs a payment service with capabilities; the loop stops at
            // the first one that fixes the address.
            if (ps.getCapabilities().isShipToAddressFixed()) 
            {
                isFixed = true;
                break;
            }
        }
        
        return isFixed;
    }
    
    @Override
    public boolean isInvoiceToAddressFixed()
    {
        // Same rule as isShipToAddressFixed, applied to the invoice-to address.
        boolean isFixed = false;
        
        Iterator<PaymentInstrumentInfoPO> it = this.createPaymentInstrumentInfoPOIterator();
        while ( it.hasNext() )
        {
            PaymentInstrumentInfoPO pi = it.next();
            PaymentService ps = pi.getPaymentService();
            if (ps.getCapabilities().isInvoiceToAddressFixed()) 
            {
                isFixed = true;
                break;
            }
        }
        
        return isFixed;
    }
}
