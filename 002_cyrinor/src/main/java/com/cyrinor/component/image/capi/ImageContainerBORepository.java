package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

/**
 * SKEL
 */
public interface ImageContainerBORepository extends BusinessObjectRepository
{
}
