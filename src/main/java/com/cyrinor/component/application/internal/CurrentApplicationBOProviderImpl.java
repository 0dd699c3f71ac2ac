package com.cyrinor.component.application.internal;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;

/**
 * Provides the business object of the application of the current application context, its
 * variable "CurrentApplicationBO".
 */
public class CurrentApplicationBOProviderImpl implements CurrentApplicationBOProvider
{
    @Override
    public ApplicationBO get()
    {
        return (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
    }
}
