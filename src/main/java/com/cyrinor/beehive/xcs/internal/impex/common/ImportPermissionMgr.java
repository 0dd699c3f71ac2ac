package com.cyrinor.beehive.xcs.internal.impex.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.ImpexAuthority;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The class <b>ImportPermissionMgr</b> provides permission features for the import process.
 * 
 */
public class ImportPermissionMgr
{
	private ImpexAuthority impexAuthority;
	private Domain importingDomain;

	private PermissionIdentifier manageCatalogPermission;

	private PermissionIdentifier editCategoryPermission;
	private PermissionIdentifier viewCategoryPermission;
	private PermissionIdentifier viewProductPermission;
	private PermissionIdentifier viewUserGroupPermission;
	private PermissionIdentifier editUserGroupPermission;
	private PermissionIdentifier manageUserGroupsPermission;

	private Set editingNotAllowedCategories;
	private Set viewNotAllowedCategories;
	private Set viewNotAllowedProducts;
	private Set accessNotAllowedUserGroups;

	private UserGroupMgr userGroupMgr;

	private String systemEveryoneUserGroupID;

	/**
	 * Create an instance of this class; see constructor signature.
	 * 
	 * @param impexAuthority the ImpexAuthority of the import
	 * @param importingDomain the domain this ImportPermissionMgr refers to
	 */
	public ImportPermissionMgr(ImpexAuthority impexAuthority, Domain importingDomain)
	{
		if (impexAuthority == null || importingDomain == null)
		{
			throw new IllegalArgumentException();
		}

		this.impexAuthority = impexAuthority;
		this.importingDomain = importingDomain;
		// initialize permission objects and collection containers
		this.manageCatalogPermission = new PermissionIdentifier("MANAGE_CATALOG");
		this.editCategoryPermission = new PermissionIdentifier("EDIT_CATEGORY");
		this.viewCategoryPermission = new PermissionIdentifier("VIEW_CATEGORY");

		this.viewProductPermission = new PermissionIdentifier("VIEW_PRODUCT");

		this.viewUserGroupPermission = new PermissionIdentifier("VIEW_USERGROUP");
		this.editUserGroupPermission = new PermissionIdentifier("EDIT_USERGROUP");
		this.manageUserGroupsPermission = new PermissionIdentifier("MANAGE_USER_GROUPS");

		// These sets cache denials only; grants are recomputed on every call. Each add and
		// contains is synchronized, but check-then-add is not atomic. Two threads may both compute
		// the same denial, which only repeats work.
		this.editingNotAllowedCategories = Collections.synchronizedSet(new HashSet());
		this.viewNotAllowedCategories = Collections.synchronizedSet(new HashSet());
		this.accessNotAllowedUserGroups = Collections.synchronizedSet(new HashSet());
		this.viewNotAllowedProducts = Collections.synchronizedSet(new HashSet());

		try
		{
			this.userGroupMgr = (UserGroupMgr) NamingMgr.getInstance().lookupManager("UserGroupMgr");
			UserGroup systemEveryoneUserGroup = this.userGroupMgr.getEveryoneUserGroup();
			// Key format is "ID@DomainID", the same format userHasAccess builds. For example,
			// group "G1" in domain "D7" gives "G1@D7".
			StringBuffer idBuffer = new StringBuffer(systemEveryoneUserGroup.getID()).append('@').append(systemEveryoneUserGroup.getDomainID());
			this.systemEveryoneUserGroupID = idBuffer.toString();
		}
		catch (SystemException re)
		{
			Logger.log(LogScope.ERROR, "xcs", this, "Error during initialization of the ImportPermissionMgr", re);
		}
	}

	/**
	 * Is the user allowed to edit the given category?
	 * @param category a category
	 * @return true if the user is allowed to edit the category, false otherwise
	 * @throws SystemException
	 */
	public boolean userHasEditPermissions(CatalogCategory category) throws SystemException
	{
		// A cached denial is returned before any other check. A category stays denied for the
		// lifetime of this manager.
		if (this.editingNotAllowedCategories.contains(category.getUUID()))
		{
			return false;
		}
		// Grants from the common checks are never cached. Only a failed EDIT_CATEGORY check below
		// is recorded.
		if (this.checkCommonCategoryPermissions(category))
		{
			return true;
		}
		if (!this.checkUserPermission(this.editCategoryPermission, category))
		{
			this.editingNotAllowedCategories.add(category.getUUID());
			return false;
		}
		return true;
	}

	/**
	 * Is the user allowed to view the given category?
	 * @param category a category
	 * @return true if the user is allowed to view the category, false otherwise
	 * @throws SystemException
	 */
	public boolean userHasViewPermissions(CatalogCategory category) throws SystemException
	{
		if (this.viewNotAllowedCategories.contains(category.getUUID()))
		{
			return false;
		}
		if (this.checkCommonCategoryPermissions(category))
		{
			return true;
		}
		if (this.checkUserPermission(this.viewCategoryPermission, category))
		{
			return true;
		}
		else
		{
			this.viewNotAllowedCategories.add(category.getUUID());
			return false;
		}
	}

	/**
	 * Order matters. Objects of the importing domain are allowed even when authorization is on and
	 * the user holds no permission.
	 */
	private boolean checkCommonCategoryPermissions(CatalogCategory category) throws SystemException
	{
		// User is always allowed when the domain is the same as the import domain
		if (category.getDomainID().equals(this.importingDomain.getDomainID()))
		{
			return true;
		}

		// authorization state
		if (!this.isAuthorizationEnabled())
		{
			return true;
		}

		// Users with MANAGE_CATALOG permission are always allowed
		if (this.impexAuthority.checkUserPermission(this.manageCatalogPermission, category.getDomain()))
		{
			return true;
		}

		return false;
	}

	/**
	 * Is the user allowed to view the given product?
	 * @param aProduct a product
	 * @return true if the user is allowed to view the product, false otherwise
	 * @throws SystemException
	 */
	public boolean userHasViewPermissions(Product aProduct) throws SystemException
	{
		if (this.viewNotAllowedProducts.contains(aProduct.getUUID()))
		{
			return false;
		}
		if (this.checkCommonProductPermissions(aProduct))
		{
			return true;
		}
		if (this.checkUserPermission(this.viewProductPermission, aProduct))
		{
			return true;
		}
		else
		{
			this.viewNotAllowedProducts.add(aProduct.getUUID());
			return false;
		}
	}

	private boolean checkCommonProductPermissions(Product aProduct) throws SystemException
	{
		// User is always allowed when the domain is the same as the import domain
		if (aProduct.getDomainID().equals(this.importingDomain.getDomainID()))
		{
			return true;
		}

		// authorization state
		if (!this.isAuthorizationEnabled())
		{
			return true;
		}

		// User is allowed if he/she is allowed to view or edit one of the categories this product is assigned to.
		Iterator categories = aProduct.createCatalogCategoriesIterator();
		while (categories.hasNext())
		{
			CatalogCategory cc = (CatalogCategory) categories.next();
			// Edit is checked only when view is denied.
			if ((this.userHasViewPermissions(cc)) || this.userHasEditPermissions(cc))
				return true;
		}
		return false;
	}

	/**
	 * Is the user allowed to access (=view) the given user group?
	 * @param userGroup an user group
	 * @return true if the user is allowed to access the user group, false otherwise
	 * @throws SystemException
	 */
	public boolean userHasAccess(UserGroup userGroup) throws SystemException
	{
		// Builds the same "ID@DomainID" key as the everyone group, for example "G1@D7".
		StringBuffer ugidBuffer = new StringBuffer(100).append(userGroup.getID()).append('@').append(userGroup.getDomainID());
		// importing user is always allowed to import "the everyone group"
		if (this.systemEveryoneUserGroupID.equals(ugidBuffer.toString()))
		{
			return true;
		}

		// Users of the importing domain are always allowed to import the usergroup in their domain
		if (this.importingDomain.getUUID().equals(userGroup.getDomain().getUUID()))
		{
			return true;
		}

		// The cache is consulted only after the two unconditional grants, so those groups are
		// never recorded as denied.
		if (this.accessNotAllowedUserGroups.contains(ugidBuffer.toString()))
		{
			return false;
		}

		// authorization state
		if (!this.isAuthorizationEnabled())
		{
			return true;
		}

		// Users with MANAGE_USER_GROUPS permission are always allowed
		if (this.checkUserPermission(this.manageUserGroupsPermission, userGroup.getDomain()))
		{
			return true;
		}

		// Users with VIEW_USERGROUP permission are always allowed
		if (this.checkUserPermission(this.viewUserGroupPermission, userGroup))
		{
			return true;
		}

		// Users with EDIT_USERGROUP permission are always allowed
		if (this.checkUserPermission(this.editUserGroupPermission, userGroup))
		{
			return true;
		}

		// Recorded only after all three permission checks failed.
		this.accessNotAllowedUserGroups.add(ugidBuffer.toString());
		return false;
	}

	private boolean checkUserPermission(PermissionIdentifier aPermission, AuthorizationObject anAuthorizationObject) throws SystemException
	{
		return this.impexAuthority.checkUserPermission(aPermission, anAuthorizationObject);
	}

	/**
	 * Checks, if authorization is enabled.
	 * @return true if authorization is enabled, false otherwise
	 */
	public boolean isAuthorizationEnabled()
	{
		return this.impexAuthority.isAuthorizationEnabled();
	}

	/**
	 * Releases all references held by this manager.
	 * @return always true
	 */
	public boolean finish()
	{
		// After finish() the permission checks throw NullPointerException, because the authority
		// and caches are null.
		this.impexAuthority = null;
		this.importingDomain = null;
		this.userGroupMgr = null;

		this.editingNotAllowedCategories = null;
		this.viewNotAllowedCategories = null;
		this.accessNotAllowedUserGroups = null;
		this.viewNotAllowedProducts = null;

		return true;
	}
}
