package com.cyrinor.beehive.core.internal.webform;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormLoadingException;
import com.cyrinor.beehive.core.capi.webform.FormMgr;
import com.cyrinor.beehive.core.internal.webform.loader.FormLoader;
import com.cyrinor.beehive.emf.webform.FormDefinition;

/**
 * Web form manager implementation. It uses the beehive model loader to access the web form model definitions and
 * initializes the corresponding domain object from the model definition.
 */
public class FormMgrImpl implements FormMgr {

    public FormMgrImpl() {
        // nothing special to do in the constructor
    }

    /**
     * @see FormMgr#createForm(Domain, String, String)
     */
    @Override
    public Form createForm(Domain site, String resourceName, String formName) {

        Form form = null;
        // getFormDefinition throws instead of returning null, so a Form is never built from a
        // missing definition.
        form = new Form(getFormDefinition(site, resourceName, formName));
        return form;
    }

    /**
     * @see FormMgr#getFormDefinition(Domain, String, String)
     */
    @Override
    public FormDefinition getFormDefinition(Domain site, String resourceName, String formName) {

        AppContext context = AppContextUtil.getCurrentAppContext();
        // The result depends on both the given site and the app of the current context.
        FormDefinition formDef = FormLoader.INSTANCE.getFormDefinition(site, context.getApp(), resourceName, formName);

        if (formDef == null) {
            // Unlike the client validator lookup, a missing form definition is reported as an
            // exception rather than as null.
            throw new FormLoadingException("Could not get web form definition using resource '" + resourceName
                            + "' and form name '" + formName + "'.");
        }

        return formDef;
    }

}
