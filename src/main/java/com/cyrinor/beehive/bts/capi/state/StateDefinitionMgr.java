package com.cyrinor.beehive.bts.capi.state;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.Iterator;

/**
 * This interface describes the manager which handles state definitions.
 * 
 * It offers creating, deleting and retrieving state definitions, which are grouped by state groups (value ranges).
 */
public interface StateDefinitionMgr extends Manager
{
    /** the registry name */
    String REGISTRY_NAME = "StateDefinitionMgr";

    /**
     * Creates a new state definition class within a value range
     * 
     * @param stateGroup
     *            - the new state's group
     * @param stateID
     *            - the new unique state ID in the state group
     * @return StateDefinition - the new state definition
     * 
     * @exception SystemException
     *                thrown if there is a general system exception.
     * 
     * @exception CreateException
     *                thrown if the state definition could not be created.
     */
    StateDefinition createStateDefinition(String stateGroup, int stateID) throws SystemException, CreateException;

    /**
     * Removes the given state definition within a given value range.
     * 
     * @param stateDefinition
     *            the state definition
     * 
     * @exception SystemException
     *                thrown if there is a general system exception.
     * @exception RemoveException
     *                thrown if there is a general remove exception.
     */
    void removeStateDefinition(StateDefinition stateDefinition) throws SystemException, RemoveException;

    /**
     * Retrieves a state definition using the state's group and ID.
     * 
     * @param stateGroup
     *            - the state's group
     * @param stateID
     *            - the state ID in the state group
     * 
     * @return returns a StateDefinition or null in case state definition could not be found
     * 
     * @exception SystemException
     *                thrown if there is a general system exception.
     */
    StateDefinition getStateDefinition(String stateGroup, int stateID) throws SystemException;

    /**
     * Retrieves a state definition using the state's group and name.
     * 
     * @param stateGroup
     *            - the state's group
     * @param stateName
     *            - the state name in the state group
     * 
     * @return returns a StateDefinition or null in case state definition could not be found
     * 
     * @exception SystemException
     *                thrown if there is a general system exception.
     */
    StateDefinition getStateDefinition(String stateGroup, String stateName) throws SystemException;

    /**
     * Creates an iterator over all state definitions within all value ranges.
     * 
     * @return An iterator object for all the state definitions.
     * 
     * @exception SystemException
     *                thrown if there is a general system exception.
     */
    Iterator createStateDefinitionsIterator() throws SystemException;

    /**
     * Creates an iterator over all state definitions within one value range.
     * 
     * @param stateGroup
     *            - the state's group
     * @return An iterator object for the state definitions of the group.
     * 
     * @exception SystemException
     *                thrown if there is a general system exception.
     */
    Iterator createStateDefinitionsIterator(String stateGroup) throws SystemException;
}
