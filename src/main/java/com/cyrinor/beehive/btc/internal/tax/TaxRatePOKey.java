package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key class of the persistent class <code>TaxRatePO</code>.
 *
 */
public class TaxRatePOKey extends ORMObjectKey
{
	private static final long serialVersionUID = 1L;
 
	private String taxClassID;
	private String taxJurisdictionID;

    /**
     * Leaves both IDs null; set both before hashCode or equals is called, because they throw
     * NullPointerException on null IDs.
     */
    public TaxRatePOKey()
    {
        super();
    }

	/**
	 * Constructor for automatic key handling.
	 */
	public TaxRatePOKey(String taxClassID, String taxJurisdictionID)
	{
		super();

		this.taxClassID = taxClassID;
		this.taxJurisdictionID = taxJurisdictionID;
	}

    public String getTaxClassID()
    {
        return taxClassID;
    }

    /**
     * Both IDs feed hashCode, so changing one after the key is stored in a hash map or set makes
     * it unreachable there.
     */
    public void setTaxClassID(String value)
    {
        this.taxClassID = value;
    }

    public String getTaxJurisdictionID()
    {
        return taxJurisdictionID;
    }

    public void setTaxJurisdictionID(String value)
    {
        this.taxJurisdictionID = value;
    }

    /**
     * hash code of key attributes as required
     */
    @Override
    public int hashCode()
    {
        // XOR ignores order, so ("A", "B") and ("B", "A") get the same hash, and equal IDs give 0;
        // equals still tells these keys apart.
        int hash = 0x00;

        hash ^= this.taxClassID.hashCode();
        hash ^= this.taxJurisdictionID.hashCode();

        return hash;
    }


    /**
     * two keys are equal if their attribute values are equal.
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject) 
        {
            return true;
        }
        if (!(anObject != null && anObject instanceof TaxRatePOKey))
        {
            return false;
        }
        TaxRatePOKey that = (TaxRatePOKey)anObject;

        if (!this.taxClassID.equals(that.taxClassID))
        {
            return false;
        }
        if (!this.taxJurisdictionID.equals(that.taxJurisdictionID))
        {
            return false;
        }

        return true;
    }

    /**
     * String representation of the key, it is built by the class name,
     * followed by the values of the key attributes.
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");
        // An unset ID is printed as "null".
        buf.append(this.taxClassID);
        buf.append(", ");
        buf.append(this.taxJurisdictionID);
        buf.append("]");
        return buf.toString();
    }

}
