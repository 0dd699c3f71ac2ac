package com.cyrinor.beehive.bts.pipelet.orderprocess.order.status;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Retrieve state definition with the given state group from the
 * StateDefinitionMgr and create a map with the corresponding state definitions
 * with the state names used as a key.
 * The name of the state group must come as pipeline dictionary key or
 * as configuration parameter. First the name ist tried to be taken
 * from the pipeline dictionary, only if not set there, we take it from
 * the configuration.
 *
 */
public class GetOrderStateDefinitions
	extends Pipelet
{

	/**
	 * "OrderStateGroup" config string field
	 */
	public static final String CN_ORDER_STATE_GROUP = "OrderStateGroup";

    /** The state group to retrieve state definitions from*/
    private String cfg_orderStateGroup = "";
    
	/**
	 * "OrderStateGroup" dictionary key
	 */
    public static final String DN_ORDER_STATE_GROUP = "OrderStateGroup";

    /**
	 * "StateDefinitionMap" dictionary key
	 */
    public static final String DN_STATE_DEFINITION_MAP = "StateDefinitionMap";
    
    /** The state defintion manager to retrieve the state definition from */
    private StateDefinitionMgr stateDefinitionMgr;

    /**
     * initialize service.
     */
    public void init()
    {
        // The value may be null or empty when nothing is configured. execute() then relies only on
        // the dictionary value.
        cfg_orderStateGroup = (String)getConfiguration().get( CN_ORDER_STATE_GROUP );
        cfg_orderStateGroup = (String)getConfiguration().get( CN_ORDER_STATE_GROUP );
        // The manager is looked up once per pipelet instance and reused by every execute() call.
        stateDefinitionMgr = (StateDefinitionMgr) NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
    }

    /**
     * The main function of this service, does all the work.
     * First the method tries to get the state group for which the state definitions
     * shall be retrieved. First it is searched in the pipeline dictionary under the
     * key DN_ORDER_STATE_GROUP. If nothing is found, the  configured value
     * is used.
     * The state group is used to retrieve the corresponding state definitions and save
     * them as a map (keys are the names of the states) back in the pipeline dictionary
     *  
     * @param pdict the pipeline dictionary.
     * @return int the return key "next", the pipelet returns always ok. In case that
     * 		nothing is found, an exception is thrown
     * @exception com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     * 		in case that nothing is found
     */
    public int execute( PipelineDictionary pdict )
        throws PipeletExecutionException
    {
        // first get state group from dict, only if not set, take the configuration value
        String orderStateGroup = (String)pdict.get( DN_ORDER_STATE_GROUP );

        // An empty string in the dictionary counts as unset, so the configured group is used. This
        // is the reverse of UpdateOrderStatus, where configuration wins over the dictionary.
        if ( orderStateGroup == null || orderStateGroup.length() == 0 )
        {
            orderStateGroup = cfg_orderStateGroup;
        }

        // check then for null 
        if ( orderStateGroup == null || orderStateGroup.length() == 0 )
        {
            // This is reached only when both the dictionary value and the configuration are null
            // or empty.
            throw new PipeletExecutionException( "No state group found in pipeline dictionary or in pipelets configuration" );
        }

        // get iterator for all state definitions with the given group
        Iterator definitions = stateDefinitionMgr.createStateDefinitionsIterator( orderStateGroup );

        // create a map with the statename as key and state definition as value
        HashMap definitionMap = new HashMap();

        // add state objects to map
        while ( definitions.hasNext() )
        {
            // Definitions are keyed by state name. If two definitions share a name, the later one
            // from the iterator replaces the earlier one.
            StateDefinition nextDefinition = (StateDefinition)definitions.next();
            // A group with no definitions still produces an empty map, which is put into the
            // dictionary.
            definitionMap.put( nextDefinition.getStateName(), nextDefinition );
        }

        // set map to pipeline dictionary
        pdict.put( DN_STATE_DEFINITION_MAP, definitionMap );

        // Always the "next" exit. Every failure leaves by exception.
        return 1;
    }
}
