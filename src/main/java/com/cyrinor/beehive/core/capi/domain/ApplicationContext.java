package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.app.capi.AppContext;

import java.util.Map;

/**
 * Represents a runtime context of an application.
 */
public interface ApplicationContext extends AutoCloseable
{
    /**
     * Registry key for application context.
     */
    public static final String APP_CONTEXT = AppContext.class.getName();

    /**
     * Returns the application.
     */
    Application getApplication();

    /**
     * Get an application context variable by name.
     * @param variableName variable name
     * @return the variable value
     */
    <T> T getVariable(String variableName);

    /**
     * Returns the application context variables.
     * @return the variables
     */
    Map<String, Object> getVariables();
    
    /**
     * Close and remove from context.
     */
    @Override
    void close();
}
