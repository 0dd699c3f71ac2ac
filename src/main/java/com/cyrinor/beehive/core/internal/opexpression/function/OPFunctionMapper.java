package com.cyrinor.beehive.core.internal.opexpression.function;

import java.util.Hashtable;

/**
 * Maps alias names to function implementations. Depending on the mapping mode the alias names
 * are treated case insensitive (converted to lower case) or case sensitive.
 */
public class OPFunctionMapper {
  /**
   * Addition operator function.
   */
  public static final String ISML_PLUS_OPERATION = "a_plus";

  /**
   * Subtraction operator function.
   */
  public static final String ISML_MINUS_OPERATION = "a_minus";

  /**
   * Multiply operator function.
   */
  public static final String ISML_MULT_OPERATION = "a_mult";

  /**
   * Divide operator function.
   */
  public static final String ISML_DIV_OPERATION = "a_div";

  /**
   * Modulo operator function.
   */
  public static final String ISML_MOD_OPERATION = "a_mod";

  /**
   * String concat operator function.
   */
  public static final String ISML_STRING_CONCAT_OPERATION = "s_concat";

  /**
   * Or operator function.
   */
  public static final String ISML_OR_OPERATION = "b_or";

  /**
   * And operator function.
   */
  public static final String ISML_AND_OPERATION = "b_and";

  /**
   * Xor operator function.
   */
  public static final String ISML_XOR_OPERATION = "b_xor";

  /**
   * Equals operator function.
   */
  public static final String ISML_EQUALS_OPERATION = "b_eq";

  /**
   * Not equals operator function.
   */
  public static final String ISML_NOT_EQUALS_OPERATION = "b_ne";

  /**
   * Not operator function.
   */
  public static final String ISML_NOT_OPERATION = "b_not";

  /**
   * String equals operator function.
   */
  public static final String ISML_STRING_EQUALS_OPERATION = "s_eq";

  /**
   * String not equals operator function.
   */
  public static final String ISML_STRING_NOT_EQUALS_OPERATION = "s_ne";

  /**
   * Greater than operator function.
   */
  public static final String ISML_GREATER_THAN_OPERATION = "b_gt";

  /**
   * Less than operator function.
   */
  public static final String ISML_LESSER_THAN_OPERATION = "b_lt";

  /**
   * Greater than or equals operator function.
   */
  public static final String ISML_GREATER_EQUALS_OPERATION = "b_ge";

  /**
   * Lesser than or equals operator function.
   */
  public static final String ISML_LESSER_EQUALS_OPERATION = "b_le";

  /**
   * Keys are alias names, lower-cased in case-insensitive mode. Values are AbstractOPFunction
   * instances.
   */
  private Hashtable functionMappings;
  /**
   * Case insensitive mapping mode.
   */
  public static final int CASE_INSENSITIVE_MAPPING = 0;

  /**
   * Case sensitive mapping mode.
   */
  public static final int CASE_SENSITIVE_MAPPING = 1;

  /**
   * Fixed at construction. Any value other than CASE_INSENSITIVE_MAPPING keeps names exactly as
   * given.
   */
  private int mappingMode;

  /**
   * Constructor.
   */
  public OPFunctionMapper(int mappingMode)
  {
    functionMappings = new Hashtable();
    this.mappingMode = mappingMode;
  }

  /**
   * Adds a mapping from an alias to the function.
   * @param mappingName function alias name
   * @param function function class
   */
  public void addFunction(String mappingName, AbstractOPFunction function)
  {
    // addFunction, getFunction and removeFunction must lower-case alike. Otherwise "A_Plus" would
    // be stored under a key that lookups never produce.
    if (mappingMode == CASE_INSENSITIVE_MAPPING) {
      mappingName = mappingName.toLowerCase();
    }

    // A second add under the same name replaces the earlier function. Hashtable rejects null names
    // and functions with an exception.
    functionMappings.put(mappingName, function);
  }

  /**
   * Returns a mapping from an alias to the function.
   * @param mappingName function alias name.
   * @return function object
   */
  public AbstractOPFunction getFunction(String mappingName)
  {
    // Uses the same normalization as addFunction, so "B_EQ" finds a function added as "b_eq".
    if (mappingMode == CASE_INSENSITIVE_MAPPING) {
      mappingName = mappingName.toLowerCase();
    }

    // An unregistered name yields null.
    return (AbstractOPFunction)functionMappings.get(mappingName);
  }

  /**
   * Removes a mapping from an alias to the function.
   * @param mappingName function alias name
   * @return the function or null if the function was not registered.
   */
  public AbstractOPFunction removeFunction(String mappingName)
  {
    if (mappingMode == CASE_INSENSITIVE_MAPPING) {
      mappingName = mappingName.toLowerCase();
    }

    return (AbstractOPFunction)functionMappings.remove(mappingName);
  }
}
