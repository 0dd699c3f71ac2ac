package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.ElementReference;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.FormatterDefinition;
import com.cyrinor.beehive.emf.webform.FormatterParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Formatter Binding
 * Definition</b></em>'.
 * <!-- end-user-doc -->
 * 
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormatterBindingDefinitionImpl#getParameterBindings
 * <em>Parameter Bindings</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormatterBindingDefinitionImpl#getResolved
 * <em>Resolved</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.FormatterBindingDefinitionImpl#getFormatter
 * <em>Formatter</em>}</li>
 * </ul>
 * 
 */
public class FormatterBindingDefinitionImpl extends CoreElementImpl implements FormatterBindingDefinition {
    /**
     * The cached value of the '{@link #getParameterBindings() <em>Parameter Bindings</em>}' containment
     * reference list.
     * 
     * @see #getParameterBindings()
     */
    protected EList<ParameterValueBinding<FormatterParameterDefinition>> parameterBindings;

    /**
     * The cached value of the '{@link #getResolved() <em>Resolved</em>}' reference list.
     * 
     * @see #getResolved()
     */
    protected EList<FormatterDefinition> resolved;

    /**
     * The default value of the '{@link #getFormatter() <em>Formatter</em>}' attribute.
     * 
     * @see #getFormatter()
     */
    protected static final String FORMATTER_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getFormatter() <em>Formatter</em>}' attribute.
     * 
     * @see #getFormatter()
     */
    protected String formatter = FORMATTER_EDEFAULT;

    /**
     * <!-- begin-user-doc --> Creates a new instance of the contained '<em>Formatter Binding Definition</em>'
     * class.
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    protected FormatterBindingDefinitionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return WebFormPackageDefinition.Literals.FORMATTER_BINDING;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    @Override
    public EList<ParameterValueBinding<FormatterParameterDefinition>> getParameterBindings() {
        if (parameterBindings == null) {
        	parameterBindings = new EObjectContainmentEList.Resolving<ParameterValueBinding<FormatterParameterDefinition>>(
                    ParameterValueBinding.class, this, 0);
        }
        return parameterBindings;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public EList<FormatterDefinition> getResolved() {
        if (resolved == null) {
            resolved = new EObjectResolvingEList<FormatterDefinition>(FormatterDefinition.class, this, 1);
        }
        return resolved;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getFormatter() {
        return formatter;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setFormatter(String newFormatter) {
        String oldFormatter = formatter;
        formatter = newFormatter;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2,
                    oldFormatter, formatter));
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getReferencedElementName() {
        return getFormatter();
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 0:
            return ((InternalEList<?>) getParameterBindings()).basicRemove(otherEnd, msgs);
        default:
            return super.eInverseRemove(otherEnd, featureID, msgs);
        }
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 0:
            return getParameterBindings();
        case 1:
            return getResolved();
        case 2:
            return getFormatter();
        default:
            return super.eGet(featureID, resolve, coreType);
        }
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            getParameterBindings().clear();
            getParameterBindings().addAll((Collection<? extends ParameterValueBinding<FormatterParameterDefinition>>) newValue);
            return;
        case 1:
            getResolved().clear();
            getResolved().addAll((Collection<? extends FormatterDefinition>) newValue);
            return;
        case 2:
            setFormatter((String) newValue);
            return;
        default:
            super.eSet(featureID, newValue);
            return;
        }
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            getParameterBindings().clear();
            return;
        case 1:
            getResolved().clear();
            return;
        case 2:
            setFormatter(FORMATTER_EDEFAULT);
            return;
        default:
            super.eUnset(featureID);
            return;
        }
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            return parameterBindings != null && !parameterBindings.isEmpty();
        case 1:
            return resolved != null && !resolved.isEmpty();
        case 2:
            return FORMATTER_EDEFAULT == null ? formatter != null : !FORMATTER_EDEFAULT.equals(formatter);
        default:
            return super.eIsSet(featureID);
        }
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
        if (baseClass == ElementReference.class) {
            switch (derivedFeatureID) {
            case 1:
                return 0;
            default:
                return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
        if (baseClass == ElementReference.class) {
            switch (baseFeatureID) {
            case 0:
                return 1;
            default:
                return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (formatter: ");
        result.append(formatter);
        result.append(')');
        return result.toString();
    }

} // FormatterBindingDefinitionImpl
