/*
 * An EMF model object that holds two int coordinates, x and y, both defaulting to 0. Each setter
 * stores the new value and then, if any listener is attached, sends a SET notification carrying
 * the old and new values. The reflective eGet, eSet, eUnset and eIsSet methods route feature IDs
 * for X and Y to those accessors and pass any other ID to CoreElementImpl. A coordinate counts as
 * set only while it differs from 0.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.Point;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Point</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PointImpl#getX <em>X</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PointImpl#getY <em>Y</em>}</li>
 * </ul>
 */
public class PointImpl extends CoreElementImpl implements Point
{
	/**
	 * Default for x: eUnset resets x to this value, and eIsSet compares x against it.
	 */
	protected static final int X_EDEFAULT = 0;

	protected int x = X_EDEFAULT;

	protected static final int Y_EDEFAULT = 0;

	protected int y = Y_EDEFAULT;

	protected PointImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.POINT;
	}

	public int getX()
	{
		return x;
	}

	public void setX(int newX)
	{
		int oldX = x;
		x = newX;
		// Equality is not checked, so setX(5) on a point whose x is already 5 still sends a SET
		// notification from 5 to 5.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.POINT__X, oldX, x));
	}

	public int getY()
	{
		return y;
	}

	public void setY(int newY)
	{
		int oldY = y;
		y = newY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.POINT__Y, oldY, y));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.POINT__X:
				return getX();
			case PipelinePackage.POINT__Y:
				return getY();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.POINT__X:
				// The cast unboxes newValue, so null throws NullPointerException and a non-Integer
				// throws ClassCastException.
				setX((Integer) newValue);
				return;
			case PipelinePackage.POINT__Y:
				setY((Integer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.POINT__X:
				setX(X_EDEFAULT);
				return;
			case PipelinePackage.POINT__Y:
				setY(Y_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.POINT__X:
				// An explicitly stored 0 reads as unset: after setX(0), this returns false.
				return x != X_EDEFAULT;
			case PipelinePackage.POINT__Y:
				return y != Y_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the inherited text, without the coordinates.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (x: ");
		result.append(x);
		result.append(", y: ");
		result.append(y);
		result.append(')');
		return result.toString();
	}
} // PointImpl
