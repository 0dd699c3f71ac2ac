package com.cyrinor.beehive.emf.pipelet;

import com.cyrinor.beehive.emf.pipelet.impl.PipeletFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> of the pipelet model: a create method for each concrete class.
 */
public interface PipeletFactory extends EFactory
{
	PipeletFactory eINSTANCE = PipeletFactoryImpl.init();

	Pipelet createPipelet();

	PipelineNode createPipelineNode();

	StartParameter createStartParameter();

	ReturnValue createReturnValue();

	PipeletPackage getPipeletPackage();
} // PipeletFactory
