package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

/**
 * The repository of the image set definitions of a repository (domain).
 */
public interface ImageSetDefinitionBORepository extends BusinessObjectRepository
{
}
