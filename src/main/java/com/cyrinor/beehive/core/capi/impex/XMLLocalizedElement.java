package com.cyrinor.beehive.core.capi.impex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class holds a single XML element with internationalization information.<br>
 * That is for any element (like customers, products, ...) this class will obtain all
 * object related CAs, for any defined language.
 * The managed elements are instances of XMLElement and will be created upon request. 
 * For the language key the standard ISO country code will be used, like 'DE', 'FR', 'EN'
 * and so on.
 * This class will implement a simple object cache instead of always allocating new instances.
 */
public class XMLLocalizedElement
{
	/**
	 * Holds the existing elements. (Key = language, Value = XMLElement)
	 */
	private Map<String,XMLElement> elements = new HashMap<>();
	/* holds the attributes for a certain element. */
	private XMLElement[] attributeCache = new XMLElement[ATTRIBUTE_CACHE_SIZE];
	/* holds the current index for the attributes */
	private int attributeCacheIndex = 0;
	/* the size of the attributeCache */
	private static final int ATTRIBUTE_CACHE_SIZE = 10;


	/**
	 * Clears the mapping and resets the instance to the default state.
	 */
	public void clear()
	{
		// Only the first attributeCacheIndex slots were handed out since the last clear, so only
		// those are cleared. Elements created beyond the cache are not pooled and are dropped with
		// the map.
		this.elements.clear();
		// Pooled instances are cleared in place, so XMLElement references a caller still holds
		// from get() or getElements() are emptied as well.
		for ( int i = 0; i < this.attributeCacheIndex; ++i ) attributeCache[i].clear();
		this.attributeCacheIndex = 0;
	}

	/**
	 * Returns the <code>XmlElement</code> instance for the specified language.
	 * 
	 * @param language The language string. (ISO 3166-1 alpha 2 / e.g. 'DE', 'FR')
	 * @return The <code>XmlElement</code> instance for the specified language.
	 */
	public XMLElement get(String language)
	{
		// Returns null for a language that has not been put since the last clear().
		return this.elements.get(language);
	}
	
	
	/**
	 * Creates a new instance of XMLElement and uses it as the reference for the
	 * language code defined by <code>language</code>.
	 * 
	 * @param attributeName the name of the attribute.
	 * @param attributeValue The value of the element
	 * @param attributeLanguage The language code, valid languages are '0' if no 
	 * 			language aware attribute, or any valid ISO 3166-1 alpha 2 country letter 
	 * 			combination, like 'DE', 'FR'.
	 * @param localized determines, if at importtime localization is supported.
	 * @param attributeType One of the XMLElement-provided type values.
	 * @throws NumberFormatException is thrown, if the creation of an object from a string is will fail.
	 */
	public void put(String attributeName, String attributeValue, String attributeLanguage, boolean localized, int attributeType) throws NumberFormatException {
		// Same default import mode 16 as XMLElement.
		put(attributeName, attributeValue, attributeLanguage, localized, attributeType, 16);
	}
	
	/**
	 * Creates a new instance of XMLElement and uses it as the reference for the
	 * language code defined by <code>language</code>.
	 * 
	 * @param attributeName the name of the attribute.
	 * @param attributeValue The value of the element
	 * @param attributeLanguage The language code, valid languages are '0' if no 
	 * 			language aware attribute, or any valid ISO 3166-1 alpha 2 country letter 
	 * 			combination, like 'DE', 'FR'.
	 * @param localized determines, if at importtime localization is supported.
	 * @param attributeType One of the XMLElement-provided type values.
	 * @param attributeImportMode The import mode that is used for the attribute.
	 * @throws NumberFormatException is thrown, if the creation of an object from a string is will fail.
	 */
	public void put(String attributeName, String attributeValue, String attributeLanguage, boolean localized, int attributeType, int attributeImportMode) throws NumberFormatException {
		XMLElement element = null; 
		// The first 10 puts after clear() reuse pooled instances; later puts allocate unpooled
		// ones. With 12 puts, 10 instances are reused and 2 are new.
		if ( attributeCacheIndex < ATTRIBUTE_CACHE_SIZE ) {
			element = attributeCache[ attributeCacheIndex ];
			if ( element == null ) {
				element = new XMLElement();
				attributeCache[ attributeCacheIndex ] = element;
			}
			// The slot is consumed before setAttributes runs. If conversion throws, the slot stays
			// used until clear() and the map is not updated.
			++attributeCacheIndex;
			element.setAttributes(attributeName, attributeValue, attributeLanguage, localized, attributeType, attributeImportMode);
		} else {
			// A later put with the same language replaces the map entry, and the earlier pooled
			// instance stays consumed until clear().
			element = new XMLElement(attributeName, attributeValue, attributeLanguage, localized, attributeType, attributeImportMode);
		}
		// value now properly added to the localized attribute
		this.elements.put(attributeLanguage, element);
	}

	/**
	 * Creates a new instance of XMLElement and uses it as the reference for the
	 * language code defined by <code>language</code>.
	 * 
	 * @param attributeName the name of the attribute.
	 * @param attributeValues an Iterator of XMLCustomAttributeValue instances.
	 * @param attributeLanguage The language code, valid languages are '0' if no 
	 * 			language aware attribute, or any valid ISO 3166-1 alpha 2 country letter 
	 * 			combination, like 'DE', 'FR'.
	 * @param localized determines, if at importtime localization is supported.
	 * @param attributeType One of the XMLElement-provided type values.
	 * @param attributeImportMode The import mode that is used for the attribute.
	 * @throws NumberFormatException is thrown, if the creation of an object from an element value fails.
	 */
	public void put(String attributeName, Iterator<XMLElementCustomAttributeValue> attributeValues, String attributeLanguage, boolean localized, int attributeType, int attributeImportMode) throws NumberFormatException {
		XMLElement element = null; 
		if ( attributeCacheIndex < ATTRIBUTE_CACHE_SIZE ) {
			element = attributeCache[ attributeCacheIndex ];
			if ( element == null ) {
				element = new XMLElement();
				attributeCache[ attributeCacheIndex ] = element;
			}
			++attributeCacheIndex;
			// Drains the iterator into the pooled element, which replaces its previous values.
			element.setMultipleAttributes(attributeName, attributeValues, attributeLanguage, localized, attributeType, attributeImportMode);
		} else {
			element = new XMLElement(attributeName, attributeValues, attributeLanguage, localized, attributeType, attributeImportMode);
		}
		// value now properly added to the localized attribute
		this.elements.put(attributeLanguage, element);
	}
	
    /**
     * Returns a map of currently set attribute values.
     * @return a map (never <code>null</code>) with all language keys and returned
     *         values.
     */
    public Map<String,XMLElement> getElements() {
        // This is the live map, not a copy. clear() empties it, and each put adds to or replaces
        // its entries.
        return this.elements;
    }
}
