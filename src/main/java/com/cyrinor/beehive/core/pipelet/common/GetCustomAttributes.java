/*
 * Collects an extensible object's attribute values, including the direct custom attributes
 * registered for its class name. It publishes them under three dictionary keys: an unfiltered
 * iterator of all values, plus a name-keyed map and a name-sorted iterator of the custom values
 * that pass name and locale filtering. init splits the semicolon-separated inclusion and exclusion
 * settings once into exact-name and prefix sets. execute applies the inclusion sets, or the
 * exclusion sets when no inclusion setting is given. filterAttributeValue judges each localized
 * value against the map built so far, so the order in which values arrive decides which value of a
 * name is kept.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.google.common.collect.Iterators;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * Get custom attributes of an extensible object.
 * Returns an iterator of all attribute values and the
 * valid (for correct locale!) custom attributes 
 * (returned both as a HashMap and an iterator available as DictionaryKeys
 * AttributeValuesMap and AttributeValues)
 * Is able to filter some configurable attributes per attribute
 * name or attribute name prefix (e.g. mypipelet.MyCustomAttributes*)
 * Is able to do locale dependent filtering of the
 * AttributeValue objects (per default)
 *
 */
public class GetCustomAttributes extends Pipelet {
    
    /*
     * setup of dictionary/configuration keys
     */
    public static final String IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";
    public static final String IO_LOCALE_NAME = "Locale";
    
    public static final String IO_ATTRIBUTEVALUES_NAME    = "AttributeValues";
    public static final String IO_ALLATTRIBUTEVALUES_NAME = "AllAttributeValues";
    public static final String IO_ATTRIBUTEVALUESMAP_NAME = "AttributeValuesMap";
    
    private String cfg_filteredAttributes;
    private String cfg_includedAttributes;
    /**
     * The empty string selects the default fallback in filterAttributeValue, and
     * "Locale->LeadLocale" selects lead-locale fallback. Any other value admits only unlocalized
     * values and values of the requested locale.
     */
    private String cfg_localeFallback = "";
    private static final String DELIMITER = ";";
    /**
     * Exclusion sets are filled from FilteredAttributes and the inclusion sets below from
     * InclusionAttributes; prefixes are stored with their trailing '*' removed.
     */
    private HashSet attributeNameSet = new HashSet();
    private HashSet attributePrefixSet = new HashSet();
    
    private HashSet includedAttributeNameSet = new HashSet();
    private HashSet includedAttributePrefixSet = new HashSet();
    @Inject
    private DirectCustomAttributesMgr dcaMgr;
    @Inject
    private LocaleMgr localeMgr;
    
/********************************************
 *                                          *
 * Overridden Pipelets methods              *
 *                                          *
 ********************************************
 */

    /**
     * initialize pipelet
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException {
        // The "" default is only replaced when a value is configured, so filterAttributeValue can
        // call equals without a null check.
        if (getConfiguration().get("LocaleFallback") != null) {
            cfg_localeFallback = (String)getConfiguration().get("LocaleFallback");
        }
        cfg_filteredAttributes = (String)getConfiguration().get("FilteredAttributes");
        cfg_includedAttributes = (String)getConfiguration().get("InclusionAttributes");
        processConfiguresForAttributes(cfg_filteredAttributes, attributePrefixSet, attributeNameSet);
        processConfiguresForAttributes(cfg_includedAttributes, includedAttributePrefixSet, includedAttributeNameSet);
    }

    /**
     * Each trimmed token goes to prefixSet when it ends in '*' (without the '*') and to nameSet
     * otherwise; e.g. "a.Title; my.*" gives the name "a.Title" and the prefix "my.". A lone "*"
     * yields the empty prefix, which matches every name, and null or blank input leaves both sets
     * untouched.
     */
    private void processConfiguresForAttributes(String attribs, HashSet prefixSet, HashSet nameSet) {
        if (attribs != null && attribs.trim().length() > 0) {
            StringTokenizer st = new StringTokenizer(attribs, DELIMITER);
            while (st.hasMoreTokens()) {
                String token = st.nextToken().trim();
                if (token.endsWith("*")) {
                    prefixSet.add(token.substring(0, token.length() - 1));
                }
                else {
                    nameSet.add(token);
                }
            }
        }
    }
    /**
     * get attribute values
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {
        ExtensibleObject extensibleObject = (ExtensibleObject)dict.get(IO_EXTENSIBLEOBJECT_NAME);
        if(extensibleObject == null){
            throw new PipeletExecutionException("Mandatory input parameter 'ExtensibleObject' not available in pipeline dictionary.");
        }
        LocaleInformation locale = (LocaleInformation)dict.get(IO_LOCALE_NAME);
        LocaleInformation leadLocale = this.localeMgr.getLeadLocale();
        // Without a Locale input the lead locale becomes the requested locale, so the lead-locale
        // fallbacks in filterAttributeValue then coincide with an exact match.
        locale = (locale != null) ? locale : leadLocale;

        Collection<AttributeValue> dcAttrValuesColl = new ArrayList<AttributeValue>();
        // Direct custom attribute names are looked up by the object's runtime class name; names
        // with no value on this object are skipped, so no nulls enter the collection.
        Iterator<String> dcAttrNamesIter = this.dcaMgr.createDirectCustomAttributeNamesIterator(extensibleObject.getClass().getName());
        while (dcAttrNamesIter.hasNext()) {
            String dcAttrName = dcAttrNamesIter.next();
            AttributeValue av = extensibleObject.getAttributeValue(dcAttrName);
            if (av != null) {
                dcAttrValuesColl.add(extensibleObject.getAttributeValue(dcAttrName));
            }
        }
        Iterator<AttributeValue> dcAttrValuesIter = dcAttrValuesColl.iterator();
        // This output gets no name or locale filtering and draws on createAttributeValuesIterator,
        // not the custom-attributes iterator used for the filtered outputs.
        dict.put(IO_ALLATTRIBUTEVALUES_NAME, Iterators.concat(extensibleObject.createAttributeValuesIterator(), dcAttrValuesIter));

        // attrHash is both the published map and the state filterAttributeValue reads; attrMap
        // holds the same entries, sorted by name, for the AttributeValues iterator.
        TreeMap attrMap = new TreeMap();
        HashMap attrHash = new HashMap();
        
        // separate iterator, so the one handed out above is not consumed here
        Iterator allAttributeValues = Iterators.concat(extensibleObject.createCustomAttributesIterator(), dcAttrValuesColl.iterator());

        // A non-blank inclusion setting wins: only names in the inclusion name set or starting
        // with an inclusion prefix are considered, and the exclusion sets are ignored. A setting
        // with no tokens, such as ";", therefore yields empty filtered outputs.
        if (this.cfg_includedAttributes != null && this.cfg_includedAttributes.trim().length() != 0) {
            while (allAttributeValues.hasNext()) {
                AttributeValue nextAV = (AttributeValue)allAttributeValues.next();
                if (includedAttributeNameSet.contains(nextAV.getName())) {
                    if (this.filterAttributeValue(nextAV, attrHash, locale, leadLocale)) {
                        // Storing under the name replaces any value accepted earlier, so at most
                        // one value per name survives and the last accepted one wins.
                        attrHash.put(nextAV.getName(), nextAV);
                        attrMap.put(nextAV.getName(), nextAV);
                    }
                }
                else {
                    boolean match = false;
                    Iterator prefixes = includedAttributePrefixSet.iterator();
                    while (prefixes.hasNext()) {
                        String prefix = (String)prefixes.next();
                        if (nextAV.getName().startsWith(prefix)) {
                            match = true;
                            break;
                        }
                    }
                    if (match  && this.filterAttributeValue(nextAV, attrHash, locale, leadLocale)) {
                        attrHash.put(nextAV.getName(), nextAV);
                        attrMap.put(nextAV.getName(), nextAV);
                    }
                }

            }
            
        }
        else {
            // In exclusion mode, names in the exclusion name set or starting with an exclusion
            // prefix are dropped; with no FilteredAttributes every custom value reaches the locale
            // filter.
            while (allAttributeValues.hasNext()) {
                AttributeValue nextAV = (AttributeValue)allAttributeValues.next();
                if (attributeNameSet.contains(nextAV.getName())) {
                    continue;
                }
                else {
                    boolean match = false;
                    Iterator prefixes = attributePrefixSet.iterator();
                    while (prefixes.hasNext()) {
                        String prefix = (String)prefixes.next();
                        if (nextAV.getName().startsWith(prefix)) {
                            match = true;
                            break;
                        }
                    }
                    if (!match && this.filterAttributeValue(nextAV, attrHash, locale, leadLocale)) {
                        attrHash.put(nextAV.getName(), nextAV);
                        attrMap.put(nextAV.getName(), nextAV);
                    }

                }
            }       
            
        }
        dict.put(IO_ATTRIBUTEVALUESMAP_NAME, attrHash);
        dict.put(IO_ATTRIBUTEVALUES_NAME, attrMap.values().iterator());
        return 1;
    }

    
    /**
     * Decides whether value may be stored under its name, given what attributesHash already holds.
     * Example with the default fallback, requested de, lead en, values arriving fr, en, de: fr is
     * accepted since nothing is stored, en replaces it because the stored fr is not de and en is
     * the lead locale, and de replaces en as an exact match. Had de arrived first, a later fr or
     * en would be rejected.
     */
    private boolean filterAttributeValue(AttributeValue value, 
                                         HashMap attributesHash, 
                                         LocaleInformation locale, 
                                         LocaleInformation leadLocale) 
        throws SystemException {
        
        if (!value.isLocalized()) { 
            return true; 
        }
        if (value.getLocaleID().equals(locale.getLocaleID())) { 
            return true; 
        }
        // Fall back - Take Lead Locale if attributes for current locale were not found
        if (this.cfg_localeFallback.equals("Locale->LeadLocale") && 
            !attributesHash.containsKey(value.getName()) && 
            value.getLocaleID().equals(leadLocale.getLocaleID())) { 
            return true;
        }
        // In default mode the first localized value of any locale is kept as a placeholder, and a
        // later lead-locale value replaces it unless the stored one already has the requested
        // locale.
        if (this.cfg_localeFallback.equals("")) {
            if (!attributesHash.containsKey(value.getName())) {
                return true;
            }
            else { 
                if (!((AttributeValue)attributesHash.get(value.getName())).getLocaleID().equals(locale.getLocaleID()) && 
                    value.getLocaleID().equals(leadLocale.getLocaleID())) { 
                    return true;
                }
            }
        }
        // Reached when no rule above accepts; for any other LocaleFallback value only unlocalized
        // and requested-locale values get past this method.
        return false;
    }

}
