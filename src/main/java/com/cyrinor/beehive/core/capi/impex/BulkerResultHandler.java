package com.cyrinor.beehive.core.capi.impex;

/**
 * Called by the bulker threads of an import after each element was bulked, with the result.
 * The bulker itself logs a failure; the default implementation does nothing more. Bind another
 * implementation to act on the results, e.g. to collect the elements that failed.
 */
public interface BulkerResultHandler
{
    /**
     * Handles the result of bulking one element.
     *
     * @param importMgr the import manager running the import
     * @param element the bulked element
     * @param succeeded <code>true</code> if the bulker stored the element
     */
    public default void handleElementResult(ImportMgr importMgr, Element element, boolean succeeded)
    {
        // nothing to do by default
    }
}
