package com.cyrinor.beehive.core.internal.currency;

/**
 * The CurrencyPOFactory is the factory class for objects of the
 * CurrencyPO type. It provides finder, creator and access methods.
 *
 */
public class CurrencyPOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{

	/**
	 * The factory name CurrencyPOFactory.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.currency.CurrencyPO";

	/**
	 * Constructor of CurrencyPOFactory,
	 */
	public CurrencyPOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine,
	                          com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription)
	{
		// The superclass is built first. The attribute lookups below read from the same class
		// description.
		super (engine, classDescription);

		// These descriptions are static on CurrencyPO. Every CurrencyPO accessor depends on a
		// factory having been constructed, and a later factory replaces them for all instances.
		// Each name string must match an attribute in the class description.
		CurrencyPO.smallestUnitAttribute =
			classDescription.getAttributeDescription("smallestUnit");

		CurrencyPO.currencyCodeAttribute =
			classDescription.getAttributeDescription("currencyCode");

		CurrencyPO.ratioOfFractionToWholeAttribute =
			classDescription.getAttributeDescription("ratioOfFractionToWhole");

		CurrencyPO.precisionAttribute =
			classDescription.getAttributeDescription("precision");

		CurrencyPO.mnemonicAttribute =
			classDescription.getAttributeDescription("mnemonic");

		CurrencyPO.currencySymbolAttribute =
			classDescription.getAttributeDescription("currencySymbol");

		CurrencyPO.distinguishedCurrencySymbolAttribute =
			classDescription.getAttributeDescription("distinguishedCurrencySymbol");

		CurrencyPO.fractionSymbolAttribute =
			classDescription.getAttributeDescription("fractionSymbol");

		CurrencyPO.referenceCurrencyAttribute =
			classDescription.getAttributeDescription("referenceCurrency");

		CurrencyPO.currencyNameAttribute =
			classDescription.getAttributeDescription("currencyName");

		CurrencyPO.fractionNameAttribute =
			classDescription.getAttributeDescription("fractionName");

		CurrencyPO.ocaAttribute =
			classDescription.getAttributeDescription("oca");

		CurrencyPO.lastModifiedAttribute =
			classDescription.getAttributeDescription("lastModified");

	}

	/**
	 * The create method creates a CurrencyPO
	 * object in table CurrencyPO and returns a handle for it.
	 * @param mnemonic
	 * @param smallestUnit
	 * @param currencyCode
	 * @param ratioOfFractionToWhole
	 * @param precision
	 * @param currencySymbol
	 * @param distinguishedCurrencySymbol
	 * @param fractionSymbol
	 * @param currencyName
	 * @param fractionName
	 */
	public CurrencyPO create(String mnemonic,
	                         double smallestUnit,
	                         int currencyCode,
	                         int ratioOfFractionToWhole,
	                         int precision,
	                         String currencySymbol,
	                         String distinguishedCurrencySymbol,
	                         String fractionSymbol,
	                         String currencyName,
	                         String fractionName)
	{
		// Only the mnemonic forms the primary key. The remaining arguments become plain
		// attributes.
		CurrencyPOKey thekey = new CurrencyPOKey(mnemonic);
		CurrencyPO instance =
			(CurrencyPO) getEngine().getPersistenceManager().createObject(thekey, getClassDescription());
		// Values are written straight through setAttributeValue, with primitives boxed, so any
		// logic in CurrencyPO setters is bypassed here.
		instance.setAttributeValue(CurrencyPO.smallestUnitAttribute, new Double(smallestUnit));
		instance.setAttributeValue(CurrencyPO.currencyCodeAttribute, new Integer(currencyCode));
		instance.setAttributeValue(CurrencyPO.ratioOfFractionToWholeAttribute, new Integer(ratioOfFractionToWhole));
		instance.setAttributeValue(CurrencyPO.precisionAttribute, new Integer(precision));
		instance.setAttributeValue(CurrencyPO.currencySymbolAttribute, currencySymbol);
		instance.setAttributeValue(CurrencyPO.distinguishedCurrencySymbolAttribute, distinguishedCurrencySymbol);
		instance.setAttributeValue(CurrencyPO.fractionSymbolAttribute, fractionSymbol);
		instance.setAttributeValue(CurrencyPO.currencyNameAttribute, currencyName);
		instance.setAttributeValue(CurrencyPO.fractionNameAttribute, fractionName);
		return instance;
	}

	/**
	 * The remove method removes a CurrencyPO from table CurrencyPO.
	 * @param theKey the primary key of the object to be removed
	 */
	public void remove(CurrencyPOKey theKey)
	{
		// This uses the lookup that declares no FinderException, so removing a key with no stored
		// object does nothing.
		CurrencyPO instance = getObjectByPrimaryKey(theKey);
		if (instance != null) instance.remove();
	}

	/**
	 * The findByPrimaryKey method searches a CurrencyPO
	 * according to a primary key.
	 * @param thekey
	 */
	public CurrencyPO findByPrimaryKey(CurrencyPOKey thekey)
	throws com.cyrinor.beehive.core.capi.common.FinderException
	{
		// Unlike getObjectByPrimaryKey, this finder declares FinderException.
		return (CurrencyPO) super.findByPrimaryKeyObject(thekey);
	}

	/**
	 * The getObjectByPrimaryKey method searches a CurrencyPO
	 * according to a primary key.
	 * @param thekey
	 */
	public CurrencyPO getObjectByPrimaryKey(CurrencyPOKey thekey)
	{
		return (CurrencyPO) super.getObjectByPrimaryKeyObject(thekey);
	}

	/**
	 * The findByPrimaryKey method searches a CurrencyPO
	 * according to a primary key.
	 * @param thekey
	 * @param aFindMode FindMode for load strategy for this operation
	 */
	public CurrencyPO findByPrimaryKey(CurrencyPOKey thekey,
	                                   com.cyrinor.beehive.orm.capi.common.FindMode aFindMode)
	throws com.cyrinor.beehive.core.capi.common.FinderException
	{
		return (CurrencyPO) super.findByPrimaryKeyObject(thekey, aFindMode);
	}

	/**
	 * The getObjectByPrimaryKey method searches a CurrencyPO
	 * according to a primary key.
	 * @param thekey
	 * @param aFindMode FindMode for load strategy for this operation
	 */
	public CurrencyPO getObjectByPrimaryKey(CurrencyPOKey thekey,
	                                        com.cyrinor.beehive.orm.capi.common.FindMode aFindMode)
	{
		return (CurrencyPO) super.getObjectByPrimaryKeyObject(thekey, aFindMode);
	}

	/**
	 * The create method creates a CurrencyPO
	 * object in table CurrencyPO and returns a handle for it.
	 */
	public CurrencyPO create(int aNumericCode, String aMnemonic, String aCurrencySymbol,
	                         String aDistinguishedCurrencySymbol, String aCurrencyName)
	{
		// The defaults are smallest unit 1.0, ratio of fraction to whole 0 and precision 0. The
		// numeric code comes first here but goes to the full create as its third argument,
		// currencyCode.
		return create ( aMnemonic, 1.0, aNumericCode, 0, 0, aCurrencySymbol,
		                aDistinguishedCurrencySymbol, "null", aCurrencyName, "null" );
	}

	/**
	 * The create method creates a CurrencyPO
	 * object in table CurrencyPO and returns a handle for it.
	 */
	public CurrencyPO create(int aNumericCode, String aMnemonic, String aCurrencySymbol,
	                         String aDistinguishedCurrencySymbol, String aCurrencyName, String aFractionSymbol,
	                         String aFractionName, int aRatioOfFractionToWhole, double aSmallestUnit, int aPrecision)
	{
		// This reorders the arguments for the full create. For example, aNumericCode, the first
		// parameter, becomes currencyCode, and aSmallestUnit, the ninth, becomes the second
		// argument, smallestUnit.
		return create( aMnemonic, aSmallestUnit,aNumericCode, aRatioOfFractionToWhole,
		               aPrecision, aCurrencySymbol, aDistinguishedCurrencySymbol, aFractionSymbol, aCurrencyName ,
		               aFractionName);
	}

};
