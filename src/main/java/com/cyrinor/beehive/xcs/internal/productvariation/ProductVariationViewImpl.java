package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectProxyImpl;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.Touchable;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductViewProvider;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;

import java.util.Iterator;
import java.util.Vector;

/**
 * Reference implementation of Decorator pattern
 *
 */
public class ProductVariationViewImpl extends ExtensibleObjectProxyImpl implements ProductVariation, Touchable
{
    // the base product link
    private ProductVariationPO baseProductVariation;

    /**
     * private key to identify if the product view sharing is enabled for this product view
     */
    private boolean isSharingEnabled;

    // domain of the product link
    private Domain productVariationDomain;

    // UUID of the product link
    private String uuid;

    /**
     * Constructor of the product view link decorator implementation.
     *
     * @param theBaseProductVariationUUID the uuid of the base product link
     * @param theDomainID the uuid of the domain of the link
     */
    public ProductVariationViewImpl(String theBaseProductVariationUUID, String theDomainID)
    {
        // The superclass is built before the delegate exists. setDelegate below supplies it once
        // the base link is known.
        super(true);

        // The view takes over the base link's UUID, so a view and its base link differ only in
        // domain.
        this.uuid = theBaseProductVariationUUID;
        ProductVariationPOFactory f =
                        (ProductVariationPOFactory)NamingMgr.getInstance().lookupFactory(ProductVariationPO.class);

        // gets the base product link to accomplish the decorator functionality
        baseProductVariation =
                        f.getObjectByPrimaryKey(new ProductVariationPOKey(theBaseProductVariationUUID));

        // A missing base link aborts construction, because every method of this view forwards to
        // it.
        if (baseProductVariation == null)
        {
            throw new RuntimeException("Base product link for product view link initialization not found, "
                                       + "UUID is: " + theBaseProductVariationUUID);
        }

        // Set only after the null check, so the delegate is never null.
        super.setDelegate(baseProductVariation);

        // needs a domain manager to resolve the domain where the link is created
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        Domain domain = domainMgr.resolveDomainFromID(theDomainID);

        // An unknown domain ID also aborts construction. getDomainID, equals and hashCode rely on
        // the domain field being set.
        if (domain == null)
        {
            throw new RuntimeException("Product link domain for product view link initialization not found, "
                                       + "UUID is: " + theDomainID);
        }

        // Must be assigned before the sharing flag below is computed, because getDomainID reads
        // this field.
        productVariationDomain = domain;

        //checks if the product link is in the same domain as the product view
        isSharingEnabled = !baseProductVariation.getDomainID().equals(this.getDomainID());
    }

    /**
     * standard constructor of the decorator
     *
     * @param productVariation the base product link
     * @param domain the product link domain
     */
    public ProductVariationViewImpl(ProductVariationPO productVariation, Domain domain)
    {
        super(true);

        // product link masnt to be null;
        if (productVariation == null)
        {
            throw new IllegalArgumentException("Product variation is null.");
        }

        // link domain has to be set
        if (domain == null)
        {
            throw new IllegalArgumentException("Variation domain is null");
        }

        // As in the other constructor, the view takes the base link's UUID and is told apart only
        // by its domain.
        uuid = productVariation.getUUID();
        baseProductVariation = productVariation;
        super.setDelegate(baseProductVariation);
        // Assigned before the sharing check below, which reads it through getDomainID.
        productVariationDomain = domain;

        // checks for sharing
        isSharingEnabled = !baseProductVariation.getDomainID().equals(getDomainID());
    }

    /**
     * @return the base product variation
     */
    public ProductVariationPO getBaseProductVariation()
    {
        return baseProductVariation;
    }

    //
    // All methods from ProductVariation implemented
    //

    /**
     * Adds the specified element to the set-valued relation.
     *
     * @param anElement element to be added to the relation.
     */
    @Override
    public void addToProductVariationValues(ProductVariationValue anElement)
    {
        // Every write first passes checkWriteAccess, which throws IllegalStateException for
        // derived views. Reads are forwarded without any check.
        checkWriteAccess();
        baseProductVariation.addToProductVariationValues(anElement);
    }

    /**
     * Tests whether the specified variation value is stored in this products variation.
     *
     * @param productVariationValue variation value to check
     * @return true, if variation value is available, false otherwise
     */
    @Override
    public boolean containsProductVariationValue(ProductVariationValue productVariationValue)
    {
        return baseProductVariation.containsProductVariationValue(productVariationValue);
    }

    /**
     * Tests, if all of the values provided in the collection are in the variation.
     *
     * @param productVariationValues collection of variation values
     * @return true, if all of the values are in the variation, otherwise false
     */
    @Override
    public boolean containsProductVariationValues(Vector productVariationValues)
    {
        return baseProductVariation.containsProductVariationValues(productVariationValues);
    }

    /**
     * Creates an iterator for traversing the variation value collection.
     *
     *
     * @return the newly created iterator instance
     */
    @Override
    public Iterator createProductVariationValuesIterator()
    {
        return baseProductVariation.createProductVariationValuesIterator();
    }

    /**
     * Gets the value of the attribute.
     *
     * @return the value of the attribute.
     */
    @Override
    public Product getMasteredProduct()
    {
        Product p = baseProductVariation.getMasteredProduct();
        if (p == null)
            return null;

        // The master is returned as a product view in this view's domain, not as the base object.
        // A null master is passed through as null.
        ProductViewProvider vp = (ProductViewProvider)NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        p = vp.create(p.getUUID(), getDomainID());
        return p;
    }

    /**
     * Gets the value of the attribute.
     *
     * @return the value of the attribute.
     */
    @Override
    public String getProductID()
    {
        return baseProductVariation.getProductID();
    }

    /**
     * Check weather the value of the specified attribute is marked as 'null'.
     * Note, that this method identifies, whether the attribute had been set to the value null,
     * not whether the attribute currently stores the value null.
     * An attribute has usually the value null, whenever it hasn't been initialized so far,
     * but there are also objects where an attribute is set to some other initial value then null.
     *
     * @return true, if the value is marked as null, false otherwise
     */
    @Override
    public boolean getProductIDNull()
    {
        return baseProductVariation.getProductIDNull();
    }

    /**
     * Gets the value of the attribute.
     *
     * @return the value of the attribute.
     */
    @Override
    public Product getProductMaster()
    {
        Product p = baseProductVariation.getProductMaster();
        if (p == null)
            return null;

        // As in getMasteredProduct, the result is a product view in this view's domain, not the
        // base product.
        ProductViewProvider vp = (ProductViewProvider)NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        p = vp.create(p.getUUID(), getDomainID());
        return p;
    }

    /**
     * Gets the value of the attribute.
     *
     * @return the value of the attribute.
     */
    @Override
    public String getProductMasterID()
    {
        return baseProductVariation.getProductMasterID();
    }

    /**
     * Check weather the value of the specified attribute is marked as 'null'.
     * Note, that this method identifies, whether the attribute had been set to the value null,
     * not whether the attribute currently stores the value null.
     * An attribute has usually the value null, whenever it hasn't been initialized so far,
     * but there are also objects where an attribute is set to some other initial value then null.
     *
     * @return true, if the value is marked as null, false otherwise
     */
    @Override
    public boolean getProductMasterIDNull()
    {
        return baseProductVariation.getProductMasterIDNull();
    }

    /**
     * Return the number of the store set-valued relation.
     *
     *
     * @return number of the store set- valued relation.
     */
    @Override
    public int getProductVariationValuesCount()
    {
        return baseProductVariation.getProductVariationValuesCount();
    }

    /**
     * Returns true if the specified element is in the set-valued relation.
     *
     * @param anElement the element, that is checked against the relation
     *
     * @return true, if the element is in the relation, false otherwise
     */
    @Override
    public boolean isInProductVariationValues(ProductVariationValue anElement)
    {
        return baseProductVariation.isInProductVariationValues(anElement);
    }

    /**
     * Removes the specified element from the set-valued relation.
     *
     * @param anElement element to be removed from the relation
     */
    @Override
    public void removeFromProductVariationValues(ProductVariationValue anElement)
    {
        checkWriteAccess();
        baseProductVariation.removeFromProductVariationValues(anElement);
    }

    /**
     * Sets the value of the attribute.
     *
     * @param theValue new value of the attribute.
     */
    @Override
    public void setMasteredProduct(Product theValue)
    {
        checkWriteAccess();
        baseProductVariation.setMasteredProduct(theValue);
    }

    /**
     * Sets the value of the attribute.
     *
     * @param theValue new value of the attribute.
     */
    @Override
    public void setProductMaster(Product theValue)
    {
        checkWriteAccess();
        baseProductVariation.setProductMaster(theValue);
    }

    /**
     * Touches the base product variation.
     */
    @Override
    public void touch()
    {
        // Touching is forwarded without a write check, so it also works on derived views.
        baseProductVariation.touch();
    }

    /**
     * Checks if write permissions are available.
     *
     *
     * @return true, if writing is allowed
     */
    protected boolean hasWriteAccess()
    {
        // Never returns false: it either returns true or lets checkWriteAccess throw
        // IllegalStateException.
        checkWriteAccess();
        return true;
    }

    /**
     * Checks if this product variation is a derived product variation view.
     *
     * @return true, if this is a product variation view.
     */
    public boolean isDerivedProductVariationView()
    {
        // Fixed for the life of the view. It is true when the domain comparison made in the
        // constructor found different IDs.
        return isSharingEnabled;
    }

    /**
     * Stops the execution when write access is not allowed
     */
    private void checkWriteAccess()
    {
        if (isDerivedProductVariationView())
        {
            throw new IllegalStateException("Method invocation not supported for derived product links.");
        }
    }

    @Override
    public String getUUID()
    {
        // Returns the base link's UUID, so all views of one base link share it. equals and
        // hashCode add the domain ID to tell them apart.
        return uuid;
    }

    /**
     * @return the domain of the product link
     */
    @Override
    public Domain getDomain()
    {
        return productVariationDomain;
    }

    /**
     * @return the id of the domain of the product link
     */
    @Override
    public String getDomainID()
    {
        // The domain's UUID serves as the domain ID throughout this view.
        return productVariationDomain.getUUID();
    }

    /**
     * Tests whether the current product link is equal to the given object.
     *
     * @param obj The reference object with which to compare.
     * @return true, if this object is equal to the supplied parameter, otherwise false.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }
        // Accepts any ProductVariation, not only views. Equality here needs a matching UUID and
        // domain ID.
        if (obj instanceof ProductVariation)
        {
            ProductVariation pv = (ProductVariation)obj;
            return this.getUUID().equals(pv.getUUID()) && this.getDomainID().equals(pv.getDomainID());
        }
        return false;
    }

    /**
     * Returns the hashcode of the product
     *
     * @return the hashcode of this object
     */
    @Override
    public int hashCode()
    {
        // Hashes the concatenated strings, which stays consistent with equals. Example: UUID "A"
        // with domain "BC" and UUID "AB" with domain "C" both hash "ABC", yet equals still
        // separates them.
        return (this.getUUID() + this.getDomainID()).hashCode();
    }

}
