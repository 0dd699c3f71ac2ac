/*
 * Holds one binding read from an extension file in two string fields, with typed getters and
 * setters. The reflective eGet, eSet, eUnset and eIsSet switches map the package's feature IDs 0
 * and 1 onto those fields and pass any other ID to the superclass. Each setter sends an EMF SET
 * notification carrying the old and new value, but only when notification is required.
 */
package com.cyrinor.platform.extension.emf.extensionpoint.impl;

import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointBinding;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * The implementation of {@link ExtensionPointBinding}.
 */
public class ExtensionPointBindingImpl extends MinimalEObjectImpl.Container implements ExtensionPointBinding
{
    protected String extensionPoint;

    protected String type;

    /**
     * Protected, so instances come from the package factory, which switches on the classifier ID.
     */
    protected ExtensionPointBindingImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        // Ties reflective access and serialization of this object to the binding class of the
        // metamodel.
        return ExtensionPointPackage.Literals.EXTENSION_POINT_BINDING;
    }

    @Override
    public String getExtensionPoint()
    {
        return extensionPoint;
    }

    @Override
    public void setExtensionPoint(String newExtensionPoint)
    {
        String old = extensionPoint;
        extensionPoint = newExtensionPoint;
        // The check comes first so the notification object is built only when something listens
        // for changes.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ExtensionPointPackage.EXTENSION_POINT_BINDING__EXTENSION_POINT,
                            old, extensionPoint));
    }

    @Override
    public String getType()
    {
        return type;
    }

    @Override
    public void setType(String newType)
    {
        String old = type;
        type = newType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ExtensionPointPackage.EXTENSION_POINT_BINDING__TYPE, old,
                            type));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case ExtensionPointPackage.EXTENSION_POINT_BINDING__EXTENSION_POINT:
                return getExtensionPoint();
            case ExtensionPointPackage.EXTENSION_POINT_BINDING__TYPE:
                return getType();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case ExtensionPointPackage.EXTENSION_POINT_BINDING__EXTENSION_POINT:
                // The cast means a non-string value for this feature fails with a
                // ClassCastException.
                setExtensionPoint((String)newValue);
                return;
            case ExtensionPointPackage.EXTENSION_POINT_BINDING__TYPE:
                setType((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case ExtensionPointPackage.EXTENSION_POINT_BINDING__EXTENSION_POINT:
                // Unsetting goes through the setter with null, so it notifies like any other
                // change, and afterwards eIsSet reports false.
                setExtensionPoint(null);
                return;
            case ExtensionPointPackage.EXTENSION_POINT_BINDING__TYPE:
                setType(null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case ExtensionPointPackage.EXTENSION_POINT_BINDING__EXTENSION_POINT:
                // A feature counts as set exactly when its field is non-null, which matches
                // unsetting it to null.
                return extensionPoint != null;
            case ExtensionPointPackage.EXTENSION_POINT_BINDING__TYPE:
                return type != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString()
    {
        // A proxy prints only the superclass form, without the field values.
        if (eIsProxy())
            return super.toString();
        return super.toString() + " (extensionPoint: " + extensionPoint + ", type: " + type + ")";
    }
}
