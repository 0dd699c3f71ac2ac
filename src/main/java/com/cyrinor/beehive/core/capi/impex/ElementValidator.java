package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.domain.AttributeHelper;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

/**
 * This is the super class for adapter components supporting the
 * ElementValidation part of the xmlimport process.
 * All element validation specific implementations should be derived
 * from this class.
 */
public abstract class ElementValidator
{
    /**
     * The controller
     */
    protected Controller controller;
    
    /**
     * Field logger.
     */
    protected ImpexLogger logger;
    
    /**
     * Field importDate.
     */
    protected ImportDate importDate;

    /**
     * the UUID manager
     */
    @Inject
    private UUIDMgr uuidMgr;

    /**
     * the domain manager
     */
    @Inject
    private DomainMgr domainMgr;
    
    /**
     * the session locale id
     */
    private String sessionLocaleID;

    /**
     * the recorder of elements
     */
    private ImportElementRecorder recorder = new ImportElementRecorder();

    /**
     * Default constructor for the ElementValidator class. 
     */
    public ElementValidator()
    {
        NamingMgr.injectMembers(this);
    }

    /**
     * Prepares the validator.
     * @param control Field control.
     * @return boolean indicates success.
     */
    public boolean prepare(com.cyrinor.beehive.core.capi.impex.Controller control)
    {
        // Returns before any field is assigned, so earlier state is kept.
        if (control == null)
        {
            return false;
        }

        this.controller = control;
        String anID = getLoggerID(control);
        this.logger = control.getLogger(anID);

        // Without a logger, prepare fails before importDate and sessionLocaleID are set.
        if (this.logger == null)
        {
            return false;
        }
                
        try
        {
            // An IllegalStateException here is logged at level 1 under its message key, and
            // prepare returns false.
            this.importDate = control.getImportDate();
        }
        catch (IllegalStateException e)
        {
            this.logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.GetImportDateError",
                new Object[] {e.getMessage()});
            return false;
        }
        
        // cache the session locale, if import is running in user locale
        this.sessionLocaleID = control.getSessionLocaleID();

        return true;
    }

    /**
     * Returns the LogFacility property for the ElementValidator.
     * 
     * @param control
     * 			Controller for determining the LogFacility property
     * @return
     * 			The LogFacility property of the ElementValidator
     */
    private String getLoggerID(com.cyrinor.beehive.core.capi.impex.Controller control)
    {
	    // Builds the key "Validator.LogFacility" and falls back to the general "LogFacility" key.
	    // Both lookups can be null, so the returned ID may be null.
	    StringBuffer keyBuffer = new StringBuffer(100);
	    keyBuffer.append("Validator");
	    keyBuffer.append(".");
	    keyBuffer.append("LogFacility");

	    String anID = control.retrieveConfigurationStringValue(keyBuffer.toString(), control.getPipeletID());
	     
	    if (anID == null)
	    {
	        anID = control.retrieveConfigurationStringValue("LogFacility", control.getPipeletID());
	    }
	
	    return anID;
	}

    /**
	 * Complements the object attributes (UUID, domainID, OCA) if they weren't set 
	 * while parsing the xml document.
	 * 
	 * @param element  The parsed element object
	 * @param aPersistentObject The persistent object representing the
	 * 							element in the database (null for new objects)
	 */
    protected void complementPersistentObjectAttributes(final ElementBusinessObject element, 
														final com.cyrinor.beehive.core.capi.domain.PersistentObject aPersistentObject)
    {
    	String uuid = null;
		String domainid = null;
		
		// An existing object supplies its own UUID and domain, while a new object gets a fresh
		// UUID and the controller's domain.
		if (aPersistentObject != null)
		{
			uuid 	 = aPersistentObject.getUUID();
			domainid = aPersistentObject.getDomainID();
		}
		else
		{
			// A UUID is created even when the element already carries one. It is used only if
			// getUUID() returns null below.
			uuid 	 = this.uuidMgr.createUUIDString();
			domainid = this.controller.getDomainID();
		}

		// Values parsed from the document take precedence, and only null fields are filled.
		if (element.getUUID() == null)
		{
			element.setUUID(uuid);
		}
		
		if (element.getDomainID() == null)
		{
			element.setDomainID(domainid);
		}
		
		// instanceof is false for null, so a new object keeps OCA -1. Only PersistentObjectPO
		// instances supply an OCA.
		if (element.getOCA() == -1 &&
			aPersistentObject instanceof com.cyrinor.beehive.core.capi.domain.PersistentObjectPO)
		{
			element.setOCA(((com.cyrinor.beehive.core.capi.domain.PersistentObjectPO)aPersistentObject).getOca());
		}
    }
    
	/**
	 * This method extends the element object with custom attributes contained in the persistent
	 * object, if the element doesn't contain those custom attributes already.
	 * The method must also obtain the value of the direct custom attribute columns,
	 * if such columns are available for the extensible object.
	 * 
	 * @param element            The parsed element object
	 * @param anExtensibleObject The persistent object representing the
	 * 						            	element in the database (null for new objects)
	 * @param anExtensionTable   the table of the extensible object, which
	 * 							 contains the mapping
	 */
	protected void complementEOAttributes(final com.cyrinor.beehive.core.capi.impex.ElementBusinessObject element,
											final ExtensibleObject anExtensibleObject,
											final com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject anExtensionTable) throws NumberFormatException
	{
	    // A new object has nothing stored, so the element keeps only its parsed attributes.
	    if (anExtensibleObject == null)
	    {
			return;
	    }

		// the custom attributes already there
		final Map<String, com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement> customAttributes = element.getCustomAttributes();
		
		// retrieve all custom attributes from the database
		Iterator<AttributeValue> queryResult = anExtensibleObject.createAttributeValuesIterator();
		   
		while (queryResult.hasNext()) {
			    AttributeValue av = queryResult.next();
				String attributeName = av.getName();
				
				// key for searching through the localized element
				String localeID = av.getLocaleID();
				
				boolean isLocalized = av.isLocalized();
				
				int type = av.getType();
				
				// all returned attribute values are interpreted as Strings
				String value = null;
				
				value = AttributeHelper.toImportString(av);
				
				com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement localizedElement = customAttributes.get(attributeName);

				// attribute doesn't exist in the element - set it and take whatever is stored in DB
				if(localizedElement == null)
				{
					// Uses the five-argument overload, so stored values get import mode 16, not
					// the element's import mode.
					element.setCustomAttribute(attributeName, localeID, isLocalized, type, value);
					continue;
				}

				// it already exists, now check whether an entry for the locale is there
				com.cyrinor.beehive.core.capi.impex.XMLElement attribute = localizedElement.get(localeID);
				
				// if there is no entry for the current locale and the attribute is not localized
				// then look for the entry without locale
				if(attribute == null)
				{
					// A localized stored value matches only an entry for its own locale. A
					// non-localized one also matches an entry without locale, so a parsed value
					// without a language blocks it.
					if(isLocalized == false)
					{
						attribute = localizedElement.get(null);
					}
				}
				
				// if no entry is there, then add the stored value
				if(attribute == null)
				{
					// Adds to the existing holder, and parsed entries for other locales stay
					// untouched.
					element.setCustomAttribute(attributeName, localeID, isLocalized, type, value);
				}
			    
			}
			
			// we treat now the direct custom attributes values, if any
			if(anExtensionTable != null && anExtensionTable.hasDirectCustomAttributes())
			{
				
				// we iterate over the direct custom attribute columns
				for(DBTableColumn column : anExtensionTable.getDirectCustomAttributeColumns())
				{
					
					String attributeName = column.getAttributeName();
					
					// only add custom attributes which are not yet defined
					if(customAttributes.containsKey(attributeName))
					{
						// customAttributes is the element's live map, so names added by the loop
						// above also count as defined and are skipped here.
						continue;
					}
					
					// without this attribute we cannot set any value
                    AttributeValue attrValue = anExtensibleObject.getAttributeValue(attributeName);
                    if(attrValue == null)
                    {
                    	continue;
                    }

                    String value = null;
                    int type = anExtensibleObject.getAttributeType(attributeName);

                    value = AttributeHelper.toStringValue(anExtensibleObject, attributeName);


					// A null value adds nothing, and the attribute stays absent from the element.
					if(value != null)
					{
						// direct custom attributes are stored with the session locale
						element.setCustomAttribute(attributeName, this.sessionLocaleID, false, type, value);
					}
				}
			}
	}

	/**
     * Returns the import element recorder for the current import session.
     */
    protected ImportElementRecorder getImportElementRecorder()
    {
    	return this.recorder;
    }

    /**
     * Retrieves domain for the given domain name.
     * @param aDomainName the domain name
     * @return the domain found or null
     */
    protected Domain getDomainByName(final String aDomainName)
	{
		return domainMgr.getDomainByName(aDomainName); 
	}    
    
    /**
     * This method validates the input element, consults the database and returns
     * the result of the validation.
     * 
     * @param anElement the element to validate
     * @return true if the element has passed the validation, false = NOK
     */
    public abstract boolean isValid(Element anElement);

    /**
     * Called after complete validation.
     * 
     * @return boolean indicates success
     */
    public abstract boolean finish();

    /**
     * Validates the element without parallelism. The default implementation
     * returns false.
     * 
     * @param anElement The element to validate completely without parallelism.
     * 
     * @return false by default
     */
    public boolean isValidForSingleThread(Element anElement) {
    	// A subclass that does not override this reports every element as invalid in single-thread
    	// validation.
    	return false;
    }
}
