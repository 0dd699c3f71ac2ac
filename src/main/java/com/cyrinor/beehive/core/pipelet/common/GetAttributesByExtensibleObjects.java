/*
 * Finds the attributes that a set of extensible objects share, and the ones that only some of them
 * have. An attribute is a pair of stored entries named Prefix_<index>_Name and
 * Prefix_<index>_Value. For each object, execute turns each such pair into a display name,
 * localized where possible, and a value, which getAttributeValue reads. It then checks every
 * object's names against the union of all names. init must run first, since both methods build
 * attribute names from the configured prefix.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This pipelet analyzes the attributes of a given list of extensible objects for
 * common and specific attribute names. 
 */
public class GetAttributesByExtensibleObjects extends Pipelet
{
    public static final String IO_EXTENSIBLEOBJECTS_NAME         = "ExtensibleObjects";
    public static final String IO_LOCALE_NAME                    = "Locale";
    public static final String IO_COMMONATTRIBUTENAMES_NAME      = "CommonAttributeNames";
    public static final String IO_SPECIFICATTRIBUTENAMES_NAME    = "SpecificAttributeNames";
    public static final String IO_ATTRIBUTEVALUESMAP_NAME        = "AttributeValuesMap";
    
    /**
     * Set once by init; execute matches names against it and getAttributeValue builds the value
     * attribute from it.
     */
    private String             cfg_prefix                        = null;
        
    /**
     * Retrieving configuration data if necessary.
     * @throws PipelineInitializationException 
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        // A missing prefix, or one that is only whitespace, fails initialization.
        cfg_prefix = (String) getConfiguration().get("Prefix");
        if (cfg_prefix == null || cfg_prefix.trim().length() == 0)
        {
            throw new PipelineInitializationException("Mandatory attribute 'Prefix' was not found in pipelet configuration.");
        }
        
    }
    
    /**
     * Execute the pipelet
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        Iterator<?>            extensibleObjects = (Iterator<?>) dict.get(IO_EXTENSIBLEOBJECTS_NAME);
        if (extensibleObjects == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + IO_EXTENSIBLEOBJECTS_NAME + "' not available in pipeline dictionary.");
        }

        // This locale resolves both the localized names and the localized values.
        LocaleInformation locale              = (LocaleInformation) dict.get(IO_LOCALE_NAME);
        if (locale == null) 
        {
            // set default locale if it was not already set
            locale = Request.getCurrent().getLocale();
        }
        
        // allAttributeNames is the sorted union of display names and later becomes the specific
        // set; common starts with every name seen and is pruned later; attributeHashMap maps
        // display name to object UUID to value; objectMap maps object UUID to that object's
        // display names.
        TreeSet<String> allAttributeNames     = new TreeSet<String>();
        HashMap<String, String>    common                = new HashMap<String, String>();
        HashMap<String, Object>    attributeHashMap      = new HashMap<String, Object>();
        HashMap<String, Object>    objectMap             = new HashMap<String, Object>();
        Iterator<?>                allNames              = null;
        HashMap<String, String>    objectAttributeNames  = null;
        HashMap<String, Object>    valueHashMap          = null;
        // An empty input iterator leaves every collection empty, so both name outputs are empty.
        while (extensibleObjects.hasNext())
        {
            ExtensibleObject extensibleObject = (ExtensibleObject) extensibleObjects.next();
            
            // get the iterator of attribute names
            allNames = extensibleObject.createAttributeNamesIterator();
            // map to save the attribute names per object
            objectAttributeNames = new HashMap<String, String>();
            String name;
            while (allNames.hasNext())
            {
                name = (String) allNames.next();
                // if attribute name have the defined value and is the attribute name. 
                if (name.startsWith(cfg_prefix + "_") && (name.endsWith("_Name")))
                {
                    // The index is the text between the prefix plus underscore and the first
                    // "_Name". For example, prefix "Spec" and name "Spec_3_Name" give indexStart
                    // 5, indexEnd 6 and index "3".
                    int indexStart = cfg_prefix.length() + 1;
                    int indexEnd   = name.indexOf("_Name");
                    
                    String index = name.substring(indexStart,indexEnd);
                    // For a name like "Spec_3_Name" this rebuilds the same name; the index is
                    // reused to find the matching "_Value" attribute.
                    String attrib = cfg_prefix + "_" + index + "_" + "Name";
                    String attributeName = null;
                    
                    // replace attribute names by their localized names
                    try
                    {
                        if (extensibleObject.isAttributeLocalized(attrib))
                        {
                            attributeName = extensibleObject.getLocalizedString(attrib, locale);
                        }
                        else
                        {
                            attributeName = extensibleObject.getString(attrib);
                        }
                    }
                    catch (FinderException e)
                    {
                        throw new PipeletExecutionException("Could not find attribute name " + attrib, e);
                    }
                    // A null name drops this pair for this object, so the object does not count as
                    // having it, and that name can then fail to be common.
                    if (null == attributeName)
                    {
                        // attribute does not exist anymore -> no localized attribute name returned
                        continue;
                    }
                    
                    // The first object with a display name creates its inner map, and later
                    // objects add to it. If two indices on one object resolve to the same display
                    // name, the second value replaces the first under that UUID.
                    if (! attributeHashMap.containsKey(attributeName))
                    {
                        // attribute does not exist yet, so it is new
                        valueHashMap = new HashMap<String, Object>();
                        valueHashMap.put(extensibleObject.getUUID(),getAttributeValue(extensibleObject,index,locale));
                        attributeHashMap.put(attributeName,valueHashMap);
                    }
                    else
                    {
                        valueHashMap = (HashMap<String, Object>) attributeHashMap.get(attributeName);                           
                        valueHashMap.put(extensibleObject.getUUID(),getAttributeValue(extensibleObject,index,locale));
                    }
                    
                    allAttributeNames.add(attributeName);
                    common.put(attributeName, "true");
                    // The value only marks presence; keys are what the common check uses.
                    // objectMap is keyed by UUID, so objects sharing a UUID share one entry, and
                    // the last one stored wins.
                    objectAttributeNames.put(attributeName, attributeName);
                }    
            }
            
            // adds the objects' list of attributes to the attribute map
            objectMap.put(extensibleObject.getUUID(),objectAttributeNames);
        }     
        
        // checks for each attribute whether every single object has it.
        // If an object lacks the attribute, it is not a "common" attribute
        // (i.e. one that exists in all objects)
        Iterator<String> allObjectIds = objectMap.keySet().iterator();
        // Any name that some object lacks is removed from common. For example, A has {Color, Size}
        // and B has {Color}: Size is removed, so common is {Color} and specific is {Size}. An
        // object with no matching pairs removes every name.
        while (allObjectIds.hasNext())
        {
            String id = allObjectIds.next();
            
            objectAttributeNames = (HashMap<String, String>) objectMap.get(id);
            allNames = allAttributeNames.iterator();
            while (allNames.hasNext())
            {
                String name = (String) allNames.next();
                if (! objectAttributeNames.containsKey(name))
                {
                    common.remove(name);
                }
            }
        }
              
        // Sorted copy of the names every object had.
        TreeSet<String> commonAttributeNames     = new TreeSet<String>(common.keySet());
        TreeSet<String> specificAttributeNames   = allAttributeNames;
        // specificAttributeNames is the same set as allAttributeNames, so this removes the common
        // names from that set in place.
        specificAttributeNames.removeAll(commonAttributeNames);
                
        dict.put(IO_COMMONATTRIBUTENAMES_NAME,     commonAttributeNames.iterator());
        dict.put(IO_SPECIFICATTRIBUTENAMES_NAME,   specificAttributeNames.iterator());
        // The names are output as sorted iterators; the value map is the nested map keyed by
        // display name, then by object UUID.
        dict.put(IO_ATTRIBUTEVALUESMAP_NAME,       attributeHashMap);

        // No outcome other than 1 is returned; errors are thrown instead.
        return 1;
    }
    
    
    /**
     * Gets the localized attribute value if available 
     * for the given attribute name and locale
     */
    private Object getAttributeValue(ExtensibleObject extensibleObject, String index,
                                     LocaleInformation localeInformation)
        throws PipeletExecutionException, SystemException
    {
        // Uses the same index as the name attribute, so "3" reads "Spec_3_Value".
        String attrib             = cfg_prefix + "_" + index + "_" + "Value";
        Object attributeValue     = null;
        
        if (extensibleObject.containsAttribute(attrib))
        {
            try
            {
                if (extensibleObject.isAttributeLocalized(attrib))
                {
                    attributeValue = extensibleObject.getLocalizedAttribute(attrib, localeInformation);
                }
                else
                {
                    attributeValue = extensibleObject.getAttribute(attrib);
                }
            }
            catch (FinderException e)
            {
                // FinderException from either lookup is wrapped, so a caller sees only
                // PipeletExecutionException or SystemException.
                throw new PipeletExecutionException("FinderException on ExtensibleObject.isAttributeLocalized() although ExtensibleObject.containsAttribute() returned true for attribute " + attrib, e);
            }
        }
        
        // A missing attribute or a null value both become an empty string, so every object that
        // has a name also has a non-null value in the map.
        return ( (attributeValue != null) ? attributeValue : "");
    }
}
