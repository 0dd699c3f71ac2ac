package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 *  This pipelet is responsible for checking history baskets.
 *  The existing history baskets are checked by a stored procedure.
 *  
 */
@SuppressWarnings({"deprecation", "javadoc"})
@Deprecated
public class CheckHistoryBasketsBySP extends Pipelet {
	private BasketMgr basketMgr;

	/** Constant for the Pipeline Dictionary entry for the max number of
	 * baskets. */
	public static final String DN_MAX_NO_OF_BASKETS = "MaxNoOfBaskets";

	/** Constant for the Pipeline Dictionary entry for the leaf organization
	 * domain. */
	public static final String DN_LEAF_ORGANIZATION_DOMAIN = "LeafOrganizationDomain";

	/**
     * Initialize pipelet and look up the BasketMgr.
     */
	@Override
	public void init() throws PipelineInitializationException, SystemException {
		super.init();

		NamingMgr registry = NamingMgr.getInstance();
        this.basketMgr = (BasketMgr)registry.lookupManager("BasketMgr");
	}
	
	/**
     * Executes the main logic of CheckHistoryBasketsBySP.
     * 
     * @param pipelineDictionary The Pipeline Dictionary
     * @return always 1
     */
    public int execute(final PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException {
        // retrieve config parameters
        final String maxNoOfBaskets = (String)pipelineDictionary.getOptional(DN_MAX_NO_OF_BASKETS);
        // MaxNoOfBaskets may be absent; the leaf organization domain must be present.
        final Domain leafOrganizationDomain = (Domain)pipelineDictionary.getRequired(DN_LEAF_ORGANIZATION_DOMAIN);

        // calculate the point in time one history basket lifetime before now as time base
        long historyBasketLifetime = basketMgr.getHistoryBasketLifetimeMilliseconds(leafOrganizationDomain);
        long currentTime = System.currentTimeMillis();
        // Time base is now minus the domain's history basket lifetime. With a 30-day lifetime, the
        // procedure gets the point 30 days back.
        Date date = new Date(currentTime - historyBasketLifetime);

        // The per-run limit comes from the optional dictionary value together with 100000 via
        // BasketHandling.
        int maxMovedBaskets = BasketHandling.getMaxMovedBaskets(100000, maxNoOfBaskets);
 
        runStoredProcedure(leafOrganizationDomain, date, maxMovedBaskets);

        return 1;
    }

	/**
     * @param leafOrganizationDomain Domain where to do the merging
     * @param date Relevant date
     * @param maxNumber Maximal number of baskets per procedure run
     * @throws SystemException in case of java errors
     */
	protected void runStoredProcedure(Domain leafOrganizationDomain, Date date, int maxNumber)
    	throws SystemException {
        // SQL failures and unsuccessful procedure results are only logged, so execute still
        // returns 1.
        try {
            ORMMgr mgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
            // Uses the connection the ORM engine currently holds instead of opening a new one.
            Connection conn = mgr.getORMEngine().getJDBCManager().getCurrentConnection();

     		// The date is formatted in GMT, and the Java pattern and the database pattern passed
     		// below must describe the same layout; change them together.
     		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
     		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

     		// Argument order must match the five placeholders of sp_basket_observer.
     		StoredProcedureCallResult result = JDBCUtils.executeStoredProcedureWithDbmsOutput(conn,
     				"sp_basket_observer(?, ?, ?, ?, ?)",
    				new Object[] { leafOrganizationDomain.getUUID(), 1, dateFormat.format(date), 
    				"YYYY-MM-DD HH24:MI:SS", maxNumber });

     		if (result.isSuccess()) {
    			 result.log(LogScope.DEBUG, "bts", "core.StdInfo1");
    		 } else {
    			 Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", result.getReason());
    		 }
         } catch (SQLException ex) {
             Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", ex);
         }
    }

}
