/*
 * Starts a test application named "appcontext", forces an application context for it and reads
 * three variables by name: the template context factory, the business object context and the
 * application's business object. It checks their types, that exactly one ProductBO extension
 * factory is registered, and how the application BO ties back to the context and the application.
 * After all tests, the ORM that TestApplication started is shut down and naming is reset, so later
 * test classes do not find these bindings.
 */
package com.cyrinor.beehive.core.internal.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactoryImpl;
import com.cyrinor.beehive.webhook.capi.inventory.product.ProductBOInventoryExtensionFactory;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.product.capi.ProductBO;

/**
 * An application context as the program creates it gets, from the listeners the cartridge 'core'
 * binds to the extension point "ApplicationContextFactory", its template context factory, its
 * business object context (with the extension factories the cartridges' components register) and
 * the business object of its application.
 */
class ApplicationContextVariablesTest
{
    @AfterAll
    static void stop()
    {
        // The shared ORM is shut down before the naming registry is reset.
        TestApplication.orm.onShutdownHook();
        TestNaming.reset();
    }

    @Test
    void aNewContextHoldsTheTemplateContextFactoryTheBusinessObjectContextAndTheApplication() throws Exception
    {
        Application application = TestApplication.start("appcontext", List.of("core"),
            List.of("component", "core", "webhook"));
        try (ApplicationContext context = application.forceApplicationContext())
        {
            // Forcing the context makes it the current one, so AppContextUtil gives back the same
            // variables object.
            assertSame(context.getVariables(), AppContextUtil.getCurrentAppContext().getVariables());
            assertTrue(context.getVariable("ISMLTemplateContextFactory") instanceof ISMLTemplateContextFactoryImpl);
            BusinessObjectContext boContext = context.getVariable("BOContext");
            // List equality checks both count and class: exactly one factory, of the inventory
            // extension class.
            assertEquals(List.of(ProductBOInventoryExtensionFactory.class),
                boContext.getExtensionFactories(ProductBO.class).stream().map(Object::getClass).toList());
            ApplicationBO applicationBO = context.getVariable("CurrentApplicationBO");
            // The application BO is bound to the same BO context that the context holds, rather
            // than a separate one.
            assertSame(boContext, applicationBO.getContext());
            // Its ID is the application's UUID, and its repository ID is the application's domain
            // ID.
            assertEquals(application.getUUID(), applicationBO.getID());
            assertEquals(application.getDomainID(), applicationBO.getRepository().getRepositoryID());
        }
    }
}
