/*
 * Escapes the string form of the first argument for WML using a per-instance encoding provider;
 * extra arguments are ignored and an empty array throws IllegalArgumentException.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import com.cyrinor.beehive.core.internal.template.encoding.WmlStringEncodingProviderImpl;

/**
 * WML escaping as needed for strings embedded into WML documents.
 *
 */
public class StringToWmlFunction extends AbstractOPFunction
{
  private WmlStringEncodingProviderImpl stringToWml = new WmlStringEncodingProviderImpl();

  @Override
  protected Object service(Object[] arguments) {
    if (arguments.length == 0) {
      throw new IllegalArgumentException("Illegal argument count in StringToWml function: " + arguments.length);
    }

    // Null yields the empty string instead of encoding "null".
    if (arguments[0] == null) {
      return "";
    }

    String text = arguments[0].toString();
    return stringToWml.encode(text);
  }
}
