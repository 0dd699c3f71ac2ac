/*
 * Persistent record tying an image reference to a catalog category within a domain. Its fields are
 * read and written through ORM attribute descriptions held in static fields. The string getters
 * turn a missing value into an empty string. The related image reference, category and domain are
 * resolved from the stored IDs on each call, through the image reference factory and the catalog
 * and domain managers. Setters call onChange only when setAttributeValue reports a change.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.component.image.internal.orm.ImageReference;
import com.cyrinor.component.image.internal.orm.ImageReferencePO;
import com.cyrinor.component.image.internal.orm.ImageReferencePOFactory;
import com.cyrinor.component.image.internal.orm.ImageReferencePOKey;

import java.util.Date;

/**
 * Persistent assignment of an image reference to a catalog category.
 */
@SuppressWarnings("nls")
public class ImageCategoryAssignmentPO extends ORMObject implements ImageCategoryAssignment {

	/**
	 * Looked up once per instance when the object is built, so the image reference factory must
	 * already be registered by then.
	 */
	private final ImageReferencePOFactory imageReferenceFactory = (ImageReferencePOFactory) NamingMgr.getInstance().lookupFactory(
			ImageReferencePO.class);

	/**
	 * These start out null and must be assigned before any getter or setter runs, since each one
	 * passes them to the attribute accessors.
	 */
	public static AttributeDescription domainIDAttribute = null;
	public static AttributeDescription imageReferenceUUIDAttribute = null;
	public static AttributeDescription catalogCategoryUUIDAttribute = null;
	public static AttributeDescription lastModifiedAttribute = null;
	public static AttributeDescription ocaAttribute = null;

	public ImageCategoryAssignmentPO(ORMObjectFactory factory, ImageCategoryAssignmentPOKey key) {
		super(factory, key);
	}

	public String getFactoryName() {
		return this.getClass().getName();
	}

	public void load() {
		this.refresh();
	}

	public void onChange() {
	}

	@Override
	public String getDomainID() {
		String value = (String) this.getAttributeValue(domainIDAttribute);
		// A null stored domain ID is returned as an empty string, so callers cannot tell a missing
		// value from an empty one.
		return value != null ? value : "";
	}

	@Override
	public String getImageReferenceUUID() {
		String value = (String) this.getAttributeValue(imageReferenceUUIDAttribute);
		return value != null ? value : "";
	}

	@Override
	public String getCatalogCategoryUUID() {
		String value = (String) this.getAttributeValue(catalogCategoryUUIDAttribute);
		return value != null ? value : "";
	}

	public Date getLastModified() {
		return (Date) getAttributeValue(lastModifiedAttribute);
	}
	
	public void setLastModified(Date aValue) {
		// onChange runs only when setAttributeValue returns true; setting the same value again
		// does not trigger it.
		if (this.setAttributeValue(lastModifiedAttribute, aValue)) {
			this.onChange();
		}
	}

	public boolean getLastModifiedNull() {
		return this.getAttributeValue(lastModifiedAttribute) == null;
	}
	
	public void setLastModifiedNull(boolean aFlag) {
		// A false flag leaves the attribute as it is and does not restore any earlier value.
		if (aFlag && this.setAttributeValue(lastModifiedAttribute, null)) {
			this.onChange();
		}
	}

	public int getOca() {
		Integer value = (Integer) this.getAttributeValue(ocaAttribute);
		// A missing counter reads as 0.
		return value != null ? value.intValue() : 0;
	}

	public void setOca(int aValue) {
	}

	public boolean getOcaNull() {
		return this.getAttributeValue(ocaAttribute) == null;
	}
	
	public void setOcaNull(boolean aFlag) {
	}

	public Domain getDomain() {
		DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
		return domainMgr.resolveDomainFromID(getDomainID());
	}

	@Override
	public ImageReference getImageReference() {
		// Fetched through the factory on every call; this object keeps no reference to the result.
		return imageReferenceFactory.getObjectByPrimaryKey(new ImageReferencePOKey(getImageReferenceUUID()));
	}

	@Override
	public CatalogCategory getCatalogCategory() {
		// The catalog manager is looked up on every call instead of being held in a field, as
		// getDomain does with the domain manager.
		CatalogMgr catalogMgr = (CatalogMgr) NamingMgr.getInstance().lookupManager("CatalogMgr");
		return catalogMgr.resolveCatalogCategoryFromID(getCatalogCategoryUUID());
	}


}
