package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.math.BigDecimal;

/**
 * Factory class of the persistent class <code>TaxRatePO</code>.
 *  
 */
public class TaxRatePOFactory extends Factory
{
    public final static String FACTORY_NAME = "com.cyrinor.beehive.btc.internal.tax.TaxRatePO";

    /**
     * Default constructor
     */
    public TaxRatePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Each construction overwrites the static attribute descriptions on TaxRatePO, so every
        // TaxRatePO shares the descriptions from the most recent factory, and they stay unset
        // until a factory exists.
        super(engine, classDescription);

        // init direct access attributes
        TaxRatePO.rateAttribute = classDescription.getAttributeDescription("rate");
        TaxRatePO.previousRateAttribute = classDescription.getAttributeDescription("previousRate");
        TaxRatePO.validFromAttribute = classDescription.getAttributeDescription("validFrom");
        TaxRatePO.taxClassIDAttribute = classDescription.getAttributeDescription("taxClassID");
        TaxRatePO.taxJurisdictionIDAttribute = classDescription.getAttributeDescription("taxJurisdictionID");
        TaxRatePO.ocaAttribute = classDescription.getAttributeDescription("oca");
        TaxRatePO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
    }

    /**
     * create a persistent TaxRatePO.
     */
    public TaxRatePO create(String taxClassID, String taxJurisdictionID, BigDecimal rate)
    {
    	// The key is built from both IDs, so only one rate object can exist per tax class and
    	// jurisdiction pair.
    	TaxRatePOKey key = new TaxRatePOKey(taxClassID, taxJurisdictionID);
        TaxRatePO instance = (TaxRatePO)getEngine().getPersistenceManager()
            .createObject(key, getClassDescription());
        
        // Only the rate is set here; previousRate, validFrom and the other attributes are left
        // unset.
        instance.setAttributeValue(TaxRatePO.rateAttribute, rate);
        
        return instance;
    }

	/**
	 * Removes the object stored under the key, if there is one.
	 */
	public void remove(TaxRatePOKey key)
	{
		TaxRatePO object = getObjectByPrimaryKey(key);
	
		// When no object is returned for the key, nothing happens and no exception is thrown.
		if (object != null)
		{
			object.remove();
		}
	}

    
    /**
     * get a persistent TaxRatePO object by its primary key if this object is not persistent yet, it will be loaded.
     * @exception FinderException object cannot be loaded
     */
    public TaxRatePO findByPrimaryKey( TaxRatePOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this reports a missing object with a FinderException
        // rather than null.
        return (TaxRatePO)super.findByPrimaryKeyObject(key);
    }

    /**
     * get a persistent TaxRatePO object by its primary key without loading of the object
     * @return the persistent object or null if the object is not persistent yet.
     */
    public TaxRatePO getObjectByPrimaryKey( TaxRatePOKey key)
    {
        return (TaxRatePO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * get a persistent TaxRatePO object by its primary key if this object is not persistent yet, it will be loaded.
     * @exception FinderException object cannot be loaded
     */
    public TaxRatePO findByPrimaryKey( TaxRatePOKey key, FindMode mode) throws FinderException
    {
        return (TaxRatePO)super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * get a persistent TaxRatePO object by its primary key without loading of the object
     * @return the persistent object or null if the object is not persistent yet.
     */
    public TaxRatePO getObjectByPrimaryKey( TaxRatePOKey key, FindMode mode)
    {
        return (TaxRatePO)super.getObjectByPrimaryKeyObject(key, mode);
    }


}
