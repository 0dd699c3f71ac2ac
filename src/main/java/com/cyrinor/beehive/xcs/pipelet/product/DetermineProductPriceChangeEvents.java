/*
 * Fetches product price change events for a domain from ProductPriceChangeEventMgr and stores the
 * returned iterator under "ProductPriceChangeEvents". init must run before execute, because it
 * sets the manager and the configured reason code and date type. execute combines these with the
 * time frame, reason code and domain taken from the dictionary.
 */
package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEvent;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEventMgr;

import java.util.Date;
import java.util.Iterator;

/**
 *
 * Retrieves the list of native product price change events registered at the database.
 *
 */
public class DetermineProductPriceChangeEvents extends Pipelet
{
   public static final String DN_DOMAIN = "Domain";
   public static final String DN_TIME_FRAME_START = "TimeFrameStart";
   public static final String DN_TIME_FRAME_END   = "TimeFrameEnd";

   public static final String CN_REASON_CODE = "ReasonCode";

   /**
    * Starts empty but is overwritten in init with the configured value.
    */
   private String cfg_reasonCode = "";
   
   public static final String DN_PRODUCT_PRICE_CHANGE_EVENTS = "ProductPriceChangeEvents";

   ProductPriceChangeEventMgr eventMgr = null;

   /**
    * The same key name is used for the configuration entry and the dictionary entry. A dictionary
    * value overrides the configured one per call.
    */
   public static final String DN_REASON_CODE = CN_REASON_CODE;
   
   public static final String CN_DATE_TYPE = "DateType";
   private String cfg_dateType = "";

   
   @Override
public int execute(final PipelineDictionary dict) throws PipeletExecutionException
   {
      // The reason code and both time frame bounds are optional and passed on as found, null
      // included.
      String reasonCode = (String)dict.get(DN_REASON_CODE);
      Date timeFrameEnd = (Date)dict.get(DN_TIME_FRAME_END);
      Date timeFrameStart = (Date)dict.get(DN_TIME_FRAME_START);
      Domain domain = (Domain)dict.get(DN_DOMAIN);
      // Only the domain is mandatory, and its absence throws instead of returning a result code.
      if (null == domain)
      {
         throw new PipeletExecutionException ("Mandatory input parameter '" + DN_DOMAIN +"' not available in pipeline dictionary.");
      }
      // The reason code falls back to the configured one only when the dictionary has none. The
      // date type always comes from the configuration.
      Iterator<ProductPriceChangeEvent> events = eventMgr.getChangeEvents(domain, timeFrameStart, timeFrameEnd, reasonCode==null?cfg_reasonCode:reasonCode, cfg_dateType);
      dict.put (DN_PRODUCT_PRICE_CHANGE_EVENTS, events);
      return 1;
   }

   @Override
public void init()
   {
      cfg_dateType = (String)getConfiguration().get(CN_DATE_TYPE);
      cfg_reasonCode = (String)getConfiguration().get(CN_REASON_CODE);
      // The manager is looked up by its interface class, here rather than in a constructor.
      eventMgr = NamingMgr.getManager(ProductPriceChangeEventMgr.class);
      
   }
}
