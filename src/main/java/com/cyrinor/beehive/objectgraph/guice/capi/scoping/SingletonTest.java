/*
 * Singleton holding an unscoped instance directly and through a provider.
 */
package com.cyrinor.beehive.objectgraph.guice.capi.scoping;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class SingletonTest {

    @Inject UnscopedTest violation;
    @Inject Provider<UnscopedTest> okay;
    
}
