package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectAttribute;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectAttributes;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectLocalizedAttribute;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.BusinessObjectAttributeImpl;
import com.cyrinor.beehive.core.internal.domain.BusinessObjectLocalizedAttributeImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * ExtensibleObjectBusinessObjectAttributesExtensionImpl
 * 
 */
public class ExtensibleObjectBusinessObjectAttributesExtensionImpl
                extends AbstractBusinessObjectExtension<AbstractExtensibleObjectBO<?>>
                implements BusinessObjectAttributes
{

    private final String prefix;

    /**
     * Constructor
     * 
     * @param anExtID The ID of the extension.
     * @param aBusinessObject The ExtensibleObject this extension is created for.
     * @param thePrefix The prefix of the attributes.
     */
    public ExtensibleObjectBusinessObjectAttributesExtensionImpl(String anExtID, AbstractExtensibleObjectBO<?> aBusinessObject,
                    String thePrefix)
    {
        super(anExtID, aBusinessObject);
        this.prefix = thePrefix;
    }

    /**
     * This method creates a BusinessObjectAttribute based on the attribute name.
     * 
     * @param anAttrName The attribute name to create a BusinessObjectAttribute for.
     * @return The created BusinessObjectAttribute.
     */
    public <T> BusinessObjectAttribute<T> createAttribute(String anAttrName)
    {
        // Each call builds a new wrapper and caches nothing, so two calls for the same name return
        // distinct instances over the same stored attribute.
        AbstractExtensibleObjectBO<?> bo = (AbstractExtensibleObjectBO<?>) getExtendedObject();
        return (BusinessObjectAttribute<T>) new BusinessObjectAttributeImpl<T>(bo.getExtensibleObject(), anAttrName, prefix);
    }

    /**
     * This method returns the BusinessObjectAttribute for a certain attribute name.
     * 
     * @param anAttrName The attribute name to return a BusinessObjectAttribute for.
     * @return The requested BusinessObjectAttribute.
     */
    public <T> BusinessObjectAttribute<T> getAttribute(String anAttrName)
    {
        // Builds the same wrapper as createAttribute; both pass the prefix, so the wrapper works
        // on the prefixed stored name.
        AbstractExtensibleObjectBO<?> bo = (AbstractExtensibleObjectBO<?>) getExtendedObject();
        return (BusinessObjectAttribute<T>) new BusinessObjectAttributeImpl<T>(bo.getExtensibleObject(), anAttrName, prefix);
    }

    /**
     * This method creates a BusinessObjectLocalizedAttribute based on the attribute name.
     * 
     * @param anAttrName The attribute name to create a BusinessObjectLocalizedAttribute for.
     * @return The created BusinessObjectLocalizedAttribute.
     */
    public <T> BusinessObjectLocalizedAttribute<T> createLocalizedAttribute(String anAttrName)
    {
        // Unlike the plain attribute wrapper, the localized one has its members injected before it
        // is returned. Building it with new alone skips that step.
        AbstractExtensibleObjectBO<?> bo = (AbstractExtensibleObjectBO<?>) getExtendedObject();
        BusinessObjectLocalizedAttributeImpl<T> instance =  new BusinessObjectLocalizedAttributeImpl<T>(bo.getExtensibleObject(), anAttrName, prefix);
        NamingMgr.injectMembers(instance);
        return instance;
    }

    /**
     * This method returns the BusinessObjectLocalizedAttribute for a certain attribute name.
     * 
     * @param anAttrName The attribute name to return a BusinessObjectLocalizedAttribute for.
     * @return The requested BusinessObjectLocalizedAttribute.
     */
    public <T> BusinessObjectLocalizedAttribute<T> getLocalizedAttribute(String anAttrName)
    {
        // Same construction and injection as createLocalizedAttribute; a new instance is returned
        // on every call.
        AbstractExtensibleObjectBO<?> bo = (AbstractExtensibleObjectBO<?>) getExtendedObject();
        BusinessObjectLocalizedAttributeImpl<T> instance =  new BusinessObjectLocalizedAttributeImpl<T>(bo.getExtensibleObject(), anAttrName, prefix);
        NamingMgr.injectMembers(instance);
        return instance;
    }

    /**
     * This method returns a collection with the names of all attributes for this object.
     */
    public Collection<String> getAttributeNames()
    {
        // Example: stored names "BusinessObjectAttributes#Color" and "Name" give just "Color".
        // Names without the prefix are left out, and the prefix is removed from the names that are
        // kept.
        AbstractExtensibleObjectBO<?> bo = (AbstractExtensibleObjectBO<?>) getExtendedObject();
        List<String> lstAttrNames = new ArrayList<String>();
        Iterator<String> itAttrNames = bo.getExtensibleObject().createAttributeNamesIterator();
        while (itAttrNames.hasNext())
        {
            String name = itAttrNames.next();
            if (name.startsWith(prefix))
            {
                lstAttrNames.add(name.replace(prefix, ""));
            }
        }
        // The result is a new list filled on each call; it does not follow later changes to the
        // object.
        return lstAttrNames;
    }

    /**
     * This method returns true or false depending on if the requested Attribute for the object is localized or not.
     * 
     * @param anAttrName The attribute name to return the localized information for.
     * @return The localized status of the attribute.
     */
    public boolean isLocalized(String anAttrName)
    {
        // The factory always passes a non-null prefix. A null prefix means the name is checked as
        // given, without a prefix.
        if (null != prefix)
        {
            // Accepts the unprefixed name that getAttributeNames returns, and adds the prefix
            // before checking.
            return ((AbstractExtensibleObjectBO<?>) getExtendedObject()).getExtensibleObject().isAttributeLocalized(prefix
                            + anAttrName);
        }
        return ((AbstractExtensibleObjectBO<?>) getExtendedObject()).getExtensibleObject().isAttributeLocalized(anAttrName);
    }

}
