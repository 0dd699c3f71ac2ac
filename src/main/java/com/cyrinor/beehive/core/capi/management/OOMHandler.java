package com.cyrinor.beehive.core.capi.management;

/**
 * @exclude
 *
 * This interface should be used by all Components, that recognize
 * that a dangerous state has occurred and an OutOfMemoryError can
 * happen. This interface signals, that an OutOfMemoryError will be
 * inevitable immediately. It must be used with extreme care.
 */
public interface OOMHandler
{
    /**
     * This method must be called by all Components, that recognize
     * that an OutOfMemoryError could occur.
     *
     * @param error   the instance of the OOMException thrown.
     */
    public void raiseError(OutOfMemoryError error);
    
    /**
     * This method must be called by all Components, that recognize
     * that an OutOfMemoryError could occur.
     *
     * @param error   the instance of the OOMException thrown.
     * @param throwException if 'throwException' is set to 'true', an OutOfMemoryError
     *		will occur in all threads
     */
    public void raiseError(OutOfMemoryError error, boolean throwException);
}
