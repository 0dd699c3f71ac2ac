package com.cyrinor.beehive.xcs.pipelet.manufacturer.alias;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameAlias;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

/**
 * Renames a manufacturer name alias, unless another alias with the new name already exists in its domain.
 * @pipeletgroup MANUFACTURERNAMEALIAS
 */
public class UpdateManufacturerNameAlias extends Pipelet
{
    /**
     * An instance of ManufacturerNameAlias is returned.
     */
    public static final String DN_MANUFACTURER_NAME_ALIAS = "ManufacturerNameAlias";
    
    /**
     * An instance or String of ManufacturerNameAlias is expected.
     */
    public static final String DN_ALIAS_NAME = "AliasName";

     
    /**
     * Sets the new alias name at the given manufacturer name alias.
     *
     * @param dict  The dictionary used to execute the pipelet.
     * @throws PipeletExecutionException if the alias name is missing or empty, or the alias is missing
     * @return 2: error, 1: ok
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        
        // AliasName is the new name to set. The alias to rename comes only as an object, never by
        // name.
        String is_aliasname = (String)dict.get(DN_ALIAS_NAME);
        if (null == is_aliasname)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ManufacturerNameAliasName'"
                + " not available in pipeline dictionary.");
        }
        
        ManufacturerNameAlias i_ManufacturerNameAlias = (ManufacturerNameAlias )dict.get(DN_MANUFACTURER_NAME_ALIAS);
        if (null == i_ManufacturerNameAlias)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                + DN_MANUFACTURER_NAME_ALIAS + "' not available in pipeline dictionary.");
        }
        
        // get manufacturernamemgr
        ManufacturerNameMgr manufacturerNameMgr = NamingMgr.getManager(ManufacturerNameMgr.class);
            
        // do the actual work
        if (is_aliasname.equals(""))
        {
            // Only the exact empty string is rejected; a name made of spaces passes this check.
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ALIAS_NAME
                + "' must not be empty.");
        }
          
        // The duplicate check only searches the alias's own domain, so the same name may exist in
        // other domains.
        ManufacturerNameAlias oldalias = manufacturerNameMgr.getManufacturerNameAliasByName(i_ManufacturerNameAlias.getDomain(), is_aliasname);
        if (oldalias != null)
        {
            // the alias already has this name, nothing to change
            if(oldalias.isIdenticalWith(i_ManufacturerNameAlias))
            {
                return PIPELET_NEXT;
            }
            else
            {
                //already exists in this domain
                return PIPELET_ERROR;
            }
        }
        
        // Only reached when no alias in the domain carries the new name. The name is set on the
        // object directly, with no further manager call.
        i_ManufacturerNameAlias.setNameAlias(is_aliasname);
        
        return PIPELET_NEXT;
    }
}
