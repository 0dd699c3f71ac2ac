package com.cyrinor.beehive.bts.pipelet.orderprocess.order.status;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.OrderEvent;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEvent;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventException;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This pipelet triggers a specific event for an order. The concrete event
 * is configured with the event name property. The target for this event can also be
 * configured with the eventtarget property.
 *
 * The order recipient is expected to be available
 * as "CurrentUser" dictionary property.
 * The order object is expected to be available as "Order" dictionary property.
 *
 *
 */
public class TriggerOrderEvent
	extends Pipelet
{

    private static final String KEY_EVENTNAME = "EventName";
    private String eventName;
    private static final String KEY_EVENTTARGET = "EventTarget";
    private String eventTarget;
    private static final String KEY_ARGUMENTS = "Arguments";
    private String arguments;

    /**
     * Looked up once in init(). init() fails if the manager cannot be found, so execute() can rely
     * on it being set.
     */
    BusinessEventMgr businessEventMgr;

    /**
     * Init method initialized several fields for further processing like
     * name of event, target of event and arguments of event. Piplet has
     * to be configured with any kind of event name as property "EventName".
     * Additionally a target type for that event can be configured with
     * "EventTarget". By default "SellerOrder" is set for this target type.
     * 
     * To add more information to the event you can add
     * a list of dictionary argument names in the arguments property separated by a
     * semicolon. Only those arguments get send with the event whose value is not null.
     */
    public void init()
        throws PipelineInitializationException,
            com.cyrinor.beehive.core.capi.common.SystemException
    {
        Hashtable config = getConfiguration();
        eventName = (String)config.get( KEY_EVENTNAME );
        if ( eventName == null || eventName.length() == 0 )
        {
            // The event name is mandatory. A missing or empty value stops the pipelet from
            // initialising.
            throw new PipelineInitializationException( "An event name such as 'OrderShippingStatus-SHIPPED' must be configured" );
        }
        eventTarget = (String)config.get( KEY_EVENTTARGET );
        if ( eventTarget == null || eventTarget.length() == 0 )
        {
            Logger.log( LogScope.DEBUG, "bts", this, "bts.Debug",
                "An event target such as 'SellerOrder' must be configured - assuming 'SellerOrder'" );
            // A missing or empty target is not an error. It defaults to "SellerOrder" and is
            // logged at debug level only.
            eventTarget = "SellerOrder";
        }
        // May be null or empty, in which case no arguments are sent with the event.
        arguments = (String)config.get( KEY_ARGUMENTS );
        ResettableIterator argumentIterator = null;
        createArgumentNamesIterator( argumentIterator );
        businessEventMgr = (BusinessEventMgr)NamingMgr.getInstance().lookupManager( "BusinessEventMgr" );
        if ( businessEventMgr == null )
        {
            throw new PipelineInitializationException( "No BusinessEventMgr found in NamingMgr!" );
        }
    }

    /**
     * Getter method for the event name of the business event.
     */
    protected String getEventName()
    {
        return eventName;
    }

    /**
     * Getter method for the event target for the business event.
     */
    protected String getEventTarget()
    {
        return eventTarget;
    }

    /**
     * This method creates a hashtable of arguments that get send with the event to
     * the event subscriber. Only those arguments get send, that are configured in the
     * arguments property and additionally have a value that is not null. The value
     * for that variable is fetched from the dictionary by using the corresponding
     * argument name as key. E.g. if ProductPrice is set in the arguments String
     * then the <code>dict.get("ProductPrice")</code> is performed to find the
     * original object and to adds it to the argument hashtable.
     */
    protected Hashtable createArgumentsHashtable( PipelineDictionary dict )
    {
        // A null iterator makes createArgumentNamesIterator parse the configured string again on
        // every call.
        ResettableIterator argumentIterator = null;
        Hashtable h = new Hashtable();
        Iterator names = createArgumentNamesIterator( argumentIterator );
        String name = null;
        Object val = null;
        while ( names.hasNext() )
        {
            name = (String)names.next();
            val = dict.get( name );
            // Names without a dictionary value are skipped, because a Hashtable rejects null
            // values. For "A;B" with only A set, the table holds just A.
            if ( val != null )
            {
                h.put( name, val );
            }
        }
        return h;
    }

    /**
     * This method creates a iterator with a list of dictionary names/keys. This
     * methods either takes the named properties from the configuration property
     * named "Arguments" and returns a resettable iterator or it takes the provided
     * resettable iterator and makes a clone of the iterator.
     */
    protected ResettableIterator createArgumentNamesIterator( ResettableIterator argumentIterator )
    {
        // A non-null iterator is cloned, so the caller's iterator position is never advanced.
        if ( argumentIterator != null )
        {
            return argumentIterator.cloneIterator();
        }
        else
        {
            if ( arguments != null && arguments.length() > 0 )
            {
                Vector v = new Vector();
                // StringTokenizer drops empty tokens. "A;;B;" yields A and B only. Whitespace
                // around names is kept as part of the key.
                StringTokenizer st = new StringTokenizer( arguments, ";" );
                while ( st.hasMoreTokens() )
                {
                    v.add( st.nextToken() );
                }
                argumentIterator = Iterators.createResettableIterator( v );
            }
            else
            {
                argumentIterator = Iterators.createEmptyResettableIterator();
            }
            return argumentIterator;
        }
    }

    /**
     * Method execute is the main method in the lifecycle of the pipelet. It
     * collects the domain, the business event, the current user and the
     * arguments and triggers the business event with them. If triggering
     * fails, the error exit is returned.
     */
    public int execute( PipelineDictionary pdict )
        throws com.cyrinor.beehive.core.capi.common.SystemException,
            PipeletExecutionException
    {
        try
        {
            // Arguments are evaluated left to right. A missing "Order" is reported before a
            // missing "CurrentUser". The PipeletExecutionException from these lookups is not
            // caught, so it propagates instead of taking exit 2.
            triggerBusinessEvent( getDomain( pdict ), createBusinessEvent( pdict ), getCurrentUser( pdict ), createArgumentsHashtable( pdict ) );
            return 1;
        }
        catch (com.cyrinor.beehive.core.capi.businessevent.BusinessEventException bex)
        {
            Logger.log( LogScope.DEBUG, "bts", this, "bts.Debug", bex.getMessage() );
            // Only a failed trigger leads to the error exit 2. The exception message is logged at
            // debug level only.
            return 2;
        }
    }

    /**
     * This method creates an order event with the configured event name and event
     * target type for the order found under the dictionary key "Order".
     */
    protected BusinessEvent createBusinessEvent( PipelineDictionary dict )
        throws SystemException, PipeletExecutionException
    {
        // The same "Order" lookup and check are repeated in getDomain() so that subclasses can
        // override either method independently.
        com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order order = (com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order)dict.get( "Order" );
        if ( order == null )
        {
            throw new PipeletExecutionException( "No Order found" );
        }
        // The event is built from the configured target and name, which init() has guaranteed to
        // be non-empty.
        return new com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.OrderEvent( getEventTarget(), getEventName(), order );
    }

    /**
     * This method retrieves the Domain of the order found in the pipeline
     * dictionary under the key "Order".
     */
    protected Domain getDomain( PipelineDictionary dict )
        throws SystemException, PipeletExecutionException
    {
        com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order order = (com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order)dict.get( "Order" );
        if ( order == null )
        {
            throw new PipeletExecutionException( "No Order found" );
        }
        // The event is triggered in the order's domain, not in the current user's domain.
        return order.getDomain();
    }

    /**
     * This method retrives the user object from the pipeline dictionary. The
     * key of the dictionary is "CurrentUser".
     */
    protected User getCurrentUser( PipelineDictionary dict )
        throws SystemException, PipeletExecutionException
    {
        // A missing user fails the whole execution with an exception rather than taking the error
        // exit.
        User user = (User)dict.get( "CurrentUser" );
        if ( user == null )
        {
            throw new PipeletExecutionException( "No User found" );
        }
        return user;
    }

    /**
     * Method <code>triggerBusinessEvent</code> triggers the event against the
     * BusinessEventMgr looked up from the naming manager, passing the domain,
     * the user and the arguments along with the event.
     *
     * @param domain
     * @param event
     * @param user
     * @param arguments
     * @throws SystemException
     * @throws BusinessEventException
     */
    protected void triggerBusinessEvent( Domain domain, BusinessEvent event, User user, Hashtable arguments )
        throws SystemException, BusinessEventException
    {
        // A BusinessEventException thrown here is caught in execute() and mapped to exit 2.
        businessEventMgr.triggerBusinessEvent( domain, event, user, arguments );
    }

}
