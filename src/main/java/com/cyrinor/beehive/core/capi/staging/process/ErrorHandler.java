/*
 * Callback that receives a table group name together with the throwable raised for it.
 */
package com.cyrinor.beehive.core.capi.staging.process;

public interface ErrorHandler
{
     public void handle(String tablegroup, Throwable throwable);
}
