package com.cyrinor.beehive.core.dbinit.preparer.user;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.security.PermissionMgrImpl;
import com.cyrinor.beehive.core.internal.security.PermissionPO;
import com.cyrinor.beehive.core.internal.security.PermissionTypePO;
import com.cyrinor.beehive.core.internal.security.RoleInformationPO;
import com.cyrinor.beehive.core.internal.security.RoleMgrImpl;
import com.cyrinor.beehive.core.internal.security.RolePO;
import com.cyrinor.beehive.core.internal.security.RolePOFactory;
import com.cyrinor.beehive.core.internal.security.RolePOKey;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * The PrepareRoles class is the base class for the preparation of roles. Roles will be created with using two
 * resource bundles. All roles (the technical identifiers) have to be written into one bundle. The given roles will be
 * assigned to {@link Permission}s. The assigned permissions for the given roles should be listet as the value in the
 * mapping of the key/value pair in the resource bundle. The technical identifier of the permissions have to be entered
 * separated by ";". <br>
 * The localized (for display purposes) name and description for the created roles will be read from the second
 * predefined resource bundle that can be overloaded in subclasses.
 *
 */
public class PrepareRoles extends Preparer {

    /**
     * Resource bundle for creating {@link Role}s. The List of Roles will be read from this bundle.
     */
    protected ResourceBundle rolesBundle;

    /**
     * Resource bundle for creating the {@link RoleInformation}s.
     */
    protected ResourceBundle roleInformationsBundle;

    /**
     * String Value for the property file specification for creating {@link Role}s
     */
    protected String rolesPropertySpec;

    /**
     * String value for the property file specification for creating {@link RoleInformation}s
     */
    protected String roleInformationsPropertySpec;

    /**
     * The permission type UNTYPED that is used for every new role.
     */
    protected PermissionTypePO untyped;

    /**
     * Map with roleIDs as key.
     */
    private Map<String, Role> newRoles = new HashMap<String, Role>(100);

    @Inject
    protected LocaleMgr localeMgr;

    @Inject
    protected RolePOFactory roleHome;

    @Inject
    protected PermissionMgr permissionMgr;

    @Inject
    protected RoleMgr roleMgr;

    public PrepareRoles() {
        super();
    }

    /**
     * The steps run in a fixed order. The UNTYPED type comes first because new roles are created
     * with it. Then the roles are created and recorded in newRoles. Last come the per-locale role
     * informations, which by default only touch roles in newRoles. Any CreateException ends the
     * run with false.
     */
    @Override
    public boolean prepare() {
        try {
            // Load the default UNTYPED permission type from database
            setUntypedPermissionType();
            // load roles and create new roles
            loadRoles();
            // Without a roles bundle no role is created or updated, and newRoles stays as it was
            // (empty on a fresh instance).
            if (rolesBundle != null) {
                createRoles(rolesBundle, null);
            }
            // get the locale of the online system and do a deployment
            Iterator<LocaleInformation> locales = localeMgr.createLocaleIterator();
            // The information bundle is loaded again for every locale; a locale whose bundle is
            // null is skipped rather than failed.
            while (locales.hasNext()) {
                LocaleInformation locale = locales.next();
                // load and create the role informations
                loadRoleInformations(locale);
                if (roleInformationsBundle != null) {
                    createRoleInformations(locale, roleInformationsBundle);
                }
            }

            return true;
        } catch (CreateException cex) {
            Logger.error(this, "An error occured while preparing roles", cex);
            return false;
        }
    }

    /**
     * Loads the UNTYPED permission type.
     */
    protected void setUntypedPermissionType() {
        untyped = ((PermissionMgrImpl) permissionMgr).getPermissionType("UNTYPED");
        // A missing type is only logged; the run goes on with untyped set to null.
        if (untyped == null) {
            Logger.error(this, "PermissionPO type UNTYPED not found; cannot proceed.");
        }
    }

    /**
     * Returns the Property Spec for roles.
     *
     * @return the spec for the role properties
     */
    protected String getRolesPropertySpec() {
        return rolesPropertySpec;
    }

    /**
     * Returns the spec for the information of roles properties.
     *
     * @return the spec for the information of roles
     */
    protected String getRoleInformationsPropertySpec() {
        return roleInformationsPropertySpec;
    }

    /**
     * The first step should be load the roles. <br>
     * The bundle contains all technical identifiers of the roles.
     */
    protected void loadRoles() {
        rolesBundle = getResourceBundle(getRolesPropertySpec(), true);
    }

    /**
     * The second step should be load the role informations. <br>
     * This step depens on the given locale.
     */
    protected void loadRoleInformations(LocaleInformation locale) {
        roleInformationsBundle = getResourceBundle(getRoleInformationsPropertySpec(), locale.getJavaLocale());
    }

    /**
     * Create the roles. The role informations are taken from the given roleInformationUUIDs map.
     *
     * @param rolesBundle
     *            the bundle with the roles and the corresponding permissions
     * @param roleInformationUUIDs
     *            an optional map containing UUIDs of the role informations
     * @throws CreateException
     *             if an error occurs while creating the corresponding database object.
     */
    protected void createRoles(ResourceBundle rolesBundle, Map<String, String> roleInformationUUIDs)
                    throws CreateException {
        // Clean up new roles Map
        newRoles.clear();
        String key;
        // newRoles was emptied above, so after this loop it holds only the roles of this call.
        Enumeration<String> en = rolesBundle.getKeys();
        while (en.hasMoreElements()) {
            // get the entry and separate it
            key = en.nextElement();
            // A key is "roleID" or "roleID;flag". A key of only separators gives no token, and
            // three or more tokens are rejected; both are logged and skipped.
            StringTokenizer keyTokenizer = new StringTokenizer(key, ";");
            String roleID;
            String fixFlag = null;
            // check if the format of the entry is like expected
            // with the wrong format (e.g. wrong enties) nothing can be done
            switch (keyTokenizer.countTokens()) {
                case 0:
                    Logger.error(this, "Two few parameters specified: {}", key);
                    continue;
                case 1:
                    roleID = keyTokenizer.nextToken();
                    // This is a non-null placeholder so the equals check below works; a role
                    // without a flag is stored as not fixed.
                    fixFlag = "N/A";
                    break;
                case 2:
                    roleID = keyTokenizer.nextToken();
                    // Only the exact text "fix" marks the role fixed, e.g. "Admin;fix" is fixed
                    // while "Admin;FIX" is not.
                    fixFlag = keyTokenizer.nextToken();
                    break;
                default:
                    Logger.error(this, "Two many parameters specified: {}", key);
                    continue;
            }
            // get role with the given ID; if the role is missing, create a new one
            Role role = roleMgr.getRole(roleID);
            // New roles are made only when createRoles is set, while existing roles are always
            // synced. With a UUID map, a role missing from the map is not created and its entry is
            // skipped.
            if (role == null && createRoles) {
                if (roleInformationUUIDs == null) {
                    role = ((RoleMgrImpl) roleMgr).createRole(roleID, untyped);
                } else {
                    String roleInformationUUID = roleInformationUUIDs.get(roleID);
                    if (roleInformationUUID != null) {
                        role = ((RoleMgrImpl) roleMgr).createRole(roleID, untyped, roleInformationUUID);
                    }
                }
            }
            if (role == null) {
                continue;
            }
            // Only roles that exist at this point are recorded. createRoleInformations uses this
            // map to decide which roles get names and descriptions.
            newRoles.put(roleID, role);
            // set the fix flag; fixed roles will not be changed every time
            ((RolePO) role).setFix(fixFlag.equals("fix"));
            // get the old permissions of the role from database
            Set<Permission> oldPermissions = new HashSet<Permission>();
            Iterator<Permission> i = roleMgr.createRolePermissionsIterator(role);
            while (i.hasNext()) {
                oldPermissions.add(i.next());
            }
            // create a second set of permissions from the given ones
            Set<Permission> newPermissions = new HashSet<Permission>();
            // The value lists permission IDs separated by ";". Unknown IDs are skipped with a
            // warning, and an empty value gives an empty set.
            StringTokenizer tokenizer = new StringTokenizer(rolesBundle.getString(key), ";");
            while (tokenizer.hasMoreElements()) {
                // get the permission for each permission name; if the permission does not exist --> warning
                String permissionID = tokenizer.nextToken();
                Permission permission = permissionMgr.getPermission(permissionID);
                if (permission != null) {
                    newPermissions.add(permission);
                } else {
                    Logger.warn(this, "PermissionPO {} not found, skipping.", permissionID);
                }
            }
            // compare old and new permission set; if permissions are missing, they should be created
            // the new permissions should be opposite if they are missing in the new one
            Set<Permission> createPermissions = newPermissions.stream().collect(Collectors.toSet());
            // These are two set differences. Old {A, B} and new {B, C} give C to add and A to
            // remove, and B is left untouched.
            createPermissions.removeAll(oldPermissions);

            Set<Permission> removePermissions = oldPermissions.stream().collect(Collectors.toSet());
            removePermissions.removeAll(newPermissions);
            // creating in database
            i = createPermissions.iterator();
            while (i.hasNext()) {
                Permission permission = i.next();
                // set permission type for the first time
                if (((RolePO) role).getPermissionType().equals(untyped)
                                && !((RolePO) role).createRolePermissionAssignmentsIterator().hasNext()) {
                    PermissionTypePO permissionType = ((PermissionPO) permission).getPermissionType();
                    ((RolePO) role).setPermissionType(permissionType);
                }
                roleMgr.addPermissionToRole(permission, role);
            }
            // remove the permissions that should be removed
            i = removePermissions.iterator();
            // "this." is needed because the local set shares the field's name. With the flag off
            // nothing is removed, so a role only gains permissions here; with it on, an empty
            // value removes all old permissions.
            while (i.hasNext() && this.removePermissions) {
                Permission permission = i.next();
                roleMgr.removePermissionFromRole(permission, role);
            }
        }
    }

    /**
     * Creates the role informations for the given locale and the informations that are set in the given bundle.
     *
     * @param locale
     *            the locale the informations are assigned to
     * @param roleInformationsBundle
     *            a resource bundle with the information for the role
     */
    protected void createRoleInformations(LocaleInformation locale, ResourceBundle roleInformationsBundle) {
        String key;
        RolePO role;
        // Values have the form "name;description". A missing part falls back to the role ID and
        // tokens after the second are ignored, e.g. value "Administrator" for key "Admin" gives
        // that name and the description "Admin".
        Enumeration<String> en = roleInformationsBundle.getKeys();
        while (en.hasMoreElements()) {
            key = en.nextElement();
            // the new role information should be created and set for each new role
            role = (RolePO) newRoles.get(key);
            // By default only roles from the last createRoles call are updated. With
            // updateAllRoleInformation any existing role with this ID is updated, and unknown IDs
            // are skipped without a log.
            if (role == null) {
                if (updateAllRoleInformation) {
                    role = (RolePO) roleMgr.getRole(key);
                    if (null == role) {
                        continue;
                    }
                } else {
                    Logger.debug(this,
                                    "<PrepareRoles> role '{}' not created or updated, RoleInformation will not been updated.",
                                    key);
                    continue;
                }
            }
            StringTokenizer tokenizer = new StringTokenizer(roleInformationsBundle.getString(key), ";");
            String name;
            String description;
            // the name and description must be set in the bundle to set the corresponding values in the roles
            switch (tokenizer.countTokens()) {
                case 0:
                    name = key;
                    description = key;
                    break;
                case 1:
                    name = tokenizer.nextToken();
                    description = key;
                    break;
                default:
                    name = tokenizer.nextToken();
                    description = tokenizer.nextToken();
                    break;
            }
            RoleInformationPO roleInf = role.getRoleInformation();
            // the given name should be set to role; in addition the given permission name and description
            // can be overwritten if needed
            if ((roleInf.getName(locale) == null) || updateAllRoleInformation) {
                Logger.debug(this, "<PrepareRoles> set name: '{}' at locale: '{}'", name, locale.getLocaleID());
                roleInf.setName(name, locale);
            }
            if ((roleInf.getDescription(locale) != null) && !updateAllRoleInformation) {
                continue;
            }

            Logger.debug(this, "<PrepareRoles> set description: '{}' at locale: '{}'", description,
                            locale.getLocaleID());
            roleInf.setDescription(description, locale);
        }
    }

    /**
     * Loads the role informations for the given locale and sets them at all existing roles of the bundle.
     *
     * @param locale
     *            the locale the informations are assigned to
     */
    protected void createRoleInformations(LocaleInformation locale) {
        // get all role informations for the given locale to display the name of the roles
        loadRoleInformations(locale);
        if (roleInformationsBundle == null) {
            return;
        }
        // now it needs to iterate over all roles to get the informations or otherwise to create it
        Enumeration<?> en = roleInformationsBundle.getKeys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            // Unlike the other overload, this looks roles up by primary key, does not depend on
            // newRoles, and overwrites existing values.
            RolePO role = roleHome.getObjectByPrimaryKey(new RolePOKey(key));
            // check if the role exists otherwise write a warning and continue
            if (role == null) {
                Logger.warn(
                                this,
                                "ISH-CORE-2451: Could not find role '{}' to create a role information for, skipping.",
                                key);
                continue;
            }
            // set the role information to the given roles if the roles exists
            setRoleInformations(roleInformationsBundle, role, locale);
        }
    }

    /**
     * Sets the name and description from the bundle at the role information of the given role.
     *
     * @param bundle
     *            the bundle with the role informations
     * @param role
     *            the role to update
     * @param locale
     *            the locale the informations are assigned to
     */
    private void setRoleInformations(ResourceBundle bundle, RolePO role, LocaleInformation locale) {
        // like for the roles themself the roleInformation must have a name and a description
        StringTokenizer tokenizer = new StringTokenizer(bundle.getString(role.getID()), ";");
        String name;
        String description;
        // This uses the same format and fallbacks as createRoleInformations; e.g. an empty value
        // sets both name and description to the role ID.
        switch (tokenizer.countTokens()) {
            case 0:
                name = role.getID();
                description = role.getID();
                break;
            case 1:
                name = tokenizer.nextToken();
                description = role.getID();
                break;
            default:
                name = tokenizer.nextToken();
                description = tokenizer.nextToken();
                break;
        }
        // Both values are always written, replacing any existing ones for this locale.
        RoleInformationPO roleInf = role.getRoleInformation();
        roleInf.setName(name, locale);
        Logger.debug(this, "<PrepareRoles> set name: '{}' at locale: '{}'", name, locale.getLocaleID());
        roleInf.setDescription(description, locale);
        Logger.debug(this, "<PrepareRoles> set description: '{}' at locale: '{}'", description, locale.getLocaleID());
    }

    @Override
    public boolean checkParameters() {
        // Exactly two parameters are expected: the roles bundle spec, then the role information
        // bundle spec.
        if (getNumberOfParameters() != 2) {
            return false;
        }
        rolesPropertySpec = getParameter(0);
        roleInformationsPropertySpec = getParameter(1);
        return true;
    }

    /**
     * field to create roles or not
     */
    private boolean createRoles = true;

    /**
     * Set field to create roles or not
     *
     */
    protected void setCreateRoles(boolean create) {
        this.createRoles = create;
    }

    /**
     * field for removing permissions
     */
    private boolean removePermissions = false;

    /**
     * field for update the role information
     */
    private boolean updateAllRoleInformation = false;

    /**
     * If this is to true all role information attached to roles will be updated.<br>
     * In default this is false to skip the update<br>
     *
     * @param update
     *            boolean value
     */
    protected void setUpdateAllRoleInformation(boolean update) {
        this.updateAllRoleInformation = update;
    }

    /**
     * If this is to true all permission will be removed for roles which are in table but not specified in properties
     * (for fixed and not fixed roles).<br>
     * In default this is false to deactivate the removal of permissions.<br>
     *
     * @param remove
     *            boolean value
     */
    protected void setRemovePermissions(boolean remove) {
        this.removePermissions = remove;
    }

}
