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
 * This pipelet extracts the custom attributes (including direct custom
 * attributes) from the ExtensibleObject passed into the pipeline.
 * Optionally these attributes can be filtered by name or by prefix
 * (a trailing *), or restricted to a configured set of included
 * attribute names and prefixes. Localized attributes are selected
 * by the given locale with a configurable fallback to the lead locale.
 */
public class GetCustomAttributes extends Pipelet
{

    /** Name of dictionary entry holding the Business Object from which the attributes should be extracted */
    public static final String IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";
    /** Name of the dictionary entry representing the locale for localized attributes */
    public static final String IO_LOCALE_NAME = "Locale";
    /** name of output dict entry to hold iterator on the selected attribute values */
    public static final String IO_ATTRIBUTEVALUES_NAME = "AttributeValues";
    /** name of output dict entry to hold iterator on all attribute values */
    public static final String IO_ALLATTRIBUTEVALUES_NAME = "AllAttributeValues";
    /** name of output dict entry to hold a map of the selected attribute values by name */
    public static final String IO_ATTRIBUTEVALUESMAP_NAME = "AttributeValuesMap";

    //cfg name for locale fallback usage
    private String cfg_localeFallback;

    //cfg name for  attributes which should be removed
    private String cfg_filteredAttributes;

    //cfg name for attributes which should ONLY be included
    private String cfg_includedAttributes;

    /**
     * Separates entries in the configured attribute lists, e.g. "Foo;Bar*" gives the name "Foo"
     * and the prefix "Bar".
     */
    private static final String DELIMITER = ";";

    /**
     * Exclusion rules from FilteredAttributes, filled once in init. Names must match exactly,
     * prefixes match by startsWith.
     */
    private HashSet attributeNameSet = new HashSet();
    private HashSet attributePrefixSet = new HashSet();

    /**
     * Inclusion rules from InclusionAttributes. When InclusionAttributes is non-blank, these
     * replace the exclusion rules entirely.
     */
    private HashSet includedAttributeNameSet = new HashSet();
    private HashSet includedAttributePrefixSet = new HashSet();

    @Inject
    private DirectCustomAttributesMgr dcaMgr;

    @Inject
    private LocaleMgr localeMgr;


    /**
     * Checks, on which attributes should be filtered
     *
     * @throws PipelineInitializationException
     * @throws SystemException
     */
    @Override
    public void init()
        throws PipelineInitializationException,
            SystemException
    {
        // An absent LocaleFallback becomes "" so filterAttributeValue can compare with equals
        // without a null check. "" selects the default fallback.
        if (getConfiguration().get("LocaleFallback") != null)
        {
            this.cfg_localeFallback = (String) getConfiguration().get("LocaleFallback");
        }
        else
        {
            this.cfg_localeFallback = "";
        }

        // Get attributes to filter
        this.cfg_filteredAttributes = (String)getConfiguration().get("FilteredAttributes");
        // If this is non-blank, execute ignores FilteredAttributes completely.
        this.cfg_includedAttributes = (String)getConfiguration().get("InclusionAttributes");

        // Check for wildcards in attribute names
        processConfiguresForAttributes(this.cfg_filteredAttributes,
                                this.attributePrefixSet,
                                this.attributeNameSet);
        processConfiguresForAttributes(this.cfg_includedAttributes,
                                this.includedAttributePrefixSet,
                                this.includedAttributeNameSet);
    }

    // Iterates a delimited String and puts everything identified as a prefix
    // (identified by a trailing *) into the Prefix Set
    // everyething else into the Names Set
    private void processConfiguresForAttributes(String attribs,
                                                HashSet prefixSet,
                                                HashSet nameSet)
    {
        // A null or blank list leaves both sets empty. For exclusion this means nothing is
        // filtered out.
        if (attribs == null || attribs.trim().length() <= 0)
        {
            return;
        }

        // StringTokenizer returns no empty tokens between adjacent delimiters, so "A;;B" yields
        // only A and B.
        StringTokenizer st = new StringTokenizer(attribs, DELIMITER);
        while (st.hasMoreTokens())
        {
            String token = st.nextToken().trim();

            // Decide where to split
            if (token.endsWith("*"))
            {
                // Drops the trailing "*": "Bar*" becomes prefix "Bar". A lone "*" becomes the
                // empty prefix, which every name starts with.
                prefixSet.add(token.substring(0, token.length() - 1));
            }
            else
            {
                nameSet.add(token);
            }
        }
    }

    /**
     * executes the pipelet
     *
     * @param pdict
     *            pipeline dictionary
     * @return 1 for success.
     */
    @Override
    public int execute(PipelineDictionary pdict) throws PipeletExecutionException, SystemException
    {
        ExtensibleObject eo = (ExtensibleObject) pdict.get(IO_EXTENSIBLEOBJECT_NAME);
        if (eo == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ExtensibleObject' not available in pipeline dictionary.");
        }

        LocaleInformation locale = (LocaleInformation) pdict.get(IO_LOCALE_NAME);
        // fall back to the lead locale if no locale was passed in
        final LocaleInformation leadLocale = this.localeMgr.getLeadLocale();
        // Without a Locale input, the lead locale is both the requested locale and the fallback.
        locale = (locale != null) ? locale : leadLocale;

        // Direct custom attribute values are collected into a list because they are iterated
        // twice: once for AllAttributeValues and once for the selection.
        Collection<AttributeValue> dcAttrValuesColl = new ArrayList<AttributeValue>();

        // Direct custom attribute names are registered per runtime class name of the object.
        final Iterator<String> dcAttrNamesIter = this.dcaMgr.createDirectCustomAttributeNamesIterator(
            eo.getClass().getName());

        while (dcAttrNamesIter.hasNext())
        {

            final String dcAttrName = (String) dcAttrNamesIter.next();
            final AttributeValue av = eo.getAttributeValue(dcAttrName);
            // Names that have no value on this object are skipped.
            if (av != null)
            {
                dcAttrValuesColl.add(eo.getAttributeValue(dcAttrName));
            }

        }

        final Iterator<AttributeValue> dcAttrValuesIter = dcAttrValuesColl.iterator();

        // AllAttributeValues is unfiltered and not narrowed by locale. It starts from
        // createAttributeValuesIterator, while the selection below starts from
        // createCustomAttributesIterator.
        pdict.put(IO_ALLATTRIBUTEVALUES_NAME, Iterators.concat(eo.createAttributeValuesIterator(), dcAttrValuesIter));

        // Sorted by name, so the AttributeValues output iterates in attribute name order.
        final TreeMap attrMap = new TreeMap();

        // Holds the value chosen so far per name. filterAttributeValue reads it to decide whether
        // a later value of another locale may replace it.
        final HashMap attrHash = new HashMap();

        // Both maps are keyed by name, so an accepted value replaces any earlier one with the same
        // name. The result therefore depends on the order of this iterator.
        final Iterator allAttributeValues = Iterators.concat(eo.createCustomAttributesIterator(), dcAttrValuesColl.iterator());

        // Get the attribute names which should ONLY be included
        if (this.cfg_includedAttributes != null && this.cfg_includedAttributes.trim().length() != 0)
        {
            // Inclusion mode: only exact names or prefixes from InclusionAttributes are
            // considered.
            while (allAttributeValues.hasNext())
            {
                final AttributeValue nextAV = (AttributeValue) allAttributeValues.next();

                // Check if the entire name is included
                if (this.includedAttributeNameSet.contains(nextAV.getName()))
                {
                    // Check Locale
                    if (filterAttributeValue(nextAV, attrHash, locale, leadLocale))
                    {
                        attrHash.put(nextAV.getName(), nextAV);
                        attrMap.put(nextAV.getName(), nextAV);
                    }
                }
                else
                {
                    // Check if only a prefix is included
                    boolean match = false;
                    final Iterator prefixes = this.includedAttributePrefixSet.iterator();
                    while (prefixes.hasNext())
                    {
                        // Check if the attribute name starts with the prefix
                        final String prefix = (String) prefixes.next();
                        if (nextAV.getName().startsWith(prefix))
                        {
                            match = true;
                            break;
                        }
                    }
                    // A prefix match is treated like an exact name match.
                    if (match)
                    {
                        // Check Locale - if matching, add it
                        if (filterAttributeValue(nextAV, attrHash, locale, leadLocale))
                        {
                            attrHash.put(nextAV.getName(), nextAV);
                            attrMap.put(nextAV.getName(), nextAV);
                        }
                    }
                }
            }
        }
        else
        {
            // Get the attribute names which should be filtered or not to be included
            while (allAttributeValues.hasNext())
            {
                // Exclusion mode: everything not matching FilteredAttributes by name or prefix is
                // considered.
                final AttributeValue nextAV = (AttributeValue) allAttributeValues.next();

                // Check if the entire name is filtered
                if (!this.attributeNameSet.contains(nextAV.getName()))
                {

                    // Check if only a prefix is filtered
                    boolean match = false;
                    final Iterator prefixes = this.attributePrefixSet.iterator();
                    while (prefixes.hasNext())
                    {
                        // Check if the attribute name starts with the prefix
                        final String prefix = (String) prefixes.next();
                        if (nextAV.getName().startsWith(prefix))
                        {
                            match = true;
                            break;
                        }
                    }
                    // Only attributes matching no exclusion prefix reach the locale check.
                    if (!match)
                    {
                        // Check Locale - if matching add it
                        if (filterAttributeValue(nextAV, attrHash, locale, leadLocale))
                        {
                            attrHash.put(nextAV.getName(), nextAV);
                            attrMap.put(nextAV.getName(), nextAV);
                        }
                    }
                }
            }

        }
        // Unsorted map with the same entries as the sorted AttributeValues iterator.
        pdict.put(IO_ATTRIBUTEVALUESMAP_NAME, attrHash);
        pdict.put(IO_ATTRIBUTEVALUES_NAME, attrMap.values().iterator());

        return 1;
    }

    /**
     * Decides whether a value may be stored under its name, possibly replacing the stored one.
     * Non-localized and request-locale values always win. With "Locale->LeadLocale", a lead-locale
     * value fills only an empty slot. With "", any first value fills the slot and a lead-locale
     * value then replaces it unless the request locale already holds it. Example, requested fr and
     * lead en, arriving de, en, fr: de is stored, en replaces it, fr replaces en. Arriving fr, en:
     * en is rejected.
     */
    private boolean filterAttributeValue(AttributeValue value, HashMap attributesHash, LocaleInformation locale, LocaleInformation leadLocale)
        throws SystemException
    {
        // If attribute value is not localized -> always accept
        if (!value.isLocalized())
        {
            return true;
        }

        // If the locale of the attribute value matches the locale passed into the
        // pipelet -> always accept
        if (value.getLocaleID().equals(locale.getLocaleID()))
        {
            // A later request-locale value replaces any fallback stored earlier.
            return true;
        }

        // Custom fall back handling in case there is no attribute value found
        // with request locale - fall back to lead locale
        if (this.cfg_localeFallback.equals("Locale->LeadLocale") && !attributesHash.containsKey(value.getName())
                        && value.getLocaleID().equals(leadLocale.getLocaleID()))
        {

            // Only fills an empty slot, so a request-locale value arriving later still replaces
            // it.
            return true;
        }

        // Default fall back handling
        if (this.cfg_localeFallback.equals(""))
        { // default case
            // Default mode takes the first value of any locale as a placeholder.
            if (!attributesHash.containsKey(value.getName()))
            {
                return true;
            }
            // now check if we need to override the current attribute value
            // with the attribute value of the lead locale
            else if (!((AttributeValue) attributesHash.get(value.getName())).getLocaleID().equals(locale.getLocaleID())
                            && value.getLocaleID().equals(leadLocale.getLocaleID()))
            {

                // Upgrades a placeholder to the lead-locale value, but never displaces a value of
                // the request locale.
                return true;
            }
        }

        // Any other LocaleFallback value accepts only non-localized and request-locale values.
        return false;
    }

}
