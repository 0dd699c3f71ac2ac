package com.cyrinor.beehive.core.capi.impex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Superclass for xml and csv representation of ImpEx elements.
 */
@SuppressWarnings("deprecation")
public abstract class Element
{
	/**
	 * Holds all custom attributes name->value pairs
	 */
	private Map<String, XMLLocalizedElement> customAttributes;
	
	/**
	 * Holds all custom attribute values per name
	 */
	private XMLLocalizedElement[] localizedAttributeCache;
	
	/**
	 * Holds the next free index in the array of localized attributes
	 */
	private int attributeCacheIndex = 0;
	
	/**
	 * Contains the importMode of this object.
	 * 
	 * The importMode determines, how the data of the
	 * element is imported into the database.
	 * 
	 * The possible modes are:
	 * - ImportModes.IM_REPLACE_DELETE
	 *   replaces all data with new data, deletes unusable data
	 * - ImportModes.IM_MERGE
	 *   merges new data with existing data, updates values
	 * - ImportModes.IM_OMIT
	 *   doesn't touch existing data
	 * - ImportModes.IM_DELETE
	 *   deletes existing data
	 */
	private int importMode;
	
	/**
	 * Holds the bulk flag. A <CODE>true</CODE>
	 * flag indicates that the element can be processed in bulk mode.
	 */
	private boolean bulkFlag;
	
	/**
	 * If this flag is set to <CODE>true</CODE> the element will be removed from database.
	 * 
	 * <P><B>Note:</B> This flag is not used for <CODE>ElementUser</CODE> entities, since
	 * a <CODE>User</CODE> can be deleted by using <B>importMode="delete"</B> attribute.
	 * 
	 */
	private boolean removeFromDBFlag;
	
   /**
    * This field holds an object that shall be used e.g. in the bulker
    * to store custom information during the validation. This might
    * help to avoid repeated read access to the database 
    */ 
   private ElementCustomData customData; 
	
	/**
	 * Max number of custom attributes updated per element
	 */
	private static final int ATTRIBUTE_CACHE_SIZE = 50;
	
	
	/**
	 * Constructor for an {@link Element} object.
	 */
	public Element()
	{
	    // The constructor does not call clear(), so a new instance has bulkFlag false and
	    // importMode 0 until clear() runs.
	    customAttributes = new HashMap<String, XMLLocalizedElement>();
        localizedAttributeCache = new XMLLocalizedElement[ATTRIBUTE_CACHE_SIZE];
	}
	
	/**
	 * Clears all class related fields. This Method is usually called
	 * by the Parser. It is not part of the public API for the user.
	 */
	public void clear()
	{
        // we want to minimize the number of HashMap.Entry objects allocated during import. 
        // so we do not remove all elements from the hash map but clear the localized elements
        // in it and reuse them. See also setCustomAttribute(). 
        this.customAttributes.clear();
        // Only slots below attributeCacheIndex were handed out since the last clear. Slots above
        // it are either null or were cleared by an earlier clear(), so they need no work.
        for(int i=0;i<attributeCacheIndex;i++)
        {
            // The map was emptied above, so holders created after the pool ran out are dropped
            // here, not reused.
            this.localizedAttributeCache[i].clear();
        }
        attributeCacheIndex = 0;

		// This flag has to be set to true by default
		this.bulkFlag = true;
		this.removeFromDBFlag = false;
		
		// Same value as Defaults.IMPORTMODE, but the two are not linked, so a change must be made
		// in both places.
		this.importMode = ImportMode.OMIT;
		
		// clear the custom data if set 
        if(this.customData != null)
        {
            // The customData object itself is kept and only its contents are cleared, so it
            // carries over to the next element unless it is replaced.
            this.customData.clear();
        }
	}
	
	
	/**
	 * Adds an XML custom attribute to the customAttributes list.
	 * 
	 * @param name      The name of the attribute.
	 * @param language  The language of the attribute.
	 * @param localized Flag specifying if the attribute is localized
	 * @param type      The type of the attribute.
	 * @param value     The value of the attribute.
	 * @throws NumberFormatException
	 */
	public void setCustomAttribute(String name, String language, boolean localized, int type, String value) throws NumberFormatException
	{
		// Forwards a fixed import mode of 16, not Defaults.IMPORTMODE or this element's
		// importMode.
		setCustomAttribute(name, language, localized, type, 16, value);
	}
	
	/**
	 * Adds an XML custom attribute to the customAttributes list.
	 * 
	 * @param name      The name of the attribute.
	 * @param language  The language of the attribute.
	 * @param localized Flag specifying if the attribute is localized
	 * @param type      The type of the attribute.
	 * @param importMode The attributes import mode.
	 * @param value     The value of the attribute.
	 * @throws NumberFormatException
	 */
	public void setCustomAttribute(String name, String language, boolean localized, int type, int importMode, String value) throws NumberFormatException
	{
		// There is one holder per attribute name. A repeat call with the same name reuses that
		// holder and passes the new value to its put.
		XMLLocalizedElement localizedElement = this.customAttributes.get(name);

		if(localizedElement == null)
		{
		    // The first 50 distinct names take pooled holders. A slot is null on its first use,
		    // and the holder created then stays in the pool for reuse.
		    if(this.attributeCacheIndex < ATTRIBUTE_CACHE_SIZE)
		    {
                localizedElement = this.localizedAttributeCache[this.attributeCacheIndex];        
                
                if(localizedElement == null)
                {
                    localizedElement = new XMLLocalizedElement();
                    this.localizedAttributeCache[this.attributeCacheIndex] = localizedElement;
                }
                // Only pooled holders advance the index. Past 50 names, holders are allocated
                // fresh and clear() never reuses them.
                this.attributeCacheIndex++;
		    }
		    else
		    {
		        // overflow, create a new object
		        localizedElement = new XMLLocalizedElement();
		    }

			// Only newly obtained holders are registered, since an existing holder is already in
			// the map.
			customAttributes.put(name, localizedElement);
		}
		
		localizedElement.put(name, value, language, localized, type, importMode);
	}
	
	
	/**
	 * Adds an XML custom attribute to the customAttributes list.
	 * 
	 * @param name      The name of the attribute.
	 * @param language  The language of the attribute.
	 * @param localized Flag specifying if the attribute is localized
	 * @param type      The type of the attribute.
	 * @param importMode The attributes import mode.
	 * @param values    The values of the attribute.
	 * @throws NumberFormatException
	 */
	public void setCustomAttribute(String name, String language, boolean localized, int type, int importMode, Iterator<XMLElementCustomAttributeValue> values) throws NumberFormatException
	{
		// Same pooling as the single-value overload. Keep both overloads in step so clear() resets
		// exactly the slots that were handed out.
		XMLLocalizedElement localizedElement = this.customAttributes.get(name);

		if(localizedElement == null)
		{
		    if(this.attributeCacheIndex < ATTRIBUTE_CACHE_SIZE)
		    {
                localizedElement = this.localizedAttributeCache[this.attributeCacheIndex];        
                
                if(localizedElement == null)
                {
                    localizedElement = new XMLLocalizedElement();
                    this.localizedAttributeCache[this.attributeCacheIndex] = localizedElement;
                }
                this.attributeCacheIndex++;
		    }
		    else
		    {
		        localizedElement = new XMLLocalizedElement();
		    }

			customAttributes.put(name, localizedElement);
		}
		
		localizedElement.put(name, values, language, localized, type, importMode);
	}
	
	/**
	 * Adds an element to the custom attributes
	 * @param localizedElement the localized element
	 * @param elementName      the element name
	 */
	public void setCustomAttribute(XMLLocalizedElement localizedElement, String elementName)
	{
		// Bypasses the pool and replaces any holder already stored under that name. A replaced
		// pooled holder is still reset by clear(), while the caller's holder is only dropped from
		// the map.
		customAttributes.put(elementName, localizedElement);
	}

	/**
	 * Returns all custom attributes in a HashMap.
	 * 
	 * @return Map all custom attributes
	 */
	public Map<String, XMLLocalizedElement> getCustomAttributes()
	{
		// Returns the live map, not a copy. Entries added later through setCustomAttribute are
		// visible to anyone holding it.
		return customAttributes;
	}

	/**
	 * @param importMode The importMode to set.
	 *
	 * The importMode determines, how the data of the
	 * element is imported into the database.
	 * 
	 * The possible modes are:
	 * - ImportModes.IM_REPLACE_DELETE
	 *   replaces all data with new data, deletes unusable data
	 * - ImportModes.IM_MERGE
	 *   merges new data with existing data, updates values
	 * - ImportModes.IM_OMIT
	 *   doesn't touch existing data
	 * - ImportModes.IM_DELETE
	 *   deletes existing data
	 */
	public void setImportMode(int importMode)
	{
		this.importMode = importMode;
	}

	/**
	 * @return Returns the importMode.
	 */
	public int getImportMode()
	{
		return this.importMode;
	}

	/**
	 * Sets the flag if the element can be take part in bulk import mode. This method
	 * must be called with <CODE>false</CODE> in parser, if the parsed document 
	 * contains any non-delete actions on this element. 
	 * 
	 * @param bulkFlag The bulk flag.
	 */
	public void setBulkFlag(boolean bulkFlag)
	{
		this.bulkFlag = bulkFlag;
	}

	/**
	 * Returns the <CODE>true</CODE> if the element can be take part in bulk import mode. This method
	 * will return <CODE>false</CODE> in parser if the parsed document contains 
	 * any non-delete actions on this element. 
	 * @return bulkFlag The bulk flag
	 */
	public boolean getBulkFlag()
	{
		return this.bulkFlag;
	}
	
	/**
	 * This method sets the flag if the element should be removed form database
	 * by the bulker. Basically it is important for ElementUser entities.
	 * If the flag is set, the object will be fully removed form database.
	 * For other entities this method is not evaluated.
	 * 
	 * @param removeFromDB <CODE>true</CODE> if the element must be removed from database.
	 */
	public void setRemoveFromDatabase(boolean removeFromDB)
	{
		this.removeFromDBFlag = removeFromDB;
	}

	/**
     * This method returns the flag if the element should be removed form database
     * by the bulker. Basically it is important for ElementUser entities.
     * If the flag is set, the object will be fully removed form database.
     * For other entities this method is not evaluated.
     * 
     * @return <CODE>true</CODE> if the element must be removed from database.
     */
	public boolean removeFromDatabase()
	{
		return this.removeFromDBFlag;
	}
	
	/**
	 * Sets the <CODE>ElementCustomData</CODE>. This instance must be set
	 * by an element validator that checks the element. It must be passed
	 * then to the element bulker.
	 * @param customData the custom data stored in the element
	 */
	public void setElementCustomData(ElementCustomData customData)
	{
	    this.customData = customData;
	}
	
   /**
     * This method retrieves a possible set custom data object. 
     * 
     * @return the custom data stored in the element
     */
    public ElementCustomData getElementCustomData()
    {
        return this.customData;
    }
}
