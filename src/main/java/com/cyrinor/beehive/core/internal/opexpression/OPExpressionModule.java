/*
 * Registers the expression-processing services with Guice: a default function computer and a
 * default dictionary computer each join a set binding, and the function and dictionary processor
 * interfaces are each bound to one shared implementation. Multibinder lets other modules add
 * further computers to the same sets.
 */
package com.cyrinor.beehive.core.internal.opexpression;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;
import com.cyrinor.beehive.core.capi.opexpression.OPDictionaryComputer;
import com.cyrinor.beehive.core.capi.opexpression.OPDictionaryProcessor;
import com.cyrinor.beehive.core.capi.opexpression.OPFunctionComputer;
import com.cyrinor.beehive.core.capi.opexpression.OPFunctionProcessor;
import com.cyrinor.beehive.core.internal.opexpression.function.DefaultOPFunctionComputer;
import com.cyrinor.beehive.core.internal.opexpression.function.OPDictionaryProcessorImpl;
import com.cyrinor.beehive.core.internal.opexpression.function.OPFunctionProcessorImpl;
import com.cyrinor.beehive.core.internal.opexpression.lookup.DefaultOPDictionaryComputer;

import javax.inject.Singleton;

/**
 * Google Guice module binding shared instances of the
 * {@link OPFunctionProcessor} and {@link OPDictionaryProcessor}.
 */
public class OPExpressionModule extends AbstractModule
{
    /**
     * Guice calls configure once while building the injector, so these bindings take effect only
     * then.
     */
    @Override
    protected void configure()
    {
        // Configure the default implementation of the processor
        Multibinder.newSetBinder(binder(), OPFunctionComputer.class)
                .addBinding()
                .to(DefaultOPFunctionComputer.class)
                .in(Singleton.class);
        // Singleton scope gives every injection point the same OPFunctionProcessorImpl within one
        // injector.
        bind(OPFunctionProcessor.class)
                .to(OPFunctionProcessorImpl.class)
                .in(Singleton.class);
        
        // The default dictionary computer becomes one element of the injected Set of
        // OPDictionaryComputer.
        Multibinder.newSetBinder(binder(), OPDictionaryComputer.class)
                .addBinding()
                .to(DefaultOPDictionaryComputer.class)
                .in(Singleton.class);
        bind(OPDictionaryProcessor.class)
                .to(OPDictionaryProcessorImpl.class)
                .in(Singleton.class);
    }
}
