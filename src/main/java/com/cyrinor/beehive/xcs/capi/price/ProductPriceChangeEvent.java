package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.profile.Profile;

import java.util.Date;

/**
 * Describes an event on a product price as it is captured by the runtime system.
 *
 */
public interface ProductPriceChangeEvent
{
	/**
    * Get the user who triggers the event.
    *
    * @return the user who triggers the event.
    * @deprecated the user ID is stored inside Perstistent Object if needed
    */
   @Deprecated
   String getUserID();

   /**
    * Get for which object the event is triggered.
    *
    * @return the objectin which the event is triggered.
    */
   String getObjectID();
	
   /**
    * Get the domain.
    *
    * @return the domain.
    */
	Domain getDomain();

	/**
	 * This method sets a new domain.
	 * @param domain the new domain.
	 * @deprecated the setters are not needed at all, the domains is automatically set from the current domain.
	 */
	@Deprecated
	void setDomain(Domain domain);

	/**
	 * This method returns the uuid of the domain.
	 * @return domain uuid.
	 */
	String getDomainID();
	
	/**
	 * This method sets the uuid of the domain.
	 * @param uuid domain uuid.
	 * @deprecated the setters are not needed at all, the domains is automatically set from the current domain.
	 */
	@Deprecated
	void setDomainID(String uuid);
	
   /**
    * Get the date when the event occurred.
    *
    * @return the date when the event occurred.
    */
   Date getEventDate();

   /**
    * Set the date when the event occurred.
    *
    * @param theEventDate the date when the event occurred.
    * @deprecated the setters are not needed at all, the event date is automatically set from system time.
    */
   @Deprecated
   void setEventDate(Date theEventDate);

   /**
    * Get the date when the event was created.
    * 
    * @return the date when the event was created.
    */
   Date getCreationDate();
   
   /**
    * Set the date when the event was created.
    * 
    * @param creationDate date when the event was created.
    */
   void setCreationDate(Date creationDate);
  
   /**
    * Get the reason why the event has occurred.
    *
    * @return the reason why the event has occurred.
    */
   String getReasonCode();

   /**
    * Set the reason why the event has occurred.
    *
    * @param theReasonCode The reason why the event has occurred.
    * @deprecated the setters are not needed at all.
    */
   @Deprecated
   void setReasonCode(String theReasonCode);

   /**
    * Get the typeCode of the event.
    *
    * @return the typeCode of the event.
    */
   String getObjectType();

   /**
    * Set the typeCode for the event.
    *
    * @param theObjectType the typeCode for the event.
    * @deprecated the setters are not needed at all, the type is automatically set.
    */
   @Deprecated
   void setObjectType(String theObjectType);

   /**
    * The user invoking the event.
    *
    * @return the user invoking the event.
    * @deprecated the Profile object is no more referenced, the userID is stored inside Perstistent Object if
    *                 needed
 */
   @Deprecated
   Profile getUser();

   /**
    * Sets the user who invokes the event.
    * @param user the user who initiate this event.
 * @deprecated the setters are not needed at all, the user is automatically set.
    */
   @Deprecated
   void setUser(Profile user);
   
	/**
	 * Returns the object on wich the event was created.
	 *
	 * @return object of defined type on wich the event will created.
	 */
	PersistentObject getObject();

	/**
	 * Set the object, or the persistent object, for which the event is triggered.
	 *
 * @param theObject the object, or the persistent object, for which the event is triggered.
 * @deprecated the setters are not needed at all, the ID of the object is automatically set.
	 */
   @Deprecated
	void setObject(PersistentObject theObject);
}
