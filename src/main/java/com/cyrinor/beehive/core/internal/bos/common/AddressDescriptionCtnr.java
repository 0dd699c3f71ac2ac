package com.cyrinor.beehive.core.internal.bos.common;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

/**
 *
 *  A container bean type for storing address description data (an address can serve
 *  as invoice-to, ship-from or ship-to address e.g.).
 */
public class AddressDescriptionCtnr
       extends EntityCtnr
{
    //the name of the address (free text)
    private String        addressName              = null;

    //indicates that this address is the default address for the
    //user (this user can have only one default address)
    private boolean       isDefaultAddress         = false;

    //indicates that this address is the default invoice-to address for the
    //user (this user can have only one default invoice-to address)
    private boolean       isDefaultInvoiceToAddress= false;

    //indicates that this address is the default ship-from address for the
    //user (this user can have only one default ship-from address)
    private boolean       isDefaultShipFromAddress = false;

    //indicates that this address is the default ship-to address for the
    //user (this user can have only one default ship-to address)
    private boolean       isDefaultShipToAddress   = false;

    //indicates if the address can serve as invoice-to
    private boolean       isInvoiceToAddress       = false;

    //indicates if the address can serve as ship-from
    private boolean       isShipFromAddress        = false;

    //indicates if the address can serve as ship-to
    private boolean       isShipToAddress          = false;


    /**
     * Creates a new instance of AddressDescriptionCtnr
     */
    public AddressDescriptionCtnr()
    {
    }

    /**
     * Gets the name of the address
     *
     * @return    String name of the address
     *            null   if no address name has been defined
     */
    public String getAddressName()
    {
        // Null until setAddressName is called; no default name is derived.
        return this.addressName;
    }

    /**
     * Returns flag that indicates if this address is the default address
     *
     * @return    boolean  flag that indicates if this address is the default
     *                     address
     */
    public boolean isDefaultAddress()
    {
        // Independent of the three role-specific default flags; all four start false.
        return this.isDefaultAddress;
    }

    /**
     * Returns flag that indicates if the address can serve as a
     * invoice-to address
     *
     * @return boolean flag that indicates if the address can serve as
     *                 an invoice-to address
     */
    public boolean isInvoiceToAddress()
    {
        return this.isInvoiceToAddress;
    }

    /**
     * Returns flag that indicates if the address can serve as a
     * ship-from address
     *
     * @return boolean flag that indicates if the address can serve as
     *                 a ship-from address
     */
    public boolean isShipFromAddress()
    {
        return this.isShipFromAddress;
    }

    /**
     * Returns flag that indicates if the address can serve as a
     * ship-to address
     *
     * @return boolean flag that indicates if the address can serve as
     *                 a ship-to address
     */
    public boolean isShipToAddress()
    {
        return this.isShipToAddress;
    }

    /**
     * Returns flag that indicates if this address is the default invoice-to address
     *
     * @return    boolean  flag that indicates if this address is the default
     *                     invoice-to address
     */
    public boolean isDefaultInvoiceToAddress()
    {
        return this.isDefaultInvoiceToAddress;
    }

    /**
     * Returns flag that indicates if this address is the default ship-from address
     *
     * @return    boolean   flag that indicates if this address is the default
     *                      ship-from address
     */
    public boolean isDefaultShipFromAddress()
    {
        return this.isDefaultShipFromAddress;
    }

    /**
     * Returns flag that indicates if this address is the default ship-to address
     *
     * @return    boolean flag that indicates if this address is the default
     *                    ship-to address
     */
    public boolean isDefaultShipToAddress()
    {
        return this.isDefaultShipToAddress;
    }

    /**
     * Sets address name
     *
     * @param    anAddressName    name of the address
     */
    public void setAddressName(String anAddressName)
    {
        // Stored as given, including null or empty text; nothing is trimmed or length-checked
        // here.
        this.addressName = anAddressName;
    }

    /**
     * Sets a flag that indicates if this address is the default address for local
     * user
     *
     * @param     aState flag indicating if this address is the default address for
     *                   local user
     */
    public void setDefaultAddress(boolean aState)
    {
        // Only this flag changes. The role-specific default flags and the flags on the user's
        // other addresses stay as they are, so keeping one default per user is up to the caller.
        this.isDefaultAddress = aState;
    }

    /**
     * Sets a flag that indicates if this address is the default invoice-to address
     * for the local user
     *
     * @param     aState flag indicating if this address is the default invoice-to address
     *                   of the local user
     */
    public void setDefaultInvoiceToAddress(boolean aState)
    {
        // This does not also set isInvoiceToAddress, so an address can be the default invoice-to
        // while not allowed to serve as invoice-to; callers must set both.
        this.isDefaultInvoiceToAddress = aState;
    }

    /**
     * Sets a flag that indicates if this address is the default ship-from address
     * of the local user
     *
     * @param     aState flag indicating if this address is the default ship-from address
     *                   of the local user
     */
    public void setDefaultShipFromAddress(boolean aState)
    {
        // As with invoice-to, isShipFromAddress is left unchanged, and other addresses keep their
        // default ship-from flags.
        this.isDefaultShipFromAddress = aState;
    }

    /**
     * Sets a flag that indicates if this address is the default ship-to address
     * of the local user
     *
     * @param     aState flag indicating if this address is the default ship-to address
     *                   of the local user
     */
    public void setDefaultShipToAddress(boolean aState)
    {
        // isShipToAddress is left unchanged, and setting true here does not clear the default
        // ship-to flag on any other address.
        this.isDefaultShipToAddress = aState;
    }

    /**
     * Sets a flag that indicates if this address can serve as an
     * invoice-to address
     *
     * @param     aState flag indicating if this address can be used as
     *                   an invoice-to address
     */
    public void setInvoiceToAddress(boolean aState)
    {
        // Clearing this flag leaves isDefaultInvoiceToAddress as it was.
        this.isInvoiceToAddress = aState;
    }

    /**
     * Sets a flag that indicates if this address can serve as a
     * ship-from address
     *
     * @param     aState flag indicating if this address can be used as
     *                   a ship-from address
     */
    public void setShipFromAddress(boolean aState)
    {
        // Clearing this flag leaves isDefaultShipFromAddress as it was.
        this.isShipFromAddress = aState;
    }

    /**
     * Sets a flag that indicates if this address can serve as a
     * ship-to address
     *
     * @param     aState flag indicating if this address can be used as
     *                   a ship-to address
     */
    public void setShipToAddress(boolean aState)
    {
        // Clearing this flag leaves isDefaultShipToAddress as it was.
        this.isShipToAddress = aState;
    }

}
