/*
 * Persistent product set built on the ORM engine. The flag attributes and relations are read
 * through static descriptions that the ProductSetPOFactory constructor fills in, so they stay null
 * until that factory exists. Membership is stored in separate assignment objects,
 * ProductSetAssignmentPO for products and ProductSetDomainAssignmentPO for domains, created and
 * removed through factories that are looked up in NamingMgr on each call. An all set ignores
 * product assignments when listing, testing and counting, and works from the products of its
 * owning domain instead. Adding a product also adds the sources of its incoming "ES_Proxy" links,
 * and removing one also removes the targets of its outgoing "ES_Proxy" links, recursively.
 */
package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.beehive.core.capi.util.ObjectMappingCollection;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.DomainPOFactory;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.product.ProductSelectionRule;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;

import java.util.Collection;
import java.util.Iterator;

/**
 * ProductSetPO is a persistent implementation to manage 
 * Product Sets to products in a domain
 */
@SuppressWarnings("unused")
public class ProductSetPO extends ExtensibleObjectPO implements ProductSet
{
    /**
     * All flag descriptions are shared by every instance, are assigned in the ProductSetPOFactory
     * constructor from the class description, and are null before that constructor has run.
     */
    public static AttributeDescription allFlagAttribute = null;

    public static AttributeDescription inboundFlagAttribute = null;

    public static AttributeDescription nothingFlagAttribute = null;

    public static AttributeDescription activeFlagAttribute = null;

    public static AttributeDescription ruleBasedFlagAttribute = null;

    /**
     * The relation descriptions are also assigned in the ProductSetPOFactory constructor. The
     * getRelatedObjects calls below read through them.
     */
    public static RelationDescription productSetAssignmentPOsRelation = null;

    public static RelationDescription productSetDomainAssignmentPOsRelation = null;

    public static RelationDescription attributeValuePOsRelation = null;
    

    /**
     * Constructor.
     */
    public ProductSetPO(ORMObjectFactory factory, ProductSetPOKey key)
    {
        // The key carries the set's UUID, which is its primary key.
        super(factory, key);
    }

    /**
     * Returns the name of the factory.
     */
    public String getFactoryName()
    {
        // The name equals this class's fully qualified name, the same string as
        // ProductSetPOFactory.FACTORY_NAME.
        return this.getClass().getName();
    }

    @Deprecated
    public void load()
    {
        // Loading only re-reads the persistent state through refresh.
        this.refresh();
    }

    public void onChange()
    {
        super.onChange();
    }

    public String getName()
    {
        // The plain getter reads the "name" string without a locale, while the overload below
        // reads the localized value for the given locale.
        return getString("name");
    }

    public String getName(LocaleInformation aLocale)
    {
        return getLocalizedString("name", aLocale);
    }

    public void setName(String aName, LocaleInformation aLocale)
    {
        // The name is stored per locale, and onChange is called every time, unlike the flag
        // setters, which call it only on a real change.
        putLocalizedString("name", aName, aLocale);
        onChange();
    }

    public boolean isAll()
    {
        // A missing value reads as false, so an unset flag and a false flag look the same to
        // callers. The other flag getters follow this rule too.
        Boolean value = (Boolean) getAttributeValue(allFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    public void setAll(boolean aFlag)
    {
        // onChange runs only when setAttributeValue returns true, so setting the value the flag
        // already has does not signal a change. The other flag setters work the same way.
        if (setAttributeValue(allFlagAttribute, new Boolean(aFlag)))
            onChange();
    }

    public boolean isInbound()
    {
        Boolean value = (Boolean) getAttributeValue(inboundFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    public void setInbound(boolean aFlag)
    {
        if (setAttributeValue(inboundFlagAttribute, new Boolean(aFlag)))
            onChange();
    }

    public boolean isNothing()
    {
        Boolean value = (Boolean) getAttributeValue(nothingFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    public void setNothing(boolean aFlag)
    {
        if (setAttributeValue(nothingFlagAttribute, new Boolean(aFlag)))
            onChange();
    }

    public boolean isActive()
    {
        Boolean value = (Boolean) getAttributeValue(activeFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    public void setActive(boolean aFlag)
    {
        if (setAttributeValue(activeFlagAttribute, new Boolean(aFlag)))
            onChange();
    }

    public boolean isRuleBased()
    {
        Boolean value = (Boolean) getAttributeValue(ruleBasedFlagAttribute);
        return value != null ? value.booleanValue() : false;
    }

    public void setRuleBased(boolean aFlag)
    {
        if (setAttributeValue(ruleBasedFlagAttribute, new Boolean(aFlag)))
            onChange();
    }

    public Collection<ProductSetAssignmentPO> getProductSetAssignmentPOs()
    {
        // Each count, contains and iterator helper below fetches this relation collection again,
        // with no caching here.
        return getRelatedObjects(productSetAssignmentPOsRelation);
    }

    public boolean isInProductSetAssignmentPOs(ProductSetAssignmentPO anElement)
    {
        return getProductSetAssignmentPOs().contains(anElement);
    }

    public int getProductSetAssignmentPOsCount()
    {
        return getProductSetAssignmentPOs().size();
    }

    public Iterator<ProductSetAssignmentPO> createProductSetAssignmentPOsIterator()
    {
        return getProductSetAssignmentPOs().iterator();
    }

    public Collection<ProductSetDomainAssignmentPO> getProductSetDomainAssignmentPOs()
    {
        return getRelatedObjects(productSetDomainAssignmentPOsRelation);
    }

    public boolean isInProductSetDomainAssignmentPOs(ProductSetDomainAssignmentPO anElement)
    {
        return getProductSetDomainAssignmentPOs().contains(anElement);
    }

    public int getProductSetDomainAssignmentPOsCount()
    {
        return getProductSetDomainAssignmentPOs().size();
    }

    public Iterator<ProductSetDomainAssignmentPO> createProductSetDomainAssignmentPOsIterator()
    {
        return getProductSetDomainAssignmentPOs().iterator();
    }

    @SuppressWarnings("unchecked")
    public Collection<ProductSetPOAttributeValuePO> getAttributeValuePOs()
    {
        // The same relation pattern, used for the set's extensible attribute values.
        return getRelatedObjects(attributeValuePOsRelation);
    }

    public boolean isInAttributeValuePOs(ProductSetPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    public Iterator<ProductSetPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    @SuppressWarnings("unchecked")
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast means any AttributeValue that is not a ProductSetPOAttributeValuePO causes a
        // ClassCastException.
        return isInAttributeValuePOs((ProductSetPOAttributeValuePO) anElement);
    }

    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    @SuppressWarnings("unchecked")
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // The raw cast reuses the same iterator, exposed as an iterator of AttributeValue.
        return (Iterator) createAttributeValuePOsIterator();
    }

    /**
     * Returns the product set assignment factory.
     */
    private ProductSetAssignmentPOFactory getProductSetAssignmentPOFactory()
    {
        // The assignment factories are looked up again on every call rather than kept in a field.
        return (ProductSetAssignmentPOFactory) NamingMgr.getInstance()
                        .lookupFactory(ProductSetAssignmentPO.class);
    }

    /**
     * Returns the product set domain assignment factory.
     */
    private ProductSetDomainAssignmentPOFactory getProductSetDomainAssignmentPOFactory()
    {
        return (ProductSetDomainAssignmentPOFactory) NamingMgr.getInstance()
                        .lookupFactory(ProductSetDomainAssignmentPO.class);
    }

    private JDBCQueryMgr getJDBCQueryMgr()
    {
        return (JDBCQueryMgr) NamingMgr.getInstance().lookupManager("JDBCQueryMgr");
    }
    
    private ProductMgr getProductMgr()
    {
        // The product manager is looked up by its registered name; queryProductsCount uses it for
        // all sets.
        return (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#getProducts()
     */
    public Collection<Product> getProducts()
    {
        ProductPOFactory f =
            (ProductPOFactory)NamingMgr.getInstance().
            lookupFactory(ProductPO.class);
        // For an all set, the result is every product whose domain ID equals this set's domain ID.
        // Otherwise, the assignment collection is wrapped so that each assignment is presented as
        // its ProductPO.
        if (this.isAll())
        {
            return f.getObjectsByDomainID(getDomainID());
        }
        else
        {
            Collection<ProductSetAssignmentPO> productAssignments = getProductSetAssignmentPOs();
            return new ObjectMappingCollection<ProductSetAssignmentPO, Product>(
                                                   productAssignments,
                                                   new ObjectMapper<ProductSetAssignmentPO, Product>()
                                    {
                                        public Product resolve(
                                                        ProductSetAssignmentPO source)
                                        {
                                            return source.getProductPO();
                                        }
                                    }
            );
        }


    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#getDomains()
     */
    @SuppressWarnings("unchecked")
    public Collection<Domain> getDomains()
    {
        DomainPOFactory f =
            (DomainPOFactory)NamingMgr.getInstance().
            lookupFactory(DomainPO.class);
        // Domains are found by SQL against the assignment rows carrying this set's UUID, where
        // uuid is the domain table's column, not through the domain assignment relation.
        return f.getObjectsBySQLWhere(
            "EXISTS (SELECT 1 FROM productsetdomainassignment WHERE domainID=uuid AND productsetUUID=?)",
            new Object[] { getUUID() });
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#addToDomains(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @SuppressWarnings("unchecked")
    public void addToDomains(Domain instance)
    {
        // just call the factory to create another assignment object
        getProductSetDomainAssignmentPOFactory()
        .create(instance.getUUID(), this);
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#addToProducts(com.cyrinor.beehive.xcs.capi.product.Product)
     */
    @SuppressWarnings("unchecked")
    public void addToProducts(Product instance)
    {
        // Product set also includes dependent master products if the addressed product
        // is a proxy. Select proxied product.
        for( Iterator i=instance.createIncomingProductLinksIterator(); i.hasNext(); )
        {
            // Only links of type "ES_Proxy" matter here; every other incoming link is skipped.
            ProductLink incomingLink = (ProductLink)i.next();
            if( ! incomingLink.getTypeCode().equals("ES_Proxy") )
            {
                continue;
            }
            
            Product sourceProduct = incomingLink.getSource();
            
            // A source that is already a member is skipped. The first source not yet in the set is
            // added recursively, which pulls in that source's own proxy sources, and the loop then
            // stops.
            if( !isInProducts(sourceProduct) )
            {
                // recursive add because of possible nested proxies
                addToProducts(sourceProduct);
                break;
            }
        }         
        
        // After any proxy sources, an assignment row for the product itself is created with its
        // UUID and this set.
        getProductSetAssignmentPOFactory().
        create(instance.getUUID(), this);
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#createDomainsIterator()
     */
    public Iterator<Domain> createDomainsIterator()
    {
        return getDomains().iterator();
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#createProductsIterator()
     */
    public Iterator<Product> createProductsIterator()
    {
        return getProducts().iterator();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#getDomainsCount()
     */
    public int getDomainsCount()
    {
        // The count comes from the domain assignment relation, while getDomains and isInDomains
        // use the SQL query.
        return getProductSetDomainAssignmentPOsCount();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#getProductsCount()
     */
    public int getProductsCount()
    {
        // The product count comes from a query rather than from loading the products.
        return queryProductsCount();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#isInDomains(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    public boolean isInDomains(Domain anElement)
    {
        // All assigned domains are loaded before contains is checked.
        return getDomains().contains(anElement);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#isInProducts(com.cyrinor.beehive.xcs.capi.product.Product)
     */
    public boolean isInProducts(Product anElement)
    {
        if(this.isAll())
        {
            // For an all set, membership means the product's base product is in this set's domain,
            // so no assignment lookup happens. For example, a variant whose base product lives in
            // domain D counts as a member of D's all set.
            return anElement.getBaseProduct().getDomainID().equals(this.getDomainID());
        }
        // Otherwise, membership means an assignment exists under the key (product UUID, set UUID).
        return getProductSetAssignmentPOFactory().
            getObjectByPrimaryKey(new ProductSetAssignmentPOKey(anElement.getUUID(), this.getUUID())) != null;
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#removeFromDomains(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    public void removeFromDomains(Domain instance)
    {
        // A null domain is ignored. Note the key order here, (set UUID, domain UUID), which is the
        // reverse of the product assignment key order (product UUID, set UUID).
        if (instance == null)    return;
        
        // Use factory methods to access the assignment object.
        getProductSetDomainAssignmentPOFactory().remove(
                      new ProductSetDomainAssignmentPOKey(this.getUUID(), instance.getUUID()));
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#removeFromProducts(com.cyrinor.beehive.xcs.capi.product.Product)
     */
    public void removeFromProducts(Product instance)
    {
        if (instance == null)   return;
        
        // Remove proxy referencing masters too    
        for( Iterator i = instance.createOutgoingProductLinksIterator(); i.hasNext(); )
        {
            ProductLink outgoingLink = (ProductLink)i.next();
            
            // Skip links that are already removed.
            if( (outgoingLink instanceof ORMObject) && ((ORMObject)outgoingLink).isRemoved() )
            {
                continue;
            }
            
            // Only "ES_Proxy" links are followed; others are left alone.
            if( !outgoingLink.getTypeCode().equals("ES_Proxy") )
            {
                continue;
            }
            
            // recursive call because product could proxy an other product too (nested)
            removeFromProducts(outgoingLink.getTargetProduct());
        }

        // Proxy targets are handled first, then this product's own assignment is removed by its
        // key.
        getProductSetAssignmentPOFactory().remove(
                     new ProductSetAssignmentPOKey(instance.getUUID(), this.getUUID()));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.productset.ProductSet#getProductSelectionRule()
     */
    public ProductSelectionRule getProductSelectionRule()
    {
        // Each call builds a new rule object, and the result is null when the set is not rule
        // based.
        return isRuleBased() ? new ProductSelectionRule(this) : null;
    } 
    
    private int queryProductsCount()
    {
        int count = 0;
        
        if( isAll() )
        {
           
            // An all set counts the products of its owning domain through the ProductMgr.
            count = getProductMgr().getProductsCount(getDomain());
        }
        else
        {     
            // Other sets count their productsetassignment rows for this set's UUID through JDBC,
            // with "default" passed as the second argument.
            count = JDBCUtils.getSingleIntThroughJDBC("select count(productUUID) from productsetassignment where productsetUUID=?", 
                                                      "default",
                                                      new Object[]{this.getUUID()});
        }
        
        // A negative result from either source is reported as 0.
        if(count<0)
        {
            return 0;
        }
        return count;
    }
}
