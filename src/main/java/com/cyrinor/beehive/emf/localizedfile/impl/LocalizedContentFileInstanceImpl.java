package com.cyrinor.beehive.emf.localizedfile.impl;

import com.cyrinor.beehive.emf.core.ModelElement;
import com.cyrinor.beehive.emf.localizedfile.LocalizedContentFileInstance;
import com.cyrinor.beehive.emf.localizedfile.LocalizedFilePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Localized Content File Instance</b></em>'. <!--
 * begin-user-doc --> <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedContentFileInstanceImpl#getContent
 * <em>Content</em>}</li>
 * <li>{@link com.cyrinor.beehive.emf.localizedfile.impl.LocalizedContentFileInstanceImpl#getOwnedContent
 * <em>Owned Content</em>}</li>
 * </ul>
 * 
 * @extends LocalizedFileInstanceImpl
 * @extends LocalizedContentFileInstance
 */
public class LocalizedContentFileInstanceImpl extends LocalizedFileInstanceImpl implements
        LocalizedContentFileInstance {
    /**
     * The cached value of the '{@link #getContent() <em>Content</em>}' reference. <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getContent()
     * @generated
     * @ordered
     */
    protected ModelElement content;
    /**
     * The cached value of the '{@link #getOwnedContent() <em>Owned Content</em>}' containment reference. <!--
     * begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getOwnedContent()
     * @generated
     * @ordered
     */
    protected ModelElement ownedContent;

    /**
     * The <code>protected</code> constructor; instances are created through the factory. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected LocalizedContentFileInstanceImpl() {
        super();
    }

    /**
     * The <code>protected</code> <code>eStaticClass()</code> method returns the Ecore meta-object
     * of this object. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the meta-object of this object.
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return LocalizedFilePackage.Literals.LOCALIZED_CONTENT_FILE_INSTANCE;
    }

    /**
     * @generated
     */
    public ModelElement getContent() {
        if (content != null && ((EObject)content).eIsProxy()) {
            InternalEObject oldContent = (InternalEObject)content;
            content = (ModelElement)eResolveProxy(oldContent);
            if (content != oldContent) {
                if (eNotificationRequired()) {
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                                                  LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__CONTENT,
                                                  oldContent, content));
                }
            }
        }
        return content;
    }

    /**
     * @generated
     */
    public ModelElement basicGetContent() {
        return content;
    }

    /**
     * @generated
     */
    public void setContent(ModelElement newContent) {
        ModelElement oldContent = content;
        content = newContent;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET,
                                          LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__CONTENT,
                                          oldContent, content));
        }
    }

    /**
     * @generated
     */
    public ModelElement getOwnedContent() {
        return ownedContent;
    }

    /**
     * @generated
     */
    public NotificationChain basicSetOwnedContent(ModelElement newOwnedContent, NotificationChain msgs) {
        ModelElement oldOwnedContent = ownedContent;
        ownedContent = newOwnedContent;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(
                                                                   this,
                                                                   Notification.SET,
                                                                   LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT,
                                                                   oldOwnedContent, newOwnedContent);
            if (msgs == null) {
                msgs = notification;
            } else {
                msgs.add(notification);
            }
        }
        return msgs;
    }

    /**
     * @generated
     */
    public void setOwnedContent(ModelElement newOwnedContent) {
        if (newOwnedContent != ownedContent) {
            NotificationChain msgs = null;
            if (ownedContent != null) {
                msgs = ((InternalEObject)ownedContent).eInverseRemove(
                                                                      this,
                                                                      EOPPOSITE_FEATURE_BASE - LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT,
                                                                      null, msgs);
            }
            if (newOwnedContent != null) {
                msgs = ((InternalEObject)newOwnedContent).eInverseAdd(
                                                                      this,
                                                                      EOPPOSITE_FEATURE_BASE - LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT,
                                                                      null, msgs);
            }
            msgs = basicSetOwnedContent(newOwnedContent, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET,
                                          LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT,
                                          newOwnedContent, newOwnedContent));
        }
    }

    /**
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
            NotificationChain msgs) {
        switch (featureID) {
            case LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT:
                return basicSetOwnedContent(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__CONTENT:
                if (resolve) return getContent();
                return basicGetContent();
            case LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT:
                return getOwnedContent();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * @generated
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__CONTENT:
                setContent((ModelElement)newValue);
                return;
            case LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT:
                setOwnedContent((ModelElement)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__CONTENT:
                setContent((ModelElement)null);
                return;
            case LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT:
                setOwnedContent((ModelElement)null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__CONTENT:
                return content != null;
            case LocalizedFilePackage.LOCALIZED_CONTENT_FILE_INSTANCE__OWNED_CONTENT:
                return ownedContent != null;
        }
        return super.eIsSet(featureID);
    }

} // LocalizedContentFileInstanceImpl
