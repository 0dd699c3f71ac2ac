/*
 * Links existing user groups into parent-child assignments, driven only by the keys of a resource
 * bundle whose name is the preparer's single parameter; the bundle's values are never read.
 * prepare validates the parameter itself, then createUserGroupAssignments walks each key, resolves
 * the parent group and its domain, and adds each listed child group through the user group
 * manager. Unresolvable domains or groups and existing assignments are logged and skipped. A
 * LoopException from the manager stops the whole run, and prepare reports it as failure.
 */
package com.cyrinor.beehive.core.dbinit.preparer.user;

import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 *
 * Preparer to create assignment between user groups in database from an resource file.
 *
 */
public class PrepareUserGroupAssignments extends Preparer {

    @Inject
    private DomainMgr dMgr;
    @Inject
    private UserGroupMgr userGroupMgr;

    /**
     * The property spec of the source file of user group to user group assignment specifications.
     */
    protected String userGroupAssignmentsPropertySpec;

    @Override
    public boolean prepare() {
        try {
            // checkParameters is called here rather than relied on from outside, because it is
            // what fills userGroupAssignmentsPropertySpec.
            if (!checkParameters()) {
                Logger.error(this, "No Parameter is set (no PropertySpec will be found)");
                return false;
            }

            createUserGroupAssignments();
            return true;
        } catch (Exception ex) {
            Logger.error(this, "[core] Exception", ex);
            return false;
        }
    }

    /**
     * get the property spec for the user group assignment
     * @return the property spec
     */
    protected String getUserGroupAssignmentsPropertySpec() {
        return userGroupAssignmentsPropertySpec;
    }

    /**
     * creates the assignments between the user groups.
     * @throws Exception in case of an exception
     */
    private void createUserGroupAssignments() throws Exception {
        ResourceBundle bundle;
        try {
            // A missing bundle is logged and the method returns normally, so prepare still returns
            // true.
            bundle = ResourceBundle.getBundle(getUserGroupAssignmentsPropertySpec());
        } catch (MissingResourceException misEx) {
            Logger.error(this, "Resource file {} not found.", getUserGroupAssignmentsPropertySpec());
            return;
        }

        String key;
        String elementID;
        Domain owningDomain;
        Domain elementOwningDomain;
        String elementOwningDomainName;
        UserGroup userGroup;
        UserGroup child;
        Enumeration en = bundle.getKeys();
        while (en.hasMoreElements()) {
            key = (String) en.nextElement();
            // Key format is parentGroup;parentDomain;childGroup;childDomain with optional further
            // child pairs, e.g. "Admins;Root;Editors;Shop;Viewers;Shop" gives Admins two children.
            StringTokenizer tokenizer = new StringTokenizer(key, ";");

            Logger.debug(this, "Prepare for {}", key);

            // Fewer than 4 tokens cannot name both a parent and at least one child, so the key is
            // skipped.
            if (tokenizer.countTokens() < 4) {
                Logger.debug(this, "Too few parameters are specified.");
                continue;
            }

            // get the parent user group name and its domain
            String userGroupName = tokenizer.nextToken();
            String owningDomainName = tokenizer.nextToken();
            owningDomain = dMgr.getDomainByName(owningDomainName);
            if (owningDomain == null) {
                Logger.debug(this, "Could not find user group owning domain {}", owningDomainName);
                continue;
            }
            userGroup = userGroupMgr.getUserGroup(userGroupName, owningDomain);
            if (userGroup == null) {
                Logger.debug(this, "Could not find user group {} in domain {}", key, owningDomain.getDomainName());
                continue;
            }

            // get all the children
            while (tokenizer.countTokens() >= 2) {
                elementID = tokenizer.nextToken();
                elementOwningDomainName = tokenizer.nextToken();
                elementOwningDomain = dMgr.getDomainByName(elementOwningDomainName);
                // check the domain and the user group
                if (elementOwningDomain == null) {
                    Logger.debug(this, "Could not find domain {}", elementOwningDomainName);
                    // Both tokens of the pair are already consumed, so continue moves on to the
                    // next child pair rather than retrying.
                    continue;
                }
                child = userGroupMgr.getUserGroup(elementID, elementOwningDomain);
                if (child == null) {
                    Logger.debug(this, "Could not find user group {} in domain {}", elementID, elementOwningDomain
                                    .getDomainName());
                    continue;
                }
                // user group integrety checks
                if (userGroupMgr.isUserGroupChild(child, userGroup, false)) {
                    Logger.warn(this, "There already exists an assignment between "
                                + "parent: {} in domain {} and child: {} in domain {}", userGroup.getID(), userGroup
                                .getDomain().getDomainName(), child.getID(), child.getDomain().getDomainName());
                    continue;
                }
                // add the child to the parent user group
                try {
                    userGroupMgr.addUserGroupToUserGroup(child, userGroup);
                } catch (LoopException ex) {
                    Logger.error(this, "A LoopException occured during creation of an assignment between "
                                  + "parent: {} in domain {} and child: {} in domain {}", userGroup.getID(), userGroup
                                .getDomain().getDomainName(), child.getID(), child.getDomain().getDomainName());
                    // Rethrown instead of skipped, so no further keys or pairs are processed after
                    // a loop is detected.
                    throw ex;
                }
            }
        }
    }

    @Override
    public boolean checkParameters() {
        // Exactly one parameter is accepted: the resource bundle name.
        if (getNumberOfParameters() != 1) {
            return false;
        }
        userGroupAssignmentsPropertySpec = getParameter(0);
        return true;
    }

}
