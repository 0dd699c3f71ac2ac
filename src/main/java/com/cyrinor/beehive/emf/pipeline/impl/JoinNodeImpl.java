/*
 * Holds the two successor lists of a join node as an EMF model object. The before list mirrors the
 * next reference of NodeSuccessor objects, so successors that point their next at this node appear
 * here through eInverseAdd. nodeSuccessors owns its elements as a containment list. Each list is
 * created on first use. The reflective methods switch on the feature ID and pass any other ID to
 * NodeImpl.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.pipeline.JoinNode;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Join Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.JoinNodeImpl#getBefore <em>Before</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.JoinNodeImpl#getNodeSuccessors <em>NodeSuccessors</em>}</li>
 * </ul>
 */
public class JoinNodeImpl extends NodeImpl implements JoinNode
{
	/**
	 * Successor links whose next reference points at this node. The field stays null until
	 * getBefore first runs.
	 */
	protected EList<NodeSuccessor> before;

	/**
	 * Successor links owned by this node. The field stays null until getNodeSuccessors first runs.
	 */
	protected EList<NodeSuccessor> nodeSuccessors;

	protected JoinNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.JOIN_NODE;
	}

	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			// The list is built with NODE_SUCCESSOR__NEXT as its inverse feature. Adding a
			// successor here sets that successor's next to this node, and removing it clears that
			// reference. Proxies are resolved as the list is read.
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.JOIN_NODE__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	public EList<NodeSuccessor> getNodeSuccessors()
	{
		if (nodeSuccessors == null)
		{
			// Because this is a containment list, adding a successor takes it out of any previous
			// container.
			nodeSuccessors = new EObjectContainmentEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.JOIN_NODE__NODE_SUCCESSORS);
		}
		return nodeSuccessors;
	}

	/**
	 * Only before declares an opposite, so it is the only list that other objects add to through
	 * this method. basicAdd inserts without calling back.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.JOIN_NODE__BEFORE:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * nodeSuccessors is handled here because a contained successor that moves to another container
	 * is removed from this list through this method.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.JOIN_NODE__BEFORE:
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
			case PipelinePackage.JOIN_NODE__NODE_SUCCESSORS:
				return ((InternalEList<?>) getNodeSuccessors()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.JOIN_NODE__BEFORE:
				return getBefore();
			case PipelinePackage.JOIN_NODE__NODE_SUCCESSORS:
				return getNodeSuccessors();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		// Each list is replaced by clearing it and then adding every element of newValue, which
		// must be a non-null Collection of NodeSuccessor.
		switch (featureID)
		{
			case PipelinePackage.JOIN_NODE__BEFORE:
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.JOIN_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				getNodeSuccessors().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.JOIN_NODE__BEFORE:
				getBefore().clear();
				return;
			case PipelinePackage.JOIN_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * The fields are read directly, so a query never allocates a list. A list that exists but is
	 * empty counts as unset.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.JOIN_NODE__BEFORE:
				return before != null && !before.isEmpty();
			case PipelinePackage.JOIN_NODE__NODE_SUCCESSORS:
				return nodeSuccessors != null && !nodeSuccessors.isEmpty();
		}
		return super.eIsSet(featureID);
	}
} // JoinNodeImpl
