/*
 * Model object for a pipeline stop node whose only own feature is the before list, a two-way link
 * to NodeSuccessor objects whose next reference points back at this node. The typed getter and the
 * reflective eGet, eSet, eUnset and eIsSet all go through that lazily built list. The two eInverse
 * methods let the successor side update this end when its next reference changes. Any other
 * feature ID is passed on to NodeImpl.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.StopNode;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Stop Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.StopNodeImpl#getBefore <em>Before</em>}</li>
 * </ul>
 */
public class StopNodeImpl extends NodeImpl implements StopNode
{
	/**
	 * Stays null until getBefore first runs, so eIsSet can test it without creating an empty list.
	 */
	protected EList<NodeSuccessor> before;

	protected StopNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.STOP_NODE;
	}

	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			// The list is bound to the successor's next feature. Adding a successor here also sets
			// its next to this node, and setting a successor's next to this node adds it here, so
			// the two ends stay in step.
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.STOP_NODE__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.STOP_NODE__BEFORE:
				// Called from the successor side when its next changes to this node. basicAdd
				// appends without calling back into the successor; a full add would call back
				// again and loop between the two ends.
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.STOP_NODE__BEFORE:
				// Called when a successor's next moves away from this node. The successor is
				// dropped here without a call back to it.
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.STOP_NODE__BEFORE:
				return getBefore();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.STOP_NODE__BEFORE:
				// Clearing first unlinks every old successor, which clears its next, before the
				// new ones are linked. newValue must be a Collection or the cast fails.
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.STOP_NODE__BEFORE:
				getBefore().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.STOP_NODE__BEFORE:
				// Reads the field, not the getter, so a query never creates the list; an empty
				// list counts as unset.
				return before != null && !before.isEmpty();
		}
		return super.eIsSet(featureID);
	}
} // StopNodeImpl
