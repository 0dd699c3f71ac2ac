/*
 * An abstract EMF model object for a registry of elements of type E. It holds a name, a location
 * path, a file extension, a pair of flags that track loading, a list of referenced elements, a
 * list of elements it contains, and a link to the ElementRegistryContainer that contains it. The
 * setters fire SET notifications, and the reflective eGet, eSet, eUnset and eIsSet switch on
 * CorePackage feature IDs and hand inherited IDs to the superclass. The cartridge link is one end
 * of a two-sided containment that setCartridge, eInverseAdd, eInverseRemove and
 * eBasicRemoveFromContainerFeature keep in step. load uses the loading flag to refuse re-entry and
 * sets loaded only once the resource load has succeeded.
 */
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.BeehiveStatus;
import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.ElementRegistryContainer;
import com.cyrinor.beehive.emf.core.RegistryElement;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Element Registry</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl#getName <em>Name</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl#getLocation <em>Location</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl#isLoaded <em>Loaded</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl#isLoading <em>Loading</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl#getElements <em>Elements</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl#getOwnedElements <em>Owned Elements</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl#getFileExtension <em>File Extension</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl#getCartridge <em>Cartridge</em>}</li>
 * </ul>
 */
public abstract class ElementRegistryImpl<E extends RegistryElement<?>> extends CoreElementImpl implements ElementRegistry<E>
{
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final IPath LOCATION_EDEFAULT = null;

	protected IPath location = LOCATION_EDEFAULT;

	protected static final boolean LOADED_EDEFAULT = false;

	/**
	 * Becomes true after a successful load and stops every later call to load from reading again.
	 */
	protected boolean loaded = LOADED_EDEFAULT;

	protected static final boolean LOADING_EDEFAULT = false;

	/**
	 * True only while load runs; it lets nested calls return at once.
	 */
	protected boolean loading = LOADING_EDEFAULT;

	/**
	 * Null until getElements first creates it; eIsSet relies on this to report an unused list as
	 * unset.
	 */
	protected EList<E> elements;

	protected EList<E> ownedElements;

	protected static final String FILE_EXTENSION_EDEFAULT = null;

	protected String fileExtension = FILE_EXTENSION_EDEFAULT;

	protected ElementRegistryImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.ELEMENT_REGISTRY;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.ELEMENT_REGISTRY__NAME, oldName, name));
	}

	public IPath getLocation()
	{
		return location;
	}

	public void setLocation(IPath newLocation)
	{
		IPath oldLocation = location;
		location = newLocation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.ELEMENT_REGISTRY__LOCATION, oldLocation, location));
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded(boolean newLoaded)
	{
		boolean oldLoaded = loaded;
		loaded = newLoaded;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.ELEMENT_REGISTRY__LOADED, oldLoaded, loaded));
	}

	public boolean isLoading()
	{
		return loading;
	}

	public void setLoading(boolean newLoading)
	{
		boolean oldLoading = loading;
		loading = newLoading;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.ELEMENT_REGISTRY__LOADING, oldLoading, loading));
	}

	public EList<E> getElements()
	{
		if (elements == null)
		{
			// A non-containment list that resolves proxies when read, so adding an element here
			// does not take it from its container.
			elements = new EObjectResolvingEList<E>(RegistryElement.class, this, CorePackage.ELEMENT_REGISTRY__ELEMENTS);
		}
		return elements;
	}

	public EList<E> getOwnedElements()
	{
		if (ownedElements == null)
		{
			// A containment list, so adding an element makes this registry its container and takes
			// it from any container it had before.
			ownedElements = new EObjectContainmentEList.Resolving<E>(RegistryElement.class, this,
					CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS);
		}
		return ownedElements;
	}

	public String getFileExtension()
	{
		return fileExtension;
	}

	public void setFileExtension(String newFileExtension)
	{
		String oldFileExtension = fileExtension;
		fileExtension = newFileExtension;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.ELEMENT_REGISTRY__FILE_EXTENSION, oldFileExtension,
					fileExtension));
	}

	/**
	 * The cartridge is the container of the registry: it holds the registry in its element
	 * registries.
	 */
	public ElementRegistryContainer getCartridge()
	{
		// Null unless the container holds this registry through the cartridge feature. eContainer
		// may resolve a proxy container, while basicGetCartridge below reads the raw container
		// without resolving.
		if (eContainerFeatureID() != CorePackage.ELEMENT_REGISTRY__CARTRIDGE)
			return null;
		return (ElementRegistryContainer) eContainer();
	}

	public ElementRegistryContainer basicGetCartridge()
	{
		if (eContainerFeatureID() != CorePackage.ELEMENT_REGISTRY__CARTRIDGE)
			return null;
		return (ElementRegistryContainer) eInternalContainer();
	}

	public NotificationChain basicSetCartridge(ElementRegistryContainer newCartridge, NotificationChain msgs)
	{
		// Records the new container and feature ID and adds the resulting notification to msgs
		// instead of sending it now.
		msgs = eBasicSetContainer((InternalEObject) newCartridge, CorePackage.ELEMENT_REGISTRY__CARTRIDGE, msgs);
		return msgs;
	}

	public void setCartridge(ElementRegistryContainer newCartridge)
	{
		// Real work happens when the container changes, or when the container stays the same but
		// holds the registry through another feature and the new one is non-null; otherwise only a
		// SET notification is sent with the same old and new value.
		if (newCartridge != eInternalContainer()
				|| (eContainerFeatureID() != CorePackage.ELEMENT_REGISTRY__CARTRIDGE && newCartridge != null))
		{
			// This rejects a new cartridge that this registry already contains directly or further
			// down, since that would form a containment cycle.
			if (EcoreUtil.isAncestor(this, newCartridge))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// The registry leaves its old container first, so that container drops it from its own
			// list.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// The new container then adds the registry on its side through the inverse feature,
			// its element registries.
			if (newCartridge != null)
				msgs = ((InternalEObject) newCartridge).eInverseAdd(this,
						CorePackage.ELEMENT_REGISTRY_CONTAINER__ELEMENT_REGISTRIES, ElementRegistryContainer.class, msgs);
			// The container is recorded locally last, and the notifications from all three steps
			// are dispatched together in one pass.
			msgs = basicSetCartridge(newCartridge, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.ELEMENT_REGISTRY__CARTRIDGE, newCartridge,
					newCartridge));
	}

	/**
	 * A registry has no constraints of its own beyond EMF's default ones.
	 */
	public boolean validateElement(DiagnosticChain diagnostics, Map<Object, Object> context)
	{
		return true;
	}

	/**
	 * Loads the resource that holds this registry, unless the registry is loaded already or is
	 * being loaded.
	 */
	public void load(EObject context, IProgressMonitor monitor) throws CoreException
	{
		// A call made while the registry is already loaded, or while a load is in progress (for
		// example a nested call during resource.load), returns here without doing anything.
		if (isLoaded() || isLoading())
		{
			return;
		}
		setLoading(true);
		try
		{
			// When the registry is in no resource, or its resource is already loaded, nothing is
			// read, yet the registry is still marked as loaded.
			Resource resource = eResource();
			if (null != resource && !resource.isLoaded())
			{
				resource.load(null);
			}
			setLoaded(true);
		}
		catch (IOException e)
		{
			// The IOException is wrapped with an error status; loaded stays false, so a later call
			// tries again.
			throw new CoreException(BeehiveStatus.createError("Could not load registry " + getName(), e));
		}
		finally
		{
			// The flag is cleared whatever the outcome, runtime exceptions included, so a failed
			// load does not leave later calls returning early.
			setLoading(false);
		}
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case CorePackage.ELEMENT_REGISTRY__CARTRIDGE:
				// The container adds this registry from its side, so the registry first leaves any
				// current container and then records the new one.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetCartridge((ElementRegistryContainer) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS:
				// The element is taken out of the owned list without calling back to it, since the
				// element side has already detached itself.
				return ((InternalEList<?>) getOwnedElements()).basicRemove(otherEnd, msgs);
			case CorePackage.ELEMENT_REGISTRY__CARTRIDGE:
				// The container removed this registry from its side, so only the local link is
				// cleared.
				return basicSetCartridge(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
	{
		switch (eContainerFeatureID())
		{
			case CorePackage.ELEMENT_REGISTRY__CARTRIDGE:
				// Leaving a container that holds the registry through the cartridge feature asks
				// that container to remove it from its element registries.
				return eInternalContainer().eInverseRemove(this, CorePackage.ELEMENT_REGISTRY_CONTAINER__ELEMENT_REGISTRIES,
						ElementRegistryContainer.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case CorePackage.ELEMENT_REGISTRY__NAME:
				return getName();
			case CorePackage.ELEMENT_REGISTRY__LOCATION:
				return getLocation();
			case CorePackage.ELEMENT_REGISTRY__LOADED:
				return isLoaded();
			case CorePackage.ELEMENT_REGISTRY__LOADING:
				return isLoading();
			case CorePackage.ELEMENT_REGISTRY__ELEMENTS:
				return getElements();
			case CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS:
				return getOwnedElements();
			case CorePackage.ELEMENT_REGISTRY__FILE_EXTENSION:
				return getFileExtension();
			case CorePackage.ELEMENT_REGISTRY__CARTRIDGE:
				// With resolve true a proxy container may be resolved; with false the raw
				// container is returned.
				if (resolve)
					return getCartridge();
				return basicGetCartridge();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case CorePackage.ELEMENT_REGISTRY__NAME:
				setName((String) newValue);
				return;
			case CorePackage.ELEMENT_REGISTRY__LOCATION:
				setLocation((IPath) newValue);
				return;
			case CorePackage.ELEMENT_REGISTRY__LOADED:
				// The value is unboxed, so it must be a non-null Boolean.
				setLoaded((Boolean) newValue);
				return;
			case CorePackage.ELEMENT_REGISTRY__LOADING:
				setLoading((Boolean) newValue);
				return;
			case CorePackage.ELEMENT_REGISTRY__ELEMENTS:
				// A list feature is replaced as a whole: cleared, then filled. For owned elements,
				// clearing also ends the containment of the old elements.
				getElements().clear();
				getElements().addAll((Collection<? extends E>) newValue);
				return;
			case CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS:
				getOwnedElements().clear();
				getOwnedElements().addAll((Collection<? extends E>) newValue);
				return;
			case CorePackage.ELEMENT_REGISTRY__FILE_EXTENSION:
				setFileExtension((String) newValue);
				return;
			case CorePackage.ELEMENT_REGISTRY__CARTRIDGE:
				setCartridge((ElementRegistryContainer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.ELEMENT_REGISTRY__NAME:
				setName(NAME_EDEFAULT);
				return;
			case CorePackage.ELEMENT_REGISTRY__LOCATION:
				setLocation(LOCATION_EDEFAULT);
				return;
			case CorePackage.ELEMENT_REGISTRY__LOADED:
				setLoaded(LOADED_EDEFAULT);
				return;
			case CorePackage.ELEMENT_REGISTRY__LOADING:
				setLoading(LOADING_EDEFAULT);
				return;
			case CorePackage.ELEMENT_REGISTRY__ELEMENTS:
				getElements().clear();
				return;
			case CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS:
				getOwnedElements().clear();
				return;
			case CorePackage.ELEMENT_REGISTRY__FILE_EXTENSION:
				setFileExtension(FILE_EXTENSION_EDEFAULT);
				return;
			case CorePackage.ELEMENT_REGISTRY__CARTRIDGE:
				// Unsetting the cartridge takes the registry out of its container through the same
				// path as setCartridge(null).
				setCartridge((ElementRegistryContainer) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case CorePackage.ELEMENT_REGISTRY__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case CorePackage.ELEMENT_REGISTRY__LOCATION:
				return LOCATION_EDEFAULT == null ? location != null : !LOCATION_EDEFAULT.equals(location);
			case CorePackage.ELEMENT_REGISTRY__LOADED:
				return loaded != LOADED_EDEFAULT;
			case CorePackage.ELEMENT_REGISTRY__LOADING:
				return loading != LOADING_EDEFAULT;
			case CorePackage.ELEMENT_REGISTRY__ELEMENTS:
				// A list counts as set only if it has been created and is not empty, so an empty
				// list and a list never created both report false.
				return elements != null && !elements.isEmpty();
			case CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS:
				return ownedElements != null && !ownedElements.isEmpty();
			case CorePackage.ELEMENT_REGISTRY__FILE_EXTENSION:
				return FILE_EXTENSION_EDEFAULT == null ? fileExtension != null : !FILE_EXTENSION_EDEFAULT.equals(fileExtension);
			case CorePackage.ELEMENT_REGISTRY__CARTRIDGE:
				// The basic getter is used so that checking the feature does not resolve a proxy
				// container.
				return basicGetCartridge() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the base form, because its fields have not been loaded.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", location: ");
		result.append(location);
		result.append(", fileExtension: ");
		result.append(fileExtension);
		result.append(')');
		return result.toString();
	}
} // ElementRegistryImpl
