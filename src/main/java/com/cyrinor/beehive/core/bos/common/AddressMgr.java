package com.cyrinor.beehive.core.bos.common;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.internal.bos.common.AddressDescriptionCtnr;
import com.cyrinor.beehive.core.internal.user.impex.ElementBasicAddress;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 *	AddressMgr is a toolkit class which provides some helper methods for address
 *	management.
 *
 */

public class AddressMgr
{
    /**
     * The service identifier of this module functionality
     */
    public static final String REGISTRY_NAME = "AddressMgr";

    /**
     * This is looked up once when the singleton is built and shared by every call afterwards.
     */
    private final ProfileMgr profileMgr;

    /**
     * This is the holder idiom. INSTANCE is built when this nested class is first initialised,
     * which is on the first getInstance call. JVM class initialisation ensures it is created only
     * once, even when getInstance is called concurrently.
     */
    private static class SingletonHolder
    {
        private SingletonHolder()
        {
            // private constructor for static singleton class
        }

        private static final AddressMgr INSTANCE = new AddressMgr();
    }

    /**
     * Returns the singleton instance of the address manager.
     * @return AddressMgr
     */
    public static AddressMgr getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The constructor is private, so the holder's INSTANCE is the only instance. NamingMgr must
     * already be able to supply a ProfileMgr when getInstance is first called, because the lookup
     * happens only here.
     */
    private AddressMgr()
    {
        profileMgr = NamingMgr.getManager(ProfileMgr.class);
    }
    
    /**
     * Creates a AddressCtnr using the contents of the specified Address.
     *  
     * @param anAddress 
     *            the <code>Address</code> object whose content will be used to fill up
     *            the <code>AddressCtnr</code>.
     * @return AddressCtnr
     * 			  a filled <code>AddressCtnr</code> instance.
     * @throws SystemException
     */
    public AddressCtnr createAddressContainer(Address anAddress)
        throws SystemException
    {
        // This copies the UUID, the default flag, the role flags and every address field one to
        // one. Values pass through as returned, so null fields stay null.
        AddressCtnr addressCtnr = new AddressCtnr();

        // copy the contents of the Address object into the container
        addressCtnr.setUUID(anAddress.getAddressID());
        addressCtnr.setDefaultAddress(anAddress.isDefaultAddress());
        addressCtnr.setAddressName(anAddress.getAddressName());
        addressCtnr.setInvoiceToAddress(anAddress.isInvoiceToAddress());
        addressCtnr.setShipFromAddress(anAddress.isShipFromAddress());
        addressCtnr.setShipToAddress(anAddress.isShipToAddress());
        addressCtnr.setAddressNr(anAddress.getAddressNr());
        addressCtnr.setCity(anAddress.getCity());
        addressCtnr.setCompanyName(anAddress.getCompanyName());
        addressCtnr.setCompanyNameTranscription(anAddress
            .getCompanyNameTranscription());
        addressCtnr.setCompanyName2(anAddress.getCompanyName2());
        addressCtnr.setCountryCode(anAddress.getCountryCode());
        addressCtnr.setCounty(anAddress.getCounty());
        addressCtnr.setEMail(anAddress.getEMail());
        addressCtnr.setFax(anAddress.getFax());
        addressCtnr.setFirstLastName(anAddress.getFirstLastName());
        addressCtnr.setFirstName(anAddress.getFirstName());
        addressCtnr.setFirstNameTranscription(anAddress
            .getFirstNameTranscription());
        addressCtnr.setHomepage(anAddress.getHomepage());
        addressCtnr.setHonorific(anAddress.getHonorific());
        addressCtnr.setJobTitle(anAddress.getJobTitle());
        addressCtnr.setLastName(anAddress.getLastName());
        addressCtnr.setLastNameTranscription(anAddress
            .getLastNameTranscription());
        addressCtnr.setMobile(anAddress.getMobile());
        addressCtnr.setPhoneHome(anAddress.getPhoneHome());
        addressCtnr.setPhoneBusiness(anAddress.getPhoneBusiness());
        addressCtnr.setPhoneBusinessDirect(anAddress
            .getPhoneBusinessDirect());
        addressCtnr.setPostBox(anAddress.getPostBox());
        addressCtnr.setPostalCode(anAddress.getPostalCode());
        addressCtnr.setPrefecture(anAddress.getPrefecture());
        addressCtnr.setProvince(anAddress.getProvince());
        addressCtnr.setRegion(anAddress.getRegion());
        addressCtnr.setSecondLastName(anAddress.getSecondLastName());
        addressCtnr.setSecondName(anAddress.getSecondName());
        addressCtnr.setState(anAddress.getState());
        addressCtnr.setStreet(anAddress.getStreet());
        addressCtnr.setStreet2(anAddress.getStreet2());
        addressCtnr
            .setStreetTranscription(anAddress.getStreetTranscription());
        addressCtnr.setSuffix(anAddress.getSuffix());
        addressCtnr.setTitle(anAddress.getTitle());
        return addressCtnr;
    }

    /**
     * This uses the same mapping as the Address overload, but the source is an imported address
     * element. Unlike that overload it sets no FirstLastName, so that property keeps whatever a
     * new AddressCtnr holds. The default and role flags come from getters rather than is-methods,
     * and no SystemException is declared.
     */
    public AddressCtnr createAddressContainer(ElementBasicAddress anAddress)
    {
        AddressCtnr addressCtnr = new AddressCtnr();

        // copy the contents of the imported address element into the container
        addressCtnr.setUUID(anAddress.getAddressID());
        addressCtnr.setDefaultAddress(anAddress.getDefaultAddress());
        addressCtnr.setAddressName(anAddress.getAddressName());
        addressCtnr.setInvoiceToAddress(anAddress.getInvoiceToAddress());
        addressCtnr.setShipFromAddress(anAddress.getShipFromAddress());
        addressCtnr.setShipToAddress(anAddress.getShipToAddress());
        addressCtnr.setAddressNr(anAddress.getAddressNr());
        addressCtnr.setCity(anAddress.getCity());
        addressCtnr.setCompanyName(anAddress.getCompanyName());
        addressCtnr.setCompanyNameTranscription(anAddress.getCompanyNameTranscription());
        addressCtnr.setCompanyName2(anAddress.getCompanyName2());
        addressCtnr.setCountryCode(anAddress.getCountryCode());
        addressCtnr.setCounty(anAddress.getCounty());
        addressCtnr.setEMail(anAddress.getEmail());
        addressCtnr.setFax(anAddress.getFax());
        addressCtnr.setFirstName(anAddress.getFirstName());
        addressCtnr.setFirstNameTranscription(anAddress
            .getFirstNameTranscription());
        addressCtnr.setHomepage(anAddress.getHomepage());
        addressCtnr.setHonorific(anAddress.getHonorific());
        addressCtnr.setJobTitle(anAddress.getJobTitle());
        addressCtnr.setLastName(anAddress.getLastName());
        addressCtnr.setLastNameTranscription(anAddress.getLastNameTranscription());
        addressCtnr.setMobile(anAddress.getMobile());
        addressCtnr.setPhoneHome(anAddress.getPhoneHome());
        addressCtnr.setPhoneBusiness(anAddress.getPhoneBusiness());
        addressCtnr.setPhoneBusinessDirect(anAddress.getPhoneBusinessDirect());
        addressCtnr.setPostBox(anAddress.getPostBox());
        addressCtnr.setPostalCode(anAddress.getPostalCode());
        addressCtnr.setPrefecture(anAddress.getPrefecture());
        addressCtnr.setProvince(anAddress.getProvince());
        addressCtnr.setRegion(anAddress.getRegion());
        addressCtnr.setSecondLastName(anAddress.getSecondLastName());
        addressCtnr.setSecondName(anAddress.getSecondName());
        addressCtnr.setState(anAddress.getState());
        addressCtnr.setStreet(anAddress.getStreet());
        addressCtnr.setStreet2(anAddress.getStreet2());
        addressCtnr.setStreetTranscription(anAddress.getStreetTranscription());
        addressCtnr.setSuffix(anAddress.getSuffix());
        addressCtnr.setTitle(anAddress.getTitle());
        return addressCtnr;
    }

    /**
     * Creates a AddressDescriptionCtnr using the contents of the specified Address.
     * 
     * @param anAddress
     *            the <code>Address</code> object whose content will be used to fill up
     *            the <code>AddressDescriptionCtnr</code>.
     * @return AddressDescriptionCtnr
     *            a filled <code>AddressDescriptionCtnr</code> instance.
     * @throws SystemException
     */
    public AddressDescriptionCtnr createAddressDescriptionCtnr(Address anAddress)
        throws SystemException
    {
        // Only the identity, the name, the default flag and the role flags are copied. No contact
        // or postal fields are copied.
        AddressDescriptionCtnr ctnr = new AddressDescriptionCtnr();

        // copy the contents of the Address object into the container
        ctnr.setUUID(anAddress.getAddressID());
        ctnr.setAddressName(anAddress.getAddressName());
        ctnr.setDefaultAddress(anAddress.isDefaultAddress());
        ctnr.setInvoiceToAddress(anAddress.isInvoiceToAddress());
        ctnr.setShipFromAddress(anAddress.isShipFromAddress());
        ctnr.setShipToAddress(anAddress.isShipToAddress());
        return ctnr;
    }

    /**
     * Returns all Addresses of an address book as container objects (<code>AddressCtnr</code>).
     * For a complete list of all properties that are mapped to a container object see
     * {@link #createAddressContainer(Address)}.
     * 
     * @return AddressCtnr[]
     *            a list of <code>AddressCtnr</code>'s representing an address book.
     * @throws SystemException
     *            Wrapper for all lower level exceptions.
     * @see AddressCtnr
     */
    public AddressCtnr[] getAddresses(AddressBook anAddressBook)
        throws SystemException
    {
        // The result order follows the address book iterator. An empty book yields an empty array,
        // never null.
        Vector vector = new Vector();
        //
        // iterate over all contained addresses
        //
        Iterator addresses = anAddressBook.createAddressIterator();
        while (addresses.hasNext())
        {
            AddressCtnr ctnr = createAddressContainer((Address) addresses.next());
            vector.addElement(ctnr);
        }
        AddressCtnr[] ctnrArray = new AddressCtnr[vector.size()];
        vector.copyInto(ctnrArray);
        return ctnrArray;
    }

    /**
     * Updates a <code>Address</code> object with the content copied from the passed <code>AddressCtnr</code>.
     * Afterwards the updated <code>Address</code> will hold all properties contained in the container.
     * 
     * @param anAddress        the <code>Address</code> which needs to be updated.
     * @param aCtnr            the container holding the new property values to set.
     * @throws SystemException Wrapper for all exceptions not defined explicitly.
     */
    public void setAddressContainer(Address anAddress, AddressCtnr aCtnr)
        throws SystemException
    {
        // The UUID and the default flag are not written here. The UUID identifies the Address, and
        // updateAddresses applies the default separately through the address book.
        anAddress.setAddressName(aCtnr.getAddressName());
        anAddress.setInvoiceToAddress(aCtnr.isInvoiceToAddress());
        anAddress.setShipFromAddress(aCtnr.isShipFromAddress());
        anAddress.setShipToAddress(aCtnr.isShipToAddress());
        anAddress.setAddressNr(aCtnr.getAddressNr());
        anAddress.setCity(aCtnr.getCity());
        anAddress.setCompanyName(aCtnr.getCompanyName());
        anAddress.setCompanyNameTranscription(aCtnr
            .getCompanyNameTranscription());
        anAddress.setCompanyName2(aCtnr.getCompanyName2());
        anAddress.setCountryCode(aCtnr.getCountryCode());
        anAddress.setCounty(aCtnr.getCounty());
        anAddress.setEMail(aCtnr.getEMail());
        anAddress.setFax(aCtnr.getFax());
        anAddress.setFirstLastName(aCtnr.getFirstLastName());
        anAddress.setFirstName(aCtnr.getFirstName());
        anAddress.setFirstNameTranscription(aCtnr
            .getFirstNameTranscription());
        anAddress.setHomepage(aCtnr.getHomepage());
        anAddress.setHonorific(aCtnr.getHonorific());
        anAddress.setJobTitle(aCtnr.getJobTitle());
        anAddress.setLastName(aCtnr.getLastName());
        anAddress.setLastNameTranscription(aCtnr
            .getLastNameTranscription());
        anAddress.setMobile(aCtnr.getMobile());
        anAddress.setPhoneHome(aCtnr.getPhoneHome());
        anAddress.setPhoneBusiness(aCtnr.getPhoneBusiness());
        anAddress.setPhoneBusinessDirect(aCtnr.getPhoneBusinessDirect());
        anAddress.setPostBox(aCtnr.getPostBox());
        anAddress.setPostalCode(aCtnr.getPostalCode());
        anAddress.setPrefecture(aCtnr.getPrefecture());
        anAddress.setProvince(aCtnr.getProvince());
        anAddress.setRegion(aCtnr.getRegion());
        anAddress.setSecondLastName(aCtnr.getSecondLastName());
        anAddress.setSecondName(aCtnr.getSecondName());
        anAddress.setState(aCtnr.getState());
        anAddress.setStreet(aCtnr.getStreet());
        anAddress.setStreet2(aCtnr.getStreet2());
        anAddress.setStreetTranscription(aCtnr.getStreetTranscription());
        anAddress.setSuffix(aCtnr.getSuffix());
        anAddress.setTitle(aCtnr.getTitle());
    }

    /**
     * Updates an address book with a set of containers (<code>AddressCtnr</code>).
     * The passed <code>AddressCtnr</code>'s are compared to the internal address
     * representations; either new addresses are created, current addresses are removed
     * or the contained <code>Address</code> objects are updated with the passed values.
     * 
     * @param ctnrs            a list of <code>AddressCtnr</code>'s representing the version
     *                         to which the address book needs to be updated.
     * @throws SystemException Wrapper for all exceptions not defined explicitly.
     * @throws RemoveException Thrown if an <code>Address</code> of the address book
     *                         could not be removed.
     * @throws CreateException Thrown if a new <code>Address</code> could not be created.
     * @see AddressCtnr
     */
    public void updateAddresses(AddressBook anAddressBook, AddressCtnr[] ctnrs)
        throws SystemException, RemoveException, CreateException
    {
        // Keyed by UUID. If two containers carry the same UUID, the later one in the array
        // replaces the earlier and only that one is applied.
        Hashtable updateAddresses = new Hashtable();
        Vector removeAddresses = new Vector();
        Vector createAddresses = new Vector();

        //
        // split up containers to different vectors
        //
        if (ctnrs != null)
        {
            // A null element in ctnrs throws a NullPointerException at getUUID, before any address
            // of the book has been touched.
            for (int i = 0; i < ctnrs.length; i++)
            {
                String uuid = ctnrs[i].getUUID();
                // A null or empty UUID marks the container as new. Any other UUID is used only to
                // match an existing address, so a container whose UUID matches no address of this
                // book is neither updated nor created.
                if (uuid != null && uuid.length() > 0)
                {
                    updateAddresses.put(uuid, ctnrs[i]);
                }
                else
                {
                    createAddresses.addElement(ctnrs[i]);
                }
            }
        }

        //
        // first try to find all addresses that need update
        // or to be deleted because there is no container for them
        // anymore
        //
        Iterator addresses = anAddressBook.createAddressIterator();
        while (addresses.hasNext())
        {
            // Addresses to drop are only collected in this loop and removed after it, so the book
            // is not changed while its iterator is in use.
            Address address = (Address) addresses.next();
            AddressCtnr ctnr = (AddressCtnr) updateAddresses.get(address
                .getAddressID());
            if (ctnr == null)
            {
                //
                // no container -> remove address
                //
                removeAddresses.addElement(address);
            }
            else
            {
                //
                // found container -> update address with
                // container properties
                //
                setAddressContainer(address, ctnr);
                // A container with the default flag cleared never unsets the book's current
                // default. When several containers are flagged, the last call wins, and new
                // addresses are handled after the existing ones, so a flagged new address
                // overrides a flagged existing one.
                if (ctnr.isDefaultAddress())
                {
                    anAddressBook.setDefaultAddress(address);
                }

            }
        }

        //
        // now create the new addresses from
        // the rest of the containers
        //
        for (int i = 0; i < createAddresses.size(); i++)
        {
            AddressCtnr ctnr = (AddressCtnr) createAddresses.elementAt(i);
            // The address name is given at creation. All other fields come from the container
            // afterwards, and the address keeps its own new UUID, not the container's empty one.
            Address address = profileMgr.createAddress(anAddressBook, ctnr
                .getAddressName());
            setAddressContainer(address, ctnr);
            if (ctnr.isDefaultAddress())
            {
                anAddressBook.setDefaultAddress(address);
            }
        }

        //
        // now remove the rest of the addresses
        // if containers have been passed in the
        // method call,
        //
        if (ctnrs != null && ctnrs.length > 0)
        {
            // This branch runs only when at least one container was passed. A null or empty array
            // removes nothing and skips the consistency check, so it leaves every existing address
            // in place instead of clearing the book.
            for (int i = 0; i < removeAddresses.size(); i++)
            {
                Address address = (Address) removeAddresses.elementAt(i);
                profileMgr.removeAddress(anAddressBook, address);
            }
            // This is called once, after all creations and removals, so it runs against the final
            // set of addresses. It runs only in this branch.
            profileMgr.assureAddressBookConsistency(anAddressBook);
        }
    }
}
