package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductChangeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * This component is a container for product price change event listeners and the
 * product collectors feeding them with data.
 * 
 * On every new price change event notification round, every collector will be 
 * visited to detect affected products. Therefore it is necessary to keep the 
 * number of collectors small to cause as little overhead as possible.
 */
public class ProductPriceChangeEventHandler {
	
	private List<ProductChangeListener> listeners = new ArrayList<ProductChangeListener>();
	private List<ProductPriceChangeEventObjectCollector> collectors = 
		new ArrayList<ProductPriceChangeEventObjectCollector>();
	
	private int threadCount = 4;
	
	/**
	 * removes a product collector. do only use if you know what you do, because
	 * all registered collectors will be called for every event!
	 * @param collector a collector
	 */
	public void removeProductCollector(ProductPriceChangeEventObjectCollector collector)
	{
		synchronized (collectors)
		{
			collectors.remove(collector);
		}
	}

	/**
	 * register an additional product collector. do only use if you know what you do, 
	 * because all registered collectors will be called for every event!
	 * @param collector a collector
	 */
	public void addProductCollector(ProductPriceChangeEventObjectCollector collector)
	{
		synchronized (collectors)
		{
			collectors.add(collector);
		}
	}
	
	/**
	 * registers a listener to receive notifications when products changed
	 * @param listener a registered element
	 */
	public void addListener(ProductChangeListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
			// The list is re-sorted on every add, so listeners must be mutually comparable, and
			// notification follows this sort order.
			Collections.sort(listeners);
		}
	}
	
	/**
	 * deregisters a listener so that future product change notifications
	 * will not received by this element
	 * @param listener the element to deregister
	 */
	public void removeListener(ProductChangeListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}
	
	PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
	
	/**
	 * creates product price change notifications for all listeners from the
	 * given iterator of price change events. If there are no collectors
	 * then no notifications will be created.
	 * 
	 * @param productPriceChangeEvents a collection of all changes that need to be handled
	 */
	public void handleProductPriceChangeEvents(Iterator<ProductPriceChangeEvent> productPriceChangeEvents) 
	{
		// A new pool is created per call. threadCount must be positive, or newFixedThreadPool
		// throws IllegalArgumentException.
		ExecutorService executor = Executors.newFixedThreadPool(threadCount);
		
		Collection<ProductPriceChangeEventObjectCollector> currentCollectors;
		
		synchronized(collectors)
		{
			// The copy lets tasks iterate collectors while others are added or removed
			// concurrently. Later changes do not affect this round.
			currentCollectors = Collections.unmodifiableCollection(new ArrayList<ProductPriceChangeEventObjectCollector>(collectors));
		}
		
		try
		{
		
			// With no collectors the events iterator is never consumed and no listener is called.
			if (!currentCollectors.isEmpty())
			{	
				// current request has to transferred to collect and notify tasks to
				// give collectors and listeners a chance to use locale-dependent resources
				Request request = Request.getCurrent();
				Application application = request.getExecutionApplication();
				String sessionID = request.getSession().getSessionID();

				// All collect tasks are queued before any notification task. A fixed pool runs
				// queued tasks in order, so notification tasks only start after every collect task
				// has started. If notification tasks were queued first, all threads could block in
				// future.get() on work still waiting in the queue until the timeout.
				Map<String, Set<Future<Set<Product>>>> futuresMap = collectProducts(productPriceChangeEvents, currentCollectors, executor, application, sessionID);
				
				Collection<ProductChangeListener> currentListeners;
				synchronized(listeners)
				{
					// Listeners registered after this copy are not notified in this round.
					currentListeners = Collections.unmodifiableCollection(new ArrayList<ProductChangeListener>(listeners));
				}
				
				// There is one notification task per domain, so a listener is called once per
				// domain and may be called from several threads at once.
				for (Set<Future<Set<Product>>> futures : futuresMap.values()) 
				{
					ListenerNotificationTask task = new ListenerNotificationTask(futures, currentListeners, application, sessionID);	
					
					executor.submit(task);
				}
			}
		}
		finally
		{
			executor.shutdown();
			
			try 
			{
				// This blocks the caller for up to five minutes. On timeout the method returns
				// anyway and still-running tasks are left to finish on their own; only a debug
				// message is logged.
				if (!executor.awaitTermination(5, TimeUnit.MINUTES))
				{
					Logger.debug(this, "Block timed out before all price change listener tasks were finished.");
				}
			} 
			catch (InterruptedException e) 
			{
				// someone interrupted us
				Logger.error(this, "Await termination interrupted.", e);
			}
		}
	}

	private Map<String, Set<Future<Set<Product>>>> collectProducts(Iterator<ProductPriceChangeEvent> productPriceChangeEvents, Collection<ProductPriceChangeEventObjectCollector> currentCollectors, ExecutorService executor, Application application, String sessionID) 
	{
		// Futures are grouped by domain UUID. Example: events in domains A, A, B give three
		// collect tasks and two notification tasks, one over A's two futures and one over B's.
		Map<String, Set<Future<Set<Product>>>> futuresMap = new HashMap<String, Set<Future<Set<Product>>>>();
		
		
		while (productPriceChangeEvents.hasNext())
		{
			
			ProductPriceChangeEvent productPriceChangeEvent = productPriceChangeEvents.next();
			
			Domain domain = productPriceChangeEvent.getDomain();
			String domainID = domain.getUUID();
			
			if (!futuresMap.containsKey(domainID))
			{
				futuresMap.put(domainID, new HashSet<Future<Set<Product>>>());
			}
			
			Set<Future<Set<Product>>> futures = futuresMap.get(domainID);
			
			CollectProductsTask task = new CollectProductsTask(productPriceChangeEvent, currentCollectors, application, sessionID);
			Future<Set<Product>> future = executor.submit(task);
			
			futures.add(future);
			
		}
		return futuresMap;
	}

	/**
	 * Returns the thread count.
	 * 
	 * @return the thread count
	 */
	public int getThreadCount()
	{
		return threadCount;
	}

	/**
	 * Sets the thread count.
	 * 
	 * @param threadCount the thread count
	 */
	public void setThreadCount(int threadCount)
	{
		this.threadCount = threadCount;
	}
			
	/**
	 * collects all affected products from the given "productPriceChangeEvent".
	 * 
	 * @param productPriceChangeEvent 
	 * 			a price change event that was selected by a time frame 
	 * 			and most likely targets a certain domain
	 * @param products
	 * 			a collection to be filled with all products			
	 */
	@Deprecated
	protected void collect(ProductPriceChangeEvent productPriceChangeEvent, Collection<Product> products)
	{
		// With a null event, null collection or null event object nothing is added. If the event's
		// class cannot be loaded, no collector is asked.
		if ((productPriceChangeEvent != null) && (products != null))
		{
			PersistentObject po = productPriceChangeEvent.getObject();
			if (po != null)
			{
				String eventObjectType = productPriceChangeEvent.getObjectType();
		
				Class<?> eventObjectClass;
				try
				{
					eventObjectClass = Class.forName(eventObjectType);
					
					for (ProductPriceChangeEventObjectCollector collector : collectors) 
					{
						String collectorObjectType = collector.getObjectType();
						
						
						try
						{
							Class<?> collectorObjectClass = Class.forName(collectorObjectType);
							
							if (collectorObjectClass.isAssignableFrom(eventObjectClass)) 
							{
								Collection<Product> collectedProducts = collector.collect(productPriceChangeEvent);
								products.addAll(collectedProducts);
							}
						}
						catch(ClassNotFoundException cnfe) 
						{							
							Logger.error(this, "ProductPriceChangeEventObjectCollector class {} not found.", collectorObjectType, cnfe );
						}
					}
				}
				catch(ClassNotFoundException cnfe) 
				{							
					Logger.error(this, "ProductPriceChangeEvent object class {} not found.", eventObjectType, cnfe );
				}
			}
		}
	}

	/**
	 * collects products from price change events using the collectors registered with this listener.
	 * 
	 * @param productPriceChangeEvents
	 *            an iterator for all relevant price change events
	 * @return a map containing all domains mapped against a set
	 */
	@Deprecated
	protected Map<Domain, Set<Product>> collect(Iterator<ProductPriceChangeEvent> productPriceChangeEvents)
	{
		Map<Domain, Set<Product>> domainProductMapping = new HashMap<Domain, Set<Product>>();
		
		// With no collectors the iterator is not consumed and an empty map is returned.
		if (collectors.size() > 0) 
		{
			while (productPriceChangeEvents.hasNext())
			{
				ProductPriceChangeEvent productPriceChangeEvent = productPriceChangeEvents.next();
				
				Domain domain = productPriceChangeEvent.getDomain();
				
				Set<Product> domainProducts = domainProductMapping.get(domain);
				
				if (domainProducts == null) 
				{
					domainProducts = new HashSet<Product>();
					domainProductMapping.put(domain, domainProducts);
				}
				
				collect(productPriceChangeEvent, domainProducts);
				
			}
		}
		return domainProductMapping;
	}
	
	/**
	 * An event without an object yields an empty set. Class names that cannot be loaded are logged
	 * and skipped, not thrown.
	 */
	private static final class CollectProductsTask extends PriceChangeEventTask<Set<Product>>
	{
		private final ProductPriceChangeEvent event;
		private final Collection<ProductPriceChangeEventObjectCollector> collectors;
		
		public CollectProductsTask(ProductPriceChangeEvent event, Collection<ProductPriceChangeEventObjectCollector> collectors, Application application, String sessionID) 
		{
			super(application, sessionID);
			
			this.event = event;
			this.collectors = collectors;
		}
		
		@Override
		public Set<Product> doCall()
		{
			Set<Product> products = new HashSet<Product>();
			
			PersistentObject po = event.getObject();
			if (po != null)
			{
				
				String eventObjectType = event.getObjectType();
				
				Class<?> eventObjectClass = getClass(eventObjectType);
							
				if (eventObjectClass != null) 
				{
					for (ProductPriceChangeEventObjectCollector collector : collectors) 
					{
						String collectorObjectType = collector.getObjectType();
						Class<?> collectorObjectClass = getClass(collectorObjectType);
						
						if (collectorObjectClass != null) 
						{
							// A collector applies when its object type is the event's class or a
							// supertype of it. A collector registered for an interface matches
							// every implementing event object type.
							if (collectorObjectClass.isAssignableFrom(eventObjectClass)) 
							{
								Collection<Product> collectedProducts = collector.collect(event);
								products.addAll(collectedProducts);
							}
						}
					}
				}
			} 
			
			return products;
		}
			
		private Class<?> getClass(String className) 
		{
			try 
			{
				return Class.forName(className);
			}
			catch(ClassNotFoundException cnfe) 
			{
				Logger.error(this, "Class '" + className + "' not found.", cnfe);
				return null;
			}
		}
	}
	
	/**
	 * A failed collect future is logged and its products are left out. Listeners are still
	 * notified with the partial, possibly empty, set. A RuntimeException from one listener does
	 * not stop the others.
	 */
	private static final class ListenerNotificationTask extends PriceChangeEventTask<Void>
	{
		private final Set<Future<Set<Product>>> futures;
		private final Collection<ProductChangeListener> listeners;

		public ListenerNotificationTask(Set<Future<Set<Product>>> futures, Collection<ProductChangeListener> listeners, Application application, String sessionID) 
		{
			super(application, sessionID);
			
			this.futures = futures;
			this.listeners = listeners;
		}

		@SuppressWarnings("synthetic-access")
		@Override
		public Void doCall() 
		{
			Set<Product> domainProducts = new HashSet<Product>();
			
			for (Future<Set<Product>> future : futures)
			{
				try 
				{
					Set<Product> products = future.get();
					domainProducts.addAll(products);
				} 
				catch (InterruptedException | ExecutionException e) 
				{
					Logger.error(this, "Couldn't collect all products needed to handle price change events.", e);
				}
			}

			
			for (ProductChangeListener listener : listeners) 
			{
				try 
				{
					listener.notifyProductChange(domainProducts);
				}
				catch(RuntimeException e)
				{
					Logger.error(this, "Error while notifying listener of type "+listener.getClass(), e);
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Worker threads have no current request. Each task runs inside a temporary request built from
	 * the caller's application and session ID. Afterwards, ORM resources are closed before the
	 * request is removed, even if doCall() throws, so pooled threads carry no state into the next
	 * task.
	 */
	private static abstract class PriceChangeEventTask<T> implements Callable<T>
	{
		private final Application application;
		private final String sessionID;

		public PriceChangeEventTask(Application application, String sessionID) 
		{
			this.application = application;
			this.sessionID = sessionID;
		}

		@Override
		public T call()
		{
			RequestMgr mgr = NamingMgr.getManager(RequestMgr.class);
			mgr.createTemporaryRequest(application, sessionID);
			try 
			{
				return doCall();
			}
			finally 
			{
				ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);
				ormMgr.closeCurrentResources();
				
				mgr.removeCurrentRequest();
			}
		}

		protected abstract T doCall();
	}
	
}
