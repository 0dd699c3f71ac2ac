/*
 * Parameter type used by formatters; it adds no members to Parameter.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.Parameter;

public interface FormatterParameterDefinition extends Parameter {

}
