/*
 * Model object for a text node in a pipeline, holding an integer width and height that both
 * default to 0. Each setter stores the value and, when listeners are attached, sends a SET
 * notification carrying the old and new value. The reflective eGet, eSet, eUnset and eIsSet map
 * the two feature IDs onto these accessors and pass any other ID to NodeImpl.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.Text;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Text</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.TextImpl#getWidth <em>Width</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.TextImpl#getHeight <em>Height</em>}</li>
 * </ul>
 */
public class TextImpl extends NodeImpl implements Text
{
	protected static final int WIDTH_EDEFAULT = 0;

	protected int width = WIDTH_EDEFAULT;

	protected static final int HEIGHT_EDEFAULT = 0;

	protected int height = HEIGHT_EDEFAULT;

	protected TextImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.TEXT;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int newWidth)
	{
		int oldWidth = width;
		width = newWidth;
		// The notification is built only when some adapter listens, so a plain set costs nothing
		// extra. It is sent even when the new value equals the old one.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.TEXT__WIDTH, oldWidth, width));
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int newHeight)
	{
		int oldHeight = height;
		height = newHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.TEXT__HEIGHT, oldHeight, height));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.TEXT__WIDTH:
				return getWidth();
			case PipelinePackage.TEXT__HEIGHT:
				return getHeight();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.TEXT__WIDTH:
				// The boxed value is unboxed, so a null newValue throws NullPointerException and a
				// value that is not an Integer throws ClassCastException.
				setWidth((Integer) newValue);
				return;
			case PipelinePackage.TEXT__HEIGHT:
				setHeight((Integer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.TEXT__WIDTH:
				// Unset writes the default through the setter, so listeners see a SET to 0.
				setWidth(WIDTH_EDEFAULT);
				return;
			case PipelinePackage.TEXT__HEIGHT:
				setHeight(HEIGHT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.TEXT__WIDTH:
				// Set means different from the default, so a width explicitly set to 0 reports as
				// unset, the same as after eUnset.
				return width != WIDTH_EDEFAULT;
			case PipelinePackage.TEXT__HEIGHT:
				return height != HEIGHT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy gets only the NodeImpl text, without the two sizes.
		if (eIsProxy())
			return super.toString();

		// For width 3 and height 2 the result is the NodeImpl text followed by " (width: 3,
		// height: 2)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (width: ");
		result.append(width);
		result.append(", height: ");
		result.append(height);
		result.append(')');
		return result.toString();
	}
} // TextImpl
