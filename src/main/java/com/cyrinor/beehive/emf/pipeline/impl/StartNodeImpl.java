/*
 * An EMF model object for a pipeline start node. It holds two containment lists, successors and
 * start parameters, along with strict and secure flags and enum values for visibility, session
 * mode and call mode. Both lists are created lazily the first time they are read, and the enum
 * setters replace null with the feature's default. The parameter list is bidirectional: each
 * parameter's parameterized-element reference points back to this node, and eInverseAdd and
 * eInverseRemove keep the two ends consistent. The reflective eGet, eSet, eUnset and eIsSet
 * methods route feature IDs to the typed accessors and pass any other ID to NodeImpl.
 */
package com.cyrinor.beehive.emf.pipeline.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.VisibilityKind;
import com.cyrinor.beehive.emf.pipelet.StartParameter;
import com.cyrinor.beehive.emf.pipeline.CallModes;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.SessionModes;
import com.cyrinor.beehive.emf.pipeline.StartNode;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Start Node</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.StartNodeImpl#getNodeSuccessors <em>NodeSuccessors</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.StartNodeImpl#isStrict <em>Strict</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.StartNodeImpl#getVisibility <em>Visibility</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.StartNodeImpl#getParameters <em>Parameters</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.StartNodeImpl#getSessionMode <em>SessionMode</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.StartNodeImpl#getCallMode <em>CallMode</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.pipeline.impl.StartNodeImpl#isSecure <em>Secure</em>}</li>
 * </ul>
 */
public class StartNodeImpl extends NodeImpl implements StartNode
{
	/**
	 * Stays null until getNodeSuccessors is first called, and eIsSet treats null and empty the
	 * same way.
	 */
	protected EList<NodeSuccessor> nodeSuccessors;

	protected static final boolean STRICT_EDEFAULT = false;

	protected boolean strict = STRICT_EDEFAULT;

	/**
	 * The enum defaults double as null replacements in the setters and as the baselines eIsSet
	 * compares against.
	 */
	protected static final VisibilityKind VISIBILITY_EDEFAULT = VisibilityKind.PUBLIC;

	protected VisibilityKind visibility = VISIBILITY_EDEFAULT;

	protected EList<StartParameter> parameters;

	protected static final SessionModes SESSION_MODE_EDEFAULT = SessionModes.TRANSIENT;

	protected SessionModes sessionMode = SESSION_MODE_EDEFAULT;

	protected static final CallModes CALL_MODE_EDEFAULT = CallModes.PUBLIC;

	protected CallModes callMode = CALL_MODE_EDEFAULT;

	protected static final boolean SECURE_EDEFAULT = false;

	protected boolean secure = SECURE_EDEFAULT;

	protected StartNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipelinePackage.Literals.START_NODE;
	}

	public EList<NodeSuccessor> getNodeSuccessors()
	{
		if (nodeSuccessors == null)
		{
			// A containment list makes this node the container of each successor it holds, and EMF
			// removes an added object from its previous container.
			nodeSuccessors = new EObjectContainmentEList<NodeSuccessor>(NodeSuccessor.class, this, PipelinePackage.START_NODE__NODE_SUCCESSORS);
		}
		return nodeSuccessors;
	}

	public boolean isStrict()
	{
		return strict;
	}

	public void setStrict(boolean newStrict)
	{
		boolean oldStrict = strict;
		strict = newStrict;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.START_NODE__STRICT, oldStrict, strict));
	}

	public VisibilityKind getVisibility()
	{
		return visibility;
	}

	public void setVisibility(VisibilityKind newVisibility)
	{
		VisibilityKind oldVisibility = visibility;
		// Null cannot be stored: setVisibility(null) leaves visibility at PUBLIC and sends a
		// notification whose new value is PUBLIC.
		visibility = newVisibility == null ? VISIBILITY_EDEFAULT : newVisibility;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.START_NODE__VISIBILITY, oldVisibility, visibility));
	}

	public EList<StartParameter> getParameters()
	{
		if (parameters == null)
		{
			// Unlike the successor list, this list also updates each parameter's
			// PARAMETER__PARAMETERIZED_ELEMENT reference to point at this node when the parameter
			// is added.
			parameters = new EObjectContainmentWithInverseEList<StartParameter>(StartParameter.class, this, PipelinePackage.START_NODE__PARAMETERS, CorePackage.PARAMETER__PARAMETERIZED_ELEMENT);
		}
		return parameters;
	}

	public SessionModes getSessionMode()
	{
		return sessionMode;
	}

	public void setSessionMode(SessionModes newSessionMode)
	{
		SessionModes oldSessionMode = sessionMode;
		sessionMode = newSessionMode == null ? SESSION_MODE_EDEFAULT : newSessionMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.START_NODE__SESSION_MODE, oldSessionMode, sessionMode));
	}

	public CallModes getCallMode()
	{
		return callMode;
	}

	public void setCallMode(CallModes newCallMode)
	{
		CallModes oldCallMode = callMode;
		callMode = newCallMode == null ? CALL_MODE_EDEFAULT : newCallMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.START_NODE__CALL_MODE, oldCallMode, callMode));
	}

	public boolean isSecure()
	{
		return secure;
	}

	public void setSecure(boolean newSecure)
	{
		boolean oldSecure = secure;
		secure = newSecure;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, PipelinePackage.START_NODE__SECURE, oldSecure, secure));
	}

	/**
	 * Called when the other end of a bidirectional reference is set to this node. Only the
	 * parameters feature has an opposite, so only it is handled here.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case PipelinePackage.START_NODE__PARAMETERS:
				// basicAdd inserts without triggering the inverse update again, which avoids the
				// two ends calling each other endlessly. The double cast only widens the list's
				// static type for that call.
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getParameters()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// Called when a contained object is detached from this node, for example when it is moved
		// into another container. Both containment lists must be able to drop the object quietly
		// through basicRemove.
		switch (featureID)
		{
			case PipelinePackage.START_NODE__NODE_SUCCESSORS:
				return ((InternalEList<?>) getNodeSuccessors()).basicRemove(otherEnd, msgs);
			case PipelinePackage.START_NODE__PARAMETERS:
				return ((InternalEList<?>) getParameters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case PipelinePackage.START_NODE__NODE_SUCCESSORS:
				return getNodeSuccessors();
			case PipelinePackage.START_NODE__STRICT:
				return isStrict();
			case PipelinePackage.START_NODE__VISIBILITY:
				return getVisibility();
			case PipelinePackage.START_NODE__PARAMETERS:
				return getParameters();
			case PipelinePackage.START_NODE__SESSION_MODE:
				return getSessionMode();
			case PipelinePackage.START_NODE__CALL_MODE:
				return getCallMode();
			case PipelinePackage.START_NODE__SECURE:
				return isSecure();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case PipelinePackage.START_NODE__NODE_SUCCESSORS:
				// Replaces the contents wholesale: the old elements are removed first, and then
				// every element of newValue is added.
				getNodeSuccessors().clear();
				getNodeSuccessors().addAll((Collection<? extends NodeSuccessor>) newValue);
				return;
			case PipelinePackage.START_NODE__STRICT:
				// Unboxing means that a null value throws NullPointerException instead of falling
				// back to the default.
				setStrict((Boolean) newValue);
				return;
			case PipelinePackage.START_NODE__VISIBILITY:
				// A null value passes through the setter and ends up as PUBLIC.
				setVisibility((VisibilityKind) newValue);
				return;
			case PipelinePackage.START_NODE__PARAMETERS:
				getParameters().clear();
				getParameters().addAll((Collection<? extends StartParameter>) newValue);
				return;
			case PipelinePackage.START_NODE__SESSION_MODE:
				setSessionMode((SessionModes) newValue);
				return;
			case PipelinePackage.START_NODE__CALL_MODE:
				setCallMode((CallModes) newValue);
				return;
			case PipelinePackage.START_NODE__SECURE:
				setSecure((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.START_NODE__NODE_SUCCESSORS:
				// The list object is kept, so eIsSet reports false afterwards because the list is
				// empty.
				getNodeSuccessors().clear();
				return;
			case PipelinePackage.START_NODE__STRICT:
				setStrict(STRICT_EDEFAULT);
				return;
			case PipelinePackage.START_NODE__VISIBILITY:
				setVisibility(VISIBILITY_EDEFAULT);
				return;
			case PipelinePackage.START_NODE__PARAMETERS:
				getParameters().clear();
				return;
			case PipelinePackage.START_NODE__SESSION_MODE:
				setSessionMode(SESSION_MODE_EDEFAULT);
				return;
			case PipelinePackage.START_NODE__CALL_MODE:
				setCallMode(CALL_MODE_EDEFAULT);
				return;
			case PipelinePackage.START_NODE__SECURE:
				setSecure(SECURE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case PipelinePackage.START_NODE__NODE_SUCCESSORS:
				return nodeSuccessors != null && !nodeSuccessors.isEmpty();
			case PipelinePackage.START_NODE__STRICT:
				return strict != STRICT_EDEFAULT;
			case PipelinePackage.START_NODE__VISIBILITY:
				// Identity comparison is enough for enum constants. An explicit
				// setVisibility(PUBLIC) therefore reads as unset.
				return visibility != VISIBILITY_EDEFAULT;
			case PipelinePackage.START_NODE__PARAMETERS:
				return parameters != null && !parameters.isEmpty();
			case PipelinePackage.START_NODE__SESSION_MODE:
				return sessionMode != SESSION_MODE_EDEFAULT;
			case PipelinePackage.START_NODE__CALL_MODE:
				return callMode != CALL_MODE_EDEFAULT;
			case PipelinePackage.START_NODE__SECURE:
				return secure != SECURE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// Only scalar features are printed: the successor and parameter lists are left out.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (strict: ");
		result.append(strict);
		result.append(", visibility: ");
		result.append(visibility);
		result.append(", sessionMode: ");
		result.append(sessionMode);
		result.append(", callMode: ");
		result.append(callMode);
		result.append(", secure: ");
		result.append(secure);
		result.append(')');
		return result.toString();
	}
} // StartNodeImpl
