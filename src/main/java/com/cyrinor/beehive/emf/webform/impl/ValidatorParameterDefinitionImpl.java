package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.impl.ParameterImpl;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Validator Parameter
 * Definition</b></em>'.
 * <!-- end-user-doc -->
 * 
 * @extends ParameterImpl
 * @implements ValidatorParameterDefinition
 * @generated
 */
public class ValidatorParameterDefinitionImpl extends ParameterImpl implements ValidatorParameterDefinition {
    /**
     * <!-- begin-user-doc --> Creates a new instance of the contained '<em>Validator Parameter Definition</em>' class.
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    protected ValidatorParameterDefinitionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return WebFormPackageDefinition.Literals.VALIDATOR_PARAMETER;
    }
}
