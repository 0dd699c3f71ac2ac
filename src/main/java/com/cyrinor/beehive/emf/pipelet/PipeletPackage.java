package com.cyrinor.beehive.emf.pipelet;

import com.cyrinor.beehive.emf.pipelet.impl.PipeletPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The <b>Package</b> of the pipelet model. It holds a literal for each classifier and each feature
 * of the model; feature IDs are numbered per class, the features of the supertypes first.
 */
public interface PipeletPackage extends EPackage
{
	String eNAME = "pipelet";

	/**
	 * Serialized models refer to the package by this namespace URI.
	 */
	String eNS_URI = "http://www.cyrinor.de/pipelet/2010";

	String eNS_PREFIX = "pipelet";

	PipeletPackage eINSTANCE = PipeletPackageImpl.init();

	int PIPELET = 0;
	int PIPELET__NAME = 0;
	int PIPELET__ID = 1;
	int PIPELET__QUALIFIED_NAME = 2;
	int PIPELET_FEATURE_COUNT = 3;

	int PIPELINE_NODE = 1;
	int PIPELINE_NODE__NAME = 0;
	int PIPELINE_NODE__ID = 1;
	int PIPELINE_NODE__QUALIFIED_NAME = 2;
	int PIPELINE_NODE_FEATURE_COUNT = 3;

	int START_PARAMETER = 2;
	int START_PARAMETER__NAME = 0;
	int START_PARAMETER__TYPE = 1;
	int START_PARAMETER__OPTIONAL = 2;
	int START_PARAMETER__ID = 3;
	int START_PARAMETER__QUALIFIED_NAME = 4;
	int START_PARAMETER__DESCRIPTION = 5;
	int START_PARAMETER__DOCUMENTATION = 6;
	int START_PARAMETER__PARAMETERIZED_ELEMENT = 7;
	int START_PARAMETER__RETURN_PARAMETERS_ELEMENT = 8;
	int START_PARAMETER_FEATURE_COUNT = 9;

	int RETURN_VALUE = 3;
	int RETURN_VALUE__NAME = 0;
	int RETURN_VALUE__TYPE = 1;
	int RETURN_VALUE__OPTIONAL = 2;
	int RETURN_VALUE__ID = 3;
	int RETURN_VALUE__QUALIFIED_NAME = 4;
	int RETURN_VALUE__DESCRIPTION = 5;
	int RETURN_VALUE__DOCUMENTATION = 6;
	int RETURN_VALUE__PARAMETERIZED_ELEMENT = 7;
	int RETURN_VALUE__RETURN_PARAMETERS_ELEMENT = 8;
	int RETURN_VALUE_FEATURE_COUNT = 9;

	EClass getPipelet();

	EClass getPipelineNode();

	EClass getStartParameter();

	EClass getReturnValue();

	PipeletFactory getPipeletFactory();

	/**
	 * The meta objects of the classifiers and of the features declared in this package.
	 */
	interface Literals
	{
		EClass PIPELET = eINSTANCE.getPipelet();
		EClass PIPELINE_NODE = eINSTANCE.getPipelineNode();
		EClass START_PARAMETER = eINSTANCE.getStartParameter();
		EClass RETURN_VALUE = eINSTANCE.getReturnValue();
	}
} // PipeletPackage
