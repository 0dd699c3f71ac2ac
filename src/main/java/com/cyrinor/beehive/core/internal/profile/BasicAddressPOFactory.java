/*
 * Creates, finds and removes BasicAddressPO objects through the ORM engine's persistence manager,
 * and queries them by domain ID, profile ID or address type ID. The constructor copies attribute
 * and relation descriptions from the class description into static fields of BasicAddressPO. All
 * address objects share those fields, and the factory must be built before any address reads or
 * writes its attributes. Each create builds a BasicAddressPOKey from a UUID, has the persistence
 * manager make the object, then sets its domain ID and its address book relation. Key lookups go
 * to the base Factory and are cast, and attribute queries return an ORMObjectCollection or an
 * Enumeration over one.
 */
package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

public class BasicAddressPOFactory extends Factory
{
    /**
     * Get the factory instance by the factory name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.profile.BasicAddressPO";

    //--------------------------------------------------------------------------
    /**
     * Creates a new <CODE>BasicAddressPOFactory</CODE> instance.
     */
    public BasicAddressPOFactory(ORMEngine engine, ClassDescription cd)
    {
        super( engine, cd );

        // Each string must match an attribute name in the class description. The results go into
        // static fields, so constructing a second factory replaces the descriptions that every
        // BasicAddressPO instance reads.
        BasicAddressPO.profileIDAttribute = cd.getAttributeDescription("profileID");  
        BasicAddressPO.addressTypeIDAttribute = cd.getAttributeDescription("addressTypeID");  
        BasicAddressPO.typeCodeAttribute = cd.getAttributeDescription("typeCode");  
        BasicAddressPO.addressNameAttribute = cd.getAttributeDescription("addressName");  
        BasicAddressPO.addressNrAttribute = cd.getAttributeDescription("addressNr");  
        BasicAddressPO.cityAttribute = cd.getAttributeDescription("city");  
        BasicAddressPO.countryCodeAttribute = cd.getAttributeDescription("countryCode");  
        BasicAddressPO.countyAttribute = cd.getAttributeDescription("county");  
        BasicAddressPO.postBoxAttribute = cd.getAttributeDescription("postBox");  
        BasicAddressPO.postalCodeAttribute = cd.getAttributeDescription("postalCode");  
        BasicAddressPO.prefectureAttribute = cd.getAttributeDescription("prefecture");  
        BasicAddressPO.provinceAttribute = cd.getAttributeDescription("province");  
        BasicAddressPO.regionAttribute = cd.getAttributeDescription("region");  
        BasicAddressPO.stateAttribute = cd.getAttributeDescription("state");  
        BasicAddressPO.streetAttribute = cd.getAttributeDescription("street");  
        BasicAddressPO.street2Attribute = cd.getAttributeDescription("street2");  
        BasicAddressPO.street3Attribute = cd.getAttributeDescription("street3");  
        BasicAddressPO.streetTranscriptionAttribute = cd.getAttributeDescription("streetTranscription");  
        BasicAddressPO.eMailAttribute = cd.getAttributeDescription("eMail");  
        BasicAddressPO.faxAttribute = cd.getAttributeDescription("fax");  
        BasicAddressPO.homepageAttribute = cd.getAttributeDescription("homepage");  
        BasicAddressPO.mobileAttribute = cd.getAttributeDescription("mobile");  
        BasicAddressPO.phoneHomeAttribute = cd.getAttributeDescription("phoneHome");  
        BasicAddressPO.phoneBusinessAttribute = cd.getAttributeDescription("phoneBusiness");  
        BasicAddressPO.phoneBusinessDirectAttribute = cd.getAttributeDescription("phoneBusinessDirect");  
        BasicAddressPO.companyNameAttribute = cd.getAttributeDescription("companyName");  
        BasicAddressPO.companyNameTranscriptionAttribute = cd.getAttributeDescription("companyNameTranscription");  
        BasicAddressPO.companyName2Attribute = cd.getAttributeDescription("companyName2");  
        BasicAddressPO.firstNameAttribute = cd.getAttributeDescription("firstName");  
        BasicAddressPO.firstNameTranscriptionAttribute = cd.getAttributeDescription("firstNameTranscription");  
        BasicAddressPO.secondNameAttribute = cd.getAttributeDescription("secondName");  
        BasicAddressPO.honorificAttribute = cd.getAttributeDescription("honorific");  
        BasicAddressPO.jobTitleAttribute = cd.getAttributeDescription("jobTitle");  
        BasicAddressPO.lastNameAttribute = cd.getAttributeDescription("lastName");  
        BasicAddressPO.lastNameTranscriptionAttribute = cd.getAttributeDescription("lastNameTranscription");  
        BasicAddressPO.secondLastNameAttribute = cd.getAttributeDescription("secondLastName");  
        BasicAddressPO.suffixAttribute = cd.getAttributeDescription("suffix");  
        BasicAddressPO.titleAttribute = cd.getAttributeDescription("title");  
        // addressBookRelation is the relation that create points at the given BasicProfilePO.
        BasicAddressPO.addressBookRelation = cd.getRelationDescription("addressBook");  
        BasicAddressPO.attributeValuePOsRelation = cd.getRelationDescription("attributeValuePOs");  
    }
    //--------------------------------------------------------------------------
    /**
     * Create a new BasicAddress.
     */
    public BasicAddressPO create(String UUID, String domainID, BasicProfilePO addressBook)
    {
        // The key holds only the UUID, so a caller of this overload must supply one that no other
        // address uses; the Domain overload generates a fresh one.
        BasicAddressPOKey basicAddressPK = new BasicAddressPOKey(UUID);

        // cast to the correct type
        BasicAddressPO result = (BasicAddressPO) this.getEngine().getPersistenceManager().createObject(basicAddressPK, this.getClassDescription() );

        // setting the mandatory attributes 
        result.setAttributeValue(BasicAddressPO.domainIDAttribute, domainID);

        // setting the mandatory relations
        result.setRelatedObject(BasicAddressPO.addressBookRelation, addressBook);

        // Only the domain ID and the address book are set here, and every other address field is
        // left for the caller to fill through the object's setters.
        return( result );
    }
    
    public BasicAddressPO create(Domain domain, BasicProfilePO addressBook)
    {
        // Example: for a Domain whose UUID is D, this delegates to the three-argument create with
        // a new UUID from UUIDMgr, domainID D and the given address book.
        return( this.create( UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), addressBook ) );
    }
    //--------------------------------------------------------------------------
    /**
     * Removes a <CODE>BasicAddressPO</CODE> instance for given primary key.
     * @param primaryKey the primary key for the BasicAddress object to be removed
     */
    public void remove(BasicAddressPOKey primaryKey)
    {
        BasicAddressPO basicAddressPO = getObjectByPrimaryKey(primaryKey);

        // getObjectByPrimaryKey may return null, so removing a key that matches no address does
        // nothing.
        if(basicAddressPO != null)
        {
            basicAddressPO.remove();
        }
    }
    //--------------------------------------------------------------------------
    /**
     * Searches for a <CODE>BasicAddressPO</CODE> instance with the given primary key.
     * @param primaryKey The primary key
     * @return the BasicAddressPO instance
     */
    public BasicAddressPO findByPrimaryKey(BasicAddressPOKey primaryKey) throws FinderException
    {
        // This variant declares FinderException and passes on whatever the base class raises,
        // whereas remove uses getObjectByPrimaryKey and checks for null instead.
        return (BasicAddressPO) super.findByPrimaryKeyObject(primaryKey);
    }
    //--------------------------------------------------------------------------
    /**
     * Searches for a <CODE>BasicAddressPO</CODE> instance with the given primary key.
     * @param primaryKey The primary key
     * @return the BasicAddressPO instance
     */
    public BasicAddressPO getObjectByPrimaryKey( BasicAddressPOKey primaryKey )
    {
        return (BasicAddressPO) super.getObjectByPrimaryKeyObject(primaryKey);
    }
    //--------------------------------------------------------------------------
    public BasicAddressPO findByPrimaryKey(BasicAddressPOKey primaryKey, FindMode mode) throws FinderException
    {
        // The FindMode goes unchanged to the base Factory, and the result is cast the same way as
        // in the one-argument form.
        return (BasicAddressPO) super.findByPrimaryKeyObject(primaryKey, mode);
    }
    //--------------------------------------------------------------------------
    /**
     * Searches for a <CODE>BasicAddressPO</CODE> instance with the given primary key.
     * @param primaryKey The primary key
     * @return the BasicAddressPO instance
     */
    public BasicAddressPO getObjectByPrimaryKey( BasicAddressPOKey primaryKey, FindMode mode )
    {
        // Same lookup as the one-argument form, with the FindMode passed through and no checked
        // exception declared.
        return (BasicAddressPO) super.getObjectByPrimaryKeyObject(primaryKey, mode);
    }

    //--------------------------------------------------------------------------
    public Enumeration findByDomainID(String value)
    {
     // Collections.enumeration walks the collection that getObjectsByDomainID returns, so both
     // forms select the same addresses, but this form takes no CacheMode.
     return Collections.enumeration(this.getObjectsByDomainID(value));
    }
    //--------------------------------------------------------------------------
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Selects every BasicAddressPO whose domainID attribute equals value; the class
        // description limits the query to this type.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, BasicAddressPO.domainIDAttribute, this.getClassDescription() );
    }
    //--------------------------------------------------------------------------
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // Same domain query, with the caller's CacheMode passed on to the persistence manager.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, BasicAddressPO.domainIDAttribute, this.getClassDescription(), cacheMode );
    }
    //--------------------------------------------------------------------------
    public Enumeration findByProfileID(String value)
    {
     // Enumeration form of getObjectsByProfileID, built with Collections.enumeration as in
     // findByDomainID.
     return Collections.enumeration(this.getObjectsByProfileID(value));
    }
    //--------------------------------------------------------------------------
    public ORMObjectCollection getObjectsByProfileID(String value)
    {
        // Matches addresses on the profileID description that the constructor stored in
        // BasicAddressPO.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, BasicAddressPO.profileIDAttribute, this.getClassDescription() );
    }
    //--------------------------------------------------------------------------
    public ORMObjectCollection getObjectsByProfileID(String value, CacheMode cacheMode)
    {
        // Profile query with the caller's CacheMode handed to the persistence manager.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, BasicAddressPO.profileIDAttribute, this.getClassDescription(), cacheMode );
    }
    //--------------------------------------------------------------------------
    public Enumeration findByAddressTypeID(String value)
    {
     // Enumeration form of getObjectsByAddressTypeID.
     return Collections.enumeration(this.getObjectsByAddressTypeID(value));
    }
    //--------------------------------------------------------------------------
    public ORMObjectCollection getObjectsByAddressTypeID(String value)
    {
        // Matches addresses whose addressTypeID attribute equals value.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, BasicAddressPO.addressTypeIDAttribute, this.getClassDescription() );
    }
    //--------------------------------------------------------------------------
    public ORMObjectCollection getObjectsByAddressTypeID(String value, CacheMode cacheMode)
    {
        // Address type query with an explicit CacheMode, otherwise identical to the overload
        // above.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, BasicAddressPO.addressTypeIDAttribute, this.getClassDescription(), cacheMode );
    }
}
