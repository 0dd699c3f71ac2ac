package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.AnnotatedElement;
import com.cyrinor.beehive.emf.core.Annotation;
import com.cyrinor.beehive.emf.core.CorePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

public class AnnotationImpl extends CoreElementImpl
						implements Annotation
{

	/**
	 * The details map.
	 * @generated
	 */
	protected EMap<String, String>		details;

	/**
	 * The contents.
	 * @generated
	 */
	protected EList<EObject>			contents;

	/**
	 * The references.
	 * @generated
	 */
	protected EList<EObject>			references;

	/**
	 * @generated
	 */
	protected AnnotationImpl()
	{
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.ANNOTATION;
	}

	/**
	 * Returns the source element.
	 * @return the source
	 * @generated NOT
	 */
	@Override
	public AnnotatedElement getSource()
	{
		if (eContainerFeatureID() != 0)
		{
			return null;
		}
		return (AnnotatedElement)eContainer();
	}

	/**
	 * @generated
	 */
	public AnnotatedElement basicGetSource()
	{
		if (eContainerFeatureID() != 0)
		{
			return null;
		}
		return (AnnotatedElement)eInternalContainer();
	}

	/**
	 * @generated
	 */
	public NotificationChain basicSetSource(AnnotatedElement newSource, NotificationChain msgs)
	{
		msgs = eBasicSetContainer((InternalEObject) newSource, 0, msgs);
		return msgs;
	}

	/**
	 * Sets the source element.
	 * @param newSource the new source
	 * @generated NOT
	 */
	@Override
	public void setSource(AnnotatedElement newSource)
	{
		if (newSource != eInternalContainer() || (eContainerFeatureID() != 0 && newSource != null))
		{
			if (EcoreUtil.isAncestor(this, newSource))
				throw new IllegalArgumentException("Recursive containment not allowed for "
												   + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newSource != null)
				msgs = ((InternalEObject) newSource).eInverseAdd(this, 0, AnnotatedElement.class, msgs);
			msgs = basicSetSource(newSource, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newSource, newSource));
		}
	}

	/**
	 * Returns the <code>EMap</code> implementation of key value meta data.
	 *
	 * @return the details map.
	 * @generated
	 */
	@Override
	public EMap<String, String> getDetails()
	{
		if (details == null)
		{
			details = new EcoreEMap<String, String>(CorePackage.Literals.ESTRING_STRING_MAP_ENTRY, EStringStringMapEntryImpl.class, this, 1);
		}
		return details;
	}

	/**
	 * Returns the contents.
	 *
	 * @return the contents list, created on first access.
	 * @generated
	 */
	@Override
	public EList<EObject> getContents()
	{
		if (contents == null)
		{
			contents = new EObjectContainmentEList.Resolving<EObject>(EObject.class, this, 2);
		}
		return contents;
	}

	/**
	 * Returns the references.
	 *
	 * @return the references list, created on first access.
	 * @generated
	 */

	@Override
	public EList<EObject> getReferences()
	{
		if (references == null)
		{
			references = new EObjectResolvingEList<EObject>(EObject.class, this, 3);
		}
		return references;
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
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetSource((AnnotatedElement)otherEnd, msgs);

		default:
			return super.eInverseAdd(otherEnd, featureID, msgs);
		}
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
		case 0:
			return basicSetSource(null, msgs);
		case 1:
			return ((InternalEList<?>) getDetails()).basicRemove(otherEnd, msgs);

		case 2:
			return ((InternalEList<?>) getContents()).basicRemove(otherEnd, msgs);

		default:
			return super.eInverseRemove(otherEnd, featureID, msgs);
		}
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
	{
		switch (eContainerFeatureID())
		{
		case 0:
			return eInternalContainer().eInverseRemove(this, 0, AnnotatedElement.class, msgs);

		default:
			return super.eBasicRemoveFromContainerFeature(msgs);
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
			if (resolve)
				return getSource();
			return basicGetSource();
		case 1:
			if (coreType)
				return getDetails();
			else
				return getDetails().map();
		case 2:
			return getContents();
		case 3:
			return getReferences();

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
			setSource((AnnotatedElement) newValue);
			return;

		case 1:
			((EStructuralFeature.Setting) getDetails()).set(newValue);
			return;

		case 2:
			getContents().clear();
			getContents().addAll((Collection<? extends EObject>) newValue);
			return;

		case 3:
			getReferences().clear();
			getReferences().addAll((Collection<? extends EObject>) newValue);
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
			setSource((AnnotatedElement) null);
			return;

		case 1:
			getDetails().clear();
			return;

		case 2:
			getContents().clear();
			return;

		case 3:
			getReferences().clear();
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
			return basicGetSource() != null;

		case 1:
			return details != null && !details.isEmpty();

		case 2:
			return contents != null && !contents.isEmpty();

		case 3:
			return references != null && !references.isEmpty();

		default:
			return super.eIsSet(featureID);
		}
	}

}
