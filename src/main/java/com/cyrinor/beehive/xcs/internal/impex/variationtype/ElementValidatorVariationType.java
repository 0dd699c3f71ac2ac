package com.cyrinor.beehive.xcs.internal.impex.variationtype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.VariationType;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Validates imported variation type elements according to their import mode.
 */
public class ElementValidatorVariationType extends ElementValidator
{
    /**
	 * The domain the import runs in.
	 */
    protected Domain importingDomain;

    /**
	 * Names of the variation types already validated in this import.
	 */
    protected HashSet variationTypeNames;

	/**
	 * Reference to the ProductVariationMgr.
	 */
    protected ProductVariationMgr productVariationMgr;

    /**
	 * True if new variation types are skipped in update mode.
	 */
    private boolean ignoreNewOnUpdate;   
       
    /* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.impex.ElementValidator#prepare(com.cyrinor.beehive.core.capi.impex.Controller)
	 */
    public boolean prepare(Controller aController)
    {
        // Stops before any lookup when the base preparation fails, so the managers and domain stay
        // unset.
        if ( !super.prepare(aController) )
        {
            return false;
        }

        try
        {
            NamingMgr registry = NamingMgr.getInstance();
            productVariationMgr = (ProductVariationMgr) registry.lookupManager("ProductVariationMgr");
        	DomainMgr domainMgr = (DomainMgr)registry.lookupManager("DomainMgr");
        	// The domain is looked up by the controller's domain name. Name uniqueness checks and
        	// defaulted domain IDs both rely on it.
        	importingDomain = domainMgr.getDomainByName(controller.getDomainName());
        }
        catch (SystemException se)
        {
            logger.logMessage( ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_PREPARE", new Object[]{ se.getMessage()});
            return false;
        }

        // Names are collected across all elements of one import. finish() drops the set, so
        // isValid must not run after finish() until prepare() runs again.
        variationTypeNames = new HashSet(1000);

        // Read once per import; only update mode consults it.
        ignoreNewOnUpdate = controller.getPreferences().getPreferenceAsBoolean("UpdateIgnoreNew", Boolean.FALSE);

        return true;
    }

    /* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.impex.ElementValidator#isValid(com.cyrinor.beehive.core.capi.impex.Element)
	 */
    public boolean isValid (Element validateElement)
    {
        ElementVariationType elementVariationType = (ElementVariationType) validateElement;

        int importMode = elementVariationType.getImportMode();
        // Each mode value routes to its own validator. Mode 1 passes every element unchanged, and
        // any unknown value is logged and rejected.
        switch (importMode)
        {
            case ImportMode.INITIAL:       return isValidForInitialMode(elementVariationType);
            case ImportMode.UPDATE:      return isValidForUpdateMode(elementVariationType);
            case ImportMode.IGNORE:       return isValidForIgnoreMode(elementVariationType);
            case ImportMode.REPLACE:      return isValidForReplaceMode(elementVariationType);
            case ImportMode.DELETE:       return isValidForDeleteMode(elementVariationType);
            case ImportMode.OMIT:       return true;
            default:
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_IMPORTMODE", new Object[]{String.valueOf(importMode)});
                return false;
        }
    }

    /**
	 * Validates the element for the initial import mode.
	 * 
	 * @param aVT
	 * @return true if the element is valid
	 */
    protected boolean isValidForInitialMode (ElementVariationType aVT)
    {
        try
        {
			// No existing type is looked up here, so attributes are complemented from nothing and
			// the name must be free in the domain.
			complementPersistentObjectAttributes(aVT, null);
			setCustomAttributeValues(aVT);
			return checkVariationType(aVT);
        }
        catch (SystemException rex)
        {
			logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_VALIDATE", new Object[] {rex.getMessage(), logger.getStackTrace(rex)});
			return false;
        }
    }


    /**
	 * Validates the element for the ignore import mode.
	 * 
	 * @param aVT
	 * @return true if the element is valid
	 */
    protected boolean isValidForIgnoreMode (ElementVariationType aVT)
    {
        try
        {
            determineVariationType(aVT);

			// An existing type is kept as it is: the element passes with its bulk flag cleared,
			// and no attributes are checked.
			if ( aVT.getVariationType() != null ) 
			{
				aVT.setBulkFlag(false);
				return true;
            }
			else
			{
				complementPersistentObjectAttributes(aVT, null);
				setCustomAttributeValues(aVT);
				return checkVariationType(aVT);
			}
        }
        catch (SystemException rex)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_VALIDATE", new Object[] {rex.getMessage(), logger.getStackTrace(rex)});
            return false;
        }
    }


    /**
	 * Validates the element for the delete import mode.
	 * 
	 * @param aVT
	 * @return true if the element is valid
	 */
    protected boolean isValidForDeleteMode (ElementVariationType aVT)
    {
        VariationType variationType;
        String uuid;

        try
        {
			// Starts from false so that only a resolved type is marked for removal.
			aVT.setRemoveFromDatabase(false);

            determineVariationType(aVT);
			variationType = aVT.getVariationType();

			// Deleting a type that does not exist is not an error; the element passes with its
			// bulk flag cleared.
			if ( variationType == null )
			{
                aVT.setBulkFlag(false);
				return true;
			}
			else
			{
                // The UUID of the resolved type is copied onto the element so that the removal
                // targets that record.
                uuid = variationType.getUUID();
                aVT.setUUID(uuid);
				aVT.setRemoveFromDatabase(true);
				aVT.setBulkFlag(true);
				return true;
            }
            
        }
        catch (SystemException rex)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_VALIDATE", new Object[] {rex.getMessage(), logger.getStackTrace(rex)});
            return false;
        }
    }

    /**
	 * Validates the element for the replace import mode.
	 * 
	 * @param aVT
	 * @return true if the element is valid
	 */
    protected boolean isValidForReplaceMode (ElementVariationType aVT)
    {
        try
        {
            determineVariationType( aVT );

			// An existing type is removed and written anew from the element. Attributes the
			// element lacks are filled from the old type.
			if ( aVT.getVariationType() != null )
			{
				aVT.setRemoveFromDatabase(true);
			}

            complementPersistentObjectAttributes(aVT, aVT.getVariationType());
			setCustomAttributeValues(aVT);
			return checkVariationType(aVT);
        }
        catch (SystemException rex)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_VALIDATE", new Object[] {rex.getMessage(), logger.getStackTrace(rex)});
            return false;
        }
    }

    /**
	 * Validates the element for the update import mode.
	 * 
	 * @param aVT
	 * @return true if the element is valid
	 */
    protected boolean isValidForUpdateMode (ElementVariationType aVT)
    {
        try
        {
            determineVariationType(aVT);

			if ( aVT.getVariationType() != null ) // variation type exists
			{
				aVT.setRemoveFromDatabase(true);
			}
			else // variation type does not exist
			{
				// With UpdateIgnoreNew set, unknown types are skipped instead of created.
				if ( ignoreNewOnUpdate )
				{
					aVT.setBulkFlag(false);
					return true;
				}
			}

            complementPersistentObjectAttributes(aVT, aVT.getVariationType());
            // Must follow the lookup: a missing name is taken from the existing type, so an update
            // may leave out the name element.
            complementVariationTypeAttributes(aVT, aVT.getVariationType());

			setCustomAttributeValues(aVT);
			return checkVariationType(aVT);
        }
        catch (SystemException rex)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_VALIDATE", new Object[] {rex.getMessage(), logger.getStackTrace(rex)});
            return false;
        }
    }

    /**
	 * Takes over the name from the existing variation type if none is given.
	 * 
	 * @param aVT
	 * @param variationType
	 * @throws SystemException
	 */
    private void complementVariationTypeAttributes (ElementVariationType aVT, VariationType variationType)
            throws SystemException
    {
        if ( variationType == null )
        {
            return;
        }

		if ( aVT.getName() == null )
		{
			aVT.setName( variationType.getName() );
        }
    }

	/**
	 * Stores the display name and the tab separated enumeration values per locale as custom attributes.
	 * 
	 * @param aVT
	 */
    protected void setCustomAttributeValues(ElementVariationType aVT)
    {
		XMLLocalizedElement longName = aVT.getDisplayName();

		if ( longName != null )
		{
			aVT.setCustomAttribute( longName,"displayName");
		}

		Hashtable values = aVT.getValues();
		Enumeration valueKeys;
		boolean localizable = aVT.isLocalizable();
		int valueType = getMultipleValueType(aVT);
		String xmllang;

		// Each locale's values become one string with a tab after every value, so S, M, L gives
		// "S<tab>M<tab>L<tab>". An empty table writes no enumerationValues attribute.
		valueKeys = values.keys();
		while ( valueKeys.hasMoreElements() )
		{
			xmllang = (String) valueKeys.nextElement();
			Vector variationValues = (Vector)values.get( xmllang );

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < variationValues.size(); i++)
			{
				sb.append( (String) variationValues.get(i)).append("\t");
			}
			aVT.setCustomAttribute("enumerationValues", xmllang, localizable, valueType, sb.toString());
		}
    }

	// maps the single value type (string, number, datetime) to its multiple value type
	private int getMultipleValueType(ElementVariationType aVT)
	{
		// Any other value, including the -1 that clear() leaves when no type was given, maps to 0.
		if ( aVT.getValueType() == 1 )
		{
			return 4;
		}
		else if ( aVT.getValueType() == 2 )
		{
			return 5;
		}
		else if ( aVT.getValueType() == 3 )
		{
			return 6;
		}
		else
		{
			return 0;
		}
	}

    /**
	 * Check for correct and unique attribute values.
	 * 
	 * @param aVT
	 * @return true if the element is valid
	 * @throws SystemException
	 */
    protected boolean checkVariationType (ElementVariationType aVT) throws SystemException
    {
        String name = aVT.getName();

		if ( name == null )
		{
			logger.logMessage( ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_NAME_NS");
			return false;

        }
		// default to the importing domain
		if ( aVT.getDomainID() == null )
		{
			aVT.setDomainID(importingDomain.getUUID() );
		}

		// the name must be unique within this import and in the domain
		synchronized (variationTypeNames)
		{
			// The check and the insert run under one lock, so two elements with the same name
			// cannot both pass.
			if ( variationTypeNames.contains(name) )
			{
				logger.logMessage( ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_NAME_NU", new Object[] { name });
				return false;
			}

			// The domain lookup is skipped when the name equals the reference name. This keeps an
			// element that keeps the name of the type it refers to from colliding with that type.
			// A match that is the resolved type itself is no collision either.
			VariationType existing = name.equals( aVT.getRefName() ) ? null
				: productVariationMgr.getVariationTypeByName(name, importingDomain);
			if ( existing != null
				&& ( aVT.getVariationType() == null
					|| !existing.getUUID().equals( aVT.getVariationType().getUUID() ) ) )
			{
				logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_NAME_NU", new Object[] { name });
				return false;
			}

			// The name is reserved before the attribute-name check, so an element failing that
			// check still blocks later elements with the same name.
			variationTypeNames.add(name);
		}

		String attributeName = aVT.getAttributeName();

		if ( attributeName == null )
		{
			logger.logMessage( ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorVariationType_E_ATTRIBUTE_NAME_NS");
			return false;
		}
        return true;
    }

    /**
	 * Determines and sets the variation type.
	 * 
	 * @param aVT
	 * @throws SystemException
	 */
    public void determineVariationType (ElementVariationType aVT) throws SystemException
    {
        // The reference ID wins. The reference name is tried in the importing domain only when no
        // ID is given or the ID resolves to nothing. With neither, the variation type stays as it
        // was.
        String uuid = aVT.getRefID();
        String name = aVT.getRefName();
        if ( uuid != null )
        {
            aVT.setVariationType( productVariationMgr.resolveVariationTypeFromID(uuid) );
        }
        if (    aVT.getVariationType() == null
                && name != null )
        {
            aVT.setVariationType( productVariationMgr.getVariationTypeByName (name, importingDomain) );
        }
    }

    /* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.impex.ElementValidator#finish()
	 */
    public boolean finish()
    {
        // Releases the per-import state; prepare() must run again before the next validation.
        importingDomain = null;
        variationTypeNames = null;
        productVariationMgr = null;
		return true;
    }

}
