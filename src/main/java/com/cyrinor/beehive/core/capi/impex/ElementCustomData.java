package com.cyrinor.beehive.core.capi.impex;

/**
 * Element custom data delivers data for usage e.g. of the bulker. 
 */
public interface ElementCustomData 
{
   /**
    * Clears the custom data. 
    * The custom data object exists only within the scope of a single
    * element. It must be cleared after the element has been completed.
    */
   public void clear();
}
