package com.cyrinor.beehive.core.internal.webform.loader;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.WebForm;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.webform.ClientValidatorDefinition;
import com.cyrinor.beehive.emf.webform.FormDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * This class can be used to retrieve a form definition from within a site application.
 * It hides the interactions with the EMFEngine for retrieving artifacts of the web
 * form abstraction layer.
 *
 */
public enum FormLoader
{
    /**
     * Unique instance of this class.
     */
    INSTANCE;

    static final String MODEL_FILE_EXTENSION = ".webform";

    /**
     * The engine is looked up once, when the enum constant is first initialised. ComponentMgr must
     * already provide "EMFEngine" by then, and later replacements of that component are not picked
     * up.
     */
    private final EMFEngine MODEL_ENGINE = getModelEngine();

    private EMFEngine getModelEngine()
    {
        ComponentMgr cMgr = NamingMgr.getManager(ComponentMgr.class);
        return (EMFEngine) cMgr.getComponent("EMFEngine");
    }

    /**
     * Returns the definition of a form with the given name, which can be located in the
     * given resource, within the given site and application.
     *
     * @param site the site the form should be loaded for
     * @param app the application the form should be loaded in
     * @param resourceName the name of the resource, in which the form is located
     * @param formName the name of the form to load
     * @return a form definition for the given form name
     */
    public FormDefinition getFormDefinition(Domain site, App app, String resourceName, String formName)
    {
        // Arguments are checked before the engine is touched, so bad input fails with
        // IllegalArgumentException rather than inside the lookup.
        validateParameters(site, app, resourceName, formName);

        return load(site, app, resourceName, formName);
    }

    /**
     * Returns the client validator definition with the given name, if it has been defined in
     * the application and no validation errors occured.
     *
     * @param app the application the client validator has been defined in
     * @param name the name of the client validator
     * @return a client validator definition with the given name or <tt>null</tt>
     */
    public ClientValidatorDefinition getClientValidatorDefinitions(App app, String name)
    {
        validateParameters(app, name);

        // The context is built from the application bound to the current thread, so the result
        // depends on the calling request.
        EMFEngineContext ctx = WebformEMFEngineContextFactory.INSTANCE.createContext();
        Collection<ReferenceableElement> elements = MODEL_ENGINE.getReferencableElements(WebForm.class,
                        WebFormPackageDefinition.eINSTANCE.getClientValidator(), ctx);
        // Linear scan in the engine's iteration order. The first validator with an equal name
        // wins, and null is returned when none matches.
        for (ReferenceableElement element : elements)
        {
            // pick the client validator with the requested name
            if (((ClientValidatorDefinition) element).getName().equals(name))
            {
                return ((ClientValidatorDefinition) element);
            }
        }
        return null;
    }

    private FormDefinition load(Domain site, App app, String resourceName, String formName)
    {
        EMFEngineContext ctx = WebformEMFEngineContextFactory.INSTANCE.createContext();
        // Forms are keyed as resource name, dash, form name. For example, resource "checkout" and
        // form "address" give "checkout-address".
        FormDefinition result = (FormDefinition) MODEL_ENGINE.getReferencable(WebForm.class,
                        WebFormPackageDefinition.eINSTANCE.getForm(), resourceName + '-' + formName, ctx);

        return result;
    }

    /**
     * Blank means null, empty or whitespace only, following StringUtils.isBlank.
     */
    private void validateParameters(Domain site, App app, String resourceName, String formName)
    {
        if (site == null)
        {
            throw new IllegalArgumentException("The site must not be null.");
        }
        if (null == app)
        {
            throw new IllegalArgumentException("The app must not be null.");
        }
        if (StringUtils.isBlank(resourceName))
        {
            throw new IllegalArgumentException("The resource name must not be blank.");
        }
        if (StringUtils.isBlank(formName))
        {
            throw new IllegalArgumentException("The form name must not be blank.");
        }
    }

    private void validateParameters(App app, String name)
    {
        if (null == app)
        {
            throw new IllegalArgumentException("The app must not be null.");
        }
        if (StringUtils.isBlank(name))
        {
            throw new IllegalArgumentException("The name must not be blank.");
        }
    }
}
