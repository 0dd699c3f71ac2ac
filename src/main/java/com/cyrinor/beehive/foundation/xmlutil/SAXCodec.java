package com.cyrinor.beehive.foundation.xmlutil;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base class for Sax decodeing process
 */
public abstract class SAXCodec extends DefaultHandler
{
  /**
   * Returns the result instance.
   */
  public abstract Object getResult();
}
