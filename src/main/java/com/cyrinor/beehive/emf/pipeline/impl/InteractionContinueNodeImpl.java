/*
 * Adds to the interaction node a single start node that this node owns as a child. setStartNode
 * detaches the old child and attaches the new one, gathers every resulting notification into one
 * chain, and dispatches that chain once the field is updated. When the child is taken by another
 * container, eInverseRemove clears the field without calling back. Any other feature ID is passed
 * on to InteractionNodeImpl.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.pipeline.InteractionContinueNode;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.StartNode;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Interaction Continue Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.InteractionContinueNodeImpl#getStartNode <em>StartNode</em>}</li>
 * </ul>
 */
public class InteractionContinueNodeImpl extends InteractionNodeImpl implements InteractionContinueNode
{
	protected StartNode startNode;

	protected InteractionContinueNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.INTERACTION_CONTINUE_NODE;
	}

	public StartNode getStartNode()
	{
		return startNode;
	}

	/**
	 * Sets the field and queues a SET notification on msgs without touching the child's container
	 * link. A null msgs is replaced by the notification itself. The caller must dispatch the
	 * returned chain.
	 */
	public NotificationChain basicSetStartNode(StartNode newStartNode, NotificationChain msgs)
	{
		StartNode oldStartNode = startNode;
		startNode = newStartNode;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, PipelinePackage.INTERACTION_CONTINUE_NODE__START_NODE, oldStartNode, newStartNode);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * For a new value, the old child is released first and the new one is then attached under this
	 * feature. Attaching takes the new child out of any previous container. Finally the field is
	 * set, and all queued notifications go out together so listeners see a consistent state.
	 */
	public void setStartNode(StartNode newStartNode)
	{
		if (newStartNode != startNode)
		{
			NotificationChain msgs = null;
			if (startNode != null)
				msgs = ((InternalEObject) startNode).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.INTERACTION_CONTINUE_NODE__START_NODE, null, msgs);
			if (newStartNode != null)
				msgs = ((InternalEObject) newStartNode).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - PipelinePackage.INTERACTION_CONTINUE_NODE__START_NODE, null, msgs);
			msgs = basicSetStartNode(newStartNode, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.INTERACTION_CONTINUE_NODE__START_NODE, newStartNode, newStartNode));
	}

	/**
	 * Reached when the owned start node moves to another container. Only the field is cleared
	 * here, because the child has already updated its own side.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_CONTINUE_NODE__START_NODE:
				return basicSetStartNode(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_CONTINUE_NODE__START_NODE:
				return getStartNode();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_CONTINUE_NODE__START_NODE:
				// A value that is not a StartNode throws a ClassCastException. A null value
				// detaches the current child.
				setStartNode((StartNode) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_CONTINUE_NODE__START_NODE:
				setStartNode((StartNode) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.INTERACTION_CONTINUE_NODE__START_NODE:
				// Any non-null start node counts as set.
				return startNode != null;
		}
		return super.eIsSet(featureID);
	}
} // InteractionContinueNodeImpl
