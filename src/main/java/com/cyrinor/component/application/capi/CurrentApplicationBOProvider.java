package com.cyrinor.component.application.capi;

import javax.inject.Provider;

/**
 * Provides the business object of the application of the current request.
 */
public interface CurrentApplicationBOProvider extends Provider<ApplicationBO>
{
    /**
     * @return the current application
     */
    @Override
    ApplicationBO get();
}
