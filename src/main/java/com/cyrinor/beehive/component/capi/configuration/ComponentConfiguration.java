/*
 * Interface for the data of one named component: its implementation and instance descriptions and
 * a list of parameters, each both a fulfillment and a requirement, which can be read all together
 * or by name.
 */
package com.cyrinor.beehive.component.capi.configuration;

import com.cyrinor.beehive.component.capi.description.ComponentImplementation;
import com.cyrinor.beehive.component.capi.description.ComponentInstance;

import java.util.List;

/**
 * container of all component datas
 *
 */
public interface ComponentConfiguration {
    
    String getName();

    ComponentImplementation getImplementation();

    ComponentInstance getInstance();

    void addParameter(ComponentParameter parameter);

    List<ComponentParameter> getParameters();

    List<ComponentParameter> getParameters(String name);

    ComponentParameter getParameter(String name);

    Class<?> getParameterClass(String name);

    void rename(String name);
}
