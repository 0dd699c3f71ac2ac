package com.cyrinor.beehive.orm.capi.common;

import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.Cardinality;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.DeleteAction;
import com.cyrinor.beehive.orm.capi.description.ForeignKeyDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationMode;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionListener;
import com.cyrinor.beehive.orm.internal.cache.CacheManagerInternal;
import com.cyrinor.beehive.orm.internal.common.LockMode;
import com.cyrinor.beehive.orm.internal.common.ORMObjectImpl;
import com.cyrinor.beehive.orm.internal.common.ORMObjectListenerHelper;
import com.cyrinor.beehive.orm.internal.common.RelationCollection;
import com.cyrinor.beehive.orm.internal.description.AttributeDescriptionImpl;
import com.cyrinor.beehive.orm.internal.description.ClassDescriptionImpl;
import com.cyrinor.beehive.orm.internal.engine.ORMEngineImpl;
import com.cyrinor.beehive.orm.internal.state.AttributeState;
import com.cyrinor.beehive.orm.internal.state.ObjectState;
import com.cyrinor.beehive.orm.internal.state.ToManyCompleteRelationState;
import com.cyrinor.beehive.orm.internal.state.ToManyDeltaRelationState;
import com.cyrinor.beehive.orm.internal.state.ToManyRelationState;
import com.cyrinor.beehive.orm.internal.state.ToOneRelationState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps a shared state used outside transactions and a per-thread transactional state. As a
 * transaction listener, it writes its changes on prepare and publishes them on commit.
 */
public abstract class ORMObject extends ORMObjectImpl implements TransactionListener, Touchable {
	/**
	 * Guards every read and write of sharedState in this class.
	 */
	private final Object sharedStateMonitor;

	private final ORMObjectFactory factory;

	private ObjectState sharedState;

	/**
	 * Each thread holds its own state while its transaction is active, so uncommitted changes are
	 * not visible to other threads.
	 */
	private final ThreadLocal<ObjectState> transactionalState;
	
	private final ORMObjectKey primaryKey;

	private final AttributeDescription ocaDescription;
	
	// -------------------------------- interfaces ------------------------------------
	
	/**
	 * An action that is executed after all objects affected by a removal have been collected.
	 */
	private interface DeletionAction {
		void execute();
	}
	
	// -------------------------------- initialization ------------------------------------
	
	public ORMObject(final ORMObjectFactory factory, final ORMObjectKey key) {
		sharedStateMonitor = new Object();
		this.factory = factory;
		this.primaryKey = key;
		// May be null. Then commit drops the shared state instead of comparing versions.
		this.ocaDescription = ((ClassDescriptionImpl)factory.getClassDescription()).getOCADescription();
		transactionalState = new ThreadLocal<ObjectState>();
	}
	
	// -------------------------------- general methods ------------------------------------

	public ORMObjectFactory getFactory() {
		return factory;
	}
	
	public ORMObjectKey getPrimaryKey() {
		return primaryKey;
	}
	
	public ClassDescription getClassDescription() {
		return factory.getClassDescription();
	}
	
	public ORMEngine getEngine() {
		return factory.getEngine();
	}
	
	/**
	 * With a transactional state present, only the shared state is dropped. It reloads lazily, and
	 * the pending transactional copy is kept.
	 */
	public void refresh() {
		setSharedState(null);
		if (!hasTransactionalState())
			getSharedState();
	}
	
	/**
	 * Explicitly releases the shared state.
	 */
	public void release() {
		setSharedState(null);
	}
	
	/**
	 * Returns whether a state of this object is available.
	 * 
	 * @return boolean
	 */
	public final boolean isLoaded() {
		return hasCurrentState();
	}
	
	/**
	 * Marks this object as changed so that it will be written to the database in the current
	 * transaction.
	 * 
	 *  @throws ORMException if there is no transaction in progress or the object has been deleted
	 */
	public void touch() {
		ObjectState state = getTransactionalState(LockMode.OPTIMISTIC, 0);
		
		if(state.isStatus(ObjectState.OBJECT_DELETED))
		{
			// Marking rollback before throwing keeps the failed transaction from committing.
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Cannot touch a deleted object. ",this);
		}
			
		if(state.isStatus(ObjectState.OBJECT_INVALID))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new OCAException("Object is not valid",this);
		}
		
        // mark as changed and for update
		state.setStatusFlags(66);
	}

	/**
     * Touches this object and marks the given attribute as updated so that it
     * will be written to the database in the current transaction.
     * 
     * @param    ad     AttributeDescription
     */
	public void touch(AttributeDescription ad) {
		touch();
		// Loads the attribute if needed, so the update flag is set on a state that is kept in the
		// object state.
		getCompleteAttributeState(getCurrentState(), ad, true).setStatusFlags(AttributeState.ATTRIBUTE_CHANGED);
	}
	
	/**
     * Locks the object in the database in the current transaction.
     * 
     * @throws ORMException if there is no transaction in progress, the object is new or has been
     * 			 deleted in a previous operation of this transaction or there are any other problems
     */
	public void lock() {
		Transaction txn = getFactory().getEngine().getTransactionManager().getCurrentTransaction();
		if (!txn.isActive())
			throw new ORMException("No transaction in progress.");
		// Reads the thread's state directly, so these checks do not create one. An object that is
		// already locked returns without another database round trip.
		ObjectState state = transactionalState.get();
		if (state != null)
		{
			if(state.isStatus(ObjectState.DATABASE_LOCKED))
				return;
			
			if(state.isStatus(ObjectState.OBJECT_NEW))
			{
				getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
				throw new ORMException("Cannot lock a new object. ", this);
			}
			
			if(state.isStatus(ObjectState.OBJECT_DELETED))
			{
				getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
				throw new ORMException("Cannot lock a deleted object. ", this);
			}
		}
		getTransactionalState(LockMode.PESSIMISTIC, -1);
	}

	/**
     * Locks the object similar to {@link #lock()} or returns <code>false</code>, if the lock attempt failed.
     * 
     * @return boolean <code>true</code>, if the lock was successful.
     * 
     * @see #lock()
     * 
     * @throws ORMException if there is no transaction in progress, the object is new or has been
     * 			 deleted in a previous operation of this transaction.
     */
	public boolean tryLock() {
		return tryLock(0);
	}
	
	/**
	 * Locks the object similar to {@link #lock()} or returns <code>false</code>, if the lock attempt failed. 
	 * Waits for the specified amount of time in case the object cannot be locked immediately.
	 * 
	 * @param timeout The maximum waiting time for this attempt.
     * 
	 * @return boolean <code>true</code>, if the lock was successful.
	 * 
	 * @see #lock()
	 * 
	 * @throws ORMException if there is no transaction in progress, the object is new or has been
	 * 			 deleted in a previous operation of this transaction.
     */
	public boolean tryLock(long timeout) {
		Transaction txn = getFactory().getEngine().getTransactionManager().getCurrentTransaction();
		if (!txn.isActive())
			throw new ORMException("No transaction in progress.");
		ObjectState state = transactionalState.get();
		
		if(state != null) {
			if(state.isStatus(ObjectState.DATABASE_LOCKED))
				return true;
			
			if(state.isStatus(ObjectState.OBJECT_NEW))
			{
				getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
				throw new ORMException("Cannot lock a new object. ", this);
			}
			
			if(state.isStatus(ObjectState.OBJECT_DELETED))
			{
				getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
				throw new ORMException("Cannot lock a deleted object. ", this);
			}
		}
		
		try {
			getTransactionalState(LockMode.PESSIMISTIC, timeout);
			return true;
		}
		catch(ORMException se) {
			return false;
		}
	}

	/**
     * Returns whether the object has been locked in the data base in the current transaction.
     * 
     * @return boolean <code>true</code>, if the object is locked in this transaction.
     */
	public final boolean isLocked() {
		// Inside an active transaction, this may load and register a transactional state as a side
		// effect. See getCurrentState.
		ObjectState state = getCurrentState();
		return state.isStatus(ObjectState.DATABASE_LOCKED);
	}
	
	/**
	 * Returns whether this object has been created in the current transaction.
	 * 
	 * @return boolean
	 */
	public final boolean isNew() {
		ObjectState state = getCurrentState();
		return state.isStatus(ObjectState.OBJECT_NEW);
	}

	/**
     * Returns whether this object has been changed in the current transaction.
     * 
     * @return boolean <code>true</code>, if this object has been changed
     * in the current transaction.
     */
	public final boolean isChanged() {
		ObjectState state = getCurrentState();
		return state.isStatus(ObjectState.OBJECT_CHANGED);
	}

	/**
	 * Returns whether this object is invalid. That is, the corresponding row could not be found in the db.
	 * 
	 * @return boolean <code>true</code>, if this object's state is invalid
	 */
	public final boolean isInvalid() {
		ObjectState state = getCurrentState();
		return state.isStatus(ObjectState.OBJECT_INVALID);
	}
	
	/**
	 * Returns whether this object is marked for its row in the database to be updated.
	 * 
	 * @return boolean <code>true</code>, if this object is marked for update.
	 */
	public final boolean isMarkedForUpdate() {
		ObjectState state = getCurrentState();
		return state.isStatus(ObjectState.DATABASE_UPDATE);
	}

	/**
	 * Returns whether this object is marked for a row to be inserted in the database.
	 *   
	 * @see #isNew()
	 * 
	 * @return boolean <code>true</code>, if this object is marked for insert.
	 */
	public final boolean isMarkedForInsert() {
		ObjectState state = getCurrentState();
		return state.isStatus(ObjectState.DATABASE_INSERT);
	}

	/**
	 * Returns whether this object is marked for its row to be removed from the database.
	 * 
	 * @see #isRemoved()
	 * 
	 * @return boolean <code>true</code>, if this object is marked for delete.
	 */
	public final boolean isMarkedForDelete() {
		ObjectState state = getCurrentState();
		return state.isStatus(ObjectState.DATABASE_DELETE);
	}

	/**
	 * Writes the pending changes of this object to the database in the current transaction.
	 * 
	 * @see #flush()
	 */
	public void store() {
		Transaction txn = getEngine().getTransactionManager().getCurrentTransaction();
		if (!txn.isActive())
			throw new ORMException("No transaction in progress.");
		// Runs the prepare callbacks directly and executes the batches, so the rows are written
		// now. The transactional state is kept.
		transactionPreparing(txn);
		transactionPrepared(txn);
		((ORMEngineImpl)getEngine()).getSQLManagerInternal().executeBatches();
	}

	/**
	 * Stores this object and afterwards releases its transactional state.
	 * 
	 * @see #store()
	 */
	public void flush() {
		store();
		Transaction txn = getEngine().getTransactionManager().getCurrentTransaction();
		// Drops this thread's state and removes the listener, so the later commit does not publish
		// this object or notify synchronization for it.
		transactionFlushing(txn);
		transactionFlushed(txn);
	}

	private static ThreadLocal<Collection<DeletionAction>> markedForDeletion = new ThreadLocal<Collection<DeletionAction>>();
	
	private static class SetDeletedState implements DeletionAction {
		private ObjectState state;
		public SetDeletedState(ObjectState state) {
			this.state = state;
		}
		public void execute() {
			// 132 is deleted (4) plus marked for delete (128).
			state.setStatusFlags(132);
		}
	}
	
	private static class ClearRelation implements DeletionAction {
		private ORMObject related;
		private RelationDescription id;
		public ClearRelation(ORMObject related,RelationDescription id) {
			this.related = related;
			this.id = id; 
		}
		public void execute() {
			// The related object's transactional state is fetched when the action runs, after
			// collection has finished.
			ObjectState objectState = related.getTransactionalState(LockMode.OPTIMISTIC, 0);
			related.setRelatedObject(objectState, id,null);
		}
	}
	
	private static class RemoveFromRelation implements DeletionAction {
		private ORMObject related;
		private RelationDescription id;
		private ORMObject deleted;
		public RemoveFromRelation(ORMObject related,RelationDescription id, ORMObject deleted) {
			this.related = related;
			this.id = id; 
			this.deleted = deleted;

		}
		public void execute() {
			ObjectState objectState = related.getTransactionalState(LockMode.OPTIMISTIC, 0);
			related.removeFromRelatedObjects(objectState, id, deleted);
		}
	}
	
	/**
	 * Removes this object and handles its relations according to their delete actions.
	 * 
	 * @see #isRemoved()
	 */
	public void remove()
	{
		// The 512 check stops cascade cycles. An object reached again while it is being removed is
		// skipped, as are objects already deleted or invalid.
		ObjectState state = getTransactionalState(LockMode.OPTIMISTIC, 0);
		
		if(state.isStatus(ObjectState.OBJECT_MARKED_FOR_DELETION))
			return;
		
		if(state.isStatus(ObjectState.OBJECT_DELETED))
			return;
		
		if(state.isStatus(ObjectState.OBJECT_INVALID))
			return;
			
		// Only the outermost remove() on a thread creates the action list. Cascaded remove() calls
		// append to it. The collected actions run only after the whole graph has been traversed,
		// so a blocked deletion anywhere throws before any relation is cleared or any object is
		// flagged deleted.
		Collection<DeletionAction> _actions = markedForDeletion.get();
		if (_actions == null) {
			_actions = new ArrayList<DeletionAction>();
			try {
				markedForDeletion.set(_actions);
				remove(_actions);
				// execute the collected actions
				for (DeletionAction a : _actions) {
					a.execute();
				}
			} finally {
				// Clearing the list in finally matters after a failure such as a blocked deletion.
				// Otherwise later removes on this thread would append to a stale list that never
				// runs.
				markedForDeletion.remove();
			}
		} else {
			remove(_actions);
		}
	}

	/**
	 * Marks this object as being removed and collects the actions needed for its relations.
	 * 
	 * @param deleteActions
	 */
	private void remove(Collection<DeletionAction> deleteActions) {
		// notify the listeners to ensure that they get the original data
		if (!isNew())
		{
			// New objects are not reported to the deleting listeners.
			Map<ORMObjectListener,AttributeDescription[]> listeners = getFactory().getObjectListeners();
			Iterator<Map.Entry<ORMObjectListener, AttributeDescription[]>> iterListeners = listeners.entrySet().iterator();
			while (iterListeners.hasNext()) {
				Map.Entry<ORMObjectListener, AttributeDescription[]> object = iterListeners.next();
				ORMObjectListener l = object.getKey();
				l.objectDeleting(this);
			}
		}
		
		ObjectState state = getTransactionalState(LockMode.OPTIMISTIC, 0);

		// set state to being removed but disregard relations. They are handled later in the
		// deleted state
		state.setStatusFlags(ObjectState.OBJECT_MARKED_FOR_DELETION);
		// The deleted flags (4 and 128) are applied only later, when the collected actions run.
		deleteActions.add(new SetDeletedState(state));
				
		// remove relations
		ClassDescription current = getFactory().getClassDescription();
		// Walks up the superclass descriptions, so relations declared on parent classes are
		// handled too.
		while (current != null) {

			// iterate over all RelationDescriptions
			List<RelationDescription> rds = current.getRelationDescriptions();
			for (int i = 0; i < rds.size(); i++) {
				RelationDescription rd = rds.get(i);
				RelationDescription id = rd.getInverseRelationDescription();
				if(id == null) continue; // uni-directionals are ignored
					if (rd.isCardinality(Cardinality.ZERO_TO_MANY)) {
						
						ToManyRelationState rs = getToManyCompleteRelationState(state,rd);
						
						// Force loading of relations - needed to enforce fk-changes and cascade deletions!
						Collection<? extends ORMObject> relatedObjects = rs.getRelatedObjects();
						Iterator<? extends ORMObject> objects = relatedObjects.iterator();
						
						// With BLOCK, any related object aborts the deletion and marks the
						// transaction for rollback.
						if (DeleteAction.BLOCK == rd.getDeleteAction()) {
							if (objects.hasNext()) {
								getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
								throw new ORMException("Deletion of the object "+this+" is blocked by the delete action of the relation "+rd.getRelationName());
							}
						}
						
						while (objects.hasNext()) {
							ORMObject object = objects.next();
							// The inverse cardinality decides the outcome. For ZERO_TO_ONE,
							// PROPAGATE removes the related object and any other action clears its
							// reference. For ONE, REMOVE clears the reference and any other action
							// removes the related object.
							if (id.isCardinality(Cardinality.ZERO_TO_ONE)) {
								// set reference to null or delete
								if (DeleteAction.PROPAGATE == rd.getDeleteAction()) {
									object.remove();
								} else {
									deleteActions.add(new ClearRelation(object, id));
								}
							} else if (id.isCardinality(Cardinality.ONE)) {
								// set reference to null or delete object
								if (DeleteAction.REMOVE == rd.getDeleteAction()) {
									deleteActions.add(new ClearRelation(object, id));
								} else {
									object.remove();
								}
							}
						}
					} else if (rd.isCardinality(Cardinality.ZERO_TO_ONE) || rd.isCardinality(Cardinality.ONE)) {
						ToOneRelationState rs = getToOneRelationState(state,rd);
						ORMObject object = rs.getObject();
						if(object != null)
						{
							if (DeleteAction.BLOCK == rd.getDeleteAction()) {
								// A to-one partner blocks unless it is already deleted or is being
								// removed in the same cascade (512). For example, if removing B
								// cascades to A, A's BLOCK relation to B does not stop the
								// cascade.
								if (object.isRemoved()) {
									// already removed objects do not block
								} else {
									ObjectState currentState = object.getCurrentState();
									if (!currentState.isStatus(ObjectState.OBJECT_MARKED_FOR_DELETION))
									{
										getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
										throw new ORMException("Deletion of the object "+this+" is blocked by the delete action of the relation "+rd.getRelationName());
									}
								}
							}
							
							// A to-many inverse always just loses this object from its collection,
							// whatever the delete action.
							if (id.isCardinality(Cardinality.ZERO_TO_MANY)) {
								deleteActions.add(new RemoveFromRelation(object, id,this));
							} else if (id.isCardinality(Cardinality.ZERO_TO_ONE)) {
								// set reference to null or delete
								if (DeleteAction.PROPAGATE == rd.getDeleteAction()) {
									object.remove();
								} else {
									deleteActions.add(new ClearRelation(object, id));
								}
							} else if (id.isCardinality(Cardinality.ONE)) {
								// set reference to null or delete object
								if (DeleteAction.REMOVE == rd.getDeleteAction()) {
									deleteActions.add(new ClearRelation(object, id));
								} else {
									object.remove();
								}
							}
						}
					}
			}
			current = current.getSuperclassDescription();
		}
	}

	/**
	 * Returns whether this object has been deleted. 
	 *  
	 * @return boolean
	 * 
	 * @see #remove()
	 */
	public final boolean isRemoved() {
		ObjectState state = getCurrentState();
		return state.isStatus(ObjectState.OBJECT_DELETED);
	}
	
	/**
     * Returns the attribute value, loading it from the database if it has not been loaded yet.
     * 
     * @param    ad     AttributeDescription
     * @return   Object
     * @see      #getAttributeValue(AttributeDescription, boolean)
     */
	public Object getAttributeValue(AttributeDescription ad) {
 		return getAttributeValue(ad, true);
    }
	
    /**
     * Returns the attribute value. If the attribute has not been loaded yet, it is loaded from
     * the database only if the method parameter indicates that lazy loading is required;
     * otherwise <code>null</code> is returned.
     * 
     * @param    ad     AttributeDescription
     * @param    loadLazy   boolean
     * @return   Object	
     */
	public Object getAttributeValue(AttributeDescription ad, boolean loadLazy) {
		ObjectState state = getCurrentState();		
		if(state.isStatus(ObjectState.OBJECT_DELETED))
			throw new ORMException("Object has been deleted. ", this);
		if(state.isStatus(ObjectState.OBJECT_INVALID))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new OCAException("Object is not valid",this);
		}
		// With loadLazy false, an attribute that was never loaded reads as null, the same as a
		// stored null.
		AttributeState as = getCompleteAttributeState(state, ad, loadLazy);
		if(as==null)
			return null;
		return ad.getAttributeHandler().getIsolatedValue(as.getValue());
    }

    /**
     * Sets the attribute value to the value specified by the method parameter and marks the object as dirty
     * if the value has changed.
     * 
     * @param    ad     AttributeDescription
     * @param    value  Object	
     * @return   boolean <code>true</code>, if the value has changed
     */
	public boolean setAttributeValue(AttributeDescription ad, Object value) {
		ObjectState state = getTransactionalState(LockMode.OPTIMISTIC, 0);
		if(state.isStatus(ObjectState.OBJECT_DELETED))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Object has been deleted. ", this);
		}
		if(state.isStatus(ObjectState.OBJECT_INVALID))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new OCAException("Object is not valid", this);
		}
		return setAttributeValue(state, ad, value);
    }

    /**
     * Returns the related (foreign) object for a given {@link Cardinality#ZERO_TO_ONE zero-to-one}
     * or {@link Cardinality#ONE one-to-one} {@link RelationDescription RelationDescription}.
     * This method loads related objects lazily.
     * 
     * @param    rd     RelationDescription
     * @return   ORMObject	
     */
	public ORMObject getRelatedObject(RelationDescription rd) {
		if (rd.isCardinality(Cardinality.ZERO_TO_ONE) || rd.isCardinality(Cardinality.ONE))
	    {
			ObjectState state = getCurrentState();
			if(state.isStatus(ObjectState.OBJECT_DELETED))
				throw new ORMException("Object has been deleted. ", this);
			if(state.isStatus(ObjectState.OBJECT_INVALID))
			{
				getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
				throw new OCAException("Object is not valid",this);
			}
			return getRelatedObject(state,rd);
		}
		else throw new ORMException("Cardinality violation. ", this);
    }

    /**
     * Sets the related (foreign) object for a given {@link Cardinality#ZERO_TO_ONE zero-to-one}
     * or {@link Cardinality#ONE one-to-one} {@link RelationDescription RelationDescription}
     * and its inverse counterpart.
     * 
     * @param    rd     RelationDescription
     * @param    object ORMObject       
     */
	public void setRelatedObject(RelationDescription rd, ORMObject object) {
		if (! rd.isCardinality(Cardinality.ZERO_TO_ONE) && ! rd.isCardinality(Cardinality.ONE))
	    {
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Cardinality violation. ", this);
		}
		// A ONE relation can never be set to null through this method.
		if (rd.isCardinality(Cardinality.ONE) && object == null) {
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Cardinality violation. ", this);
		}
		ObjectState state = getTransactionalState(LockMode.OPTIMISTIC, 0);
		if(state.isStatus(ObjectState.OBJECT_DELETED))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Object has been deleted. ", this);
		}
		if(state.isStatus(ObjectState.OBJECT_INVALID))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new OCAException("Object is not valid",this);
		}
		setRelatedObject(state,rd,object);
    }

    /**
     * Returns the related (foreign) objects for a given {@link Cardinality#ZERO_TO_MANY zero-to-many}
     * {@link RelationDescription RelationDescription}.
     * 
     * @param    rd     RelationDescription
     * @return   Collection
     */	
	public Collection getRelatedObjects(RelationDescription rd) {
		if (rd.isCardinality(Cardinality.ZERO_TO_MANY)) {
			// No state is read here. The deleted and invalid checks are in getRelationCollection.
			return new RelationCollection(this,rd);
		}
		else throw new ORMException("Cardinality violation. ", this);
    }

	@Override
	protected Collection getRelationCollection(RelationDescription rd) {
		ObjectState state = getCurrentState();
		if(state.isStatus(ObjectState.OBJECT_DELETED))
			throw new ORMException("Object has been deleted. ", this);
		if(state.isStatus(ObjectState.OBJECT_INVALID))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new OCAException("Object is not valid",this);
		}
		return getRelatedObjects(state,rd);
	}

    /**
     * Adds the related (foreign) object for a given {@link Cardinality#ZERO_TO_MANY zero-to-many}
     * {@link RelationDescription RelationDescription} and its inverse counterpart.
     * 
     * @param    rd     RelationDescription
     * @param    object ORMObject       
     */
	public void addToRelatedObjects(RelationDescription rd, ORMObject object) {
		if (!rd.isCardinality(Cardinality.ZERO_TO_MANY))
	    {
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Cardinality violation. ", this);
		}
		if (object == null) {
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Cannot add null value to a relation. ", this);
		}
		ObjectState state = getTransactionalState(LockMode.OPTIMISTIC, 0);
		if(state.isStatus(ObjectState.OBJECT_DELETED))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Object has been deleted. ", this);
		}
		if(state.isStatus(ObjectState.OBJECT_INVALID))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new OCAException("Object is not valid",this);
		}
		addToRelatedObjects(state,rd,object);
    }

    /**
     * Removes the related (foreign) object for a given {@link Cardinality#ZERO_TO_MANY zero-to-many}
     * {@link RelationDescription RelationDescription} and its inverse counterpart.
     * 
     * @param    rd     RelationDescription
     * @param    object ORMObject       
     */
	public void removeFromRelatedObjects(RelationDescription rd, ORMObject object) {
		if (!rd.isCardinality(Cardinality.ZERO_TO_MANY))
	    {
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Cardinality violation. ", this);
		}
		if (object == null) {
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Cannot remove null value from a relation. ", this);
		}
		ObjectState state = getTransactionalState(LockMode.OPTIMISTIC, 0);
		if(state.isStatus(ObjectState.OBJECT_DELETED))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new ORMException("Object has been deleted. ", this);
		}
		if(state.isStatus(ObjectState.OBJECT_INVALID))
		{
			getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
			throw new OCAException("Object is not valid",this);
		}
		removeFromRelatedObjects(state,rd,object);
	}

	@Override
	protected boolean hasTransactionalState() {
		return transactionalState.get() != null;
	}	

	@Override
	protected boolean hasSharedState() {
		synchronized(sharedStateMonitor)
		{
			return sharedState != null;
		}
	}

	@Override
	protected boolean hasCurrentState() {
		return hasTransactionalState() || hasSharedState();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(super.toString());
		buf.append("[");
		buf.append(getPrimaryKey());
		// The guard keeps toString from loading a state when none is present.
		if (hasCurrentState()) {
			ObjectState state = getCurrentState();
			ClassDescription cd = state.getClassDescription();
			do {
				List<AttributeDescription> ads = cd.getAttributeDescriptions();
				for (int i = 0; i < ads.size(); i++) {
					AttributeDescription ad = ads.get(i);
					AttributeState as = state.getAttributeState(ad);
					if (as != null) {
						buf.append(", ");
						buf.append(ad.getAttributeName());
						buf.append("=");
						buf.append(as.getValue());
					}
				}
				cd = cd.getSuperclassDescription();
			} while (cd != null);
		} else {
			buf.append(", state not available");
		}
		buf.append("]");
		return buf.toString();
	}
	
	/**
	 * Copies the target attribute values of the related object into this object's foreign key
	 * attributes. Attributes that are part of the primary key are never overwritten.
	 */
	private void setForeignKeys(RelationDescription rd, ORMObject object) {
		List<ForeignKeyDescription> fkDescs = rd.getForeignKeyDescriptions();
		for (int i = 0; i < fkDescs.size(); i++) {
			ForeignKeyDescription fkDesc = fkDescs.get(i);
			AttributeDescription sourceAttDesc = fkDesc.getSourceAttributeDescription();
			if (!sourceAttDesc.isPrimaryKey()) {
				// Clearing skips a deleted object, so it is not flagged as changed again. The
				// non-null path goes through the public setter, which checks for deleted and
				// invalid objects and loads the target value if needed.
				if (object == null) {
					ObjectState state = getTransactionalState(LockMode.OPTIMISTIC, 0);
					if (!state.isStatus(ObjectState.OBJECT_DELETED))
						setAttributeValue(state,sourceAttDesc, null);
				} else {
					AttributeDescription targetAttDesc = fkDesc.getTargetAttributeDescription();
					setAttributeValue(sourceAttDesc,object.getAttributeValue(targetAttDesc));
				}
			}
			
		}
	}

	/**
	 * The value is normalized to the column type before the comparison, so only real changes set
	 * flags. Comparable values are compared with compareTo. For example, BigDecimal "1.0" and
	 * "1.00" count as unchanged, although equals() would differ. A null on only one side always
	 * counts as a change.
	 */
	private boolean setAttributeValue(ObjectState state, AttributeDescription ad, Object value) {
		AttributeState as = getAttributeState(state, ad);
		
		AttributeHandler ah = ad.getAttributeHandler();
		value = ah.getIsolatedValue(ah.getNormalizedValue(value, ad.getColumnType()));
		Object oldValue = as.getValue();
		if (oldValue == null && value == null)
			return false;
		if (oldValue != null && value != null && oldValue instanceof Comparable) {
			Comparable c = (Comparable) oldValue;
			if (c.compareTo(value) == 0) {
				return false;
			}
		} else if (oldValue != null && value != null && oldValue.equals(value)) {
			return false;
		}
		as.setValue(value);
		as.setStatusFlags(AttributeState.ATTRIBUTE_CHANGED);
		
		// 66 is changed (2) plus marked for update (64), the same as in touch().
		state.setStatusFlags(66);

		// If we change an alternate key value, we just invalidate all alternate keys of this object and disable caching of them...
		if(((AttributeDescriptionImpl)ad).isPartOfAlternateKeyForClass(getClassDescription())) {
			((ORMEngineImpl)getEngine()).getCacheManagerInternal().removeAlternateKey(this);
			
			// Disable caching...we can enable it when we commit the state.
			super.disableAlternateKeyCaching();
		}		
		
		return true;
	}

		
	/**
	 * Flags the attribute and the object without comparing values and without the deleted or
	 * invalid checks.
	 */
	public void markChanged(AttributeDescription ad) {
		ObjectState state = getTransactionalState(LockMode.OPTIMISTIC, 0);
		AttributeState as = getAttributeState(state, ad);
		as.setStatusFlags(AttributeState.ATTRIBUTE_CHANGED);
		state.setStatusFlags(66);
	}

	private ORMObject getRelatedObject(ObjectState state,RelationDescription rd) {
		ToOneRelationState rs = getToOneRelationState(state,rd);
		return rs.getObject();
	}

	private void setRelatedObject(ObjectState state,RelationDescription rd, ORMObject object) {
		ToOneRelationState rs = getToOneRelationState(state,rd);
		if(! rs.contains(object) )
		{
			// The inverse side is updated first. The old partner is detached, then the new partner
			// is attached, and this object's own side is set last.
			RelationDescription id = rd.getInverseRelationDescription();
			if (id != null) {
				ORMObject oldValue = rs.getObject();
				if (oldValue != null) {
					if (id.isCardinality(Cardinality.ZERO_TO_MANY)) {
						ObjectState oldState = oldValue.getTransactionalState(LockMode.OPTIMISTIC, 0);
						ToManyRelationState oldRelState = oldValue.getToManyRelationState(oldState,id);
						oldRelState.removeFromRelatedObjects(this);
						oldState.setStatusFlags(ObjectState.OBJECT_CHANGED);
					} else if (id.isCardinality(Cardinality.ZERO_TO_ONE)) {
						ObjectState oldState = oldValue.getTransactionalState(LockMode.OPTIMISTIC, 0);
						ToOneRelationState oldRelState = oldValue.getToOneRelationState(oldState,id);
						oldRelState.setObject(null);
						oldValue.setForeignKeys(id, null);
						oldState.setStatusFlags(ObjectState.OBJECT_CHANGED);
					} else if (id.isCardinality(Cardinality.ONE)) {
						// An old partner whose inverse is ONE may lose this reference only if it
						// is deleted or being removed. Otherwise it would be left without its
						// required partner.
						ObjectState oldState = oldValue.getTransactionalState(LockMode.OPTIMISTIC, 0);
						if (!oldState.isStatus(ObjectState.OBJECT_DELETED) && !oldState.isStatus(ObjectState.OBJECT_MARKED_FOR_DELETION))
						{
							throw new ORMException("Cardinality violation. ", this);
						}
						else
						{
							ToOneRelationState oldRelState = oldValue.getToOneRelationState(oldState,id);
							oldRelState.setObject(null);
							oldValue.setForeignKeys(id, null);
							oldState.setStatusFlags(ObjectState.OBJECT_CHANGED);
						}
					}
				}
				if (object != null) {
					if (!id.isCardinality(Cardinality.ZERO_TO_MANY)) {
						// If the new partner already points to another object, that object's
						// reference is cleared first, so the to-one pairing stays one to one.
						if (id.isCardinality(Cardinality.ZERO_TO_ONE)) {
							ObjectState objectState = object.getTransactionalState(LockMode.OPTIMISTIC, 0);
							ToOneRelationState relState = object.getToOneRelationState(objectState,id);
							ORMObject o = relState.getObject();
							if(o !=null)
							{
								ObjectState oState = o.getTransactionalState(LockMode.OPTIMISTIC, 0);
								ToOneRelationState rState = o.getToOneRelationState(oState,rd);
								rState.setObject(null);
								o.setForeignKeys(rd, null);
								oState.setStatusFlags(ObjectState.OBJECT_CHANGED);
							}
						} else if (id.isCardinality(Cardinality.ONE)) {
							throw new ORMException("Cardinality violation. ", this);
						}
					}
					if (id.isCardinality(Cardinality.ZERO_TO_MANY)) {
						ObjectState objectState = object.getTransactionalState(LockMode.OPTIMISTIC, 0);
						ToManyRelationState relState = object.getToManyRelationState(objectState,id);
						relState.addToRelatedObjects(this);
						objectState.setStatusFlags(ObjectState.OBJECT_CHANGED);
					} else if (id.isCardinality(Cardinality.ZERO_TO_ONE) || id.isCardinality(Cardinality.ONE)) {
						ObjectState objectState = object.getTransactionalState(LockMode.OPTIMISTIC, 0);
						ToOneRelationState relState = object.getToOneRelationState(objectState,id);
						relState.setObject(this);
						object.setForeignKeys(id, this);
						objectState.setStatusFlags(ObjectState.OBJECT_CHANGED);
					}
				}
			}
			rs.setObject(object);
			setForeignKeys(rd, object);
			state.setStatusFlags(ObjectState.OBJECT_CHANGED);
		}
	}

	private Collection<? extends ORMObject> getRelatedObjects(ObjectState state, RelationDescription rd) {
		ToManyRelationState rs = getToManyCompleteRelationState(state,rd);
		return rs.getRelatedObjects();
	}

	private void addToRelatedObjects(ObjectState state, RelationDescription rd,ORMObject object) {
		ToManyRelationState rs = getToManyRelationState(state,rd);
		// A complete state skips objects that are already contained. A delta state cannot tell, so
		// it always proceeds.
		boolean isComplete = rs instanceof ToManyCompleteRelationState;
		if ((isComplete && !((ToManyCompleteRelationState) rs).contains(object)) || !isComplete) {
			RelationDescription id = rd.getInverseRelationDescription();
			if (id == null)
				throw new ORMException("Zero-to-many relations cannot be unidirectional. ", this);
			ObjectState objectState = object.getTransactionalState(LockMode.OPTIMISTIC, 0);
			ToOneRelationState relState = object.getToOneRelationState(objectState,id);
			// An object owned by another parent is removed from that parent's collection first.
			// Adding therefore moves it rather than sharing it.
			ORMObject oldObject = relState.getObject();
			if (oldObject != null)
			{
				ObjectState oldState = oldObject.getTransactionalState(LockMode.OPTIMISTIC, 0);
				ToManyRelationState oldRelState = oldObject.getToManyRelationState(oldState, rd);
				oldRelState.removeFromRelatedObjects(object);
				oldState.setStatusFlags(ObjectState.OBJECT_CHANGED);
			}
			ToOneRelationState rel = object.getToOneRelationState(objectState, id);
			rel.setObject(this);
			object.setForeignKeys(id, this);
			objectState.setStatusFlags(ObjectState.OBJECT_CHANGED);
			rs.addToRelatedObjects(object);
			state.setStatusFlags(ObjectState.OBJECT_CHANGED);
		}
	}

	private void removeFromRelatedObjects(ObjectState state ,RelationDescription rd,ORMObject object) {
		ToManyRelationState rs = getToManyRelationState(state,rd);
		boolean isComplete = rs instanceof ToManyCompleteRelationState;
		// The same rule applies here: a delta state always proceeds, even for objects that are not
		// contained.
		if ((isComplete && ((ToManyCompleteRelationState) rs).contains(object)) || !isComplete) {
			RelationDescription id = rd.getInverseRelationDescription();
			if (id == null)
				throw new ORMException("Zero-to-many relations cannot be unidirectional. ", this);
			ObjectState objectState = object.getTransactionalState(LockMode.OPTIMISTIC, 0);			
			ToOneRelationState relState = object.getToOneRelationState(objectState,id);
			relState.setObject(null);
			object.setForeignKeys(id, null);
			objectState.setStatusFlags(ObjectState.OBJECT_CHANGED);
			rs.removeFromRelatedObjects(object);
			state.setStatusFlags(ObjectState.OBJECT_CHANGED);
		}
	}
	
    @Override
	protected ObjectState getCurrentState() {
		Transaction txn = getEngine().getTransactionManager().getCurrentTransaction();
		if (txn.isActive()) {
			ObjectState state = transactionalState.get();
			if (state != null)
				return state;
			synchronized (sharedStateMonitor) {
				if (sharedState != null)
					return sharedState;
			}
			return getTransactionalState(LockMode.OPTIMISTIC,0);
		}
		else
		{
			return getSharedState();
		}		
	}
    
 
    @Deprecated
	@Override
	protected void setCurrentState(ObjectState state) {
		Transaction txn = getEngine().getTransactionManager().getCurrentTransaction();
		if (txn.isActive())
			setTransactionalState(state);
		else
			setSharedState(state);
	}
    
	@Override
	protected ObjectState getTransactionalState(LockMode lockMode,long timeout) {
		Transaction txn = getEngine().getTransactionManager().getCurrentTransaction();
		if (!txn.isActive())
			throw new ORMException("No transaction in progress.");
		ObjectState state = transactionalState.get();
		if (state == null) {
			synchronized (sharedStateMonitor) {
				if (lockMode==LockMode.OPTIMISTIC && sharedState != null)
					state = sharedState.createTransactionalClone(getFactory(),((ORMEngineImpl)getEngine()).getStateManagerInternal(),this);
			}
			if (state == null) {
				state = ((ORMEngineImpl)getEngine()).getStateManagerInternal().findObjectState(primaryKey, factory.getClassDescription(), true,lockMode,timeout,ORMObjectListenerHelper.isOldStateNeeded(getFactory()));
				if (state == null) {
					// A row that was not found gets a state flagged 24, which includes the invalid
					// flag 16.
					state = new ObjectState(getClassDescription());
					state.setStatusFlags(24);					
				}
				else
				{
					// Freezes the loaded values as the base against which later updates are
					// written.
					state.freezeInitialState(factory,this);
				}
			}
			// The listener is registered once, when this thread first gets a state, so the prepare
			// and commit callbacks reach this object.
			transactionalState.set(state);
			txn.addTransactionListener(this);
		}
		else
		{
			// Upgrades an existing optimistic state to a lock. A missing row throws, which is why
			// tryLock reports false in that case.
			if(lockMode==LockMode.PESSIMISTIC && !state.isStatus(ObjectState.DATABASE_LOCKED) )
			{
				ObjectState lockedState = ((ORMEngineImpl)getEngine()).getStateManagerInternal().findObjectState(primaryKey,factory.getClassDescription(), true , lockMode,timeout,ORMObjectListenerHelper.isOldStateNeeded(getFactory()));
				if(lockedState == null)
				{
					throw new ORMException("Object not found in database: "+this);
				}
				// If there is no unsaved data here...
				if(!state.isStatus(ObjectState.OBJECT_CHANGED) )
				{
					state = lockedState;
					// freeze the initial state again...
					state.freezeInitialState(factory,this);					
					transactionalState.set(state);
				}
			}
		}
		// The lock flag is set on whichever state is returned, whether it was newly loaded,
		// replaced or kept.
		if (lockMode == LockMode.PESSIMISTIC)
			state.setStatusFlags(ObjectState.DATABASE_LOCKED);
		return state;
	}

	@Override
	protected void setTransactionalState(ObjectState state) {
		Transaction txn = getEngine().getTransactionManager().getCurrentTransaction();
		if (!txn.isActive())
			throw new ORMException("No transaction in progress.");
		// The listener is added only when no state existed before, so a replacement state does not
		// register this object twice.
		boolean noOldState = transactionalState.get() == null;
		transactionalState.set(state);
		if (noOldState)
			txn.addTransactionListener(this);
	}
	
	@Override	
	protected ObjectState getSharedState() {
		synchronized (sharedStateMonitor) {
			// The shared state is loaded lazily. A missing row is cached as an invalid placeholder
			// (16), so repeated reads do not hit the database until refresh() or release().
			if (sharedState == null) {				
				sharedState = ((ORMEngineImpl)getEngine()).getStateManagerInternal().findObjectState(primaryKey, factory.getClassDescription(), false,LockMode.OPTIMISTIC,0,false);
				if (sharedState == null) {
					sharedState = new ObjectState(getClassDescription());
					sharedState.setStatusFlags(ObjectState.OBJECT_INVALID);					
				}
			}
			return sharedState;
		}
	}

	@Override
	protected void setSharedState(ObjectState state) {
		synchronized (sharedStateMonitor) {
			sharedState = state;
		}
		
		// a released shared state invalidates the cached alternate keys
		if(state == null)
		{
			((ORMEngineImpl) getEngine()).getCacheManagerInternal().removeAlternateKey(this);
		}		
	}

	private AttributeState getAttributeState(ObjectState state,AttributeDescription ad) {		
		AttributeState attributeState = state.getAttributeState(ad);
		if (attributeState == null) {
			attributeState = new AttributeState(ad);
			state.setAttributeState(ad, attributeState);
		}
		return attributeState;
	}

	/**
	 * New objects get an empty attribute state, since there is nothing stored to load. For other
	 * objects, a missing attribute is loaded only when loadLazy is set. Otherwise null is returned
	 * and nothing is cached.
	 */
	private AttributeState getCompleteAttributeState(ObjectState state,AttributeDescription ad, boolean loadLazy) {
		AttributeState attributeState = state.getAttributeState(ad);
		if (attributeState == null) {
			if(state.isStatus(ObjectState.OBJECT_NEW))
			{
				attributeState = new AttributeState(ad);
			}
			else if(loadLazy)
			{
				attributeState = ((ORMEngineImpl)getEngine()).getStateManagerInternal().findAttributeState(state, ad);
			}
			if (attributeState != null)
				state.setAttributeState(ad, attributeState);
		}
		return attributeState;
	}

	/**
	 * New objects start with an empty relation. Existing ones load the related object from the
	 * database.
	 */
	private ToOneRelationState getToOneRelationState(ObjectState state, RelationDescription rd) {
		ToOneRelationState relationState = (ToOneRelationState) state.getRelationState(rd);
		if (relationState == null) {			
			if(state.isStatus(ObjectState.OBJECT_NEW) )
			{
				relationState = new ToOneRelationState(rd);
			}
			else 
			{
				relationState = ((ORMEngineImpl)getEngine()).getStateManagerInternal().findRelatedObject(state,rd);
			}
			state.setRelationState(rd, relationState);
		}
		return relationState;
	}

	private ToManyRelationState getToManyCompleteRelationState(ObjectState state,RelationDescription rd) {
		ToManyRelationState relationState = (ToManyRelationState) state.getRelationState(rd);
		if (relationState == null) {
			if(state.isStatus(ObjectState.OBJECT_NEW) )
			{
				relationState = new ToManyCompleteRelationState(rd);
			}
			else
			{
				relationState = ((ORMEngineImpl)getEngine()).getStateManagerInternal().findRelatedObjects(state,rd);
			}
			state.setRelationState(rd, relationState);
		}
		else
		{
			// A delta state records adds and removes without loading the relation. When the
			// complete set is needed, the relation is loaded from the database and the delta is
			// replayed: adds first, then removes. For example, stored {A, B} with A removed and C
			// added becomes {B, C}.
			if(relationState instanceof ToManyDeltaRelationState)
			{
				ToManyDeltaRelationState deltaState = (ToManyDeltaRelationState)relationState;
				relationState = ((ORMEngineImpl)getEngine()).getStateManagerInternal().findRelatedObjects(state,rd);
							
				// Apply the delta changes.
				Iterator<? extends ORMObject> added = deltaState.getAddedObjects().iterator();
				while(added.hasNext())
					relationState.addToRelatedObjects(added.next());

				Iterator<? extends ORMObject> removed = deltaState.getRemovedObjects().iterator();
				while(removed.hasNext())
					relationState.removeFromRelatedObjects(removed.next());
					
				state.setRelationState(rd, relationState);		
			}
		}
		return relationState;
	}

	/**
	 * Unlike getToManyCompleteRelationState, this never loads. An existing object gets a delta
	 * state, and a new object gets an empty complete one.
	 */
	private ToManyRelationState getToManyRelationState(ObjectState state,RelationDescription rd) {
		ToManyRelationState relationState = (ToManyRelationState) state.getRelationState(rd);
		if (relationState == null) {
			if (state.isStatus(ObjectState.OBJECT_NEW))
			{
				relationState = new ToManyCompleteRelationState(rd);
			}
			else
				relationState = new ToManyDeltaRelationState(rd);
			state.setRelationState(rd, relationState);
		}
		return relationState;
	}

	public void transactionBeginning(Transaction txn) {
	}

	public void transactionBegun(Transaction txn) {
	}

	public void transactionPreparing(Transaction txn) {		
	}

	public void transactionPrepared(Transaction txn) {
		// This is where the insert, update and delete statements for this object are issued.
		prepareState(transactionalState.get());
	}

	public void transactionFlushing(Transaction txn) {
	}

	public void transactionFlushed(Transaction txn) {
		txn.removeTransactionListener(this);
		transactionalState.set(null);
	}

	/**
	 * Writes the pending SQL for one state chain. Older states in the chain are written first, so
	 * their statements are issued before those of the current state. Invalid states write nothing.
	 * A state that is both inserted and deleted, for example created and removed in the same
	 * transaction, gets an insert and then a delete. An update is issued only when neither of
	 * those applies.
	 */
	private void prepareState(ObjectState state) {
		if(state == null)
			return;
		ObjectState oldState = state.getPreviousState();
		if (oldState != null) {
			prepareState(oldState);
		}
		boolean isInvalid = state.isStatus(ObjectState.OBJECT_INVALID);
		if (isInvalid)
			return;
		boolean isInsert = state.isStatus(ObjectState.DATABASE_INSERT);
		boolean isUpdate = state.isStatus(ObjectState.DATABASE_UPDATE);
		boolean isDelete = state.isStatus(ObjectState.DATABASE_DELETE);
		try {
			if (isInsert)
				((ORMEngineImpl)getEngine()).getStateManagerInternal().insertObjectState(state);
			if (isDelete)
				((ORMEngineImpl)getEngine()).getStateManagerInternal().deleteObjectState(state);
			if (isUpdate && !isInsert && !isDelete)
				((ORMEngineImpl)getEngine()).getStateManagerInternal().updateObjectState(state);
		} catch (ORMException ex) {
			// Drops the shared state on a failed write, so the next read outside the transaction
			// reloads it from the database.
			setSharedState(null);
			throw ex;
		}
		
		// mask out unneeded states
		int databaseClean = state.getStatus() & 0x10f;
		// The mask 0x10f keeps bits 1, 2, 4, 8 and the lock flag 256. It clears insert (32),
		// update (64), delete (128) and being removed (512). For example, status 66 (changed and
		// marked for update) becomes 2, so a second store() in the same transaction does not issue
		// the update again.
		state.setStatus(databaseClean);
		
		// update the initial state so that further updates may succeed
		state.freezeInitialState(factory,this);
	}
	
	public void transactionCommitting(Transaction txn) {
	}

	public void transactionCommitted(Transaction txn) {
		ObjectState state = transactionalState.get();

		boolean isInvalid = state.isStatus(ObjectState.OBJECT_INVALID);
		boolean isNew = state.isStatus(ObjectState.OBJECT_NEW);
		boolean isChanged = state.isStatus(ObjectState.OBJECT_CHANGED);
		boolean isDeleted = state.isStatus(ObjectState.OBJECT_DELETED);
		// Only successfully written new or changed states are published. The optimistic control
		// attribute (OCA) decides whether the committed state may replace the shared one.
		if (!isInvalid && (isNew || isChanged) && !isDeleted) {			
			// the shared state is replaced by the current one unless it already
			// carries a higher oca value
			synchronized (sharedStateMonitor) {
				if(ocaDescription!=null)
				{
					if( sharedState == null || sharedState.isStatus(ObjectState.OBJECT_INVALID) )
					{
						sharedState = state.createSharedClone();
					}
					else
					{
						Integer sharedOca = (Integer)sharedState.getAttributeState(ocaDescription).getValue();
						Integer newOca = (Integer)state.getAttributeState(ocaDescription).getValue();
						// A lower OCA means another transaction has already published a newer
						// version, so this older state is dropped. For example, with shared OCA 5,
						// a commit carrying 4 is ignored, while one carrying 5 or 6 replaces the
						// shared state.
						if(newOca.compareTo(sharedOca) > 0)
						{
							sharedState = state.createSharedClone();
							
						}
						else if(newOca.compareTo(sharedOca) == 0)
						{
							sharedState = state.createSharedClone();
						}
						// outdated oca values are neglected and not merged with the shared data.
					}
				}
				else
				{
					// Without an OCA attribute there is no way to order versions, so the shared
					// state is dropped and reloaded on the next read.
					sharedState = null;
				}
			}
		} else if (!isInvalid && isDeleted) {
			synchronized (sharedStateMonitor) {
				// A deleted object keeps an invalid placeholder (16) as its shared state. Later
				// reads therefore fail as "not valid" instead of querying the database.
				sharedState = new ObjectState(getClassDescription());
				sharedState.setStatusFlags(ObjectState.OBJECT_INVALID);				
			}
		}
		transactionalState.set(null);

		// The synchronization manager is notified only in INSTANCE mode. commitState reads the
		// status flags, so it must run before they are reset.
		if (txn.getSynchronizationMode() == SynchronizationMode.INSTANCE)
			commitState(state);
		// reset the state status in order to get our state into the clean status.
		state.setStatus(ObjectState.OBJECT_CLEAN);
		
		// Now that our changes have been committed, alternate key caching is enabled again.
		if( isNew ||  !super.isAlternateKeyCachingEnabled() )
		{
			// The miss cache is cleared when the object is new or an alternate key changed, so
			// earlier misses for the new key values are not served any more.
			CacheManagerInternal cacheMgr = ((ORMEngineImpl) getEngine()).getCacheManagerInternal();
        	cacheMgr.removeAlternateKeysFromMissCache(getClassDescription());
		}
		// Calls the super version directly, because this class's own overrides throw.
		super.enableAlternateKeyCaching();
	}
	
	public void transactionRollingback(Transaction txn) {
		// Rollback discards only the thread's state. The shared state is not changed.
		transactionalState.set(null);
	}
	
	public void transactionRolledback(Transaction txn) {
	}
	
	/**
	 * Notifies in chain order, oldest state first. A change is reported only when the state is
	 * neither new nor deleted.
	 */
	private void commitState(ObjectState state) {
		ObjectState oldState = state.getPreviousState();
		if (oldState != null) {
			commitState(oldState);
		}
		boolean isInvalid = state.isStatus(ObjectState.OBJECT_INVALID);
		if (isInvalid)
			return;
		
		// notify the synchronization manager
		boolean isNew = state.isStatus(ObjectState.OBJECT_NEW);
		boolean isChanged = state.isStatus(ObjectState.OBJECT_CHANGED);
		boolean isDeleted = state.isStatus(ObjectState.OBJECT_DELETED);
		if (isNew)
			getEngine().getSynchronizationManager().objectCreated(primaryKey);	
		if (isDeleted) 
			getEngine().getSynchronizationManager().objectDeleted(primaryKey);
		if (isChanged && !isNew && !isDeleted)
			getEngine().getSynchronizationManager().objectChanged(primaryKey);
	}
	
	/**
	 * Both alternate key caching toggles are blocked on this class. This class switches caching
	 * through super instead.
	 */
	@Override
	protected void enableAlternateKeyCaching() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected void disableAlternateKeyCaching() {
		throw new UnsupportedOperationException();		
	}	
}
