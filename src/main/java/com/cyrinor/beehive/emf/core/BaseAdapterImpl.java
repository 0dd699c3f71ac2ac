package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of AdapterImpl that adds convenience methods for consuming model elements.
 * <p>
 * This class introduces {@link #getElement()} and {@link #setElement(Notifier)}.
 */
public class BaseAdapterImpl<T extends Notifier> extends AdapterImpl {

	private Logger logger;


	/**
	 * Creates an unattached adapter; it is bound later, when it is added to a notifier's adapter
	 * list.
	 */
	public BaseAdapterImpl() {
	}

	public BaseAdapterImpl(T element) {
		// Registers this adapter with the element at construction, so setTarget and setElement may
		// run before a subclass constructor body.
		EMFUtils.registerAdapter(element, this);
	}

	public void dispose() {
		EMFUtils.unRegisterAdapter(this);
	}

	/**
	 * Subclasses should override setElement(T) and unsetElement(T) instead.
	 */
	@Override
	public void setTarget(Notifier newTarget) {
		// The superclass is updated first so that getElement already returns the new target inside
		// setElement.
		super.setTarget(newTarget);
		if (null != newTarget) {
			try {
				setElement((T) newTarget); // ClassCastException in case newTarget is of wrong type
			} catch (Exception e) {
				// Errors, including a ClassCastException from a target of the wrong type, are
				// logged rather than rethrown, so the adapter stays attached.
				getLogger().error("An error occured initializing an adapter for " + newTarget, e);
			}
		}
	}

	/**
	 * Subclasses should override setElement(T) and unsetElement(T) instead.
	 */
	@Override
	public void unsetTarget(Notifier oldTarget) {
		// unsetElement runs only for the currently adapted element and before the superclass
		// clears the target, so getElement still returns it there.
		if (oldTarget == getElement()) {
			try {
				unsetElement((T) oldTarget);
			} catch (Exception e) {
				getLogger().error("An error occured unsetting an adapter for " + oldTarget, e);
			}
		}
		if(null != oldTarget) {
			super.unsetTarget(oldTarget);
		}
	}

	/**
	 * Should be overriden to perform some action when this adapter is set to the given element.
	 * <p>
	 * Typically, this would be a dependency scan, the addition of some listeners or other adaptations.
	 * <p>
	 * The implementation of the base class is empty.
	 * @param newTarget
	 */
	protected void setElement(T newTarget) {
	}

	protected void unsetElement(T oldTarget) {
	}

	@Override
	public final void notifyChanged(Notification msg) {
		// Any exception from a handler is logged and swallowed, so the notifier that sent the
		// change never sees it.
		try {
			doNotifyChanged(msg);
		} catch (Exception e) {
			getLogger().error("An error occured notifying " + msg, e);
		}
	}

	protected void doNotifyChanged(Notification msg) {
		// Touch notifications report no actual change, so handleChange never receives them.
		if (!msg.isTouch()) {
			// touch notifications are ignored
			handleChange(msg);
		}
	}

	protected void handleChange(Notification msg) {
	}

	/**
	 * Returns the adapted element.
	 * 
	 * @return Returns the element
	 */
	public T getElement() {
		return getTarget();
	}
	
	@Override
	public T getTarget(){
		return (T)super.getTarget();
	}
	
	public boolean isValid() {
		// This is false when detached or when the target is an unresolved EObject proxy.
		return CommonTools.exists(getTarget());
	}
	
	@Override
	public String toString(){
		return super.toString() + "->" + getElement();
	}

	protected Logger getLogger() {
		if (null == logger) {
			// The logger is created lazily and named after the concrete subclass.
			logger = LoggerFactory.getLogger(getClass());
		}
		return logger;
	}

}
