package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.emf.webform.FormDefinition;

/**
 * <p>Title: FormMgr</p>
 * <p>Description: Provides form definitions and creates forms
 * for a given form alias and type.</p>
 *
 */


public interface FormMgr extends Manager
{
    /**
     * Name under which this manager is registered and looked up.
     */
    public static final String REGISTRY_NAME = "FormMgr";

    public FormDefinition getFormDefinition( Domain domain, String formAlias, String formType );

    Form createForm( Domain domain, String formAlias, String formType );

}
