package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * SKEL
 */
public interface ImageViewBO extends BusinessObject
{
}
