/*
 * Holds the bindings of one extension file in a containment list that is created lazily on the
 * first getBindings call. The list is exposed reflectively under the single feature ID the package
 * assigns past the inherited registry-element features, and any other ID is handed to the
 * superclass. Because the list is a containment list, adding a binding makes this model its
 * container, and detaching one comes back through eInverseRemove.
 */
package com.cyrinor.platform.extension.emf.extensionpoint.impl;

import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.impl.RegistryElementImpl;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointBinding;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointModel;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * The implementation of {@link ExtensionPointModel}.
 */
public class ExtensionPointModelImpl extends RegistryElementImpl<ElementRegistry<?>> implements ExtensionPointModel
{
    protected EList<ExtensionPointBinding> bindings;

    protected ExtensionPointModelImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return ExtensionPointPackage.Literals.EXTENSION_POINT_MODEL;
    }

    @Override
    public EList<ExtensionPointBinding> getBindings()
    {
        // Created on first use, so a model that never touches its bindings has no list, which
        // eIsSet treats as unset.
        if (bindings == null)
        {
            // The containment list records this model as the container of each added binding and
            // reports changes under the bindings feature ID.
            bindings = new EObjectContainmentEList<ExtensionPointBinding>(ExtensionPointBinding.class, this,
                            ExtensionPointPackage.EXTENSION_POINT_MODEL__BINDINGS);
        }
        return bindings;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case ExtensionPointPackage.EXTENSION_POINT_MODEL__BINDINGS:
                // Runs when a contained binding is detached from this model; basicRemove drops it
                // from the list without sending the inverse update back to the binding.
                return ((InternalEList<?>)getBindings()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case ExtensionPointPackage.EXTENSION_POINT_MODEL__BINDINGS:
                return getBindings();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case ExtensionPointPackage.EXTENSION_POINT_MODEL__BINDINGS:
                // Replacing the feature clears the list first and then adds everything, so
                // afterwards it holds exactly the given bindings in their given order.
                getBindings().clear();
                getBindings().addAll((Collection<? extends ExtensionPointBinding>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case ExtensionPointPackage.EXTENSION_POINT_MODEL__BINDINGS:
                getBindings().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case ExtensionPointPackage.EXTENSION_POINT_MODEL__BINDINGS:
                // Counts as set only when the list exists and is non-empty, so an empty list is
                // treated like one that was never created.
                return bindings != null && !bindings.isEmpty();
        }
        return super.eIsSet(featureID);
    }
}
