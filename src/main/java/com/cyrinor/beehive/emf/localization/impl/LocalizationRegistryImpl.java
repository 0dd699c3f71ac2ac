/*
 * Implements a localization registry model object that stores localization texts in a lazily
 * created containment list under feature ID 9. The reflective get, set, unset, is-set and
 * inverse-remove calls handle ID 9 through that list and pass every other ID to the localized-file
 * registry superclass.
 */
package com.cyrinor.beehive.emf.localization.impl;

import com.cyrinor.beehive.emf.localization.LocalizationFile;
import com.cyrinor.beehive.emf.localization.LocalizationPackage;
import com.cyrinor.beehive.emf.localization.LocalizationRegistry;
import com.cyrinor.beehive.emf.localization.LocalizationText;
import com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileRegistryImpl;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class LocalizationRegistryImpl extends LocalizedFileRegistryImpl<LocalizationFile> implements LocalizationRegistry {
	/**
	 * The cached value of the '{@link #getTexts() <em>Texts</em>}' containment reference list.
	 */
	protected EList<LocalizationText> texts;

	/**
	 * Creates an instance of the model <b>Registry</b>.
	 */
	protected LocalizationRegistryImpl() {
		super();
	}

	/**
	 * Returns the meta object for this class as defined by the meta model.
	 */
	@Override
	protected EClass eStaticClass() {
		return LocalizationPackage.Literals.LOCALIZATION_REGISTRY;
	}

	/**
	 * Returns the value of the '<em><b>Texts</b></em>' containment reference list.
	 * The list contents are of type {@link com.cyrinor.beehive.emf.localization.LocalizationText}.
	 */
	public EList<LocalizationText> getTexts() {
		if (texts == null) {
			// The list is created on first access. Feature ID 9 is passed here so the list's
			// containment notifications match the ID handled in the switches below.
			texts = new EObjectContainmentEList<LocalizationText>(LocalizationText.class, this, 9);
		}
		return texts;
	}

	public EList<LocalizationText> getReferenceables(final IProgressMonitor monitor) {
		// Returns an empty list whatever monitor is given, so texts held in getTexts() are not
		// reported here.
		return ECollections.emptyEList();
	}

	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd, final int featureID, final NotificationChain msgs) {
		switch (featureID) {
			case 9:
				// Detaches a text from the list when its containment ends from the other side,
				// without sending another inverse notification back.
				return ((InternalEList<?>)getTexts()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
			case 9:
				return getTexts();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
			case 9:
				// Setting replaces the whole list: it is cleared and then refilled, and newValue
				// must be a collection of LocalizationText.
				getTexts().clear();
				getTexts().addAll((Collection<? extends LocalizationText>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
			case 9:
				getTexts().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
			case 9:
				// Reads the field instead of calling getTexts(), so this check never creates the
				// list. An empty list counts as not set, which matches eUnset, since that only
				// clears the list.
				return texts != null && !texts.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
