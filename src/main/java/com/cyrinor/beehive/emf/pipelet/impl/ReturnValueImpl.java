/*
 * Implements the ReturnValue model object on top of ParameterImpl, so it holds the core parameter
 * state. Its eStaticClass reports RETURN_VALUE, so reflective EMF calls see a ReturnValue rather
 * than a plain parameter.
 */
package com.cyrinor.beehive.emf.pipelet.impl;

import com.cyrinor.beehive.emf.core.impl.ParameterImpl;
import com.cyrinor.beehive.emf.pipelet.PipeletPackage;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Return Value</b></em>'.
 */
public class ReturnValueImpl extends ParameterImpl implements ReturnValue
{
	protected ReturnValueImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipeletPackage.Literals.RETURN_VALUE;
	}
} // ReturnValueImpl
