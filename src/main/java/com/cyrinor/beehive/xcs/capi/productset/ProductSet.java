package com.cyrinor.beehive.xcs.capi.productset;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductSelectionRule;

import java.util.Collection;
import java.util.Iterator;

/**
 * A product set represents a collection of products. Each product set serves a designated purpose
 * within one domain, for example: "best sellers", "top recommended", "bargain" etc.
 *
 */
public interface ProductSet extends ExtensibleObject
{
    /**
     * Returns the name of this product set as localized presentation object.
     * For multilingual presentations getName(LocaleInformation locale)
     * should be used.
     * 
     * @return name
     */
    public String getName();

    /**
     * Returns the localized name of the product set in the domain's default locale if no
     * localization information is given. If the name has not been localized in the
     * required locale, the value is inherited from the parent domain. If it has not been
     * localized in the parents either, the extension object will return the
     * non-localized name.
     * 
     * @param inLocaleInformation
     *            A <code>LocaleInformation</code> if a specific localization is required.
     * @return name
     */
    public String getName(LocaleInformation inLocaleInformation);

    /**
     * Collection of <code>Domain</code> objects
     * returned withGetDomains()
     */
    public Collection getDomains();

    /**
     * Collection of <code>Product</code> objects
     * returned withGetProducts()
     */
    public Collection getProducts();

    /**
     * Returns the domain, the product set belongs to.
     * 
     * @return domain
     *            The domain, the product set belongs to.
     */
    public Domain getDomain();

    /**
     * Returns the ProductSelectionRule assigned to this product set.<br>
     * <br>
     * If the is-rule-based flag is set, the assigned ProductSelectionRule
     * determines which products should be included in a query-based product set.<br>
     * If a product set is defined as query-based, but there is no ProductSelectionRule
     * assigned, all products in the domain are included.
     * 
     * @return the ProductSelectionRule assigned to this product set.
     */
    public ProductSelectionRule getProductSelectionRule();

    /**
     * Sets the name of this product set as localized presentation object.
     *
     * @param inLocaleInformation the localization information for
     * which the name should be set
     * @param inName The name of this product set.
     */
    public void setName(String inName, LocaleInformation inLocaleInformation);

    /**
     * Returns a boolean value indicating whether this product set contains all
     * products.
     * 
     * This operation is provided for internal use only.
     * 
     * @return boolean value for <code>all</code> attribute
     */
    public boolean isAll();

    /**
     * Sets the value for the <code>all</code> attribute of this product
     * set.
     * 
     * A value of <code>false</code> indicates that not all products are
     * included.
     * 
     * This operation is provided for internal use only.
     * 
     * @param inAll boolean value for <code>all</code> attribute
     */
    public void setAll(boolean inAll);

    /**
     * Returns <code>true</code> if inbound product sets are allowed.
     * 
     * This operation is provided for internal use only.
     * 
     * @return value for inbound flag.
     */
    public boolean isInbound();

    /**
     * Sets the value for the <code>inbound</code> attribute of this product
     * set.
     * 
     * This operation is provided for internal use only.
     * 
     * @param inInbound boolean value for <code>inbound</code> attribute.
     */
    public void setInbound(boolean inInbound);

    /**
     * Gets a boolean identifying whether this product set contains no (zero) products.
     * Whereas <code>getProductsCount()</code> can typically be expensive to call if the referenced
     * product set contains a lot of products, this method can be used to test whether a
     * product set is empty (contains no products) in a much faster way.
     * 
     * @return <code>true</code> if the product set contains no products.
     */
    public boolean isNothing();

    /**
     * Sets the value for the <code>nothing</code> attribute.
     * 
     * @param inNothing The boolean value for the <code>nothing</code> attribute.
     */
    public void setNothing(boolean inNothing);

    /**
     * Gets a boolean identifying whether this product set should be used,
     * i.e. displayed at the storefront.
     * 
     * @return <code>true</code> if the product set is active.
     */
    public boolean isActive();

    /**
     * Sets the <code>active</code> flag for this product set.
     * 
     * @param inActive The boolean value for the <code>active</code> attribute.
     */
    public void setActive(boolean inActive);

    /**
     * Returns whether the product set is rule based.
     * 
     * @return <code>true</code> if the product set is rule based.
     */
    public boolean isRuleBased();

    /**
     * Sets the rule based attribute for this product set.
     * 
     * @param inRuleBased true if the product set is rule based.
     */
    public void setRuleBased(boolean inRuleBased);

    // products to-many

    /**
     * Tests for the existence of an element in the collection <code>products</code>.
     * Returns <code>true</code> if the collection contains the element inProduct.
     * 
     * @param inProduct The <code>Product</code> to be searched for.
     * @return <code>true</code> if the collection contains the element.
     */
    public boolean isInProducts(Product inProduct);

    /**
     * Returns the number of elements in the collection
     * <code>products</code>.
     * 
     * @return The number of elements in the collection <code>products</code>.
     */
    public int getProductsCount();

    /**
     * Returns an iterator over all the Products in the collection
     * <code>products</code>.
     * 
     * @return an iterator over all the elements in the collection
     *         <code>products</code>.
     */
    public Iterator<Product> createProductsIterator();

    /**
     * Adds the persistent object inProduct to the collection <code>products</code>.
     * 
     * @param inProduct The object to be added to the collection
     *            <code>products</code>.
     */
    public void addToProducts(Product inProduct);

    /**
     * Removes the persistent object inProduct from the collection
     * <code>products</code>.
     * 
     * @param inProduct The persistent object to be removed from the collection
     *            <code>products</code>.
     */
    public void removeFromProducts(Product inProduct);

    // domains to-many

    /**
     * Tests for the existence of an element in the collection <code>domains</code>.
     * Returns <code>true</code> if the collection contains the element inDomain.
     * 
     * @param inDomain The <code>Domain</code> to be searched for.
     * @return <code>true</code> if the collection contains the element.
     */
    public boolean isInDomains(Domain inDomain);

    /**
     * Returns the number of elements in the collection
     * <code>domains</code>.
     * 
     * @return The number of elements in the collection <code>domains</code>.
     */
    public int getDomainsCount();

    /**
     * Returns an iterator over all the Domains in the collection
     * <code>domains</code>.
     * 
     * @return an iterator over all the elements in the collection
     *         <code>domains</code>.
     */
    public Iterator<Domain> createDomainsIterator();

    /**
     * Adds the persistent object inDomain to the collection <code>domains</code>.
     * 
     * @param inDomain The object to be added to the collection
     *            <code>domains</code>.
     */
    public void addToDomains(Domain inDomain);

    /**
     * Removes the persistent object inDomain from the collection
     * <code>domains</code>.
     * 
     * @param inDomain The persistent object to be removed from the collection
     *            <code>domains</code>.
     */
    public void removeFromDomains(Domain inDomain);
}
