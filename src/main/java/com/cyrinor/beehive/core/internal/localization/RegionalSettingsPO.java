/*
 * Represents one persisted set of regional settings for a locale ID and turns its named string
 * attributes into date, money, decimal, integer and quantity formatters. getRegionalAttribute
 * resolves an attribute from this object first, then from the settings row of the lead locale.
 * Each builder reads its patterns and separators through it and falls back to hard-coded defaults.
 * Results are cached per thread in a Cache that records the object's OCA; any lookup that sees a
 * different OCA empties the cache before use, so edits to the object reach formatters built
 * afterwards.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.currency.StaticEuroMoneyFormat;
import com.cyrinor.beehive.core.capi.currency.StaticMoneyFormat;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleConstants;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

public class RegionalSettingsPO extends ExtensibleObjectPO implements LocaleConstants {
	/**
	 * Static descriptions used by the localeID accessors and the attribute-value relation; they
	 * start as null and are not assigned in this class.
	 */
	public static AttributeDescription localeIDAttribute = null;
	public static RelationDescription attributeValuePOsRelation = null;
	
	/**
	 * Per-thread store of resolved attributes and built formatters, tagged with the OCA they were
	 * built against; one instance lives in each thread's ThreadLocal slot.
	 */
	class Cache
	{
		/**
		 * Maps attribute name to its resolved String, or to the owning RegionalSettingsPO as a
		 * marker that no value exists anywhere.
		 */
		public final Hashtable attributeCache = new Hashtable();
		public final Hashtable decimalFormatPatternCache = new Hashtable();
		public final Hashtable integerFormatPatternCache = new Hashtable();
		public final Hashtable quantityFormatPatternCache = new Hashtable();
		public final Hashtable moneyFormatPatternCache = new Hashtable();
		public final Hashtable dateFormatPatternCache = new Hashtable();
		/**
		 * Array lengths match the style numbers each getter handles: decimal 0-4, date 0-7,
		 * quantity 0-2, money 0-5; other indexes throw ArrayIndexOutOfBoundsException, which the
		 * getters catch.
		 */
		public StaticDecimalFormat [] decimalFormatStyleCache = new StaticDecimalFormat[5];
		public StaticDateFormat [] dateFormatStyleCache = new StaticDateFormat [8];
		public StaticQuantityFormat [] quantityFormatStyleCache = new StaticQuantityFormat [3];
		public StaticMoneyFormat [] moneyFormatStyleCache = new StaticMoneyFormat [6];
		private int beanOCA;
		
		public Cache(int oca) {
			beanOCA = oca;
		}
		
		/**
		 * Replaces the style arrays instead of nulling their slots and records the new OCA, so the
		 * next isCacheValid call with the same OCA succeeds.
		 */
		public synchronized void invalidateCache(int oca){
			attributeCache.clear();
			decimalFormatPatternCache.clear();
			integerFormatPatternCache.clear();
			quantityFormatPatternCache.clear();
			moneyFormatPatternCache.clear();
			dateFormatPatternCache.clear();

			decimalFormatStyleCache = new StaticDecimalFormat [5]; 
			dateFormatStyleCache = new StaticDateFormat [8];
			quantityFormatStyleCache = new StaticQuantityFormat [3];
			moneyFormatStyleCache = new StaticMoneyFormat [6];
			beanOCA = oca;
		}
		
		/**
		 * Returns false on the call that finds a stale OCA even when it resets, so callers take
		 * the rebuild path once; with Cache(-1) the first call for any other OCA resets and
		 * returns false.
		 */
		public boolean isCacheValid(int oca, boolean invalidateIfInvalid){
			boolean isValid = (beanOCA == oca);
			if (!isValid && invalidateIfInvalid)
				invalidateCache(oca);
			
			return isValid;
		}
	}

	/**
	 * Caches intermediate formats per thread. A cache is invalidated
	 * when the OCA of this object changes.
	 */
	private ThreadLocal<Cache> cache = new ThreadLocal<Cache>();
    /**
     * Constructor for RegionalSettingsPO.
     *
     * @param factory	  a factory object of type ObjectFactory (or a subclass)
     * @param key  a key object for this object
     */
    public RegionalSettingsPO(ORMObjectFactory factory, RegionalSettingsPOKey key) {
        super(factory, key);
    }
    
    public java.lang.String getFactoryName() {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }
    @Deprecated
    public void load(){
    	refresh();
    }
    public void onChange() {
        super.onChange();
    }
    /**
     * Getter method for the localeID Attribute
     *
     * @return java.lang.String
     */
    public String getLocaleID() {
        String value = (String)getAttributeValue(localeIDAttribute);
        // A missing localeID reads as an empty string, never null.
        return (value != null) ? value : "";
    }
    /**
     * Setter method for the localeID Attribute
     *
     * @param aValue The new value of the attribute as java.lang.String
     */
    public void setLocaleID(String aValue) {
        // onChange runs only when setAttributeValue reports a change, so setting an equal value
        // does not notify.
        if(setAttributeValue(localeIDAttribute, aValue)) {
            onChange();
        }
    }
	public void setRegionalAttribute(String attributeName, String attributeValue){
		// Writes only to this object; readers see the new value once the cache's OCA no longer
		// matches getOca().
		this.putString(attributeName,attributeValue);
	}
    /**
     * Resolution order is the thread's cache, then this object's own string, then the first
     * settings row whose LOCALEID equals the lead locale's ID; a null name returns null and caches
     * nothing.
     */
    public String getRegionalAttribute(String attributeName) {
    	String attributeString = null;
    	String attributeName2;
    	// Lazily creates this thread's cache with OCA -1, so the first validity check against a
    	// real OCA clears it.
    	if(cache.get() == null)
    		cache.set(new Cache(-1));
    	attributeName2 = attributeName;
    	Object attributeObject;
		if(attributeName2!=null){
			// If the OCA changed, isCacheValid empties the cache and returns false, so the else
			// branch rebuilds the entry.
			if(cache.get().isCacheValid(getOca(), true) && (attributeObject=cache.get().attributeCache.get(attributeName2))!=null){
				// The object itself is the stored marker for an attribute found nowhere; such a
				// hit returns null without querying again.
				if (attributeObject!=this)
					attributeString = (String) attributeObject;
			}else {
				attributeString = getString(attributeName2);
				if (attributeString==null){
					Iterator it;
					// Fallback reads the lead locale's row directly with getString, not
					// getRegionalAttribute, so the lookup goes at most one level deep.
					RegionalSettingsPOFactory settingsHome = (RegionalSettingsPOFactory)NamingMgr.getInstance().lookupFactory(RegionalSettingsPO.class);
    				LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
    				LocaleInformation leadLocale = localeMgr.getLeadLocale();
    				String condition = "LOCALEID=?";
    				String[] params;
    				// The locale ID is bound as a parameter to the LOCALEID=? placeholder, not
    				// spliced into the SQL text.
    				params = new String []{
    					leadLocale.getLocaleID()
    				};
    				it = settingsHome.getObjectsBySQLWhere(
    					condition, 
    					params
    				).iterator();

    				// Only the first matching row is used; with no row the attribute stays null.
    				if(it.hasNext()) {
    					RegionalSettingsPO result = (RegionalSettingsPO) it.next();
    					attributeString = result.getString(attributeName2);
    				} 
				}
				// Hashtable cannot store null values, so a miss is recorded with the marker object
				// instead, caching negative results too.
				if(attributeString==null) cache.get().attributeCache.put(attributeName2, this);
				else cache.get().attributeCache.put(attributeName2, attributeString);
			}
		}
        return attributeString;
    }
    public Collection<RegionalSettingsPOAttributeValuePO> getAttributeValuePOs() {
        return getRelatedObjects(attributeValuePOsRelation);
    }
    public boolean isInAttributeValuePOs(RegionalSettingsPOAttributeValuePO anElement) {
        return getAttributeValuePOs().contains(anElement);
    }
    public int getAttributeValuePOsCount() {
        return getAttributeValuePOs().size();
    }
    public Iterator<RegionalSettingsPOAttributeValuePO> createAttributeValuePOsIterator() {
        return getAttributeValuePOs().iterator();
    }
	public boolean isInAttributeValues(AttributeValue anElement){
		// The cast throws ClassCastException for any AttributeValue that is not a
		// RegionalSettingsPOAttributeValuePO.
		return isInAttributeValuePOs((RegionalSettingsPOAttributeValuePO)anElement);
	}
	public int getAttributeValuesCount(){
		return getAttributeValuePOsCount();
	}
	/**
	 * Raw cast of the element iterator to Iterator<AttributeValue>; the elements are returned as
	 * they are.
	 */
	public Iterator<AttributeValue> createAttributeValuesIterator(){ return (Iterator)createAttributeValuePOsIterator();
	}
	/**
	 * Styles 0 and 6 share the short date pattern, 1 and 7 the long one, 2-5 time and input
	 * patterns; any other style, such as 9, hits the caught index exception, falls to default and
	 * returns the style-0 format.
	 */
	public StaticDateFormat getDateFormatForStyle(int style){ 
		StaticDateFormat dateFormat=null;
		if(this.cache.get() == null)
			this.cache.set(new Cache(-1));

		try {
			// The validity check comes first; after a reset, the slot read is from the fresh empty
			// array and is null.
			if(this.cache.get().isCacheValid(this.getOca(), true) && this.cache.get().dateFormatStyleCache[style]!=null){
				return this.cache.get().dateFormatStyleCache[style]; 
			}
		} catch (ArrayIndexOutOfBoundsException e) {}
		
		String pattern;
		
		switch (style){

			case 0:
			case 6:
				pattern = getRegionalAttribute("shortDatePattern");
				if (pattern==null)								
					pattern = "M/d/yy";
				break;
			
			case 1:
			case 7:
				pattern = getRegionalAttribute("longDatePattern");
				if (pattern==null)								
					pattern = "MMMM d, yyyy";
				break;
			
			case 2:
				pattern = getRegionalAttribute("timePattern");
				if (pattern==null)								
					pattern = "h:mm:ss a";
				break;
				
			case 3:
				pattern = getRegionalAttribute("inputDatePattern");
				if (pattern==null)								
					pattern = "MM/dd/yyyy";
				break;
				
			case 4:
				pattern = getRegionalAttribute("inputTimePattern");
				if (pattern==null)								
					pattern = "h:mm:ss a";
				break;
				
			case 5:
				pattern = getRegionalAttribute("inputDateTimePattern");
				if (pattern==null)								
					pattern = "MM/dd/yyyy h:mm:ss a";
				break;
			
			default:
				return getDateFormat();
		}
		
		 dateFormat = this.buildDateFormatFromPattern(pattern); 
		 // Styles 6 and 7 get their own slots, so they hold separate instances from 0 and 1 built
		 // from the same pattern.
		 this.cache.get().dateFormatStyleCache[style] = dateFormat; 
		 return dateFormat;
	}
	/**
	 * Formats built for a free-form pattern are kept in dateFormatPatternCache keyed by the
	 * pattern string; a null pattern or null result is returned without being stored.
	 */
	public StaticDateFormat getDateFormatForPattern(String pattern){ 
		if (this.cache.get() == null ) 
			this.cache.set(new Cache(-1)); 
		StaticDateFormat dateFormat;
		if (!this.cache.get().isCacheValid(this.getOca(), true) || (dateFormat = (StaticDateFormat)this.cache.get().dateFormatPatternCache.get(pattern))==null){
			StaticDateFormat newDateFormat = this.buildDateFormatFromPattern(pattern);
			if(pattern==null || newDateFormat==null) return newDateFormat;
			this.cache.get().dateFormatPatternCache.put(pattern, newDateFormat);
			return newDateFormat;
		} else 
		 return dateFormat;
	}
	public StaticDateFormat getDateFormat(){ return this.getDateFormatForStyle(0); }  

	/**
	 * Starts from the Java locale's DateFormat.SHORT instance (style 3) so month and day names
	 * come from that locale, then overrides the pattern and the AM/PM markers.
	 */
	protected StaticDateFormat buildDateFormatFromPattern(String pattern){ 
		SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateInstance(3, this.getJavaLocale());
 		String am = this.getRegionalAttribute("dateTimeAMString");
    	String pm = this.getRegionalAttribute("dateTimePMString");
    	if (am==null)
    		am = "AM";
    	if (pm==null)
    		pm = "PM";		
 		dateFormat.applyPattern(pattern);
    	DateFormatSymbols dateFormatSymbols = dateFormat.getDateFormatSymbols();
    	dateFormatSymbols.setAmPmStrings(new String[]{am,pm});
    	// getDateFormatSymbols returns a copy, so the changed markers only take effect once
    	// written back here.
    	dateFormat.setDateFormatSymbols(dateFormatSymbols); 
    	
 		return new StaticDateFormat(dateFormat);
	}
	/**
	 * Styles 0 and 2 read the short currency patterns, 1, 3 and 4 the long ones, 5 the input ones;
	 * 2 and 3 build euro formats, 4 a euro format with the flag set, and others plain money
	 * formats.
	 */
	public StaticMoneyFormat getMoneyFormatForStyle(int style){
		if(this.cache.get() == null) 
			this.cache.set(new Cache(-1)); 
		try {
	      	if (this.cache.get().isCacheValid(this.getOca(), true) && (this.cache.get().moneyFormatStyleCache[style])!=null)
	      		return this.cache.get().moneyFormatStyleCache[style];
		} catch (ArrayIndexOutOfBoundsException e) {}
		String pattern;
		String nepattern;
		String popattern;

		switch (style){

			case 0:
			case 2:
				popattern = getRegionalAttribute("shortCurrencyPositivePattern");
				nepattern = getRegionalAttribute("shortCurrencyNegativePattern");
				if (popattern==null)								
					popattern = "#,##0.00";
		
				if (nepattern==null)								
					nepattern = "- #,##0.00";
				break;
			
			case 1:
			case 3:
			case 4:
				popattern = getRegionalAttribute("longCurrencyPositivePattern");
				nepattern = getRegionalAttribute("longCurrencyNegativePattern");
				if (popattern==null)								
					popattern = "* #,##0.00";
				
				if (nepattern==null)								
					nepattern = "* - #,##0.00";
				break;
				
			case 5:
				popattern = getRegionalAttribute("inputCurrencyPositivePattern");
				nepattern = getRegionalAttribute("inputCurrencyNegativePattern");
				if (popattern==null)								
					popattern = "#,##0.00";
				
				if (nepattern==null)								
					nepattern = "-#,##0.00";
				break;
				
			default:
				// getMoneyFormat asks for style DateFormat.LONG, whose value is 1, so unknown
				// styles fall back to the long plain money format.
				return getMoneyFormat();
		}



		// Joins positive and negative subpatterns with ';', for style 0 with no attributes giving
		// "#,##0.00;- #,##0.00".
		pattern = popattern + ";" + nepattern;
		StaticMoneyFormat moneyFormat;

		switch (style){
			case 2:
			case 3:
				moneyFormat = (StaticMoneyFormat) (this.buildEuroMoneyFormatFromPattern(pattern));
				break;

			case 4:
				moneyFormat = (StaticMoneyFormat) (this.buildEuroMoneyFormatFromPattern(pattern, true));
				break;

			default:
				moneyFormat = this.buildMoneyFormatFromPattern(pattern);
		}
				
		// The style number is stored on the formatter as well as used for its cache slot.
		moneyFormat.setStyle(style);    
		this.cache.get().moneyFormatStyleCache[style] = moneyFormat;

		return moneyFormat;
	}
	/**
	 * Always builds a plain money format, never a euro one, keyed by the pattern string in
	 * moneyFormatPatternCache.
	 */
	public StaticMoneyFormat getMoneyFormatForPattern(String pattern){
		if (this.cache.get() == null )
			this.cache.set(new Cache(-1)) ;
		StaticMoneyFormat moneyFormat;
		if (!this.cache.get().isCacheValid(this.getOca(), true) || (moneyFormat = (StaticMoneyFormat)this.cache.get().moneyFormatPatternCache.get(pattern))==null){
			StaticMoneyFormat newMoneyFormat = this.buildMoneyFormatFromPattern(pattern);
			if(pattern==null || newMoneyFormat==null) return newMoneyFormat;
			this.cache.get().moneyFormatPatternCache.put(pattern, newMoneyFormat);
			return newMoneyFormat;
		} else 
			return moneyFormat;
	}
	public StaticMoneyFormat getMoneyFormat(){ return getMoneyFormatForStyle(DateFormat.LONG); }

    /**
     * Separators come from the currency attributes, defaulting to '.' for grouping and ',' for
     * decimals; only the first character of each value is used, so an empty value throws
     * StringIndexOutOfBoundsException.
     */
    protected StaticMoneyFormat buildMoneyFormatFromPattern(String pattern){
		
		String groupSep = getRegionalAttribute("currencyGroupingCharacter");
		String decSep = getRegionalAttribute("currencyDecimalSeparator");
		if (groupSep==null)								
			groupSep = ".";

		if (decSep==null)								
			decSep = ",";

		final DecimalFormat decimalFormat = new DecimalFormat();
		
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(this.getJavaLocale());
		decimalFormatSymbols.setGroupingSeparator(groupSep.charAt(0));
		decimalFormatSymbols.setDecimalSeparator(decSep.charAt(0));
    	decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    	
	    // For a blank pattern the digit limits are raised to 340 so output is not cut to the
	    // default digit counts; the pattern itself is handed to StaticMoneyFormat rather than
	    // applied here.
	    if (0 == pattern.trim().length()) {
		    decimalFormat.setMaximumIntegerDigits(340);
		    decimalFormat.setMaximumFractionDigits(340);
	    }
	    
	    return new StaticMoneyFormat(decimalFormat, pattern);
	  
    }
    
    /**
     * Returns a euro money format instance for the given pattern.
     * @param pattern the format pattern
     * @param useEuroFormat flag passed on to the euro money format
     * @return the euro money format
     */
	protected StaticEuroMoneyFormat buildEuroMoneyFormatFromPattern(String pattern, boolean useEuroFormat){
		
		String groupSep = getRegionalAttribute("currencyGroupingCharacter");
		String decSep = getRegionalAttribute("currencyDecimalSeparator");
		if (groupSep==null)								
			groupSep = ".";

		if (decSep==null)								
			decSep = ",";

		final DecimalFormat decimalFormat = new DecimalFormat();
		
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(this.getJavaLocale());
		decimalFormatSymbols.setGroupingSeparator(groupSep.charAt(0));
		decimalFormatSymbols.setDecimalSeparator(decSep.charAt(0));
    	decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    	
	    if (0 == pattern.trim().length()) {
		    decimalFormat.setMaximumIntegerDigits(340);
		    decimalFormat.setMaximumFractionDigits(340);
	    }
	    
	    return new StaticEuroMoneyFormat(decimalFormat, pattern, useEuroFormat);
	  
    }
	
	/**
     * Returns a euro money format instance for the given pattern.
     * @param pattern the format pattern
     * @return the euro money format
     */
	protected StaticEuroMoneyFormat buildEuroMoneyFormatFromPattern(String pattern){
		
		// Plain euro styles 2 and 3 use this overload, so the flag is false for them.
		return buildEuroMoneyFormatFromPattern(pattern, false);
	  
    }

    /**
     * The method returns a decimal format for a specified style.
     * @param style {@code int}
     * @return formatInstance {@code StaticDecimalFormat}
     */
    public StaticDecimalFormat getDecimalFormatForStyle(int style){ 
		if (this.cache.get() == null )
			this.cache.set(new Cache(-1)); 
		try {
	      	if (this.cache.get().isCacheValid(this.getOca(), true) && this.cache.get().decimalFormatStyleCache[style]!=null)
	      		return this.cache.get().decimalFormatStyleCache[style];
		} catch (ArrayIndexOutOfBoundsException e) {}
		String nepattern;
		String popattern;
		String pattern;

		switch (style){

			case DecimalFormat.INTEGER_FIELD:
				nepattern = getRegionalAttribute("integerNegativePattern");
				popattern = getRegionalAttribute("integerPositivePattern");
				if (popattern==null)								
						popattern = "#,##0";

				if (nepattern==null)								
					nepattern = "-#,##0";

				break;
			
			case DecimalFormat.FRACTION_FIELD:
				nepattern = getRegionalAttribute("decimalNegativePattern");
				popattern = getRegionalAttribute("decimalPositivePattern");
				if (popattern==null)								
					popattern = "#,##0.00";

				if (nepattern==null)								
					nepattern = "-#,##0.00";
				break;
				
			case 2:
				nepattern = getRegionalAttribute("inputIntegerNegativePattern");
				popattern = getRegionalAttribute("inputIntegerPositivePattern");
				if (popattern==null)								
						popattern = "#,##0";

				if (nepattern==null)								
					nepattern = "-#,##0";
				break;

			case 3:
				nepattern = getRegionalAttribute("inputDecimalNegativePattern");
				popattern = getRegionalAttribute("inputDecimalPositivePattern");
				if (popattern==null)								
					popattern = "#,##0.00";

				if (nepattern==null)								
					nepattern = "-#,##0.00";
				break;

			case 4:
				nepattern = getRegionalAttribute("percentageNegativePattern");
				popattern = getRegionalAttribute("percentagePositivePattern");
				if (popattern==null)								
					popattern = "##0.#%";

				if (nepattern==null)								
					nepattern = "-##0.#%";
				break;

			default:
				// Unknown styles resolve to the style-1 decimal format.
				return getDecimalFormat();
		}


		pattern = popattern + ";" + nepattern;
		StaticDecimalFormat decimalFormat;

		switch (style){
			case DecimalFormat.INTEGER_FIELD:
				// Only style 0 goes through the integer builder, which enables integer-only
				// parsing.
				decimalFormat = this.buildIntegerFormatFromPattern(pattern);
				this.cache.get().decimalFormatStyleCache[DecimalFormat.INTEGER_FIELD] = decimalFormat;
				return decimalFormat;

			case DecimalFormat.FRACTION_FIELD:
				decimalFormat = this.buildDecimalFormatFromPattern(pattern);
				this.cache.get().decimalFormatStyleCache[DecimalFormat.FRACTION_FIELD] = decimalFormat;
				return decimalFormat;

			default:
				// Styles 2, 3 and 4 use the decimal builder and are rebuilt on every call, since
				// no slot is written for them.
				return buildDecimalFormatFromPattern(pattern);

		}
	}

	/**
	 * Returns a instance of format for specified pattern.
	 * @param pattern {@code String}
	 * @return StaticDecimalFormat {@code StaticDecimalFormat}
	 */
	public StaticDecimalFormat getDecimalFormatForPattern(String pattern){
		if (this.cache.get() == null )
			this.cache.set(new Cache(-1)) ;
		StaticDecimalFormat decimalFormat;
		// Keyed by pattern in decimalFormatPatternCache, apart from integer formats built for the
		// same pattern string.
		if (!this.cache.get().isCacheValid(this.getOca(), true) || (decimalFormat = (StaticDecimalFormat)this.cache.get().decimalFormatPatternCache.get(pattern))==null){
			StaticDecimalFormat newDecimalFormat = this.buildDecimalFormatFromPattern(pattern);
			if(pattern==null || newDecimalFormat==null) return newDecimalFormat;
			this.cache.get().decimalFormatPatternCache.put(pattern, newDecimalFormat);
			return newDecimalFormat;
		} else 
			return decimalFormat;
	}

	/**
	 * Returns a default format instance.
	 * @return {@code StaticDecimalFormat}
	 */
	public StaticDecimalFormat getDecimalFormat(){
		return getDecimalFormatForStyle(DecimalFormat.FRACTION_FIELD);
	}

	/**
	 * Applies the pattern first, then replaces the symbols; with default separators, 1234.5 under
	 * "#,##0.00" formats as "1.234,50", because the pattern marks positions and the symbols pick
	 * the characters.
	 */
	protected StaticDecimalFormat buildDecimalFormatFromPattern(String pattern){
		DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(this.getJavaLocale());
	  
		String groupSep = getRegionalAttribute("decimalGroupingCharacter");
		String decSep = getRegionalAttribute("decimalDecimalSeparator");
		if (groupSep==null)								
			groupSep = ".";

		if (decSep==null)								
			decSep = ",";
		 
		 decimalFormat.applyPattern(pattern);
	    
		 // A fresh symbol set for the Java locale replaces the one the instance started with,
		 // keeping that locale's other symbols.
		 DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(this.getJavaLocale());
		 decimalFormatSymbols.setGroupingSeparator(groupSep.charAt(0));
		 decimalFormatSymbols.setDecimalSeparator(decSep.charAt(0));
	    decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
	    
	    if (0 == pattern.trim().length()) {
		    decimalFormat.setMaximumIntegerDigits(340);
		    decimalFormat.setMaximumFractionDigits(340);
	    }
    
		return new StaticDecimalFormat(decimalFormat);
    }
    
	/**
	 * Returns getDecimalFormatForStyle(DecimalFormat.INTEGER_FIELD), the integer format cached in
	 * the integer slot of decimalFormatStyleCache; the style is not used.
	 */
	public StaticDecimalFormat getIntegerFormatForStyle(int style){
		return getDecimalFormatForStyle(DecimalFormat.INTEGER_FIELD);
	}
	
	public StaticDecimalFormat getIntegerFormatForPattern(String pattern){
		if (this.cache.get() == null )
			this.cache.set(new Cache(-1)) ;
		StaticDecimalFormat decimalFormat;
		// Integer formats are cached per pattern in integerFormatPatternCache, apart from the
		// decimal formats.
		if (!this.cache.get().isCacheValid(this.getOca(), true) || (decimalFormat = (StaticDecimalFormat)this.cache.get().integerFormatPatternCache.get(pattern))==null){
			StaticDecimalFormat newDecimalFormat = this.buildIntegerFormatFromPattern(pattern);
			if(pattern==null || newDecimalFormat==null) return newDecimalFormat;
			this.cache.get().integerFormatPatternCache.put(pattern, newDecimalFormat);
			return newDecimalFormat;
		} else 
			return decimalFormat;
	}
	/**
	 * The argument is ignored by getIntegerFormatForStyle, which always returns style 0.
	 */
	public StaticDecimalFormat getIntegerFormat(){ return getIntegerFormatForStyle(NumberFormat.INTEGER_FIELD); }
	
	/**
	 * Like buildDecimalFormatFromPattern but reads the integer separator attributes and turns on
	 * integer-only parsing.
	 */
	protected StaticDecimalFormat buildIntegerFormatFromPattern(String pattern){
		DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(this.getJavaLocale());
	  
		String groupSep = getRegionalAttribute("integerGroupingCharacter");
		String decSep = getRegionalAttribute("integerDecimalCharacter");
		if (groupSep==null)								
			groupSep = ".";

		if (decSep==null)								
			decSep = ",";
		 
		 decimalFormat.applyPattern(pattern);
	    
		 DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(this.getJavaLocale());
		 decimalFormatSymbols.setGroupingSeparator(groupSep.charAt(0));
		 decimalFormatSymbols.setDecimalSeparator(decSep.charAt(0));
	    decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
	    
	    if (0 == pattern.trim().length()) {
		    decimalFormat.setMaximumIntegerDigits(340);
		    decimalFormat.setMaximumFractionDigits(340);
	    }
	    
	    // Parsing stops at the decimal separator, so with the default ',' the text "12,7" parses
	    // as 12.
	    decimalFormat.setParseIntegerOnly(true);
	    
	    return new StaticDecimalFormat(decimalFormat);
    }    

	/**
	 * Styles 0, 1 and 2 read the short, long and input quantity patterns, and all three are
	 * cached; any other style returns the style-0 format.
	 */
	public StaticQuantityFormat getQuantityFormatForStyle(int style){
		if (this.cache.get() == null )
			this.cache.set(new Cache(-1)); 
		try {
	      	if (this.cache.get().isCacheValid(this.getOca(), true) && (this.cache.get().quantityFormatStyleCache[style])!=null)
	      		return this.cache.get().quantityFormatStyleCache[style];
		} catch (ArrayIndexOutOfBoundsException e) {}
		String pattern;
		String nepattern;
		String popattern;

		switch (style){

			case 0:
				popattern = getRegionalAttribute("shortQuantityPositivePattern");
				nepattern = getRegionalAttribute("shortQuantityNegativePattern");
				if (popattern==null)								
					popattern = "#,##0.###";

				if (nepattern==null)								
					nepattern = "- #,##0.###";
				break;
			
			case 1:
				popattern = getRegionalAttribute("longQuantityPositivePattern");
				nepattern = getRegionalAttribute("longQuantityNegativePattern");
				if (popattern==null)								
					popattern = "#,##0.### *";

				if (nepattern==null)								
					nepattern = "- #,##0.### *";
				break;
				
			case 2:
				popattern = getRegionalAttribute("inputQuantityPositivePattern");
				nepattern = getRegionalAttribute("inputQuantityNegativePattern");
				if (popattern==null)								
					popattern = "#,##0.###";

				if (nepattern==null)								
					nepattern = "-#,##0.###";
				break;
				
			default:
				return getQuantityFormat();
		}



		// With no attributes, style 1 gives "#,##0.### *;- #,##0.### *".
		pattern = popattern + ";" + nepattern;

		StaticQuantityFormat quantityFormat = this.buildQuantityFormatFromPattern(pattern);
				
		this.cache.get().quantityFormatStyleCache[style] = quantityFormat;

		return quantityFormat;
	}
	public StaticQuantityFormat getQuantityFormatForPattern(String pattern){
		if (this.cache.get() == null )
			this.cache.set(new Cache(-1)) ;
		StaticQuantityFormat quantityFormat;
		// Keyed by the pattern string in quantityFormatPatternCache; a null pattern or null result
		// is not stored.
		if (!this.cache.get().isCacheValid(this.getOca(), true) || (quantityFormat = (StaticQuantityFormat)this.cache.get().quantityFormatPatternCache.get(pattern))==null){
			StaticQuantityFormat newQuantityFormat = this.buildQuantityFormatFromPattern(pattern);
			if(pattern==null || newQuantityFormat==null) return newQuantityFormat;
			this.cache.get().quantityFormatPatternCache.put(pattern, newQuantityFormat);
			return newQuantityFormat;
		} else 
			return quantityFormat;
	} 
	public StaticQuantityFormat getQuantityFormat(){ return getQuantityFormatForStyle(0); }  
	
    /**
     * As with money formats, the pattern is passed to StaticQuantityFormat rather than applied to
     * the DecimalFormat, and a blank pattern lifts the digit limits to 340.
     */
    protected StaticQuantityFormat buildQuantityFormatFromPattern(String pattern){
		String groupSep = getRegionalAttribute("quantityGroupingCharacter");
		String decSep = getRegionalAttribute("quantityDecimalCharacter");
		if (groupSep==null)								
			groupSep = ".";

		if (decSep==null)								
			decSep = ",";

		final DecimalFormat decimalFormat = new DecimalFormat();
		
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(this.getJavaLocale());
		decimalFormatSymbols.setGroupingSeparator(groupSep.charAt(0));
		decimalFormatSymbols.setDecimalSeparator(decSep.charAt(0));
    	decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    	
	    if (0 == pattern.trim().length()) {
		    decimalFormat.setMaximumIntegerDigits(340);
		    decimalFormat.setMaximumFractionDigits(340);
	    }
	    
	    return new StaticQuantityFormat(decimalFormat, pattern);
	  
    }

    /**
     * Every builder calls this, so each build resolves the locale again through getLocale.
     */
    protected Locale getJavaLocale(){
    	return this.getLocale().getJavaLocale();
    }
    
    public LocaleInformation getLocale() {
    	// Looked up on each call from the current localeID; an unset ID is passed as an empty
    	// string.
    	return NamingMgr.getManager(LocaleMgr.class).getLocaleBy(this.getLocaleID());
    }
    
}
