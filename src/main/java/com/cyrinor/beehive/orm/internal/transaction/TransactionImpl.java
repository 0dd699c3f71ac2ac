/*
 * Runs one ORM transaction, either locally or joined to a JTA transaction, and drives every phase
 * (begin, prepare, flush, commit, rollback) as a fixed notification sequence. In each phase the
 * engine's transaction manager is told first, then the registered listeners in order, and the JDBC
 * manager last. In JTA mode, commit and rollback only delegate to the JTA manager; the listener
 * work then happens in beforeCompletion and afterCompletion, which are called back through the
 * registered Synchronization. While preparing, participating ORM objects are checked against their
 * factory's object listeners. The resulting created/changed/deleted hooks are queued and fired
 * only after a successful commit. The isInProcessing flag rejects any phase started from inside
 * another phase's callbacks.
 */
package com.cyrinor.beehive.orm.internal.transaction;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectListener;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationManager;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationMode;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionListener;
import com.cyrinor.beehive.orm.internal.common.PersistenceManagerInternal;
import com.cyrinor.beehive.orm.internal.engine.ORMEngineImpl;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCManagerImpl;
import com.cyrinor.beehive.orm.internal.monitoring.TransactionMonitorImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The transaction implementation.
 */
public class TransactionImpl implements Synchronization, Transaction
{
    /**
     * Per-transaction request for JDBC batching; it only takes effect when the batch property is
     * neither "force" nor "disabled", and commit resets it to false.
     */
    private boolean                     isBatchProcessingEnabled;
    /**
     * True from begin until a local commit, a rollback, or afterCompletion; begin refuses to run
     * while it is set.
     */
    private boolean                     active;
    /**
     * Set by flushTransaction. Once true, prepares no longer queue after-commit object hooks, and
     * a local commit clears the caches of the classes in flushedClassesToRefresh.
     */
    private boolean                     flushed;
    private boolean                     useJTA = false;             // JTA support flag
    /**
     * Class descriptions of non-new objects that took part in a flush; a local commit clears their
     * caches.
     */
    private Set<ClassDescription>       flushedClassesToRefresh;
    /**
     * Participants of the current transaction. ORMObject instances among them are inspected for
     * object hooks and class synchronization. The list is cleared when each transaction ends.
     */
    private List<TransactionListener>   transactionListeners;
    /**
     * Makes commit throw; it is cleared again by rollback or afterCompletion.
     */
    private boolean                     rollbackOnly;
    /**
     * Only looked up when useJTA is true, so every use of it sits behind a useJTA check or inside
     * a JTA callback.
     */
    private TransactionManager          jtaTransactionMgr = null;   // JTA support
    private Logger                      logger;
    private final ORMEngine             engine;
    /**
     * commitTransaction acts only on CLASS and CACHE, so the INSTANCE default adds no
     * synchronization call there.
     */
    private SynchronizationMode         syncMode = SynchronizationMode.INSTANCE;

    /**
     * For each inserted object, the listeners that received objectCreating and are due an
     * objectCreated after commit.
     */
    private Map<ORMObject, Set<ORMObjectListener>> objectCreatedListeners;
    /**
     * Object to listener to that listener's previous attribute values; the value map is null for
     * listeners that do not need the old state.
     */
    private Map<ORMObject, Map<ORMObjectListener, Map<AttributeDescription, Object>>> objectChangedListeners;
    /**
     * Keyed by primary key rather than object, and the only key passed to objectDeleted.
     */
    private Map<ORMObjectKey, Set<ORMObjectListener>> objectDeletedListeners;
    
    /**
     * Reentrancy guard. Every phase method throws if it is set, sets it for its duration and
     * clears it in a finally, so a listener calling commit or store from inside a callback gets an
     * ORMException.
     */
    private boolean isInProcessing;
    
    /**
     * Standard constructor.
     *
     * @param engine The ORM engine.
     */
    public TransactionImpl(ORMEngine engine)
    {
        active                    = false;
        flushed                   = false;
        rollbackOnly              = false;
        isInProcessing            = false;
        this.engine               = engine;
        this.transactionListeners = new ArrayList<TransactionListener>();
        this.flushedClassesToRefresh = new HashSet<ClassDescription>();
        
        objectCreatedListeners = new HashMap<ORMObject, Set<ORMObjectListener>>();
        objectChangedListeners = new HashMap<ORMObject, Map<ORMObjectListener,Map<AttributeDescription,Object>>>();
        objectDeletedListeners = new HashMap<ORMObjectKey, Set<ORMObjectListener>>();
        
        logger = LoggerFactory.getLogger(this.getClass());
        
        // check for JTA 
        useJTA = ("jta".equals(engine.getProperty("cyrinor.transactionType")));
        // Read unconditionally but only used for the JNDI lookup below.
        String transactionManagerName = engine.getProperty("cyrinor.transactionManagerName");
        
        if (useJTA)
        {
            javax.transaction.Transaction currentTransaction = null;
            
            // look up the transaction manager
            try
            {
                InitialContext ctx = new InitialContext();
                // The lookup result is cast directly; only NamingException from the lookup itself
                // is translated below.
                jtaTransactionMgr = (TransactionManager)ctx.lookup(transactionManagerName);
                
                // if the JTA transaction manager is already active, then also begin our own transaction
                if (jtaTransactionMgr.getStatus() == Status.STATUS_ACTIVE)
                {
                    currentTransaction = jtaTransactionMgr.getTransaction();
                    currentTransaction.registerSynchronization(this);
                    begin();
                }
            }
            catch (NamingException e)
            {
                // Each checked JTA/JNDI exception is wrapped so callers only deal with
                // ORMException.
                throw new ORMException("Unable to get the JTA transaction manager.",e);
            }
            catch (SystemException e)
            {
                throw new ORMException("A JTA problem occurred.",e);
            } 
            catch (RollbackException e)
            {
                throw new ORMException("Unable to register JTA transaction sync.",e);
            }
        }
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#addTransactionListener(com.cyrinor.beehive.orm.capi.transaction.TransactionListener)
     */
    public void addTransactionListener(TransactionListener listener)
    {
        // No duplicate check; a listener added twice is notified twice per phase.
        transactionListeners.add(listener);
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#removeTransactionListener(com.cyrinor.beehive.orm.capi.transaction.TransactionListener)
     */
    public void removeTransactionListener(TransactionListener listener)
    {
        // Removes only the first occurrence of the listener.
        transactionListeners.remove(listener);
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#getTransactionListeners()
     */
    public Collection<TransactionListener> getTransactionListeners()
    {
        // Read-only view backed by the live list, so it reflects later additions and the clearing
        // at transaction end.
        return Collections.unmodifiableCollection(transactionListeners);
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#begin()
     */
    public void begin()
    {
        TransactionMonitorImpl tm = (TransactionMonitorImpl)engine.getMonitoringManager().getTransactionMonitor();
        // Counted before the nesting check, so a rejected begin still increments the counter.
        tm.incTransactionBeginCount();
        
        if (!active)
        {
            if (useJTA)
            {
                try
                {
                    // only if there is no active JTA transaction yet
                    if (jtaTransactionMgr.getStatus() == Status.STATUS_NO_TRANSACTION)
                    {
                        // A JTA status other than STATUS_NO_TRANSACTION (such as an already
                        // active, joined transaction) leaves JTA untouched and only the local
                        // state is started.
                        jtaTransactionMgr.begin();
                        // Registration makes the JTA manager's commit and rollback call
                        // beforeCompletion and afterCompletion on this object.
                        jtaTransactionMgr.getTransaction().registerSynchronization(this);
                    }
                }
                // other JTA transaction errors
                catch (SystemException e)
                {
                    throw new ORMException("A JTA problem occurred.",e);
                }
                // error in transaction nesting
                catch (NotSupportedException e)
                {
                    throw new ORMException("A JTA problem occurred.",e);
                } 
                // error in registering for JTA transaction callbacks
                catch (RollbackException e)
                {
                    throw new ORMException("Unable to register JTA transaction sync.",e);
                }
            }
            
            // State is reset before beginTransaction, so listeners notified of the beginning
            // already see an active transaction and an empty flush set.
            active = true;
            flushed = false;
            flushedClassesToRefresh.clear();
            
            // tell the listeners
            beginTransaction();
        }
        else
        {
            throw new ORMException("Nested transactions are not supported");
        }
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#commit()
     */
    public void commit()
    {
        TransactionMonitorImpl tm = (TransactionMonitorImpl)engine.getMonitoringManager().getTransactionMonitor();
        tm.incTransactionCommitCount();

        if (!active)
        {
            // Counted as a commit attempt even when this rejection occurs.
            throw new ORMException("Current transaction is not active.");
        }
        
        if (rollbackOnly)
        {
            // Callers must roll back instead; rollback also clears the flag.
            throw new ORMException("Transaction is marked as rollback only.");
        }
        
        try
        {
            if (useJTA)
            {
                try
                {
                    // commit the transaction
                    // note: this will trigger the 'beforeCompletion' & 'afterCompletion' callbacks
                    jtaTransactionMgr.commit();
                }
                catch(Exception e)
                {
                    throw new ORMException("Error while committing a JTA transaction.", e);
                }
            }
            else
            {
                // tell the listeners
                prepareTransaction();
                commitTransaction();

                // Reached only after commitTransaction succeeds; if it throws, active stays true,
                // so the caller can still roll back.
                active = false;
                flushed = false;
                flushedClassesToRefresh.clear();
                
                // Emptied so the next transaction starts without participants.
                transactionListeners.clear();

				// Fired after the reset, so the hooks run with the transaction inactive and no
				// phase in progress.
				triggerAfterCommitObjectHooks();
            }
        }
        finally
        {
            // Runs even when committing fails, so batching never carries over into the next
            // transaction.
            setBatchProcessingEnabled(false);
        }
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#rollback()
     */
    public void rollback()
    {
        TransactionMonitorImpl tm = (TransactionMonitorImpl)engine.getMonitoringManager().getTransactionMonitor();
        // Counted before the active check, like commit.
        tm.incTransactionRollbackCount();

        if (!active)
        {
            throw new ORMException("Current transaction is not active.");
        }
        
        try
        {
            if (useJTA)
            {
                try
                {
                    // rollback the transaction
                    // note: this will trigger the 'afterCompletion' callback
                    jtaTransactionMgr.rollback();
                }
                catch(Exception e)
                {
                    throw new ORMException("Error while rolling back a JTA transaction.");
                }
            }
            else
            {
                // Runs only the local notifications; all state cleanup is in the finally below.
                rollbackTransaction();
            }
        }
        finally
        {
            // Cleanup happens even if a listener throws, so the transaction can always be begun
            // again. Discarding the three hook maps means no objectCreated, objectChanged or
            // objectDeleted fires for rolled-back work.
            active = false;
            flushed = false;
            flushedClassesToRefresh.clear();
            
            transactionListeners.clear();
            
            // clear the rollback only flag
            rollbackOnly = false;
            
            // In JTA mode afterCompletion clears these as well; clearing twice has no further
            // effect.
            objectCreatedListeners.clear();
            objectChangedListeners.clear();
            objectDeletedListeners.clear();
        }
    }

     /**
      * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#store()
      */
    public void store()
    {
        TransactionMonitorImpl tm = (TransactionMonitorImpl)engine.getMonitoringManager().getTransactionMonitor();
        // Counted before the active check.
        tm.incTransactionStoreCount();

        if (!active)
        {
            throw new ORMException("Current transaction is not active.");
        }
        
        // Runs the full prepare phase, including batch execution, while leaving the transaction
        // active; commit later prepares again.
        prepareTransaction();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#flush()
     */
    public void flush()
    {
        // store fails first if the transaction is inactive, so flushTransaction never runs outside
        // a transaction.
        store();
        flushTransaction();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#isActive()
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#markRollbackOnly()
     */
    public void markRollbackOnly()
    {
        // Has no local effect on an inactive transaction.
        if (active)
        {
            rollbackOnly = true;
        }

        // In JTA mode the current JTA transaction is marked regardless of the local active flag.
        if (useJTA)
        {
            try
            {
                jtaTransactionMgr.getTransaction().setRollbackOnly();
            }
            catch (SystemException e)
            {
                throw new ORMException("Unable to mark the transaction for rollback.",e);
            }
        }    
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#isRollbackOnly()
     */
    public boolean isRollbackOnly()
    {
        return rollbackOnly;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#isJTAEnabled()
     */
    public boolean isJTAEnabled()
    {
        return useJTA;
    }

    //
    // Synchronization callbacks, only used in JTA transactions
    //

    /**
     * @see javax.transaction.Synchronization#beforeCompletion()
     */
    public void beforeCompletion()
    {
        // Placeholder only; it is overwritten by the lookup, or the method throws.
        int status = Status.STATUS_ACTIVE;
        
        try
        {
            status = jtaTransactionMgr.getTransaction().getStatus();
        }
        catch (SystemException e)
        {
            throw new ORMException("Current transaction status not available.", e);
        }
        
        // In any other status, for example marked for rollback, no listener is notified before
        // completion.
        if (status == Status.STATUS_ACTIVE)
        {
        // Unlike prepareTransaction, this JTA path does not notify the JDBC manager or execute SQL
        // batches. It runs preparing, prepared and committing back to back.
        if (isInProcessing)
        {
            throw new ORMException("The transaction is currently executing another command.");
        }
        
        try
        {
            isInProcessing = true;
            
            // tell the engine & listeners
            ((TransactionListener)engine.getTransactionManager()).transactionPreparing(this);
            // The size is re-read on every pass, so listeners added during a callback are notified
            // too, with no ConcurrentModificationException.
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionPreparing(this);
            }
            
            // Object hooks are evaluated after all preparing callbacks and before prepared,
            // matching the local prepare order.
            notifyObjectListeners();
            
            ((TransactionListener)engine.getTransactionManager()).transactionPrepared(this);
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionPrepared(this);
            }
    
            ((TransactionListener)engine.getTransactionManager()).transactionCommitting(this);
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionCommitting(this);
            }
        }
        finally
        {
            isInProcessing = false;
        }
    }
    }

    /**
     * @see javax.transaction.Synchronization#afterCompletion(int)
     */
    public void afterCompletion(int status)
    {
        // Guards against completion arriving while beforeCompletion or another phase is still
        // running.
        if (isInProcessing)
        {
            throw new ORMException("The transaction is currently executing another command.");
        }
        
        try
        {
            isInProcessing = true;
            
            // The committing notifications already ran in beforeCompletion, so only committed is
            // sent here.
            if (status == Status.STATUS_COMMITTED)
            {
                ((TransactionListener)engine.getTransactionManager()).transactionCommitted(this);
                for (int i=0; i < transactionListeners.size(); i++)
                {
                    TransactionListener t = transactionListeners.get(i);
                    t.transactionCommitted(this);
                }
            }
            else
                if (status == Status.STATUS_ROLLEDBACK)
                {
                    ((TransactionListener)engine.getTransactionManager()).transactionRollingback(this);
                    for (int i=0; i < transactionListeners.size(); i++)
                    {
                        TransactionListener t = transactionListeners.get(i);
                        t.transactionRollingback(this);
                    }

                    ((TransactionListener)engine.getTransactionManager()).transactionRolledback(this);
                    for (int i=0; i < transactionListeners.size(); i++)
                    {
                        TransactionListener t = transactionListeners.get(i);
                        t.transactionRolledback(this);
                    }

                    objectCreatedListeners.clear();
                    objectChangedListeners.clear();
                    objectDeletedListeners.clear();
                }
    
            // The reset runs for every status, mirroring what a local commit or rollback does.
            active = false;
            flushed = false;
            flushedClassesToRefresh.clear();
            
            // clear the rollback only flag
            rollbackOnly = false;
            
            transactionListeners.clear();
            
            if (status == Status.STATUS_COMMITTED)
            {
        		// Queued hooks fire only after a confirmed commit, once the transaction is already
        		// inactive.
        		triggerAfterCommitObjectHooks();
            }
        }
        finally
        {
            isInProcessing = false;
        }
    }

    /**
     * Sends beginning and then begun notifications. In each step the engine's transaction manager
     * goes first, the listeners in registration order next, and the JDBC manager last.
     */
    private void beginTransaction()
    {
        logger.trace("BEGINNING");

        // Rejects a begin triggered from inside another phase's callbacks.
        if (isInProcessing)
        {
            throw new ORMException("The transaction is currently executing another command.");
        }
        
        try
        {
            isInProcessing = true;

            ((TransactionListener)engine.getTransactionManager()).transactionBeginning(this);
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionBeginning(this);
            }
            
            ((JDBCManagerImpl)engine.getJDBCManager()).transactionBeginning(this);
    
            ((TransactionListener)engine.getTransactionManager()).transactionBegun(this);
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionBegun(this);
            }
            
            ((JDBCManagerImpl)engine.getJDBCManager()).transactionBegun(this);
        }
        finally
        {
            isInProcessing = false;
        }

        logger.trace("BEGUN");
    }

    /**
     * Prepare order: preparing callbacks, JDBC preparing, object hook evaluation, prepared
     * callbacks, SQL batch execution, and finally JDBC prepared. Batches run only after every
     * listener has had its prepared callback.
     */
    private void prepareTransaction()
    {
        logger.trace("PREPARING");

        if (isInProcessing)
        {
            throw new ORMException("The transaction is currently executing another command.");
        }
        
        try
        {
            isInProcessing = true;

            ((TransactionListener)engine.getTransactionManager()).transactionPreparing(this);
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionPreparing(this);
            }
            // the SQL manager must always be last
            ((JDBCManagerImpl)engine.getJDBCManager()).transactionPreparing(this);
    
            // Runs after the JDBC manager's preparing step, so the object states checked below are
            // the ones being written.
            notifyObjectListeners();
            
            ((TransactionListener)engine.getTransactionManager()).transactionPrepared(this);
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionPrepared(this);
            }
            // the SQL manager must always be last
            ((ORMEngineImpl)engine).getSQLManagerInternal().executeBatches();
            
            ((JDBCManagerImpl)engine.getJDBCManager()).transactionPrepared(this);
        }
        finally
        {
            isInProcessing = false;
        }

        logger.trace("PREPARED");
    }

    /**
     * Walks the transaction's participants and handles those that are ORMObjects against every
     * object listener registered on the object's factory. Each listener is filtered by its
     * attribute array: a null or empty array matches any change, otherwise at least one listed
     * attribute must have changed. The branch depends on whether the object is marked for insert,
     * delete or update.
     */
    private void notifyObjectListeners()
    {
        int i= -1;
        // The size is re-read on every pass, so participants added during these callbacks are
        // examined in the same pass.
        while (++i < transactionListeners.size())
        {
            TransactionListener t = transactionListeners.get(i);
            if (t instanceof ORMObject)
            {
                ORMObject o = (ORMObject)t;
                // Per object, so the containsKey check and entry creation happen at most once
                // however many listeners match.
                boolean createAfterCommitEntry = true;
                
                Map<ORMObjectListener, AttributeDescription[]> listeners = o.getFactory().getObjectListeners();
                for (Entry<ORMObjectListener, AttributeDescription[]> entry : listeners.entrySet())
                {
                    ORMObjectListener l = entry.getKey();
                    // Inserted objects that were also removed produce no create notification.
                    if (o.isMarkedForInsert())
                    {
                        if (o.isRemoved())
                        {
                            continue;
                        }

                        AttributeDescription[] attributes = entry.getValue();
                        if (attributes != null && attributes.length > 0)
                        {
                            boolean attChanged = false;
                            // Stops at the first changed attribute, since only whether any changed
                            // matters for inserts.
                            for (int j=0; j< attributes.length; j++)
                            {
                                if (((ORMEngineImpl)engine).getPersistenceManagerInternal().hasAttributeChanged(o,attributes[j]))
                                {
                                    attChanged = true;
                                    break;
                                }
                            }
                            if (!attChanged)
                            {
                                continue;
                            }
                        }
                        
                        // objectCreating fires on every prepare, even after a flush; only the
                        // queueing below depends on the flushed flag.
                        l.objectCreating(o);
                        
                        if (!flushed)
                        {
                            if (createAfterCommitEntry)
                            {
                                createAfterCommitEntry = false;
                                // Sets deduplicate across repeated prepares. For example, store
                                // followed by commit prepares twice, yet each listener still gets
                                // objectCreated only once.
                                if (!objectCreatedListeners.containsKey(o))
                                {
                                    objectCreatedListeners.put(o, new HashSet<ORMObjectListener>());
                                }
                            }
                            objectCreatedListeners.get(o).add(l);
                        }
                    }
                    else if (o.isMarkedForDelete())
                    {
                        // The key is captured now because objectDeleted receives only the key, not
                        // the object.
                        ORMObjectKey k = o.getPrimaryKey();
                        // Deletes trigger no immediate callback here; matching listeners are only
                        // queued, and no attribute filter applies.
                        if (!flushed)
                        {
                            if (createAfterCommitEntry)
                            {
                                createAfterCommitEntry = false;
                                if (!objectDeletedListeners.containsKey(k))
                                {
                                    objectDeletedListeners.put(k, new HashSet<ORMObjectListener>());
                                }
                            }
                            objectDeletedListeners.get(k).add(l);
                        }
                    }
                    else if (o.isMarkedForUpdate())
                    {
                        AttributeDescription[] attributes = entry.getValue();
                        // Old values are collected only for listeners that request them, and only
                        // for the listed attributes. With no attribute filter the map stays empty.
                        Map<AttributeDescription, Object> previousValues = l.isOldStateNeeded()?new HashMap<AttributeDescription, Object>():null;
                        
                        if (attributes != null && attributes.length > 0)
                        {
                            PersistenceManagerInternal pm = ((ORMEngineImpl)engine).getPersistenceManagerInternal();
                            boolean attChanged = false;
                            // No early break, so every listed attribute's initial value is
                            // captured. For example, with filter {a, b} and only b changed, the
                            // listener is notified and previousValues holds both a and b.
                            for (int j=0; j< attributes.length; j++)
                            {
                                AttributeDescription ad = attributes[j];
                                if (pm.hasAttributeChanged(o,ad))
                                {
                                    attChanged = true;
                                }
                                
                                if (previousValues != null)
                                {
                                    Object oldValue = pm.getInitialAttributeValue(o, ad);
                                    previousValues.put(ad, oldValue);
                                }
                            }
                            if (!attChanged)
                            {
                                continue;
                            }
                        }
                        
                        // previousValues may be null or empty, depending on the listener and its
                        // filter.
                        l.objectChanging(o, previousValues);
                        
                        if (!flushed)
                        {
                            if (createAfterCommitEntry)
                            {
                                createAfterCommitEntry = false;
                                if (!objectChangedListeners.containsKey(o))
                                {
                                    objectChangedListeners.put(o, new HashMap<ORMObjectListener, Map<AttributeDescription,Object>>());
                                }
                            }
                            // A later prepare replaces the earlier entry, so objectChanged
                            // receives the old values captured by the most recent prepare.
                            objectChangedListeners.get(o).put(l, previousValues);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fires queued hooks in the order created, then changed, then deleted.
     */
    private void triggerAfterCommitObjectHooks()
    {
        // The common case with no matching object listeners returns without allocating new maps.
        if (objectCreatedListeners.isEmpty() && objectChangedListeners.isEmpty() && objectDeletedListeners.isEmpty())
		{
			return;
		}

		// The queues are swapped for fresh maps before any hook runs. A hook that begins and
		// commits another transaction therefore queues into new maps instead of the ones being
		// iterated here.
		Map<ORMObject, Set<ORMObjectListener>> createListeners = objectCreatedListeners;
		Map<ORMObject, Map<ORMObjectListener, Map<AttributeDescription, Object>>> changeListeners = objectChangedListeners;
		Map<ORMObjectKey, Set<ORMObjectListener>> deleteListeners = objectDeletedListeners;
		
		objectCreatedListeners = new HashMap<ORMObject, Set<ORMObjectListener>>();
		objectChangedListeners = new HashMap<ORMObject, Map<ORMObjectListener,Map<AttributeDescription,Object>>>();
		objectDeletedListeners = new HashMap<ORMObjectKey, Set<ORMObjectListener>>();

		for (Entry<ORMObject, Set<ORMObjectListener>> entry : createListeners.entrySet())
		{
			ORMObject o = entry.getKey();
			for (ORMObjectListener l : entry.getValue())
			{
				l.objectCreated(o);
			}
		}

		for (Entry<ORMObject, Map<ORMObjectListener, Map<AttributeDescription, Object>>> entry : changeListeners.entrySet())
		{
			ORMObject o = entry.getKey();
			for (Entry<ORMObjectListener, Map<AttributeDescription, Object>> la : entry.getValue().entrySet())
			{
				la.getKey().objectChanged(o, la.getValue());
			}
		}

		for (Entry<ORMObjectKey, Set<ORMObjectListener>> entry : deleteListeners.entrySet())
		{
			ORMObjectKey o = entry.getKey();
			for (ORMObjectListener l : entry.getValue())
			{
				l.objectDeleted(o);
			}
		}
    }

    /**
     * Sets flushed before any notification, so listeners and later prepares in this transaction
     * already treat it as flushed. From then on, after-commit object hooks stop being queued.
     */
    private void flushTransaction()
    {
        logger.trace("FLUSHING");
        
        if (isInProcessing)
        {
            throw new ORMException("The transaction is currently executing another command.");
        }
        
        try
        {
            isInProcessing = true;
            flushed = true;

            ((TransactionListener)engine.getTransactionManager()).transactionFlushing(this);
            // Snapshot of the participants, so listeners that register or deregister during
            // flushing do not shift the indices of either loop below.
            List<TransactionListener> l = new ArrayList<TransactionListener>(transactionListeners);
            for (int i=0; i < l.size(); i++)
            {
                l.get(i).transactionFlushing(this);
            }
    
            // the SQL manager must always be last
            ((JDBCManagerImpl)engine.getJDBCManager()).transactionFlushing(this);
    
            ((TransactionListener)engine.getTransactionManager()).transactionFlushed(this);
            for (int i=0; i < l.size(); i++)
            {
                if (l.get(i) instanceof ORMObject) {
                    ORMObject o = (ORMObject)l.get(i);
                    // Only existing objects are remembered, since new objects have no cached rows
                    // to refresh.
                    if (!o.isNew()) {
                        flushedClassesToRefresh.add(o.getClassDescription());
                    }
                }
                l.get(i).transactionFlushed(this);
            }
    
            // the SQL manager must always be last
            ((JDBCManagerImpl)engine.getJDBCManager()).transactionFlushed(this);
        }
        finally
        {
            isInProcessing = false;
        }
        
        logger.trace("FLUSHED");
    }

    /**
     * Commit order: committing callbacks, statement cache clearing, JDBC committing, committed
     * callbacks, cache refresh and synchronization, and finally JDBC committed. Synchronization
     * happens only after listeners know the commit succeeded.
     */
    private void commitTransaction()
    {
        logger.trace("COMMITTING");

        if (isInProcessing)
        {
            throw new ORMException("The transaction is currently executing another command.");
        }
        
        try
        {
            isInProcessing = true;

            ((TransactionListener)engine.getTransactionManager()).transactionCommitting(this);
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionCommitting(this);
            }
            // the SQL manager must always be last
            ((ORMEngineImpl)engine).getSQLManagerInternal().clearStatementCache();
            ((JDBCManagerImpl)engine.getJDBCManager()).transactionCommitting(this);
    
            ((TransactionListener)engine.getTransactionManager()).transactionCommitted(this);
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionCommitted(this);
            }
            
            SynchronizationManager syncMgr = engine.getSynchronizationManager();
            
            // Flushed classes have their caches cleared, and a classChanged call is made with a
            // freshly created key instance. Creating that key needs a no-argument constructor; any
            // failure is logged and does not abort the commit.
            if (flushed) {
                for (ClassDescription cd : flushedClassesToRefresh) {
                    engine.getCacheManager().clearCache(cd);
                    try {
                        syncMgr.classChanged((cd.getPrimaryKeyClass().newInstance()));
                    } catch (Exception e) {
                        logger.error("Unable to create dummy key instance for class refresh after flush.", e);
                    }
                }
            }

            // CLASS mode sends one classChanged per class description of the non-new participants.
            // For example, three updated orders and one customer give two calls, each carrying the
            // last key seen for that class.
            if (syncMode == SynchronizationMode.CLASS)
            {
                if (syncMgr.isSynchronizationEnabled())
                {
                    HashMap<ClassDescription, ORMObjectKey> targetClasses = new HashMap<ClassDescription, ORMObjectKey>();
                    for (int i=0; i < transactionListeners.size(); i++)
                    {
                        TransactionListener t = transactionListeners.get(i);
                        if (t instanceof ORMObject)
                        {
                            ORMObject o = (ORMObject)t;
                            if (!o.isNew())
                            {
                                targetClasses.put(o.getClassDescription(), o.getPrimaryKey());
                            }
                        }
                    }
                    
                    Iterator<ORMObjectKey> it = targetClasses.values().iterator();
                    while (it.hasNext())
                    {
                        syncMgr.classChanged(it.next());
                    }
                }
            }
            else if (syncMode == SynchronizationMode.CACHE)
            {
                // Unlike CLASS mode, this call is not gated by isSynchronizationEnabled.
                syncMgr.cacheChanged();
            }
    
            ((JDBCManagerImpl)engine.getJDBCManager()).transactionCommitted(this);
        }
        finally
        {
            isInProcessing = false;
        }
            
        logger.trace("COMMITTED");
    }
    
    /**
     * Rollback order: rolling-back callbacks, JDBC rolling back, rolled-back callbacks, statement
     * cache clearing, and finally JDBC rolled back.
     */
    private void rollbackTransaction()
    {
        logger.trace("ROLLINGBACK");

        if (isInProcessing)
        {
            throw new ORMException("The transaction is currently executing another command.");
        }
        
        try
        {
            isInProcessing = true;

            ((TransactionListener)engine.getTransactionManager()).transactionRollingback(this);
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionRollingback(this);
            }
            // the SQL manager must always be last
            ((JDBCManagerImpl)engine.getJDBCManager()).transactionRollingback(this);    
            
            ((TransactionListener)engine.getTransactionManager()).transactionRolledback(this);
            for (int i=0; i < transactionListeners.size(); i++)
            {
                TransactionListener t = transactionListeners.get(i);
                t.transactionRolledback(this);
            }
            
            // the SQL manager must always be last
            ((ORMEngineImpl)engine).getSQLManagerInternal().clearStatementCache();
            ((JDBCManagerImpl)engine.getJDBCManager()).transactionRolledback(this);
        }
        finally
        {
            isInProcessing = false;
        }

        logger.trace("ROLLEDBACK");
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#getSynchronizationMode()
     */
    public SynchronizationMode getSynchronizationMode()
    {
        return syncMode;
    }
    
    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#setSynchronizationMode(com.cyrinor.beehive.orm.capi.synchronization.SynchronizationMode)
     */
    public void setSynchronizationMode(SynchronizationMode mode)
    {
        // Not reset at transaction end, so the mode applies to every later commit of this
        // instance.
        syncMode = mode;
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#isBatchProcessingEnabled()
     */
    public boolean isBatchProcessingEnabled()
    {
        // Defaults to "supported". "force" and "disabled" are matched case-insensitively and
        // override the per-transaction flag; any other value defers to it.
        String config = engine.getProperty("cyrinor.jdbc.batchprocessing","supported"); 
        if (config.equalsIgnoreCase("force"))
        {
            return true;
        }
        else if (config.equalsIgnoreCase("disabled"))
        {
            return false;
        }
        else
        {
            return isBatchProcessingEnabled;
        }
    }
    
        /** 
     * @see com.cyrinor.beehive.orm.capi.transaction.Transaction#setBatchProcessingEnabled(boolean)
     */
    public void setBatchProcessingEnabled(boolean isBatchProcessingEnabled)
    {
        // Commit resets this to false, but rollback leaves it unchanged.
        this.isBatchProcessingEnabled = isBatchProcessingEnabled;
    }


}
