/*
 * Checks that MapFormToObject writes a form parameter onto an ExtensibleObject as a decimal
 * attribute when the target has no setter for it. The target is a proxy of ExtensibleObject that
 * records each call as the method name followed by Arrays.toString of its arguments. The form
 * holds one parameter, Weight, of type BigDecimal and value 2.5. The pipelet must return the next
 * exit and make exactly one recorded call, putDecimal[Weight, 2.5]. setUp installs a ComponentMgr
 * proxy that answers every call with null, and tearDown resets the naming instance.
 */
package com.cyrinor.beehive.core.pipelet.webform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;

/**
 * A form parameter that the target object has no setter for becomes an attribute of the extensible object, of the
 * parameter's type.
 */
class MapFormToObjectTest
{
    @BeforeAll
    static void setUp()
    {
        // a form looks up the model engine, which none of this job uses
        MapNamingMgr.install(ComponentMgr.REGISTRY_NAME, Proxy.newProxyInstance(ComponentMgr.class.getClassLoader(),
            new Class<?>[] { ComponentMgr.class }, (p, m, a) -> null));
    }

    @AfterAll
    static void tearDown()
    {
        NamingMgr.setInstance(null);
    }

    @Test
    void aDecimalParameterBecomesADecimalAttribute() throws Exception
    {
        List<String> puts = new ArrayList<>();
        // The proxy has only ExtensibleObject's methods, so there is no setter named after Weight.
        // Each call on it is recorded and returns null.
        ExtensibleObject target = (ExtensibleObject)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { ExtensibleObject.class }, (proxy, method, args) -> {
                // For example, putDecimal("Weight", new BigDecimal("2.5")) is recorded as
                // "putDecimal[Weight, 2.5]". A value with another scale, such as 2.50, would print
                // differently and fail the comparison.
                puts.add(method.getName() + Arrays.toString(args));
                return null;
            });
        FormParameterDefinition definition = WebFormFactoryDefinition.eINSTANCE.createFormParameter();
        definition.setName("Weight");
        // The declared type is what the pipelet is expected to follow when it picks the put
        // method.
        definition.setType("java.math.BigDecimal");
        Form form = new Form(WebFormFactoryDefinition.eINSTANCE.createForm());
        // The value's class matches the declared type java.math.BigDecimal.
        new FormParameter(form, definition).setValue(new BigDecimal("2.5"));

        MapFormToObject pipelet = new MapFormToObject();
        Hashtable<String, Object> configuration = new Hashtable<>();
        // Only the filter type is configured; no other configuration value is set.
        configuration.put(MapFormToObject.CN_NAME_FILTER_TYPE, "include");
        pipelet.setConfiguration(configuration);
        pipelet.init();
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(MapFormToObject.DN_TARGET_OBJECT, target);
        dict.put(MapFormToObject.DN_FORM, form);
        assertEquals(Pipelet.PIPELET_NEXT, pipelet.execute(dict));
        // Any other call to the target, even a read, would also be recorded and make this list
        // differ.
        assertEquals(List.of("putDecimal[Weight, 2.5]"), puts);
    }
}
