package com.cyrinor.beehive.emf.core;

/**
 * Interface BeehiveServerVersionDependent.
 * 
 * @generated
 */
public interface BeehiveServerVersionDependent extends ICoreElement {

    /**
     * Returns the value of the '<em><b>Since</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Since</em>' attribute.
     * @generated
     */
    String getSince();

    /**
     * Sets the value of the '{@link com.cyrinor.beehive.emf.core.BeehiveServerVersionDependent#getSince
     * <em>Since</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Since</em>' attribute.
     * @generated
     */
    void setSince(String value);

    /**
     * Returns the value of the '<em><b>Unused Since</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @return the value of the '<em>Unused Since</em>' attribute.
     * @generated
     */
    String getUnusedSince();

    /**
     * Sets the value of the '{@link com.cyrinor.beehive.emf.core.BeehiveServerVersionDependent#getUnusedSince
     * <em>Unused Since</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param value the new value of the '<em>Unused Since</em>' attribute.
     * @generated
     */
    void setUnusedSince(String value);

}
