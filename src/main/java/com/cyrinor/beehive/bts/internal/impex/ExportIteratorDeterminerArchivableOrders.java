package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPOFactory;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ExportIteratorDeterminer;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.request.Request;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class determines all orders which should be exported, selects them and
 * puts them into an iterator.
 */
public class ExportIteratorDeterminerArchivableOrders extends ExportIteratorDeterminer
{
    // the key for the export object determination criterion section
    protected String KEY_CRITERION = "Criterion";

    // the key for the state of the Order object for determination criterion
    protected String KEY_CRITERION_STATE = KEY_CRITERION + ".OrderState";

    // the key for the creationDate of the Order object for determination criterion
    protected String KEY_CRITERION_CREATIONDATE = KEY_CRITERION + ".CreationDate";

    // the key for the creationDate format of the Order object for determination criterion
    protected String KEY_CRITERION_CREATIONDATEFORMAT = KEY_CRITERION + ".CreationDate.Format";

    // the order object factory
    protected OrderPOFactory orderHome;

    protected Enumeration orderEnumeration = null;
    protected Vector      archiveOrderVector = new Vector();

    // creation date related criterion
    protected Date criterionDate;

    // Order object related criterions
    protected int criterionState;

    // the domain of this export process
    protected Domain domain;
    protected String domainID;

    /**
     * This is the prepare method of the ExportIteratorDeterminerArchivableOrders and reads the criteria
     * used to determine the orders.
     *
     * @param controller
     *            the export controller
     * @param xmlStatistics
     *            the statistic analyzer
     * @param elementName
     *            the name of the exported element
     *
     * @return boolean <code>true</code> if the determiner was successfully prepared for work; <code>false</code> otherwise.
     */
    @Override
    public boolean prepare(Controller controller, XMLStatistics xmlStatistics, String elementName)
    {
        // Base preparation must succeed before any criteria are read.
        if (!super.prepare(controller, xmlStatistics, elementName))
        {
            return false;
        }

        try
        {
            // get naming registry
            NamingMgr registry = NamingMgr.getInstance();

            // get order basic factory
            orderHome = (OrderPOFactory) registry.lookupFactory(OrderPO.class);

            DomainMgr domainMgr = (DomainMgr) registry.lookupManager("DomainMgr");
            StateDefinitionMgr stateDefinitionMgr = (StateDefinitionMgr) registry.lookupManager("StateDefinitionMgr");

            // The domain comes from the controller's domain name; the domain object, not its UUID,
            // is passed to the query later.
            domain = domainMgr.getDomainByName(controller.getDomainName());
            domainID = domain.getUUID();
            // Fallback state ID used when the configured state name is missing or unknown. Both
            // cases only log and let preparation continue.
            criterionState = 5;
            // Criterion keys are read with the "Determiner." prefix and scoped to the current
            // pipelet, e.g. "Determiner.Criterion.OrderState".
            String criterionStateString = controller.retrieveConfigurationStringValue("Determiner." + KEY_CRITERION_STATE, controller.getPipeletID());

            if (criterionStateString != null)
            {
                StateDefinition sd = stateDefinitionMgr.getStateDefinition("OrderStatus",
                        criterionStateString);
                if (sd != null)
                {
                    criterionState = sd.getStateId();
                }
                else
                {
                    logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.ExportIteratorDeterminer_W_CRITERIONSTATE_IV",
                            new Object[]{criterionStateString});
                }
            }
            else
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.ExportIteratorDeterminer_W_CRITERIONSTATE_NA");
            }
        }
        catch (SystemException rex)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, rex, true);
            return false;
        }

        // The format is optional and defaults to "yyyy.MM.dd"; the creation date itself is
        // mandatory, and preparation fails without it.
        String criterionCreationDateFormatString = controller.retrieveConfigurationStringValue("Determiner." + KEY_CRITERION_CREATIONDATEFORMAT, controller.getPipeletID());

        if (criterionCreationDateFormatString == null)
        {
            criterionCreationDateFormatString = "yyyy.MM.dd";
        }

        String criterionCreationDateString = controller.retrieveConfigurationStringValue("Determiner." + KEY_CRITERION_CREATIONDATE, controller.getPipeletID());

        if (criterionCreationDateString == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ExportIteratorDeterminer_E_CRITERIONCREATIONDATE_NA");
            return false; // abort preparation
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(criterionCreationDateFormatString);

        // With a ParsePosition, SimpleDateFormat.parse returns null instead of throwing when
        // parsing fails. It stops at the first character it cannot use, so text trailing a valid
        // date is ignored. It is also lenient by default, so a month of 13 rolls over into the
        // next year.
        criterionDate = dateFormat.parse(criterionCreationDateString, new ParsePosition(0));

        if (criterionDate == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ExportIteratorDeterminer_E_PARSECRITERIONCREATIONDATE", new Object[] { criterionCreationDateString });
            return false;
        }

        return true;
    }

    /**
     * Returns the export object iterator having all ready-for-export orders.
     *
     *
     */
    public Object getIterator()
    {
        QueryMgr queryMgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");
        PageableIterator result = null;
        Query query = queryMgr.loadQuery(this.getSiteContext(), "order/AdvancedOrderSearch");
        
        query.setParameter("OrderDomain", domain);
        // set query parameter for order state
        query.setParameter("OrderStatus", criterionState);
        // set query parameter for order start date
        query.setParameter("StartDate", criterionDate);
        
        try
        {
            // A rejected query is logged and yields null instead of an iterator, so callers must
            // handle null.
            result = queryMgr.executePageableQuery(query, null);
        }
        catch (QueryRejectedException e)
        {
            Logger.error(this, e.getMessage(), e);
            return null;
        }
        return result;
    }

    /**
     * Provides the context in which this query will be executed.
     * 
     * @see      com.cyrinor.beehive.core.capi.query.Query
     * 
     * @return   the instance representing the context
     */
    protected Domain getSiteContext() 
    {
        // Outside a request, or when the request has no execution site, the root site becomes the
        // query context.
        Request currentRequest = Request.getCurrent();
        
        if ((currentRequest != null) && (currentRequest.getExecutionSite() != null))
        {
            return currentRequest.getExecutionSite();
        }
        else
        {
            DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
            return domainMgr.getRootSite();
        }
    }
    
}
