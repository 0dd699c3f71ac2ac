package com.cyrinor.beehive.bts.capi.tax;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class is a mapping-table for tax class references to the corresponding tax rates. It is used to determine tax
 * rates for the given tax classes.
 * 
 */
public class TaxCodeTaxRateMapping implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * The internal storage of the data entries.
     */
    private Hashtable<TaxCodeRef, TaxRateEntry> entries = new Hashtable<TaxCodeRef, TaxRateEntry>();

    /**
     * A tax rate together with its tax rate info data.
     */
    private class TaxRateEntry implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * The tax rate.
         */
        private BigDecimal taxRate;

        /** The tax rate info data */
        private final Hashtable<String, Object> infos;

        /**
         * Creates and initializes the new tax rate entry.
         */
        public TaxRateEntry()
        {
            infos = new Hashtable<String, Object>();
            taxRate = null;
        }

        /**
         * Creates and initializes the new tax rate entry.
         */
        public TaxRateEntry(BigDecimal rate)
        {
            this();
            taxRate = rate;
        }

        /**
         * Returns the tax rate.
         * 
         */
        public BigDecimal getTaxRate()
        {
            return taxRate;
        }

        /**
         * Gets and returns the tax rate info data of this tax rate entry.
         * 
         */
        public Object getTaxRateInfo(String key)
        {
            if (null == key)
            {
                return null;
            }

            return infos.get(key);
        }

        /**
         * Puts a tax rates info of this tax rate entry.
         * 
         */
        public void putTaxRateInfo(String key, Object item)
        {
            if (null == key)
            {
                return;
            }

            // Hashtable cannot store null, so a null item removes the key instead.
            if (null == item)
            {
                infos.remove(key);
            }
            else
            {
                infos.put(key, item);
            }
        }
    }

    /**
     * Puts a tax rate for the given taxClass and domain in the mapping.
     */
    public void putTaxRate(TaxCodeRef taxCodeRef, BigDecimal taxRate)
    {
        // A null rate still stores an entry, which then counts as not available.
        putEntry(taxCodeRef, new TaxRateEntry(taxRate));
    }

    /**
     * This method creates the given tax class reference as entry in the mapping, without a tax rate.
     * 
     * @see #putTaxRate(TaxCodeRef, BigDecimal)
     */
    public void createEntry(TaxCodeRef taxCodeRef)
    {
        // Replaces an existing entry for the same reference, which drops its rate and its info
        // data.
        putEntry(taxCodeRef, new TaxRateEntry());
    }

    /**
     * This method removes the tax class reference from the entry in the mapping.
     * 
     * @see #putTaxRate(TaxCodeRef, BigDecimal)
     */
    public void removeTaxRate(TaxCodeRef taxCodeRef)
    {
        // Passing a null entry removes the key.
        putEntry(taxCodeRef, null);
    }

    /**
     * Returns the tax rate for the specified tax class reference.
     */
    public BigDecimal getTaxRate(TaxCodeRef taxCodeRef)
    {
        TaxRateEntry entry = getEntry(taxCodeRef);

        return (null != entry) ? entry.getTaxRate() : null;
    }

    /**
     * Returns the tax rate for the specified tax code and domain.
     */
    public BigDecimal getTaxRate(Domain domain, String taxCode) throws SystemException
    {
        if (null == domain)
        {
            return null;
        }

        // Builds the reference from the domain name, so it matches entries created with the same
        // code and name. A null code finds nothing.
        TaxRateEntry entry = getEntry(new TaxCodeRef(taxCode, domain.getDomainName()));

        return (null != entry) ? entry.getTaxRate() : null;
    }

    /**
     * Determines if the tax rate for the given <code>taxClassRef</code> is already available in the mapping. Do null
     * comparison on the BigDecimal to determine availablely.
     */
    public boolean isTaxRateAvailable(TaxCodeRef taxCodeRef)
    {
        return null != getTaxRate(taxCodeRef);
    }

    /**
     * Returns the tax rate info data for the given tax class reference and tax rate info.
     */
    public Object getTaxRateInfo(TaxCodeRef taxCodeRef, String taxRateInfoType)
    {
        TaxRateEntry entry = getEntry(taxCodeRef);

        return (entry == null) ? null : entry.getTaxRateInfo(taxRateInfoType);
    }

    /**
     * Puts a tax rate info data for the given tax class reference and tax rate info.
     */
    public void putTaxRateInfo(TaxCodeRef taxCodeRef, String taxRateInfoType, Object object)
    {
        TaxRateEntry entry = getEntry(taxCodeRef);

        // Info data for an unknown reference creates a rateless entry first, so the reference then
        // appears in the key iterator.
        if (null == entry)
        {
            entry = new TaxRateEntry();
            putEntry(taxCodeRef, entry);
        }

        entry.putTaxRateInfo(taxRateInfoType, object);
    }

    /**
     * Creates and returns iterator to traverse TaxCodeRefs object in TaxCodeTaxRate mapping object.
     * */
    public Iterator<TaxCodeRef> createTaxCodeRefsIterator()
    {
        return Iterators.createIterator(this.getEntryKeys());
    }

    /**
     * Creates a copy of this object.
     */
    @Override
    public Object clone()
    {
        TaxCodeTaxRateMapping clone;
        try
        {
            // super.clone copies the field, so until copyAllEntries runs the clone shares the
            // storage with this mapping.
            clone = (TaxCodeTaxRateMapping)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }

        // Keeps the rates. As with clone(boolean), info data is not copied.
        return clone(clone, false);
    }

    /**
     * Copies the mapping entries to the given instance. All mapping entries will be cloned with same keys and
     * same tax rates except the info.
     * 
     * @param target
     *            the instance that receives the entries
     * @param setTaxRatesNotAvailable
     *            whether the tax rates of the copied entries are set to null
     * @return the target instance
     */
    private TaxCodeTaxRateMapping clone(TaxCodeTaxRateMapping target, boolean setTaxRatesNotAvailable)
    {
        TaxCodeTaxRateMapping clone = target;
        copyAllEntries(setTaxRatesNotAvailable, clone);
        return clone;
    }

    /**
     * Clones the taxrate mapping and determines if a taxRate should be available or not.<br>
     * <code>setTaxRatesNotAvailable==true</code> sets all taxRates to null and
     * <code>setTaxRatesNotAvailable==false</code> creates clone with same taxRates as in original
     * TaxCodeTaxRateMapping.
     * 
     * @param setTaxRatesNotAvailable
     *            whether the tax rates of the clone are set to null
     * @return the cloned mapping
     */
    public TaxCodeTaxRateMapping clone(boolean setTaxRatesNotAvailable)
    {
        TaxCodeTaxRateMapping clone;
        try
        {
            clone = (TaxCodeTaxRateMapping)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }

        copyAllEntries(setTaxRatesNotAvailable, clone);
        return clone;
    }

    private void copyAllEntries(boolean setTaxRatesNotAvailable, TaxCodeTaxRateMapping clone)
    {
        // the shallow clone shares the storage with this mapping, so it gets its own
        clone.entries = new Hashtable<TaxCodeRef, TaxRateEntry>();

        // Only the rates are carried over. The info data of each entry is not copied, and rates
        // are cleared when setTaxRatesNotAvailable is true.
        Enumeration<TaxCodeRef> keys = getEntryKeys();

        while (keys.hasMoreElements())
        {
            TaxCodeRef key = keys.nextElement();
            TaxRateEntry entry = getEntry(key);
            TaxRateEntry cloneEntry;
            if (setTaxRatesNotAvailable)
            {
                cloneEntry = new TaxRateEntry();
            }
            else
            {
                cloneEntry = new TaxRateEntry(entry.getTaxRate());
            }
            clone.putEntry(key, cloneEntry);
        }
    }

    /**
     * Returns the string representation of this mapping.
     */
    @Override
    public String toString()
    {
        StringBuffer b = new StringBuffer();

        Iterator<TaxCodeRef> keys = createTaxCodeRefsIterator();
        while (keys.hasNext())
        {
            TaxCodeRef ref = keys.next();
            // One line per entry in code@domain=rate form. An entry without a rate prints "null".
            b.append(ref.getTaxCode()).append('@').append(ref.getDomainName()).append('=').append(getTaxRate(ref)).append('\n');
        }

        return b.toString();
    }

    /**
     * Puts the specified entry into the internal storage.
     * 
     * @param key
     *            the key to put into the enties storage
     * @param entry
     *            the value to put into the entries storage or <code>null</code> to remove an existing value
     */
    private void putEntry(TaxCodeRef key, TaxRateEntry entry)
    {
        if (null == key)
        {
            return;
        }
        if (null == entry)
        {
            entries.remove(key);
        }
        else
        {
            entries.put(key, entry);
        }
    }

    /**
     * Gets and returns the specific entry with the given key.
     * 
     * @param key
     *            the key for the requested entry
     * @return the entry with the corresponding key or <code>null</code> if no entry could be found
     */
    private TaxRateEntry getEntry(TaxCodeRef key)
    {
        return (null == key) ? null : entries.get(key);
    }

    /**
     * Gets and returns an enumeration of all entry keys.
     * 
     * @return an enumeration over all keys of entries
     */
    private Enumeration<TaxCodeRef> getEntryKeys()
    {
        return entries.keys();
    }
}
