package com.cyrinor.beehive.core.internal.businessobject;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactoryRegistry;
import com.cyrinor.beehive.core.capi.businessobject.BusinessObjectExtensionFactories;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContextListener;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.internal.ApplicationBOImpl;

import java.util.Map;

import javax.inject.Inject;

/**
 * Gives each new application context its business object context ("BOContext", with the extension
 * factories of the global component {@link BusinessObjectExtensionFactories#REGISTRY_NAME}, the
 * application's configuration and the context's variables) and the business object of its
 * application ("CurrentApplicationBO").
 */
public class BusinessObjectContextListener implements ApplicationContextListener
{
    /**
     * The name of the variable holding the business object of the application.
     */
    public static final String CURRENT_APPLICATION_BO = "CurrentApplicationBO";

    @Inject
    private BusinessObjectEngine engine;

    @Override
    public void applicationContextCreated(Application application, Map<String, Object> contextRegistry)
    {
        BusinessObjectExtensionFactoryRegistry factories = NamingMgr.getManager(ComponentMgr.class)
                        .getGlobalComponentInstance(BusinessObjectExtensionFactories.REGISTRY_NAME);
        BusinessObjectContext context = new BusinessObjectContext(engine,
                        factories != null ? factories : new BusinessObjectExtensionFactoryRegistry(),
                        NamingMgr.getObjectGraph(), application.getConfiguration(), contextRegistry);
        contextRegistry.put(BusinessObjectContext.NAME, context);
        contextRegistry.put(CURRENT_APPLICATION_BO, new ApplicationBOImpl(application, context));
    }

    @Override
    public void applicationContextReleased(Application application, Map<String, Object> contextRegistry)
    {
        // the variables go with the context
    }
}
