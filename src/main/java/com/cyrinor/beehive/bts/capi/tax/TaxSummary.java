package com.cyrinor.beehive.bts.capi.tax;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * TaxSummary
 * @summary
 * Collects and holds information about all tax-related infos for a list of
 * LineItemCtnrs.
 * Can be asked for the net, gross and tax sums of all calculatables in the input
 * list with a specific tax rate. 
 */
public class TaxSummary implements Serializable
{
    /**
     * Keyed by tax rate in BigDecimal natural order, so 0.15 and 0.150 share one entry, and both
     * iterators run from the lowest to the highest rate.
     */
    private TreeMap entries = new TreeMap();

    public TaxSummary()
    {
    }

    /**
     * @summary
     * Sets the TaxSummaryEntry associated to a specific taxRate
     *
     * @param taxRate the tax rate to which the entry applies
     * @param entry the entry object
     */
    public void putEntry( BigDecimal taxRate, TaxSummaryEntry entry )
    {
        // Replaces any entry already stored under an equal rate. A null rate throws
        // NullPointerException from TreeMap.
        entries.put( taxRate, entry );
    }

    /**
     * @summary
     * Returns the entry assigned to a taxrate
     *
     * @return TaxSummaryEntry, null if no entry for this tax rate is available
     */
    public TaxSummaryEntry getEntry( BigDecimal taxRate )
    {
        return ( TaxSummaryEntry ) entries.get( taxRate );
    }

    /**
     * @summary
     * Checks for an entry for the given taxRate.
     *
     * @param taxRate the tax rate to check
     * @return boolean , true when an entry object is available for this tax rate, false if not
     */
    public boolean isEntryAvailable( BigDecimal taxRate )
    {
        // A null entry stored through putEntry also counts as unavailable.
        return ( getEntry( taxRate ) != null );
    }

    /**
     * @summary
     * Returns an iterator over all tax rates for which an entry is available
     *
     * @return Iterator , the iterator for iterating through all tax rates with a valid
     * TaxSummaryEntry
     */
    public Iterator createTaxRatesIterator()
    {
        return entries.keySet().iterator();
    }

    /**
     * @summary
     * Returns an iterator over all TaxSummaryEntry objects stored by this TaxSummary.
     *
     * @return Iterator , the iterator for iterating through all TaxSummaryEntry
     */
    public Iterator createEntriesIterator()
    {
        return entries.values().iterator();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // One entry per line in ascending rate order. An empty summary yields an empty string.
        StringBuffer b = new StringBuffer();
        TaxSummaryEntry entry;
        Iterator keys = createEntriesIterator();
        while ( keys.hasNext() )
        {
            entry = ( TaxSummaryEntry ) keys.next();
            b.append( entry.toString() ).append( '\n' );
        }
        return b.toString();
    }
}
