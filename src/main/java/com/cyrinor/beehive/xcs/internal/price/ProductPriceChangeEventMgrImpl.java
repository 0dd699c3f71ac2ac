package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.query.definition.loader.QueryLoadingException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEvent;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEventMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductViewImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * {@code ProductPriceChangeEventMgrImpl} implementation of {@link ProductPriceChangeEventMgr} interface
 *
 */
public class ProductPriceChangeEventMgrImpl implements ProductPriceChangeEventMgr
{
	
	@Inject 
	private ORMEngine orm;

	@Inject 
	private QueryMgr queryMgr;
	
	@Inject 
	private ConfigurationMgr configurationMgr;
	
	@Inject 
	private ProductPriceChangeEventPOFactory eventFactory;

    /**
     * Configuration parameter that controls whether to lock product objects
     * during the change event creation
     */
    protected static final String PRODUCT_PRICE_CHANGE_EVENT_LOCK_OBJECTS = "cyrinor.import.ProductPriceChangeEvent.lockObjects";
    
	/**
     * This method creates a <code>ProductPriceChangeEvent</code> object in
     * the specified domain for the reason code and object provided.
     * Events are only created if the domain preference 'AllowProductPriceChangeEvents'
     * is 'true', otherwise <code>null</code> is returned.<br/>
     * <br/>
     * Unless disabled by the configuration, the given object (or the base product of a
     * product view) is locked before the event is created.<br/>
     * <br/>
     * If an event with the same key already exists, only its creation date is updated.
     * The event is prepared for commit in the current transaction.
     * The user of the current request session, if any, is stored with a new event.<br/>
     */
	@Override
	public ProductPriceChangeEvent createChangeEvent(Domain domain, Date eventDate, String reasonCode, PersistentObject object)
    {
    	String ppcePreference = "true";
    	// The preference is read per domain. Any value other than "true" (case ignored) disables
    	// event creation and makes the method return null. That includes a missing preference,
    	// which defaults to the empty string.
    	Configuration configuration = configurationMgr.getConfiguration(domain);
    	ppcePreference = configuration.getString("AllowProductPriceChangeEvents", "");
    	if ("true".equalsIgnoreCase(ppcePreference))
    	{
            // Locking is on unless the configuration sets this property to false, because the
            // default passed here is TRUE.
            if (configuration.getBoolean(PRODUCT_PRICE_CHANGE_EVENT_LOCK_OBJECTS, Boolean.TRUE))
            {
                // The Java monitor only serializes threads of this JVM that pass the same
                // instance. The ORM lock below is what holds the row for the transaction.
                synchronized(object)
                {
                    //lock the product for the duration of this transaction
                    ORMObject ormObject = null;
                    if (object instanceof Product)
                    {
                        Product product = (Product) object;
                        if (product instanceof ProductPO)
                        {
                            ormObject = (ProductPO) product;
                        }
                        else if (product instanceof ProductViewImpl)
                        {
                            // For a product view the lock goes to its base product, so events
                            // raised through a view and through its base product wait on the same
                            // row.
                            ormObject = (ProductPO) product.getBaseProduct();
                        }
                    }
                    else if (object instanceof ORMObject)
                    {
                        ormObject = (ORMObject) object;
                    }
                    
                    // New objects have no database row yet and removed ones no longer have one, so
                    // only persisted, live objects are locked. Objects that are neither Product
                    // nor ORMObject are never locked.
                    if (ormObject != null && !ormObject.isNew() && !ormObject.isRemoved())
                    {
                        ormObject.lock();
                    }
                }
            }
            
            // The key uses the runtime class's canonical name, so the same UUID under another
            // class gives a separate event. The key trims the event date to whole seconds, so
            // repeated calls within one second map to the same event.
            ProductPriceChangeEventPOKey key = new ProductPriceChangeEventPOKey(object.getUUID(), object.getClass().getCanonicalName(), domain.getUUID(), reasonCode, eventDate);
            ProductPriceChangeEventPO event = this.eventFactory.getObjectByPrimaryKey(key);
            
            Date creationDate = null;
            Profile user = null;
            // Inside a request, all events of that request share the request start date as
            // creation date. Outside a request the current time is used and no user is recorded.
            if (Request.getCurrent() != null)
            {
                Request request = Request.getCurrent();
                creationDate = Request.getCurrent().getStartDate();
                if (request.getSession() != null && request.getSession().getUser() != null)
                {
                    user = request.getSession().getUser().getProfile();
                }
            }
            else
            {
            	creationDate = new Date();
            }
    
            // An existing event keeps the user it was created with; only its creation date is
            // refreshed.
            if (event == null)
            {
                event = this.eventFactory.create(object.getUUID(), object.getClass().getCanonicalName(), domain.getUUID(), reasonCode, eventDate, creationDate);
                event.setUser(user);
            }
            else
            {
                event.setCreationDate(creationDate);
            }
            
            // Both new and existing events are registered with the current transaction, so the
            // change is written when that transaction commits.
            event.transactionPreparing(this.orm.getTransactionManager().getCurrentTransaction());
            return event;
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * Gets an iterator of product price events for the specified domain. The optional
     * parameters reason code, time frame start, time frame end and date type are passed
     * to the query only when they are different from 'null'.<br/>
     * Returns 'null' if the query could not be loaded or executed.
     */
    @Override
    public Iterator<ProductPriceChangeEvent> getChangeEvents(Domain domain, Date timeFrameStart, Date timeFrameEnd, String reasonCode, String dateType)
    {
        Query query = null;
        try
        {
            // Failures of loading or executing are logged and turned into a null result, so
            // callers must check for null instead of catching.
            query = this.queryMgr.loadQuery("price/GetProductPriceChangeEvents");
        }
        catch (QueryLoadingException qle)
        {
        	logErrorInfo("Query for obtaining the applying product price change events could not be loaded.");
            
            return null;
        }
    	
        // Domain is the only mandatory parameter. Null optional values are left unset rather than
        // bound as null.
        query.setParameter("Domain", domain);
        if (reasonCode != null)
        {
            query.setParameter("ReasonCode", reasonCode);
        }
        if (timeFrameStart != null)
        {
            query.setParameter("TimeFrameStart", timeFrameStart);
        }
        if (timeFrameEnd != null)
        {
        	query.setParameter("TimeFrameEnd", timeFrameEnd);
        }
        if (dateType != null)
        {
        	query.setParameter("DateType", dateType);
        }
        
        Iterator<ProductPriceChangeEvent> productPriceChangeEvents = null;
        try
        {
            // The query runs on the JDBC connection the ORM engine currently holds, or without one
            // if getting it failed.
            productPriceChangeEvents = queryMgr.executeObjectsQuery(query, getQueryContext());
        }
        catch (QueryRejectedException qre)
        {
        	logErrorInfo("Query for obtaining the applying product price change events resulted in error with message: {}", qre.getMessage());
            
            return null;
        }
        
        return productPriceChangeEvents;
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEventMgr#deleteChangeEvent(com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEvent)
     */
    @Override
    public void deleteChangeEvent(ProductPriceChangeEvent productPriceChangeEvent)
    {
    	// The key is rebuilt from the event's attributes. Removing a key that no longer exists
    	// does nothing.
    	ProductPriceChangeEventPOKey key = new ProductPriceChangeEventPOKey(
    			productPriceChangeEvent.getObjectID(),
    			productPriceChangeEvent.getObjectType(),
    			productPriceChangeEvent.getDomainID(),
    			productPriceChangeEvent.getReasonCode(),
    			productPriceChangeEvent.getEventDate());
    	this.eventFactory.remove(key);
    }
    
    /**
     * This method removes a deleted user from all product price change events.
     * 
     * @throws NullPointerException in case one of the parameters is <code>null</code>.
     */
	@Override
	public void removeUserFromChangeEvents(User user)
    {
    	// The user must not be null. Matching is done on the raw userid column of the events.
    	Iterator<ProductPriceChangeEvent> userChangeEvents =  eventFactory.getObjectsBySQLWhere("userid=?", new Object[] {user.getID()}).iterator();
    	while(userChangeEvents.hasNext())
    	{
    		ProductPriceChangeEvent userEvent = userChangeEvents.next();
    		// Passing null clears the userID column through setUserIDNull.
    		userEvent.setUser(null);
    	}
    }
	
    /**
     * Returns a query context for the execution of the price change events resolution query
     * 
     * @return
     */
    private QueryContext getQueryContext()
    {
        QueryContext context = new QueryContext();
        try
        {
            // If no connection can be obtained, a warning is logged and the context is returned
            // without a connection.
            Connection connection = orm.getJDBCManager().getCurrentConnection();
            context.setJDBCConnection(connection);
        }
        catch (SQLException se)
        {
            Logger.warn(this, se.getMessage(), se); 
        }
        return context;
    }
    
    /**
     * Log ERROR... messages if log levels are enabled
     * 
     * @param message
     * @param params
     */
    private void logErrorInfo(String message, Object... params)
    {
        // The check avoids building the prefixed message when error logging is off.
        if (Logger.isErrorEnabled(this))
        {
            Logger.error(this, "[ProductPriceChangeEventMgr]: " + message, params);
        }
    }
}
