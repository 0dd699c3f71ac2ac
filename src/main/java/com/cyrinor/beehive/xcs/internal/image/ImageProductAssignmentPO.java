package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.component.image.internal.orm.ImageReference;
import com.cyrinor.component.image.internal.orm.ImageReferencePO;
import com.cyrinor.component.image.internal.orm.ImageReferencePOFactory;
import com.cyrinor.component.image.internal.orm.ImageReferencePOKey;

import java.util.Date;

/**
 * Connects an ImageReference with an application-independent CoreObject (e.g. a Product). The connected
 * object is referenced by a string ID, that ensures decoupling of the objects. Resolving is done by resolving
 * methods.
 */
public class ImageProductAssignmentPO extends ORMObject implements ImageProductAssignment
{
    // get reference to ImageReferenceFactory for later use in getImageReference
    private final ImageReferencePOFactory imageReferenceFactory =
                    (ImageReferencePOFactory) NamingMgr.getInstance().lookupFactory(ImageReferencePO.class);

    /**
     * @see #getImageReferenceUUID
     */
    public static AttributeDescription imageReferenceUUIDAttribute = null;

    /**
     * @see #getProductUUID
     */
    public static AttributeDescription productUUIDAttribute = null;

    /**
     * @see #getDomainID
     */
    public static AttributeDescription domainIDAttribute = null;

    /**
     * @see #getLastModified
     * @see #setLastModified
     */
    public static AttributeDescription lastModifiedAttribute = null;

    /**
     * @see #getOca
     */
    public static AttributeDescription ocaAttribute = null;


/**********************************************************************************************************************/
/* constructor                                                                                                        */
/**********************************************************************************************************************/

    /**
     * Create new instance. Called by Factory.
     * @param factory
     * @param key
     */
    public ImageProductAssignmentPO(ORMObjectFactory factory, ImageProductAssignmentPOKey key)
    {
        super(factory, key);
    }

    /**
     * The class name serves as the factory name and matches
     * ImageProductAssignmentPOFactory.FACTORY_NAME.
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    public void load()
    {
        // Loading is handed entirely to refresh.
        refresh();
    }

    /**
     * Empty: the setters below call this after a change, and nothing further happens here.
     */
    public void onChange()
    {
    }


/**********************************************************************************************************************/
/* get relation attributes                                                                                            */
/**********************************************************************************************************************/

    public String getImageReferenceUUID()
    {
        // The attribute descriptions are static and are filled by
        // ImageProductAssignmentPOFactory's constructor. Until it runs they are null.
        String value = (String)getAttributeValue(imageReferenceUUIDAttribute);
        // An unset value comes back as an empty string, never null. The same holds for
        // getProductUUID and getDomainID.
        return (value != null ? value : "");
    }

    public String getProductUUID()
    {
        String value = (String)getAttributeValue(productUUIDAttribute);
        return (value != null ? value : "");
    }

    public String getDomainID()
    {
        String value = (String)getAttributeValue(domainIDAttribute);
        return (value != null ? value : "");
    }

/**********************************************************************************************************************/
/* get attributes                                                                                                 */
/**********************************************************************************************************************/

    /**
     * @see #setLastModified
     */
    public Date getLastModified()
    {
        return (Date)getAttributeValue(lastModifiedAttribute);
    }

    /**
     * @see #getLastModified
     */
    public void setLastModified(Date aValue)
    {
        // onChange runs only when setAttributeValue returns true.
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * @see #getLastModified
     */
    public boolean getLastModifiedNull()
    {
        return getAttributeValue(lastModifiedAttribute) == null;
    }

    /**
     * @see #getLastModified
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    public int getOca()
    {
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        // A missing oca reads as 0.
        return value != null ? value.intValue() : 0;
    }

    /**
     * @see #getOca
     */
    public void setOca(int aValue)
    {
        // NOOP
    }

    /**
     * @see #getOca
     */
    public boolean getOcaNull()
    {
        // This is the only way to tell a stored 0 from no value, since getOca reports 0 for both.
        return getAttributeValue(ocaAttribute) == null;
    }

    /**
     * @see #getOca
     */
    public void setOcaNull(boolean aFlag)
    {
        // NOOP
    }

/**********************************************************************************************************************/
/* get related instances                                                                                              */
/**********************************************************************************************************************/
    /**
     * Resolves the imageReferenceUUID of this instance and returns the related ImageReference.
     *
     * @return the related ImageReference
     */
    public ImageReference getImageReference()
    {
        // This uses the factory looked up once when the instance was created. When no UUID is set,
        // the key is built from an empty string.
        return imageReferenceFactory.getObjectByPrimaryKey(new ImageReferencePOKey(getImageReferenceUUID()));
    }

    /**
     * Resolves the productUUID of this instance and returns the related Product.
     *
     * @return the related Product
     */
    public Product getProduct()
    {
        // The manager is looked up on every call, unlike the image reference factory, which is
        // held in a field.
        ProductMgr factory = (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
        return factory.resolveProductFromID(getProductUUID());
    }

    /**
     * Resolves the Domain ID of this instance and returns the Domain where this instance is valid.
     */
    public Domain getDomain()
    {
        DomainMgr factory = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        // Same per-call lookup as getProduct. An unset domain ID is passed on as an empty string.
        return factory.resolveDomainFromID(getDomainID());
    }

}
