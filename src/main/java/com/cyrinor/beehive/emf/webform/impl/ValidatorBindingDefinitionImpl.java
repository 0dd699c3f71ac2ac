package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.ElementReference;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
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
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Validator Binding
 * Definition</b></em>'.
 * <!-- end-user-doc -->
 * 
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorBindingDefinitionImpl#getParameterBindings
 * <em>Parameter Bindings</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorBindingDefinitionImpl#getResolved
 * <em>Resolved</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorBindingDefinitionImpl#getValidator
 * <em>Validator</em>}</li>
 * </ul>
 * 
 */
public class ValidatorBindingDefinitionImpl extends CoreElementImpl implements ValidatorBindingDefinition {
    /**
     * The cached value of the '{@link #getParameterBindings() <em>Parameter Bindings</em>}' containment
     * reference list.
     * 
     * @see #getParameterBindings()
     */
    protected EList<ParameterValueBinding<ValidatorParameterDefinition>> parameterBindings;

    /**
     * The cached value of the '{@link #getResolved() <em>Resolved</em>}' reference list.
     * 
     * @see #getResolved()
     */
    protected EList<ValidatorDefinition> resolved;

    /**
     * The default value of the '{@link #getValidator() <em>Validator</em>}' attribute.
     * 
     * @see #getValidator()
     */
    protected static final String VALIDATOR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getValidator() <em>Validator</em>}' attribute.
     * 
     * @see #getValidator()
     */
    protected String validator = VALIDATOR_EDEFAULT;

    /**
     * <!-- begin-user-doc --> Creates a new instance of the contained '<em>Validator Binding Definition</em>'
     * class.
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    protected ValidatorBindingDefinitionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return WebFormPackageDefinition.Literals.VALIDATOR_BINDING;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    @Override
    public EList<ParameterValueBinding<ValidatorParameterDefinition>> getParameterBindings() {
        if (parameterBindings == null) {
        	parameterBindings = new EObjectContainmentEList.Resolving<ParameterValueBinding<ValidatorParameterDefinition>>(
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
    public EList<ValidatorDefinition> getResolved() {
        if (resolved == null) {
            resolved = new EObjectResolvingEList<ValidatorDefinition>(ValidatorDefinition.class, this, 1);
        }
        return resolved;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getValidator() {
        return validator;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setValidator(String newValidator) {
        String oldValidator = validator;
        validator = newValidator;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2,
                    oldValidator, validator));
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getReferencedElementName() {
        return getValidator();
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
            return getValidator();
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
            getParameterBindings().addAll((Collection<? extends ParameterValueBinding<ValidatorParameterDefinition>>) newValue);
            return;
        case 1:
            getResolved().clear();
            getResolved().addAll((Collection<? extends ValidatorDefinition>) newValue);
            return;
        case 2:
            setValidator((String) newValue);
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
            setValidator(VALIDATOR_EDEFAULT);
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
            return VALIDATOR_EDEFAULT == null ? validator != null : !VALIDATOR_EDEFAULT.equals(validator);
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
        result.append(" (validator: ");
        result.append(validator);
        result.append(')');
        return result.toString();
    }

} // ValidatorBindingDefinitionImpl
