/*
 * Holds one web form definition in the EMF model: a node with a localized description and display
 * name, a documentation string, and four lists of contained validators, formatters, forms and
 * client validators. Typed getters and setters hold the state. The reflective eGet, eSet, eUnset
 * and eIsSet switch on feature IDs 2 to 10 and pass any other ID to the registry-element
 * superclass. The id and qualified name are not stored but computed by ElementOperations on every
 * read. Replacing a description or display name moves containment from the old child to the new
 * one and sends change notifications when listeners are attached, and each list is created lazily
 * on first access.
 */
package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.DescribableElement;
import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.LocalReferenceableElement;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.impl.RegistryElementImpl;
import com.cyrinor.beehive.emf.webform.ClientValidatorDefinition;
import com.cyrinor.beehive.emf.webform.FormDefinition;
import com.cyrinor.beehive.emf.webform.FormatterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.WebFormDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;
import com.cyrinor.beehive.emf.webform.WebFormRegistryDefinition;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Web Form</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.cyrinor.beehive.emf.webform.impl.WebFormDefinitionImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.cyrinor.beehive.emf.webform.impl.WebFormDefinitionImpl#getDocumentation <em>Documentation</em>}</li>
 *   <li>{@link com.cyrinor.beehive.emf.webform.impl.WebFormDefinitionImpl#getDisplayName <em>Display Name</em>}</li>
 *   <li>{@link com.cyrinor.beehive.emf.webform.impl.WebFormDefinitionImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.cyrinor.beehive.emf.webform.impl.WebFormDefinitionImpl#getQualifiedName <em>Qualified Name</em>}</li>
 *   <li>{@link com.cyrinor.beehive.emf.webform.impl.WebFormDefinitionImpl#getValidators <em>Validators</em>}</li>
 *   <li>{@link com.cyrinor.beehive.emf.webform.impl.WebFormDefinitionImpl#getFormatters <em>Formatters</em>}</li>
 *   <li>{@link com.cyrinor.beehive.emf.webform.impl.WebFormDefinitionImpl#getForms <em>Forms</em>}</li>
 *   <li>{@link com.cyrinor.beehive.emf.webform.impl.WebFormDefinitionImpl#getClientValidators <em>Client Validators</em>}</li>
 * </ul>
 */
public class WebFormDefinitionImpl extends RegistryElementImpl<WebFormRegistryDefinition> implements WebFormDefinition
{
    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' reference.
     * @see #getDescription()
     */
    protected LocalizableString description;

    /**
     * The default value of the '{@link #getDocumentation() <em>Documentation</em>}' attribute.
     * @see #getDocumentation()
     */
    protected static final String DOCUMENTATION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDocumentation() <em>Documentation</em>}' attribute.
     * @see #getDocumentation()
     */
    protected String documentation = DOCUMENTATION_EDEFAULT;

    /**
     * The cached value of the '{@link #getDisplayName() <em>Display Name</em>}' reference.
     * @see #getDisplayName()
     */
    protected LocalizableString displayName;

    /**
     * The default value of the '{@link #getId() <em>Id</em>}' attribute.
     * @see #getId()
     */
    protected static final String ID_EDEFAULT = "";

    /**
     * The default value of the '{@link #getQualifiedName() <em>Qualified Name</em>}' attribute.
     * @see #getQualifiedName()
     */
    protected static final String QUALIFIED_NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getValidators() <em>Validators</em>}' containment reference list.
     * @see #getValidators()
     */
    protected EList<ValidatorDefinition> validators;

    /**
     * The cached value of the '{@link #getFormatters() <em>Formatters</em>}' containment reference list.
     * @see #getFormatters()
     */
    protected EList<FormatterDefinition> formatters;

    /**
     * The cached value of the '{@link #getForms() <em>Forms</em>}' containment reference list.
     * @see #getForms()
     */
    protected EList<FormDefinition> forms;

    /**
     * The cached value of the '{@link #getClientValidators() <em>Client Validators</em>}' containment reference list.
     * @see #getClientValidators()
     */
    protected EList<ClientValidatorDefinition> clientValidators;

    /**
     * Protected, so code outside this package and its subclasses gets instances through the
     * factory's createWebForm.
     */
    protected WebFormDefinitionImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        // Binds this object to the WEB_FORM meta-class from the package literals, which reflective
        // access and the feature-ID switches below rely on.
        return WebFormPackageDefinition.Literals.WEB_FORM;
    }

    @Override
    public void setRegistry(WebFormRegistryDefinition newRegistry)
    {
        // Only delegates; the registry is stored by the superclass, and this override just fixes
        // the parameter type to WebFormRegistryDefinition.
        super.setRegistry(newRegistry);
    }

    public LocalizableString getDescription()
    {
        // A description loaded lazily can still be a proxy; it is resolved on first read and the
        // resolved object replaces the proxy in the field.
        if (description != null && ((EObject)description).eIsProxy())
        {
            InternalEObject oldDescription = (InternalEObject)description;
            description = (LocalizableString)eResolveProxy(oldDescription);
            if (description != oldDescription)
            {
                InternalEObject newDescription = (InternalEObject)description;
                // Containment moves from the proxy to the resolved object; EOPPOSITE_FEATURE_BASE
                // - 2 is the ID EMF uses for a containment of feature 2 that has no opposite
                // feature.
                NotificationChain msgs = oldDescription.eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, null);
                // The resolved object is attached here only if it has no container yet, so it is
                // never taken from another parent.
                if (newDescription.eInternalContainer() == null)
                {
                    msgs = newDescription.eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
                }
                if (msgs != null) msgs.dispatch();
                if (eNotificationRequired())
                {
                    // RESOLVE rather than SET, so listeners can tell a proxy being replaced apart
                    // from a real change of value.
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldDescription, description));
                }
            }
        }
        return description;
    }

    /**
     * Returns the field as it is, proxy or not; eGet uses this when resolve is false.
     */
    public LocalizableString basicGetDescription()
    {
        return description;
    }

    /**
     * Only swaps the field and queues a SET notification for feature 2; it does no containment
     * work, so callers must already have done the inverse remove and add. When msgs is null the
     * notification itself becomes the chain, and the caller must dispatch the returned chain.
     */
    public NotificationChain basicSetDescription(LocalizableString newDescription, NotificationChain msgs)
    {
        LocalizableString oldDescription = description;
        description = newDescription;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldDescription, newDescription);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setDescription(LocalizableString newDescription)
    {
        // Identity check. When the same object is assigned again, no containment work is done and
        // only a SET notification with equal old and new values is sent, and only if anyone
        // listens.
        if (newDescription != description)
        {
            // The old child is detached first and the new one attached, and every notification is
            // gathered in one chain that is dispatched after the field has changed, so listeners
            // never see a half-done swap.
            NotificationChain msgs = null;
            if (description != null)
                msgs = ((InternalEObject)description).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
            if (newDescription != null)
                msgs = ((InternalEObject)newDescription).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
            msgs = basicSetDescription(newDescription, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, newDescription, newDescription));
    }

    public String getDocumentation()
    {
        return documentation;
    }

    public void setDocumentation(String newDocumentation)
    {
        // Plain attribute with no equality check, so a SET notification for feature 3 goes out
        // even when the value does not change.
        String oldDocumentation = documentation;
        documentation = newDocumentation;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDocumentation, documentation));
    }

    public LocalizableString getDisplayName()
    {
        // Same proxy resolution as getDescription, using feature ID 4 and the matching negative
        // containment ID.
        if (displayName != null && ((EObject)displayName).eIsProxy())
        {
            InternalEObject oldDisplayName = (InternalEObject)displayName;
            displayName = (LocalizableString)eResolveProxy(oldDisplayName);
            if (displayName != oldDisplayName)
            {
                InternalEObject newDisplayName = (InternalEObject)displayName;
                NotificationChain msgs = oldDisplayName.eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, null);
                if (newDisplayName.eInternalContainer() == null)
                {
                    msgs = newDisplayName.eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
                }
                if (msgs != null) msgs.dispatch();
                if (eNotificationRequired())
                {
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldDisplayName, displayName));
                }
            }
        }
        return displayName;
    }

    /**
     * Returns the raw field without resolving a proxy, for eGet with resolve false.
     */
    public LocalizableString basicGetDisplayName()
    {
        return displayName;
    }

    /**
     * Same contract as basicSetDescription, for feature 4: it does no containment work and returns
     * the chain for the caller to dispatch.
     */
    public NotificationChain basicSetDisplayName(LocalizableString newDisplayName, NotificationChain msgs)
    {
        LocalizableString oldDisplayName = displayName;
        displayName = newDisplayName;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldDisplayName, newDisplayName);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setDisplayName(LocalizableString newDisplayName)
    {
        // Same identity check and detach, attach, set and dispatch order as setDescription.
        if (newDisplayName != displayName)
        {
            NotificationChain msgs = null;
            if (displayName != null)
                msgs = ((InternalEObject)displayName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
            if (newDisplayName != null)
                msgs = ((InternalEObject)newDisplayName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
            msgs = basicSetDisplayName(newDisplayName, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, newDisplayName, newDisplayName));
    }

    public String getId()
    {
        // Derived: computed from this element by ElementOperations.calculateId on every call
        // rather than read from a field.
        return ElementOperations.calculateId(this);
    }

    /**
     * The id is computed in getId, so a value passed here, including through eSet with feature 5,
     * is not kept.
     */
    public void setId(String newId)
    {
    }

    /**
     * Nothing to reset, since the id has no stored value.
     */
    public void unsetId()
    {
    }

    public boolean isSetId()
    {
        // Always true, so eIsSet(5) reports the id as set for every instance.
        return true;
    }

    public String getQualifiedName()
    {
        // Computed on every call, like the id, so it follows any change in what ElementOperations
        // derives it from.
        return ElementOperations.calculateQualifiedName(this);
    }

    /**
     * Not stored; eSet(6) and eUnset(6) both end here and leave the computed value unchanged.
     */
    public void setQualifiedName(String newQualifiedName)
    {
    }

    public EList<ValidatorDefinition> getValidators()
    {
        // Created on first access, so the field stays null until then. The Resolving variant
        // resolves contained proxies when elements are read, and ID 7 ties the list's containment
        // and notifications to this feature.
        if (validators == null)
        {
            validators = new EObjectContainmentEList.Resolving<ValidatorDefinition>(ValidatorDefinition.class, this, 7);
        }
        return validators;
    }

    public EList<FormatterDefinition> getFormatters()
    {
        // Same lazy creation as getValidators, bound to feature 8.
        if (formatters == null)
        {
            formatters = new EObjectContainmentEList.Resolving<FormatterDefinition>(FormatterDefinition.class, this, 8);
        }
        return formatters;
    }

    public EList<FormDefinition> getForms()
    {
        // Same lazy creation, bound to feature 9.
        if (forms == null)
        {
            forms = new EObjectContainmentEList.Resolving<FormDefinition>(FormDefinition.class, this, 9);
        }
        return forms;
    }

    public EList<ClientValidatorDefinition> getClientValidators()
    {
        if (clientValidators == null)
        {
            // Same lazy creation, bound to feature 10.
            clientValidators = new EObjectContainmentEList.Resolving<ClientValidatorDefinition>(ClientValidatorDefinition.class, this, 10);
        }
        return clientValidators;
    }

    public String getLocalId()
    {
        // The local id is simply the element's name.
        return getName();
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        // Called while a child is being detached from this container. The two single references
        // just clear their field without a further inverse call, and the four lists remove the
        // child with basicRemove, which also skips the inverse call.
        switch (featureID)
        {
            case 2:
                return basicSetDescription(null, msgs);
            case 4:
                return basicSetDisplayName(null, msgs);
            case 7:
                return ((InternalEList<?>)getValidators()).basicRemove(otherEnd, msgs);
            case 8:
                return ((InternalEList<?>)getFormatters()).basicRemove(otherEnd, msgs);
            case 9:
                return ((InternalEList<?>)getForms()).basicRemove(otherEnd, msgs);
            case 10:
                return ((InternalEList<?>)getClientValidators()).basicRemove(otherEnd, msgs);
        }
        // IDs outside 2 to 10 belong to the superclass.
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        // resolve matters only for the two single references, deciding between a resolved value
        // and a raw proxy. The lists and computed values ignore it, and coreType is not used here.
        switch (featureID)
        {
            case 2:
                if (resolve) return getDescription();
                return basicGetDescription();
            case 3:
                return getDocumentation();
            case 4:
                if (resolve) return getDisplayName();
                return basicGetDisplayName();
            case 5:
                return getId();
            case 6:
                return getQualifiedName();
            case 7:
                return getValidators();
            case 8:
                return getFormatters();
            case 9:
                return getForms();
            case 10:
                return getClientValidators();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        // Each case goes through the typed setter, so containment and notifications behave exactly
        // as they do for direct calls.
        switch (featureID)
        {
            case 2:
                setDescription((LocalizableString)newValue);
                return;
            case 3:
                setDocumentation((String)newValue);
                return;
            case 4:
                setDisplayName((LocalizableString)newValue);
                return;
            case 5:
                setId((String)newValue);
                return;
            case 6:
                setQualifiedName((String)newValue);
                return;
            case 7:
                // Lists are replaced, not merged: the current children are cleared, then newValue,
                // which must be a Collection of the matching element type, is added in its own
                // order.
                getValidators().clear();
                getValidators().addAll((Collection<? extends ValidatorDefinition>)newValue);
                return;
            case 8:
                getFormatters().clear();
                getFormatters().addAll((Collection<? extends FormatterDefinition>)newValue);
                return;
            case 9:
                getForms().clear();
                getForms().addAll((Collection<? extends FormDefinition>)newValue);
                return;
            case 10:
                getClientValidators().clear();
                getClientValidators().addAll((Collection<? extends ClientValidatorDefinition>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        // Resets each feature to its default: null for both references and the documentation, an
        // empty list for each list, and no change for the computed id and qualified name.
        switch (featureID)
        {
            case 2:
                setDescription((LocalizableString)null);
                return;
            case 3:
                setDocumentation(DOCUMENTATION_EDEFAULT);
                return;
            case 4:
                setDisplayName((LocalizableString)null);
                return;
            case 5:
                unsetId();
                return;
            case 6:
                setQualifiedName(QUALIFIED_NAME_EDEFAULT);
                return;
            case 7:
                getValidators().clear();
                return;
            case 8:
                getFormatters().clear();
                return;
            case 9:
                getForms().clear();
                return;
            case 10:
                getClientValidators().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case 2:
                return description != null;
            case 3:
                // DOCUMENTATION_EDEFAULT is null, so this reduces to documentation != null.
                return DOCUMENTATION_EDEFAULT == null ? documentation != null : !DOCUMENTATION_EDEFAULT.equals(documentation);
            case 4:
                return displayName != null;
            case 5:
                return isSetId();
            case 6:
                // QUALIFIED_NAME_EDEFAULT is null, so this is true whenever the computed qualified
                // name is non-null; it calls getQualifiedName because no field exists.
                return QUALIFIED_NAME_EDEFAULT == null ? getQualifiedName() != null : !QUALIFIED_NAME_EDEFAULT.equals(getQualifiedName());
            case 7:
                // The field is checked before isEmpty so that asking does not create the list, and
                // a list that exists but is empty counts as unset.
                return validators != null && !validators.isEmpty();
            case 8:
                return formatters != null && !formatters.isEmpty();
            case 9:
                return forms != null && !forms.isEmpty();
            case 10:
                return clientValidators != null && !clientValidators.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    // Maps this class's feature IDs to the feature IDs of the inherited element interfaces.
    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass)
    {
        // Worked example: feature 3 here (documentation) is feature 1 of DescribableElement, and
        // feature 6 (qualified name) is feature 2 of ReferenceableElement; any feature the
        // interface does not declare maps to -1.
        if (baseClass == DescribableElement.class)
        {
            switch (derivedFeatureID)
            {
                case 2: return 0;
                case 3: return 1;
                default: return -1;
            }
        }
        if (baseClass == NameableElement.class)
        {
            switch (derivedFeatureID)
            {
                case 4: return 0;
                default: return -1;
            }
        }
        if (baseClass == LocalReferenceableElement.class)
        {
            switch (derivedFeatureID)
            {
                case 5: return 0;
                default: return -1;
            }
        }
        if (baseClass == ReferenceableElement.class)
        {
            switch (derivedFeatureID)
            {
                case 6: return 2;
                default: return -1;
            }
        }
        // Interfaces not listed above are handled by the superclass.
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    // Maps feature IDs of the inherited element interfaces back to this class's feature IDs.
    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass)
    {
        // Exact inverse of eBaseStructuralFeatureID: for example DescribableElement feature 0 maps
        // back to 2, the description, and ReferenceableElement feature 2 maps back to 6.
        if (baseClass == DescribableElement.class)
        {
            switch (baseFeatureID)
            {
                case 0: return 2;
                case 1: return 3;
                default: return -1;
            }
        }
        if (baseClass == NameableElement.class)
        {
            switch (baseFeatureID)
            {
                case 0: return 4;
                default: return -1;
            }
        }
        if (baseClass == LocalReferenceableElement.class)
        {
            switch (baseFeatureID)
            {
                case 0: return 5;
                default: return -1;
            }
        }
        if (baseClass == ReferenceableElement.class)
        {
            switch (baseFeatureID)
            {
                case 2: return 6;
                default: return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    @Override
    public String toString()
    {
        // For a proxy only the superclass text is returned, without any attribute values.
        if (eIsProxy()) return super.toString();

        // Otherwise the superclass text is followed by the documentation, for example "
        // (documentation: null)" when none is set.
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (documentation: ");
        result.append(documentation);
        result.append(')');
        return result.toString();
    }

} //WebFormDefinitionImpl
