/*
 * Empty base for propagation handlers; adds no state or behavior.
 */
package com.cyrinor.beehive.xcs.capi.product;

public abstract class AbstractProductChangePropagationHandlerImpl
    implements ProductChangePropagationHandler
{

}
