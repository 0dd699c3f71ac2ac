package com.cyrinor.component.image.internal.orm;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This class provides finder methods to access {@link ImageReferencePO} objects.
 */
public class ImageReferencePOFactory extends Factory
{
    /**
     * The name of the factory, the name of the class of its objects.
     */
    public static final String FACTORY_NAME = "com.cyrinor.component.image.internal.orm.ImageReferencePO";

    public ImageReferencePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        ImageReferencePO.imageBaseNameAttribute = classDescription.getAttributeDescription("imageBaseName");
        ImageReferencePO.imageTypeIDAttribute = classDescription.getAttributeDescription("imageTypeID");
        ImageReferencePO.imageViewIDAttribute = classDescription.getAttributeDescription("imageViewID");
    }

    /**
     * @param key the primary key
     * @return the image reference
     * @throws FinderException if there is none of that key
     */
    public ImageReferencePO findByPrimaryKey(ImageReferencePOKey key) throws FinderException
    {
        return (ImageReferencePO)super.findByPrimaryKeyObject(key);
    }

    /**
     * @param key the primary key
     * @return the image reference, <code>null</code> if there is none of that key
     */
    public ImageReferencePO getObjectByPrimaryKey(ImageReferencePOKey key)
    {
        return (ImageReferencePO)super.getObjectByPrimaryKeyObject(key);
    }
}
