package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObject;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObjectProvider;
import com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.rmi.ServerException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;

/**
 * Merges objects from an array of  {@link WebObject WebObjects} into the
 * database.
 * 
 * <p>Parameters:</p>
 * <dl>
 * <dt><em>WebObjects</em> <font color="#cc0000">(Input)</font></dt>
 * <dd>An array of WebObjects to be merged.</dd>
 * <dt><em>Parameters</em> <font color="#cc0000">(Input)</font></dt>
 * <dd>A string/object map which will be passed to the
 *     {@link WebObjectProvider#merge} method of the specific Web Object
 *     provider.</dd>
 * <dt><em>AffectedORMObjects</em> <font color="#008000">(Output)</font></dt>
 * <dd>Upon successful execution, this key carries a collection iterator object,
 *     iterating over the ORM objects returned by the specific WebObjectProvider's
 *     merge operation.
 * </dl>
 * <p>
 * Return codes:
 * <ul>
 * <li>1 - Processing was successful</li>
 * </ul>
 * </p>
 * 
 */
@SuppressWarnings("unchecked")
public class MergeWebObjects extends Pipelet {

    /**
     * Custom injection of the ORMMgr interface. This manager
     * is used to findout the current ORM engine and
     * to transact on it.
     */
	@Inject
	private ORMMgr ormMgr;

    /** This key contains the collection of WebObjects to merge.      */
    private static final String DN_WEB_OBJECTS                   = "WebObjects";
   
    /** This key receives an iterator over the ORM objects affected by the merge. */
    private static final String DN_AFFECTED_ORM_OBJECTS          = "AffectedORMObjects";
    
    /** This key contains the validation status messages of the web objects. */
    public static final String DN_STATUS_MESSAGES                = "StatusMessages";        
    
    /**
     * Merges all WebObject instances into the
     * database.</p>
     * 
     * @param dict The pipelet's dictionary.
     * @return {@link Pipelet#PIPELET_NEXT} to indicate that the processing was successful.
     * @throws PipeletExecutionException 
     * 
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
	    // read out data
        WebObject[]         webObjects              = (WebObject[])dict.getRequired(DN_WEB_OBJECTS);
        Collection<String>  statusMessages          = (Collection<String>)dict.get(DN_STATUS_MESSAGES);
        // An existing StatusMessages collection from the dictionary is reused and appended to, so
        // messages from earlier runs stay in it.
        if ( null == statusMessages ) 
        {
            statusMessages = new ArrayList<String>();
        }
        // The same Parameters map is passed to every provider's merge during this run.
        Map<String,Object>  parameters              = (Map<String,Object>)dict.getRequired("Parameters");
        
        // A value left under this key in the shared map by an earlier run is cleared, so providers
        // start this run without it.
        if (parameters.get("UUIDsOfAlreadyProcessedORMObjects") != null)
        	parameters.put("UUIDsOfAlreadyProcessedORMObjects", null);

        long start = System.currentTimeMillis();
        Collection<ORMObject> affectedORMObjects =  new ArrayList<ORMObject>();
        Connection con = null;
		try {
			con = ormMgr.getORMEngine().getJDBCManager().getCurrentConnection();
			// If streams cannot be turned off, the merge still proceeds. The failure is only
			// logged.
			JDBCUtilsImpl.getInstance().turnStreamsOff(con);
		} catch (SQLException e) {
			Logger.error(this, "Couldn't turn streaming off for business object replication: {}",
				e);
		}
		try {
			Logger.debug(this, "Merging {} web object(s)...", webObjects.length);
            for (int o=0; o<webObjects.length; ++o)
            {
                // The provider name is derived from the object's name; for example, "Product"
                // looks up "Product_WOProvider".
                String woProviderName = webObjects[o].getName() + "_WOProvider";
                WebObjectProvider provider = (WebObjectProvider) NamingMgr.getInstance().lookupProvider(woProviderName);
                if (provider == null) 
                {
                    // A missing provider stops the loop for all remaining objects. The exception
                    // is wrapped by the catch below.
                    throw new ServerException("no web object provider found for " + woProviderName);
                }
            
                String status = provider.validate(webObjects[o]);
                
                // The status is compared to "valid" ignoring case. A null status counts as invalid
                // but adds no message. Invalid objects are skipped and the loop goes on.
                if (false == "valid".equalsIgnoreCase(status)) 
                {
                    if (status != null)
                    {
                        Logger.debug(this, "WebObject-Validation failed. Cause: {}", status);
                        statusMessages.add(status);
                    }
                    continue;
                }
                else
                {
                    // Each merged object adds one "valid" entry. For example, statuses valid, "X",
                    // null give the messages valid, X.
                    statusMessages.add("valid");
                }
                
                // Every object that passes validation is merged with the same Parameters map. The
                // provider must return a non-null collection here.
                affectedORMObjects.addAll(provider.merge(webObjects[o], true, parameters));
            }
           
          } 
    	  catch (Exception e) 
    	  {
    	      Logger.error(this, "error at mergeWebObjects: {}", e);
    	      // Failures leave as an unchecked RuntimeException, not as a
    	      // PipeletExecutionException.
    	      throw new RuntimeException(e);
		  }
    	  finally
    	  {
    	      // This block runs on failure too, so objects merged before an error are still
    	      // stored. Nothing is stored if no connection was obtained.
    	      if (null != con) { 
			    Transaction tx = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
                // The transaction is stored while streams are still off, and only then are they
                // turned back on.
                tx.store();
    	        JDBCUtilsImpl.getInstance().turnStreamsOn(con);
    	      }
		  }
        
          Logger.debug(this, "Returning {} affected persistent object(s).", affectedORMObjects.size());
          dict.put(DN_AFFECTED_ORM_OBJECTS, affectedORMObjects.iterator());
          // The elapsed milliseconds are formatted with grouping; for example, 12345 is logged as
          // "12,345" in an English locale.
          Logger.debug(this, "Merging {} web object(s)...{}ms", webObjects.length, NumberFormat.getIntegerInstance().format(System.currentTimeMillis() - start));
          // This puts back the same collection that was read or created above.
          dict.put(DN_STATUS_MESSAGES, statusMessages );
          return PIPELET_NEXT;
    }
}
