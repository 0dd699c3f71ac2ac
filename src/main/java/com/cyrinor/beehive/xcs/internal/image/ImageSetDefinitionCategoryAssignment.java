/*
 * Declares how a catalog category is tied to an image set definition. Each side is exposed both as
 * a resolved object and as a UUID string, and each UUID also has a Null getter and setter pair so
 * that an unset reference can be told apart from a set one.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;

public interface ImageSetDefinitionCategoryAssignment extends ExtensibleObject
{

    public CatalogCategory getCatalogCategory();

    public void setCatalogCategory(CatalogCategory catalogCategory);

    public ImageSetDefinition getImageSetDefinition();

    public void setImageSetDefinition(ImageSetDefinition imageSetDefinition);

    public String getCatalogCategoryUUID();

    public void setCatalogCategoryUUID(String catalogCategoryUUID);

    public boolean getCatalogCategoryUUIDNull();

    /**
     * In the implementation, only true clears the UUID, and false leaves it unchanged.
     */
    public void setCatalogCategoryUUIDNull(boolean flag);

    public String getImageSetDefinitionUUID();

    public void setImageSetDefinitionUUID(String imageSetDefinitionUUID);

    public boolean getImageSetDefinitionUUIDNull();

    public void setImageSetDefinitionUUIDNull(boolean flag);

}
