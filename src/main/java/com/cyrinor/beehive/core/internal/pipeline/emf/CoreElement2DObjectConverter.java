/*
 * Base class for converters that turn EMF core elements into D-objects and copy their localized
 * display texts onto a DDescribableObject. applyDisplayProperties makes sure the target has an id,
 * taken from createID when it has none. Then, for each text kind the element supports (display
 * name, description, group), it calls setDisplayProperties. That method walks the locales, finds
 * or creates one DDescription per locale through createDDescription, and writes each value with
 * setLocalizedProperty, which calls a setter by reflection. createID and createDDescription return
 * null here. BY_ID_COMPARATOR orders D-objects by the ids these steps assign.
 */
package com.cyrinor.beehive.core.internal.pipeline.emf;

import com.cyrinor.beehive.core.common.DObject;
import com.cyrinor.beehive.core.rapi.common.DDescribableObject;
import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.emf.core.BeehiveStatus;
import com.cyrinor.beehive.emf.core.DescribableElement;
import com.cyrinor.beehive.emf.core.GroupableElement;
import com.cyrinor.beehive.emf.core.ICoreElement;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.resource.Converter;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.util.Comparator;

/**
 * A common base class for converters converting from EMF Core elements to D-Objects
 */
public abstract class CoreElement2DObjectConverter<T extends ICoreElement, D extends DObject> extends Converter<T, D>
{
    /**
     * Creates a new converter for an EMF Core element
     * @param element - The element which will be converted
     */
    public CoreElement2DObjectConverter(T element)
    {
        super(element);
    }

    /**
     * Does nothing when either argument is null. An element implementing several of the checked
     * interfaces gets every matching property written, each in its own pass over the locales.
     */
    protected void applyDisplayProperties(ICoreElement nameableElement, DDescribableObject dDescribableObject)
    {
        if(null != nameableElement && null != dDescribableObject)
        {
            // An existing id is kept, and createID is consulted only when the id is missing. With
            // the default createID, which returns null, the id stays null and the error branch
            // below is taken.
            if(null == dDescribableObject.getId())
            {
                dDescribableObject.setId(createID(nameableElement));
            }
            if (null != dDescribableObject.getId())
            {
                if (nameableElement instanceof NameableElement)
                {
                    // The property name comes from the overridable
                    // getDDesribableDisplayNameProperty. With its default "DisplayName", the
                    // reflective call in setLocalizedProperty targets setDisplayName(String).
                    setDisplayProperties(((NameableElement) nameableElement).getDisplayName(), dDescribableObject,
                                getDDesribableDisplayNameProperty((NameableElement) nameableElement));
                }
                if(nameableElement instanceof DescribableElement)
                {
                    setDisplayProperties(((DescribableElement) nameableElement).getDescription(), dDescribableObject, "Description");
                }
                if(nameableElement instanceof GroupableElement)
                {
                    setDisplayProperties(((GroupableElement) nameableElement).getDisplayGroup(), dDescribableObject, "Group");
                }
            }
            else
            {
                // Reached only when the target still has no id after createID, so no description
                // is written for it.
                addProblem(BeehiveStatus.createError("Illegal DDescribable detected: " + dDescribableObject));
            }
        }
    }

    protected void setDisplayProperties(LocalizableString locString, DDescribableObject dDescribableObject, String propertyName)
    {
        if(null != locString)
        {
            // Locales are the keys of getValues(), while each value is read through get(locale).
            // Locales whose value has no content are skipped, so no empty DDescription is created
            // for them.
            for (String locale : locString.getValues().keySet())
            {
                String value = locString.get(locale);
                if (StringTools.hasContent(value))
                {
                    // An existing description for the locale is reused, so display name,
                    // description and group for the same locale end up in one DDescription.
                    DDescription dDescription = dDescribableObject.getDescription(locale);
                    if(null == dDescription)
                    {
                        // With the default createDDescription, which returns null, only locales
                        // that already have a description get the value.
                        dDescription = createDDescription(dDescribableObject);
                        if(null != dDescription)
                        {
                            // A new description takes its parent's id, so BY_ID_COMPARATOR groups
                            // descriptions with their owner.
                            dDescription.setId(dDescribableObject.getId());
                            dDescription.setLocaleId(locale);
                            dDescribableObject.addToDescriptions(dDescription);
                        }
                    }
                    if (null != dDescription)
                    {
                        setLocalizedProperty(dDescription, propertyName, value);
                    }
                }
            }
        }
    }
    
    protected boolean setLocalizedProperty(DDescription dDescription, String property,
                    String value)
    {
        if(null != dDescription && null != property && StringTools.hasContent(value))
        {
            try
            {
                // The setter name is "set" plus the property, for example "Group" gives
                // setGroup(String). Any failure, such as a missing method or an exception thrown
                // inside it, is caught and recorded as a problem, and false is returned.
                dDescription.getClass().getMethod(StringTools.concat("set", property), String.class).invoke(dDescription, value);
                return true;
            }
            catch (Exception e)
            {
                addProblem(BeehiveStatus.createError("Could not set localizable property: " + property + " to " + value + " in "+dDescription));
            }
        }
        return false;
    }

    /**
     * Hook for subclasses to name a different display-name property. The element argument is not
     * used here.
     */
    protected String getDDesribableDisplayNameProperty(NameableElement nameableElement)
    {
        return "DisplayName";
    }

    /**
     * Hook returning the id for a describable with none. Null here leads to the error status in
     * applyDisplayProperties.
     */
    protected String createID(ICoreElement element)
    {
        return null;
    }

    /**
     * Hook creating a DDescription for a new locale. Null here means new locales are not added.
     */
    protected DDescription createDDescription(DDescribableObject dDescribableObject)
    {
        return null;
    }

    public static Comparator<DObject> BY_ID_COMPARATOR = new DescribableByIDComparator();

    static class DescribableByIDComparator implements Comparator<DObject>
    {
        @Override
        public int compare(DObject o1, DObject o2)
        {
            // Ids, which getID returns as null for other D-object types or unset ids, pass through
            // StringTools.notNull before compareTo.
            return StringTools.notNull(getID(o1)).compareTo(StringTools.notNull(getID(o2)));
        }

        /**
         * Only DDescribableObject and DDescription carry an id here. Any other DObject, or null,
         * yields null.
         */
        protected static String getID(DObject dObject)
        {
            if(dObject instanceof DDescribableObject)
            {
                return ((DDescribableObject) dObject).getId();
            }
            if(dObject instanceof DDescription)
            {
                return ((DDescription) dObject).getId();
            }

            return null;
        }
    }
}
