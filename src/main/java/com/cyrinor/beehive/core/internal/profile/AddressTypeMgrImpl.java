package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.AddressType;
import com.cyrinor.beehive.core.capi.profile.AddressTypeMgr;

import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Manages address types through AddressTypePOFactory. Lookups by ID are scoped to a domain, while
 * lookups by UUID go through the primary key.
 */
public class AddressTypeMgrImpl implements AddressTypeMgr {
    @Inject
    private AddressTypePOFactory addressTypePOFactory;

    /**
     * Constructor.
     */
    public AddressTypeMgrImpl() {
        super();
    }

    /**
     * @param domainID the owning domain
     * @param anAddressTypeID the address type ID
     * @return the newly created address type
     * @throws CreateException if one of the parameters is null
     */
    @Override
    public AddressType createAddressType(final Domain domainID, final String anAddressTypeID)
                    throws CreateException {
        // Both parameters are checked up front so that callers get a CreateException instead of a
        // failure inside the factory.
        if ((domainID != null) && (anAddressTypeID != null)) {
            AddressTypePO addressTypeBO = addressTypePOFactory.create(domainID, anAddressTypeID);

            return addressTypeBO;
        } else {
            throw new CreateException("At least one of these parameters is null" + " (domainID="
                            + domainID + ", addressTypeID=" + anAddressTypeID + ")");
        }
    }

    @Override
    public AddressType getAddressTypeByID(Domain domain, String anAddressTypeID) {
        // Linear scan over all address types of the domain; the first whose id equals the argument
        // wins. A null domain throws NullPointerException.
        Iterator<AddressType> it =
                        addressTypePOFactory.getObjectsByDomainID(domain.getUUID()).iterator();

        AddressType addressType = null;

        while (it.hasNext()) {
            addressType = it.next();

            if (addressType.getId().equals(anAddressTypeID)) {
                return addressType;
            }
        }

        // No match yields null rather than an exception.
        return null;

    }

    /**
     * @param anAddressTypeID an address type ID
     * @return the address type
     * @deprecated it throw a warning - switch to resolveAddressTypeFromID to prevent it.
     */
    @Override
    @Deprecated
    public AddressType getAddressTypeByUUID(String anAddressTypeID) {
        // The argument is used as a UUID, not as the id attribute.
        return resolveAddressTypeFromID(anAddressTypeID);
    }

    /**
     * Returns the address type for the given UUID.
     *
     * @param anAddressTypeID UUID to get the address type of
     * @return address type
     */
    @Override
    public AddressType resolveAddressTypeFromID(String anAddressTypeID) {
        // Primary-key lookup by UUID; the domain-scoped id attribute plays no part here.
        AddressTypePOKey key = new AddressTypePOKey();

        key.setUUID(anAddressTypeID);
        return (AddressType) addressTypePOFactory.getObjectByPrimaryKeyObject(key);
    }

    /**
     *
     * @param domain a domain
     * @return all address types for a domain
     */
    @Override
    public Collection<AddressType> getAllAddressTypes(final Domain domain) {
        return addressTypePOFactory.getObjectsByDomainID(domain.getUUID());
    }

    /**
     * Delete the denoted address type.
     *
     * @param domain the owning domain
     * @param anAddressTypeID the address type ID
     * @throws RemoveException
     * @see com.cyrinor.beehive.core.capi.profile.AddressTypeMgr#removeAddressType(com.cyrinor.beehive.core.capi.domain.Domain,
     *      java.lang.String)
     */
    @Override
    public void removeAddressType(final Domain domain, final String anAddressTypeID) throws
                    RemoveException {
        // Removing an unknown id is a silent no-op. The key is built from the found object's UUID,
        // because the primary key is the UUID, not the id.
        AddressType addressType = getAddressTypeByID(domain, anAddressTypeID);
        if (addressType == null) {
            return;
        }
        AddressTypePOKey key = new AddressTypePOKey();

        key.setUUID(addressType.getUUID());
        addressTypePOFactory.remove(key);
    }

}
