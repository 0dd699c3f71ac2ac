package com.cyrinor.beehive.bts.pipelet.orderprocess.order.status;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Hashtable;

/** Updates a status of an order.
 */
public class UpdateOrderStatus
    extends Pipelet
{

    private static final String KEY_STATEGROUP = "StateGroup";
    private String stateGroup;

    private static final String KEY_STATENAME = "StateName";
    private String stateName;

    StateDefinitionMgr stateDefinitionMgr;

    /**
     * Init method for state pipelet for updating order status.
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
     * an object of <code>Order</code>.
     */
    public void init()
            throws PipelineInitializationException, SystemException
    {
        Hashtable config = getConfiguration();

        stateGroup = (String)config.get( KEY_STATEGROUP );
        // Whitespace-only configuration is treated like a missing value. getStateGroup() then
        // falls back to the dictionary key "InputStateGroup".
        if ( stateGroup != null && stateGroup.trim().length() == 0 )
        {
            stateGroup = null;
        }

        stateName = (String)config.get( KEY_STATENAME );
        // Same normalisation as the state group. A blank name makes getStateName() read
        // "InputStateName".
        if ( stateName != null && stateName.trim().length() == 0 )
        {
            stateName = null;
        }

        stateDefinitionMgr = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager( "StateDefinitionMgr" );
        if ( stateDefinitionMgr == null )
        {
            // Failing at init means a missing manager is reported once, at pipeline setup, and not
            // on each execution.
            throw new PipelineInitializationException( "No StateDefinitionMgr found in NamingMgr!" );
        }

    }

    /**
     * Start method for servlet connecting order with states.
     * First this method retrieves the results of the mandantory inputs.
     * This inputs consists of an Order object and a StateDefinition.
     * The state definition describes the state (group and value) order is
     * connected with. Based on the group of the state definition the
     * matching order property is updated.
     */
    public int execute( PipelineDictionary pdict )
        throws SystemException, PipeletExecutionException
    {
        Order order = (Order)pdict.get( "Order" );
        if ( order == null )
        {
            // The order is checked before the state definition is resolved, so a missing order is
            // reported first.
            throw new PipeletExecutionException( "Pipelet UpdateOrderStatus: no Order found" );
        }
        updateOrderStatus( order, getStateDefinition( pdict ) );
        return 1;
    }

    /**
     * Returns the configured state group or the one found as InputStateGroup in the dictionary.
     */
    protected String getStateGroup( PipelineDictionary pdict )
        throws SystemException, PipeletExecutionException
    {
        // A configured group always wins. The dictionary is consulted only when no usable
        // configuration value exists.
        if ( stateGroup != null )
        {
            return stateGroup;
        }
        String group = (String)pdict.get( "InputStateGroup" );
        // Only null is rejected. An empty dictionary string is passed on to the manager and then
        // fails as an unknown definition.
        if ( group == null )
        {
            throw new PipeletExecutionException( "Pipelet UpdateOrderStatus: no StateGroup configured or found as input param InputStateGroup" );
        }
        return group;
    }

    /**
     * Same precedence as getStateGroup(): the configured name first, then "InputStateName" from
     * the dictionary.
     */
    protected String getStateName( PipelineDictionary pdict )
        throws SystemException, PipeletExecutionException
    {
        if ( stateName != null )
        {
            return stateName;
        }
        String name = (String)pdict.get( "InputStateName" );
        if ( name == null )
        {
            throw new PipeletExecutionException( "Pipelet UpdateOrderStatus: no StateName configured or found as input param InputStateName" );
        }
        return name;
    }

    /**
     * Returns StateDefinition by state group name and state name.
     */
    protected StateDefinition getStateDefinition( PipelineDictionary pdict )
        throws SystemException, PipeletExecutionException
    {
        String group = getStateGroup( pdict );
        String name = getStateName( pdict );
        // Both group and name must match one definition. If either is wrong, an exception is
        // thrown rather than the order being left unchanged.
        StateDefinition sd = stateDefinitionMgr.getStateDefinition( group, name );
        if ( sd == null )
        {
            throw new PipeletExecutionException( "No StateDefinition defined for StateGroup '"
                + group + "' and StateName '" + name + "'." );
        }
        return sd;
    }

    /**
     * Updates the status of the given order.
     * The state group decides which order property is set; unknown groups
     * are stored as integer attribute named after the group.
     */
    protected void updateOrderStatus( Order order, StateDefinition stateDefinition )
        throws SystemException
    {
        if ( stateDefinition == null )
        {
            return;
        }
        String grp = stateDefinition.getStateGroup();
        // The numeric state id is stored, not the state name.
        int val = stateDefinition.getStateId();
        // Groups are matched by exact, case-sensitive name. A differently spelled group falls
        // through to the generic attribute branch.
        if ( "OrderShippingStatus".equals( grp ) )
        {
            order.setShippingStatus( val );
        }
        else if ( "OrderPaymentStatus".equals( grp ) )
        {
            order.setPaymentStatus( val );
        }
        else if ( "OrderExportStatus".equals( grp ) )
        {
            order.setExportStatus( val );
        }
        else if ( "OrderInvoiceStatus".equals( grp ) )
        {
            order.setInvoiceStatus( val );
        }
        else if ( "OrderType".equals( grp ) )
        {
            order.setOrderType( val );
        }
        else if ( "OrderStatus".equals( grp ) )
        {
            order.setStatus( val );
        }
        else
        {
            // Unknown groups are stored as an integer attribute keyed by the group name. For
            // example, group "X" with id 3 stores attribute X = 3.
            order.putInteger( grp, new Integer( val ) );
        }
    }

}
