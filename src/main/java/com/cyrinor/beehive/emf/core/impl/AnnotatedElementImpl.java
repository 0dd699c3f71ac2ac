package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.AnnotatedElement;
import com.cyrinor.beehive.emf.core.Annotation;
import com.cyrinor.beehive.emf.core.CorePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class AnnotatedElementImpl extends CoreElementImpl
							  implements AnnotatedElement
{
	/**
	 * The annotations contained by this element.
	 * @generated
	 */
	protected EList<Annotation>		annotations;

	/**
	 * @generated
	 */
	protected AnnotatedElementImpl()
	{
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.ANNOTATED_ELEMENT;
	}

	/**
	 * @generated
	 */
	@Override
	public EList<Annotation> getAnnotations()
	{
		if (annotations == null)
		{
			annotations = new EObjectContainmentWithInverseEList.Resolving<Annotation>(Annotation.class, this, 0,
													  0);
		}

		return annotations;
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
		case 0:
			return ((InternalEList) getAnnotations()).basicAdd(otherEnd, msgs);

		default:
			return super.eInverseAdd(otherEnd, featureID, msgs);
		}
	}

	/**
	 * @generated
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
		case 0:
			return ((InternalEList) getAnnotations()).basicRemove(otherEnd, msgs);

		default:
			return super.eInverseRemove(otherEnd, featureID, msgs);
		}
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
		case 0:
			return getAnnotations();

		default:
			return super.eGet(featureID, resolve, coreType);
		}
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
		case 0:
			getAnnotations().clear();
			getAnnotations().addAll((Collection<? extends Annotation>) newValue);
			return;

		default:
			super.eSet(featureID, newValue);
		}
	}

	/**
	 * @generated
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
		case 0:
			getAnnotations().clear();
			return;

		default:
			super.eUnset(featureID);
		}
	}

	/**
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
		case 0:
			return annotations != null && !annotations.isEmpty();

		default:
			return super.eIsSet(featureID);
		}
	}

}
