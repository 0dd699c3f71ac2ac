/*
 * Implements the catalog manager on top of persistent objects. It creates, links, binds and
 * removes catalog categories and answers queries about them by delegating to injected object
 * factories, casting the interface types it receives to their persistent classes. Category trees
 * are kept through each category's parent reference: bind guards against cycles and the path walk
 * guards against revisits. Cross-links, product assignments keyed by category, product and domain,
 * role assignments and image set definition assignments are separate persistent objects, mostly
 * looked up by SQL conditions. Removing a category works through these dependent objects before
 * the category itself goes. Most query results are copied into lists before they are returned as
 * iterators or wrapped by the paging manager, and the role, user group and configuration managers
 * are looked up on each call rather than held.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleAssignment;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategoryLink;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategoryReference;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.common.XCSPreferenceConstants;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.image.ImageCategoryAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignment;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPOKey;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Catalog manager working on the persistent catalog objects: categories (a tree through their
 * parent category), the category links between them, the assignments of products to categories,
 * the role assignments that make a category public and the assignments of image set definitions
 * to categories. The root category of a domain is the category of that domain that carries the
 * root category flag.
 */
public class CatalogMgrImpl implements CatalogMgr
{
    /**
     * The name of the hot deals category of a category, as the catalog import names it.
     */
    private static final String HOT_DEALS_CATEGORY_NAME = "HotDealsCategory";

    /**
     * The group of the type codes of category links.
     */
    private static final String LINK_TYPE_CODE_GROUP = "CatalogCategoryLink";

    /**
     * The role that the user group 'Everyone' holds on a public category.
     */
    private static final String CATEGORY_VIEWER_ROLE = "CATEGORY_VIEWER";

    /**
     * Creates categories and finds them by primary key, by the name and domain alternate key, and
     * by SQL conditions such as the root flag query.
     */
    @Inject
    private CatalogCategoryPOFactory categoryFactory;

    /**
     * Creates links between two categories; links are deleted through their own remove method
     * rather than through this factory.
     */
    @Inject
    private CatalogCategoryLinkPOFactory categoryLinkFactory;

    /**
     * Holds the product category assignments keyed by category, product and domain UUID; bind and
     * the unbind methods create, look up and delete them here.
     */
    @Inject
    private ProductCategoryAssignmentPOFactory pcaFactory;

    /**
     * Used only when removing a category, to delete its typed product assignments by category ID.
     */
    @Inject
    private TypedProductCategoryAssignmentPOFactory typedPCAFactory;

    /**
     * Queried only by getRoleAssignments, with an SQL condition supplied by the caller.
     */
    @Inject
    private CatalogCategoryPORoleAssignmentPOFactory roleAssignmentFactory;

    /**
     * Used only by remove, to delete the image assignments of a category.
     */
    @Inject
    private ImageCategoryAssignmentPOFactory imageAssignmentFactory;

    /**
     * Creates and finds the assignments of image set definitions to categories by primary key, by
     * definition, or by SQL conditions on category, definition and domain.
     */
    @Inject
    private ImageSetDefinitionCategoryAssignmentPOFactory imageSetDefinitionAssignmentFactory;

    /**
     * Turns collections into pageable iterators through createPageable.
     */
    @Inject
    private PagingMgr pagingMgr;

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createRootCatalogCategory(Domain)
     */
    @Override
    public CatalogCategory createRootCatalogCategory(Domain domain) throws SystemException
    {
        // The category is created before setCatalogRoot runs, so that call can clear the flag on
        // the domain's other roots and then set it on this one.
        CatalogCategory root = categoryFactory.create(domain);
        setCatalogRoot(root, domain);
        return root;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createCatalogCategory(Domain)
     */
    @Override
    public CatalogCategory createCatalogCategory(Domain domain) throws SystemException
    {
        return categoryFactory.create(domain);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createCatalogCategory(Domain, CatalogCategory)
     */
    @Override
    public CatalogCategory createCatalogCategory(Domain domain, CatalogCategory parentCategory)
                    throws LoopException, SystemException
    {
        // Going through bind applies the same ancestor check as any other re-parenting in this
        // class.
        CatalogCategory category = categoryFactory.create(domain);
        bind(parentCategory, category);
        return category;
    }

    /**
     * An existing hot deals category of the category is returned as it is.
     *
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createHotDealsCategory(Domain, CatalogCategory)
     */
    @Override
    public CatalogCategory createHotDealsCategory(Domain domain, CatalogCategory baseItem) throws SystemException
    {
        // An existing hot deals category of the base short-circuits creation, so a second call
        // returns the same object and creates no second category.
        CatalogCategory hotDeals = baseItem.getHotDealsCategory();
        if (hotDeals == null)
        {
            hotDeals = categoryFactory.create(domain);
            // Every hot deals category gets this fixed name. Its flags mark it as hot deals and
            // never as root, so createUnassignedCategoriesPageable skips it.
            hotDeals.setName(HOT_DEALS_CATEGORY_NAME);
            hotDeals.setHotDealsCategory(true);
            hotDeals.setRootCategory(false);
            // The online state and, when one is set, the template are copied from the base
            // category only at creation; later changes to the base are not carried over by this
            // method.
            hotDeals.setOnline(baseItem.isOnline());
            if (!baseItem.getTemplateNull())
            {
                hotDeals.setTemplate(baseItem.getTemplate());
            }
            // Linking back to the base makes the next call return this category, and remove uses
            // the same reference to delete it together with its owner.
            baseItem.setHotDealsCategory(hotDeals);
        }
        return hotDeals;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createHotDealsCategoryByPreference(Domain, CatalogCategory)
     */
    @Override
    public CatalogCategory createHotDealsCategoryByPreference(Domain domain, CatalogCategory baseItem)
                    throws SystemException
    {
        // Returns null, creating nothing, unless the domain preference equals the TRUE constant.
        return getPreferenceCreateHotDealsCategoryForCatalogCategory(domain) ? createHotDealsCategory(domain, baseItem)
                        : null;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createCatalogCategoryLink(CatalogCategory,
     *      CatalogCategory, Domain, String)
     */
    @Override
    public CatalogCategoryLink createCatalogCategoryLink(CatalogCategory parent, CatalogCategory leaf, Domain domain,
                    String typeCode) throws SystemException
    {
        // The type code name is translated to its integer first, so an unknown name throws before
        // any link is created; the casts require both categories to be persistent category
        // objects.
        return categoryLinkFactory.create(domain, getLinkTypeCode(typeCode), (CatalogCategoryPO)parent,
                        (CatalogCategoryPO)leaf);
    }

    /**
     * Removes the category with its hot deals category, its links, (typed) product assignments,
     * role assignments, image assignments and image set definition assignments. Its subcategories
     * stay, without a parent.
     *
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#remove(CatalogCategory)
     */
    @Override
    public void remove(CatalogCategory baseItem) throws RemoveException, SystemException
    {
        // The steps below detach or delete each kind of object that refers to the category, and
        // the category itself is removed only at the end.
        CatalogCategoryPO category = (CatalogCategoryPO)baseItem;

        CatalogCategoryPO hotDeals = category.getHotDealsCategoryPO();
        if (hotDeals != null)
        {
            // The reference is cleared before the recursive call, which runs the same cleanup for
            // the hot deals category, including its own links and assignments.
            category.setHotDealsCategoryPO(null);
            remove(hotDeals);
        }
        // When the category being removed is itself a hot deals category, its owner stays but
        // loses the reference to it.
        CatalogCategoryPO owner = category.getHotDealsOwnerPO();
        if (owner != null)
        {
            owner.setHotDealsCategoryPO(null);
        }
        // Subcategories are detached, not deleted; removeRecursively deletes them beforehand when
        // the whole subtree should go.
        unbindAllSubCategories(category);
        // The link collections are copied first, so removing a link does not modify the collection
        // being iterated.
        for (CatalogCategoryLinkPO link : new ArrayList<>(category.getOutgoingCategoryLinkPOs()))
        {
            link.remove();
        }
        for (CatalogCategoryLinkPO link : new ArrayList<>(category.getIncomingCategoryLinkPOs()))
        {
            link.remove();
        }
        // Untyped product assignments of every domain are removed first, then the typed ones and
        // the image assignments are deleted by SQL on the category UUID.
        unbindAllProducts(category);
        removeAll(typedPCAFactory.getObjectsBySQLWhere("catalogCategoryID = ?", new Object[] { category.getUUID() }));
        removeAll(imageAssignmentFactory.getObjectsBySQLWhere("catalogCategoryUUID = ?", new Object[] { category.getUUID() }));
        // Copied for the same reason as the links, since each role assignment is removed inside
        // the loop.
        for (CatalogCategoryPORoleAssignmentPO assignment : new ArrayList<>(category.getRoleAssignments()))
        {
            assignment.remove();
        }
        // This getter returns an iterator over a copied list, so each assignment can be removed
        // while iterating.
        Iterator<ImageSetDefinitionCategoryAssignment> imageSetAssignments = getImageSetDefinitionCategoryAsgmtsByCategory(category);
        while (imageSetAssignments.hasNext())
        {
            removeImageSetDefinitionCategoryAsgmt(imageSetAssignments.next());
        }
        category.remove();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#removeRecursively(CatalogCategory)
     */
    @Override
    public void removeRecursively(CatalogCategory baseItem) throws RemoveException, SystemException
    {
        // Depth first: the subcategory list is copied, each child subtree is removed before its
        // parent, and remove then finds no subcategories to detach. For a chain A > B > C, C is
        // removed first, then B, then A.
        for (CatalogCategoryPO subCategory : new ArrayList<>(((CatalogCategoryPO)baseItem).getSubCategories()))
        {
            removeRecursively(subCategory);
        }
        remove(baseItem);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#remove(CatalogCategoryLink)
     */
    @Override
    public void remove(CatalogCategoryLink baseItem) throws RemoveException, SystemException
    {
        ((CatalogCategoryLinkPO)baseItem).remove();
    }

    /**
     * @throws LoopException if the leaf is the parent or one of its ancestors
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#bind(CatalogCategory, CatalogCategory)
     */
    @Override
    public void bind(CatalogCategory parent, CatalogCategory leaf) throws LoopException, SystemException
    {
        // Walks up from the parent through getParent, recording UUIDs; the visited set ends the
        // walk if the existing chain already loops. Binding A under C where C > B > A checks C,
        // then B, then A, and throws at A.
        Set<String> visited = new HashSet<>();
        for (CatalogCategory ancestor = parent; ancestor != null && visited.add(ancestor.getUUID()); ancestor = ancestor
                        .getParent())
        {
            // The comparison is by UUID and includes the parent itself, so binding a category
            // under itself throws as well.
            if (ancestor.getUUID().equals(leaf.getUUID()))
            {
                throw new LoopException("Category '" + leaf.getUUID() + "' can not become a subcategory of '"
                                + parent.getUUID() + "': it is the category or one of its ancestors.");
            }
        }
        // Reached only when no ancestor matched; any previous parent of the leaf is replaced.
        leaf.setParent(parent);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#unbind(CatalogCategory, CatalogCategory)
     */
    @Override
    public void unbind(CatalogCategory parent, CatalogCategory leaf) throws SystemException
    {
        // The parent is cleared only if it is the given one, so unbinding from a category that is
        // not the leaf's parent changes nothing.
        if (parent.getUUID().equals(leaf.getParentCategoryID()))
        {
            leaf.setParent(null);
        }
    }

    /**
     * A new assignment is online and carries the product's replicated values.
     *
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#bind(CatalogCategory, Product, Domain)
     */
    @Override
    public void bind(CatalogCategory baseItem, Product product, Domain domain) throws SystemException
    {
        // Assignments are unique per category, product and domain, so an existing one ends the
        // call with no changes, not even to its replicated values.
        ProductCategoryAssignmentPOKey key = new ProductCategoryAssignmentPOKey(baseItem.getUUID(), product.getUUID(),
                        domain.getUUID());
        if (pcaFactory.getObjectByPrimaryKey(key) != null)
        {
            return;
        }
        // The assignment is created for the product's base product, whereas the replicated values
        // below are read from the product passed in.
        ProductCategoryAssignmentPO pca = pcaFactory.create(baseItem.getUUID(), domain.getUUID(),
                        (ProductPO)product.getBaseProduct());
        // Product fields are copied onto the assignment with the current time as their last
        // change; this class does not update them when the product changes later.
        pca.setRepDomainID(product.getDomainID());
        pca.setRepTypeCode(product.getTypeCode());
        pca.setRepSKU(product.getSKU());
        pca.setRepOnline(product.isOnline());
        pca.setRepAvailable(product.isAvailable());
        pca.setRepProductTypeID(product.getProductTypeID());
        pca.setRepOfferedProductID(product.getOfferedProductID());
        pca.setRepLastModified(new Date());
        pca.setAssignmentOnline(true);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#bind(CatalogCategory, Iterator, Domain)
     */
    @Override
    public void bind(CatalogCategory category, Iterator productsIter, Domain domain) throws SystemException
    {
        // Each product goes through the single-product bind, so duplicates in the iterator and
        // products already assigned are skipped there.
        while (productsIter.hasNext())
        {
            bind(category, (Product)productsIter.next(), domain);
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#unbind(CatalogCategory, Product, Domain)
     */
    @Override
    public void unbind(CatalogCategory category, Product product, Domain shareDomain) throws SystemException
    {
        // no domain named (as the variation manager passes): the assignments of every domain
        if (shareDomain == null)
        {
            // A singleton iterator reuses the domain-less unbind, which queries by category and
            // product UUID only.
            unbind(category, Collections.singleton(product).iterator());
            return;
        }
        // With a domain given, only the one assignment keyed by category, product and domain UUID
        // is targeted.
        pcaFactory.remove(new ProductCategoryAssignmentPOKey(category.getUUID(), product.getUUID(), shareDomain
                        .getUUID()));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#unbind(CatalogCategory, Iterator, Domain)
     */
    @Override
    public void unbind(CatalogCategory category, Iterator products, Domain shareDomain) throws SystemException
    {
        // Each product goes through the single-product unbind, so a null domain applies to every
        // product of the iterator.
        while (products.hasNext())
        {
            unbind(category, (Product)products.next(), shareDomain);
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#unbind(CatalogCategory, Iterator)
     */
    @Override
    public void unbind(CatalogCategory category, Iterator productsIter) throws SystemException
    {
        while (productsIter.hasNext())
        {
            Product product = (Product)productsIter.next();
            // The condition has no domain column, so matching assignments of all domains are
            // removed; removeAll copies the result before deleting.
            removeAll(pcaFactory.getObjectsBySQLWhere("catalogCategoryID = ? AND productID = ?", new Object[] {
                            category.getUUID(), product.getUUID() }));
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#unbindAllProducts(CatalogCategory, Domain)
     */
    @Override
    public void unbindAllProducts(CatalogCategory category, Domain domain) throws SystemException
    {
        // Only assignments made in the given domain are removed; assignments of other domains to
        // the same category stay.
        removeAll(pcaFactory.getObjectsBySQLWhere("catalogCategoryID = ? AND domainID = ?", new Object[] {
                        category.getUUID(), domain.getUUID() }));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#unbindAllProducts(CatalogCategory)
     */
    @Override
    public void unbindAllProducts(CatalogCategory category) throws SystemException
    {
        // Unlike the overload with a domain, this removes the category's assignments of every
        // domain.
        removeAll(pcaFactory.getObjectsByCatalogCategoryID(category.getUUID()));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#unbindAllSubCategories(CatalogCategory)
     */
    @Override
    public void unbindAllSubCategories(CatalogCategory category) throws SystemException
    {
        // The subcategory list is copied because clearing each parent changes the collection being
        // iterated.
        for (CatalogCategoryPO subCategory : new ArrayList<>(((CatalogCategoryPO)category).getSubCategories()))
        {
            // a subcategory removed in this transaction may still be listed
            if (!subCategory.isRemoved())
            {
                subCategory.setParentPO(null);
            }
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#isIndirectChild(CatalogCategory, CatalogCategory)
     */
    @Override
    public boolean isIndirectChild(CatalogCategory parentCategory, CatalogCategory childCategory)
                    throws SystemException
    {
        // Only direct outgoing links are checked, not parents or chains of links: if A links to B
        // and B links to C, isIndirectChild(A, C) is false.
        for (CatalogCategoryLinkPO link : ((CatalogCategoryPO)parentCategory).getOutgoingCategoryLinkPOs())
        {
            if (childCategory.getUUID().equals(link.getTargetCategoryID()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The products assigned to the category in any domain, each once.
     *
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createProductsPageable(CatalogCategory)
     */
    @Override
    public PageableIterator createProductsPageable(CatalogCategory category) throws SystemException
    {
        // Keyed by product UUID, the LinkedHashMap keeps first-seen order and drops the repeats
        // that arise when one product is assigned to this category in several domains.
        Map<String, Product> products = new LinkedHashMap<>();
        for (Object o : pcaFactory.getObjectsByCatalogCategoryID(category.getUUID()))
        {
            ProductPO product = ((ProductCategoryAssignmentPO)o).getProductPO();
            // Assignments whose product cannot be resolved are skipped.
            if (product != null)
            {
                products.putIfAbsent(product.getUUID(), product);
            }
        }
        return createPageable(products.values());
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#hasAssignedProducts(CatalogCategory)
     */
    @Override
    public boolean hasAssignedProducts(CatalogCategory category) throws SystemException
    {
        // Counts assignments of every domain, loading them all just to test for emptiness.
        return !pcaFactory.getObjectsByCatalogCategoryID(category.getUUID()).isEmpty();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createCatalogCategoriesIterator(Product, Domain)
     */
    @Override
    public Iterator createCatalogCategoriesIterator(Product product, Domain domain) throws SystemException
    {
        List<CatalogCategory> categories = new ArrayList<>();
        // Only assignments in the given domain count, and categories that no longer resolve from
        // their ID are left out.
        for (Object o : pcaFactory.getObjectsBySQLWhere("productID = ? AND domainID = ?", new Object[] {
                        product.getUUID(), domain.getUUID() }))
        {
            CatalogCategory category = resolveCatalogCategoryFromID(((ProductCategoryAssignmentPO)o)
                            .getCatalogCategoryID());
            if (category != null)
            {
                categories.add(category);
            }
        }
        return categories.iterator();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createOutgoingCatalogCategoryLinksIterator(Domain,
     *      String, CatalogCategory)
     */
    @Override
    public Iterator createOutgoingCatalogCategoryLinksIterator(Domain domain, String typeCode, CatalogCategory parent)
                    throws SystemException
    {
        // A null domain or type code disables that filter; see filterLinks.
        return filterLinks(((CatalogCategoryPO)parent).getOutgoingCategoryLinkPOs(), domain, typeCode);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createIncomingCatalogCategoryLinksIterator(CatalogCategory)
     */
    @Override
    @Deprecated
    public Iterator createIncomingCatalogCategoryLinksIterator(CatalogCategory child) throws SystemException
    {
        // Returns every incoming link, unfiltered, as a copy of the live collection.
        return new ArrayList<>(((CatalogCategoryPO)child).getIncomingCategoryLinkPOs()).iterator();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createIncomingCatalogCategoryLinksIterator(Domain,
     *      String, CatalogCategory)
     */
    @Override
    public Iterator createIncomingCatalogCategoryLinksIterator(Domain domain, String typeCode, CatalogCategory child)
                    throws SystemException
    {
        return filterLinks(((CatalogCategoryPO)child).getIncomingCategoryLinkPOs(), domain, typeCode);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getCatalogRoot(Domain)
     */
    @Override
    public CatalogCategory getCatalogRoot(Domain domain) throws SystemException
    {
        // When several categories are flagged, the one the query returns first is used; when none
        // is, null is returned.
        Iterator roots = getRootCategories(domain).iterator();
        return roots.hasNext() ? (CatalogCategory)roots.next() : null;
    }

    /**
     * The category becomes the only category of the domain with the root category flag.
     *
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#setCatalogRoot(CatalogCategory, Domain)
     */
    @Override
    public void setCatalogRoot(CatalogCategory rootCategory, Domain activeDomain) throws SystemException
    {
        // Clears the flag on every other flagged category of the domain; the UUID check leaves the
        // chosen one set if it is already among them.
        for (Object o : getRootCategories(activeDomain))
        {
            CatalogCategory root = (CatalogCategory)o;
            if (!root.getUUID().equals(rootCategory.getUUID()))
            {
                root.setRootCategory(false);
            }
        }
        // Set last, so the category ends up flagged even when the query did not return it.
        rootCategory.setRootCategory(true);
    }

    /**
     * A category is public when the user group 'Everyone' holds the category viewer role on it;
     * its hot deals category follows it.
     *
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#setCatalogCategoryPublic(CatalogCategory, boolean)
     */
    @Override
    public void setCatalogCategoryPublic(CatalogCategory baseItem, boolean isPublic) throws SystemException
    {
        // The role and the group are resolved through the naming manager on every call.
        Role viewer = getRoleMgr().getRole(CATEGORY_VIEWER_ROLE);
        UserGroup everyone = getUserGroupMgr().getEveryoneUserGroup();
        CatalogCategoryPO hotDeals = ((CatalogCategoryPO)baseItem).getHotDealsCategoryPO();
        // The hot deals category, when present, gets the same change in the same loop, so it stays
        // in step with its owner.
        for (CatalogCategoryPO category : hotDeals == null ? new CatalogCategoryPO[] { (CatalogCategoryPO)baseItem }
                        : new CatalogCategoryPO[] { (CatalogCategoryPO)baseItem, hotDeals })
        {
            if (isPublic)
            {
                category.addRoleAssignment(viewer, everyone);
            }
            else
            {
                category.removeRoleAssignment(viewer, everyone);
            }
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#isCatalogCategoryPublic(CatalogCategory)
     */
    @Override
    public boolean isCatalogCategoryPublic(CatalogCategory baseItem) throws SystemException
    {
        // Public only if a role assignment exists for exactly this role and group; the hot deals
        // category is not consulted.
        return ((CatalogCategoryPO)baseItem).findRoleAssignment(getRoleMgr().getRole(CATEGORY_VIEWER_ROLE),
                        getUserGroupMgr().getEveryoneUserGroup()) != null;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#setCatalogCategoryPublicByPreference(CatalogCategory,
     *      Domain)
     */
    @Override
    public void setCatalogCategoryPublicByPreference(CatalogCategory baseItem, Domain activeDomain)
                    throws SystemException
    {
        // Can only make a category public; a preference that is not TRUE leaves the current state
        // untouched.
        if (getPreferenceCatalogCategoryPublic(activeDomain))
        {
            setCatalogCategoryPublic(baseItem, true);
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#resolveCatalogCategoryFromID(String)
     */
    @Override
    public CatalogCategory resolveCatalogCategoryFromID(String id) throws SystemException
    {
        // A null ID yields null without a lookup.
        return id == null ? null : categoryFactory.getObjectByPrimaryKey(new CatalogCategoryPOKey(id));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getCatalogCategoryByUUID(String)
     */
    @Override
    @Deprecated
    public CatalogCategory getCatalogCategoryByUUID(String id) throws SystemException
    {
        return resolveCatalogCategoryFromID(id);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getCatalogCategoryByName(String, Domain)
     */
    @Override
    public CatalogCategory getCatalogCategoryByName(String name, Domain domain) throws SystemException
    {
        // Names are unique per domain through the alternate key of name and domain UUID.
        return categoryFactory.getObjectByAlternateKey(new CatalogCategoryPOAlternateKey(name, domain.getUUID()));
    }

    /**
     * Categories have one parent; the iterator holds it, or nothing for a category without one.
     *
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createParentCatalogCategoriesIterator(CatalogCategory)
     */
    @Override
    public Iterator createParentCatalogCategoriesIterator(CatalogCategory baseItem) throws SystemException
    {
        List<CatalogCategory> parents = new ArrayList<>(1);
        if (baseItem.getParent() != null)
        {
            parents.add(baseItem.getParent());
        }
        return parents.iterator();
    }

    /**
     * The path starts at the topmost ancestor and ends with the category itself.
     *
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createCatalogCategoriesPathIterator(CatalogCategory)
     */
    @Override
    public Iterator createCatalogCategoriesPathIterator(CatalogCategory baseItem) throws SystemException
    {
        LinkedList<CatalogCategory> path = new LinkedList<>();
        Set<String> visited = new HashSet<>();
        // Walks up from the category, prepending each one so the result reads top-down; the
        // visited set ends the walk at the first repeated UUID. For C with parent B and
        // grandparent A the path is A, B, C.
        for (CatalogCategory category = baseItem; category != null && visited.add(category.getUUID()); category = category
                        .getParent())
        {
            path.addFirst(category);
        }
        return path.iterator();
    }

    /**
     * The categories of the domain without a parent that are neither its root nor a hot deals
     * category.
     *
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createUnassignedCategoriesPageable(Domain)
     */
    @Override
    public PageableIterator createUnassignedCategoriesPageable(Domain domain) throws SystemException
    {
        List<CatalogCategory> categories = new ArrayList<>();
        // The SQL selects the parentless categories of the domain; roots and hot deals categories
        // are then filtered out in memory.
        for (Object o : categoryFactory.getObjectsBySQLWhere("domainID = ? AND parentCategoryID IS NULL",
                        new Object[] { domain.getUUID() }))
        {
            CatalogCategory category = (CatalogCategory)o;
            if (!category.isRootCategory() && !category.isHotDealsCategory())
            {
                categories.add(category);
            }
        }
        return createPageable(categories);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getDomainsFromSubCategories(CatalogCategory)
     */
    @Override
    public PageableIterator getDomainsFromSubCategories(CatalogCategory category) throws SystemException
    {
        // Keyed by domain ID, the map keeps each domain once, in the order its first subcategory
        // appears.
        Map<String, Domain> domains = new LinkedHashMap<>();
        for (CatalogCategoryPO subCategory : ((CatalogCategoryPO)category).getSubCategories())
        {
            domains.putIfAbsent(subCategory.getDomainID(), subCategory.getDomain());
        }
        return createPageable(domains.values());
    }

    /**
     * @param expr the SQL condition on the category role assignments
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getRoleAssignments(String)
     */
    @Override
    public Collection<RoleAssignment> getRoleAssignments(String expr)
    {
        // The expression reaches the factory as SQL without parameters, and the result is copied
        // into a new list.
        return new ArrayList<RoleAssignment>(roleAssignmentFactory.getObjectsBySQLWhere(expr));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#hasSubCategoriesNotOfDomain(CatalogCategory, Domain)
     */
    @Override
    public boolean hasSubCategoriesNotOfDomain(CatalogCategory category, Domain domain) throws SystemException
    {
        // Stops at the first subcategory of another domain; with no subcategories the answer is
        // false.
        for (CatalogCategoryPO subCategory : ((CatalogCategoryPO)category).getSubCategories())
        {
            if (!domain.getUUID().equals(subCategory.getDomainID()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getPreferenceCatalogCategoryPublic(Domain)
     */
    @Override
    public boolean getPreferenceCatalogCategoryPublic(Domain domain) throws SystemException
    {
        // Both preference getters read the domain configuration through getPreference.
        return getPreference(domain, XCSPreferenceConstants.CATALOG_CATEGORY_PUBLIC);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getPreferenceCreateHotDealsCategoryForCatalogCategory(Domain)
     */
    @Override
    public boolean getPreferenceCreateHotDealsCategoryForCatalogCategory(Domain domain) throws SystemException
    {
        return getPreference(domain, XCSPreferenceConstants.CREATE_HOTDEALS_FOR_CC);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getImageSetDefinitionsByCategory(Domain, CatalogCategory)
     */
    @Override
    public Iterator<ImageSetDefinition> getImageSetDefinitionsByCategory(Domain domain, CatalogCategory category)
    {
        // Only assignments in the given domain are used, and those whose definition is gone are
        // skipped.
        List<ImageSetDefinition> definitions = new ArrayList<>();
        for (Object o : imageSetDefinitionAssignmentFactory.getObjectsBySQLWhere(
                        "catalogCategoryUUID = ? AND domainID = ?", new Object[] { category.getUUID(), domain.getUUID() }))
        {
            ImageSetDefinition definition = ((ImageSetDefinitionCategoryAssignment)o).getImageSetDefinition();
            if (definition != null)
            {
                definitions.add(definition);
            }
        }
        return definitions.iterator();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getCategoriesByImageSetDefinition(Domain,
     *      ImageSetDefinition)
     */
    @Override
    public Iterator<CatalogCategory> getCategoriesByImageSetDefinition(Domain domain,
                    ImageSetDefinition imageSetDefinition)
    {
        List<CatalogCategory> categories = new ArrayList<>();
        for (Object o : imageSetDefinitionAssignmentFactory.getObjectsBySQLWhere(
                        "imageSetDefinitionUUID = ? AND domainID = ?", new Object[] { imageSetDefinition.getUUID(),
                                        domain.getUUID() }))
        {
            // Assignments whose category no longer resolves are skipped.
            CatalogCategory category = resolveCatalogCategoryFromID(((ImageSetDefinitionCategoryAssignment)o)
                            .getCatalogCategoryUUID());
            if (category != null)
            {
                categories.add(category);
            }
        }
        return categories.iterator();
    }

    /**
     * An existing assignment of the definition to the category in the domain is returned as it is.
     *
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#createImageSetDefinitionCategoryAsgmt(Domain,
     *      ImageSetDefinition, CatalogCategory)
     */
    @Override
    public ImageSetDefinitionCategoryAssignment createImageSetDefinitionCategoryAsgmt(Domain domain,
                    ImageSetDefinition imageSetDefinition, CatalogCategory category)
    {
        // Looks up by domain, definition and category first, so repeated calls return the same
        // assignment.
        ImageSetDefinitionCategoryAssignment assignment = getImageSetDefinitionCategoryAsgmt(domain,
                        imageSetDefinition, category);
        if (assignment == null)
        {
            // The factory creates the assignment in the domain; the definition and the category
            // are then set by UUID.
            assignment = imageSetDefinitionAssignmentFactory.create(domain);
            assignment.setImageSetDefinitionUUID(imageSetDefinition.getUUID());
            assignment.setCatalogCategoryUUID(category.getUUID());
        }
        return assignment;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getImageSetDefinitionCategoryAsgmt(String)
     */
    @Override
    public ImageSetDefinitionCategoryAssignment getImageSetDefinitionCategoryAsgmt(String imageAssignmentID)
    {
        return imageSetDefinitionAssignmentFactory.getObjectByPrimaryKey(new ImageSetDefinitionCategoryAssignmentPOKey(
                        imageAssignmentID));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getImageSetDefinitionCategoryAsgmt(Domain,
     *      ImageSetDefinition, CatalogCategory)
     */
    @Override
    public ImageSetDefinitionCategoryAssignment getImageSetDefinitionCategoryAsgmt(Domain domain,
                    ImageSetDefinition imageSetDefinition, CatalogCategory category)
    {
        // Only the first match is returned, and null when there is none.
        Iterator assignments = imageSetDefinitionAssignmentFactory.getObjectsBySQLWhere(
                        "domainID = ? AND imageSetDefinitionUUID = ? AND catalogCategoryUUID = ?", new Object[] {
                                        domain.getUUID(), imageSetDefinition.getUUID(), category.getUUID() })
                        .iterator();
        return assignments.hasNext() ? (ImageSetDefinitionCategoryAssignment)assignments.next() : null;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getImageSetDefinitionCategoryAsgmtsByImageSetDefinition(ImageSetDefinition)
     */
    @Override
    public Iterator<ImageSetDefinitionCategoryAssignment> getImageSetDefinitionCategoryAsgmtsByImageSetDefinition(
                    ImageSetDefinition imageSetDefinition)
    {
        // Copied into a list so the caller can remove assignments while iterating.
        return new ArrayList<>(imageSetDefinitionAssignmentFactory.getObjectsByImageSetDefinition(imageSetDefinition
                        .getUUID())).iterator();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getImageSetDefinitionCategoryAsgmtsByCategory(CatalogCategory)
     */
    @Override
    public Iterator<ImageSetDefinitionCategoryAssignment> getImageSetDefinitionCategoryAsgmtsByCategory(
                    CatalogCategory category)
    {
        // Copied so that remove can delete the assignments while iterating over them.
        return new ArrayList<ImageSetDefinitionCategoryAssignment>(imageSetDefinitionAssignmentFactory
                        .getObjectsBySQLWhere("catalogCategoryUUID = ?", new Object[] { category.getUUID() }))
                        .iterator();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#removeImageSetDefinitionCategoryAsgmt(ImageSetDefinitionCategoryAssignment)
     */
    @Override
    public void removeImageSetDefinitionCategoryAsgmt(ImageSetDefinitionCategoryAssignment imageAssignment)
    {
        ((ImageSetDefinitionCategoryAssignmentPO)imageAssignment).remove();
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr#getCatalogCategoryByReference(CatalogCategoryReference)
     */
    @Override
    public CatalogCategory getCatalogCategoryByReference(CatalogCategoryReference catalogCategoryRef)
    {
        // The domain is found by name through the DomainMgr registered with the naming manager; an
        // unknown domain name yields null before any category lookup.
        Domain domain = ((DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr"))
                        .getDomainByName(catalogCategoryRef.getCategoryDomainName());
        return domain == null ? null : getCatalogCategoryByName(catalogCategoryRef.getCategoryName(), domain);
    }

    /**
     * The categories of the domain that carry the root category flag (stored as 1).
     */
    private Collection getRootCategories(Domain domain)
    {
        // The flag is matched as the integer 1 in SQL; getCatalogRoot and setCatalogRoot both rely
        // on this query.
        return categoryFactory.getObjectsBySQLWhere("domainID = ? AND rootCategoryFlag = ?", new Object[] {
                        domain.getUUID(), Integer.valueOf(1) });
    }

    /**
     * The links of the given ones of the domain and type code; <code>null</code> selects all.
     */
    private Iterator filterLinks(Collection<CatalogCategoryLinkPO> links, Domain domain, String typeCode)
    {
        // The type code name is resolved to its integer once, before the loop, and an unknown name
        // throws. A null domain with a null type code returns every link, while a domain alone
        // keeps the links whose domain ID equals its UUID.
        Integer typeCodeInteger = typeCode == null ? null : Integer.valueOf(getLinkTypeCode(typeCode));
        List<CatalogCategoryLink> result = new ArrayList<>();
        for (CatalogCategoryLinkPO link : links)
        {
            if ((domain == null || domain.getUUID().equals(link.getDomainID()))
                            && (typeCodeInteger == null || typeCodeInteger.intValue() == link.getTypeCodeInteger()))
            {
                result.add(link);
            }
        }
        return result.iterator();
    }

    /**
     * Resolves a link type code name to its integer through the shared type code cache within the
     * link group, throwing SystemException when the cache has no definition for it.
     */
    private int getLinkTypeCode(String typeCode)
    {
        TypeCodeDefinition definition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(typeCode,
                        LINK_TYPE_CODE_GROUP);
        if (definition == null)
        {
            throw new SystemException("CatalogMgrImpl: no TypeCodeDefinition found for group '"
                            + LINK_TYPE_CODE_GROUP + "' and type code name '" + typeCode + "'");
        }
        return definition.getTypeCode();
    }

    /**
     * Copies the collection before deleting, so the removals cannot disturb the iteration; every
     * element must be an ORMObject or the cast fails.
     */
    private void removeAll(Collection objects)
    {
        for (Object o : new ArrayList<>(objects))
        {
            ((ORMObject)o).remove();
        }
    }

    /**
     * The collection's size is passed as the total element count of the pageable.
     */
    private PageableIterator createPageable(Collection elements)
    {
        return pagingMgr.createPageable(elements.iterator(), elements.size());
    }

    /**
     * Reads the named preference from the domain's configuration; only a value equal to
     * XCSPreferenceConstants.TRUE yields true.
     */
    private boolean getPreference(Domain domain, String name)
    {
        Configuration configuration = ConfigurationMgr.getInstance().getConfiguration(domain);
        return XCSPreferenceConstants.TRUE.equals(configuration.getString(name, ""));
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    private RoleMgr getRoleMgr()
    {
        return (RoleMgr)NamingMgr.getInstance().lookupManager(RoleMgr.REGISTRY_NAME);
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    private UserGroupMgr getUserGroupMgr()
    {
        return (UserGroupMgr)NamingMgr.getInstance().lookupManager(UserGroupMgr.REGISTRY_NAME);
    }
}
