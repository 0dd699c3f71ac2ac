package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * This is the data object which defines properties of CatalogCategoryPOAttributeValue objects.
 */
public class CatalogCategoryPOAttributeValuePO extends AttributeValuePO
{
    /**
     * Reference to the attribute description object that belongs to the 'domainID' attribute.
     */
    public static AttributeDescription domainIDAttribute = null;



    /**
     * Reference to the relation description object that belongs to the 'owner'
     * relation.
     */
    public static RelationDescription ownerRelation = null;


    /**
     * Creates a new instance of the persistent object.
     */
    public CatalogCategoryPOAttributeValuePO(ORMObjectFactory factory, CatalogCategoryPOAttributeValuePOKey key)
    {
        // The key identifies the entry through owner, name and locale, as built by the factory.
        super(factory, key);
    }

	/**
	 * Returns the fully qualified name of the object factory managing the entry. This
	 * is also the name under which the factory in listed inside the factory
	 * manager.
	 */
	public String getFactoryName()
	{
		// This returns the runtime class name. For a plain instance it equals the factory's
		// FACTORY_NAME string, but a subclass would report its own name.
		return this.getClass().getName();
	}

    /**
     * Loads the entry by refreshing it from the persistence layer.
     */
    public void load()
    {
        // enforce loading of the entire object
        refresh();
    }

    /**
     * Invoked when the object has been modified; delegates to the
     * inherited implementation.
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }



    /**
     * Returns the value of the 'domainID' attribute, or an empty string if it is not set.
     */
    public String getDomainID()
    {
        // An unset domainID reads as the empty string, so this getter cannot tell unset from a
        // stored empty value. Use getDomainIDNull for that.
        String value = (String) getAttributeValue(CatalogCategoryPOAttributeValuePO.domainIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Changes the value of the 'domainID' attribute.
     */
    public void setDomainID(String aValue)
    {
        // onChange runs only when setAttributeValue returns true.
        if (setAttributeValue(CatalogCategoryPOAttributeValuePO.domainIDAttribute, aValue))
            onChange();
    }

    /** This method signals if the 'domainID' is currently set to null. */
    public boolean getDomainIDNull()
    {
        // This tests the raw stored value, not the empty-string default that getDomainID returns.
        return getAttributeValue(CatalogCategoryPOAttributeValuePO.domainIDAttribute) == null;
    }

    /** This method allows to set the 'domainID' to the null value. */
    public void setDomainIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(CatalogCategoryPOAttributeValuePO.domainIDAttribute, null))
            onChange();
    }

    /**
     * Returns the related CatalogCategoryPO entry associated through the
     * 'owner' relation.
     */
    @Override
	public CatalogCategoryPO getOwner()
    {
        // The cast relies on the owner relation pointing at a CatalogCategoryPO. The relation
        // description is only available after the factory has been constructed.
        return (CatalogCategoryPO) getRelatedObject(CatalogCategoryPOAttributeValuePO.ownerRelation);
    }

}
