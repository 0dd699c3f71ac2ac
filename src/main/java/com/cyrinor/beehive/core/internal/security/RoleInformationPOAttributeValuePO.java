package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * This is the value of a generic attribute.
 * 
 * @generated
 */
public class RoleInformationPOAttributeValuePO extends AttributeValuePO
{

    /*
     * The RoleInformationPOAttributeValuePO link to relations table owner as RelationDescription
     */
    public static RelationDescription ownerRelation = null;

    /**
     * This is the constructor for inner use. <br/>
     * Example:<br/> <code><br/>
     * DomainPO po = (DomainPO) getEngine().getPersistenceManager()<br/>
     * .createObject(key, getClassDescription());<br/>
     * </code>
     * 
     * @public
     */
    public RoleInformationPOAttributeValuePO(ORMObjectFactory factory, RoleInformationPOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the factory name of the Factory class.
     * 
     * @public
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    /**
     * This method will be called on load of ORMObjects.
     * 
     * @public
     */
    public void load()
    {
        refresh();
    }

    /**
     * This method will be called on change of ORMObjects.
     * 
     * @public
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Returns related RoleInformationPO.
     * 
     * @return Related RoleInformationPO or null if no po exists.
     * @public
     */
    public RoleInformationPO getOwner()
    {
        return (RoleInformationPO) getRelatedObject(ownerRelation);
    }

}
