package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.security.RoleAssignment;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignment;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;

import java.util.Collection;
import java.util.Iterator;

/**
 * Manager for catalog categories and their product assignments
 */
public interface CatalogMgr extends Manager
{
	/**
	 * Registry name of this manager
	 */
	static final String REGISTRY_NAME = "CatalogMgr";

	/**
	 * Creates a new root <code>CatalogCategory</code> object for the given
	 * domain and returns it.
	 *
	 * @param domain
	 *            The domain the new root category belongs to.
	 * @return The new root <code>CatalogCategory</code> object.
	 */
	CatalogCategory createRootCatalogCategory(Domain domain)
			throws SystemException;

	/**
	 * Creates a new instance of CatalogCategory.
	 *
	 * @param domain
	 *            The domain the new category belongs to.
	 * @return The new category.
	 * @throws SystemException
	 */
	CatalogCategory createCatalogCategory(Domain domain)
			throws SystemException;

	/**
	 * Creates a non-root category for the given domain.
	 *
	 * @param domain
	 *            The domain that may use the category.
	 * @param parentCategory
	 *            the category to be the parent of the new created category
	 * @return A new {@link CatalogCategory}.
	 * @throws LoopException
	 *             If an error occurs during the creation of the category.
	 * @throws SystemException
	 *             If an unspecified error occurs during the creation of the category.
	 */
	CatalogCategory createCatalogCategory(Domain domain,
			CatalogCategory parentCategory) throws LoopException,
			SystemException;

	/**
	 * Creates the hot deals category for the given catalog category within the given
	 * {@code domain}.
	 *
	 * @param domain
	 *            The domain, within which the hot deals category is to be
	 *            created.
	 * @param baseItem
	 *            The catalog category for the hot deals category
	 * @return the hot deals category
	 * @throws SystemException
	 */
	CatalogCategory createHotDealsCategory(Domain domain, CatalogCategory baseItem)
			throws SystemException;
	
	/**
	 * Creates the hot deals category for the given catalog category, depending on the
	 * preferences of the domain.
	 *
	 * @param domain
	 *            The domain, within which the hot deals category is to be created
	 * @param baseItem
	 *            The catalog category for the hot deals category
	 * @return the hot deals category
	 * @throws SystemException
	 */
	CatalogCategory createHotDealsCategoryByPreference(Domain domain, CatalogCategory baseItem)
			throws SystemException;

	/**
	 * Creates a <code>CatalogCategoryLink</code> object that links two
	 * category objects together.
	 *
	 * @param parent
	 *            The <code>CatalogCategory</code> object on which the
	 *            category link originates.
	 * @param leaf
	 *            The <code>CatalogCategory</code> object to which the
	 *            category link points.
	 * @param domain
	 *            The Domain for Catalog category link
	 * @param typeCode
	 *            The Typecode for Catalog category link
	 * @return A category link object between two category objects.
	 */
	CatalogCategoryLink createCatalogCategoryLink(
			CatalogCategory parent, CatalogCategory leaf,
			Domain domain, String typeCode) throws SystemException;
	
	/**
	 * Removes the <code>CatalogCategory</code> object.
	 *
	 * @param baseItem
	 *            The category to remove.
	 *
	 * @throws RemoveException
	 *            If an error occurs during the deletion.
	 */
	void remove(CatalogCategory baseItem) throws RemoveException,
			SystemException;
	
	/**
	 * Removes the <code>CatalogCategory</code> object including all its
	 * subcategories and catalog category links.
	 *
	 * @param baseItem
	 *            The category to remove.
	 *
	 * @throws RemoveException
	 *             If an error occurs during the deletion.
	 */
	void removeRecursively(CatalogCategory baseItem)
			throws RemoveException, SystemException;

	/**
	 * Removes the catalog category link object.
	 *
	 * @param baseItem
	 *            The <code>CatalogCategoryLink</code> object to remove.
	 */
	void remove(CatalogCategoryLink baseItem)
			throws RemoveException, SystemException;

	/**
	 * Binds this <code>CatalogCategory</code> object with another category
	 * object. After the rebinding the following pattern has to apply
	 *
	 * <pre>parent.getID().equals(leaf.getParentID())</pre>
	 *
	 * @param parent
	 *            The top level <code>CatalogCategory</code> object that
	 *            references <code>leaf</code> by means of its category id.
	 * @param leaf
	 *            The second level <code>CatalogCategory</code> object that
	 *            references <code>parent</code> by means of its parent
	 *            category id.
	 */
	void bind(CatalogCategory parent, CatalogCategory leaf)
			throws LoopException, SystemException;

	/**
	 * Unbinds the leaf category (second parameter) from the parent category (the first
	 * parameter).
	 *
	 * @param parent the parent category
	 * @param leaf the child category
	 * @throws SystemException
	 */
	void unbind(CatalogCategory parent, CatalogCategory leaf) throws SystemException;

	/**
	 * Assigns a product to the one category. Every assignment will be created
	 * for one domain.
	 * 
	 * @param product
	 *            The product object that will be assigned to the category.
	 * @param baseItem
	 *            The category the product will be assigned to.
	 * @param domain
	 *            The domain at which the assignment is active.
	 */
	void bind(CatalogCategory baseItem, Product product, Domain domain)
			throws SystemException;
	
	/**
	 * Assigns multiple products to the one category. Every assignment will be
	 * created for one domain.
	 *
	 * @param category
	 *            The category the products will be assigned to.
	 * @param domain
	 *            The domain at which the assignment is active.
	 * @param productsIter
	 *            The iterator containing the products that will be assigned to
	 *            the category.
	 */
	void bind(CatalogCategory category, Iterator productsIter, Domain domain)
			throws SystemException;

	/**
	 * Removes a shared product assignment from a catalog category.
	 *
	 * @param category
	 *            category to remove the product even if it was shared
	 * @param product
	 *            product to remove from there
	 * @param shareDomain
	 *            domain where the product is shared from
	 */
	void unbind(CatalogCategory category, Product product, Domain shareDomain)
			throws SystemException;
	
	/**
	 * Removes shared product assignments from a catalog category.
	 *
	 * @param category
	 *            category to remove the products even if they were shared
	 * @param Product
	 *            products to remove from there
	 * @param shareDomain
	 *            domain where the products are shared from
	 */
	void unbind(CatalogCategory category, Iterator Product, Domain shareDomain)
			throws SystemException;

	/**
	 * Removes multiple product assignment from a catalog category regardless whether they are locally assigned or
	 * shared.
	 *
	 * @param category
	 *            category to remove the products from
	 * @param productsIter
	 *            products to remove from there
	 */
	void unbind(CatalogCategory category, Iterator productsIter) throws SystemException;

	/**
	 * Removes all local assigned product within this domain
	 *
	 * @param domain
	 *            The domain of the assignments to remove
	 */
	void unbindAllProducts(CatalogCategory category, Domain domain) throws SystemException;

	/**
	 * Removes all local assigned product for all domains
	 */
	void unbindAllProducts(CatalogCategory category) throws SystemException;

	/**
	 * Removes all local assigned subcategories for all domains
	 */
	void unbindAllSubCategories(CatalogCategory category) throws SystemException;

	/**
	 * Checks whether the second category is indirect child of the first. Indirect child is an
	 * instance of {@link CatalogCategoryLink} linking two categories.
	 *
	 * @param parentCategory parent category
	 * @param childCategory child category
	 * @return <code>true</code> if the second category is an indirect child of the first
	 * @throws SystemException
	 */
	boolean isIndirectChild(CatalogCategory parentCategory, CatalogCategory childCategory)
			throws SystemException;


	/**
	 * Get a pageable iterator over the products of this catalog category
	 */
	PageableIterator createProductsPageable(CatalogCategory category)
			throws SystemException;

	/**
	 * Returns <code>true</code> if at least one product is assigned to the
	 * category
	 */
	boolean hasAssignedProducts(CatalogCategory category) throws SystemException;

	/**
	 * Retrieves an Iterator over the categories of the product
	 *
	 * @param product
	 * @param domain
	 * @return an iterator over the categories
	 */
	Iterator createCatalogCategoriesIterator(Product product, Domain domain)
			throws SystemException;

	/**
	 * Creates an iterator for retrieving the outgoing category links of the given category
	 *
	 * @param domain the domain to filter catalog category links by
	 * @param typeCode the type code to match the category link's typecodes
	 * @param parent the parent category
	 * @return an iterator over all children category links
	 * @throws SystemException
	 */
	Iterator createOutgoingCatalogCategoryLinksIterator(
			Domain domain, String typeCode, CatalogCategory parent)
			throws SystemException;

	/**
	 * @deprecated Use the method with the same name, but taking the domain and typeCode as arguments instead.
	 *
	 * Creates an iterator for retrieving the incoming category links of the given category
	 *
	 * @param child a category
	 * @return an iterator over all parents
	 * @throws SystemException
	 */
	@Deprecated Iterator createIncomingCatalogCategoryLinksIterator(CatalogCategory child)
			throws SystemException;

	/**
	 * Creates an iterator for retrieving the incoming category links of the given category
	 *
	 * @param domain the domain to filter catalog category links by
	 * @param typeCode the type code to match the category link's typecodes
	 * @param child a category
	 * @return an iterator over all parents
	 * @throws SystemException
	 */
	Iterator createIncomingCatalogCategoryLinksIterator(
                        Domain domain, String typeCode, CatalogCategory child)
			throws SystemException;

	/**
	 * Returns the root <code>CatalogCategory</code> object of the given domain.
	 *
	 * @param domain
	 *            The domain that obtains this catalog.
	 * @return The <code>CatalogCategory</code> object.
	 * @throws SystemException
	 *             If an unspecific error occurs.
	 */
	CatalogCategory getCatalogRoot(Domain domain) throws SystemException;

	/**
	 * Assigns a category as the root category to the given domain.
	 *
	 * @param rootCategory
	 *            The <code>CatalogCategory</code> object that is the root
	 *            category.
	 * @param activeDomain
	 *            The domain the root category will belong to.
	 */
	void setCatalogRoot(CatalogCategory rootCategory, Domain activeDomain)
			throws SystemException;

	/**
	 * Sets the public attribute of the catalog category to <code>true</code>
	 * or <code>false</code>.
	 *
	 * @param isPublic
	 *            Sets the public attribut to <code>true</code> or
	 *            <code>false</code>
	 * @throws SystemException
	 */
	void setCatalogCategoryPublic(CatalogCategory baseItem, boolean isPublic)
			throws SystemException;

	/**
	 * Gets the public attribute of the catalog category.
	 *
	 * @return <code>true</code> if the category is set to public
	 *         <code>false</code> if not.
	 * @throws SystemException
	 */
	boolean isCatalogCategoryPublic(CatalogCategory baseItem)
			throws SystemException;
	
	/**
	 * Sets the public attribute of the catalog category, if this should happen with the current settings of preferences.
	 * 
	 * @param baseItem
	 * @param activeDomain
	 * @throws SystemException
	 */
	void setCatalogCategoryPublicByPreference(CatalogCategory baseItem,
			 				Domain activeDomain) throws SystemException;

	/**
	 * Returns a catalog category for the given ID.
	 *
	 * @param id
	 *            The ID of a catalog category.
	 * @return The <code>CatalogCategory</code> object or <code>null</code> if
	 *         no object is found with this ID.
	 * @throws SystemException
	 *             If an unspecific error occurs.
	 */
	CatalogCategory resolveCatalogCategoryFromID(String id)
			throws SystemException;

	/**
	 * Returns the <code>CatalogCategory</code> object identified by the
	 * given unique ID or <code>null</code>, if no object is found.
	 *
	 * @param id
	 *            The universal unique ID assigned to the catalog category.
	 * @return The <code>CatalogCategory</code> object identified by the
	 *         given ID or <code>null</code>.
	 * @throws SystemException
	 *             If an unspecific error occurs.
	 */
	@Deprecated CatalogCategory getCatalogCategoryByUUID(String id)
			throws SystemException;

	/**
	 * Finds a catalog category by it's name.
	 *
	 * @param name
	 *            Name of the category to find
	 * @param domain
	 *            domain of the category to find
	 * @return catalog category with the received name for the received domain
	 *         or <code>null</code> when no matching category exists
	 * @throws SystemException
	 */
	CatalogCategory getCatalogCategoryByName(String name, Domain domain)
			throws SystemException;

	/**
	 * Returns the <code>CatalogCategory</code> objects that are parents of
	 * the given category.
	 *
	 * @param baseItem
	 *            The subject of the search.
	 * @return The <code>CatalogCategory</code> objects that are parents of
	 *         the given category.
	 * @throws SystemException
	 */
	Iterator createParentCatalogCategoriesIterator(CatalogCategory baseItem)
			throws SystemException;

	/**
	 * Gets an Iterator over all <code>CatalogCategory</code> objects for the
	 * path to current <code>CatalogCategory</code> object.
	 *
	 * @param baseItem
	 *            A receiving <code>CatalogCategory</code> object.
	 * @return An Iterator over the <code>CatalogCategory</code> objects in
	 *         the path.
	 */
	Iterator createCatalogCategoriesPathIterator(CatalogCategory baseItem)
			throws SystemException;

	/**
	 * Creates a pageable iterator over the unassigned categories of the given domain.
	 *
	 * @param domain
	 *            The domain of the categories
	 * @return Pageable iterator over the categories
	 */
	PageableIterator createUnassignedCategoriesPageable(Domain domain) throws SystemException;

	/**
	 * Creates a pageable iterator over domains belonging to the sub categories
	 * of given category.
	 *
	 * @param category
	 *            Category to get the sub category domains
	 * @return Pageable iterator over domains
	 * @throws SystemException
	 */
	@SuppressWarnings("javadoc")
	PageableIterator getDomainsFromSubCategories(CatalogCategory category)
			throws SystemException;

	/**
	 * Returns the role assignments for the given expression.
	 *
	 * @param expr
	 *            The expression to get the role assignments for
	 * @return The role assignments.
	 */
	@SuppressWarnings("javadoc")
	Collection<RoleAssignment> getRoleAssignments(String expr);

	/**
	 * Determines whether a given category has subcategories from another domain
	 * than the given category.
	 *
	 * @param category
	 * @param domain
	 */
	boolean hasSubCategoriesNotOfDomain(CatalogCategory category, Domain domain)
			throws SystemException;


	/**
	 * Returns the preference ProductCatalogPreferences.CatalogCategoryPublic of the given domain.
	 *
	 * @param domain
	 * @return the preference value
	 * @throws SystemException
	 */
	boolean getPreferenceCatalogCategoryPublic(Domain domain) throws SystemException;

	/**
	 * Returns the preference PromotionPreferences.CreateHotDealsCategoryForCatalogCategory of the given domain.
	 *
	 * @param domain
	 * @return the preference value
	 * @throws SystemException
	 */
	boolean getPreferenceCreateHotDealsCategoryForCatalogCategory(Domain domain) throws SystemException;

	/**
	 * Returns the image set definitions for a given catalog category
	 *
	 * @param category
	 *            The category to get the image set definitions from
	 * @return The image set definitions for a given <code>CatalogCategory</code>
	 *         object.
	 */
	@SuppressWarnings("javadoc")
	Iterator<ImageSetDefinition> getImageSetDefinitionsByCategory(Domain domain,
												CatalogCategory category);

	/**
	 * Returns the catalog categories for a given image set definition
	 *
	 * @param imageSetDefinition
	 * @return The catalog categories for a given <code>ImageSetDefinition</code>
	 *         object.
	 */
	@SuppressWarnings("javadoc")
	Iterator<CatalogCategory> getCategoriesByImageSetDefinition(Domain domain,
							ImageSetDefinition imageSetDefinition);



	/**
	 *  Creates an image set definition category assignment and returns it.
	 *
	 * @param imageSetDefinition The image set definition
	 * @param category	The category
	 *
	 * @return The new <code>ImageSetDefinitionCategoryAssignment</code> object.
	 */
	@SuppressWarnings("javadoc")
	ImageSetDefinitionCategoryAssignment createImageSetDefinitionCategoryAsgmt(Domain domain, ImageSetDefinition imageSetDefinition, CatalogCategory category);

	/**
	 *  Returns the image set definition category assignment with the given id.
	 *
	 * @param imageAssignmentID The image assignment id
	 *
	 * @return The <code>ImageSetDefinitionCategoryAssignment</code> object.
	 */
	ImageSetDefinitionCategoryAssignment getImageSetDefinitionCategoryAsgmt(String imageAssignmentID);

	/**
	 * Returns the image set definition category assignment by domain,
	 * image set definition and category.
	 *
	 * @param domain The domain
	 * @param imageSetDefinition The image set definition
	 * @param category The category
	 * @return The image set definition category assignment
	 */
	@SuppressWarnings("javadoc")
	ImageSetDefinitionCategoryAssignment getImageSetDefinitionCategoryAsgmt(Domain domain, ImageSetDefinition imageSetDefinition, CatalogCategory category);

	/**
	 * Returns a set of asignments for the definition
	 *
	 * @param imageSetDefinition
	 * @return The <code>ImageSetDefinitionCategoryAssignment</code> objects of the definition
	 */
	@SuppressWarnings("javadoc")
	Iterator<ImageSetDefinitionCategoryAssignment> getImageSetDefinitionCategoryAsgmtsByImageSetDefinition(ImageSetDefinition imageSetDefinition);

	/**
	 * Returns a set of asignments for the category
	 *
	 * @param category
	 * @return The <code>ImageSetDefinitionCategoryAssignment</code> objects of the category
	 */
	Iterator<ImageSetDefinitionCategoryAssignment> getImageSetDefinitionCategoryAsgmtsByCategory(CatalogCategory category);

	/**
	 * Removes the given image assignment
	 *
	 * @param imageAssignment The image assignment
	 */
	void removeImageSetDefinitionCategoryAsgmt(ImageSetDefinitionCategoryAssignment imageAssignment);
	
	/**
	 * Resolves the given CatalogCategoryReference into the corresponding CatalogCategory
	 * @param catalogCategoryRef
	 * 
	 * @return the corresponding <code>CatalogCategory</code> object associated with the CatalogCategoryReference.
	 */
	CatalogCategory getCatalogCategoryByReference(CatalogCategoryReference catalogCategoryRef);
}
