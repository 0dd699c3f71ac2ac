package com.cyrinor.beehive.emf.pipeline;

/**
 * A node that compares the value of a key with a value and goes on at its yes or its no successor.
 */
public interface DecisionNode extends SucceedingNode, SuccessorNode
{

	/**
	 * Returns the value of the '<em><b>ConditionItem</b></em>' feature.
	 */
	String getConditionItem();

	/**
	 * Sets the value of the '<em><b>ConditionItem</b></em>' feature.
	 */
	void setConditionItem(String value);

	/**
	 * Returns the value of the '<em><b>ConditionKey</b></em>' feature.
	 */
	String getConditionKey();

	/**
	 * Sets the value of the '<em><b>ConditionKey</b></em>' feature.
	 */
	void setConditionKey(String value);

	/**
	 * Returns the value of the '<em><b>ConditionValue</b></em>' feature.
	 */
	String getConditionValue();

	/**
	 * Sets the value of the '<em><b>ConditionValue</b></em>' feature.
	 */
	void setConditionValue(String value);

	/**
	 * Returns the value of the '<em><b>Operator</b></em>' feature.
	 */
	DecisionOperators getOperator();

	/**
	 * Sets the value of the '<em><b>Operator</b></em>' feature.
	 */
	void setOperator(DecisionOperators value);

} // DecisionNode
