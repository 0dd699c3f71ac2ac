/*
 * Escapes the string form of the first argument for XML with a provider created once per function
 * instance; extra arguments are ignored, and no arguments throws IllegalArgumentException.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import com.cyrinor.beehive.core.internal.template.encoding.XmlStringEncodingProviderImpl;

/**
 * XML escaping as needed for strings embedded into XML documents.
 *
 */
public class StringToXmlFunction extends AbstractOPFunction
{
  private XmlStringEncodingProviderImpl stringToXml = new XmlStringEncodingProviderImpl();

  @Override
  protected Object service(Object[] arguments) {
    if (arguments.length == 0) {
      throw new IllegalArgumentException("Illegal argument count in StringToXml function: " + arguments.length);
    }

    // A null first argument gives the empty string, not "null".
    if (arguments[0] == null) {
      return "";
    }

    String text = arguments[0].toString();
    return stringToXml.encode(text);
  }
}
