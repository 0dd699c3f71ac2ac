package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.DescribableElement;
import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.ElementReference;
import com.cyrinor.beehive.emf.core.LocalReferenceableElement;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.beehive.emf.core.ParameterizedElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.impl.CoreElementImpl;
import com.cyrinor.beehive.emf.localization.LocalizationText;
import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormElementDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Validator Definition</b></em>'.
 * <!-- end-user-doc -->
 * 
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorDefinitionImpl#getType <em>Type</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorDefinitionImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorDefinitionImpl#getDescription
 * <em>Description</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorDefinitionImpl#getDocumentation
 * <em>Documentation</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorDefinitionImpl#getDisplayName
 * <em>Display Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorDefinitionImpl#getResolved
 * <em>Resolved</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorDefinitionImpl#getMessage <em>Message</em>}
 * </li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorDefinitionImpl#getParameters
 * <em>Parameters</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorDefinitionImpl#getId <em>Id</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.webform.impl.ValidatorDefinitionImpl#getQualifiedName
 * <em>Qualified Name</em>}</li>
 * </ul>
 * 
 */
public class ValidatorDefinitionImpl extends CoreElementImpl implements ValidatorDefinition {
    /**
     * The default value of the '{@link #getType() <em>Type</em>}' attribute.
     * 
     * @see #getType()
     * @generated
     * @ordered
     */
    protected static final String TYPE_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
     * 
     * @see #getType()
     * @generated
     * @ordered
     */
    protected String type = TYPE_EDEFAULT;
    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute.
     * 
     * @see #getName()
     * @generated
     * @ordered
     */
    protected static final String NAME_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
     * 
     * @see #getName()
     * @generated
     * @ordered
     */
    protected String name = NAME_EDEFAULT;
    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' containment reference.
     * 
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected LocalizableString description;
    /**
     * The default value of the '{@link #getDocumentation() <em>Documentation</em>}' attribute.
     * 
     * @see #getDocumentation()
     * @generated
     * @ordered
     */
    protected static final String DOCUMENTATION_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getDocumentation() <em>Documentation</em>}' attribute.
     * 
     * @see #getDocumentation()
     * @generated
     * @ordered
     */
    protected String documentation = DOCUMENTATION_EDEFAULT;
    /**
     * The cached value of the '{@link #getDisplayName() <em>Display Name</em>}' containment reference.
     * 
     * @see #getDisplayName()
     * @generated
     * @ordered
     */
    protected LocalizableString displayName;
    /**
     * The cached value of the '{@link #getResolved() <em>Resolved</em>}' reference list.
     * 
     * @see #getResolved()
     * @generated
     * @ordered
     */
    protected EList<LocalizationText> resolved;
    /**
     * The default value of the '{@link #getMessage() <em>Message</em>}' attribute.
     * 
     * @see #getMessage()
     * @generated
     * @ordered
     */
    protected static final String MESSAGE_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getMessage() <em>Message</em>}' attribute.
     * 
     * @see #getMessage()
     * @generated
     * @ordered
     */
    protected String message = MESSAGE_EDEFAULT;
    /**
     * The cached value of the '{@link #getParameters() <em>Parameters</em>}' containment reference list.
     * 
     * @see #getParameters()
     * @generated
     * @ordered
     */
    protected EList<ValidatorParameterDefinition> parameters;

    /**
     * The default value of the '{@link #getId() <em>Id</em>}' attribute.
     * 
     * @see #getId()
     * @generated
     * @ordered
     */
    protected static final String ID_EDEFAULT = "";

    /**
     * The default value of the '{@link #getQualifiedName() <em>Qualified Name</em>}' attribute.
     * 
     * @see #getQualifiedName()
     * @generated
     * @ordered
     */
    protected static final String QUALIFIED_NAME_EDEFAULT = null;

    /**
     * <!-- begin-user-doc --> Creates a new instance of the contained '<em>Validator Definition</em>'
     * class.
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    protected ValidatorDefinitionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return WebFormPackageDefinition.Literals.VALIDATOR;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getType() {
        return type;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setType(String newType) {
        String oldType = type;
        type = newType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0,
                    oldType, type));
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getName() {
        return name;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1,
                    oldName, name));
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    @Override
    public LocalizableString getDescription() {
        if (description != null && ((EObject) description).eIsProxy()) {
            InternalEObject oldDescription = (InternalEObject) description;
            description = (LocalizableString) eResolveProxy(oldDescription);
            if (description != oldDescription) {
                InternalEObject newDescription = (InternalEObject) description;
                NotificationChain msgs = oldDescription.eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                        - 2, null, null);
                if (newDescription.eInternalContainer() == null) {
                    msgs = newDescription.eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                            - 2, null, msgs);
                }
                if (msgs != null)
                    msgs.dispatch();
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                            2, oldDescription, description));
            }
        }
        return description;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public LocalizableString basicGetDescription() {
        return description;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain basicSetDescription(LocalizableString newDescription, NotificationChain msgs) {
        LocalizableString oldDescription = description;
        description = newDescription;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                    2, oldDescription, newDescription);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setDescription(LocalizableString newDescription) {
        if (newDescription != description) {
            NotificationChain msgs = null;
            if (description != null)
                msgs = ((InternalEObject) description).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                        - 2, null, msgs);
            if (newDescription != null)
                msgs = ((InternalEObject) newDescription).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                        - 2, null, msgs);
            msgs = basicSetDescription(newDescription, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    2, newDescription, newDescription));
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getDocumentation() {
        return documentation;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setDocumentation(String newDocumentation) {
        String oldDocumentation = documentation;
        documentation = newDocumentation;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    3, oldDocumentation, documentation));
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public LocalizableString getDisplayName() {
        if (displayName != null && ((EObject) displayName).eIsProxy()) {
            InternalEObject oldDisplayName = (InternalEObject) displayName;
            displayName = (LocalizableString) eResolveProxy(oldDisplayName);
            if (displayName != oldDisplayName) {
                InternalEObject newDisplayName = (InternalEObject) displayName;
                NotificationChain msgs = oldDisplayName.eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                        - 4, null, null);
                if (newDisplayName.eInternalContainer() == null) {
                    msgs = newDisplayName.eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                            - 4, null, msgs);
                }
                if (msgs != null)
                    msgs.dispatch();
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                            4, oldDisplayName, displayName));
            }
        }
        return displayName;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public LocalizableString basicGetDisplayName() {
        return displayName;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain basicSetDisplayName(LocalizableString newDisplayName, NotificationChain msgs) {
        LocalizableString oldDisplayName = displayName;
        displayName = newDisplayName;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                    4, oldDisplayName, newDisplayName);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setDisplayName(LocalizableString newDisplayName) {
        if (newDisplayName != displayName) {
            NotificationChain msgs = null;
            if (displayName != null)
                msgs = ((InternalEObject) displayName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                        - 4, null, msgs);
            if (newDisplayName != null)
                msgs = ((InternalEObject) newDisplayName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                        - 4, null, msgs);
            msgs = basicSetDisplayName(newDisplayName, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    4, newDisplayName, newDisplayName));
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public EList<LocalizationText> getResolved() {
        if (resolved == null) {
            resolved = new EObjectResolvingEList<LocalizationText>(LocalizationText.class, this, 5);
        }
        return resolved;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getMessage() {
        return message;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setMessage(String newMessage) {
        String oldMessage = message;
        message = newMessage;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    6, oldMessage, message));
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public EList<ValidatorParameterDefinition> getParameters() {
        if (parameters == null) {
        	parameters = new EObjectContainmentWithInverseEList.Resolving<ValidatorParameterDefinition>(
                    ValidatorParameterDefinition.class, this, 7, 7) {
						private static final long serialVersionUID = 1L;
						@Override
						public Class<?> getInverseFeatureClass() {
							return Parameter.class;
						}
                };
        }
        return parameters;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public String getId() {
        return ElementOperations.calculateId(this);
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public void setId(String newId) {
        // the id is calculated, nothing to set
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public void unsetId() {
        // the id is calculated, nothing to unset
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public boolean isSetId() {
        return true;
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public String getQualifiedName() {
        return ElementOperations.calculateQualifiedName(this);
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public void setQualifiedName(String newQualifiedName) {
        // is readonly do nothing
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public String getLocalId() {
        return getName();
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getReferencedElementName() {
        return getName();
    }

    /**
     * <!-- begin-user-doc --> {@inheritDoc}
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 7:
            return ((InternalEList<InternalEObject>) (InternalEList<?>) getParameters()).basicAdd(otherEnd,
                    msgs);
        default:
            return super.eInverseAdd(otherEnd, featureID, msgs);
        }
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
        case 2:
            return basicSetDescription(null, msgs);
        case 4:
            return basicSetDisplayName(null, msgs);
        case 7:
            return ((InternalEList<?>) getParameters()).basicRemove(otherEnd, msgs);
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
            return getType();
        case 1:
            return getName();
        case 2:
            if (resolve)
                return getDescription();
            return basicGetDescription();
        case 3:
            return getDocumentation();
        case 4:
            if (resolve)
                return getDisplayName();
            return basicGetDisplayName();
        case 5:
            return getResolved();
        case 6:
            return getMessage();
        case 7:
            return getParameters();
        case 8:
            return getId();
        case 9:
            return getQualifiedName();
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
            setType((String) newValue);
            return;
        case 1:
            setName((String) newValue);
            return;
        case 2:
            setDescription((LocalizableString) newValue);
            return;
        case 3:
            setDocumentation((String) newValue);
            return;
        case 4:
            setDisplayName((LocalizableString) newValue);
            return;
        case 5:
            getResolved().clear();
            getResolved().addAll((Collection<? extends LocalizationText>) newValue);
            return;
        case 6:
            setMessage((String) newValue);
            return;
        case 7:
            getParameters().clear();
            getParameters().addAll((Collection<? extends ValidatorParameterDefinition>) newValue);
            return;
        case 8:
            setId((String) newValue);
            return;
        case 9:
            setQualifiedName((String) newValue);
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
            setType(TYPE_EDEFAULT);
            return;
        case 1:
            setName(NAME_EDEFAULT);
            return;
        case 2:
            setDescription((LocalizableString) null);
            return;
        case 3:
            setDocumentation(DOCUMENTATION_EDEFAULT);
            return;
        case 4:
            setDisplayName((LocalizableString) null);
            return;
        case 5:
            getResolved().clear();
            return;
        case 6:
            setMessage(MESSAGE_EDEFAULT);
            return;
        case 7:
            getParameters().clear();
            return;
        case 8:
            unsetId();
            return;
        case 9:
            setQualifiedName(QUALIFIED_NAME_EDEFAULT);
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
            return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
        case 1:
            return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
        case 2:
            return description != null;
        case 3:
            return DOCUMENTATION_EDEFAULT == null ? documentation != null : !DOCUMENTATION_EDEFAULT
                    .equals(documentation);
        case 4:
            return displayName != null;
        case 5:
            return resolved != null && !resolved.isEmpty();
        case 6:
            return MESSAGE_EDEFAULT == null ? message != null : !MESSAGE_EDEFAULT.equals(message);
        case 7:
            return parameters != null && !parameters.isEmpty();
        case 8:
            return isSetId();
        case 9:
            return QUALIFIED_NAME_EDEFAULT == null ? getQualifiedName() != null : !QUALIFIED_NAME_EDEFAULT
                    .equals(getQualifiedName());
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
        if (baseClass == NamedElement.class) {
            switch (derivedFeatureID) {
            case 1:
                return 0;
            default:
                return -1;
            }
        }
        if (baseClass == DescribableElement.class) {
            switch (derivedFeatureID) {
            case 2:
                return 0;
            case 3:
                return 1;
            default:
                return -1;
            }
        }
        if (baseClass == NameableElement.class) {
            switch (derivedFeatureID) {
            case 4:
                return 0;
            default:
                return -1;
            }
        }
        if (baseClass == ElementReference.class) {
            switch (derivedFeatureID) {
            case 5:
                return 0;
            default:
                return -1;
            }
        }
        if (baseClass == WebFormElementDefinition.class) {
            switch (derivedFeatureID) {
            case 6:
                return 5;
            default:
                return -1;
            }
        }
        if (baseClass == ParameterizedElement.class) {
            switch (derivedFeatureID) {
            case 7:
                return 0;
            default:
                return -1;
            }
        }
        if (baseClass == LocalReferenceableElement.class) {
            switch (derivedFeatureID) {
            case 8:
                return 0;
            default:
                return -1;
            }
        }
        if (baseClass == ReferenceableElement.class) {
            switch (derivedFeatureID) {
            case 9:
                return 2;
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
        if (baseClass == NamedElement.class) {
            switch (baseFeatureID) {
            case 0:
                return 1;
            default:
                return -1;
            }
        }
        if (baseClass == DescribableElement.class) {
            switch (baseFeatureID) {
            case 0:
                return 2;
            case 1:
                return 3;
            default:
                return -1;
            }
        }
        if (baseClass == NameableElement.class) {
            switch (baseFeatureID) {
            case 0:
                return 4;
            default:
                return -1;
            }
        }
        if (baseClass == ElementReference.class) {
            switch (baseFeatureID) {
            case 0:
                return 5;
            default:
                return -1;
            }
        }
        if (baseClass == WebFormElementDefinition.class) {
            switch (baseFeatureID) {
            case 5:
                return 6;
            default:
                return -1;
            }
        }
        if (baseClass == ParameterizedElement.class) {
            switch (baseFeatureID) {
            case 0:
                return 7;
            default:
                return -1;
            }
        }
        if (baseClass == LocalReferenceableElement.class) {
            switch (baseFeatureID) {
            case 0:
                return 8;
            default:
                return -1;
            }
        }
        if (baseClass == ReferenceableElement.class) {
            switch (baseFeatureID) {
            case 2:
                return 9;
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
        result.append(" (type: ");
        result.append(type);
        result.append(", name: ");
        result.append(name);
        result.append(", documentation: ");
        result.append(documentation);
        result.append(", message: ");
        result.append(message);
        result.append(')');
        return result.toString();
    }

} // ValidatorDefinitionImpl
