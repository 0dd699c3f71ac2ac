package com.cyrinor.beehive.core.rapi.pipeline;

import java.io.Serializable;

/**
 * This node executes a decision based on a condition key, value,
 * operator and item.
 */
public class DDecisionNode extends DNode implements Serializable{

	/**
	 * Fixed serialization version id. Changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

    private String conditionKey;
    private String conditionValue;
    private String conditionOperator;
    private String conditionItem;

    /**
     * set the conditionKey
     * @param key
     */
    public void setConditionKey(String key) {
        // The condition strings are stored as given, with no check for null, empty or allowed
        // operator values.
        conditionKey = key;
    }

    /**
     * get the conditionKey
     */
    public String getConditionKey() {
        return conditionKey;
    }

    /**
     * set the conditionValue
     * @param value
     */
    public void setConditionValue(String value) {
        conditionValue = value;
    }

    /**
     * getconditionValue
     */
    public String getConditionValue() {
        return conditionValue;
    }

    /**
     * set the conditionOperator
     * @param value
     */
    public void setConditionOperator(String value) {
        conditionOperator = value;
    }

    /**
     * get the conditionOperator
     */
    public String getConditionOperator() {
        return conditionOperator;
    }

    /**
     * set the ConditionItem
     * @param value
     */
    public void setConditionItem(String value) {
        conditionItem = value;
    }

    /**
     * get the conditionItem
     */
    public String getConditionItem() {
        return conditionItem;
    }

}
