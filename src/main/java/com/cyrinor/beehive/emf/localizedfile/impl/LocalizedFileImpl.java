/*
 * Implements the localized-file model object as an EMF element that keeps a location path and owns
 * a list of per-locale file instances, while its id and qualified name are computed on each read
 * rather than stored. The typed accessors hold the logic, and the reflective eGet, eSet, eUnset
 * and eIsSet methods dispatch by feature ID to them so generic EMF code sees the same values. The
 * owned list is a containment list whose inverse is each instance's localizedFile container
 * feature, so adding, removing or moving an instance keeps both ends consistent through
 * eInverseAdd and eInverseRemove. The two feature-ID mapping methods translate this class's IDs to
 * and from those of the core interfaces it also implements.
 */
package com.cyrinor.beehive.emf.localizedfile.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.LocalReferenceableElement;
import com.cyrinor.beehive.emf.core.LocationElement;
import com.cyrinor.beehive.emf.core.ModelElement;
import com.cyrinor.beehive.emf.core.Overridable;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.impl.RegistryElementImpl;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFile;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileInstance;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFileRegistry;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Localized File</b></em>'.
 */
public class LocalizedFileImpl<I extends LocalizedFileInstance> extends RegistryElementImpl<LocalizedFileRegistry<?>>
                implements LocalizedFile<I>
{
    /**
     * The default value of the '{@link #getLocation() <em>Location</em>}' attribute.
     * @see #getLocation()
     */
    protected static final IPath LOCATION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getLocation() <em>Location</em>}' attribute.
     * @see #getLocation()
     */
    protected IPath location = LOCATION_EDEFAULT;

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
     * The cached value of the '{@link #getLocalizedFiles() <em>Localized Files</em>}' containment reference list.
     * @see #getLocalizedFiles()
     */
    protected EList<I> localizedFiles;

    /**
     * Nothing is set here: location starts at its null default and the owned list stays null until
     * getLocalizedFiles first runs.
     */
    protected LocalizedFileImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        // The feature IDs switched on throughout this class belong to this metaclass from the
        // package.
        return LocalizedFilePackage.Literals.LOCALIZED_FILE;
    }

    public String getId()
    {
        // Computed by ElementOperations on every call and never stored, so there is no field to
        // keep in step.
        return ElementOperations.calculateId(this);
    }

    /**
     * Ignoring the value lets a reflective eSet of the id feature complete without changing the
     * computed id.
     */
    public void setId(String newId)
    {
        // the id of a localized file is readonly
    }

    public void unsetId()
    {
        // the id of a localized file is readonly
    }

    public boolean isSetId()
    {
        // Always true because the id is computed, so eIsSet reports the id as set even right after
        // eUnset.
        return true;
    }

    public String getQualifiedName()
    {
        // Like the id, computed on each call; eIsSet counts this feature as set whenever the
        // result is non-null.
        return ElementOperations.calculateQualifiedName(this);
    }

    public void setQualifiedName(String newQualifiedName)
    {
        // the qualified name of a localized file is readonly
    }

    @Override
    public void setRegistry(LocalizedFileRegistry<?> newRegistry)
    {
        super.setRegistry(newRegistry);
    }

    public IPath getLocation()
    {
        return location;
    }

    public void setLocation(IPath newLocation)
    {
        // The old value is kept so the SET notification carries both the previous and the new
        // path; the notification object is only built when a listener needs it.
        IPath oldLocation = location;
        location = newLocation;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, LocalizedFilePackage.LOCALIZED_FILE__LOCATION, oldLocation, location));
        }
    }

    public EList<I> getLocalizedFiles()
    {
        // Created on first access, so a file that never had instances reads as unset in eIsSet
        // without allocating a list.
        if (localizedFiles == null)
        {
            // The last argument names the instance's container feature as the inverse, so each add
            // or remove on this list also calls the instance's eInverseAdd or eInverseRemove and
            // its container link follows list membership.
            localizedFiles = new EObjectContainmentWithInverseEList<I>(LocalizedFileInstance.class, this, LocalizedFilePackage.LOCALIZED_FILE__LOCALIZED_FILES, LocalizedFilePackage.LOCALIZED_FILE_INSTANCE__LOCALIZED_FILE);
        }
        return localizedFiles;
    }

    /**
     * Accepts every element and adds nothing to the diagnostics, whatever the location or instance
     * list holds.
     */
    public boolean validateElement(DiagnosticChain diagnostics, Map<Object, Object> context)
    {
        return true;
    }

    public String getLocalId()
    {
        // Uses the name as the local id, so a null name gives a null local id.
        return getName();
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE__LOCALIZED_FILES:
                // Reached when an instance makes this file its container: basicAdd appends without
                // calling back into the instance, so the two ends do not re-trigger each other;
                // the double cast only bridges the generic types.
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getLocalizedFiles()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE__LOCALIZED_FILES:
                // Mirror of the add path: drops the instance from the list without notifying it
                // again, since the instance is itself clearing its container link.
                return ((InternalEList<?>)getLocalizedFiles()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE__LOCATION:
                return getLocation();
            case LocalizedFilePackage.LOCALIZED_FILE__ID:
                return getId();
            case LocalizedFilePackage.LOCALIZED_FILE__QUALIFIED_NAME:
                return getQualifiedName();
            case LocalizedFilePackage.LOCALIZED_FILE__LOCALIZED_FILES:
                // Returns the live list, so changes made through it go through the containment
                // handling.
                return getLocalizedFiles();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE__LOCATION:
                setLocation((IPath)newValue);
                return;
            case LocalizedFilePackage.LOCALIZED_FILE__ID:
                setId((String)newValue);
                return;
            case LocalizedFilePackage.LOCALIZED_FILE__QUALIFIED_NAME:
                setQualifiedName((String)newValue);
                return;
            case LocalizedFilePackage.LOCALIZED_FILE__LOCALIZED_FILES:
                // Clearing first releases every current instance from this container, then addAll
                // adopts each element of the new collection; newValue must be a Collection,
                // otherwise the cast throws ClassCastException.
                getLocalizedFiles().clear();
                getLocalizedFiles().addAll((Collection<? extends I>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE__LOCATION:
                // Resets location to its null default, firing the same SET notification as an
                // ordinary call.
                setLocation(LOCATION_EDEFAULT);
                return;
            case LocalizedFilePackage.LOCALIZED_FILE__ID:
                // This branch and the qualified-name branch below call setters that ignore their
                // argument, so unsetting these computed features leaves their values as they were.
                unsetId();
                return;
            case LocalizedFilePackage.LOCALIZED_FILE__QUALIFIED_NAME:
                setQualifiedName(QUALIFIED_NAME_EDEFAULT);
                return;
            case LocalizedFilePackage.LOCALIZED_FILE__LOCALIZED_FILES:
                // Clearing removes every owned instance, which also drops each one's container
                // link through the inverse.
                getLocalizedFiles().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case LocalizedFilePackage.LOCALIZED_FILE__LOCATION:
                // With a null default this reduces to location != null.
                return LOCATION_EDEFAULT == null ? location != null : !LOCATION_EDEFAULT.equals(location);
            case LocalizedFilePackage.LOCALIZED_FILE__ID:
                return isSetId();
            case LocalizedFilePackage.LOCALIZED_FILE__QUALIFIED_NAME:
                return QUALIFIED_NAME_EDEFAULT == null ? getQualifiedName() != null : !QUALIFIED_NAME_EDEFAULT.equals(getQualifiedName());
            case LocalizedFilePackage.LOCALIZED_FILE__LOCALIZED_FILES:
                // A list that was never created and an empty list both count as unset.
                return localizedFiles != null && !localizedFiles.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    /**
     * Maps one of this class's feature IDs to the matching ID in an implemented interface, or -1
     * when that interface has no counterpart; for example LOCALIZED_FILE__LOCATION asked against
     * LocationElement gives LOCATION_ELEMENT__LOCATION. The ModelElement and Overridable branches
     * map nothing and return -1 for every ID, and any other class falls to the superclass.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass)
    {
        if (baseClass == LocationElement.class)
        {
            switch (derivedFeatureID)
            {
                case LocalizedFilePackage.LOCALIZED_FILE__LOCATION: return CorePackage.LOCATION_ELEMENT__LOCATION;
                default: return -1;
            }
        }
        if (baseClass == LocalReferenceableElement.class)
        {
            switch (derivedFeatureID)
            {
                case LocalizedFilePackage.LOCALIZED_FILE__ID: return CorePackage.LOCAL_REFERENCEABLE_ELEMENT__ID;
                default: return -1;
            }
        }
        if (baseClass == ReferenceableElement.class)
        {
            switch (derivedFeatureID)
            {
                case LocalizedFilePackage.LOCALIZED_FILE__QUALIFIED_NAME: return CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME;
                default: return -1;
            }
        }
        if (baseClass == ModelElement.class)
        {
            switch (derivedFeatureID)
            {
                default: return -1;
            }
        }
        if (baseClass == Overridable.class)
        {
            switch (derivedFeatureID)
            {
                default: return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    /**
     * Reverse of eBaseStructuralFeatureID: takes an interface's feature ID and returns this
     * class's own ID, or -1; for example REFERENCEABLE_ELEMENT__QUALIFIED_NAME against
     * ReferenceableElement gives LOCALIZED_FILE__QUALIFIED_NAME. Each case here must stay paired
     * with its counterpart in that method.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass)
    {
        if (baseClass == LocationElement.class)
        {
            switch (baseFeatureID)
            {
                case CorePackage.LOCATION_ELEMENT__LOCATION: return LocalizedFilePackage.LOCALIZED_FILE__LOCATION;
                default: return -1;
            }
        }
        if (baseClass == LocalReferenceableElement.class)
        {
            switch (baseFeatureID)
            {
                case CorePackage.LOCAL_REFERENCEABLE_ELEMENT__ID: return LocalizedFilePackage.LOCALIZED_FILE__ID;
                default: return -1;
            }
        }
        if (baseClass == ReferenceableElement.class)
        {
            switch (baseFeatureID)
            {
                case CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME: return LocalizedFilePackage.LOCALIZED_FILE__QUALIFIED_NAME;
                default: return -1;
            }
        }
        if (baseClass == ModelElement.class)
        {
            switch (baseFeatureID)
            {
                default: return -1;
            }
        }
        if (baseClass == Overridable.class)
        {
            switch (baseFeatureID)
            {
                default: return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    @Override
    public String toString()
    {
        // An unresolved proxy shows only the superclass text; location is appended only for loaded
        // objects.
        if (eIsProxy()) return super.toString();

        // Gives the superclass text followed by, for example, " (location: /a/b)", or " (location:
        // null)" when no path is set.
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (location: ");
        result.append(location);
        result.append(')');
        return result.toString();
    }

} //LocalizedFileImpl
