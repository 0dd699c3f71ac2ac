/*
 * Holds the web form definitions of one registry in two lists, built on first access, on top of
 * the generic element registry base: elements only refers to forms, while owned elements contains
 * them.
 */
package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl;
import com.cyrinor.beehive.emf.webform.WebFormDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;
import com.cyrinor.beehive.emf.webform.WebFormRegistryDefinition;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

public class WebFormRegistryDefinitionImpl extends ElementRegistryImpl<WebFormDefinition>
                implements WebFormRegistryDefinition {

    protected WebFormRegistryDefinitionImpl() {
        super();
    }

    protected EClass eStaticClass() {
        // Ties instances to the registry class that the web form package builds.
        return WebFormPackageDefinition.Literals.WEB_FORM_REGISTRY;
    }

    public EList<WebFormDefinition> getElements() {
        // Built on first call; the resolving list turns proxies into loaded forms on access but
        // does not make this registry their container.
        if (elements == null) {
            // 4 is the feature id of the elements reference
            elements = new EObjectResolvingEList<WebFormDefinition>(WebFormDefinition.class, this, 4);
        }
        return elements;
    }

    public EList<WebFormDefinition> getOwnedElements() {
        if (ownedElements == null) {
            // 5 is the feature id of the owned elements reference
            ownedElements = new EObjectContainmentEList.Resolving<WebFormDefinition>(WebFormDefinition.class, this,
                            5);
        }
        return ownedElements;
    }

}
