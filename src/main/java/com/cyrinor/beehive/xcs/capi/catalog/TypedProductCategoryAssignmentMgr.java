package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;

import java.util.Collection;

/**
 * TypedProductCategoryAssignmentMgr is responsible for the creation, retrieval and removal
 * of product category assignments containing a specific tipe code.
 * 
 */
public interface TypedProductCategoryAssignmentMgr extends Manager
{

	/**
	 * Registry name of this manager
	 */
	String REGISTRY_NAME = "com.cyrinor.beehive.xcs.capi.catalog.TypedProductCategoryAssignmentMgr"; //$NON-NLS-1$ 

	/**
	 * creates the typed product assignment
	 * 
	 * @param cat the catalog, for which the typed product assignment is to be created (may not be
	 *        <code>null</code>)
	 * @param prod the product for which the typed product assignment is to be created (may not be
	 *        <code>null</code>)
	 * @param type the type code for which the typed product assignment is to be created (may not
	 *        be <code>null</code>)
	 * @return TypedProductCategoryAssignment the typed product category assignment
	 * @throws SystemException if an unspecified error occurs
	 */
	TypedProductCategoryAssignment createTypedProductCategoryAssignment(
							CatalogCategory cat, Product prod, String type)
					throws SystemException;

	/**
	 * creates the typed product assignment from all parameters as string
	 * 
	 * @param catalogCategoryUUID the catalog category UUID for which the typed product assignment is to be
	 *        created (may not be <code>null</code>)
	 * @param productUUID the UUID of the product for which the typed product assignment is to
	 *        be created (may not be <code>null</code>)
	 * @param domainID the domain for which the typed product assignment is to be created
	 *        (may not be <code>null</code>)
	 * @param typeCodeName the type code which is used at the typed product assignment (may not be
	 *        <code>null</code>)
	 * @return TypedProductCategoryAssignment the typed product category assignment
	 * @throws SystemException if an unspecified error occurs
	 */
	TypedProductCategoryAssignment createTypedProductCategoryAssignment(
					String catalogCategoryUUID, String productUUID,
					String domainID, String typeCodeName)
					throws SystemException;

	/**
	 * gets the typed product assignment
	 * 
	 * @param cat the catalog with which the typed product assignment is associated (may not be
	 *        <code>null</code>)
	 * @param prod the product with which the typed product assignment is associated (may not be
	 *        <code>null</code>)
	 * @param dom the domain with which the typed product assignment is associated
	 * @param type the type which is associated with the typed product assignment (may not be
	 *        <code>null</code>)
	 * @return TypedProductCategoryAssignment the typed product category assignment if it is found,
	 *         <code>null</code> else
	 * @throws SystemException if an unspecified error occurs
	 */
	TypedProductCategoryAssignment getTypedProductCategoryAssignment(
					CatalogCategory cat, Product prod, Domain dom, String type)
					throws SystemException;

	/**
	 * gets the typed product assignment.
	 * 
	 * @param catalogCategoryUUID the catalog category UUID with which the typed product assignment is
	 *        associated (may not be <code>null</code>)
	 * @param productUUID the UUID of the product with which the typed product assignment is
	 *        associated (may not be <code>null</code>)
	 * @param domainID the domain with which the typed product assignment is associated (may
	 *        not be <code>null</code>)
	 * @param typeCodeName the type which is associated with the typed product assignment (may not
	 *        be <code>null</code>)
	 * @return TypedProductCategoryAssignment the typed product category assignment if it is found,
	 *         <code>null</code> else
	 * @throws SystemException if an unspecified error occurs
	 */
	TypedProductCategoryAssignment getTypedProductCategoryAssignment(
					String catalogCategoryUUID, String productUUID,
					String domainID, String typeCodeName)
					throws SystemException;

	/**
	 * removes the typed product assignment
	 * 
	 * @param cat the catalog with which the typed product assignment is associated (may not be
	 *        <code>null</code>)
	 * @param product the product with which the typed product assignment is associated (may not be
	 *        <code>null</code>)
	 * @param type the type which is associated with the typed product assignment (may not be
	 *        <code>null</code>)
	 * @return <code>true</code> if the typed product category assignment was removed
	 * @throws SystemException if an unspecified error occurs
	 */
    boolean removeTypedProductCategoryAssignment(
					CatalogCategory cat, Product product, String type)
					throws SystemException;

	/**
	 * removes the typed product assignment
	 * 
	 * @param typedProductAssignment a non-null TypedProductAssignment
	 * @throws SystemException in case an unspecified error occurs
	 */
    void removeTypedProductCategoryAssignment(
					TypedProductCategoryAssignment typedProductAssignment)
					throws SystemException;

	/**
	 * get a set of typed product assignments in a catalog category for a type irrespective of the
	 * product, but only for a catalog category for all domains
	 * 
	 * @param type the type (may not be <code>null</code>)
	 * @param category the catalog (may not be <code>null</code>)
	 * @return Collection of the typed product assignments
	 * @throws SystemException if an unspecified error occurs
	 */
	Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(
					String type, CatalogCategory category)
					throws SystemException;

	/**
	 * get a set of all typed product assignments assigned to the category irrespective of the type
	 * and irrespective of the product for all domains
	 * 
	 * @param category the assigned catalog category (may not be <code>null</code>)
	 * @return set of the typed product assignments
	 * @throws SystemException if an unspecified error occurs
	 */
	Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(
					CatalogCategory category) throws SystemException;

	/**
	 * get a set of typed product assignments assigned to a domain and assigned to a category
	 * irrespective of the product
	 * 
	 * @param domain the domain that the product is associated with (may not be <code>null</code>)
	 * @param type the type (may be <code>null</code>)
	 * @param category the catalog category (may not be <code>null</code>)
	 * @return set of the typed product assignments
	 * @throws SystemException if an unspecified error occurs
	 */
	Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(
					Domain domain, String type, CatalogCategory category)
					throws SystemException;

	/**
	 * gets a sorted collection of TypedProductCategoryAssignment in category for a type in aDomain.
	 * 
	 * @param category the catalog category (may not be <code>null</code>)
	 * @param dom the domain (may not be <code>null</code>)
	 * @param typeTypeCode the type code (may not be <code>null</code>)
	 * @return collection containing the typed product category assignments
	 * @throws SystemException if an unspecified error occurs
	 */
	Collection<? extends TypedProductCategoryAssignment> getSortedTypedProductCategoryAssignments(
					CatalogCategory category, Domain dom, String typeTypeCode)
					throws SystemException;

	/**
	 * get a set of typed product assignments assigned to a domain and assigned to a category
	 * irrespective of the product
	 * 
	 * @param domain the domain that the product is associated with (may not be <code>null</code>)
	 * @param catalogCat the catalog category (may not be <code>null</code>)
	 * @return set of the typed product assignments
	 * @throws SystemException if an unspecified error occurs
	 */
	Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(
					Domain domain, CatalogCategory catalogCat)
					throws SystemException;

	/**
	 * get a set of typed product assignments for a given type the product all assignments are
	 * assigned to for all domains
	 * 
	 * @param type the type (may be <code>null</code>)
	 * @param product the product the typed assignments are assigned to (may not be
	 *        <code>null</code>)
	 * @return set of the typed product assignments
	 * @throws SystemException if an unspecified error occurs
	 */
	Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(
					String type, Product product) throws SystemException;

	/**
	 * gets a sorted collection of TypedProductCategoryAssignment for a type in the product for all
	 * domains
	 * 
	 * @param prod the product the typed assignments are assigned to (may not be <code>null</code>)
	 * @param typeTypeCode the type code (may not be <code>null</code>)
	 * @return collection containing the typed product category assignments
	 * @throws SystemException if an unspecified error occurs
	 */
	Collection<? extends TypedProductCategoryAssignment> getSortedTypedProductCategoryAssignments(
					Product prod, String typeTypeCode) throws SystemException;

	/**
	 * get a set of all typed product catalog category assignments for this product for all domains
	 * irrespective of the type
	 * 
	 * @param product the product for which the typed product assignment are assigned to (may not be
	 *        <code>null</code>)
	 * @return set of the typed product category assignments
	 * @throws SystemException if an unspecified error occurs
	 */
	Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(
					Product product) throws SystemException;

	/**
	 * gets a collection of TypedProductCategoryAssignment in product for a domain and for a type.
	 * 
	 * @param domain the domain (may not be <code>null</code>)
	 * @param type the type (may be <code>null</code>)
	 * @param product the product the typed product category assignment is assigned to (may not be
	 *        <code>null</code>)
	 * @return collection containing the typed product category assignments
	 * @throws SystemException if an unspecified error occurs
	 */
	Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(
					Domain domain, String type, Product product)
					throws SystemException;

	/**
	 * gets a collection of TypedProductCategoryAssignment in product for a domain.
	 * 
	 * @param domain the domain (may not be <code>null</code>)
	 * @param product the product the typed product category assignment is assigned to (may not be
	 *        <code>null</code>)
	 * @return collection containing the typed product category assignments
	 * @throws SystemException if an unspecified error occurs
	 */
	Collection<? extends TypedProductCategoryAssignment> getTypedProductCategoryAssignments(
					Domain domain, Product product) throws SystemException;

	/**
	 * Gets type code definition object for given name.
	 * 
	 * @param typeCodeName name of the type code definition.
	 * @return type code definition object or <code>null</code>.
	 */
	TypeCodeDefinition getTypeCodeDefinitionForName(String typeCodeName);

	/**
	 * Loads the typed product category assignment associated with the given reference.
	 * 
	 * @param ref reference pointing to the category assignment
	 * @return the category assignment or <code>null</code> if it does not exist anymore
	 * @throws SystemException if loading the assignment fails for unknown reason
	 */
	TypedProductCategoryAssignment getTypedProductCategoryAssignment(
					TypedProductCategoryAssignmentRef ref)
					throws SystemException;
}
