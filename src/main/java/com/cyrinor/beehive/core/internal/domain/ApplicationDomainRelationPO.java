package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * Persistent class for a many-to-many relation between applications and
 * domains. The element {@code name} is a name for this relation instance.
 */
public class ApplicationDomainRelationPO extends ORMObject
{
    /**
     * All descriptions stay null until an ApplicationDomainRelationPOFactory is constructed. A
     * later factory instance overwrites them for every object.
     */
    public static AttributeDescription applicationUUIDAttribute = null;

    public static AttributeDescription domainIDAttribute = null;

    public static AttributeDescription nameAttribute = null;

    public static AttributeDescription positionAttribute = null;

    public static AttributeDescription lastModifiedAttribute = null;

    public static AttributeDescription ocaAttribute = null;

    public static RelationDescription applicationPORelation = null;

    public static RelationDescription domainPORelation = null;

    public ApplicationDomainRelationPO(ORMObjectFactory factory,
                    ApplicationDomainRelationPOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the runtime class name, which equals ApplicationDomainRelationPOFactory.FACTORY_NAME
     * for this class itself.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        refresh();
    }

    public void onChange()
    {
        // NOP
    }

    public String getApplicationUUID()
    {
        String value = (String)getAttributeValue(applicationUUIDAttribute);
        // Missing values come back as "" or 0, so unset cannot be told apart from empty or zero.
        return value != null ? value : "";
    }

    public String getDomainID()
    {
        String value = (String)getAttributeValue(domainIDAttribute);
        return value != null ? value : "";
    }

    /**
     * The name of the application domain relation.
     * 
     * @return The name of the application domain relation.
     */
    public String getName()
    {
        String value = (String)getAttributeValue(nameAttribute);
        return value != null ? value : "";
    }

    /**
     * @return The position of the relation, 0 if not set.
     */
    public int getPosition()
    {
        Integer value = (Integer)getAttributeValue(positionAttribute);
        return value != null ? value.intValue() : 0;
    }

    public void setLastModified(Date aValue)
    {
        // onChange runs only when setAttributeValue reports a change, and it does nothing here.
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    public Date getLastModified()
    {
        return (Date)getAttributeValue(lastModifiedAttribute);
    }

    public boolean getLastModifiedNull()
    {
        return getAttributeValue(lastModifiedAttribute) == null;
    }

    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the oca (GET) - This property is used to save the concurrent
     * modification state of the application-domain-relationship objects.
     * 
     * @return oca
     */
    public int getOca()
    {
        // The oca is read-only through this object, and both oca setters do nothing.
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        return value != null ? value.intValue() : 0;
    }

    /**
     * Does nothing; the oca is not set through this object.
     * 
     * @param aValue ignored
     */
    public void setOca(int aValue)
    {
    }

    public boolean getOcaNull()
    {
        return getAttributeValue(ocaAttribute) == null;
    }

    public void setOcaNull(boolean aFlag)
    {
    }

    public ApplicationPO getApplicationPO()
    {
        return (ApplicationPO)getRelatedObject(applicationPORelation);
    }

    public DomainPO getDomainPO()
    {
        return (DomainPO)getRelatedObject(domainPORelation);
    }

    /**
     * Only the domain side has a setter. The application side is fixed at creation, and its UUID
     * is part of the key.
     */
    public void setDomainPO(DomainPO instance)
    {
        setRelatedObject(domainPORelation, instance);
    }
}
