package com.cyrinor.component.image.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.image.capi.ImageTypeBO;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBO;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;

/**
 * The image types and views of a repository (domain), an extension of the repository. No image type
 * or view is stored in this program, so a repository holds none: every ID is unknown.
 */
public class ImageDefinitionBORepositoryImpl extends AbstractBusinessObjectExtension<RepositoryBO>
    implements ImageTypeBORepository, ImageViewBORepository
{
    /**
     * The ID of the extension.
     */
    public static final String EXTENSION_ID = "ImageDefinitionBORepository";

    /**
     * @param repository the repository that defines the image types and views
     */
    public ImageDefinitionBORepositoryImpl(RepositoryBO repository)
    {
        super(EXTENSION_ID, repository);
    }

    @Override
    public String getRepositoryID()
    {
        return getExtendedObject().getRepositoryID();
    }

    @Override
    public ImageTypeBO getImageTypeBOByID(String imageTypeID)
    {
        return null;
    }

    @Override
    public ImageViewBO getImageViewBOByID(String imageViewID)
    {
        return null;
    }

    /**
     * Gives each repository its image types and views.
     */
    public static class Factory extends AbstractBusinessObjectExtensionFactory<RepositoryBO>
    {
        @Override
        public BusinessObjectExtension<RepositoryBO> createExtension(RepositoryBO repository)
        {
            return new ImageDefinitionBORepositoryImpl(repository);
        }

        @Override
        public Class<RepositoryBO> getExtendedType()
        {
            return RepositoryBO.class;
        }
    }
}
