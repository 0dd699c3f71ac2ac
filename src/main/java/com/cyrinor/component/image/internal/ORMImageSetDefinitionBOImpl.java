package com.cyrinor.component.image.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.image.capi.ImageSetDefinitionBO;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO;

/**
 * The business object of an image set definition that is stored as an
 * {@link ImageSetDefinitionPO}.
 */
public class ORMImageSetDefinitionBOImpl extends AbstractBusinessObject implements ImageSetDefinitionBO
{
    private final ImageSetDefinitionPO imageSetDefinitionPO;

    private final ImageSetDefinitionBORepository repository;

    /**
     * @param imageSetDefinitionPO the persistent image set definition
     * @param repository the repository the definition belongs to
     */
    public ORMImageSetDefinitionBOImpl(ImageSetDefinitionPO imageSetDefinitionPO, ImageSetDefinitionBORepository repository)
    {
        super(imageSetDefinitionPO.getID(), repository.getContext());
        this.imageSetDefinitionPO = imageSetDefinitionPO;
        this.repository = repository;
    }

    @Override
    public ImageSetDefinitionBORepository getRepository()
    {
        return repository;
    }

    /**
     * @return the domain that defines the image set
     */
    public Domain getImageDefinitionDomain()
    {
        return imageSetDefinitionPO.getDomain();
    }
}
