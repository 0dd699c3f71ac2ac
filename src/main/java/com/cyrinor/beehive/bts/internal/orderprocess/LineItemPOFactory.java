package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Creates and finds LineItemPO objects. Its constructor is also what wires the static descriptors
 * used by every LineItemPO accessor.
 */
public class LineItemPOFactory extends Factory 
{
    /**
     * The variable holds a String constant that indicates the name of this factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.LineItemPO";
       
    /**
     * Creates a new LineItemPOFactory
     * @param engine An instance of the ORMEngine in order to get access to the db
     * @param classDescription the class Description
     */
    public LineItemPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // Each construction overwrites the shared static descriptors for all LineItemPO instances.
        // These names must match the mapped attribute and relation names of the class description.
        LineItemPO.netPricePCCodeAttribute = classDescription.getAttributeDescription("netPricePCCode");
        LineItemPO.netPricePCValueAttribute = classDescription.getAttributeDescription("netPricePCValue");
        LineItemPO.taxPCCodeAttribute = classDescription.getAttributeDescription("taxPCCode");
        LineItemPO.taxPCValueAttribute = classDescription.getAttributeDescription("taxPCValue");
        LineItemPO.grossPricePCCodeAttribute = classDescription.getAttributeDescription("grossPricePCCode");
        LineItemPO.grossPricePCValueAttribute = classDescription.getAttributeDescription("grossPricePCValue");
        LineItemPO.shippingMethodIDAttribute = classDescription.getAttributeDescription("shippingMethodID");
        LineItemPO.shipToAddressURNAttribute = classDescription.getAttributeDescription("shipToAddressURN");
        LineItemPO.parentLineItemIDAttribute = classDescription.getAttributeDescription("parentLineItemID");
        LineItemPO.parentLineItemPORelation = classDescription.getRelationDescription("parentLineItemPO");
        LineItemPO.dependentLineItemPOsRelation = classDescription.getRelationDescription("dependentLineItemPOs");
    }
    
    /**
     * Find by primary key
     * @return LineItemPO
     */
    public LineItemPO findByPrimaryKey(LineItemPOKey key) throws FinderException    {
        return (LineItemPO) super.findByPrimaryKeyObject(key);
    }
    
    /**
     * Get by primary key.
     * @return LineItemPO
     */
    public LineItemPO getObjectByPrimaryKey(LineItemPOKey key)
    {
        return (LineItemPO) super.getObjectByPrimaryKeyObject(key);
    }
    
    /**
     * The FindMode variants pass the mode through unchanged.
     */
    public LineItemPO findByPrimaryKey(LineItemPOKey key, FindMode mode) throws FinderException
    {
        return (LineItemPO) super.findByPrimaryKeyObject(key, mode);
    }
    
    public LineItemPO getObjectByPrimaryKey(LineItemPOKey key, FindMode mode)
    {
        return (LineItemPO) super.getObjectByPrimaryKeyObject(key, mode);
    }
        
    /**
     * Gets all LineItemPO for the given Key in the AttributeList
     * @param value
     * @return Enumeration of all LineItemPO Objects
     */
    public Enumeration findByDomainID(String value)
    {
        // Wraps the collection from getObjectsByDomainID in an Enumeration without copying it.
        return Collections.enumeration(getObjectsByDomainID(value));
    }
    
    /**
     * Gets all LineItemPO for the given Key in the AttributeList
     * @param value
     * @return All LineItemPO Objects
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // domainIDAttribute is inherited and is not assigned by this factory's constructor.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LineItemPO.domainIDAttribute, getClassDescription());
    }
    
    /**
     * Gets all LineItemPO for the given Key in the AttributeList
     * @param value
     * @return All LineItemPO Objects
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, LineItemPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
    
}
