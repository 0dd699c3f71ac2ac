package com.cyrinor.beehive.bts.pipelet.orderprocess.order.status;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Hashtable;

/**
 * Updates a product line item depending on the given state group and state name.
 * State group must be in a configured property called <code>StateGroup</code>. If this is not
 * set the pipelet tries to find a state group with the dictionary key <code>InputStateGroup</code>.
 *
 * After that the pipelet needs a concrete state name in group defined by state group configured
 * or found in input dictionary. A configured state name is contained in the object property
 * <code>StateName</code>. If this is not set the servlet tries to find a configured state
 * name with the dictionary key <code>InputStateName</code>.
 *
 * After all this information is known the servlet tries to create a <code>StateDefinition</code>
 * with the defined group and the located state anme.
 *
 * After all this information is created the servlet decides how to update the line item.
 * Per default there is two basic properties that corresponsd with corresponding states.
 * This properties are namely the first status and second state fields of the line item.
 * If one of the states belongs to those two properties this state is set directly to this
 * fields of the line item. If the state group does not match one of these two properties
 * the servlet assumes that we want to change a plain object property (extended property)
 * and profe this extended to change this state instead one of the properties.
 *
 */
public class UpdateProductLineItemStatus
    extends Pipelet
{

    private static final String KEY_STATEGROUP = "StateGroup";
    private String stateGroup;

    private static final String KEY_STATENAME = "StateName";
    private String stateName;

    StateDefinitionMgr stateDefinitionMgr;

    /**
     * Method init
     * Init method for state pipelet updating line item status.
     * Pipelet may be configured with a concrete state group as
     * configuration property <code>StateGroup</code>. If a
     * state group is configured it must be existing in the
     * default steate group list used by the instance. If a
     * state group is not given in configuration of pipelet
     * first the dictionary is evaluated for that state group
     * named <code>InputStateGroup</code>. After that a state
     * name must be configured with key <code>StateName</code>.
     * This state name must be on concrete state of the configured
     * state group name. If no state name is given in configuration
     * setup of pipelet servlet tries to find a state name in
     * dictionary using the key <code>InputStateName</code>. After
     * that service tries to create a <code>StateDefinition</code>
     * using both key properties. After that a defined state of
     * state group is found while dictionary must still contain
     * an object of <code>ProductLineItem</code>.
     */
    public void init()
            throws PipelineInitializationException, SystemException
    {
        Hashtable config = getConfiguration();

        stateGroup = (String)config.get( KEY_STATEGROUP );
        // A blank configured group counts as unset, which enables the "InputStateGroup" dictionary
        // fallback.
        if ( stateGroup != null && stateGroup.trim().length() == 0 )
        {
            stateGroup = null;
        }

        stateName = (String)config.get( KEY_STATENAME );
        // A blank configured name counts as unset, which enables the "InputStateName" dictionary
        // fallback.
        if ( stateName != null && stateName.trim().length() == 0 )
        {
            stateName = null;
        }

        stateDefinitionMgr = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager( "StateDefinitionMgr" );
        if ( stateDefinitionMgr == null )
        {
            throw new PipelineInitializationException( "No StateDefinitionMgr found in NamingMgr!" );
        }

    }

    /**
     * Method execute.
     * Start method for servlet connecting line item with states.
     * First this method retrieves the results of the mandantory inputs.
     * This inputs consists of a ProductLineItem object and a StateDefinition.
     * The state definition describes the state (group and value) line item is
     * connected with. Based on the group of the state definition the matching
     * line item property is updated.
     */
    public int execute( PipelineDictionary pdict )
        throws SystemException, PipeletExecutionException
    {
        ProductLineItem pli = (ProductLineItem)pdict.get( "ProductLineItem" );
        if ( pli == null )
        {
            // The line item is required before any state lookup is attempted.
            throw new PipeletExecutionException( "Pipelet UpdateProductLineItemStatus: no ProductLineItem found" );
        }
        updateProductLineItemStatus( pli, getStateDefinition( pdict ) );
        return 1;
    }

    /**
     * Method getStateGroup
     * Return the current state group or tries to find the state group
     * in the given dictionary.
     * @param pdict
     * @return String
     */
    protected String getStateGroup( PipelineDictionary pdict )
        throws SystemException, PipeletExecutionException
    {
        // The configured group takes precedence over "InputStateGroup" in the dictionary.
        if ( stateGroup != null )
        {
            return stateGroup;
        }
        String group = (String)pdict.get( "InputStateGroup" );
        // Only null is rejected here. An empty string reaches the manager and fails there as an
        // unknown definition.
        if ( group == null )
        {
            throw new PipeletExecutionException( "Pipelet UpdateProductLineItemStatus: no StateGroup configured or found as input param InputStateGroup" );
        }
        return group;
    }

    /**
     * Method getStateName
     * Returns the current state name or tries to find the state name in the given dictionary.
     * @param pdict
     */
    protected String getStateName( PipelineDictionary pdict )
        throws SystemException, PipeletExecutionException
    {
        if ( stateName != null )
        {
            return stateName;
        }
        // This is read only when no non-blank state name was configured.
        String name = (String)pdict.get( "InputStateName" );
        if ( name == null )
        {
            throw new PipeletExecutionException( "Pipelet UpdateProductLineItemStatus: no StateName configured or found as input param InputStateName" );
        }
        return name;
    }

    /**
     * Returns StateDefinition by state group name and state name.
     * Because service is there to update a line item property
     * this service submits the given state group and state name
     * to the default state definition manager in order to get back
     * a concrete state definition. This state definition is returned
     * and can be used for updating the state of the line item.
     * @param pdict
     * @throws SystemException
     * @throws PipeletExecutionException
     */
    protected StateDefinition getStateDefinition( PipelineDictionary pdict )
        throws SystemException, PipeletExecutionException
    {
        String group = getStateGroup( pdict );
        String name = getStateName( pdict );
        // Group and name are resolved together. A pair unknown to the manager aborts the pipelet
        // with an exception.
        StateDefinition sd = stateDefinitionMgr.getStateDefinition( group, name );
        if ( sd == null )
        {
            throw new PipeletExecutionException( "No StateDefinition defined for StateGroup:" + group + " StateName:" + name );
        }
        return sd;
    }

    /**
     * Method updateProductLineItemStatus
     * Sets the state of the given state definition at the line item.
     *
     * @param pli
     * @param stateDefinition
     * @throws SystemException
     */
    protected void updateProductLineItemStatus( ProductLineItem pli, StateDefinition stateDefinition )
        throws SystemException
    {
        if ( stateDefinition == null )
        {
            return;
        }
        String grp = stateDefinition.getStateGroup();
        int val = stateDefinition.getStateId();
        // Groups are matched by suffix, so any group ending in "ProductLineItemStatus" sets the
        // first status field. A group ending in "ProductLineItemStatus2" does not end with
        // "ProductLineItemStatus", so the branch order does not matter.
        if ( grp.endsWith( "ProductLineItemStatus" ) )
        {
            pli.setStatus( val );
        }
        else if ( grp.endsWith( "ProductLineItemStatus2" ) )
        {
            pli.setStatus2( val );
        }
        else
        {
            // Any other group is stored as an integer attribute named after the group, holding the
            // state id.
            pli.putInteger( grp, new Integer( val ) );
        }
    }

}
