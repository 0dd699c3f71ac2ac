package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.request.SessionImpl;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to handle call stack transactions nested in order to simulate
 * how nested pipelets should work in pipelines.
 */
public class PipelineRequest
{
    /**
     * Used to remember the number of nested transactions for this request.
     */
    @Deprecated
    private int callStackCounter = 0;
    /**
     * Used to remember the pipelets that were executed during a transaction so that they
     * can be told to commit/rollback at the end in the correct order.
     */
    private Vector executedPipelets = null;

    private String                  requestID;
    /**
     * One JVM-wide counter shared by all instances and guarded by the class lock in getRequestID.
     */
    private static long                     requestCounter;

    private Transition previousTransition;

    /**
      * Stores the current nesting level of transactions.
      */
    private int nestingCount = -1;
    
    /**
     * Stores the initial nesting level that was passed to the transaction service when this request
     * started. There can be a reason why this request started with a != 0 nesting level of transactions.
     * Usually this value should be 0 though.
     */
    private int initialNestingCount = 0;
	private String pipelineName = null;
	private String startNodeName = null;
    
    /**
     * standard constructor
     */
    public PipelineRequest(String pName, String sNodeName)
    {
    	this.pipelineName = pName;
    	this.startNodeName = sNodeName;
        executedPipelets = new Vector();
    }

    /**
     * The ID is assigned on the first call and kept after that. For example, the first instance to
     * ask gets "0" and the next gets "1".
     */
    public String getRequestID()
    {
        if( requestID == null )
        {
            synchronized( PipelineRequest.class )
            {
                requestID = String.valueOf(requestCounter);
                requestCounter++;
            }
        }

        return requestID;
    }

    
    /**
     * Returns the current ORM transaction.
     * 
     * @return the current ORM transaction
     */
    public Transaction getCurrentTransaction()
    {
        // The manager is looked up by name on every call; nothing is cached.
        ORMMgr mgr = (ORMMgr) NamingMgr.getInstance().lookupManager( "ORMMgr" ); 
    	return mgr.getORMEngine().getTransactionManager().getCurrentTransaction();
    }
    
    /**
     * Forwards the call to the current transaction.
     * 
     * @return the result of the call to the current transaction
     */
    public boolean isTransactionActive()
    {
    	return getCurrentTransaction().isActive();
    }
    
    /**
     * Starts a transaction on the ORM engine if it is necessary. If a transaction
     * is already open on this request, the nesting of the transactions is increased.
     * 
     * This method is used by the pipeline engine when a pipelet is marked as transactional.
     * 
     * @param anOrigin - the calling pipelet
     * @param aDictionary -  the current pipeline dictionary
     * @throws PipelineExecutionException - if a problem occurred starting the transaction
     */
	public void beginTransaction( Object anOrigin, PipelineDictionary aDictionary ) throws PipelineExecutionException
	{
		Transaction txn = getCurrentTransaction();
        
        
        if( txn.isActive() )
        {
            // -1 means this request has not begun a transaction yet. An active one at this point
            // was opened by the caller, so it counts as level 1 and this begin as level 2. Commits
            // stop at 1, so the caller's transaction is never committed or rolled back here.
            if( nestingCount == -1 )
            {
                // The pipeline was started with an open transaction, that is not correct!
                // However, this value could be passed to the transaction service to make the 
                // pipeline engine compatible with the old behaviour when starting from
                // InteractionProcessors that had an open transaction
                nestingCount = 2;
                initialNestingCount = 1;
            }
            else
            {
                // A nested begin only raises the level; no new database transaction is started.
                nestingCount++;
                Logger.debug(this, "Nested start of transaction, current nesting level: {}",
							   nestingCount);
            }
        }
        else
        {
	        Logger.debug(this,"Starting transaction.");
	                
	        PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
	        RuntimeSensor sensor = performanceMgr.start("CLASS","PipelineRequest.beginTransaction");
	        try
	        {
	            Request req = Request.getCurrent();
	
	            SessionImpl session = (SessionImpl) req.getSession();
	            // The synchronization handler is told before begin(). If begin() throws,
	            // nestingCount keeps its previous value.
	            session.getTransactionSynchronizationHandler().startTransaction(req.getRequestID(), pipelineName, startNodeName);
	    
	            txn.begin();
	
	            nestingCount = 1;
	        
	            initialNestingCount = 0;
	        }
	        finally
	        {
	            // The sensor is finished even when starting the transaction fails.
	            performanceMgr.finish(sensor);
	        }
        }
	}
	
	public void storeTransaction() throws PipelineExecutionException
	{
		// Storing is a no-op when no transaction is active.
		Transaction txn = getCurrentTransaction();
        
        if( txn.isActive() )
        {
			getCurrentTransaction().store();
        }
	}
	
	/**
	 * Commits the current ORM transaction. If the committed transaction was the transaction
	 * that was opened by the pipeline, it sends all pending commit messages.
	 * If the transaction is marked as rollback only, the transaction is rolled back instead
	 * and an exception is thrown.
	 * 
	 * @param aDictionary - the current pipeline dictionary to be passed to the commit() 
	 * 			methods of the pipelets.
	 * @throws PipelineExecutionException - if a problem occurred during committing
	 */
	public void commitTransaction( PipelineDictionary aDictionary ) throws PipelineExecutionException
	{
		
        if( getCurrentTransaction().isRollbackOnly() )
        {
            // One level is rolled back first, then the caller gets an exception, so a
            // rollback-only transaction is never committed.
            rollbackTransaction( aDictionary );

            throw new PipelineExecutionException( "Transaction is marked as rollback only." );
        }
        else if( initialNestingCount >= nestingCount )
        {
            // too many commits!!

            throw new PipelineExecutionException( "Commit error: Cannot commit because the transaction nesting level reached the request's initial nesting level of " + initialNestingCount );
        }
        else
        {
            // start commiting pipelets
            if( initialNestingCount == (nestingCount - 1)  )
            {
				// Pipelet commit callbacks run only when leaving the outermost level this request
				// owns. With initial 0, they run at level 1 and not at 2. They run before the
				// database commit.
				commitPipelets( aDictionary );
            }

            nestingCount--;

            // The database commit happens only at level 0. With an initial level of 1 this is
            // never reached.
            if( nestingCount == 0 )
            {
	            PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
	            RuntimeSensor sensor = performanceMgr.start("CLASS","PipelineRequest.commitTransaction");

	            try
	            {
		            try
		            {
			            getCurrentTransaction().commit();
			        }
		            catch( Exception ex )
		            {
		                // status might have been rollback only
		                if (isTransactionActive() == true)
		                {
		                    // must do a manual rollback to force the pipelets to roll back
		                    // the transaction is still nested!
		                    nestingCount++;
		                    // The level goes back to 1 so that rollbackTransaction can bring it to
		                    // 0, roll back the database transaction and end the synchronization.
		                    getCurrentTransaction().markRollbackOnly();
		                    rollbackTransaction(aDictionary);
		                }

		                // rethrow this exception
		                // nested exception setting is unchanged to reflect original
		                // exception that occured

		                throw new PipelineExecutionException(ex);
		            }
		            
                    Request req = Request.getCurrent();
		            SessionImpl session = (SessionImpl) req.getSession();
                    // On success the synchronization handler is told the transaction ended.
                    session.getTransactionSynchronizationHandler().endTransaction(req.getRequestID(), pipelineName, startNodeName);
	            }
	            finally
	            {
	                // The sensor is finished whether the commit succeeds or throws.
	                performanceMgr.finish(sensor);
	            }
            }
        }
	}
	
	/**
	 * Tries to commit all ongoing transactions, commit all pending pipelet commit messages and
	 * commit all completed nested transactions.
	 * 
	 * @param aDictionary - the current pipeline dictionary
	 * @throws PipelineExecutionException - if a problem occurred during committing the transactions
	 */
	public void commitAllTransactions( PipelineDictionary aDictionary ) throws PipelineExecutionException
	{
        // Open levels at this point mean begin and commit did not pair up in the pipeline.
        if( initialNestingCount < nestingCount )
        {
            Logger.error(this, "Committing a transaction with a current nesting count of {} that was {} at " +
            			"the beginning of the pipeline '{}-{}'. Check the transaction handling of the pipeline.",
            			nestingCount,
            			initialNestingCount,
            			this.pipelineName,
            			this.startNodeName);
        }

        // Commits one level at a time. For example, level 3 with initial 0 takes three commits,
        // and the last one commits the database. The first exception stops the loop. At -1 the
        // loop does not run.
        while( initialNestingCount < nestingCount )
        {
            commitTransaction( aDictionary );
        }
	}
	
	/**
	 * Rolls back the transaction on the database. If the rollback is for the transaction
	 * that is opened by the pipeline, it dispatches the pending rollback messages to the
	 * pipelets.
	 * 
	 * @param aDictionary - the current pipeline dictionary
	 * @throws PipelineExecutionException - if a problem during rollback occurred.
	 */
	public void rollbackTransaction( PipelineDictionary aDictionary ) throws PipelineExecutionException
	{
        if( initialNestingCount >= nestingCount )
        {
            // too many rollbacks! tried to rollback below initial nesting level

            throw new PipelineExecutionException( "Rollback error: Cannot rollback because the transaction nesting level reached the request's initial nesting level of " + initialNestingCount );
        }
        else // start rolling back pipelets
        {
            // Pipelet rollback callbacks run once, when leaving the outermost owned level.
            if( initialNestingCount == (nestingCount - 1) )
            {            
				rollbackPipelets( aDictionary );
            }
            
            Logger.debug(this, "Rollback transaction. Current nesting count: {}", nestingCount);

            nestingCount--;

            if( nestingCount == 0 )
            {
                // rollback the transaction
                
                try
                {
                    // The database rollback happens only at level 0.
                    getCurrentTransaction().rollback();
                }
                catch (Exception ex)
                {
                   throw new PipelineExecutionException("Error rolling back the transaction!", ex); 
                }
                finally
                {
                    // The handler is told the transaction ended even when the rollback throws.
                    Request req = Request.getCurrent();
                    SessionImpl session = (SessionImpl) req.getSession();
                    session.getTransactionSynchronizationHandler().endTransaction(req.getRequestID(), pipelineName, startNodeName);
                }
            }
            else
            {
				// An inner rollback only marks the transaction. When an outer level later commits,
				// the rollback-only check in commitTransaction turns that commit into a rollback.
				getCurrentTransaction().markRollbackOnly();
            }
        }
	}
	
	/**
	 * Tries to rollback all ongoing transactions and rollback all pipelet
	 * messages that are not processed yet.
	 * 
	 * @param aDictionary - the current pipeline dictionary
	 * @throws PipelineExecutionException - if problems during rolling back the transactions occurred.
	 */
	public void rollbackAllTransactions( PipelineDictionary aDictionary ) throws PipelineExecutionException
	{

		// Intermediate levels mark the transaction rollback-only and the last level rolls it back.
		// At -1 the loop does not run.
		while( initialNestingCount < nestingCount )
        {
            rollbackTransaction( aDictionary );
        }
	}
	
	/**
	 * Flushes the current transaction if it is active.
	 */
	public void flushTransaction()
	{
		Transaction txn = getCurrentTransaction();
        
        if( txn.isActive() )
        {
            getCurrentTransaction().flush();
        }
	}
	
	public boolean getRollbackOnly()
	{
		return getCurrentTransaction().isRollbackOnly();
	}

    public void decrementCallStackCounter()
    {
      // The counter never goes below 0.
      if( callStackCounter > 0 )
      {
        callStackCounter--;
      }
    }

    public Transition getPreviousTransition()
    {
      return previousTransition;
    }

    public void setPreviousTransition( Transition t )
    {
      previousTransition = t;
    }
    
    /**
     * This method makes sure that if a pipelet participates in a transaction 
     * that was started by one of its nested pipelets it gets informed that it
     * has to commit or rollback ongoing changes.
     * 
     * @param aPipelet - a pipelet that participated in a transaction during pipeline execution.
     */
    public void pipeletExecuted( Pipelet aPipelet )
    {
        // Duplicates, found by equals, are ignored. Callbacks run in order of first execution.
        if( !executedPipelets.contains( aPipelet ) )
        {
            executedPipelets.addElement( aPipelet );
        }
    }

    /**
     * Calls the pipelets that participated in a transaction with the commit() method.
     * 
     * @param aDictionary - the current PipelineDictionary.
     */
    private void commitPipelets( PipelineDictionary aDictionary )
    {
        // Callbacks are skipped when the transaction is no longer active. The list is still
        // cleared, so entries never carry over into the next transaction.
        if( isTransactionActive() == true )
        {
            Enumeration pipelets = executedPipelets.elements();
            
            while( pipelets.hasMoreElements() == true )
            {
                Pipelet pipelet = (Pipelet) pipelets.nextElement();
                
                // If a callback throws, the remaining pipelets are not called and the list is not
                // cleared.
                pipelet.commit( aDictionary );
            }
        }
        
        executedPipelets.removeAllElements();
    }
    
    /**
     * Calls the pipelets that participated in a transaction with the rollback() method.
     * 
     * @param aDictionary - the current PipelineDictionary.
     */
    private void rollbackPipelets( PipelineDictionary aDictionary )
    {
        // As with commits, the callbacks need an active transaction, but the list is cleared
        // regardless.
        if( isTransactionActive() == true )
        {
            Enumeration pipelets = executedPipelets.elements();
            
            while( pipelets.hasMoreElements() == true )
            {
                Pipelet pipelet = (Pipelet) pipelets.nextElement();
                
                pipelet.rollback( aDictionary );
            }
        }
        
        executedPipelets.removeAllElements();
    }
    
}
