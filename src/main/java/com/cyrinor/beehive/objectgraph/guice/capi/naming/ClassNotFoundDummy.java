package com.cyrinor.beehive.objectgraph.guice.capi.naming;

/**
 * Placeholder used by {@link NamingInformation} and {@link ModuleWriter}
 * in place of implementation classes from the old naming property files
 * which could not be loaded.
 */
public class ClassNotFoundDummy
{
}
