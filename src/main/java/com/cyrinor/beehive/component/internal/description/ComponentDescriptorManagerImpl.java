package com.cyrinor.beehive.component.internal.description;

import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.common.ComponentInstantiationException;
import com.cyrinor.beehive.component.capi.description.ComponentDescriptor;
import com.cyrinor.beehive.component.capi.require.ComponentLogger;
import com.cyrinor.beehive.component.internal.common.ComponentEngineImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * As soon as an description resource is added, this readers
 * read the description and create the corresponding descriptor
 */
public class ComponentDescriptorManagerImpl {

    /**
     * Map of all descriptor objects, that was load from
     * description resources.
     */
    private final Map<String, ComponentDescriptor> descriptorMap = new HashMap<>();
    /**
     * instance of the component engine.
     */
    @Inject
    private ComponentEngineImpl engine;
    /**
     * the logger used for errors.
     */
    @Inject
    private ComponentLogger logger;

    /**
     * loads descriptor items from a given resource provided by the given stream.
     * @param resource stream to the resource of component description.
     */
    private void addDescriptors(InputStream resource) {
        try {
            // No charset is given, so the resource is decoded with the platform default charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(resource));
            for (; ; ) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                // Only a '#' in the first column marks a comment line, because the check runs
                // before the line is trimmed.
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    //ignore this line;
                    continue;
                }
                // The format is "alias = class.Name". Only the first '=' splits the line, so any
                // later '=' stays part of the class name.
                int pos = line.indexOf("=");
                // pos > 0 means a line starting with '=' gets no alias, and the whole line is used
                // as the class name.
                if (pos > 0) {
                    ComponentDescriptor cd = createDescriptor(line.substring(pos + 1).trim());
                    // For example, "jaxb = a.b.C" registers the descriptor both under "jaxb" and
                    // under "a.b.C".
                    addDescriptor(cd, line.substring(0, pos).trim());
                } else {
                    ComponentDescriptor cd = createDescriptor(line.trim());
                    addDescriptor(cd);
                }
            }
            in.close();
        } catch (IOException io) {
            // IO failures are rethrown as the unchecked ComponentException, so addResource
            // declares no checked exception.
            throw new ComponentException(io);
        }
    }

    /**
     * adds the descriptor.
     * @param descriptor the description item.
     * @param alias on optional alias for lookup the item.
     */
    private void addDescriptor(ComponentDescriptor descriptor, String alias) {
        // Both keys refer to the same instance. A later line or resource with the same class name
        // or alias replaces the earlier entry.
        descriptorMap.put(descriptor.getClass().getName(), descriptor);
        descriptorMap.put(alias, descriptor);
    }

    /**
     * adds the descriptor with the implementation class name as alias.
     * @see #addDescriptor(ComponentDescriptor, String)
     * @param dep the description item.
     */
    private void addDescriptor(ComponentDescriptor dep) {
        descriptorMap.put(dep.getClass().getName(), dep);
    }

    /**
     * Returns the ComponentDescriptor referenced by a given
     * alias. The alias can be a full class name or an
     * individual alias defined in the descriptor resource.
     * @param alias The alias for the descriptor.
     * @return The ComponentDescriptor or null if not found.
     */
    public ComponentDescriptor getDescriptor(String alias) {
        return descriptorMap.get(alias);
    }

    /**
     * Creates a new descriptor, first with the engine as constructor
     * parameter, then with the default constructor.
     * @param className name of the implementation class.
     * @return the created descriptor.
     */
    private ComponentDescriptor createDescriptor(String className) {
        Class<ComponentDescriptor> c = getClass(className);
        ComponentDescriptor instance = null;
        Constructor<ComponentDescriptor> con = null;
        try {
            // The engine-taking constructor is tried first. Any failure there, including an
            // exception thrown inside that constructor, falls through to the no-argument
            // constructor.
            con = c.getConstructor(new Class[]{ComponentEngine.class});
            instance = con.newInstance(new Object[]{engine});
        } catch (Exception ex) {
            try {
                con = c.getConstructor();
                instance = con.newInstance();
            } catch (Exception e1) {
                // The first failure is only logged once both attempts have failed. The log shows
                // why the engine constructor was rejected, and the thrown exception carries the
                // no-argument failure.
                logger.error(this, "Can't create descriptor with parameter ComponentEngine.", ex);
                throw new ComponentInstantiationException("Can't create descriptor without parameter", e1);
            }
        }
        return instance;
    }

    /**
     * returns a class for the given name.
     * @param className name of a class.
     */
    private Class<ComponentDescriptor> getClass(String className) {
        try {
            // The class is loaded with this manager's class loader, not the thread context loader.
            // The cast is unchecked, so the type is first checked when the new object is assigned
            // in createDescriptor.
            return (Class<ComponentDescriptor>) getClass().getClassLoader().loadClass(className);
        } catch (ClassNotFoundException ce) {
            throw new ComponentInstantiationException(ce);
        }
    }

    /**
     * loads the descriptors from a given resource of the engine.
     * @param resourceName
     */
    public void addResource(String resourceName) {
        // The name is resolved with the same class loader that later loads the class names listed
        // in the resource.
        InputStream resourceStream = getResourceStream(resourceName);
        addDescriptors(resourceStream);
    }

    /**
     * Return an InputStream for reading the specified resource.
     *
     * @param name The resource name
     * @return An input stream for reading the resource, or <code>null</code> if the resource could not be found
     */
    private InputStream getResourceStream(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }


}
