package com.cyrinor.beehive.core.capi.currency;

/**
 * A <code>Currency</code> is a ValueObject that defines a monetary unit or
 * mintage of a country or a geographic entity. Each <code>Currency</code> is
 * registered under a three-letter mnemonic code in accordance with the ISO
 * standard 4217. A <code>Currency</code> has a precision which specifies how
 * many decimal places are allowed for a Currency. The symbol of a
 * <code>Currency</code> specifies the abbreviation of a <tt>Currency</tt>.
 *
 */
public interface Currency
{
    /**
     * Checks whether the <code>Currency</code> has a reference currency.
     * <p/>
     * Reference currencies make comparisons between different <code>Currency</code>s
     * or their exchange rates easier.
     *
     * @return <code>true</code>, if the currency has a reference currency
     */
    public boolean hasReferenceCurrency();

    /**
     * Returns a value representing the smallest effective unit of this currency for
     * computational purposes.
     * <p/>
     * This value represents an order of magnitude (e.g. 1 cent is 0.01 (1 * 10^-2),
     * 1 Yen is 1.0 (1 * 10^0)).
     *
     * @return the smallest unit of this currency
     */
    public double getSmallestUnit();

    /**
     * Returns the currency Code as in ISO 4217 of <tt>this</tt> <tt>Currency</tt>.
     * @return the currency Code as in ISO 4217 of <tt>this</tt> <tt>Currency</tt>.
     */
    public int getCurrencyCode();

    /**
     * Returns the ratio of fraction to whole of the
     * <tt>country</tt>'s currency if the ratio is integral, 0
     * otherwise.
     *
     * @return the ratio of fraction to whole, if integral.
     * Otherwise, zero.
     */
    public int getRatioOfFractionToWhole();

    /**
     * The precision of the Currency that is defined as the number of
     * decimal places that are significant. Typical precision for money is
     * 2. 0 would mean that only a round number can exist for the
     * <tt>Currency</tt>, f.e. no cent would be possible with yen.
     * @return the precision of the Currency - 0 would mean that only a round
     * number can exist for the <tt>Currency</tt>,
     * f.e. no cent would be possible with yen.
     */
    public int getPrecision();

    /**
     * The Currency International Symbol includes three letters and is
     * defined in accordance with the ISO 4217 standard by ISO. The first
     * two letters of the currency symbol correspond to the ISO
     * <tt>Country</tt> mnemonic code. The third letter is the first letter
     * of the <tt>Currency</tt> name or major unit.
     * @return The mnemonic that defines the <tt>Currency</tt>
     */
    public String getMnemonic();

    /**
     * Returns the name symbol for a given currency.
     * E.g. For currency as Euro the corresponding symbol is the character
     * '\u20AC'.
     *
     * @return a String of the currency's name symbol
     */
    public String getCurrencySymbol();

    /**
     * Returns the distinguished name symbol for a given currency.
     *
     * @return a String of the currency's name symbol
     */
    public String getDistinguishedCurrencySymbol();

    /**
     * Returns the currency symbol for the smallest currency unit of a given currency.
     * E.g. For currency EURO the corresponding symbol is 'c' or '&cent;' as Unicode.
     *
     * @return a String representation of the currency's smallest unit of exchange symbol.
     */
    public String getFractionSymbol();

    /**
     * Defines the international currency (if existing), that this <tt>Currency</tt> is
     * (directly) to be compared with. The exchange rate to the denoted
     * currency acts as artificial reference currency to ease the comparison
     * of several <tt>Currency</tt>s. It is empty if this <tt>Currency</tt> acts itself as
     * reference currency.<br>
     * E.g. <tt>Currency</tt> DEM denotes "EUR" as its reference currency.
     * @return The mnemonic of this <tt>Currency</tt>s reference <tt>Currency</tt>.
     */
    public String getReferenceCurrency();

    /**
     * Returns the full currency name.
     * Use <tt>getMnemonic</tt> to get the current mnemonic code
     * @return the full currency name.
     * @see com.cyrinor.beehive.core.capi.currency.Currency#getMnemonic getMnemonic().
     */
    public String getCurrencyName();

    /**
     * Returns the name of the fractional units of this currency,
     * or of the major unit if there are no fractional units.
     *
     * @return the name of the fractional currency units.
     */
    public String getFractionName();

}
