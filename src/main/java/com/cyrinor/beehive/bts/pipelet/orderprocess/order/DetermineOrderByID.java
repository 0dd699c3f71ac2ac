package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.IllegalOrderRefFormatException;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.OrderRef;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.AuthenticationException;
import com.cyrinor.beehive.core.capi.user.InvalidLoginException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The pipelet <tt>DetermineOrderByID</tt> validates the OrderID
 * entered via a <tt>HTTP</tt> form input and retrieves the order object from the database using
 * the fulfillment manager. The pipelet checks if the order belongs to the current user (the user
 * creating the order).
 * <p>
 * The <tt>OrderID</tt> value can also be provided by using an <tt>OrderRef</tt> string ("OrderRef ID").
 * In this case the <tt>OrderRef.fromString()</tt> is used to get the corresponding OrderRef object.
 * <tt>FulfillmentMgr.getOrder()</tt> is used thereafter to retrieve the order instance from the persistence
 * layer.
 * </p>
 * <p>
 * For multiple OrderIDs, provide OrderIDs[] and get back the orders iterator.
 *
 * @input CurrentUser {@link User}
 * @input OrderID String single order ID
 * @input OrderIDs String[] set of order IDs
 * @input OrderRefID String single order reference ID
 * @input OrderRefIDs String[] set of order reference IDs
 * @config CurrentUserOnly boolean configuration parameter: check whether order belongs to the given user
 *   (default is true)
 * @call FulfillmentMgr.resolveOrderFromID
 * @call FulfillmentMgr
 * @call OrderRef
 * @output Order {@link Order}
 * @output Orders Iterator all Order instances
 * 
 * @input-parameters Pipelet
 * @output-parameters Pipelet
 */
@Deprecated
public class DetermineOrderByID extends Pipelet 
{

	/** name of configuration parameter: current user only */
	private static final String CONFIG_CURRENT_USER_ONLY = "CurrentUserOnly";

	/** checks whether order are owned by the user */
	private boolean	currentUserOnly = true;

	/**
	 * Assigned in init. Every lookup in this class goes through it.
	 */
	private FulfillmentMgr	mgr;

	/**
	 * Read out pipelet parameters and store them in local member fields.
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void init() throws PipelineInitializationException, SystemException
	{
		// get configuration
		Hashtable config = getConfiguration();

		String c = (String) config.get(CONFIG_CURRENT_USER_ONLY);
		// A missing value means true. Otherwise only "true", in any case, enables the check:
		// "false" or "yes" both give false.
		currentUserOnly = (c == null || Boolean.valueOf(c));

		// get manager reference
		mgr = (FulfillmentMgr) NamingMgr.getInstance().lookupManager("FulfillmentMgr");
	}

	/**
	 * Determines the order(s) identified by the pipeline parameters and stores them in the pipeline
	 * dictionary. The following pipeline parameters are checked in this order; the first one present is used:<br>
	 * <ul>
	 * <li><code>OrderID</code> - a string identifying a single order.</li>
	 * <li><code>OrderIDs</code> - the set of order IDs (form values)
	 * managed by the fulfillment manager.</li>
	 * <li><code>OrderRefID</code> - a string identifying a single order via
	 * <code>OrderRef</code>. The OrderRef is used to retrieve the order from persistence using
	 * the fulfillment manager.</li>
	 * <li><code>OrderRefIDs</code> - the set of OrderRef IDs (form values)
	 * managed by the fulfillment manager.</li>
	 * </ul>
	 * <p>
	 * The user is retrieved using the input parameter <code>CurrentUser</code>. 
	 * </p>
	 * 
	 * @input CurrentUser {@link User}
	 * @input OrderID String single order ID
	 * @input OrderIDs String[] set of order IDs
	 * @input OrderRefID String single order reference ID
	 * @input OrderRefIDs String[] set of order reference IDs
	 * @config CurrentUserOnly boolean configuration parameter: check whether order belongs to the given user
	 *   (default is true)
	 * @call FulfillmentMgr.resolveOrderFromID
	 * @call FulfillmentMgr
	 * @call OrderRef
	 * @output Order {@link Order}
	 * @output Orders Iterator all Order instances
	 */
	@Override
	@SuppressWarnings("unchecked")
	public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
	{
		// Either get single orderID or array of orderIDs
		// If the input is not set, nothing happens
		String[] orderIDSet = null;
		
		String orderID = (String) dict.get("OrderID");
		
		User currentUser = null;
		// The user is required only when ownership is checked. Otherwise currentUser stays null,
		// and checkUser returns before touching it.
		if (currentUserOnly)
		{
			currentUser = (User) dict.get("CurrentUser");
	
			// error if no user
			if (currentUser == null)
			{
				throw new PipeletExecutionException("No current user to check against.");
			}
		}

		try 
		{
			// handle orderID first (single order)
			if (orderID != null) 
			{
				handleOrderID(orderID, dict, currentUser);
				// An OrderID that resolves to no order leaves Order unset but still returns 1.
				return 1;
			}

			// handle orderID.set after orderID (multiple orders)
			orderIDSet = dict.getFormValues("OrderIDs");
			
			if (orderIDSet != null)
			{
				handleOrderIDSet(orderIDSet, dict, currentUser);
				return 1;
			}

			// handle orderRefID after orderID.set
			String orderRefID = (String)dict.get("OrderRefID");
			if (orderRefID != null)
			{
				handleOrderRef(orderRefID, dict, currentUser);
				return 1;
			}

			String[] orderRefIDSet = null;
			// handle orderRef.set after orderRef (multiple orders)
			orderRefIDSet = dict.getFormValues("OrderRefIDs");
			if (orderRefIDSet != null)
			{
				handleOrderRefSet(orderRefIDSet, dict, currentUser);
				return 1;
			}

			// With no input at all, the normal exit is taken and nothing is put.
			Logger.log(LogScope.DEBUG, "bts", this, "bts.OrderIDNotSpecified");
			
			return 1;
		}
		catch (AuthenticationException ae)
		{
			// An ownership mismatch from any handler ends here with ERROR_User set to "true" and
			// exit 2. For the set inputs, Orders is then not put, even though earlier orders
			// passed the check.
			dict.put("ERROR_User", "true");
			return 2;
		}
	}
	
	/**
	 * A stored SessionUserID takes precedence over the order's user, and the user object is
	 * compared only when that ID is null. Nothing is checked when currentUserOnly is false.
	 */
	protected void checkUser(Order order, User user) throws SystemException, AuthenticationException
	{
		if (currentUserOnly)
		{
			String sessionUserID = order.getString("SessionUserID");
			if (null != sessionUserID){
				if (!user.getID().equals(sessionUserID))
				{
					throw new InvalidLoginException("Order does not belong to current user");
				}
			}
			else{
				if (!user.equals(order.getUser()))
				{
					throw new InvalidLoginException("Order does not belong to current user");
				}
			}
		}
	}
	
	protected void handleOrderID(String orderID, PipelineDictionary dict, User currentUser) throws SystemException, AuthenticationException
	{
		Order order = null;
		if (orderID != null)
		{
			order = mgr.resolveOrderFromID(orderID);
		}
		// Only set if everything went fine
		if (order != null)
		{
			checkUser(order, currentUser);
			dict.put("Order", order);
		}
	}

	/**
	 * Resolves each order ID; IDs without an order are logged and skipped.
	 */
	protected void handleOrderIDSet(String[] orderIDSet, PipelineDictionary dict, User currentUser) throws SystemException, AuthenticationException
	{
		// Retrieve orders from persistent storage
		Vector vector = new Vector(orderIDSet.length);

		// IDs without an order are logged and skipped, so Orders can hold fewer entries than IDs,
		// or none.
		for (int i = 0; i < orderIDSet.length; i++)
		{
			// get the order
			Order nextOrder = mgr.resolveOrderFromID(orderIDSet[i]);
			if (nextOrder == null)
			{
				Logger.log(LogScope.ERROR, "bts", this, "bts.OrderFoundCountDiffers", "(no order found)",
								orderIDSet[i]);
			}
			else
			{
				checkUser(nextOrder, currentUser);
				vector.addElement(nextOrder);
			}
		}
		dict.put("Orders", Iterators.createIterator(vector));
	}

	/**
	 * Extracts an OrderRef object from the given string, loads the corresponding Order from storage and 
	 * put it to the dictionary, using <code>Order</code> as key.
	 * @param orderrefID 
	 * 	String-representation of the OrderRef-Object
	 * @param dict
	 * 	The corresponding dictionary
	 * @throws SystemException
	 */
	protected void handleOrderRef(String orderrefID, PipelineDictionary dict, User currentUser) throws SystemException, AuthenticationException
	{
		Order order = null;
		if (orderrefID != null)
		{
			try
			{
				// A malformed reference string is logged at debug level and treated like an
				// unknown order, so Order stays unset.
				OrderRef ref = OrderRef.fromString(orderrefID);
				order = mgr.getOrder(ref);
			}
			catch (IllegalOrderRefFormatException ex)
			{
				Logger.log(LogScope.DEBUG, "bts", this, "bts.Exception", ex);
			}
		}
		// Only set if everything went fine
		if (order != null)
		{
			checkUser(order, currentUser);
			dict.put("Order", order);
		}
	}
	
	/**
	 * Resolves each OrderRef ID; IDs without an order are logged and skipped.
	 */
	protected void handleOrderRefSet(String[] orderRefIDSet, PipelineDictionary dict, User currentUser) throws SystemException, AuthenticationException
	{
		// Retrieve orders from persistent storage
		Vector vector = new Vector(orderRefIDSet.length);

		for (int i = 0; i < orderRefIDSet.length; i++)
		{
			// get the order
			Order nextOrder = null;
			try 
			{
				// A malformed entry is logged at debug level and then also reported by the "no
				// order found" error below.
				OrderRef ref = OrderRef.fromString(orderRefIDSet[i]);
				nextOrder = mgr.getOrder(ref);					
			}
			catch (IllegalOrderRefFormatException ex)
			{
				Logger.log(LogScope.DEBUG, "bts", this, "bts.Exception", ex);
			}
			
			if (nextOrder == null)
			{
				Logger.log(LogScope.ERROR, "bts", this, "bts.OrderFoundCountDiffers", 
						"(no order found)",	orderRefIDSet[i]);
			}
			else
			{
				checkUser(nextOrder, currentUser);
				vector.addElement(nextOrder);
			}
		}
		dict.put("Orders", Iterators.createIterator(vector));
	}
}
