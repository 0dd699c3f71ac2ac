/*
 * Creates the reference-holder assignment extension for an image container business object, giving
 * each one the fixed ID "ReferenceHolderAssignment" and the container it extends.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.image.capi.ImageContainerBO;
import com.cyrinor.component.image.capi.common.AbstractImageReferenceHolderAssignmentExtensionFactory;

public class ImageBOReferenceHolderAssignmentExtensionFactory extends AbstractImageReferenceHolderAssignmentExtensionFactory {

	@Override
	public BusinessObjectExtension<ImageContainerBO> createExtension(ImageContainerBO extendedBO) {
		return new ImageBOReferenceHolderAssignmentExtensionImpl("ReferenceHolderAssignment", extendedBO);
	}

}
