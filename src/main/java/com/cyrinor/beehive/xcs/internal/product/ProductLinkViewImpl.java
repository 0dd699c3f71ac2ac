package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectProxyImpl;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.Touchable;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.capi.product.ProductViewProvider;

import java.math.BigDecimal;

/**
 * The ProductLinkViewImpl is a derived product link implementation. It provides a virtual
 * representation of a product link instance within another domain than the one of the underlying
 * product link. The class represents a link of two products.
 * 
 * Note: This class is an internal class of the product model. This class is not part of the official API and might change
 * without any notice. Do not access this class from outside the product model.
 */
public class ProductLinkViewImpl extends ExtensibleObjectProxyImpl implements ProductLink, Touchable
{
    /**
     * This is the stored link that all reads and writes go to; its domain may differ from the
     * view's domain.
     */
    private ProductLinkPO baseProductLink;

    /**
     * This is the domain the view presents the link in. getDomainID returns its UUID, not the base
     * link's domain.
     */
    private Domain productLinkDomain;

    /**
     * This is true when the view's domain differs from the base link's domain. It must be
     * recomputed whenever either domain changes, as setDomain and setDomainID do.
     */
    private boolean isSharingEnabled;

    /**
     * Create a new product link with given parameter.
     * 
     * @param uuid UUID of the underlying product link.
     * @param domainID ID of the link domain.
     */
    public ProductLinkViewImpl(String uuid, String domainID)
    {
        super(true);

        ProductLinkPOFactory factory = (ProductLinkPOFactory) NamingMgr.getInstance().lookupFactory(ProductLinkPO.class);
        // If no stored link has this UUID, construction fails with a RuntimeException, so a view
        // never wraps null.
        this.baseProductLink = factory.getObjectByPrimaryKey(new ProductLinkPOKey(uuid));

        if(this.baseProductLink == null)
        {
            throw new RuntimeException("Base product link for product view link initialization not found, UUID is: " + uuid);
        }

        super.setDelegate(this.baseProductLink);

        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        Domain domain = domainMgr.resolveDomainFromID(domainID);

        if(domain == null)
        {
            // An unresolvable domain ID also aborts construction with a RuntimeException.
            throw new RuntimeException("Product link domain for product view link initialization not found, UUID is: " + domainID);
        }

        // productLinkDomain must be assigned before the next line, because getDomainID reads it.
        this.productLinkDomain = domain;
        // Example: a base link in domain A viewed in domain B gives a derived view whose mutators
        // throw. Viewed in A, the same link is writable.
        this.isSharingEnabled = !this.getDomainID().equals(this.baseProductLink.getDomainID());
    }

    /**
     * Create a new product link with given parameter.
     * 
     * @param productLink template product link.
     * @param domain the domain of the new product link.
     */
    public ProductLinkViewImpl(ProductLinkPO productLink, Domain domain)
    {
        super(true);

        if(productLink == null)
        {
            throw new IllegalArgumentException("Product link is null.");
        }

        if(domain == null)
        {
            throw new IllegalArgumentException("Link domain is null");
        }

        this.baseProductLink = productLink;
        super.setDelegate(this.baseProductLink);

        this.productLinkDomain = domain;
        // As in the other constructor, the view domain is set first and then compared with the
        // base link's domain.
        this.isSharingEnabled = !this.getDomainID().equals(this.baseProductLink.getDomainID());
    }

    /**
     * Returns the product link persistency object this derived link is based on.
     * 
     * @return product link persistency object.
     */
    public ProductLinkPO getBaseProductLink()
    {
        return this.baseProductLink;
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getDescription()
     */
    public String getDescription()
    {
        return this.baseProductLink.getDescription();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getDescription(com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    public String getDescription(LocaleInformation aLocale)
    {
        return this.baseProductLink.getDescription(aLocale);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getDomainID()
     */
    public String getDomainID()
    {
        return this.productLinkDomain.getUUID();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getLastModifiedNull()
     */
    public boolean getLastModifiedNull()
    {
        return this.baseProductLink.getLastModifiedNull();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getLinkedCatalogCategory()
     */
    public CatalogCategory getLinkedCatalogCategory()
    {
        return this.baseProductLink.getLinkedCatalogCategory();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getLinkedCatalogCategoryID()
     */
    public String getLinkedCatalogCategoryID()
    {
        return this.baseProductLink.getLinkedCatalogCategoryID();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getLinkedCatalogCategoryIDNull()
     */
    public boolean getLinkedCatalogCategoryIDNull()
    {
        return this.baseProductLink.getLinkedCatalogCategoryIDNull();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getQuantity()
     */
    public BigDecimal getQuantity()
    {
        return this.baseProductLink.getQuantity();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getQuantityNull()
     */
    public boolean getQuantityNull()
    {
        return this.baseProductLink.getQuantityNull();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getSource()
     */
    public Product getSource()
    {
        // A derived link returns a product view created for this link's domain instead of the
        // stored source product.
        if(this.isDerivedProductLink())
        {
            ProductViewProvider vp = (ProductViewProvider) NamingMgr.getInstance().lookupProvider(
                            "ProductViewProvider");
            return vp.create(this.getSourceID(), this.getDomainID());
        }
        else
        {
            return this.baseProductLink.getSource();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getSourceID()
     */
    public String getSourceID()
    {
        return this.baseProductLink.getSourceID();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getTargetID()
     */
    public String getTargetID()
    {
        return this.baseProductLink.getTargetID();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getTargetProduct()
     */
    public Product getTargetProduct()
    {
        // The target follows the same rule as getSource: a product view in this link's domain when
        // derived, the stored target otherwise.
        if(this.isDerivedProductLink())
        {
            ProductViewProvider vp = (ProductViewProvider) NamingMgr.getInstance().lookupProvider(
                            "ProductViewProvider");
            return vp.create(this.getTargetID(), this.getDomainID());
        }
        else
        {
            return this.baseProductLink.getTargetProduct();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getTypeCode()
     */
    public String getTypeCode()
    {
        return this.baseProductLink.getTypeCode();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getUnit()
     */
    public String getUnit()
    {
        return this.baseProductLink.getUnit();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getUnit(com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    public String getUnit(LocaleInformation aLocale)
    {
        return this.baseProductLink.getUnit(aLocale);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setDescription(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        // Every mutator checks first, so a derived view throws IllegalStateException before
        // touching the base link.
        this.checkWriteAccess();
        this.baseProductLink.setDescription(aDescription, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setLastModifiedNull(boolean)
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        this.checkWriteAccess();
        this.baseProductLink.setLastModifiedNull(aFlag);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setLinkedCatalogCategory(com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory)
     */
    public void setLinkedCatalogCategory(CatalogCategory aLinkedCatalogCategory)
    {
        this.checkWriteAccess();
        this.baseProductLink.setLinkedCatalogCategory(aLinkedCatalogCategory);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setLinkedCatalogCategoryID(java.lang.String)
     */
    public void setLinkedCatalogCategoryID(String aValue)
    {
        this.checkWriteAccess();
        this.baseProductLink.setLinkedCatalogCategoryID(aValue);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setLinkedCatalogCategoryIDNull(boolean)
     */
    public void setLinkedCatalogCategoryIDNull(boolean aFlag)
    {
        this.checkWriteAccess();
        this.baseProductLink.setLinkedCatalogCategoryIDNull(aFlag);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setQuantity(java.math.BigDecimal)
     */
    public void setQuantity(BigDecimal aValue)
    {
        this.checkWriteAccess();
        this.baseProductLink.setQuantity(aValue);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setQuantityNull(boolean)
     */
    public void setQuantityNull(boolean aFlag)
    {
        this.checkWriteAccess();
        this.baseProductLink.setQuantityNull(aFlag);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setUnit(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    public void setUnit(String aUnit, LocaleInformation aLocale)
    {
        this.checkWriteAccess();
        this.baseProductLink.setUnit(aUnit, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#isDerivedProductLink()
     */
    public boolean isDerivedProductLink()
    {
        return this.isSharingEnabled;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getDomain()
     */
    public Domain getDomain()
    {
        return this.productLinkDomain;
    }

    /**
     * Sets the domain of the underlying product link and updates the derived state.
     * 
     * @param aDomain the new domain
     */
    public void setDomain(Domain aDomain)
    {
        this.checkWriteAccess();
        // The base link moves to aDomain while the view keeps productLinkDomain. Unless aDomain is
        // the view's own domain, the view becomes derived and later writes through it are refused.
        this.baseProductLink.setDomain(aDomain);
        this.isSharingEnabled = !this.getDomainID().equals(this.baseProductLink.getDomainID());
    }

    /**
     * Sets the domain ID of the underlying product link and updates the derived state.
     * 
     * @param aValue the new domain ID
     */
    public void setDomainID(String aValue)
    {
        this.checkWriteAccess();
        this.baseProductLink.setDomainID(aValue);
        // This recomputes the flag after the change, following the same rule as setDomain.
        this.isSharingEnabled = !this.getDomainID().equals(this.baseProductLink.getDomainID());
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.Touchable#touch()
     */
    public void touch()
    {
        // The touch goes to the stored link, which every view of it shares.
        this.baseProductLink.touch();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getPosition()
     */
    public double getPosition()
    {
        // need to find position of product link within current domain first
        ProductLinkPositionPOFactory factory = (ProductLinkPositionPOFactory) NamingMgr.getInstance().lookupFactory(
                        ProductLinkPositionPO.class);
        // Lookup order is a position stored for this view's domain, then one for the base link's
        // domain, then 0.0. Example: the base domain holds 5.0 and the view domain none, so 5.0 is
        // returned. After setPosition(2.0) here, 2.0 is returned.
        ProductLinkPositionPO plp = factory.getObjectByPrimaryKey(new ProductLinkPositionPOKey(this.getUUID(),
                        this.getDomainID()));
        if(plp == null)
        {
            // get default position from base product link PO position
            plp = factory.getObjectByPrimaryKey(new ProductLinkPositionPOKey(this.getUUID(), this.baseProductLink
                            .getDomainID()));
            
            if(plp == null)
            {
                // no position defined, use default value
                return 0.0d;
            }
        }
        // A position PO found with a null value also yields 0.0, and no further fallback is tried.
        return plp.getPositionNull() ? 0.0d : plp.getPosition();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getPositionNull()
     */
    public boolean getPositionNull()
    {
        ProductLinkPositionPOFactory factory = (ProductLinkPositionPOFactory) NamingMgr.getInstance().lookupFactory(
                        ProductLinkPositionPO.class);
        ProductLinkPositionPO plp = factory.getObjectByPrimaryKey(new ProductLinkPositionPOKey(this.getUUID(),
                        this.getDomainID()));
        // This uses the same order as getPosition. It is true when neither domain has a position
        // PO, or when the first one found holds null.
        if(plp == null)
        {
            // get default position from base product link PO position
            plp = factory.getObjectByPrimaryKey(new ProductLinkPositionPOKey(this.getUUID(), this.baseProductLink
                            .getDomainID()));

            if(plp == null)
            {
                // no position defined, treat as null
                return true;
            }
        }
        return plp.getPositionNull();
    }

    /**
     * Returns whether the position of this link is null.
     * 
     * @return <code>true</code> if no position is set
     */
    public boolean isPositionNull()
    {
        return this.getPositionNull();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setPosition(double)
     */
    public void setPosition(double aValue)
    {
        // create position PO for the current domain, if not existing
        ProductLinkPositionPOFactory factory = (ProductLinkPositionPOFactory) NamingMgr.getInstance().lookupFactory(
                        ProductLinkPositionPO.class);
        // The position setters skip checkWriteAccess. The position PO is keyed by this view's
        // domain, so a derived view keeps its own position without changing the base link.
        ProductLinkPositionPO plp = factory.getObjectByPrimaryKey(new ProductLinkPositionPOKey(this.getUUID(),
                        this.getDomainID()));
        
        if(plp == null)
        {
            // The PO is created on the first write. Until then, reads fall back to the base link's
            // domain.
            plp = factory.create(this.getUUID(), this.getDomainID());
        }

        plp.setPosition(aValue);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setPositionNull(boolean)
     */
    public void setPositionNull(boolean aFlag)
    {
        ProductLinkPositionPOFactory factory = (ProductLinkPositionPOFactory) NamingMgr.getInstance().lookupFactory(
                        ProductLinkPositionPO.class);
        ProductLinkPositionPO plp = factory.getObjectByPrimaryKey(new ProductLinkPositionPOKey(this.getUUID(),
                        this.getDomainID()));
        
        // When this domain has no position PO, nothing changes, and reads keep falling back to the
        // base link's domain.
        if(plp == null)
        {
            // no such position defined in current domain, nothing to do
            return;
        }
        
        plp.setPositionNull(aFlag);
    }

    /**
     * Sets the position of this link to null.
     */
    public void setPositionNull()
    {
        // This passes true, the only value ProductLinkPositionPO.setPositionNull is documented
        // for.
        this.setPositionNull(true);
    }

    /**
     * Returns whether the position of this link may be null.
     * 
     * @return always <code>true</code>
     */
    public boolean isPositionNullable()
    {
        return true;
    }
    
    
    /**
     * For internal use only! Throws an exception for derived product links.
     * 
     * @return <code>true</code> if write access is allowed
     */
    protected boolean hasWriteAccess()
    {
        // This never returns false; a derived view throws instead.
        this.checkWriteAccess();
        return true;
    }

    private void checkWriteAccess()
    {
        // Writes are refused for derived views because they would change the base link as seen in
        // its own domain.
        if (this.isDerivedProductLink())
        {
            throw new IllegalStateException(
                "Method invocation not supported for derived product links."); //$NON-NLS-1$
        }
    }
}
