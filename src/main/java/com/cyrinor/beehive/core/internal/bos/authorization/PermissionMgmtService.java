package com.cyrinor.beehive.core.internal.bos.authorization;

import com.cyrinor.beehive.core.bos.util.CoreService;

import java.rmi.RemoteException;

/**
 * Read-only lookup of permissions and permission types, returned as PermissionCtnr arrays. In the
 * implementation a null locale ID selects the lead locale, and the locale only changes display
 * name and description. Type containers carry no type ID. getPermissionsByID keeps the input order
 * and length, holding null for unknown IDs. SERVICE_NAME prefixes every SOAP fault message built
 * by the skeleton.
 */
public interface PermissionMgmtService extends CoreService
{
    /** Service name */
    static final String SERVICE_NAME = "PermissionMgmtService";

    /**
     *  @return an array of all registered permissions (i.e. an array of
     *          PermissionCtnr objects) with all of the information as found
     *          in the PermissionInformation and the ID of the related
     *          PermissionType
     *  @throws SystemException
     *  @param  String containing the ID of the locale to be used for translating the object names, may be
     *          <code>null</code> in wich case the lead locale of the system is used
     */
    public PermissionCtnr[] getAllPermissions(String aLocaleID)
    throws RemoteException;

    /**
     *  Returns an array of all permission types known by the system.
     */
    public PermissionCtnr[] getAllPermissionTypes(String aLocaleID)
    throws RemoteException;

    /**
     *  @return an array of all permissions known by the system that are
     *          related to the permission type with the PermissionTypeID
     *          aPermissionTypeID, i.e. an array of PermissionCtnr objects
     *  @throws SystemException
     *  @param  String containing the ID of the PermissionType for which all related
     *          Permssions must be retrieved
     *  @param  String  String containing the ID of the locale to be used for translating the object names, may be
     *          <code>null</code> in wich case the lead locale of the system is used
     */
    public PermissionCtnr[] getPermissionsByType(String aPermissionTypeID, String aLocaleID)
    throws RemoteException;

    /**
    *   @return PermissionCtnr objects for the ones known by the system in 
    *           the same order as in <code>permissionIDs<code>
    *   @param  String containing the IDs of the Permissions that must be retrieved
    *   @param  String  String containing the ID of the locale to be used for translating the object names, may be
    *           <code>null</code> in wich case the lead locale of the system is used
    *   
    *   @throws RemoteException
    */
    public PermissionCtnr[] getPermissionsByID(String[] permissionIDs, String aLocaleID) throws RemoteException;
}
