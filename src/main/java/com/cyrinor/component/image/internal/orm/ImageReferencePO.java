package com.cyrinor.component.image.internal.orm;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * The persistent image reference.
 */
public class ImageReferencePO extends PersistentObjectPO implements ImageReference
{
    /**
     * Set by the constructor of {@link ImageReferencePOFactory}.
     */
    public static AttributeDescription imageBaseNameAttribute = null;
    public static AttributeDescription imageTypeIDAttribute = null;
    public static AttributeDescription imageViewIDAttribute = null;

    /**
     * Creates a new ORM object.
     * @param factory The factory for object creation
     * @param key The primary key used to identify this object
     */
    public ImageReferencePO(ORMObjectFactory factory, ImageReferencePOKey key)
    {
        super(factory, key);
    }

    @Override
    public String getFactoryName()
    {
        return ImageReferencePOFactory.FACTORY_NAME;
    }

    @Override
    public String getImageBaseName()
    {
        return (String)getAttributeValue(imageBaseNameAttribute);
    }

    /**
     * @param aValue the new base name of the image
     */
    public void setImageBaseName(String aValue)
    {
        if (setAttributeValue(imageBaseNameAttribute, aValue))
        {
            onChange();
        }
    }

    @Override
    public String getImageTypeID()
    {
        return (String)getAttributeValue(imageTypeIDAttribute);
    }

    @Override
    public String getImageViewID()
    {
        return (String)getAttributeValue(imageViewIDAttribute);
    }
}
