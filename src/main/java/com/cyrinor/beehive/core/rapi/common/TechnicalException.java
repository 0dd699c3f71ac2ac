package com.cyrinor.beehive.core.rapi.common;

/**
   Exception class for technical exceptions.

*/
public class TechnicalException extends Exception
{
   public TechnicalException(String msg)
   {
      // Checked exception, so methods throwing it must declare it.
      super(msg);
   }
}
