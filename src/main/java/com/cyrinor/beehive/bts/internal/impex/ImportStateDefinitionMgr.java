package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;

import javax.inject.Inject;

/**
 * Import definition manager.
 * 
 */
public class ImportStateDefinitionMgr
{
    @Inject
    private StateDefinitionMgr stateDefinitionMgr;
    
    /**
     * Retrieve State definition from manager using name or identifier.
     * @param stateGroup The name of the group
     * @param stateName The name or id of the state
     */
    public StateDefinition getStateDefinition(String stateGroup, String stateName) throws SystemException
    {
        StateDefinition stateDefinition = null;

        try
        {
            // A name that parses as an int is treated as a state ID, e.g. "3" looks up ID 3, while
            // "Shipped" is looked up by name. A state whose name is all digits therefore cannot be
            // found by name.
            int status = Integer.parseInt(stateName);
            stateDefinition =  stateDefinitionMgr.getStateDefinition(stateGroup, status);
        }
        catch (NumberFormatException e)
        {
            stateDefinition =  stateDefinitionMgr.getStateDefinition(stateGroup, stateName);    
        }
        
        return stateDefinition;
    }

}
