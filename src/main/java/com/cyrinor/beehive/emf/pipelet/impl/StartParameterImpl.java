/*
 * Has the same shape as ReturnValueImpl, extending ParameterImpl and differing only in its
 * metaclass. Because eStaticClass reports START_PARAMETER, EMF tells start parameters apart from
 * return values.
 */
package com.cyrinor.beehive.emf.pipelet.impl;

import com.cyrinor.beehive.emf.core.impl.ParameterImpl;
import com.cyrinor.beehive.emf.pipelet.PipeletPackage;
import com.cyrinor.beehive.emf.pipelet.StartParameter;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Start Parameter</b></em>'.
 */
public class StartParameterImpl extends ParameterImpl implements StartParameter
{
	protected StartParameterImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipeletPackage.Literals.START_PARAMETER;
	}
} // StartParameterImpl
