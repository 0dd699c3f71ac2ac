package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;

/**
 * Object corresponding to class named <code>com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO</code>.<br>
 *
 * <B>Interface:</B><BR>
 * {@link com.cyrinor.beehive.core.capi.domain.AttributeValue}
 *
 * <B>Factory:</B><BR>
 * {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePOFactory}
 *
 */
public class VariableVariationAttributePOAttributeValuePO
    extends AttributeValuePO
{
    /**
     * Static description instance for attribute named <code>domainID</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription domainIDAttribute = null;

    /**
     * Static description instance for relation named <code>owner</code>.
     */
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;

    /**
     * Constructor to be used by factories.
     * @param factory The ORMObjectFactory which is the owner of the newly created instance.
     * @param primaryKey The primary key of the newly created instance.
     */
    public VariableVariationAttributePOAttributeValuePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory,VariableVariationAttributePOAttributeValuePOKey primaryKey)
    {
        // Instances are built by VariableVariationAttributePOAttributeValuePOFactory, which also
        // assigns the static descriptions above. They stay null until then.
        super(factory , primaryKey);
    }

    /**
     * Returns the factory name of this object type. The factory name is the class name of this object.
     */
    public String getFactoryName() {
        // Reports the runtime class name, which matches that factory's FACTORY_NAME only for this
        // exact class.
        return this.getClass().getName();
    }

    /**
     * Loads this object
     */
    public void load() {
        this.refresh();
    }

    /**
     * This method is called to notify that an object has changed.
     */
    @Override
    public void onChange() {
        super.onChange();

    }

    /**
     * Getter method for the domain id
     *
     * @return the domain id of this object
     */
    public String getDomainID()
    {
        String value = (String)getAttributeValue(domainIDAttribute);
        // An unset domain ID is returned as "". This is also the case whenever the factory created
        // the value with partitioning disabled.
        return (value != null) ? value : "";
    }

    /**
     * Setter method for the domain id
     *
     * @param aValue the new value of the domain id
     */
    public void setDomainID(String aValue)
    {
        // onChange fires only when setAttributeValue returns true.
        if (setAttributeValue(domainIDAttribute,aValue))
        {
            onChange();
        }
    }

    /**
     *
     * Returns the <code>domainIDNull</code> flag of this object.
     *
     */
    public boolean getDomainIDNull()
    {
        return getAttributeValue(domainIDAttribute) == null;
    }

    /**
     *
     * Sets the <code>domainIDNull</code> flag of this object.
     *
     */
    public void setDomainIDNull(boolean aFlag)
    {
        // Clears the stored value, after which getDomainID returns "".
        if (aFlag && setAttributeValue(domainIDAttribute,null))
        {
            onChange();
        }
    }

    /**
     *
     * Returns the {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} related object of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} for relation named <code>owner</code>.
     *
     * @return object of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} or <code>null</code> if the object does not exist.
     */
    @Override
    public VariableVariationAttributePO getOwner()
    {
        // The return type is narrowed to VariableVariationAttributePO. The result is null when no
        // owner is related.
        return (VariableVariationAttributePO)getRelatedObject(ownerRelation);
    }

}
