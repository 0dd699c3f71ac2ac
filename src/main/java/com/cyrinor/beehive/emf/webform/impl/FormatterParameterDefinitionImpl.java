package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.impl.ParameterImpl;
import com.cyrinor.beehive.emf.webform.FormatterParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Formatter Parameter
 * Definition</b></em>'.
 * <!-- end-user-doc -->
 * 
 * @extends ParameterImpl
 * @implements FormatterParameterDefinition
 * @generated
 */
public class FormatterParameterDefinitionImpl extends ParameterImpl implements FormatterParameterDefinition {
    /**
     * <!-- begin-user-doc --> Creates a new instance of the contained '<em>Formatter Parameter Definition</em>' class.
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    protected FormatterParameterDefinitionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return WebFormPackageDefinition.Literals.FORMATTER_PARAMETER;
    }
}
