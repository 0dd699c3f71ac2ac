/*
 * Implements the Pipelet model object on top of ReferenceableElementImpl; the only thing it adds
 * is its metaclass, PIPELET, taken from PipeletPackage.
 */
package com.cyrinor.beehive.emf.pipelet.impl;

import com.cyrinor.beehive.emf.core.impl.ReferenceableElementImpl;
import com.cyrinor.beehive.emf.pipelet.Pipelet;
import com.cyrinor.beehive.emf.pipelet.PipeletPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Pipelet</b></em>'.
 */
public class PipeletImpl extends ReferenceableElementImpl implements Pipelet
{
	protected PipeletImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		// EMF's eClass() falls back to this literal when no dynamic class has been set, so
		// instances are seen as Pipelets rather than as plain referenceable elements.
		return PipeletPackage.Literals.PIPELET;
	}
} // PipeletImpl
