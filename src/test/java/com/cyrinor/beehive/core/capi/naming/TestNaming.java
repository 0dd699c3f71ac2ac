package com.cyrinor.beehive.core.capi.naming;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.internal.naming.NamingMgrImpl;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraph;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.google.inject.Module;
import com.google.inject.util.Providers;

/**
 * Test helper: sets up the naming manager over an object graph that holds the given managers,
 * the way the naming modules of the program register them.
 */
public final class TestNaming
{
    private TestNaming()
    {
    }

    public static void install(Map<Class<? extends Manager>, Manager> managers)
    {
        install(managers, Map.of());
    }

    /**
     * As {@link #install(Map)}, with further instances bound to their types and further modules.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void install(Map<Class<? extends Manager>, Manager> managers, Map<Class<?>, Object> bindings,
        Module... modules)
    {
        Module[] all = Arrays.copyOf(modules, modules.length + 1);
        all[modules.length] = new AbstractNamingModule()
        {
            @Override
            protected void configure()
            {
                bindManager(NamingMgr.class).to(NamingMgrImpl.class);
                // an engine given is handed out as it is, without injecting its members
                bind(ORMEngine.class).toProvider(Providers.of((ORMEngine)bindings.get(ORMEngine.class)));
                for (Map.Entry<Class<? extends Manager>, Manager> entry : managers.entrySet())
                {
                    bindManager((Class)entry.getKey()).toInstance(entry.getValue());
                }
                for (Map.Entry<Class<?>, Object> entry : bindings.entrySet())
                {
                    if (entry.getKey() == ORMEngine.class)
                    {
                        continue;
                    }
                    bind((Class)entry.getKey()).toInstance(entry.getValue());
                }
            }
        };
        NamingMgr.setObjectGraph(new GuiceObjectGraph("test", all));
    }

    public static void reset()
    {
        NamingMgr.setObjectGraph(null);
        NamingMgr.setInstance(null);
    }

    /**
     * A fake of an interface that answers each method by name from the map, else null (or zero
     * and false for primitive results).
     */
    @SuppressWarnings("unchecked")
    public static <T> T fake(Class<T> type, Map<String, Object> answers)
    {
        return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            if (answers.containsKey(method.getName()))
            {
                return answers.get(method.getName());
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class)
            {
                return Boolean.FALSE;
            }
            if (r == int.class || r == long.class || r == short.class || r == byte.class || r == double.class
                || r == float.class || r == char.class)
            {
                return r == int.class ? (Object)0 : r == long.class ? (Object)0L : r == double.class ? (Object)0d
                    : r == float.class ? (Object)0f : r == short.class ? (Object)(short)0 : r == byte.class ? (Object)(byte)0 : (Object)'\0';
            }
            return null;
        });
    }
}
