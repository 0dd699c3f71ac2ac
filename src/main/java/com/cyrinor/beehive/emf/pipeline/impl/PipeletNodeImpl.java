/*
 * A pipeline node that refers to a Pipelet and carries its own wiring and settings. It holds
 * incoming NodeSuccessor edges (before), owned outgoing successors, owned parameter and
 * return-value bindings, owned configuration values, a placeholder flag, and cartridge and pipelet
 * name strings. The before list is kept in step with each NodeSuccessor's next reference through
 * EMF's inverse-reference handling, which is why eInverseAdd and eInverseRemove are overridden.
 * The four owned lists are containment lists, so adding an object to one of them detaches it from
 * its previous container. All lists are created lazily by their getters, and the pipelet reference
 * resolves proxies when it is read.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.pipelet.Pipelet;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;
import com.cyrinor.beehive.emf.pipelet.StartParameter;
import com.cyrinor.beehive.emf.pipeline.ConfigurationValue;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.ParameterObjectPathBinding;
import com.cyrinor.beehive.emf.pipeline.PipeletNode;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Pipelet Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipeletNodeImpl#getBefore <em>Before</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipeletNodeImpl#getNodeSuccessors <em>NodeSuccessors</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipeletNodeImpl#getParameterBindings <em>ParameterBindings</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipeletNodeImpl#getReturnValueBindings <em>ReturnValueBindings</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipeletNodeImpl#getPipelet <em>Pipelet</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipeletNodeImpl#isPlaceHolder <em>PlaceHolder</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.PipeletNodeImpl#getConfigurationValues <em>ConfigurationValues</em>}</li>
 * </ul>
 */
public class PipeletNodeImpl extends NodeImpl implements PipeletNode
{
	/**
	 * A non-containment list that is the opposite end of NodeSuccessor.next. Each successor in it
	 * should name this node as its next.
	 */
	protected EList<NodeSuccessor> before;

	/**
	 * Owned successors; removing one from this list also ends this node's role as its container.
	 */
	protected EList<NodeSuccessor> nodeSuccessors;

	/**
	 * This list and returnValueBindings use the same ParameterObjectPathBinding class. They differ
	 * only in the type argument, which erasure removes at runtime.
	 */
	protected EList<ParameterObjectPathBinding<StartParameter>> parameterBindings;

	protected EList<ParameterObjectPathBinding<ReturnValue>> returnValueBindings;

	/**
	 * The field may hold an unresolved proxy. Read it through getPipelet to resolve it, or through
	 * basicGetPipelet to see the raw value.
	 */
	protected Pipelet pipelet;

	protected static final boolean PLACE_HOLDER_EDEFAULT = false;

	/**
	 * The default is false, so eIsSet reports the flag as set only while it is true.
	 */
	protected boolean placeHolder = PLACE_HOLDER_EDEFAULT;

	protected EList<ConfigurationValue> configurationValues;

	/**
	 * This default and PIPELET_NAME_EDEFAULT are null, so eIsSet reports the two name strings as
	 * set whenever they are non-null.
	 */
	protected static final String CARTRIDGE_NAME_EDEFAULT = null;

	protected String cartridgeName = CARTRIDGE_NAME_EDEFAULT;

	protected static final String PIPELET_NAME_EDEFAULT = null;

	protected String pipeletName = PIPELET_NAME_EDEFAULT;

	protected PipeletNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.PIPELET_NODE;
	}

	public EList<NodeSuccessor> getBefore()
	{
		if (before == null)
		{
			// Passing NODE_SUCCESSOR__NEXT as the inverse ID makes this list update the other end.
			// Adding successor s here sets s's next to this node, and removing s clears s's next.
			before = new EObjectWithInverseResolvingEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.PIPELET_NODE__BEFORE, PipelinePackage.NODE_SUCCESSOR__NEXT);
		}
		return before;
	}

	public EList<NodeSuccessor> getNodeSuccessors()
	{
		if (nodeSuccessors == null)
		{
			// Containment: adding a successor makes this node its container and takes it out of
			// any earlier container.
			nodeSuccessors = new EObjectContainmentEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.PIPELET_NODE__NODE_SUCCESSORS);
		}
		return nodeSuccessors;
	}

	public EList<ParameterObjectPathBinding<StartParameter>> getParameterBindings()
	{
		if (parameterBindings == null)
		{
			// The raw ParameterObjectPathBinding class serves as the element type for both binding
			// lists, since StartParameter and ReturnValue cannot be told apart at runtime.
			parameterBindings = new EObjectContainmentEList<ParameterObjectPathBinding<StartParameter>>(ParameterObjectPathBinding.class, this, PipelinePackage.PIPELET_NODE__PARAMETER_BINDINGS);
		}
		return parameterBindings;
	}

	public EList<ParameterObjectPathBinding<ReturnValue>> getReturnValueBindings()
	{
		if (returnValueBindings == null)
		{
			returnValueBindings = new EObjectContainmentEList<ParameterObjectPathBinding<ReturnValue>>(ParameterObjectPathBinding.class, this, PipelinePackage.PIPELET_NODE__RETURN_VALUE_BINDINGS);
		}
		return returnValueBindings;
	}

	public Pipelet getPipelet()
	{
		// Resolution runs only for a non-null proxy. The resolved object replaces the field, so
		// later calls skip the lookup.
		if (pipelet != null && pipelet.eIsProxy())
		{
			InternalEObject oldPipelet = (InternalEObject) pipelet;
			// eResolveProxy returns the proxy itself when it cannot be resolved, so the field may
			// remain a proxy.
			pipelet = (Pipelet) eResolveProxy(oldPipelet);
			// A RESOLVE notification, not a SET, is sent only when resolution produced a different
			// object. A failed resolution sends nothing.
			if (pipelet != oldPipelet)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, PipelinePackage.PIPELET_NODE__PIPELET, oldPipelet, pipelet));
			}
		}
		return pipelet;
	}

	/**
	 * Returns the field as it is, possibly a proxy, with no lookup and no notification. eGet uses
	 * this when resolve is false.
	 */
	public Pipelet basicGetPipelet()
	{
		return pipelet;
	}

	public void setPipelet(Pipelet newPipelet)
	{
		Pipelet oldPipelet = pipelet;
		// A plain non-containment set: the pipelet is neither adopted nor detached, and no
		// opposite end is updated.
		pipelet = newPipelet;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELET_NODE__PIPELET, oldPipelet, pipelet));
	}

	public boolean isPlaceHolder()
	{
		return placeHolder;
	}

	public void setPlaceHolder(boolean newPlaceHolder)
	{
		boolean oldPlaceHolder = placeHolder;
		placeHolder = newPlaceHolder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELET_NODE__PLACE_HOLDER, oldPlaceHolder, placeHolder));
	}

	public EList<ConfigurationValue> getConfigurationValues()
	{
		if (configurationValues == null)
		{
			configurationValues = new EObjectContainmentEList<ConfigurationValue>(ConfigurationValue.class, this, PipelinePackage.PIPELET_NODE__CONFIGURATION_VALUES);
		}
		return configurationValues;
	}

	public String getCartridgeName()
	{
		return cartridgeName;
	}

	public void setCartridgeName(String newCartridgeName)
	{
		String oldCartridgeName = cartridgeName;
		cartridgeName = newCartridgeName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELET_NODE__CARTRIDGE_NAME, oldCartridgeName, cartridgeName));
	}

	public String getPipeletName()
	{
		return pipeletName;
	}

	public void setPipeletName(String newPipeletName)
	{
		String oldPipeletName = pipeletName;
		pipeletName = newPipeletName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.PIPELET_NODE__PIPELET_NAME, oldPipeletName, pipeletName));
	}

	/**
	 * Runs when a NodeSuccessor sets its next to this node. basicAdd puts the successor into
	 * before without calling back to it; a normal add would call back and bounce between the two
	 * ends.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELET_NODE__BEFORE:
				// The double cast is needed because getBefore is typed for NodeSuccessor, while
				// basicAdd here receives an InternalEObject.
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBefore()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Mirrors eInverseAdd for removals. For before, it runs when a successor's next moves away
	 * from this node. For the containment lists, it runs when a contained child is moved to
	 * another container. In both cases basicRemove drops the element without calling back to the
	 * other end.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELET_NODE__BEFORE:
				return ((InternalEList<?>) getBefore()).basicRemove(otherEnd, msgs);
			case PipelinePackage.PIPELET_NODE__NODE_SUCCESSORS:
				return ((InternalEList<?>) getNodeSuccessors()).basicRemove(otherEnd, msgs);
			case PipelinePackage.PIPELET_NODE__PARAMETER_BINDINGS:
				return ((InternalEList<?>) getParameterBindings()).basicRemove(otherEnd, msgs);
			case PipelinePackage.PIPELET_NODE__RETURN_VALUE_BINDINGS:
				return ((InternalEList<?>) getReturnValueBindings()).basicRemove(otherEnd, msgs);
			case PipelinePackage.PIPELET_NODE__CONFIGURATION_VALUES:
				return ((InternalEList<?>) getConfigurationValues()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELET_NODE__BEFORE:
				return getBefore();
			case PipelinePackage.PIPELET_NODE__NODE_SUCCESSORS:
				return getNodeSuccessors();
			case PipelinePackage.PIPELET_NODE__PARAMETER_BINDINGS:
				return getParameterBindings();
			case PipelinePackage.PIPELET_NODE__RETURN_VALUE_BINDINGS:
				return getReturnValueBindings();
			case PipelinePackage.PIPELET_NODE__PIPELET:
				// The resolve flag chooses between resolving the proxy and returning the raw
				// field.
				if (resolve)
					return getPipelet();
				return basicGetPipelet();
			case PipelinePackage.PIPELET_NODE__PLACE_HOLDER:
				return isPlaceHolder();
			case PipelinePackage.PIPELET_NODE__CONFIGURATION_VALUES:
				return getConfigurationValues();
			case PipelinePackage.PIPELET_NODE__CARTRIDGE_NAME:
				return getCartridgeName();
			case PipelinePackage.PIPELET_NODE__PIPELET_NAME:
				return getPipeletName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELET_NODE__BEFORE:
				// Clearing before also clears next on each removed successor, and clearing a
				// containment list detaches its children. The new collection is then added in its
				// own order.
				getBefore().clear();
				getBefore().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.PIPELET_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				getNodeSuccessors().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.PIPELET_NODE__PARAMETER_BINDINGS:
				getParameterBindings().clear();
				getParameterBindings().addAll((Collection<? extends ParameterObjectPathBinding<StartParameter>>) newValue);
				return;
			case PipelinePackage.PIPELET_NODE__RETURN_VALUE_BINDINGS:
				getReturnValueBindings().clear();
				getReturnValueBindings().addAll((Collection<? extends ParameterObjectPathBinding<ReturnValue>>) newValue);
				return;
			case PipelinePackage.PIPELET_NODE__PIPELET:
				setPipelet((Pipelet) newValue);
				return;
			case PipelinePackage.PIPELET_NODE__PLACE_HOLDER:
				// Unboxing a null Boolean throws NullPointerException, so the flag cannot be set
				// to null reflectively.
				setPlaceHolder((Boolean) newValue);
				return;
			case PipelinePackage.PIPELET_NODE__CONFIGURATION_VALUES:
				getConfigurationValues().clear();
				getConfigurationValues().addAll((Collection<? extends ConfigurationValue>) newValue);
				return;
			case PipelinePackage.PIPELET_NODE__CARTRIDGE_NAME:
				setCartridgeName((String) newValue);
				return;
			case PipelinePackage.PIPELET_NODE__PIPELET_NAME:
				setPipeletName((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELET_NODE__BEFORE:
				getBefore().clear();
				return;
			case PipelinePackage.PIPELET_NODE__NODE_SUCCESSORS:
				getNodeSuccessors().clear();
				return;
			case PipelinePackage.PIPELET_NODE__PARAMETER_BINDINGS:
				getParameterBindings().clear();
				return;
			case PipelinePackage.PIPELET_NODE__RETURN_VALUE_BINDINGS:
				getReturnValueBindings().clear();
				return;
			case PipelinePackage.PIPELET_NODE__PIPELET:
				setPipelet((Pipelet) null);
				return;
			case PipelinePackage.PIPELET_NODE__PLACE_HOLDER:
				setPlaceHolder(PLACE_HOLDER_EDEFAULT);
				return;
			case PipelinePackage.PIPELET_NODE__CONFIGURATION_VALUES:
				getConfigurationValues().clear();
				return;
			case PipelinePackage.PIPELET_NODE__CARTRIDGE_NAME:
				setCartridgeName(CARTRIDGE_NAME_EDEFAULT);
				return;
			case PipelinePackage.PIPELET_NODE__PIPELET_NAME:
				setPipeletName(PIPELET_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.PIPELET_NODE__BEFORE:
				// An existing but empty list counts as unset, just like a list that was never
				// created.
				return before != null && !before.isEmpty();
			case PipelinePackage.PIPELET_NODE__NODE_SUCCESSORS:
				return nodeSuccessors != null && !nodeSuccessors.isEmpty();
			case PipelinePackage.PIPELET_NODE__PARAMETER_BINDINGS:
				return parameterBindings != null && !parameterBindings.isEmpty();
			case PipelinePackage.PIPELET_NODE__RETURN_VALUE_BINDINGS:
				return returnValueBindings != null && !returnValueBindings.isEmpty();
			case PipelinePackage.PIPELET_NODE__PIPELET:
				// Checks the raw field, so an unresolved proxy still counts as set and no
				// resolution is triggered.
				return pipelet != null;
			case PipelinePackage.PIPELET_NODE__PLACE_HOLDER:
				return placeHolder != PLACE_HOLDER_EDEFAULT;
			case PipelinePackage.PIPELET_NODE__CONFIGURATION_VALUES:
				return configurationValues != null && !configurationValues.isEmpty();
			case PipelinePackage.PIPELET_NODE__CARTRIDGE_NAME:
				return CARTRIDGE_NAME_EDEFAULT == null ? cartridgeName != null : !CARTRIDGE_NAME_EDEFAULT.equals(cartridgeName);
			case PipelinePackage.PIPELET_NODE__PIPELET_NAME:
				return PIPELET_NAME_EDEFAULT == null ? pipeletName != null : !PIPELET_NAME_EDEFAULT.equals(pipeletName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// For a proxy only the inherited text is printed.
		if (eIsProxy())
			return super.toString();

		// Only the three scalar attributes are printed; the lists and the pipelet are left out.
		// For example, the suffix is " (placeHolder: true, cartridgeName: null, pipeletName: x)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (placeHolder: ");
		result.append(placeHolder);
		result.append(", cartridgeName: ");
		result.append(cartridgeName);
		result.append(", pipeletName: ");
		result.append(pipeletName);
		result.append(')');
		return result.toString();
	}
} // PipeletNodeImpl
