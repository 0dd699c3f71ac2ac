package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Factory class of PO object BasketPO.
 * 
 */
public class BasketPOFactory 
    extends Factory
{
    /**
     * Represents the fully qualified name of this factory.
     * 
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPO";
    
    /**
     * This constructor is called by the Engine for creating a new instance of
     * this factory.
     * 
     * @param engine ORM engine
     * @param classDescription class description
     */
    public BasketPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The constructor fills BasketPO's static attribute and relation descriptions; BasketPO
        // accessors read null descriptions until this has run once. The names passed here must
        // match the class description.
        super(engine, classDescription);

        // initialize attribute descriptions         
        BasketPO.typeAttribute = classDescription.getAttributeDescription("type");
        BasketPO.lastTouchedAttribute = classDescription.getAttributeDescription("lastTouched");
        BasketPO.historyDateAttribute = classDescription.getAttributeDescription("historyDate");
        BasketPO.splitShipmentAllowedFlagAttribute = classDescription.getAttributeDescription("splitShipmentAllowedFlag");
        BasketPO.sessionBasedFlagAttribute = classDescription.getAttributeDescription("sessionBasedFlag");
        BasketPO.onHoldFlagAttribute = classDescription.getAttributeDescription("onHoldFlag");
        BasketPO.calculationInvalidFlagAttribute = classDescription.getAttributeDescription("calculationInvalidFlag");

        // initialize relation descriptions         
        BasketPO.basketAddressesRelation = classDescription.getRelationDescription("basketAddresses");
        BasketPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * Creates an instance of the corresponding type.
     *
     * @param UUID Universal Unique Id of the basket object.
     * @param domainID Universal Unique Id of the domain.
     * @param type the type of the basket 
     * @return a new instance of <code>BasketPO</code>
     */
    public BasketPO create(String UUID, String domainID, int type)
    {
        // The caller's UUID becomes the primary key, so it must be unique among baskets.
        BasketPOKey assignedPrimaryKey = new BasketPOKey(UUID);
        BasketPO instance = (BasketPO)(getEngine().getPersistenceManager().createObject(assignedPrimaryKey, getClassDescription()));

        // initialization of the new object instance
        instance.setAttributeValue(BasketPO.domainIDAttribute, domainID);

        // Domain and type are written with setAttributeValue rather than setType, so these writes
        // trigger no onChange.
        instance.setAttributeValue(BasketPO.typeAttribute, new Integer(type));

        // Members are injected only after the attributes are set; each typed lookup below injects
        // as well.
        NamingMgr.injectMembers(instance);

        return instance;
    }
    
    /**
     * Creates an instance of the corresponding type.
     *
     * @param domain the domain of the basket.
     * @param type the type of the basket 
     * 
     * @return a new instance of <code>BasketPO</code>
     */
    public BasketPO create(Domain domain, int type)
    {
        // A fresh UUID is generated on each call; domain must not be null, since its UUID is read.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), type);
    }

    /**
     * Removes the object instance described by the primary key.
     *
     * @param primaryKey                    Primary key of the object instance to be removed.
     */
    public void remove(BasketPOKey primaryKey)
    {
        // Unknown keys are ignored, so remove does nothing for a basket that does not exist.
        BasketPO instance = getObjectByPrimaryKey(primaryKey);
        if (instance != null)
        {
            instance.remove();
        }
    }

    /**
     * This method uses the findByPrimaryKey method of the generic factory
     * implementation to retrieve a typed <code>BasketPO</code>.<BR>
     * <BR>
     * See {@link Factory#findByPrimaryKeyObject(ORMObjectKey)} for details.
     * 
     * @param primaryKey                    primary key of the object
     * @throws FinderException              in case of an error
     * @return typed <code>BasketPO</code>
     */
    public BasketPO findByPrimaryKey(BasketPOKey primaryKey)
        throws FinderException
    {
        // A null result is returned unchanged; injection applies only to a found basket.
        BasketPO result = (BasketPO)findByPrimaryKeyObject(primaryKey);
        if (result != null)
        {
            NamingMgr.injectMembers(result);
        }
        return result;
    }
    
    /**
     * This method uses the getObjectByPrimaryKey method of the generic factory
     * implementation to retrieve a typed <code>BasketPO</code>.<BR>
     * <BR>
     * See {@link Factory#getObjectByPrimaryKeyObject(ORMObjectKey)} for details.
     * 
     * @param primaryKey                    primary key of the object
     * @return typed <code>BasketPO</code>
     */
    public BasketPO getObjectByPrimaryKey(BasketPOKey primaryKey)
    {
        BasketPO result = (BasketPO)getObjectByPrimaryKeyObject(primaryKey);
        if (result != null)
        {
            NamingMgr.injectMembers(result);
        }
        return result;
    }

    /**
     * Retrieves the object by its primary key and injects its members.
     * 
     * @param primaryKey                    primary key of the object
     * @param findSource                    one of the FindMode constants
     * @return the found object or null
     */
    @Override
    public ORMObject getObjectByPrimaryKeyObject(ORMObjectKey primaryKey, FindMode findSource)
    {
        // Overriding the generic lookup means injection also happens for callers that use the
        // untyped Factory API with a FindMode.
        BasketPO result = (BasketPO)super.getObjectByPrimaryKeyObject(primaryKey, findSource);
        if (result != null)
        {
            NamingMgr.injectMembers(result);
        }
        return result;
    }

    /**
     * This method uses the findByPrimaryKey method of the generic factory
     * implementation to retrieve a typed <code>BasketPO</code>.<BR>
     * <BR>
     * See {@link Factory#findByPrimaryKeyObject(ORMObjectKey, FindMode)} for details.
     * 
     * @param primaryKey                    primary key of the object
     * @param findSource                    one of the FindMode constants
     * 
     * @throws FinderException              in case of an error
     * @return typed <code>BasketPO</code>
     */
    public BasketPO findByPrimaryKey(BasketPOKey primaryKey, FindMode findSource)
        throws FinderException
    {
        BasketPO result = (BasketPO)findByPrimaryKeyObject(primaryKey, findSource);
        if (result != null)
        {
            NamingMgr.injectMembers(result);
        }
        return result;
    }
    
    /**
     * This method uses the getObjectByPrimaryKey method of the generic factory
     * implementation to retrieve a typed <code>BasketPO</code>.<BR>
     * <BR>
     * See {@link Factory#getObjectByPrimaryKeyObject(ORMObjectKey)} for details.
     * 
     * @param primaryKey                    primary key of the object
     * @param findSource                    one of the FindMode constants
     * @return typed <code>BasketPO</code>
     */
    public BasketPO getObjectByPrimaryKey(BasketPOKey primaryKey, FindMode findSource)
    {
        BasketPO result = (BasketPO)getObjectByPrimaryKeyObject(primaryKey, findSource);
        if (result != null)
        {
            NamingMgr.injectMembers(result);
        }
        return result;
    }


    /**
     * Finds all BasketPOs whose DomainID attribute equals the given value.
     *
     * @param aValue        The value of the DomainID to find
     * @return              An Enumeration of all BasketPOs found
     */
    public Enumeration findByDomainID(String aValue)
    {
        // Wraps the collection in an Enumeration; this path does not call injectMembers on the
        // elements.
        return Collections.enumeration(getObjectsByDomainID(aValue));
    }
    
    /**
     * Finds all BasketPOs whose DomainID attribute equals the given value.
     *
     * @param aValue        The value of the DomainID to find
     * @return              An ORMObjectCollection of all BasketPOs found
     */
    public ORMObjectCollection getObjectsByDomainID(String aValue)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, BasketPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Finds all BasketPOs whose DomainID attribute equals the given value.
     *
     * @param aValue        The value of the DomainID to find
     * @param aCacheMode    The cache mode which should be used during the search
     * @return              An ORMObjectCollection of all BasketPOs found
     */
    public ORMObjectCollection getObjectsByDomainID(String aValue, CacheMode aCacheMode)
    {
        // The CacheMode overloads pass the mode through; the other finders leave it to the
        // persistence manager.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, BasketPO.domainIDAttribute, getClassDescription(), aCacheMode);
    }


    /**
     * Finds all BasketPOs whose Status attribute equals the given value.
     *
     * @param aValue        The value of the Status to find
     * @return              An Enumeration of all BasketPOs found
     */
    public Enumeration findByStatus(int aValue)
    {
        return Collections.enumeration(getObjectsByStatus(aValue));
    }
    
    /**
     * Finds all BasketPOs whose Status attribute equals the given value.
     *
     * @param aValue        The value of the Status to find
     * @return              An ORMObjectCollection of all BasketPOs found
     */
    public ORMObjectCollection getObjectsByStatus(int aValue)
    {
        // The int status is boxed to Integer to match the type of the stored attribute value.
        return getEngine().getPersistenceManager().getObjectsByAttribute(new Integer(aValue), BasketPO.statusAttribute, getClassDescription());
    }

    /**
     * Finds all BasketPOs whose Status attribute equals the given value.
     *
     * @param aValue        The value of the Status to find
     * @param aCacheMode    The cache mode which should be used during the search
     * @return              An ORMObjectCollection of all BasketPOs found
     */
    public ORMObjectCollection getObjectsByStatus(int aValue, CacheMode aCacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(new Integer(aValue), BasketPO.statusAttribute, getClassDescription(), aCacheMode);
    }

    /**
     * Finds all BasketPOs whose DocumentNo attribute equals the given value.
     *
     * @param aValue        The value of the DocumentNo to find
     * @return              An Enumeration of all BasketPOs found
     */
    public Enumeration findByDocumentNo(String aValue)
    {
        return Collections.enumeration(getObjectsByDocumentNo(aValue));
    }
    
    /**
     * Finds all BasketPOs whose DocumentNo attribute equals the given value.
     *
     * @param aValue        The value of the DocumentNo to find
     * @return              An ORMObjectCollection of all BasketPOs found
     */
    public ORMObjectCollection getObjectsByDocumentNo(String aValue)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, BasketPO.documentNoAttribute, getClassDescription());
    }

    /**
     * Finds all BasketPOs whose DocumentNo attribute equals the given value.
     *
     * @param aValue        The value of the DocumentNo to find
     * @param aCacheMode    The cache mode which should be used during the search
     * @return              An ORMObjectCollection of all BasketPOs found
     */
    public ORMObjectCollection getObjectsByDocumentNo(String aValue, CacheMode aCacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, BasketPO.documentNoAttribute, getClassDescription(), aCacheMode);
    }


    /**
     * Finds all BasketPOs whose RequisitionDocumentNo attribute equals the given value.
     *
     * @param aValue        The value of the RequisitionDocumentNo to find
     * @return              An Enumeration of all BasketPOs found
     */
    public Enumeration findByRequisitionDocumentNo(String aValue)
    {
        return Collections.enumeration(getObjectsByRequisitionDocumentNo(aValue));
    }
    
    /**
     * Finds all BasketPOs whose RequisitionDocumentNo attribute equals the given value.
     *
     * @param aValue        The value of the RequisitionDocumentNo to find
     * @return              An ORMObjectCollection of all BasketPOs found
     */
    public ORMObjectCollection getObjectsByRequisitionDocumentNo(String aValue)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, BasketPO.requisitionDocumentNoAttribute, getClassDescription());
    }

    /**
     * Finds all BasketPOs whose RequisitionDocumentNo attribute equals the given value.
     *
     * @param aValue        The value of the RequisitionDocumentNo to find
     * @param aCacheMode    The cache mode which should be used during the search
     * @return              An ORMObjectCollection of all BasketPOs found
     */
    public ORMObjectCollection getObjectsByRequisitionDocumentNo(String aValue, CacheMode aCacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, BasketPO.requisitionDocumentNoAttribute, getClassDescription(), aCacheMode);
    }


    /**
     * Finds all BasketPOs whose RecurringOrderDocumentNo attribute equals the given value.
     *
     * @param aValue        The value of the RecurringOrderDocumentNo to find
     * @return              An Enumeration of all BasketPOs found
     */
    public Enumeration findByRecurringOrderDocumentNo(String aValue)
    {
        return Collections.enumeration(getObjectsByRecurringOrderDocumentNo(aValue));
    }
    
    /**
     * Finds all BasketPOs whose RecurringOrderDocumentNo attribute equals the given value.
     *
     * @param aValue        The value of the RecurringOrderDocumentNo to find
     * @return              An ORMObjectCollection of all BasketPOs found
     */
    public ORMObjectCollection getObjectsByRecurringOrderDocumentNo(String aValue)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, BasketPO.recurringOrderDocumentNoAttribute, getClassDescription());
    }

    /**
     * Finds all BasketPOs whose RecurringOrderDocumentNo attribute equals the given value.
     *
     * @param aValue        The value of the RecurringOrderDocumentNo to find
     * @param aCacheMode    The cache mode which should be used during the search
     * @return              An ORMObjectCollection of all BasketPOs found
     */
    public ORMObjectCollection getObjectsByRecurringOrderDocumentNo(String aValue, CacheMode aCacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, BasketPO.recurringOrderDocumentNoAttribute, getClassDescription(), aCacheMode);
    }
}
