package com.cyrinor.beehive.core.internal.currency;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Attribute value object belonging to a BasicExchangeRateServiceConfigPO, which it reaches through
 * ownerRelation.
 */
public class BasicExchangeRateServiceConfigPOAttributeValuePO
     extends AttributeValuePO

{

    /**
     * Constructor for creating a new transient BasicExchangeRateServiceConfigPOAttributeValuePO
     * <p>This constructor is called from the instantiation of the Factory within 
     * the factory method create()<p>
     *
     * @param home BasicExchangeRateServiceConfigPOAttributeValuePO - instance of the Home that handles this PO
     * @param key BasicExchangeRateServiceConfigPOAttributeValuePOKey - identifying instance of the key PO
     */
    public BasicExchangeRateServiceConfigPOAttributeValuePO(ORMObjectFactory home, BasicExchangeRateServiceConfigPOAttributeValuePOKey key)
    {
        super(home, key);
    }

     
    @Override
	public String getFactoryName()
    {
        return getClass().getName();
    }

     
    @Override
	public void load()
    {
        refresh();
    }

     
    @Override
	public void onChange()
    {
        super.onChange();
    }

    /**
     * Starts null. getOwner passes whatever it holds at call time to getRelatedObject.
     */
    public static RelationDescription ownerRelation = null;

    
    public BasicExchangeRateServiceConfigPO getOwner()
    {
        // If the related object is not a BasicExchangeRateServiceConfigPO, this cast throws
        // ClassCastException.
        return (BasicExchangeRateServiceConfigPO) getRelatedObject(ownerRelation);
    }
    }
