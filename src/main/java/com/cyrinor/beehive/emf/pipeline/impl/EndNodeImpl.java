/*
 * Models a terminal node of the pipeline graph: incoming successor links, a strict flag and an
 * owned list of return values. Incoming links are kept in step with NodeSuccessor's next
 * reference. Return values are contained with an opposite feature declared in CorePackage. Both
 * lists therefore have cases in eInverseAdd and eInverseRemove, so the other end can update them
 * without the change bouncing back. Typed setters store and then notify, and the reflective
 * methods dispatch PipelinePackage IDs, passing others to NodeImpl.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.pipeline.EndNode;
import com.cyrinor.beehive.emf.pipeline.EndNodeReturnValue;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>End Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.EndNodeImpl#getBefore <em>Before</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.EndNodeImpl#isStrict <em>Strict</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.EndNodeImpl#getReturnValues <em>ReturnValues</em>}</li>
 * </ul>
 */
public class EndNodeImpl extends NodeImpl implements EndNode
{
	/**
	 * Incoming links. Adding a NodeSuccessor here points its next reference at this node, and
	 * removing it clears that.
	 */
	protected EList<NodeSuccessor> before;

	/**
	 * strict defaults to false, so eIsSet reports it set only when it is true.
	 */
	protected static final boolean STRICT_EDEFAULT = false;

	protected boolean strict = STRICT_EDEFAULT;

	protected EList<EndNodeReturnValue> returnValues;

	protected EndNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.END_NODE;
	}

	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			// Created on first access. The opposite feature ID makes the list update each
			// successor's next and resolve proxies on access.
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.END_NODE__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	public boolean isStrict()
	{
		return strict;
	}

	public void setStrict(boolean newStrict)
	{
		boolean oldStrict = strict;
		strict = newStrict;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.END_NODE__STRICT, oldStrict, strict));
	}

	public EList<EndNodeReturnValue> getReturnValues()
	{
		if (returnValues == null)
		{
			// Containment with an inverse: adding a return value makes this node its container and
			// sets the reference named by CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT to this
			// node. That feature ID comes from the core package, not the pipeline package.
			returnValues = new EObjectContainmentWithInverseEList<EndNodeReturnValue>(EndNodeReturnValue.class, this, PipelinePackage.END_NODE__RETURN_VALUES, CorePackage.PARAMETER__RETURN_PARAMETERS_ELEMENT);
		}
		return returnValues;
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.END_NODE__BEFORE:
				// The other end calls this when it sets its reference to this node. basicAdd
				// records the element without calling back, and the cast adapts the typed list to
				// InternalEObject.
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
			case PipelinePackage.END_NODE__RETURN_VALUES:
				// Reached when a return value's owner reference is set to this node from its side;
				// it is added without re-triggering the inverse.
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getReturnValues()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.END_NODE__BEFORE:
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
			// Reached when a return value is detached or moved elsewhere; basicRemove drops it
			// without re-notifying the other end.
			case PipelinePackage.END_NODE__RETURN_VALUES:
				return ((InternalEList<?>) getReturnValues()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.END_NODE__BEFORE:
				return getBefore();
			case PipelinePackage.END_NODE__STRICT:
				// eGet returns Object, so the flag is autoboxed to Boolean.
				return isStrict();
			case PipelinePackage.END_NODE__RETURN_VALUES:
				return getReturnValues();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.END_NODE__BEFORE:
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.END_NODE__STRICT:
				// The value is unboxed, so it must be a non-null Boolean.
				setStrict((Boolean) newValue);
				return;
			case PipelinePackage.END_NODE__RETURN_VALUES:
				// Clearing detaches every old return value from this node before the new ones are
				// adopted and moved from any previous container.
				getReturnValues().clear();
				getReturnValues().addAll((Collection<? extends EndNodeReturnValue>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.END_NODE__BEFORE:
				getBefore().clear();
				return;
			case PipelinePackage.END_NODE__STRICT:
				setStrict(STRICT_EDEFAULT);
				return;
			case PipelinePackage.END_NODE__RETURN_VALUES:
				getReturnValues().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.END_NODE__BEFORE:
				// A list never created and an empty list both count as unset; the null check keeps
				// the query from creating the list.
				return before != null && !before.isEmpty();
			case PipelinePackage.END_NODE__STRICT:
				return strict != STRICT_EDEFAULT;
			case PipelinePackage.END_NODE__RETURN_VALUES:
				return returnValues != null && !returnValues.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// An unresolved proxy has no real attribute data, so only the superclass text is returned.
		if (eIsProxy())
			return super.toString();

		// Only strict is appended, giving "<super text> (strict: true)". The lists are not
		// printed.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (strict: ");
		result.append(strict);
		result.append(')');
		return result.toString();
	}
} // EndNodeImpl
