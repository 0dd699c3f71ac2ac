package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ModelElement;

import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Model Element</b></em>'.
 */
public class ModelElementImpl extends CoreElementImpl implements ModelElement
{
	protected ModelElementImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return CorePackage.Literals.MODEL_ELEMENT;
	}

	/**
	 * A plain model element has no constraints of its own beyond EMF's default ones, which the
	 * validator checks before it calls this method; subclasses add theirs.
	 */
	public boolean validateElement(DiagnosticChain diagnostics, Map<Object, Object> context)
	{
		return true;
	}
} // ModelElementImpl
