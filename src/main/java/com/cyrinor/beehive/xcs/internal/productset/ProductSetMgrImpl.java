/*
 * Serves product sets to callers of the ProductSetMgr interface by delegating to the ProductSetPO
 * persistence factory, which the constructor looks up once. Queries select sets in one of three
 * ways: by the owning domain ID, by assignment rows in productsetdomainassignment and
 * productsetassignment, or by the allflag, nothingflag and inboundflag columns that mark special
 * sets. Removal first detaches a set from its domains and products through the ProductSet object,
 * and only then deletes the persistent object, so no assignment is left pointing at a deleted set.
 */
package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public class ProductSetMgrImpl implements ProductSetMgr
{
    /**
     * The persistency factory for product sets.
     */
    private ProductSetPOFactory productSetPOFactory = null;
    
    /**
     * Constructor. 
     */
    public ProductSetMgrImpl()
    {
        // Resolved once here and shared by every create and query method below, so the naming
        // registry must already hold the ProductSetPO factory when this manager is constructed.
        productSetPOFactory = (ProductSetPOFactory)
            NamingMgr.getInstance().lookupFactory(ProductSetPO.class);
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr#createProductSet(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    public ProductSet createProductSet(Domain aDomain)
    {    
        // The factory generates a fresh UUID string for the new set and stores the domain's UUID
        // as its owning domain ID.
        return productSetPOFactory.create(aDomain);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr#getProductSets(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    public Collection<ProductSet> getProductSets(Domain aDomain)
    {
        // Returns every set owned by the domain, including the special all, nothing and inbound
        // sets, but not sets owned elsewhere and only assigned to this domain.
        return productSetPOFactory.getObjectsByDomainID(aDomain.getUUID());
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr#getProductSets(Domain, boolean)
     */
    public Collection<ProductSet> getProductSets(Domain aDomain, boolean includingDomainWideSets)
    {
        // With the flag set, the result is the same as the one-argument overload; otherwise the
        // SQL keeps only rows where all three special flags are 0, so a set with any of them at 1
        // is left out.
        if (includingDomainWideSets)
        {
            return productSetPOFactory.getObjectsByDomainID(aDomain.getUUID());
        }
        else
        {
            return productSetPOFactory.getObjectsBySQLWhere(
                "domainid = ? and allflag = 0 and nothingflag = 0 and inboundflag = 0", 
                new String[] {aDomain.getUUID()});
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr#getAssignedProductSets(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    public Collection<ProductSet> getAssignedProductSets(Domain domain)
    {
        // Selects by assignment, not ownership: a set owned by domain A and assigned to domain B
        // is returned here for B, but by getProductSets only for A.
        return productSetPOFactory.getObjectsBySQLWhere("uuid IN (SELECT productsetuuid FROM productsetdomainassignment "
                        + "WHERE domainid = ?)", new String[] {domain.getUUID()});
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr#getAssignedProductSets(com.cyrinor.beehive.core.capi.domain.Domain, com.cyrinor.beehive.core.capi.domain.Domain)
     */    
    public Collection<ProductSet> getAssignedProductSets(Domain sourceDomain, Domain targetDomain)
    {
        // Both checks run before any getUUID call, so a null argument fails with these explicit
        // messages.
        Objects.requireNonNull(sourceDomain, "The source domain cannot be null!");
        Objects.requireNonNull(targetDomain, "The target domain cannot be null!");

       // The join keeps assignments whose set is owned by sourceDomain (ps.domainid) and whose
       // assignment row names targetDomain (psda.domainid); for example, source A and target B
       // yield the sets owned by A that are assigned to B.
       final Collection<ProductSet> result = productSetPOFactory
            .getObjectsBySQLWhere("uuid IN (SELECT psda.productsetuuid FROM productsetdomainassignment psda "
                          + "inner join productset ps ON (ps.uuid = psda.productsetuuid) "
                          + "where ps.domainid = ? and psda.domainid = ?)", 
                          new String[] {sourceDomain.getUUID() , targetDomain.getUUID()});
        return result;
    }    

    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr#remove(com.cyrinor.beehive.xcs.capi.productset.ProductSet)
     */
    public void remove(ProductSet set)
    {
        // A null set is ignored. Domain and product assignments are removed before the object
        // itself, and the final cast requires the set to be a ProductSetPO. Product removal also
        // follows proxy links, as removeFromProducts does.
        if (set == null)    return;
        
        // Remove all domain assignmements
        for (Iterator i = set.createDomainsIterator(); i.hasNext(); )
            set.removeFromDomains((Domain)i.next());
        
        // Remove all product assignments
        for (Iterator i = set.createProductsIterator(); i.hasNext(); )
            set.removeFromProducts((Product)i.next());
        
        ((ProductSetPO)set).remove();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr#resolveProductSetFromID(java.lang.String)
     */
    public ProductSet resolveProductSetFromID(String uuid)
    {
        // A null id returns null without touching the factory; otherwise the set is looked up by
        // its primary key.
        return uuid != null ? productSetPOFactory.getObjectByPrimaryKey(new ProductSetPOKey(uuid)) 
                            : null;
    }

    /**
     * Returns the 'all products' product set or null if not exists.
     * @param domain the domain.
     * @return the product set or null.
     */
    public ProductSet getAllProductsProductSet(Domain domain)
    {
        // Only the first match is returned, so if several sets in the domain have allflag = 1, the
        // order of the returned collection decides which one callers get.
        final Collection<ProductSet> results = 
            productSetPOFactory.getObjectsBySQLWhere("domainid = ? and allflag = 1", 
                                                     new String[] {domain.getUUID()}); 
        // An empty result is reported as null rather than as an exception, so callers must check
        // for null.
        if (results.isEmpty())  return null;
        return results.iterator().next();
    }

    /**
     * Returns the 'no product' product set or null if not exists.
     * @param domain the domain.
     * @return the product set or null.
     */
    public ProductSet getNoProductsProductSet(Domain domain)
    {
        // Same pattern as the all-products lookup, keyed on nothingflag = 1; only the first match
        // is used.
        final Collection<ProductSet> results = 
            productSetPOFactory.getObjectsBySQLWhere("domainid = ? and nothingflag = 1",
                                                     new String[] {domain.getUUID()});
        if (results.isEmpty()) return null;
        return results.iterator().next();
    }

    /**
     * Returns the inbound product set or null if not exists.
     * @param domain the domain.
     * @return the product set or null.
     */
    public ProductSet getInboundProductSet(Domain domain)
    {
        // Same pattern again, keyed on inboundflag = 1.
        final Collection<ProductSet> results = 
            productSetPOFactory.getObjectsBySQLWhere("domainid = ? and inboundflag = 1", 
                                                     new String[] {domain.getUUID()});
        if (results.isEmpty())  return null;
        return results.iterator().next();
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr#getAssignedProductSets(com.cyrinor.beehive.xcs.capi.product.Product)
     */
    public Collection<ProductSet> getAssignedProductSets(Product product)
    {
        // Selects through productsetassignment rows only, so an all set that covers the product
        // only through its flag is returned only if it also has an explicit assignment row for the
        // product.
        return productSetPOFactory.getObjectsBySQLWhere("uuid IN (SELECT productsetuuid FROM productsetassignment "
                        + "WHERE productuuid = ?)", new String[] {product.getUUID()});
    }
}
