package com.cyrinor.beehive.bts.internal.state;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Collection;
import java.util.Iterator;

/**
 * Implementation of the <code>StateDefinitionMgr</code> interface. The
 * <code>Domain</code> that is used to store the state information is the
 * system domain and can not be changed.
 */
public class StateDefinitionMgrImpl implements StateDefinitionMgr
{
    /**
     * @pre stateGroup != null -- uses the system domain for the state information.
     * @pre isUnique(stateGroup, stateId)
     *
     * @see com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr#createStateDefinition(java.lang.String, int)
     */
    @Override
    public StateDefinition createStateDefinition(String stateGroup, int stateId)
        throws CreateException
    {
        // A null or blank group also fails this check, so it is rejected with the same
        // CreateException as a duplicate (group, id).
        if (!isUnique(stateGroup, stateId))
        {
            throw new CreateException("StateDefinition of group '"
                                      + stateGroup
                                      + "' and Id:"
                                      + stateId
                                      + " is already in use.");
        }

        // Get the factories.
        StateDefinitionPOFactory defHome = (StateDefinitionPOFactory)NamingMgr.getInstance()
            .lookupFactory(StateDefinitionPO.class);

        StateInformationPOFactory infoHome = (StateInformationPOFactory)NamingMgr.getInstance()
            .lookupFactory(StateInformationPO.class);

        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");

        // Create the StateDefinition and StateInformation object.
        StateDefinitionPO def = defHome.create(stateGroup, stateId);
        def.getStateInformationPO();
        // State information is always created in the system domain, right after the definition.
        // Definitions made here therefore always have the StateInformationPO that display names
        // and descriptions read from.
        Domain domain = domainMgr.getSystemDomain();
        infoHome.create(domain, def);
        return def;
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr#removeStateDefinition(com.cyrinor.beehive.bts.capi.state.StateDefinition)
     */
    @Override
    public void removeStateDefinition(StateDefinition definition)
        throws RemoveException
    {
        // Only StateDefinitionPO instances are accepted; any other StateDefinition implementation
        // throws ClassCastException.
        StateDefinitionPO def = (StateDefinitionPO)definition;
        def.remove();
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr#getStateDefinition(java.lang.String, int)
     */
    @Override
    public StateDefinition getStateDefinition(String stateGroup, int stateId)
    {
        // Get the factory.
        StateDefinitionPOFactory factory = (StateDefinitionPOFactory)NamingMgr.getInstance()
            .lookupFactory(StateDefinitionPO.class);

        // This returns null rather than throwing when no definition has this (group, id) key.
        StateDefinitionPO def =
            factory.getObjectByPrimaryKey(new StateDefinitionPOKey(stateGroup, stateId));

        return def;
    }

    /**
     * @pre stateGroup != null
     * @pre stateName != null
     *
     * @see com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr#getStateDefinition(java.lang.String, java.lang.String)
     */
    @Override
    public StateDefinition getStateDefinition(String stateGroup, String stateName)
    {
        // Null arguments short-circuit to null without issuing a query.
        if (stateGroup == null || stateName == null)
        {
            return null;
        }

        // Get the factory.
        StateDefinitionPOFactory factory = (StateDefinitionPOFactory)NamingMgr.getInstance()
            .lookupFactory(StateDefinitionPO.class);

        // The name is not part of the key, so several rows may match. The first one the collection
        // yields is returned, and an empty result gives null.
        Collection definitions = factory.getObjectsBySQLWhere("stategroup=? and statename=?",
                                                                new Object[] {stateGroup, stateName});
        StateDefinitionPO def = null;

        Iterator defs = definitions.iterator();
        if (defs.hasNext())
        {
            def = (StateDefinitionPO) defs.next();
        }

        return def;
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr#createStateDefinitionsIterator()
     */
    @Override
    public Iterator createStateDefinitionsIterator()
    {
        // Get the factory.
        StateDefinitionPOFactory factory = (StateDefinitionPOFactory)NamingMgr.getInstance()
            .lookupFactory(StateDefinitionPO.class);
        // This covers every definition across all groups.
        return factory.getAllObjects().iterator();
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr#createStateDefinitionsIterator(java.lang.String)
     */
    @Override
    public Iterator createStateDefinitionsIterator(String stateGroup)
    {
        // Get the factory.
        StateDefinitionPOFactory factory = (StateDefinitionPOFactory)NamingMgr.getInstance()
            .lookupFactory(StateDefinitionPO.class);
        return factory.getObjectsByStateGroup(stateGroup).iterator();
    }

    /**
     * Returns whether an object of type <code>StateDefinition</code> with the
     * <code>Id</code> <code>stateId</code> exists in the 
     * <code>StateDefinition</code> group with the <code>Id</code>
     * <code>stateGroup</code>.
     * 
     * @pre stateGroup != null
     * 
     * @param stateGroup Id of the StateDefinition group.
     * @param stateId Unique Id of the State within the StateDefinition group.
     * 
     * @return !existsStateDefinition(stateGroup, stateId) : boolean
     *         -- Exist or not.
     */
    protected boolean isUnique(String stateGroup, int stateId)
    {
        // A group that is null, empty or only whitespace is never unique; for example, "  " is
        // rejected.
        if (stateGroup == null || stateGroup.trim().length() == 0)
        {
            return false;
        }

        // This is true only when no definition with exactly this (group, id) key exists.
        return getStateDefinition(stateGroup, stateId) == null;
    }
}
