/*
 * Checks that when the method InvokeMethod calls on the dictionary's object throws, execute
 * reports a PipeletExecutionException. The method name comes from the pipelet configuration, and
 * the object is put under DN_OBJECT.
 */
package com.cyrinor.beehive.core.pipelet.reflection;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

/**
 * The methods that InvokeMethod calls on the object of the dictionary.
 */
class InvokeMethodTest
{
    /**
     * Public and static, so it can be built without a test instance and its method is reachable by
     * reflection from the pipelet's package.
     */
    public static class Order
    {
        public void cancel()
        {
            throw new IllegalStateException("already shipped");
        }
    }

    @Test
    void aMethodThatThrowsFailsThePipelet()
    {
        InvokeMethod pipelet = new InvokeMethod();
        Hashtable<String, Object> configuration = new Hashtable<>();
        configuration.put(InvokeMethod.CN_METHOD_NAME, "cancel");
        pipelet.setConfiguration(configuration);
        pipelet.init();
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(InvokeMethod.DN_OBJECT, new Order());
        // Only the method name is configured, so cancel is called without arguments.
        assertThrows(PipeletExecutionException.class, () -> pipelet.execute(dict));
    }
}
