/*
 * Implements the PipelineNode model object as a PipeletImpl subclass, so it carries the pipelet's
 * features, while reporting PIPELINE_NODE as its metaclass.
 */
package com.cyrinor.beehive.emf.pipelet.impl;

import com.cyrinor.beehive.emf.pipelet.PipeletPackage;
import com.cyrinor.beehive.emf.pipelet.PipelineNode;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Pipeline Node</b></em>'.
 */
public class PipelineNodeImpl extends PipeletImpl implements PipelineNode
{
	protected PipelineNodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return PipeletPackage.Literals.PIPELINE_NODE;
	}
} // PipelineNodeImpl
