/*
 * Has no scope annotation, so its binding reports no scoping.
 */
package com.cyrinor.beehive.objectgraph.guice.capi.scoping;

public class UnscopedTest {

    public UnscopedTest(){
        super();
    }
}
