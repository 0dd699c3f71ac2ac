package com.cyrinor.beehive.emf.localizedfile.impl;

import com.cyrinor.beehive.emf.core.RegistryElement;
import com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl;
import com.cyrinor.beehive.emf.localizedfile.Locale;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Localized File Registry</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedFileRegistryImpl#getLocales <em>Locales</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public abstract class LocalizedFileRegistryImpl<F extends RegistryElement<?>> extends ElementRegistryImpl<F> implements LocalizedFileRegistry<F> {
    /**
     * The cached value of the '{@link #getLocales() <em>Locales</em>}' containment reference list.
     *
     * @see #getLocales()
     * @generated
     * @ordered
     */
    protected EList<Locale> locales;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    protected LocalizedFileRegistryImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return LocalizedFilePackage.Literals.LOCALIZED_FILE_REGISTRY;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public EList<Locale> getLocales() {
        if (locales == null) {
            // feature 8 is the locales list, 1 the inverse parent reference of a locale
            locales = new EObjectContainmentWithInverseEList<Locale>(Locale.class, this, 8, 1);
        }
        return locales;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 8:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getLocales()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 8:
                return ((InternalEList<?>)getLocales()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 8:
                return getLocales();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 8:
                getLocales().clear();
                getLocales().addAll((Collection<? extends Locale>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 8:
                getLocales().clear();
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 8:
                return locales != null && !locales.isEmpty();
        }
        return super.eIsSet(featureID);
    }

} //LocalizedFileRegistryImpl
