package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.DocumentLocation;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Document Location</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.DocumentLocationImpl#getLineNr <em>Line Nr</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.DocumentLocationImpl#getOffset <em>Offset</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.DocumentLocationImpl#getLength <em>Length</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.core.impl.DocumentLocationImpl#getFeatureName <em>Feature Name</em>}</li>
 * </ul>
 */
public class DocumentLocationImpl extends CoreElementImpl implements DocumentLocation {

	/**
	 * The default value of the '{@link #getLineNr() <em>Line Nr</em>}' attribute.
	 * 
	 * @see #getLineNr()
	 */
	protected static final int LINE_NR_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getLineNr() <em>Line Nr</em>}' attribute.
	 * 
	 * @see #getLineNr()
	 */
	protected int lineNr = LINE_NR_EDEFAULT;

	/**
	 * The default value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * 
	 * @see #getOffset()
	 */
	protected static final int OFFSET_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * 
	 * @see #getOffset()
	 */
	protected int offset = OFFSET_EDEFAULT;

	/**
	 * The default value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * 
	 * @see #getLength()
	 */
	protected static final int LENGTH_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * 
	 * @see #getLength()
	 */
	protected int length = LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getFeatureName() <em>Feature Name</em>}' attribute.
	 * 
	 * @see #getFeatureName()
	 */
	protected static final String FEATURE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFeatureName() <em>Feature Name</em>}' attribute.
	 * 
	 * @see #getFeatureName()
	 */
	protected String featureName = FEATURE_NAME_EDEFAULT;

	/**
	 * Line number, offset and length all start at -1. eIsSet treats -1 as "not set", while 0
	 * counts as a real position.
	 */
	protected DocumentLocationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CorePackage.Literals.DOCUMENT_LOCATION;
	}

	@Override
	public int getLineNr() {
		return lineNr;
	}

	@Override
	public void setLineNr(int newLineNr) {
		int oldLineNr = lineNr;
		lineNr = newLineNr;
		// Feature ID 0 in the notification must match the lineNr case in eGet, eSet, eUnset and
		// eIsSet. Offset, length and featureName use IDs 1, 2 and 3 in the same way.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldLineNr,
					lineNr));
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public void setOffset(int newOffset) {
		int oldOffset = offset;
		offset = newOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldOffset,
					offset));
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public void setLength(int newLength) {
		int oldLength = length;
		length = newLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldLength,
					length));
	}

	@Override
	public String getFeatureName() {
		return featureName;
	}

	@Override
	public void setFeatureName(String newFeatureName) {
		String oldFeatureName = featureName;
		featureName = newFeatureName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					oldFeatureName, featureName));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getLineNr();
		case 1:
			return getOffset();
		case 2:
			return getLength();
		case 3:
			return getFeatureName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// The value is unboxed from Integer, so passing null throws NullPointerException.
			setLineNr((Integer) newValue);
			return;
		case 1:
			setOffset((Integer) newValue);
			return;
		case 2:
			setLength((Integer) newValue);
			return;
		case 3:
			setFeatureName((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// Resetting to -1 also sends a SET notification, and afterwards eIsSet reports the
			// feature as unset.
			setLineNr(LINE_NR_EDEFAULT);
			return;
		case 1:
			setOffset(OFFSET_EDEFAULT);
			return;
		case 2:
			setLength(LENGTH_EDEFAULT);
			return;
		case 3:
			setFeatureName(FEATURE_NAME_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// An explicit setLineNr(-1) cannot be told apart from never having been set.
			return lineNr != LINE_NR_EDEFAULT;
		case 1:
			return offset != OFFSET_EDEFAULT;
		case 2:
			return length != LENGTH_EDEFAULT;
		case 3:
			// Only null counts as unset. An empty feature name is reported as set.
			return FEATURE_NAME_EDEFAULT == null ? featureName != null : !FEATURE_NAME_EDEFAULT.equals(featureName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited form, without the attribute values.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (lineNr: "); //$NON-NLS-1$
		result.append(lineNr);
		result.append(", offset: "); //$NON-NLS-1$
		result.append(offset);
		result.append(", length: "); //$NON-NLS-1$
		result.append(length);
		result.append(", featureName: "); //$NON-NLS-1$
		result.append(featureName);
		result.append(')');
		return result.toString();
	}

} // DocumentLocationImpl
