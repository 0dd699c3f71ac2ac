/*
 * Persists the link between a catalog category and an image set definition as two UUID attributes
 * on an extensible object that also carries a collection of attribute values. The UUID accessors
 * read and write through static attribute descriptors. The object accessors convert between those
 * UUIDs and resolved objects: categories go through the CatalogMgr, looked up by name on each
 * call, and image set definitions go through a factory fetched once when the instance is created.
 * Each setter calls onChange only when setAttributeValue returns true, and onChange defers to
 * ExtensibleObjectPO.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionAssignmentPOKey;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOFactory;

import java.util.Collection;
import java.util.Iterator;

public class ImageSetDefinitionCategoryAssignmentPO extends ExtensibleObjectPO implements ImageSetDefinitionCategoryAssignment {

    /**
     * The factory is looked up once per instance at construction and then reused by
     * getImageSetDefinition.
     */
    private ImageSetDefinitionPOFactory imageSetDefinitionFactory = (ImageSetDefinitionPOFactory) NamingMgr.getInstance().lookupFactory(ImageSetDefinitionPO.class);

    /**
     * @see #getCatalogCategoryUUID
     * @see #setCatalogCategoryUUID
     */
    public static AttributeDescription catalogCategoryUUIDAttribute = null;
    /**
     * @see #getImageSetDefinitionUUID
     * @see #setImageSetDefinitionUUID
     */
    public static AttributeDescription imageSetDefinitionUUIDAttribute = null;
    /**
     * @see #getAttributeValuePOs
     */
    public static RelationDescription attributeValuePOsRelation = null;

    // ~
    // ____ constructors _____________________________________________________________________________

    public ImageSetDefinitionCategoryAssignmentPO(ORMObjectFactory factory, ImageSetDefinitionCategoryAssignmentPOKey key)
    {
        super(factory, key);
    }

    // ~
    // ____ implemented abstract methods _____________________
    // ______________________________________________________

    public String getFactoryName()
    {
        return getClass().getName();
    }

    public void load()
    {

        // load just re-reads the persistent state through refresh.
        refresh();
    }

    @Override
    public void onChange()
    {
        // Delegates to ExtensibleObjectPO, so every change notification from the setters in this
        // class goes through the parent's handling.
        super.onChange();
    }
    // ~
    // ____ implemented interface methods ______________________
    // ________________________________________________________

    @Override
    public String getCatalogCategoryUUID()
    {
        // An unset value comes back as an empty string, and getCatalogCategoryUUIDNull is the way
        // to tell unset from empty.
        String value = (String) getAttributeValue(catalogCategoryUUIDAttribute);
        return value != null ? value : "";
    }

    @Override
    public void setCatalogCategoryUUID(String aValue)
    {
        // onChange runs only when setAttributeValue returns true, so a false result triggers no
        // notification.
        if (setAttributeValue(catalogCategoryUUIDAttribute, aValue))
        {
            onChange();
        }
    }

    @Override
    public boolean getCatalogCategoryUUIDNull()
    {
        return getAttributeValue(catalogCategoryUUIDAttribute) == null;
    }

    @Override
    public void setCatalogCategoryUUIDNull(boolean aFlag)
    {
        // A false flag is ignored: it never restores a value, it only skips the clearing.
        if (aFlag && setAttributeValue(catalogCategoryUUIDAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getImageSetDefinitionUUID()
    {
        // As with the category UUID, null is turned into an empty string, so
        // getImageSetDefinitionUUIDNull is needed to detect an unset reference.
        String value = (String) getAttributeValue(imageSetDefinitionUUIDAttribute);
        return value != null ? value : "";
    }

    @Override
    public void setImageSetDefinitionUUID(String aValue)
    {
        if (setAttributeValue(imageSetDefinitionUUIDAttribute, aValue))
        {
            onChange();
        }
    }

    @Override
    public boolean getImageSetDefinitionUUIDNull()
    {
        return getAttributeValue(imageSetDefinitionUUIDAttribute) == null;
    }

    @Override
    public void setImageSetDefinitionUUIDNull(boolean aFlag)
    {
        // Only true clears the UUID, and onChange fires only if the clearing write returned true.
        if (aFlag && setAttributeValue(imageSetDefinitionUUIDAttribute, null))
        {
            onChange();
        }
    }
    // ~
    // ____ relation methods __________________________________________________________________________

    public Collection<ImageSetDefinitionCategoryAssignmentPOAttributeValuePO> getAttributeValuePOs()
    {
        // The relation is read on every call, and the membership, count and iterator methods below
        // each repeat this read.
        return getRelatedObjects(attributeValuePOsRelation);
    }

    public boolean isInAttributeValuePOs(ImageSetDefinitionCategoryAssignmentPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    public Iterator<ImageSetDefinitionCategoryAssignmentPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // Any AttributeValue of another class makes this cast throw ClassCastException instead of
        // returning false.
        return isInAttributeValuePOs((ImageSetDefinitionCategoryAssignmentPOAttributeValuePO) anElement);
    }

    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Java generics do not allow a direct cast from an iterator of the PO type to
        // Iterator<AttributeValue>, so the cast goes through a wildcard type first; the elements
        // themselves are unchanged.
        return (Iterator<AttributeValue>) (Iterator<? extends AttributeValue>) createAttributeValuePOsIterator();
    }

    // ~
    // ____ user defined methods ______________________________
    // ________________________________________________________

    @Override
    public CatalogCategory getCatalogCategory()
    {
        // An unset UUID returns null without looking up CatalogMgr. An empty-string UUID is not
        // null and is passed on to resolveCatalogCategoryFromID.
        if (getCatalogCategoryUUIDNull())
        {
            return null;
        }
        CatalogMgr factory = (CatalogMgr) NamingMgr.getInstance().lookupManager("CatalogMgr");
        return factory.resolveCatalogCategoryFromID(getCatalogCategoryUUID());
    }

    @Override
    public void setCatalogCategory(CatalogCategory catalogCategory)
    {
        if (catalogCategory == null)
        {
            // Passing null clears the stored UUID, after which getCatalogCategory returns null.
            setCatalogCategoryUUIDNull(true);
        } else
        {
            setCatalogCategoryUUID(catalogCategory.getUUID());
        }
    }

    @Override
    public ImageSetDefinition getImageSetDefinition()
    {
        if (getImageSetDefinitionUUIDNull())
        {
            return null;
        } else {
            // The UUID is wrapped in an ImageSetDefinitionAssignmentPOKey and passed to the
            // factory's generic key lookup, and the result is cast to ImageSetDefinition.
            ImageSetDefinitionAssignmentPOKey key = new ImageSetDefinitionAssignmentPOKey(getImageSetDefinitionUUID());
            return (ImageSetDefinition) imageSetDefinitionFactory.getObjectByPrimaryKeyObject(key);
        }
    }

    @Override
    public void setImageSetDefinition(ImageSetDefinition imageSetDefinition)
    {
        if (imageSetDefinition == null)
        {
            // A null definition clears the UUID, so getImageSetDefinition then short-circuits to
            // null.
            setImageSetDefinitionUUIDNull(true);
        } else
        {
            setImageSetDefinitionUUID(imageSetDefinition.getUUID());
        }
    }
}
