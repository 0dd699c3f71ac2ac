package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Date;
import java.util.Iterator;

/**
 * Wraps persistence oriented access to ProductPriceChangeEvent objects.
 * 
 * ProductPriceChangeEvent objects may be used to track invalidation of arbitrary 
 * objects. The intended purpose of this manager is to provide access to data for 
 * price cache warm-up instances.
 * 
 * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEvent
 */
public interface ProductPriceChangeEventMgr extends Manager
{
	/**
	 * The name of this manager.
	 */
	public static final String REGISTRY_NAME = "ProductPriceChangeEventMgr";

	/**
	 * Get the change events for the specified "domain".
	 * 
	 * If both "startDate" and "endDate" are "null" any change events for the domain
	 * are returned. If "startDate" is not "null", only events are return that have
	 * a time stamp on or after the provided "startDate". In a similar way "endDate"
	 * is the upper limit of the date interval if not null.
	 * 
	 * If "objectType" is not "null" it clips the results to only include events where
	 * the stored objects are of the specified "objectType". If it is "null" then events
	 * with objects of any type are returned.
	 * 
	 * If "userId" is not "null" it clips the result to only include events where the
	 * initiating user has the specified "userId".
	 * 
	 * @param domain
	 * 		the domain to retrieve the product price change events for.
	 * @param startDate
	 * 		start date to retrieve the product price change events from
	 * @param endDate
	 * 		end date to retrieve the product price change events to
	 * @param objectType
	 * 		object type of the initiating objects of interest, given as the
	 * 		full qualified name of a class.
	 * @param userId
	 * 		id of the user that is responsible for the product price change events 
	 * 		to retrieve.
	 * @return iterator on product price change events for the given 
	 * 		domain and given query criteria
	 * @throws SystemException
	 */
	public Iterator<ProductPriceChangeEvent> getChangeEvents(
			Domain domain, Date startDate, Date endDate, String objectType, String userId)
			throws SystemException;

	/**
	 * Creates a new price change event for the specified "domain".
	 * 
	 * If "objectType" is null the result is undefined. If "object" is null the
	 * result is undefined.
	 * 
	 * @param domain
	 * 		the domain where the product price change event is saved
	 * @param timeStamp
	 * 		time stamp of the new price change event
	 * @param objectType
	 * 		mandatory object type of the new price change event
	 * @param object
	 * 		mandatory object of the new price change event
	 *  
	 * @throws SystemException
	 */
	public ProductPriceChangeEvent createChangeEvent(Domain domain,
			Date timeStamp, String objectType, PersistentObject object)
			throws SystemException;

	/**
	 * Deletes the given ProductPriceChangeEvent from the storage.
	 * @param anEvent
	 * 		the ProductPriceChangeEvent to remove.
	 * @throws SystemException
	 */
	public void deleteChangeEvent(ProductPriceChangeEvent anEvent)
			throws SystemException;

	/**
     * This method removes a user from the PriceChangeEvents, so that no
     * PriceChangeEvent is associated with that user any longer.
     * @param removeUser
     *            user whose association with the PriceChangeEvents will be removed.
     * @throws SystemException
     *             is thrown if a technical problem occurs while removing the association
     *             between user and PriceChangeEvents.
     */
	public void removeUserFromChangeEvents(User removeUser)
			throws SystemException; 
}
