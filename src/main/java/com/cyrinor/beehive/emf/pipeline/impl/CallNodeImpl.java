/*
 * Call node model object holding its incoming and outgoing transitions, bindings typed by
 * StartParameter and by ReturnValue, one start-node reference and a call-mode permission. The
 * lists are created on first access. All of them are containment lists except before, which stays
 * paired with each NodeSuccessor's next. eGet, eSet, eUnset and eIsSet switch on the CALL_NODE IDs
 * 8 to 13 and pass any other ID to NodeImpl. EMF calls the eInverse methods back to keep both ends
 * of each link in step.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.ObjectPathElementReference;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;
import com.cyrinor.beehive.emf.pipelet.StartParameter;
import com.cyrinor.beehive.emf.pipeline.CallModes;
import com.cyrinor.beehive.emf.pipeline.CallNode;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.ParameterObjectPathBinding;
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
 * An implementation of the model object '<em><b>Call Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.CallNodeImpl#getBefore <em>Before</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.CallNodeImpl#getNodeSuccessors <em>NodeSuccessors</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.CallNodeImpl#getParameterBindings <em>ParameterBindings</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.CallNodeImpl#getReturnValueBindings <em>ReturnValueBindings</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.CallNodeImpl#getStartNode <em>StartNode</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.CallNodeImpl#getCallModePermissions <em>CallModePermissions</em>}</li>
 * </ul>
 */
public class CallNodeImpl extends NodeImpl implements CallNode
{
	/**
	 * Stays null until getBefore first runs; eIsSet relies on this to report the feature as unset
	 * without creating the list.
	 */
	protected EList<NodeSuccessor> before;

	protected EList<NodeSuccessor> nodeSuccessors;

	protected EList<ParameterObjectPathBinding<StartParameter>> parameterBindings;

	protected EList<ParameterObjectPathBinding<ReturnValue>> returnValueBindings;

	protected ObjectPathElementReference<ReferenceableElement> startNode;

	/**
	 * setCallModePermissions maps null to this value, and eIsSet compares against it.
	 */
	protected static final CallModes CALL_MODE_PERMISSIONS_EDEFAULT = CallModes.PUBLIC;

	protected CallModes callModePermissions = CALL_MODE_PERMISSIONS_EDEFAULT;

	protected CallNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.CALL_NODE;
	}

	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			// The fourth argument names the successors' NEXT feature as the opposite end. Adding a
			// successor here therefore sets its next to this node, setting next elsewhere lands
			// the successor in this list, and proxies are resolved when read.
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.CALL_NODE__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	public EList<NodeSuccessor> getNodeSuccessors()
	{
		if (nodeSuccessors == null)
		{
			nodeSuccessors = new EObjectContainmentEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.CALL_NODE__NODE_SUCCESSORS);
		}
		return nodeSuccessors;
	}

	public EList<ParameterObjectPathBinding<StartParameter>> getParameterBindings()
	{
		if (parameterBindings == null)
		{
			// The raw class literal is passed because a class literal cannot carry a type
			// argument.
			parameterBindings = new EObjectContainmentEList<ParameterObjectPathBinding<StartParameter>>(ParameterObjectPathBinding.class, this, PipelinePackage.CALL_NODE__PARAMETER_BINDINGS);
		}
		return parameterBindings;
	}

	public EList<ParameterObjectPathBinding<ReturnValue>> getReturnValueBindings()
	{
		if (returnValueBindings == null)
		{
			returnValueBindings = new EObjectContainmentEList<ParameterObjectPathBinding<ReturnValue>>(ParameterObjectPathBinding.class, this, PipelinePackage.CALL_NODE__RETURN_VALUE_BINDINGS);
		}
		return returnValueBindings;
	}

	public ObjectPathElementReference<ReferenceableElement> getStartNode()
	{
		return startNode;
	}

	/**
	 * Swaps the field and queues a SET event with the old and new values into msgs, creating the
	 * chain when msgs is null. It does not touch the inverse side, so setStartNode and
	 * eInverseRemove must handle that themselves.
	 */
	public NotificationChain basicSetStartNode(ObjectPathElementReference<ReferenceableElement> newStartNode, NotificationChain msgs)
	{
		ObjectPathElementReference<ReferenceableElement> oldStartNode = startNode;
		startNode = newStartNode;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, PipelinePackage.CALL_NODE__START_NODE, oldStartNode, newStartNode);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setStartNode(ObjectPathElementReference<ReferenceableElement> newStartNode)
	{
		// When the same object is set again, including null over null, nothing changes, but
		// listeners still get a SET whose old and new values are equal.
		if (newStartNode != startNode)
		{
			NotificationChain msgs = null;
			// The old reference is detached before the new one is attached. EOPPOSITE_FEATURE_BASE
			// minus the feature ID tells the other object that this node holds it through its own
			// feature, and every resulting event is collected in msgs.
			if (startNode != null)
				msgs = ((InternalEObject) startNode).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.CALL_NODE__START_NODE, null, msgs);
			if (newStartNode != null)
				msgs = ((InternalEObject) newStartNode).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.CALL_NODE__START_NODE, null, msgs);
			// The field changes only after both inverse calls, and dispatch sends all queued
			// events together.
			msgs = basicSetStartNode(newStartNode, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.CALL_NODE__START_NODE, newStartNode, newStartNode));
	}

	public CallModes getCallModePermissions()
	{
		return callModePermissions;
	}

	public void setCallModePermissions(CallModes newCallModePermissions)
	{
		CallModes oldCallModePermissions = callModePermissions;
		// Null is stored as PUBLIC, so the field is never null and the event reports PUBLIC as the
		// new value.
		callModePermissions = newCallModePermissions == null ? CALL_MODE_PERMISSIONS_EDEFAULT : newCallModePermissions;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.CALL_NODE__CALL_MODE_PERMISSIONS, oldCallModePermissions, callModePermissions));
	}

	/**
	 * Only before has an opposite here, so a successor whose next is set to this node is added
	 * through basicAdd, which does not call back.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.CALL_NODE__BEFORE:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * basicRemove and basicSetStartNode change only this end, so a removal begun by the other
	 * object does not loop back to it.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.CALL_NODE__BEFORE:
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
			case PipelinePackage.CALL_NODE__NODE_SUCCESSORS:
				return ((InternalEList<?>) getNodeSuccessors()).basicRemove(otherEnd, msgs);
			case PipelinePackage.CALL_NODE__PARAMETER_BINDINGS:
				return ((InternalEList<?>) getParameterBindings()).basicRemove(otherEnd, msgs);
			case PipelinePackage.CALL_NODE__RETURN_VALUE_BINDINGS:
				return ((InternalEList<?>) getReturnValueBindings()).basicRemove(otherEnd, msgs);
			case PipelinePackage.CALL_NODE__START_NODE:
				return basicSetStartNode(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * resolve and coreType are ignored for these features. Lists are returned live and are created
	 * by the read.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.CALL_NODE__BEFORE:
				return getBefore();
			case PipelinePackage.CALL_NODE__NODE_SUCCESSORS:
				return getNodeSuccessors();
			case PipelinePackage.CALL_NODE__PARAMETER_BINDINGS:
				return getParameterBindings();
			case PipelinePackage.CALL_NODE__RETURN_VALUE_BINDINGS:
				return getReturnValueBindings();
			case PipelinePackage.CALL_NODE__START_NODE:
				return getStartNode();
			case PipelinePackage.CALL_NODE__CALL_MODE_PERMISSIONS:
				return getCallModePermissions();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * A list is replaced by clear and then addAll, so newValue must be a Collection of the right
	 * element type. Clearing before also unsets next on each removed successor.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.CALL_NODE__BEFORE:
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.CALL_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				getNodeSuccessors().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.CALL_NODE__PARAMETER_BINDINGS:
				getParameterBindings().clear();
				getParameterBindings().addAll((Collection<? extends ParameterObjectPathBinding<StartParameter>>) newValue);
				return;
			case PipelinePackage.CALL_NODE__RETURN_VALUE_BINDINGS:
				getReturnValueBindings().clear();
				getReturnValueBindings().addAll((Collection<? extends ParameterObjectPathBinding<ReturnValue>>) newValue);
				return;
			case PipelinePackage.CALL_NODE__START_NODE:
				setStartNode((ObjectPathElementReference<ReferenceableElement>) newValue);
				return;
			case PipelinePackage.CALL_NODE__CALL_MODE_PERMISSIONS:
				setCallModePermissions((CallModes) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting empties a list, detaches the start node or puts the call mode back to PUBLIC,
	 * which is the state eIsSet reports as unset.
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.CALL_NODE__BEFORE:
				getBefore().clear();
				return;
			case PipelinePackage.CALL_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				return;
			case PipelinePackage.CALL_NODE__PARAMETER_BINDINGS:
				getParameterBindings().clear();
				return;
			case PipelinePackage.CALL_NODE__RETURN_VALUE_BINDINGS:
				getReturnValueBindings().clear();
				return;
			case PipelinePackage.CALL_NODE__START_NODE:
				setStartNode((ObjectPathElementReference<ReferenceableElement>) null);
				return;
			case PipelinePackage.CALL_NODE__CALL_MODE_PERMISSIONS:
				setCallModePermissions(CALL_MODE_PERMISSIONS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A list counts as set only if it exists and is non-empty. The call mode counts as set only if
	 * it differs from PUBLIC, so explicitly storing PUBLIC still reads as unset.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.CALL_NODE__BEFORE:
				return before != null && !before.isEmpty();
			case PipelinePackage.CALL_NODE__NODE_SUCCESSORS:
				return nodeSuccessors != null && !nodeSuccessors.isEmpty();
			case PipelinePackage.CALL_NODE__PARAMETER_BINDINGS:
				return parameterBindings != null && !parameterBindings.isEmpty();
			case PipelinePackage.CALL_NODE__RETURN_VALUE_BINDINGS:
				return returnValueBindings != null && !returnValueBindings.isEmpty();
			case PipelinePackage.CALL_NODE__START_NODE:
				return startNode != null;
			case PipelinePackage.CALL_NODE__CALL_MODE_PERMISSIONS:
				return callModePermissions != CALL_MODE_PERMISSIONS_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass text; otherwise the call mode's toString is appended in
	 * parentheses.
	 */
	@Override
	public String toString()
	{
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (callModePermissions: ");
		result.append(callModePermissions);
		result.append(')');
		return result.toString();
	}
} // CallNodeImpl
