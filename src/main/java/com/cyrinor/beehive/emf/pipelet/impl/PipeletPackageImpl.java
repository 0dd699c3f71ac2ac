/*
 * Builds the pipelet metamodel of four EClasses and registers it. It reuses a package already in
 * the global registry or makes a new one. It then runs createPackageContents before
 * initializePackageContents, freezes the package and registers it under its namespace URI. Each of
 * these steps is guarded by its own once-only flag.
 */
package com.cyrinor.beehive.emf.pipelet.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.pipelet.Pipelet;
import com.cyrinor.beehive.emf.pipelet.PipeletFactory;
import com.cyrinor.beehive.emf.pipelet.PipeletPackage;
import com.cyrinor.beehive.emf.pipelet.PipelineNode;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;
import com.cyrinor.beehive.emf.pipelet.StartParameter;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class PipeletPackageImpl extends EPackageImpl implements PipeletPackage
{
	/**
	 * This and the other EClass fields stay null until createPackageContents runs, and the getters
	 * hand them back unchanged.
	 */
	private EClass pipeletEClass = null;

	private EClass pipelineNodeEClass = null;

	private EClass startParameterEClass = null;

	private EClass returnValueEClass = null;

	private PipeletPackageImpl()
	{
		super(eNS_URI, PipeletFactory.eINSTANCE);
	}

	/**
	 * Static, so every init() after the first skips building and just fetches the package from the
	 * registry by its URI.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the <b>Package</b> for this model, or returns the
	 * registered one.
	 */
	public static PipeletPackage init()
	{
		if (isInited)
			return (PipeletPackage) EPackage.Registry.INSTANCE.getEPackage(PipeletPackage.eNS_URI);

		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		PipeletPackageImpl thePipeletPackage = registered instanceof PipeletPackageImpl ? (PipeletPackageImpl) registered : new PipeletPackageImpl();

		// Set before any building starts, so a re-entrant init() takes the registry branch instead
		// of building a second time.
		isInited = true;

		// Forces the core package to load first, because initializePackageContents fetches it from
		// the registry for the ReferenceableElement and Parameter supertypes.
		CorePackage.eINSTANCE.eClass();

		// Order matters here: initializePackageContents adds supertypes to the EClass fields that
		// createPackageContents fills, so swapping these two calls would dereference null fields.
		thePipeletPackage.createPackageContents();
		thePipeletPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		thePipeletPackage.freeze();

		// Registering last means that lookups by this URI return the finished, frozen package.
		EPackage.Registry.INSTANCE.put(PipeletPackage.eNS_URI, thePipeletPackage);
		return thePipeletPackage;
	}

	public EClass getPipelet()
	{
		return pipeletEClass;
	}

	public EClass getPipelineNode()
	{
		return pipelineNodeEClass;
	}

	public EClass getStartParameter()
	{
		return startParameterEClass;
	}

	public EClass getReturnValue()
	{
		return returnValueEClass;
	}

	public PipeletFactory getPipeletFactory()
	{
		return (PipeletFactory) getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.
	 */
	public void createPackageContents()
	{
		if (isCreated)
			return;
		isCreated = true;

		pipeletEClass = createEClass(PIPELET);

		pipelineNodeEClass = createEClass(PIPELINE_NODE);

		startParameterEClass = createEClass(START_PARAMETER);

		returnValueEClass = createEClass(RETURN_VALUE);

	}

	private boolean isInitialized = false;

	/**
	 * Completes the initialization of the package and its meta-model.
	 */
	public void initializePackageContents()
	{
		if (isInitialized)
			return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		CorePackage theCorePackage = (CorePackage) EPackage.Registry.INSTANCE.getEPackage(CorePackage.eNS_URI);

		// Add supertypes to classes
		pipeletEClass.getESuperTypes().add(theCorePackage.getReferenceableElement());
		// The PipelineNode supertype lives in this package, so it comes from this package's own
		// getter rather than from the core package.
		pipelineNodeEClass.getESuperTypes().add(this.getPipelet());
		startParameterEClass.getESuperTypes().add(theCorePackage.getParameter());
		returnValueEClass.getESuperTypes().add(theCorePackage.getParameter());

		// Initialize classes and features
		initEClass(pipeletEClass, Pipelet.class, "Pipelet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(pipelineNodeEClass, PipelineNode.class, "PipelineNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(startParameterEClass, StartParameter.class, "StartParameter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(returnValueEClass, ReturnValue.class, "ReturnValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource(eNS_URI);
	}
} // PipeletPackageImpl
