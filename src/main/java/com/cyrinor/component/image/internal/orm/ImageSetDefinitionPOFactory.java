package com.cyrinor.component.image.internal.orm;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This class provides finder methods to access {@link ImageSetDefinitionPO} objects.
 */
public class ImageSetDefinitionPOFactory extends Factory
{
    /**
     * The name of the factory, the name of the class of its objects.
     */
    public static final String FACTORY_NAME = "com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO";

    public ImageSetDefinitionPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        ImageSetDefinitionPO.IDAttribute = classDescription.getAttributeDescription("ID");
    }

    /**
     * @param key the primary key
     * @return the image set definition, <code>null</code> if there is none of that key
     */
    public ImageSetDefinitionPO getObjectByPrimaryKey(ImageSetDefinitionAssignmentPOKey key)
    {
        return (ImageSetDefinitionPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * @param key the ID and domain of the image set definition
     * @return the image set definition, <code>null</code> if there is none of that key
     */
    public ImageSetDefinitionPO getObjectByAlternateKey(ImageSetDefinitionPOAlternateKey key)
    {
        return (ImageSetDefinitionPO)super.getObjectByAlternateKeyObject(key);
    }
}
