package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.Touchable;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductViewProvider;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Persistent object for a bundle assignment.
 *
 */
public class BundleAssignmentPO extends ORMObject implements BundledProduct
{
    /**
     * Attribute description productID.
     */
    public static AttributeDescription productIDAttribute = null; 
    
    /**
     * Attribute description bundleID.
     */
    public static AttributeDescription bundleIDAttribute = null; 
    
    /**
     * Attribute description quantityUnit.
     */
    public static AttributeDescription quantityUnitAttribute = null; 
    
    /**
     * Attribute description quantityValue.
     */
    public static AttributeDescription quantityValueAttribute = null; 
    
    /**
     * Attribute description position.
     */
    public static AttributeDescription positionAttribute = null; 
    
    /**
     * Attribute description onlineFlag.
     */
    public static AttributeDescription onlineFlagAttribute = null; 
    
    /**
     * Attribute description domainID.
     */
    public static AttributeDescription domainIDAttribute = null; 
    
    /**
     * Attribute description lastModified.
     */
    public static AttributeDescription lastModifiedAttribute = null;
    
    /**
     * Attribute description oca.
     */
    public static AttributeDescription ocaAttribute = null;

    /**
     * Product configuration, used to check whether the online flag is ignored.
     */
    private ProductConfigurationProvider productConfiguration = 
            NamingMgr.getProvider(ProductConfigurationProvider.class);

    /**
     * BundleAssignmentPO
     * 
     * @param factory
     * @param anORMObjectKey
     */
    public BundleAssignmentPO(ORMObjectFactory factory, BundleAssignmentPOKey anORMObjectKey)
    {
        // The static attribute descriptions used by every accessor stay null until the
        // BundleAssignmentPOFactory constructor has set them.
        super(factory, anORMObjectKey);
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
     */
    public String getFactoryName()
    {
        // The runtime class name, which equals BundleAssignmentPOFactory.FACTORY_NAME for this
        // class.
        return this.getClass().getName();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
     */
    public void load()
    {
        // initialize the orm values from the db
        refresh();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#onChange()
     */
    public void onChange()
    {
        // Any change to an assignment touches its owning bundle so the bundle is seen as modified
        // too. The bundle is looked up anew each time, and only Touchable bundles are touched.
        Product bundle = getProductBundle();
        if (bundle instanceof Touchable)
        {
            ((Touchable) bundle).touch();
        }
    }

    /**
     * Return the productID.
     *
     * @return The productID
     */
    @Override
    public String getProductID()
    {
        // An unset ID is returned as an empty string, never null.
        String productID = (String) getAttributeValue(productIDAttribute);
        return productID != null ? productID : "";
    }

    /**
     * Return the bundleID.
     *
     * @return The bundleID
     */
    @Override
    public String getBundleID()
    {
        String bundleID = (String) getAttributeValue(bundleIDAttribute);
        return bundleID != null ? bundleID : "";
    }

    /**
     * Get the quantity. If quantity unit or value are null, a standard quantity
     * is returned
     * @return the quantity.
     */
    @Override
    public Quantity getQuantity()
    {
        // A missing value becomes 0 and a missing unit becomes an empty unit. getQuantity
        // therefore never returns null, and only getQuantityNull tells an unset quantity apart.
        BigDecimal value = (BigDecimal) getAttributeValue(quantityValueAttribute);
        String unit = (String) getAttributeValue(quantityUnitAttribute);
        return new Quantity((value != null ? value : new BigDecimal("0")), 
                (unit != null ? unit : ""));
    }

    /**
     * Sets the quantity.
     * @param aValue the quantity to set
     */
    @Override
    public void setQuantity(Quantity aValue)
    {
        // The non-short-circuit |= makes sure the value is written even when the unit already
        // changed. onChange then fires at most once for the pair.
        boolean modified = setAttributeValue(quantityUnitAttribute, aValue.getUnit());
        modified |= setAttributeValue(quantityValueAttribute, aValue.getValue());
        if (modified)
        {
            onChange();
        }
    }

    /**
     * @return <code>true</code> if the quantity unit or value is <code>null</code> in the database,
     * otherwise <code>false</code>
     * @see com.cyrinor.beehive.xcs.capi.product.BundledProduct#getQuantityNull()
     */
    @Override
    public boolean getQuantityNull()
    {
        // The quantity counts as null if either part is missing.
        return getAttributeValue(quantityUnitAttribute) == null
                || getAttributeValue(quantityValueAttribute) == null;
    }

    /** 
     * Sets the quantity unit and value to <code>null</code> when the flag is <code>true</code>.
     * Afterwards <code>getQuantity</code> will return a standard quantity.
     * @see com.cyrinor.beehive.xcs.capi.product.BundledProduct#setQuantityNull(boolean)
     */
    @Override
    public void setQuantityNull(boolean aFlag)
    {
        // Both parts are cleared with |= so neither write is skipped. The bundle is touched only
        // if something was actually set before.
        boolean modified = aFlag && setAttributeValue(quantityUnitAttribute, null);
        modified |= aFlag && setAttributeValue(quantityValueAttribute, null);
        if (modified)
        {
            onChange();
        }
    }

    /**
     * Return the position.
     *
     * @return The position
     */
    @Override
    public double getPosition()
    {
        // An unset position reads as 0, the same as an explicit 0. Use getPositionNull to tell
        // them apart.
        Double position = (Double) getAttributeValue(positionAttribute);
        return (position != null ? position.doubleValue() : 0); 
    }

    /**
     * Sets the position.
     *
     * @param position The position to set
     */
    @Override
    public void setPosition(double position)
    {
        // onChange runs only when the ORM reports a changed value, so writing the same position
        // again does not touch the bundle.
        if (setAttributeValue(positionAttribute, new Double(position)))
        {
            onChange();
        }          
    }

    /**
     * @return <code>true</code> if the position was never set (use {@link #setPositionNull(boolean)}
     * and {@link #setPosition(double)} to change the value), otherwise <code>false</code>.
     */
    @Override
    public boolean getPositionNull()
    {
        return getAttributeValue(positionAttribute) == null;
     }

    /** 
     * Sets the position to <code>null</code> when the flag is <code>true</code>.
     * Afterwards <code>getPosition</code> will return <code>0d</code>.
     * @see com.cyrinor.beehive.xcs.capi.product.BundledProduct#setPositionNull(boolean)
     */
    @Override
    public void setPositionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(positionAttribute, null))
        {
            onChange();
        }
    }

    /**
     * @return <code>true</code> if the product should be considered online, <code>false</code> if not
     * @see com.cyrinor.beehive.xcs.capi.product.BundledProduct#isOnline()
     */
    @Override
    public boolean isOnline()
    {
        // check ProductConfiguration
        if (productConfiguration.getProductIgnoreOnline())
        {
            // The configuration overrides the stored flag, so every assignment reads as online
            // while it is set.
            return true;
        }
        
        Boolean value = (Boolean) getAttributeValue(onlineFlagAttribute);
        // An unset flag means offline.
        return (value != null ? value.booleanValue() : false);
    }

    /**
     * Sets the online flag. Caution: this is the value as it is stored in the database. If
     * ProductConfiguration.getProductIgnoreOnline() is true, #isOnline() will always return 
     * true and behaviour could be unexpected. 
     * @see com.cyrinor.beehive.xcs.capi.product.BundledProduct#setOnline(boolean)
     */
    @Override
    public void setOnline(boolean aFlag)
    {
        // The stored flag is written whatever the configuration says, so a later change of the
        // configuration makes it visible.
        if (setAttributeValue(onlineFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }        
    }

    /**
     * Return the domainID.
     *
     * @return The domainID
     */
    @Override
    public String getDomainID()
    {
        String domainID = (String) getAttributeValue(domainIDAttribute);
        return domainID != null ? domainID : "";
    }

    /**
     * Sets the domainID.
     *
     * @param domainID The domainID to set
     */
    @Override
    public void setDomainID(String domainID)
    {
        if (setAttributeValue(domainIDAttribute, domainID))
        {
            onChange();
        }          
    }

    /**
     * Return the lastModified.
     *
     * @return The lastModified
     */
    @Override
    public Date getLastModified()
    {
        // Unlike the string getters this may return null.
        return (Date) getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Sets the lastModified.
     *
     * @param lastModified The lastModified to set
     */
    @Override
    public void setLastModified(Date lastModified)
    {
        if (setAttributeValue(lastModifiedAttribute, lastModified))
        {
            onChange();
        }          
    }

    /**
     * @return <code>true</code> if lastModified was never set (use {@link #setLastModifiedNull(boolean)}
     * and {@link #setLastModified(Date)} to change the value), otherwise <code>false</code>.
     */
    @Override
    public boolean getLastModifiedNull()
    {
        return getAttributeValue(lastModifiedAttribute) == null;
    }

    /**
     * Sets lastModified to <code>null</code> when the flag is <code>true</code>.
     * @param aFlag
     */
    @Override
    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }          
    }

    /**
     * Return the oca.
     *
     * @return The oca
     */
    public int getOca()
    {
        // An unset oca reads as 0. The setters below ignore their arguments, so only the ORM layer
        // changes it.
        Integer oca = (Integer) getAttributeValue(ocaAttribute);
        return (oca != null ? oca.intValue() : 0);
    }

    /**
     * Does nothing; the oca cannot be set.
     *
     * @param oca ignored
     */
    public void setOca(int oca)
    {
        // ignored
    }

    /**
     * @return <code>true</code> if the oca was never set, otherwise <code>false</code>.
     */
    public boolean getOcaNull()
    {
        return getAttributeValue(ocaAttribute) == null;
    }

    /** 
     * Does nothing; the oca cannot be set to <code>null</code>.
     * @param  aFlag  <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setOcaNull(boolean aFlag)
    {
        // ignored
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.product.BundledProduct#getProductBundle()
     */
    @Override
    public Product getProductBundle()
    {
        // The provider is looked up on every call. The bundle view is built from the bundle ID and
        // this assignment's domain ID.
        ProductViewProvider vp = (ProductViewProvider)
                NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        return vp.create(getBundleID(), getDomainID());
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.BundledProduct#getProduct()
     */
    @Override
    public Product getProduct()
    {
        ProductViewProvider vp = (ProductViewProvider)
                NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        // Uses the same domain ID as the bundle, so the product and the bundle are resolved in one
        // domain.
        return vp.create(getProductID(), getDomainID());
    }
}
