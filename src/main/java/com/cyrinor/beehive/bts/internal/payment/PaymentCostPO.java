package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

/**
 * Persistent object implementation.
 */
public class PaymentCostPO extends ExtensibleObjectPO implements PaymentCost
{

    
    
    /**
     * attribute description
     */
    public static AttributeDescription MinOrderAmountCodeAttribute = null;
   
    /**
     * attribute description
     */
    public static AttributeDescription MinOrderAmountValueAttribute = null;

    
    
    /**
     * attribute description
     */
    public static AttributeDescription MaxOrderAmountCodeAttribute = null;
   
    /**
     * attribute description
     */
    public static AttributeDescription MaxOrderAmountValueAttribute = null;

    
    
    /**
     * attribute description
     */
    public static AttributeDescription PaymentCostCodeAttribute = null;
   
    /**
     * attribute description
     */
    public static AttributeDescription PaymentCostValueAttribute = null;

    
    
    /**
     * attribute description
     */
    public static AttributeDescription ThresholdCodeAttribute = null;
   
    /**
     * attribute description
     */
    public static AttributeDescription ThresholdValueAttribute = null;

    /**
     * attribute description
     */
    public static AttributeDescription paymentconfigurationUUIDAttribute = null; 
    
    /**
     * constructor
     */
	public PaymentCostPO(ORMObjectFactory factory, PaymentCostPOKey key) 
	{
		// The static descriptions above start as null. Accessors work only after a factory has
		// assigned them.
		super(factory, key);
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.GenericBusinessObject#getFactoryName()
	 */
	public String getFactoryName()
	{
        // This returns the runtime class name. For this class that is the fully qualified
        // PaymentCostPO name, but a subclass would report its own name.
        return getClass().getName();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.GenericDomainObject#load()
	 */
	public void load()
	{
        // Loading is delegated to refresh.
        refresh();
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.GenericBusinessObject#onChange()
	 */
	public void onChange()
	{
		super.onChange();
	}

	
	/**
	 * Get method for attribute: MinOrderAmount
	 * 
	 * @return Money the attribute value
	 */
	public Money getMinOrderAmount()
	{
		
	    // Each Money value is stored as two columns: a currency code and a value.
	    String code = (String) getAttributeValue(MinOrderAmountCodeAttribute);
	    BigDecimal value = (BigDecimal) getAttributeValue(MinOrderAmountValueAttribute);
	    						
		// A null part is replaced by an empty code or zero, so the getter never returns null. For
		// example, code null and value 5 give Money("", 5). Use getMinOrderAmountNull to tell an
		// unset amount from a zero one.
		return new Money(((code != null) ? code : ""), ((value != null) ? value : new BigDecimal("0")));
	}

	/**
	 * Set method for attribute: MinOrderAmount
	 * 
	 * @param aValue the attribute value to set
	 */
	public void setMinOrderAmount(Money aValue)
	{
		// aValue must not be null, because both of its parts are read.
		boolean changed = false; 
	
		changed |= setAttributeValue(MinOrderAmountCodeAttribute, aValue.getCurrencyMnemonic());
		// The non-short-circuit |= makes this second setter run even when the first reported no
		// change. onChange fires once if either column changed.
		changed |= setAttributeValue(MinOrderAmountValueAttribute, aValue.getValue());
		
	    if (changed) 
	    {
	    	onChange();
		}
	}

	/**
	 * Get null check method for attribute: MinOrderAmount
	 * 
	 * @return <code>true</code> if the attribute is null
	 */
	public boolean getMinOrderAmountNull()
	{
	    // This is true if either column is null, so a half-set amount counts as null.
	    return getAttributeValue(MinOrderAmountCodeAttribute) == null || getAttributeValue(MinOrderAmountValueAttribute) == null;
	}

	/**
	 * Set null method for attribute: MinOrderAmount
	 * 
	 * @param aFlag flag to set or reset the null value
	 */
	public void setMinOrderAmountNull(boolean aFlag)
	{
		if (!aFlag) return;
		boolean changed = false;
	
		// Both columns are cleared together, so getMinOrderAmountNull reports true afterwards.
		changed |= setAttributeValue(MinOrderAmountCodeAttribute, null);
		changed |= setAttributeValue(MinOrderAmountValueAttribute, null);
		
	    if (changed) {
			onChange();
		}
	}
	
	/**
	 * Get method for attribute: MaxOrderAmount
	 * 
	 * @return Money the attribute value
	 */
	public Money getMaxOrderAmount()
	{
		
	    // This uses the same two-column pattern and defaults as getMinOrderAmount.
	    String code = (String) getAttributeValue(MaxOrderAmountCodeAttribute);
	    BigDecimal value = (BigDecimal) getAttributeValue(MaxOrderAmountValueAttribute);	    					
		
		return new Money(((code != null) ? code : ""), ((value != null) ? value : new BigDecimal("0")));
	}

	/**
	 * Set method for attribute: MaxOrderAmount
	 * 
	 * @param aValue the attribute value to set
	 */
	public void setMaxOrderAmount(Money aValue)
	{
		boolean changed = false;
		
		// This uses the same write-both-then-notify-once rule as setMinOrderAmount.
		changed |= setAttributeValue(MaxOrderAmountCodeAttribute, aValue.getCurrencyMnemonic());
		changed |= setAttributeValue(MaxOrderAmountValueAttribute, aValue.getValue());
		
	
	    if (changed) {
			onChange();
		}
	}

	/**
	 * Get null check method for attribute: MaxOrderAmount
	 * 
	 * @return <code>true</code> if the attribute is null
	 */
	public boolean getMaxOrderAmountNull()
	{
	
	    return getAttributeValue(MaxOrderAmountCodeAttribute) == null || getAttributeValue(MaxOrderAmountValueAttribute) == null;
	}

	/**
	 * Set null method for attribute: MaxOrderAmount
	 * 
	 * @param aFlag flag to set or reset the null value
	 */
	public void setMaxOrderAmountNull(boolean aFlag)
	{
		if (!aFlag) return;
		boolean changed = false;
	
		changed |= setAttributeValue(MaxOrderAmountCodeAttribute, null);
		changed |= setAttributeValue(MaxOrderAmountValueAttribute, null);
		
	
	    if (changed) {
			onChange();
		}
	}

	
	/**
	 * Get method for attribute: PaymentCost
	 * 
	 * @return Money the attribute value
	 */
	public Money getPaymentCost()
	{
		
	    // This uses the same two-column pattern and defaults as getMinOrderAmount.
	    String code = (String) getAttributeValue(PaymentCostCodeAttribute);
	    BigDecimal value = (BigDecimal) getAttributeValue(PaymentCostValueAttribute);
	    						
		return new Money(((code != null) ? code : ""), ((value != null) ? value : new BigDecimal("0")));
	}

	/**
	 * Set method for attribute: PaymentCost
	 * 
	 * @param aValue the attribute value to set
	 */
	public void setPaymentCost(Money aValue)
	{
		boolean changed = false;
		
		changed |= setAttributeValue(PaymentCostCodeAttribute, aValue.getCurrencyMnemonic());
		changed |= setAttributeValue(PaymentCostValueAttribute, aValue.getValue());
		
	
        if (changed) {
			onChange();
		}
	}

	/**
	 * Get null check method for attribute: PaymentCost
	 * 
	 * @return <code>true</code> if the attribute is null
	 */
	public boolean getPaymentCostNull()
	{
	
	    return getAttributeValue(PaymentCostCodeAttribute) == null || getAttributeValue(PaymentCostValueAttribute) == null;
	}

	/**
	 * Set null method for attribute: PaymentCost
	 * 
	 * @param aFlag flag to set or reset the null value
	 */
	public void setPaymentCostNull(boolean aFlag)
	{
		if (!aFlag) return;
		boolean changed = false;
	
		changed |= setAttributeValue(PaymentCostCodeAttribute, null);
		changed |= setAttributeValue(PaymentCostValueAttribute, null);
		
	
	    if (changed) {
			onChange();
		}
	}

	
	/**
	 * Get method for attribute: Threshold
	 * 
	 * @return Money the attribute value
	 */
	public Money getThreshold()
	{
		
	    // This uses the same two-column pattern and defaults as getMinOrderAmount.
	    String code = (String) getAttributeValue(ThresholdCodeAttribute);
	    BigDecimal value = (BigDecimal) getAttributeValue(ThresholdValueAttribute);
	    						
		return new Money(((code != null) ? code : ""), ((value != null) ? value : new BigDecimal("0")));
	}

	/**
	 * Set method for attribute: Threshold
	 * 
	 * @param aValue the attribute value to set
	 */
	public void setThreshold(Money aValue)
	{
		boolean changed = false;
		
		changed |= setAttributeValue(ThresholdCodeAttribute, aValue.getCurrencyMnemonic());
		changed |= setAttributeValue(ThresholdValueAttribute, aValue.getValue());
		
	
        if (changed) {
			onChange();
		}
	    
	}

	/**
	 * Get null check method for attribute: Threshold
	 * 
	 * @return <code>true</code> if the attribute is null
	 */
	public boolean getThresholdNull()
	{	
	    return getAttributeValue(ThresholdCodeAttribute) == null || getAttributeValue(ThresholdValueAttribute) == null;
	}

	/**
	 * Set null method for attribute: Threshold
	 * 
	 * @param aFlag flag to set or reset the null value
	 */
	public void setThresholdNull(boolean aFlag)
	{
		if (!aFlag) return;
		boolean changed = false;
	
		changed |= setAttributeValue(ThresholdCodeAttribute, null);
		changed |= setAttributeValue(ThresholdValueAttribute, null);

		
	
	    if (changed) {
			onChange();
		}
		
	}
	
	/**
	 * Convenience method for attribute: paymentconfigurationUUID
	 * 
	 * @return the attribute value
	 */
	public String getPaymentconfigurationUUID()
	{
		String value = (String) getAttributeValue(paymentconfigurationUUIDAttribute);  
		// This returns an empty string rather than null when the UUID is unset.
		return (value != null) ? value : "";
	}
	
	
	
	/**
	 * Get method for relation: paymentConfigurationPO
	 * 
	 * @return the paymentConfigurationPO
	 */
	public PaymentConfigurationPO getPaymentConfigurationPO()
	{
		return (PaymentConfigurationPO) getRelatedObject(paymentConfigurationPORelation);
	}

	/**
	 * Set method for relation: paymentConfigurationPO
	 * 
	 * @param instance the instance to set
	 */
	public void setPaymentConfigurationPO(PaymentConfigurationPO instance)
	{
		setRelatedObject(paymentConfigurationPORelation, instance);
	}
    
    /**
     * relation description
     */
    public static RelationDescription paymentConfigurationPORelation = null;
    
    
    /**
     * relation description
     */
    public static RelationDescription attributeValuePOsRelation = null;

    
    
	/**
	 * Get method for the collection of relation attributeValuePOs
	 * 
	 * @return a collection with the attributeValuePOs
	 */
	public Collection<PaymentCostPOAttributeValuePO> getAttributeValuePOs()
	{
		return getRelatedObjects(attributeValuePOsRelation);
	}

	/**
	 * Returns whether a given instance belongs to the collection of related attributeValuePOs or not.
	 * 
	 * @param anElement the instance that is checked to be a member of the collection
	 * @return <code>true</code> if <code>anElement</code> is member of the collection
	 */
	public boolean isInAttributeValuePOs(PaymentCostPOAttributeValuePO anElement)
	{
		return getAttributeValuePOs().contains(anElement);
	}

	/**
	 * Returns the number of related instances of the collection of related AttributeValuePOs.
	 * 
	 * @return the number of relations
	 */
	public int getAttributeValuePOsCount()
	{
		return getAttributeValuePOs().size();
	}

	/**
	 * Create iterator for iterating over the related AttributeValuePOs.
	 * 
	 * @return an iterator for the collection
	 */
	public Iterator<PaymentCostPOAttributeValuePO> createAttributeValuePOsIterator()
	{
		return getAttributeValuePOs().iterator();
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.bts.capi.payment.PaymentCost#isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue)
	 */
	public boolean isInAttributeValues(AttributeValue anElement)
	{
		// If anElement is an AttributeValue of another type, the cast throws ClassCastException.
		return isInAttributeValuePOs((PaymentCostPOAttributeValuePO)anElement);
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.bts.capi.payment.PaymentCost#getAttributeValuesCount()
	 */
	public int getAttributeValuesCount()
	{
		return getAttributeValuePOsCount();	
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.bts.capi.payment.PaymentCost#createAttributeValuesIterator()
	 */
	public Iterator<AttributeValue> createAttributeValuesIterator()
	{
		// Java generics are invariant, so the iterator is cast through the raw type. The unchecked
		// cast adds no runtime check on the elements.
		return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.bts.capi.payment.PaymentCost#getTaxClassID()
	 */
	public String getTaxClassID()
	{
		// The tax class comes from the owning payment configuration, not from this cost.
		PaymentTaxClassAssignmentPO taxClass = getPaymentConfigurationPO().getPaymentTaxClassAssignmentPO();
		
		if (taxClass != null)
		{
			return taxClass.getTaxClassID();
		}
		// null means the configuration has no tax class assignment.
		return null;
	}

}
