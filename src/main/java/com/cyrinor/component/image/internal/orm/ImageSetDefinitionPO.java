package com.cyrinor.component.image.internal.orm;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * The persistent image set definition.
 */
public class ImageSetDefinitionPO extends PersistentObjectPO implements ImageSetDefinition
{
    /**
     * Set by the constructor of {@link ImageSetDefinitionPOFactory}.
     */
    public static AttributeDescription IDAttribute = null;

    /**
     * Creates a new ORM object.
     * @param factory The factory for object creation
     * @param key The primary key used to identify this object
     */
    public ImageSetDefinitionPO(ORMObjectFactory factory, ImageSetDefinitionAssignmentPOKey key)
    {
        super(factory, key);
    }

    @Override
    public String getFactoryName()
    {
        return ImageSetDefinitionPOFactory.FACTORY_NAME;
    }

    @Override
    public String getID()
    {
        return (String)getAttributeValue(IDAttribute);
    }
}
