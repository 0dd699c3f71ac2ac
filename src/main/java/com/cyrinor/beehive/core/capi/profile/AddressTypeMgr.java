package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Collection;

/**
 * The AddressTypeMgr business object defines an addressTypeMgr, 
 * that is an addressTypeMgr is a manager class to handle
 * addressTypes.
 * 
 * The addressType is a configuration data and must be 
 * handled as such.  
 * 
 * AddressTypes must only be created, updated and deleted
 * on domainMaster for replication reasons 
 * (replication mechanism of the datacommon component).
 * 
 */
public interface AddressTypeMgr extends Manager
{
    /**
     * This is the key under which the manager is registered, and it equals the interface's fully
     * qualified name.
     */
    public static final String REGISTRY_NAME = "com.cyrinor.beehive.core.capi.profile.AddressTypeMgr";

    /**
     * Create a new AddressType. The id must be unique within its domain.
     *
     * @param domain
     * @param id					AddressType Id.
     * @return AddressType			AddressType business object
     * @throws CreateException		an error occurred during processing
     */
    public AddressType createAddressType(Domain domain, String id) throws CreateException;
    
    /**
     * This looks up by the id that is unique within the domain, not by UUID.
     */
    public AddressType getAddressTypeByID(Domain domain, String ID);

	/**
	 * @return AddressType with that id, null if such AddressType does not exist
	 * @deprecated
	 */
	@Deprecated
    AddressType getAddressTypeByUUID(String uuid);
    
    /**
     * This resolves by id without a domain argument, unlike getAddressTypeByID.
     */
    public AddressType resolveAddressTypeFromID(String ID);
    
    /**
     * This returns the address types of the given domain only.
     */
    public Collection<AddressType> getAllAddressTypes(Domain domain);

    /**
     * Remove given AddressType.
     *
     * @param domain
     * @param id	AddressType identified by its id should be deleted.
     * @throws RemoveException		an error occurred during processing
     */
    public void removeAddressType(Domain domain, String id)
            throws RemoveException;
    
    
}
