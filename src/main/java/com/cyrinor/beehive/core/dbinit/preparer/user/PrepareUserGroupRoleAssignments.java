/*
 * Assigns roles to user groups with respect to a target user group, reading the pairs from a
 * resource bundle named by the preparer's single parameter. Each bundle key names the target group
 * and its domain. Its value lists triples of user group, domain and role. The manager instances
 * are looked up once, when the class is loaded, and are shared by every instance. For each triple
 * whose domain, group and role all resolve, the current ORM transaction is stored and the role
 * manager creates the assignment. Any exception is logged and turns the result of prepare into
 * false.
 */
package com.cyrinor.beehive.core.dbinit.preparer.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.security.RolePO;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Preparer to create {@link RolePO}s for {@link UserGroup}s in database from an resource bundles.
 */
public class PrepareUserGroupRoleAssignments extends Preparer {

    /**
     * The {@link DomainMgr} to get specific domains.
     */
    private static DomainMgr dMgr;

    /**
     * The {@link RoleMgr} to create the role for specific objects.
     */
    private static RoleMgr roleMgr;

    /**
     * The {@link UserGroupMgr} to get specific user groups.
     */
    private static UserGroupMgr userGroupMgr;

    /**
     * Static initializers.
     */
    static {
        // Runs once per class load. If a lookup throws, the error is only logged, the later
        // lookups are not attempted and those static fields stay null for every instance.
        try {
            dMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
            roleMgr = (RoleMgr) NamingMgr.getInstance().lookupManager("RoleMgr");
            userGroupMgr = (UserGroupMgr) NamingMgr.getInstance().lookupManager("UserGroupMgr");
        } catch (Exception ex) {
            Logger.error(PrepareUserGroupRoleAssignments.class, "Failed to initialize", ex);
        }
    }

    /**
     * The property spec of the source file of role to {@link UserGroup} assignment specifications.
     */
    protected String roleAssignmentsPropertySpec;

    @Override
    public boolean prepare() {
        try {
            // checkParameters fills roleAssignmentsPropertySpec, so it has to run before
            // createRoleAssignments reads the spec.
            if (!checkParameters()) {
                Logger.error(this, "No Parameter is set (no PropertySpec will be found)");
                return false;
            }

            createRoleAssignments();
            return true;
        } catch (Exception ex) {
            Logger.error(this, "Faile to prepare.", ex);
            return false;
        }
    }

    /**
     * get the property spec for the user group role assignments
     * @return the property spec
     */
    protected String getRoleAssignmentsPropertySpec() {
        return roleAssignmentsPropertySpec;
    }

    /**
     * creates the role assignments for the {@link UserGroup}s
     * @throws Exception in case of an exception
     */
    private void createRoleAssignments() throws Exception {
        ResourceBundle bundle;
        try {
            // A missing bundle is logged and the method returns normally, so prepare still returns
            // true.
            bundle = ResourceBundle.getBundle(getRoleAssignmentsPropertySpec());
        } catch (MissingResourceException misEx) {
            Logger.error(this, "Resource file '{}' not found.", getRoleAssignmentsPropertySpec());
            return;
        }

        String key;
        Enumeration en = bundle.getKeys();

        while (en.hasMoreElements()) {
            key = (String) en.nextElement();

            // Key format is targetGroup;targetDomain. Tokens after the second are never read.
            StringTokenizer tokenizer = new StringTokenizer(key, ";");
            Logger.debug(this, "Prepare for '{}'", key);
            // Without both tokens the target group cannot be resolved, so the whole key and its
            // value are skipped.
            if (tokenizer.countTokens() < 2) {
                Logger.debug(this, "Too few key parameters are specified.");
                continue;
            }

            String targetUserGroupName = tokenizer.nextToken();
            String targetOwningDomainName = tokenizer.nextToken();
            Domain targetOwningDomain = dMgr.getDomainByName(targetOwningDomainName);
            if (targetOwningDomain == null) {
                Logger.debug(this, "Could not find user group owning domain '{}'", targetOwningDomainName);
                continue;
            }
            UserGroup targetUserGroup = userGroupMgr.getUserGroup(targetUserGroupName, targetOwningDomain);
            if (targetUserGroup == null) {
                Logger.debug(this, "Could not find user group '{}' in domain {}.", targetUserGroupName,
                                targetOwningDomainName);
                continue;
            }

            // The value is a flat list of triples group;domain;role. For example,
            // "Buyers;Shop;Reader;Staff;Shop;Editor" yields two assignments to the key's target
            // group.
            tokenizer = new StringTokenizer(bundle.getString(key), ";");
            // Consumes three tokens per round. A trailing group of one or two tokens is ignored.
            while (tokenizer.countTokens() >= 3) {
                String userGroupName = tokenizer.nextToken();
                String owningDomainName = tokenizer.nextToken();
                String roleName = tokenizer.nextToken();
                UserGroup userGroup = null;
                RolePO role = null;

                // check the domain and the user group
                Domain owningDomain = dMgr.getDomainByName(owningDomainName);
                if (owningDomain == null) {
                    Logger.debug(this, "Could not find group owning domain {}.", owningDomainName);
                    // The triple's tokens are already consumed, so continue moves on to the next
                    // triple rather than stopping the value.
                    continue;
                }
                userGroup = userGroupMgr.getUserGroup(userGroupName, owningDomain);
                if (userGroup == null) {
                    Logger.debug(this, "Could not find user group {} in domain {}.", userGroupName, owningDomain
                                    .getDomainName());
                    continue;
                }

                // check the role
                role = ((RolePO) roleMgr.getRole(roleName));
                if (role == null) {
                    Logger.debug(this, "Could not find role: {}", roleName);
                    continue;
                }

                // Reached only after the domain, the user group and the role have all resolved, so
                // the transaction is stored once per valid triple, directly before that triple's
                // assignment.
                storeTransaction();

                // finally create the role assignment
                roleMgr.assignRoleToUserGroup(userGroup, role, targetUserGroup);
            }
        }
    }

    @Override
    public boolean checkParameters() {
        // Exactly one parameter is accepted: the resource bundle name.
        if (getNumberOfParameters() != 1) {
            return false;
        }
        this.roleAssignmentsPropertySpec = getParameter(0);
        return true;
    }

    /**
     * Stores the current transaction.
     */
    @Override
    protected void storeTransaction() {
        // The ORM manager is looked up on every call. The store applies to whatever transaction is
        // current on the transaction manager at that moment.
        ORMMgr mgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
        Transaction tx = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();
        tx.store();
    }
}
