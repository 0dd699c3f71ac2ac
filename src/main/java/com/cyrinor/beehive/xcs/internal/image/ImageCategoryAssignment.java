package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.component.image.internal.orm.ImageReference;

/**
 * Assignment of an image reference to a catalog category.
 */
public interface ImageCategoryAssignment {
	
	/**
	 * get the image reference
	 * 
	 * @return the image reference
	 */
	public ImageReference getImageReference();
	
	/**
	 * get the catalog category
	 * 
	 * @return the catalog category
	 */
	public CatalogCategory getCatalogCategory();
	
	/**
	 * get the uuid of the image reference
	 * 
	 * @return imageReference's uuid
	 */
	public String getImageReferenceUUID();
	
	/**
	 * get the catalog category's uuid
	 * 
	 * @return the catalog category's uuid
	 */
	public String getCatalogCategoryUUID();
	
	/**
	 * get the domain id
	 * 
	 * @return the domain id
	 */
	public String getDomainID();
}
