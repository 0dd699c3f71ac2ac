/*
 * Looks up permissions and permission types through the injected permission manager and copies
 * each one into a PermissionCtnr whose display name and description are translated into a chosen
 * locale. Every public method first resolves the locale, then either walks an iterator from the
 * manager or looks up IDs one at a time, and passes each persistent object to one of the two
 * private builders. Any Throwable raised on the way is logged with its stack trace and rethrown as
 * a SystemException that carries only the exception's toString text, so callers see a single
 * exception type.
 */
package com.cyrinor.beehive.core.internal.bos.authorization;

import com.cyrinor.beehive.core.bos.util.CoreServiceImpl;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.internal.security.PermissionInformationPO;
import com.cyrinor.beehive.core.internal.security.PermissionMgrImpl;
import com.cyrinor.beehive.core.internal.security.PermissionPO;
import com.cyrinor.beehive.core.internal.security.PermissionTypeInformationPO;
import com.cyrinor.beehive.core.internal.security.PermissionTypePO;

import java.util.Iterator;
import java.util.Vector;

import javax.inject.Inject;

public class PermissionMgmtServiceImpl extends CoreServiceImpl implements PermissionMgmtService
{
	/**
	 * All four lookups share this manager. The type-based lookups cast it to PermissionMgrImpl, so
	 * any other implementation makes them fail with a ClassCastException, which is wrapped like
	 * any other error.
	 */
	@Inject
    private PermissionMgr permissionMgr;

    /**
     *      returns PermissionCtnr from PermissionPO
     */
    private PermissionCtnr createPermissionCtnr(PermissionPO aPermission,
                                                LocaleInformation aLocale)
    throws SystemException
    {
        PermissionInformationPO info = aPermission.getPermissionInformation();
        PermissionCtnr ctnr = new PermissionCtnr();

        ctnr.setID(aPermission.getID());
        ctnr.setTypeID(aPermission.getPermissionTypeID());
        // Information may be absent. The container then keeps a null display name and description
        // but still carries the ID and type ID.
        if(info != null)
        {
            ctnr.setDisplayName(info.getName(aLocale));
            ctnr.setDescription(info.getDescription(aLocale));
        }

        return ctnr;
    }

    /**
     *      returns PermissionCtnr from PermissionTypePO
     */
    private PermissionCtnr createPermissionTypeCtnr(PermissionTypePO aPermissionType,
                                                    LocaleInformation aLocale)
    throws SystemException
    {
        PermissionTypeInformationPO info = aPermissionType.getPermissionTypeInformation();
        PermissionCtnr ctnr = new PermissionCtnr();

        // Permission types have no parent type, so typeID stays null in these containers and only
        // ID, name and description are filled.
        ctnr.setID(aPermissionType.getID());
        if(info != null)
        {
            ctnr.setDisplayName(info.getName(aLocale));
            ctnr.setDescription(info.getDescription(aLocale));
        }

        return ctnr;
    }

    /**
     *  @return an array of all registered permissions (i.e. an array of
     *          PermissionCtnr objects) with all of the information as found
     *          in the PermissionInformation and the ID of the related
     *          PermissionType
     *  @throws SystemException
     */
    public PermissionCtnr[] getAllPermissions(String aLocaleID)
    {
        try
        {
            Vector<PermissionCtnr> vector = new Vector<>();
            // A null locale ID selects the system's lead locale. Any other value is resolved
            // through getLocale, and a failure there ends in the catch below.
            LocaleInformation locale = (aLocaleID == null) ? getLeadLocale() :
                                                             getLocale(aLocaleID);
            PermissionPO permission;
            for(Iterator<? extends Permission> p = permissionMgr.createPermissionsIterator(); p.hasNext(); )
            {
                // The iterator is declared over Permission, but createPermissionCtnr needs the
                // persistent form, so each element is cast to PermissionPO.
                permission = (PermissionPO)p.next();
                vector.addElement(createPermissionCtnr(permission, locale));
            }
            // The Vector keeps the iterator's order and copyInto fills an exactly sized array.
            // With no permissions the result is an empty array, not null.
            PermissionCtnr[] ctnrs = new PermissionCtnr[vector.size()];
            vector.copyInto(ctnrs);
            return ctnrs;
        }
        catch(Throwable ex)
        {
        	// Because Throwable is caught, errors such as ClassCastException also come out as
        	// SystemException. The stack trace survives only in this log entry.
        	Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    /**
     *  Returns an array of all permission types known by the system.
     */
    public PermissionCtnr[] getAllPermissionTypes(String aLocaleID)
    {
        try
        {
            Vector<PermissionCtnr> vector = new Vector<>();
            LocaleInformation locale = (aLocaleID == null) ? getLeadLocale() :
                                                             getLocale(aLocaleID);
            PermissionTypePO pt;
            for(Iterator<? extends PermissionTypePO> p = ((PermissionMgrImpl)permissionMgr).createPermissionTypesIterator(); p.hasNext(); )
            {
                pt = p.next();
                vector.addElement(createPermissionTypeCtnr(pt, locale));
            }
            PermissionCtnr[] ctnrs = new PermissionCtnr[vector.size()];
            vector.copyInto(ctnrs);
            return ctnrs;
        }
        catch(Throwable ex)
        {
        	Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    /**
     *  @return an array of all permissions known by the system that are
     *          related to the permission type with the PermissionTypeID
     *          aPermissionTypeID, i.e. an array of PermissionCtnr objects
     *  @throws SystemException
     */
    public PermissionCtnr[] getPermissionsByType(String aPermissionTypeID, String aLocaleID)
    {
        try
        {
            Vector<PermissionCtnr> vector = new Vector<>();
            LocaleInformation locale = (aLocaleID == null) ? getLeadLocale() :
                                                             getLocale(aLocaleID);
            // The type object is looked up first and handed to the iterator, which limits the walk
            // to permissions of that type.
            PermissionTypePO pt = 
                ((PermissionMgrImpl)permissionMgr).getPermissionType(aPermissionTypeID);
            PermissionPO permission;
            for(Iterator<? extends Permission> p = ((PermissionMgrImpl)permissionMgr).createPermissionsIterator(pt); p.hasNext(); )
            {
                permission = (PermissionPO)p.next();
                vector.addElement(createPermissionCtnr(permission, locale));
            }
            PermissionCtnr[] ctnrs = new PermissionCtnr[vector.size()];
            vector.copyInto(ctnrs);
            return ctnrs;
        }
        catch(Throwable ex)
        {
        	Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
    }

    /**
     * @return an array of PermissionCtnr objects that contains an entry for each permission 
     * 			(or <code>null</code> for one that the system is not aware of) with the IDs given 
     * 			by the parameter.
     */
    public PermissionCtnr[] getPermissionsByID(String[] permissionIDs, String aLocaleID)
    {
        PermissionCtnr[] result;
    	try
        {
            LocaleInformation locale = (aLocaleID == null) ? getLeadLocale() :
                                                             getLocale(aLocaleID);
            PermissionPO permission;
            // There is one slot per requested ID, in request order. For example, the IDs {a, x, b}
            // with x unknown give {ctnr(a), null, ctnr(b)}.
            result = new PermissionCtnr[permissionIDs.length];
            for (int i=0; i < permissionIDs.length; i++)
            {
                permission = (PermissionPO)permissionMgr.getPermission(permissionIDs[i]);
                if (permission == null)
                {
                	// An unknown ID is logged and its slot left null instead of failing the whole
                	// call.
                	Logger.error(this, "Illegal permission ID detected: {}", permissionIDs[i]);
                }
                else
                {
                    result[i] = createPermissionCtnr(permission, locale);
                }
            }
        }
        catch(Throwable ex)
        {
            // A null ID array fails at permissionIDs.length and also ends here as a
            // SystemException.
            Logger.error(this, "[core] StackTrace", ex);
            throw new SystemException(ex.toString());
        }
        return result;
    }
}
