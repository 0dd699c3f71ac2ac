/*
 * Appends a users element with a backoffice child that holds the count returned by a named count
 * query. Both query rejection and system errors leave as AuditException, so callers handle one
 * exception type. The date range parameters are ignored.
 */
package com.cyrinor.beehive.core.internal.license;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl;
import com.cyrinor.beehive.core.capi.license.AuditException;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;

import java.util.Collections;
import java.util.Date;

/**
 * Creates the user information for the audit information.
 */
class UserListAuditor extends AbstractAuditorImpl
{
    public void append(org.w3c.dom.Element domElement, Date startInc, Date endExc)
                    throws AuditException
    {
        try
        {
            // count the number of backoffice users
            int backofficeUsers;

            try
            {
                // The named query takes no parameters, so an empty immutable map is passed. The
                // integer result becomes the text of the backoffice element.
                backofficeUsers = QueryExecutor.create()
                        .executeCountQuery("user/BackofficeUserCount", Collections.<String,Object>emptyMap());
            }
            catch (QueryRejectedException e)
            {
                // The inner catch turns only a rejected query into AuditException. SystemException
                // raised here or later falls through to the outer catch.
                throw new AuditException("Execption while executing the query.", e);
            }
            
            // Elements are created by the owning document of the target so they can be appended to
            // it.
            org.w3c.dom.Document domDoc = domElement.getOwnerDocument();

            // create users element
            org.w3c.dom.Element usersNode = domDoc.createElement("users");
            domElement.appendChild(usersNode);

            // create backoffice element
            org.w3c.dom.Element boNode = domDoc.createElement("backoffice");
            boNode.appendChild(domDoc.createTextNode(String.valueOf(backofficeUsers)));
            usersNode.appendChild(boNode);

        }
        catch(SystemException rex)
        {
            // The cause is kept on the AuditException so the original database error stays
            // traceable.
            throw new AuditException("Error getting the user list from database",rex);
        }
    }
}
