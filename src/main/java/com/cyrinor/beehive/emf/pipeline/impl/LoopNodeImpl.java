/*
 * Implements the loop node of the pipeline model on top of NodeImpl: a loop string, a before list
 * of incoming NodeSuccessor links, an owned list of outgoing successors, and an entry reference to
 * a LoopNodeEntry. The entry reference is the counterpart of that entry's container link.
 * setEntry, eInverseAdd and eInverseRemove therefore update both ends and queue every resulting
 * notification in one chain. Reflective access by feature ID routes to these accessors, with
 * NodeImpl handling the inherited features.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.pipeline.LoopNode;
import com.cyrinor.beehive.emf.pipeline.LoopNodeEntry;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Loop Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.LoopNodeImpl#getBefore <em>Before</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.LoopNodeImpl#getNodeSuccessors <em>NodeSuccessors</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.LoopNodeImpl#getEntry <em>Entry</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.LoopNodeImpl#getLoop <em>Loop</em>}</li>
 * </ul>
 */
public class LoopNodeImpl extends NodeImpl implements LoopNode
{
	protected EList<NodeSuccessor> before;

	protected EList<NodeSuccessor> nodeSuccessors;

	/**
	 * Entry node whose container link points back here; it is changed through setEntry or by the
	 * entry's own setLoopNode.
	 */
	protected LoopNodeEntry entry;

	protected static final String LOOP_EDEFAULT = null;

	protected String loop = LOOP_EDEFAULT;

	protected LoopNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.LOOP_NODE;
	}

	/**
	 * Adding a successor here sets its next to this loop node, removing one clears its next, and
	 * proxies are resolved when read.
	 */
	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.LOOP_NODE__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	/**
	 * Successors owned by this loop node; adding one moves it here from any former container.
	 */
	public EList<NodeSuccessor> getNodeSuccessors()
	{
		if (nodeSuccessors == null)
		{
			nodeSuccessors = new EObjectContainmentEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.LOOP_NODE__NODE_SUCCESSORS);
		}
		return nodeSuccessors;
	}

	public LoopNodeEntry getEntry()
	{
		return entry;
	}

	/**
	 * Stores the entry and queues a SET notification into msgs, starting the chain when msgs is
	 * null; the entry's own container link is left to the caller.
	 */
	public NotificationChain basicSetEntry(LoopNodeEntry newEntry, NotificationChain msgs)
	{
		LoopNodeEntry oldEntry = entry;
		entry = newEntry;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, PipelinePackage.LOOP_NODE__ENTRY, oldEntry, newEntry);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setEntry(LoopNodeEntry newEntry)
	{
		// Giving the current entry again skips the relinking and only re-sends SET with equal old
		// and new values.
		if (newEntry != entry)
		{
			NotificationChain msgs = null;
			// The old entry drops its container link through its basicSetLoopNode(null).
			if (entry != null)
				msgs = ((InternalEObject) entry).eInverseRemove(this, PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE, LoopNodeEntry.class, msgs);
			// The new entry leaves its current container, which clears that container's entry, and
			// then takes this node as its container.
			if (newEntry != null)
				msgs = ((InternalEObject) newEntry).eInverseAdd(this, PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE, LoopNodeEntry.class, msgs);
			// The field is set only after both entries are relinked, so the queued notifications
			// describe the finished state.
			msgs = basicSetEntry(newEntry, msgs);
			// One dispatch fires every notification gathered above.
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.LOOP_NODE__ENTRY, newEntry, newEntry));
	}

	public String getLoop()
	{
		return loop;
	}

	/**
	 * Notifies listeners even when the loop string does not change.
	 */
	public void setLoop(String newLoop)
	{
		String oldLoop = loop;
		loop = newLoop;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.LOOP_NODE__LOOP, oldLoop, loop));
	}

	/**
	 * Called by the other end. A successor naming this node as next is appended to before without
	 * calling back. An entry taking this node as container replaces the current entry, which is
	 * unlinked first.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE__BEFORE:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
			case PipelinePackage.LOOP_NODE__ENTRY:
				if (entry != null)
					msgs = ((InternalEObject) entry).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.LOOP_NODE__ENTRY, null, msgs);
				return basicSetEntry((LoopNodeEntry) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called by the other end when it unlinks, and only this side changes; for example, an entry
	 * leaving this container sets entry to null.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE__BEFORE:
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
			case PipelinePackage.LOOP_NODE__NODE_SUCCESSORS:
				return ((InternalEList<?>) getNodeSuccessors()).basicRemove(otherEnd, msgs);
			case PipelinePackage.LOOP_NODE__ENTRY:
				return basicSetEntry(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE__BEFORE:
				return getBefore();
			case PipelinePackage.LOOP_NODE__NODE_SUCCESSORS:
				return getNodeSuccessors();
			case PipelinePackage.LOOP_NODE__ENTRY:
				return getEntry();
			case PipelinePackage.LOOP_NODE__LOOP:
				return getLoop();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Lists are replaced by clear plus addAll so that inverse updates run, and entry goes through
	 * setEntry so that both ends stay linked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE__BEFORE:
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.LOOP_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				getNodeSuccessors().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.LOOP_NODE__ENTRY:
				setEntry((LoopNodeEntry) newValue);
				return;
			case PipelinePackage.LOOP_NODE__LOOP:
				setLoop((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE__BEFORE:
				getBefore().clear();
				return;
			case PipelinePackage.LOOP_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				return;
			case PipelinePackage.LOOP_NODE__ENTRY:
				setEntry((LoopNodeEntry) null);
				return;
			case PipelinePackage.LOOP_NODE__LOOP:
				setLoop(LOOP_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * entry counts as set when non-null, and loop likewise, since LOOP_EDEFAULT is null.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE__BEFORE:
				return before != null && !before.isEmpty();
			case PipelinePackage.LOOP_NODE__NODE_SUCCESSORS:
				return nodeSuccessors != null && !nodeSuccessors.isEmpty();
			case PipelinePackage.LOOP_NODE__ENTRY:
				return entry != null;
			case PipelinePackage.LOOP_NODE__LOOP:
				return LOOP_EDEFAULT == null ? loop != null : !LOOP_EDEFAULT.equals(loop);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends the loop string; a node whose loop was never set appends " (loop: null)".
	 */
	@Override
	public String toString()
	{
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (loop: ");
		result.append(loop);
		result.append(')');
		return result.toString();
	}
} // LoopNodeImpl
