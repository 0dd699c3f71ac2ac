/*
 * On start, prints every binding of the injected injector with its dependencies, marking scope
 * violations.
 */
package com.cyrinor.beehive.objectgraph.guice.capi.scoping;

import com.google.inject.Injector;
import com.cyrinor.platform.objectgraph.capi.Activator;

import javax.inject.Inject;

public class CheckScopingViolationsToolActivator implements Activator
{
    @Inject
    private CheckScopingViolationsTool tool;

    @Inject
    private Injector inj;

    /**
     * Injecting it gives the injector a binding for SingletonTest that the check then covers.
     */
    @Inject
    private SingletonTest test;

    @Override
    public void start()
    {
        tool.checkForViolatedScopes(inj);
    }
}
