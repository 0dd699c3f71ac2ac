package com.cyrinor.beehive.bts.internal.state;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * Provides static methods for accessing states.
 */
public final class StateDefinitionHelper
{
    /**
     * Gets the code for a certain state.
     * 
     * @pre stateGroup != null
     * @pre stateName != null
     * @pre existsStateDefinition(stateGroup, stateName)
     * @post return : int -- The state code.
     * 
     * @param stateGroup The state group.
     * @param stateName The state name in the group.
     * 
     * @return The state Code
     * 
     * @throws IllegalArgumentException Will be thrown if
     *         <code>StateDefinition</code> with <code>stateGroup</code>
     *         and <code>stateName</code> does not exist.
     */
    public static int getStateCode(String stateGroup, String stateName)
           throws IllegalArgumentException
    {
        // get the state definition manager
        StateDefinitionMgr stateDefinitionManager =
            NamingMgr.getObjectGraph().getInstance(StateDefinitionMgr.class);
        
        // The name-based lookup returns null for a null group or name as well as for an unknown
        // pair, so all of these cases end in the exception below.
        StateDefinition definition =
            stateDefinitionManager.getStateDefinition(stateGroup, stateName);

        // A missing definition is an error here, unlike in getStateDisplayName, because an int
        // return has no null to report an unknown state.
        if (definition == null)
        {
            throw new IllegalArgumentException("Unknown state '"
                    + stateName
                    + "' in state group '"
                    + stateGroup
                    + "'.");
        }

        return definition.getStateId();
    }
    
    /**
     * Gets the internal name of a certain state.
     * 
     * @pre stateGroup != null
     * @post return : String -- The state name.
     * 
     * @param stateGroup The state group.
     * @param stateCode The state id in the group.
     * 
     * @return The state Name
     * 
     * @throws IllegalArgumentException Will be thrown if
     *         <code>StateDefinition</code> with <code>stateGroup</code>
     *         and <code>stateCode</code> does not exist.
     */
    public static String getStateName(String stateGroup, int stateCode)
          throws IllegalArgumentException
    {
        // get the state definition manager
        StateDefinitionMgr stateDefinitionManager =
            NamingMgr.getObjectGraph().getInstance(StateDefinitionMgr.class);
        
        // This is a primary-key lookup on (stateGroup, stateCode), and it yields null when no such
        // row exists.
        StateDefinition definition =
        stateDefinitionManager.getStateDefinition(stateGroup, stateCode);

        // This follows the same rule as getStateCode: an unknown code throws instead of returning
        // null or an empty name.
        if (definition == null)
        {
            throw new IllegalArgumentException("Unknown state '"
                    + stateCode
                    + "' in state group '"
                    + stateGroup
                    + "'.");
        }

        return definition.getStateName();
    }

    /**
     * Returns the displayable name of a state, or null if the state is unknown.
     *
     * @pre stateGroup != null
     * @post return : String -- The display name of the
     *       <code>StateDefinition</code> with <code>stateGroup</code> and
     *       <code>stateCode</code>.
     *
     * @param stateGroup The state group.
     * @param stateCode The state code.
     *
     * @return The state display name.
     */
    public static String getStateDisplayName(String stateGroup, int stateCode)
    {
        // get the state definition manager
        StateDefinitionMgr stateDefinitionManager =
            NamingMgr.getObjectGraph().getInstance(StateDefinitionMgr.class);
        
        StateDefinition definition =
            stateDefinitionManager.getStateDefinition(stateGroup, stateCode);

        // An unknown state yields null rather than an exception, so callers must handle null.
        if (definition == null)
        {
            return null;
        }

        // The result can still be null when the definition has no related StateInformationPO.
        return definition.getDisplayName();
    }

    /**
     * Returns the displayable name of a state, or null if the state is unknown.
     *
     * @pre stateGroup != null
     * @pre stateName != null
     * @post return : String -- The display name of the
     *       <code>StateDefinition</code> with <code>stateGroup</code> and
     *       <code>stateName</code>.
     *
     * @param stateGroup The state group.
     * @param stateName The state name in the state group.
     *
     * @return The state display name
     */
    public static String getStateDisplayName(String stateGroup, String stateName)
    {
        // get the state definition manager
        StateDefinitionMgr stateDefinitionManager =
            NamingMgr.getObjectGraph().getInstance(StateDefinitionMgr.class);

        StateDefinition definition =
            stateDefinitionManager.getStateDefinition(stateGroup, stateName);

        // This branch is also taken for a null group or name, because the manager returns null for
        // those.
        if (definition == null)
        {
            return null;
        }

        return definition.getDisplayName();
    }
}
