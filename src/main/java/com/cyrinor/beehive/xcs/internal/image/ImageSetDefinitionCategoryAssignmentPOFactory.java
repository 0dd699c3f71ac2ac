package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Persistent object factory for image set definition category assignment objects, supporting
 * add/delete/construct operations, and find/iteration methods.
 */
public class ImageSetDefinitionCategoryAssignmentPOFactory extends Factory
{
	/** The name of the factory object implementation. */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPO";

	/**
	 * Constructs the factory
	 *
	 * @param engine the engine instance
	 * @param classDescription the class description instance
	 */
	public ImageSetDefinitionCategoryAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine, classDescription);
		// These statics are shared by all instances and reassigned on every factory construction.
		// The finders below read imageSetDefinitionUUIDAttribute, so they depend on this
		// constructor having run.
		ImageSetDefinitionCategoryAssignmentPO.catalogCategoryUUIDAttribute = classDescription.getAttributeDescription("catalogCategoryUUID");
		ImageSetDefinitionCategoryAssignmentPO.imageSetDefinitionUUIDAttribute = classDescription.getAttributeDescription("imageSetDefinitionUUID");
		ImageSetDefinitionCategoryAssignmentPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
	}

	/**
	 * Constructs and persists a new {@link ImageSetDefinitionCategoryAssignmentPO}.
	 * Allocates a persistent resource.
	 *
	 * @param UUID The unique ID of the instance.
	 * @param domainID The ID of the domain this instance belongs to.
	 *
	 * @return the {@link ImageSetDefinitionCategoryAssignmentPO} that has been newly created.
	 */
	public ImageSetDefinitionCategoryAssignmentPO create(String UUID, String domainID)
	{
		// The UUID is taken as given and is not checked against existing objects. The domain ID is
		// set only after the persistence manager has created the object.
		ImageSetDefinitionCategoryAssignmentPOKey key = new ImageSetDefinitionCategoryAssignmentPOKey(UUID);
		ImageSetDefinitionCategoryAssignmentPO instance = (ImageSetDefinitionCategoryAssignmentPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
		instance.setAttributeValue(ImageSetDefinitionCategoryAssignmentPO.domainIDAttribute, domainID);
		return instance;
	}

	/**
	 * Constructs and persists a new {@link ImageSetDefinitionCategoryAssignmentPO}.
	 * Allocates a persistent resource.
	 *
	 * @param ownerDomain the domain this instances belongs to.
	 *
	 * @return the {@link ImageSetDefinitionCategoryAssignmentPO} that has been newly created.
	 */
	public ImageSetDefinitionCategoryAssignmentPO create(Domain ownerDomain)
	{
		// A fresh UUID is generated on every call, so two calls always give two objects.
		// ownerDomain must not be null, because its UUID is read.
		String UUID = UUIDMgr.getInstance().createUUIDString();
		return create(UUID, ownerDomain.getUUID());
	}

	/**
	 * Removes a single persistent {@link ImageSetDefinitionCategoryAssignmentPO} from the
	 * persistent resources.
	 *
	 * @param key The domain-unique key infoset of the instance to remove.
	 */
	public void remove(ImageSetDefinitionCategoryAssignmentPOKey key)
	{
		ImageSetDefinitionCategoryAssignmentPO object = getObjectByPrimaryKey(key);
		// Does nothing when no object has this key, so removing twice is harmless.
		if (object != null) object.remove();
	}

	/**
	 * Returns an instance of existing {@link ImageSetDefinitionCategoryAssignment} via its primary key.
	 *
	 * @param key The domain-unique key infoset of the instance to find.
	 *
	 * @return the {@link ImageSetDefinitionCategoryAssignment} with domain-unique key infoset {@code key}.
	 *
	 * @throws FinderException if instance is not found.
	 */
	public ImageSetDefinitionCategoryAssignmentPO findByPrimaryKey(ImageSetDefinitionCategoryAssignmentPOKey key)
	throws FinderException
	{
		// Throws FinderException when nothing matches, while getObjectByPrimaryKey returns null
		// instead.
		return (ImageSetDefinitionCategoryAssignmentPO) super.findByPrimaryKeyObject(key);
	}

	/**
	 * Returns an instance of existing {@link ImageSetDefinitionCategoryAssignment} via its primary key.
	 *
	 * @param key The domain-unique key infoset of the instance to find.
	 *
	 * @return the {@link ImageSetDefinitionCategoryAssignment} with domain-unique key infoset {@code key} or null.
	 */
	public ImageSetDefinitionCategoryAssignmentPO getObjectByPrimaryKey(ImageSetDefinitionCategoryAssignmentPOKey key)
	{
		return (ImageSetDefinitionCategoryAssignmentPO) super.getObjectByPrimaryKeyObject(key);
	}

	/**
	 * Returns an instance of existing {@link ImageSetDefinitionCategoryAssignment} via its primary key.
	 *
	 * @param key The domain-unique key infoset of the instance to find.
	 * @param findMode the find mode to be used to find the object
	 *
	 * @return the {@link ImageSetDefinitionCategoryAssignment} with domain-unique key infoset {@code key}.
	 *
	 * @throws FinderException if instance is not found.
	 */
	public ImageSetDefinitionCategoryAssignmentPO findByPrimaryKey(ImageSetDefinitionCategoryAssignmentPOKey key, FindMode findMode)
	throws FinderException
	{
		// The caller's findMode is passed through unchanged. Otherwise this behaves like the
		// one-argument form.
		return (ImageSetDefinitionCategoryAssignmentPO) super.findByPrimaryKeyObject(key, findMode);
	}

	/**
	 * Returns an instance of existing {@link ImageSetDefinitionCategoryAssignment} via its primary key.
	 *
	 * @param key The domain-unique key infoset of the instance to find.
	 * @param findMode the find mode to be used to find the object
	 *
	 * @return the {@link ImageSetDefinitionCategoryAssignment} with domain-unique key infoset {@code key} or null.
	 */
	public ImageSetDefinitionCategoryAssignmentPO getObjectByPrimaryKey(ImageSetDefinitionCategoryAssignmentPOKey key, FindMode findMode)
	{
		return (ImageSetDefinitionCategoryAssignmentPO) super.getObjectByPrimaryKeyObject(key, findMode);
	}

	/**
	 * Returns the objects of a given domain from the persistent resources.
	 *
	 * @param value The ID of the domain to find the objects in.
	 *
	 * @return an enumeration of the objects of the given domain.
	 */
	public Enumeration findByDomainID(String value)
	{
		// Wraps the collection from getObjectsByDomainID in a raw-typed Enumeration, and iterating
		// it walks that collection.
		return Collections.enumeration(getObjectsByDomainID(value));
	}

	/**
	 * Returns the objects of a given domain from the persistent resources.
	 *
	 * @param value The ID of the domain to find the objects in.
	 *
	 * @return the objects of the given domain.
	 */
	public ORMObjectCollection getObjectsByDomainID(String value)
	{
		// Matches on the domainID attribute using the persistence manager's default caching. The
		// overload below takes an explicit CacheMode.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, ImageSetDefinitionCategoryAssignmentPO.domainIDAttribute, getClassDescription());
	}
	
	/**
	 * Returns the {@link ImageSetDefinitionCategoryAssignment} objects of an image set definition from the persistent resources.
	 *
	 * @param imageSetDefinitionUUID The UUID of the image set definition.
	 *
	 * @return the category assignments.
	 */
	public Collection<ImageSetDefinitionCategoryAssignment> getObjectsByImageSetDefinition(String imageSetDefinitionUUID)
	{
		// Matches on the imageSetDefinitionUUID attribute, whose description is assigned in the
		// constructor.
		return getEngine().getPersistenceManager().getObjectsByAttribute(imageSetDefinitionUUID, ImageSetDefinitionCategoryAssignmentPO.imageSetDefinitionUUIDAttribute, getClassDescription());
	}
	
	/**
	 * Returns the objects of a given domain from the persistent resources with cache mode.
	 *
	 * @param value The ID of the domain to find the objects in.
	 * @param cacheMode the cache mode to be used to retrieve the collection
	 *
	 * @return the objects of the given domain.
	 */
	public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
	{
		// Same match as the one-argument form, but the caller chooses the cache mode.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, ImageSetDefinitionCategoryAssignmentPO.domainIDAttribute, getClassDescription(), cacheMode);
	}
}
