/*
 * Extends the address element with six address-role flags, a default-address flag and a reference
 * to an Address object. Each flag is a Boolean that stays null until one of its two setters runs.
 * The String form treats only "1" as true and anything else, null included, as false, while the
 * boolean form maps the value directly. getTypeCode folds the six role flags into one int bit
 * mask, and clear() nulls the flags after the inherited reset.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.internal.profile.BasicAddressPO;

public class ElementBasicAddress extends ElementAddress
{
    /**
     * This field is not among those clear() resets, so it keeps its value until setAddressPO is
     * called again.
     */
    private Address address;

    /**
     * Computed once when the class loads, from the BasicAddressPO class object, and returned by
     * getClassName.
     */
    protected static final String className = BasicAddressPO.class.getName();

    /**
     * Each flag has three states: null means not set since creation or the last clear(), which is
     * different from an explicit FALSE.
     */
    protected Boolean ship_from_address;
    protected Boolean ship_to_address;
    protected Boolean invoice_to_address;
    protected Boolean service_to_address;
    protected Boolean install_to_address;
    protected Boolean store_address;
    protected Boolean default_address;

    @Override
    public void clear()
    {
        super.clear();
        ship_from_address = null;
        ship_to_address = null;
        invoice_to_address = null;
        service_to_address = null;
        install_to_address = null;
        store_address = null;
        default_address = null;
    }

    public void setShipFromAddress(String value)
    {
        // Only the exact string "1" gives TRUE. "true", "yes", " 1", "" and null all give FALSE,
        // so an absent value still becomes an explicit false, not null. The literal comes first,
        // so a null argument cannot throw.
        if("1".equals(value))
            this.ship_from_address = Boolean.TRUE;
        else
            this.ship_from_address = Boolean.FALSE;
    }

    public void setShipFromAddress(boolean value)
    {
        this.ship_from_address = (value) ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getShipFromAddress()
    {
        return this.ship_from_address;
    }

    public void setShipToAddress(String value)
    {
        if("1".equals(value))
            this.ship_to_address = Boolean.TRUE;
        else
            this.ship_to_address = Boolean.FALSE;
    }

    public void setShipToAddress(boolean value)
    {
        this.ship_to_address = (value) ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getShipToAddress()
    {
        return this.ship_to_address;
    }

    public void setInvoiceToAddress(String value)
    {
        if("1".equals(value))
            this.invoice_to_address = Boolean.TRUE;
        else
            this.invoice_to_address = Boolean.FALSE;
    }

    public Boolean getInvoiceToAddress()
    {
        return this.invoice_to_address;
    }

    public void setInvoiceToAddress(boolean value)
    {
        this.invoice_to_address = (value) ? Boolean.TRUE : Boolean.FALSE;
    }

    public void setServiceToAddress(boolean value)
    {
        this.service_to_address = (value) ? Boolean.TRUE : Boolean.FALSE;
    }

    public void setServiceToAddress(String value)
    {
        if("1".equals(value))
            this.service_to_address = Boolean.TRUE;
        else
            this.service_to_address = Boolean.FALSE;
    }

    public Boolean getServiceToAddress()
    {
        return this.service_to_address;
    }

    public void setInstallToAddress(boolean value)
    {
        this.install_to_address = (value) ? Boolean.TRUE : Boolean.FALSE;
    }

    public void setInstallToAddress(String value)
    {
        if("1".equals(value))
            this.install_to_address = Boolean.TRUE;
        else
            this.install_to_address = Boolean.FALSE;
    }

    public Boolean getInstallToAddress()
    {
        return this.install_to_address;
    }

    public void setStoreAddress(boolean value)
    {
        this.store_address = (value) ? Boolean.TRUE : Boolean.FALSE;
    }

    public void setStoreAddress(String value)
    {
        if("1".equals(value))
            this.store_address = Boolean.TRUE;
        else
            this.store_address = Boolean.FALSE;
    }


    public Boolean getStoreAddress()
    {
        return this.store_address;
    }

    /** combines the set address type flags into one bit mask */
    public int getTypeCode()
    {
        // Bit values: invoice 1, ship-to 2, ship-from 4, service 8, install 16 (0x10), store 32
        // (0x20). default_address is not part of the mask. The result ranges from 0 to 63; for
        // example, invoice and store both TRUE gives 1 | 32 = 33.
        int tc = 0;
        // Boolean.TRUE.equals treats a null flag as not set. Unboxing the flag directly would
        // throw a NullPointerException when it is null.
        if (Boolean.TRUE.equals(this.invoice_to_address))
        {
            tc |= 1;
        }
        if (Boolean.TRUE.equals(this.ship_to_address))
        {
            tc |= 2;
        }
        if (Boolean.TRUE.equals(this.ship_from_address))
        {
            tc |= 4;
        }
        if (Boolean.TRUE.equals(this.service_to_address))
        {
            tc |= 8;
        }
        if (Boolean.TRUE.equals(this.install_to_address))
        {
            tc |= 0x10;
        }
        if (Boolean.TRUE.equals(this.store_address))
        {
            tc |= 0x20;
        }
        return tc;
    }

    public void setDefaultAddress(String value)
    {
        // Same rule as the role setters: only "1" means true.
        if("1".equals(value))
            this.default_address = Boolean.TRUE;
        else
            this.default_address = Boolean.FALSE;
    }

    public void setDefaultAddress(boolean value)
    {
        this.default_address = (value) ? Boolean.TRUE : Boolean.FALSE;
    }

    public Boolean getDefaultAddress()
    {
        return this.default_address;
    }



    @Override
    public String getClassName()
    {
        // Reads the static constant, so a subclass of this class also reports the BasicAddressPO
        // name unless it overrides this method.
        return ElementBasicAddress.className;
    }

    public void setAddressPO(Address addressPO)
    {
        this.address = addressPO;
    }

    public Address getAddressPO()
    {
        return this.address;
    }

}
