package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.AttributeType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * XMLExtensibleObjectMixin is the XML Custom Attribute implementation of
 * the ExtensibleObjectMixin class
 */
public class XMLExtensibleObjectMixin {

    private ORMObject object;
    private AttributeDescription ownerIDAttribute;

    /**
     * XMLExtensibleObjectMixin constructor.
     */
    public XMLExtensibleObjectMixin(ORMObject object, AttributeDescription ownerIDAttribute) {
        super();
        this.object = object;
        this.ownerIDAttribute = ownerIDAttribute;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectMixin#getAttributeValues(LocaleInformation)
     */
    public Collection<AttributeValue> getAttributeValues(LocaleInformation locale) {
        return toAttributeValues(getXMLAttributeValues(locale));
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectMixin#getAttributeValues()
     */
    public Collection<AttributeValue> getAttributeValues() {
        return toAttributeValues(getXMLAttributeValues());
    }

    /**
     * Helper method to turn a collection of XMLCustomAttributes into a Collection
     * of AttributeValues.
     *
     * @param xmlAttrs  Collection of XMLCustomAttributes
     * @return  Resulting Collection of AttributeValues
     */
    private Collection<AttributeValue> toAttributeValues(Collection<XMLCustomAttribute> xmlAttrs) {
        Collection<AttributeValue>  result = new ArrayList<AttributeValue>();
        for (XMLCustomAttribute av : xmlAttrs) {
            result.add(new ProxyXMLCustomAttribute(object,ownerIDAttribute,av));
        }
        DirectCustomAttributesMgr mgr = (DirectCustomAttributesMgr) NamingMgr.getInstance().lookupManager("DirectCustomAttributesMgr");
        // Callers receive the collection returned by DirectCustomAttributesMgr, not the proxy list
        // built above, so the manager decides what the final set contains.
        return mgr.replaceAttributeValues(object, ownerIDAttribute, result);
    }

    /**
     * Return the XMLCustomAttributes object for the specified locale. If the locale
     * is null, the single attribute containing CustomAttributes object will be retrieved.
     *
     * @return XMLCustomAttributes
     */
    private XMLCustomAttributes getXMLCustomAttributes(LocaleInformation locale) {
        return getXMLCustomAttributes(locale == null ? null : locale.getLocaleID());
    }

    /**
     * Return the XMLCustomAttributes object for the specified locale. If the locale
     * is null, the single attribute containing CustomAttributes object will be retrieved.
     *
     * @return XMLCustomAttributes
     */
    private XMLCustomAttributes getXMLCustomAttributes(String localeID) {
        // Non-localized values live in the attribute "attributes". A localized one lives in
        // "attributes_" plus the locale ID, so locale ID "en_US" reads "attributes_en_US".
        String attributeName = "attributes";
        boolean localizedFlag;
        if  (localeID != null) {
            localizedFlag = true;
            attributeName += "_" + localeID;
        }
        else {
            // A null locale still reads the non-localized attribute. It is initialised with the
            // lead locale's ID and localizedFlag false.
            localeID = ((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale().getLocaleID();
            localizedFlag = false;
        }

        AttributeDescription ad = (object).getFactory().getClassDescription().getAttributeDescription(attributeName);
        XMLCustomAttributes result = (XMLCustomAttributes)object.getAttributeValue(ad);
        // The object may hold no value for this attribute, so callers must handle a null result.
        if (result != null)
            result.init(object,ownerIDAttribute,ad,localeID,localizedFlag);
        return result;
    }

    /**
     * Return the complete list of all XMLCustomAttributes, both localized
     * as well as non-localized.
     *
     * @return Collection  XMLCustomAttributes
     */
    private Collection<XMLCustomAttribute> getXMLAttributeValues() {
        // Non-localized values come first, then each locale in the order LocaleMgr returns them.
        // Equal names in different locales are all kept.
        Collection<XMLCustomAttribute> result = new ArrayList<XMLCustomAttribute>();
        //
        //  Get the non-localized custom attributes
        //
        result.addAll(getXMLAttributeValues(null));
        //
        //  Iterate though all existing locales and get all localized custom attributes
        //
        LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
        for (LocaleInformation locale : localeMgr.getLocales()) {
            result.addAll(getXMLAttributeValues(locale));
        }
        return result;
    }

    /**
     * Return all AttributeValues for the specified locale. If the locale is null
     * all non-localized attributes would be returned.
     *
     * @param locale   LocaleInformation or null if only non-localized attributes
     *                 should be returned.
     * @return         Collection of AttributeValues
     */
    private Collection<XMLCustomAttribute> getXMLAttributeValues(LocaleInformation locale) {
        // A missing attribute set becomes an empty list, so callers can addAll without a null
        // check.
        XMLCustomAttributes attrs = getXMLCustomAttributes(locale);
        if (attrs != null)
            return attrs.getAttributes();
        else
            return new ArrayList<XMLCustomAttribute>();
    }

    /**
     * Remove the specified custom attribute.
     *
     * @param aName    Name of the attribute to be removed.
     * @return         true if the attribute has been removed, false otherwise
     */
    public boolean removeAttribute(String aName) {
        // Every locale is visited even after a removal succeeds. The result is true if any removal
        // happened.
        boolean changed = removeAttribute(aName,null);
        //
        //  Iterate though all existing locales and remove all localized custom attributes as well
        //
        LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
        for (LocaleInformation locale : localeMgr.getLocales()) {
            if (removeAttribute(aName,locale)) changed = true;
        }
        return changed;
    }

    /**
     * Remove the specified custom attribute for the specified locale.
     * If the locale is null the non-localized attributes will be modified.
     * Localized attribute values for other locales will not be removed.
     *
     * @param aName    Name of the attribute to be removed.
     * @param locale   LocaleInformation Specifies the locale for which the localized
     *                 attribute should be removed. If null, the non-localized
     *                 attributes will be modified.
     * @return         true if the attribute has been removed, otherwise false.
     */
    public boolean removeAttribute(String aName, LocaleInformation locale)
    {
        // Null or blank names return false before any lookup.
        if ((aName == null) || (aName.trim().length()==0)) {
            return false;
        }
        // A direct custom attribute of that name takes precedence. It is set to null whatever the
        // locale, and the XML attributes are left untouched.
        AttributeDescription ad = findDCADescription(aName,null);
        if (ad != null) {
            return ((object).setAttributeValue(ad,null));
        }

        XMLCustomAttributes ca = getXMLCustomAttributes(locale);
        if (ca!=null) {
            if (ca.getAttribute(aName) != null) {
                // The object is marked modified only when the attribute exists in this locale's
                // set.
                object.touch(); // mark as modified
                return getXMLCustomAttributes(locale).removeAttribute(aName)!=null;
            }
        }
        return false;
    }

    /**
     * Find the specified AttributeValue
     */
    public AttributeValue findAttributeValue(String aName)
    {
        //  delegate the search to the direct custom attribute manager
        AttributeDescription ad = findDCADescription(aName,null);
        // A direct custom attribute with a null value counts as not found. The search does not
        // fall back to the XML attributes.
        if (ad != null) {
            DCAAttributeValueImpl dca = new DCAAttributeValueImpl(object,ownerIDAttribute,ad);
            return dca.isValueNull() ? null : dca;
        }
        XMLCustomAttribute result = null;
        //
        //  First attempt to find the attribute for the current locale
        //
        LocaleInformation locale = null;
        // Lookup order is the request locale, then the lead locale, then the non-localized set.
        // Without a current request the first step is skipped and locale stays null.
        Request request = Request.getCurrent();
        if  (request != null) {
            locale = request.getLocale();
            XMLCustomAttributes ca = getXMLCustomAttributes(locale);
            if (ca != null)
                result = ca.getAttribute(aName);
        }
        //
        //  Now attempt to find the attribute for the system lead locale
        //
        if  (result == null) {
            LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
            // This skips the lead locale when it equals the request locale, which was already
            // searched.
            if  (!localeMgr.getLeadLocale().equals(locale)) {
                XMLCustomAttributes ca = getXMLCustomAttributes(localeMgr.getLeadLocale());
                if (ca != null) {
                    result = ca.getAttribute(aName);
                }
            }
        }
        //
        //  If even that did not produce a result attempt to retrieve the
        //  non-localized custom attribute
        //
        if  (result == null) {
            // The cast is required because a bare null would match both overloads and not compile.
            XMLCustomAttributes ca = getXMLCustomAttributes((String)null);
            if (ca != null) {
                result = ca.getAttribute(aName);
            }
        }
        return result == null ? null : new ProxyXMLCustomAttribute(object,ownerIDAttribute,result);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectMixin#findLocalizedAttributeValue(java.lang.String, LocaleInformation)
     */
    public AttributeValue findLocalizedAttributeValue(String aName, LocaleInformation aLocale)
    {

        //  delegate the search to the direct custom attribute manager
        AttributeDescription ad = findDCADescription(aName,null);
        if (ad != null) {
            DCAAttributeValueImpl dca = new DCAAttributeValueImpl(object,ownerIDAttribute,ad);
            return dca.isValueNull() ? null : dca;
        }

        XMLCustomAttributes ca = getXMLCustomAttributes(aLocale);
        if(ca != null)
        {
            XMLCustomAttribute result = ca.getAttribute(aName);
            // Only attributes flagged as localized are returned. There is no fallback to the lead
            // locale or to non-localized values.
            if (result!=null && result.isLocalized())
                return new ProxyXMLCustomAttribute(object,ownerIDAttribute,result);
        }
        return null;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectMixin#findDCADescription(java.lang.String, com.cyrinor.beehive.orm.capi.description.AttributeType)
     */
    public AttributeDescription findDCADescription(String aName, AttributeType aType) {
        DirectCustomAttributesMgr mgr = (DirectCustomAttributesMgr) NamingMgr.getInstance().lookupManager("DirectCustomAttributesMgr");
        AttributeDescription ad = mgr.getAttributeDescription(object.getClass().getName(), aName);
        // With no type given, any description matching the name is returned. With a type, the
        // description must exist and have an equal attribute type, otherwise null. The lookup key
        // is the runtime class name of the object.
        if (aType!=null && (ad == null || (aType!=null && !aType.equals(ad.getAttributeType())))) {
            return null;
        }
        return ad;
    }
}
