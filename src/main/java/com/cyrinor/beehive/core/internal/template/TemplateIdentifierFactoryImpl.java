/*
 * Builds TemplateIdentifier instances by forwarding each overload's arguments unchanged to the
 * matching TemplateIdentifier constructor, with no validation or defaults added.
 */
package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifierFactory;

public class TemplateIdentifierFactoryImpl implements TemplateIdentifierFactory {

    @Override
    public TemplateIdentifier create(String templateName) {
        return new TemplateIdentifier(templateName);
    }

    @Override
    public TemplateIdentifier create(String templateSetName, String templateName) {
        return new TemplateIdentifier(templateSetName, templateName);
    }

    /**
     * The arguments keep their order: domain, template set name, template name, locale id.
     */
    @Override
    public TemplateIdentifier create(Domain domain, String templateSetName, String templateName, String localeID) {
        return new TemplateIdentifier(domain, templateSetName, templateName, localeID);
    }
}
