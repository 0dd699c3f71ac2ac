package com.cyrinor.beehive.core.internal.pipeline;

/**
 * Various constants for representing decision (comparison)
 * operator types. They are used internally only.
 */
abstract class DecisionOperatorTypes
{

  /**
   * Value representing an invalid decision operator.
   */
  static final int DECISION_OPERATOR_INVALID = -1;

  /**
   * Value representing the string equality comparison operator.
   */
  static final int DECISION_OPERATOR_EQUAL_STR = 0;

  /**
   * Value representing the string not-equal comparison operator.
   */
  static final int DECISION_OPERATOR_NOT_EQUAL_STR = 1;

  /**
   * Value representing the number equality comparison operator.
   */
  static final int DECISION_OPERATOR_EQUAL_NUM = 2;

  /**
   * Value representing the number not-equal comparison operator.
   */
  static final int DECISION_OPERATOR_NOT_EQUAL_NUM = 3;

  /**
   * Value representing the number less-than comparison operator.
   */
  static final int DECISION_OPERATOR_LESS_THAN_NUM = 4;

  /**
   * Value representing the number less-than-equal comparison operator.
   */
  static final int DECISION_OPERATOR_LESS_THAN_EQUAL_NUM = 5;

  /**
   * Value representing the number greater-than comparison operator.
   */
  static final int DECISION_OPERATOR_GREATER_THAN_NUM = 6;

  /**
   * Value representing the number greater-than-equal operator.
   */
  static final int DECISION_OPERATOR_GREATER_THAN_EQUAL_NUM = 7;

  /**
   * Value representing the 'defined' check operator.
   */
  static final int DECISION_OPERATOR_DEFINED = 8;

  /**
   * Value representing the 'undefined' check operator.
   */
  static final int DECISION_OPERATOR_UNDEFINED = 9;

  /**
   * Value representing the string emptiness check operator.
   */
  static final int DECISION_OPERATOR_EMPTY_STR = 10;

  /**
   * Value representing the 'has elements' check operator.
   */
  static final int DECISION_OPERATOR_HAS_ELEMENTS = 11;

  /**
   * String representation of all valid comparison operators.
   */
  static final String[] DECISION_OPERATORS = new String[]
  {
    "str-eq", "str-neq",
    "eq", "neq", "lt", "lte",
    "gt", "gte", "def",
    "undef","str-empty","has-elements"};
  
}
