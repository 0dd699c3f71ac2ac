package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Retrieves the order history of the current customer by executing an order query.
 * Prerequisite parameters: CurrentDomain, optionally CurrentUser.
 * The pipelet has the following configuration parameters:
 * @param  OrderType   Set the configured order type, from which the order history is built.
 * @param  IncludeAllUnits Use 'false', if only the orders of the current sales unit should be fetched.
 */
@Deprecated
public class DetermineOrderHistory extends Pipelet
{
    /** configuration key for order type.*/
    private static final String orderTypeConfigKey = "OrderType";
    /** finally resolved order type id from config.*/
    private int configuredOrderType;

    /** parameter for considering all units .*/
    private static final String includeAllUnitsKey = "IncludeAllUnits";

    /**
     * if true, all orders of the site are considered,
     * otherwise only the orders of the current unit are considered */
    private boolean includeAllUnits = true;

    /**
     * Initialize the pipelet from its configuration.
     * Resolve the order type id from the order type configuration.
     *
     * @throws PipelineInitializationException
     * @throws SystemException
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // get config parameters
        final Hashtable config = this.getConfiguration();
        String orderTypeConfigStr = (String) config.get(orderTypeConfigKey);
        String includeAllUnitsStr = (String) config.get(includeAllUnitsKey);

        // The order type is resolved once here, so a missing or unknown type fails initialization
        // instead of every execution.
        this.configuredOrderType = getOrderType(orderTypeConfigStr);
        // A missing IncludeAllUnits entry means true. Otherwise only text that Boolean.valueOf
        // reads as true ("true", in any case) keeps it true; "no" or "1" gives false.
        this.includeAllUnits = includeAllUnitsStr == null || Boolean.valueOf(includeAllUnitsStr).booleanValue();
    }

    /**
     * Resolve the order type id from the order type configuration.
     *
     * @param configValue the value for order type.
     * @return the order type id.
     * @throws PipelineInitializationException in case of illegal or missing order type config.
     * @throws SystemException in case of system error.
     */
    protected int getOrderType(String configValue)
                        throws SystemException, PipelineInitializationException
    {
        // check orderTypeConfigStr
        if (configValue == null)
        {
            throw new PipelineInitializationException("Null order type configured");
        }

        // get the state based values
        StateDefinitionMgr mgr = (StateDefinitionMgr) NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        // The configured value is a state name within the "OrderType" group. Only its numeric
        // state id is kept and passed to the query.
        StateDefinition sd = mgr.getStateDefinition("OrderType", configValue);

        if (sd == null)
        {
            throw new PipelineInitializationException("Illegal order type definition: " + configValue);
        }
        return sd.getStateId();
    }

    /**
     * Executes the pipelet. The resulting order iterator is put into the
     * pipeline dictionary.
     * <p>
     * Input Dictionary Values in: CurrentDomain, CurrentUser (optional if all orders should be
     * shown)
     * <p>
     * Output Dictionary Values out: Orders:
     * com.cyrinor.beehive.core.capi.paging.PageableIterator
     *
     * @return 1 for normal behavior.
     * @exception SystemException
     * @exception PipeletExecutionException
     */
    public int execute(PipelineDictionary dict)
                throws SystemException, PipeletExecutionException
    {
        final User currentUser = (User)dict.get("CurrentUser");
        final Domain currentDomain = (Domain)dict.get("CurrentDomain");

        // precondition
        if (currentDomain == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                    "CurrentDomain" + "' not available in pipeline dictionary.");
        }

        // build order query parameter
        final Map<String, Object> params = new TreeMap<String, Object>();

        // Without a user there is no customer restriction, so the result holds all orders of the
        // site or unit that have the configured type.
        if (currentUser != null)
        {
            params.put("UserID", currentUser.getID());
        }

        // restrict only by site id
        if (includeAllUnits)
        {
            // Exactly one of SiteID and DomainUUID is set, and both take the current domain's
            // UUID. Which key is used decides whether the query filters by site or by unit.
            params.put("SiteID", currentDomain.getUUID());
        }
        else
        {
            // restrict on unit level
            params.put("DomainUUID", currentDomain.getUUID());
        }

        params.put("OrderType", configuredOrderType);

        // get the order iterator
        dict.put("Orders", executeQuery(params));

        return 1;
    }

    /**
     * <P><em>Subclasses may redefine this method if necessary.</em>
     * This method is responsible for executing the query used to
     * retrieve all orders to be displayed.
     * This default implementation uses the query "order/GetOrdersByParameters"
     * to retrieve all orders matching the order history criteria.
     *
     * @param parameters A map containing all parameters needed to execute the query
     * @return a {@link PageableIterator} containing all found orders
     */
    protected PageableIterator executeQuery(Map<String, Object> parameters)
    {

        PageableIterator result = null;

        QueryMgr queryMgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");

        // The query is loaded in the site context from getSiteContext, not in the current domain.
        Query query = queryMgr.loadQuery(getSiteContext(), "order/GetOrdersByParameters");

        // set parameters
        for (String key : parameters.keySet())
        {
            // Every map entry becomes a query parameter under the same key. Subclasses that add
            // entries must use names the query knows.
            query.setParameter(key, parameters.get(key));
        }

        try
        {

            result = queryMgr.executePageableQuery(query, null);

        }
        catch (QueryRejectedException e)
        {
            // A rejected query is rethrown as SystemException, keeping the original as cause.
            throw new SystemException(e.getMessage(), e);
        }

        // also register the query result as pageable
        PagingMgr pagingMgr = (PagingMgr) NamingMgr.getInstance().lookupManager("PagingMgr");
        // The result is registered with the PagingMgr under its own ID before it is returned.
        pagingMgr.registerPageable(result.getID(), result);
        // set page size to elements
        result.setPageSize(result.getElementCount());
        // return the result
        return result;
    }

    /**
     * Gets the site context for querying the shops.
     *
     * @return site context as domain
     */
    protected Domain getSiteContext()
    {
        // The current request's execution site is preferred. With no request, or a request without
        // an execution site, the root site is used instead.
        Request currentRequest = Request.getCurrent();
        if ((currentRequest != null) && (currentRequest.getExecutionSite() != null))
        {
            return currentRequest.getExecutionSite();
        }
        DomainMgr domainMgr =
            (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return domainMgr.getRootSite();
    }
}
