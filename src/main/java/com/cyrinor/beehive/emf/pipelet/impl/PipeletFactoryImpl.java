/*
 * Creates the four concrete pipelet model objects, either by EClass through create, which switches
 * on the classifier ID, or through the typed create methods. init prefers a factory already
 * registered for the package namespace URI and otherwise returns a new instance.
 */
package com.cyrinor.beehive.emf.pipelet.impl;

import com.cyrinor.beehive.emf.pipelet.Pipelet;
import com.cyrinor.beehive.emf.pipelet.PipeletFactory;
import com.cyrinor.beehive.emf.pipelet.PipeletPackage;
import com.cyrinor.beehive.emf.pipelet.PipelineNode;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;
import com.cyrinor.beehive.emf.pipelet.StartParameter;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class PipeletFactoryImpl extends EFactoryImpl implements PipeletFactory
{
	/**
	 * Returns the factory registered for the package's namespace URI, or a new one.
	 */
	public static PipeletFactory init()
	{
		try
		{
			// The registry is looked up by the package's namespace URI; a registered factory of
			// another type fails the cast and is handled by the catch below.
			PipeletFactory theFactory = (PipeletFactory) EPackage.Registry.INSTANCE.getEFactory(PipeletPackage.eNS_URI);
			if (theFactory != null)
			{
				return theFactory;
			}
		}
		catch (Exception exception)
		{
			// A failed lookup is logged rather than thrown, so init still returns a working
			// factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new PipeletFactoryImpl();
	}

	public PipeletFactoryImpl()
	{
		super();
	}

	@Override
	public EObject create(EClass eClass)
	{
		// IDs follow PipeletPackage: 0 pipelet, 1 pipeline node, 2 start parameter, 3 return
		// value; an EClass with ID 2 yields a new StartParameterImpl.
		switch (eClass.getClassifierID())
		{
			case PipeletPackage.PIPELET:
				return createPipelet();
			case PipeletPackage.PIPELINE_NODE:
				return createPipelineNode();
			case PipeletPackage.START_PARAMETER:
				return createStartParameter();
			case PipeletPackage.RETURN_VALUE:
				return createReturnValue();
			default:
				// Any other classifier ID, including one from another package's class, ends in
				// this exception.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Pipelet createPipelet()
	{
		PipeletImpl pipelet = new PipeletImpl();
		return pipelet;
	}

	public PipelineNode createPipelineNode()
	{
		PipelineNodeImpl pipelineNode = new PipelineNodeImpl();
		return pipelineNode;
	}

	public StartParameter createStartParameter()
	{
		StartParameterImpl startParameter = new StartParameterImpl();
		return startParameter;
	}

	public ReturnValue createReturnValue()
	{
		ReturnValueImpl returnValue = new ReturnValueImpl();
		return returnValue;
	}

	public PipeletPackage getPipeletPackage()
	{
		// The package comes from the base factory and is cast to the pipelet package type.
		return (PipeletPackage) getEPackage();
	}
} // PipeletFactoryImpl
