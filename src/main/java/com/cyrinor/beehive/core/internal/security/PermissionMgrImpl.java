/*
 * Manages permissions and permission types through injected ORM factories, pairing each new
 * permission or type with an information object in the system domain. Creating either requires a
 * non-blank ID not already used as a primary key, otherwise CreateException is thrown.
 * createPermission(String) resolves the UNTYPED type and passes through the overloads, the middle
 * one supplying a generated UUID for the PermissionInformationPO. Lookups go by primary key and
 * return null when nothing matches; iterators cover all stored objects or the permissions of one
 * type.
 */
package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * The Class PermissionMgrImpl.
 */
public class PermissionMgrImpl  implements PermissionMgr
{

    /**
     * Supplies the system domain that new information objects are tied to.
     */
    @Inject
    private DomainMgr domainMgr;

    @Inject
    private PermissionPOFactory permissionHome;
    
    @Inject
    private PermissionInformationPOFactory permissionInformationHome;
    
    @Inject
    private PermissionTypePOFactory permissionTypeHome;
    
    @Inject
    private PermissionTypeInformationPOFactory typeInformationHome;
    
    /**
     * Generates the UUID of a new PermissionInformationPO when the caller supplies none.
     */
    @Inject
    private UUIDGenerator uuidGen;

     
    public PermissionMgrImpl()
    {
        super();
    }


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.security.PermissionMgr#createPermission(java.lang.String)
     */
    @Override
    public Permission createPermission(String id)
    {
        // The one-argument form always uses the type with ID UNTYPED, which must already exist.
        PermissionTypePO type = getPermissionType("UNTYPED");
        
        if (type == null)
        {
            throw new CreateException("Could not find standard permission type PERMISSION_TYPE_UNTYPED");
        }
        
        return createPermission(id, type);
    }

   
    /**
     * Generates a fresh UUID for the information object, then delegates to the three-argument
     * form.
     */
    public PermissionPO createPermission(String id, PermissionTypePO type)
    {
        return createPermission(uuidGen.createUUIDString(), id, type);
    }
    
        
    /**
     * 
     * @param uuid the uuid to be used as the uuid for the new PermissionInformation
     * @param id the id of the permission
     * @param type the type of the permission
     * @return PermissionPO
     * @throws CreateException
     */
    public PermissionPO createPermission(String uuid, String id, PermissionTypePO type)
    {
        // Rejects a null, blank or already used ID before anything is created.
        if (!isUniquePermissionID(id))
        {
            throw new CreateException("PermissionPO is not valid or already in use.");
        }

        // The permission is created first so the information object can reference it; the
        // information object gets the system domain's ID.
        PermissionPO permission = permissionHome.create(id, type); 
        Domain domain = domainMgr.getSystemDomain();
        permissionInformationHome.create(uuid, domain.getDomainID(), permission);
        
        return permission;
    }

    
    /**
     * The cast means only PermissionPO instances can be removed; any other Permission causes a
     * ClassCastException.
     */
    @Override
    public void removePermission(Permission permission)
    {
        ((PermissionPO)permission).remove();
    }
    
    

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.security.PermissionMgr#getPermission(java.lang.String)
     */
    @Override
    public Permission getPermission(String id)
    {
        // Returns null rather than throwing when no permission has this ID.
        return permissionHome.getObjectByPrimaryKey( new PermissionPOKey(id) );
    }

    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.security.PermissionMgr#createPermissionsIterator()
     */
    @Override
    public Iterator createPermissionsIterator()
    {                   
        return permissionHome.getAllObjects().iterator(); 
    }


    public Iterator createPermissionsIterator(PermissionTypePO type)
    {
        return type.createPermissionsIterator();
    }
    
    
    
    /**
     * Creates the permission type.
     * 
     * @param id the id
     * @return the permission type po
     */
    public PermissionTypePO createPermissionType(String id)
    {
        // Same uniqueness rule as for permissions; the type's information object is then created
        // from the system domain and the new type.
        if (! isUniquePermissionTypeID(id) )
        {
            throw new CreateException("PermissionPO type id is not valid or already in use.");
        }

        PermissionTypePO type = permissionTypeHome.create(id); 
        Domain domain = domainMgr.getSystemDomain();
        typeInformationHome.create(domain, type);
        
        return type;
    }


    public PermissionTypePO getPermissionType(String id)
    {
        return permissionTypeHome.getObjectByPrimaryKey( new PermissionTypePOKey(id) );
    }

   
    public void removePermissionType(PermissionTypePO type)
    {
        type.remove();
    }
    
    
    public Iterator createPermissionTypesIterator()
    {                   
        return permissionTypeHome.getAllObjects().iterator(); 
    }
    
    
    /**
     * Unique means non-blank and not found by primary key; for example "  " and an existing ID
     * both give false.
     */
    private boolean isUniquePermissionID(String id)
    {
        PermissionPO perm = null;

        if ((id == null) || (id.trim().length() == 0) )
        {
            return false;
        }

        perm = (PermissionPO) getPermission(id);

        if (perm != null)
        {
            return false;
        }

        return true;
    }

    /**
     * Same rule as isUniquePermissionID, checked against permission type keys.
     */
    private boolean isUniquePermissionTypeID(String id)
    {
        PermissionTypePO type = null;

        if ((id == null) || (id.trim().length() == 0))
        {
            return false;
        }

        type = getPermissionType(id);

        if (type != null)
        {
            return false;
        }

        return true;
    }
    
    
}
