/*
 * Implements the loop-entry node of the pipeline model on top of NodeImpl, adding a key string, a
 * before list of incoming NodeSuccessor links, an owned list of outgoing NodeSuccessor objects,
 * and a link to its owning LoopNode. The owner is not kept in a field of this class. It is the EMF
 * container, read back through eInternalContainer. setLoopNode, eInverseAdd, eInverseRemove and
 * eBasicRemoveFromContainerFeature keep it in step with the LoopNode's entry reference. The
 * reflective eGet, eSet, eUnset and eIsSet route by feature ID to the typed accessors, and other
 * IDs go to NodeImpl.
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
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Loop Node Entry</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.LoopNodeEntryImpl#getBefore <em>Before</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.LoopNodeEntryImpl#getNodeSuccessors <em>NodeSuccessors</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.LoopNodeEntryImpl#getKey <em>Key</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.LoopNodeEntryImpl#getLoopNode <em>LoopNode</em>}</li>
 * </ul>
 */
public class LoopNodeEntryImpl extends NodeImpl implements LoopNodeEntry
{
	/**
	 * Incoming links, created on the first call to getBefore; while still null, eIsSet reads the
	 * feature as unset.
	 */
	protected EList<NodeSuccessor> before;

	/**
	 * Outgoing links owned by this entry, created lazily by getNodeSuccessors.
	 */
	protected EList<NodeSuccessor> nodeSuccessors;

	protected static final String KEY_EDEFAULT = null;

	/**
	 * Loop key; null by default, and eIsSet reports it as set whenever it is non-null.
	 */
	protected String key = KEY_EDEFAULT;

	protected LoopNodeEntryImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.LOOP_NODE_ENTRY;
	}

	/**
	 * Bidirectional list: adding a successor here also sets that successor's next to this entry,
	 * removing it clears that next, and proxies in the list are resolved when read.
	 */
	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.LOOP_NODE_ENTRY__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	/**
	 * Containment list: a successor added here takes this entry as its container and is first
	 * detached from any previous container.
	 */
	public EList<NodeSuccessor> getNodeSuccessors()
	{
		if (nodeSuccessors == null)
		{
			nodeSuccessors = new EObjectContainmentEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.LOOP_NODE_ENTRY__NODE_SUCCESSORS);
		}
		return nodeSuccessors;
	}

	public String getKey()
	{
		return key;
	}

	/**
	 * Sends a SET notification with the old and new key when listeners are attached, even if the
	 * two are equal.
	 */
	public void setKey(String newKey)
	{
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.LOOP_NODE_ENTRY__KEY, oldKey, key));
	}

	/**
	 * Returns the container only when it holds this entry through the LoopNode entry feature; an
	 * entry held by any other feature, or by nothing, yields null.
	 */
	public LoopNode getLoopNode()
	{
		if (eContainerFeatureID() != PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE)
			return null;
		return (LoopNode) eInternalContainer();
	}

	/**
	 * Only records the container and queues the notification into msgs; the LoopNode side is left
	 * to the caller, which must also dispatch the chain.
	 */
	public NotificationChain basicSetLoopNode(LoopNode newLoopNode, NotificationChain msgs)
	{
		return eBasicSetContainer((InternalEObject) newLoopNode, PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE, msgs);
	}

	public void setLoopNode(LoopNode newLoopNode)
	{
		// A real change happens when the container differs, or is the same object reached through
		// another feature; otherwise only a SET with equal old and new values is sent.
		if (newLoopNode != eInternalContainer() || (eContainerFeatureID() != PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE && newLoopNode != null))
		{
			// Refuses a LoopNode that this entry already contains, directly or deeper, since that
			// would form a cycle.
			if (EcoreUtil.isAncestor(this, newLoopNode))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Leave the current container first; through eBasicRemoveFromContainerFeature this
			// also clears the old LoopNode's entry.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// The new LoopNode points its entry here, and its own eInverseAdd unlinks any entry it
			// held before.
			if (newLoopNode != null)
				msgs = ((InternalEObject) newLoopNode).eInverseAdd(this, PipelinePackage.LOOP_NODE__ENTRY, LoopNode.class, msgs);
			msgs = basicSetLoopNode(newLoopNode, msgs);
			// Notifications from all three steps sit in one chain and fire together, once both
			// ends agree.
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE, newLoopNode, newLoopNode));
	}

	/**
	 * Called by the other end when it links to this entry: a successor is added to before without
	 * calling back, and a LoopNode becomes the container after the current one is left.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE_ENTRY__BEFORE:
				// The double cast lets basicAdd take the InternalEObject; basicAdd skips the
				// inverse call because the successor has already set its own side.
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
			case PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetLoopNode((LoopNode) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called by the other end when it unlinks; each case changes this side only.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE_ENTRY__BEFORE:
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
			case PipelinePackage.LOOP_NODE_ENTRY__NODE_SUCCESSORS:
				return ((InternalEList<?>) getNodeSuccessors()).basicRemove(otherEnd, msgs);
			case PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE:
				return basicSetLoopNode(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * When this entry leaves a LoopNode container, the LoopNode is told to clear its entry; other
	 * container features are handled by NodeImpl.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
	{
		switch (eContainerFeatureID())
		{
			case PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE:
				return eInternalContainer().eInverseRemove(this, PipelinePackage.LOOP_NODE__ENTRY, LoopNode.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE_ENTRY__BEFORE:
				return getBefore();
			case PipelinePackage.LOOP_NODE_ENTRY__NODE_SUCCESSORS:
				return getNodeSuccessors();
			case PipelinePackage.LOOP_NODE_ENTRY__KEY:
				return getKey();
			case PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE:
				return getLoopNode();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * List features are replaced by clear and then addAll, so the inverse updates run for removed
	 * and for added successors.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE_ENTRY__BEFORE:
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.LOOP_NODE_ENTRY__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				getNodeSuccessors().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.LOOP_NODE_ENTRY__KEY:
				setKey((String) newValue);
				return;
			case PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE:
				setLoopNode((LoopNode) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE_ENTRY__BEFORE:
				getBefore().clear();
				return;
			case PipelinePackage.LOOP_NODE_ENTRY__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				return;
			case PipelinePackage.LOOP_NODE_ENTRY__KEY:
				setKey(KEY_EDEFAULT);
				return;
			case PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE:
				setLoopNode((LoopNode) null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Lists count as set only when created and non-empty; the key test reduces to key != null
	 * because KEY_EDEFAULT is null.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.LOOP_NODE_ENTRY__BEFORE:
				return before != null && !before.isEmpty();
			case PipelinePackage.LOOP_NODE_ENTRY__NODE_SUCCESSORS:
				return nodeSuccessors != null && !nodeSuccessors.isEmpty();
			case PipelinePackage.LOOP_NODE_ENTRY__KEY:
				return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
			case PipelinePackage.LOOP_NODE_ENTRY__LOOP_NODE:
				return getLoopNode() != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Adds the key to the NodeImpl text; for example, key "items" appends " (key: items)". A proxy
	 * prints only the inherited text.
	 */
	@Override
	public String toString()
	{
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (key: ");
		result.append(key);
		result.append(')');
		return result.toString();
	}
} // LoopNodeEntryImpl
