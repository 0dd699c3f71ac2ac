/*
 * Declares three ways to build a TemplateIdentifier, matching its constructor parameter lists: by
 * template name alone, plus a template set, or plus domain and locale.
 */
package com.cyrinor.beehive.core.capi.template;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface TemplateIdentifierFactory {
    TemplateIdentifier create(final String aTemplateName);
    
    TemplateIdentifier create(final String aTemplateSetName, final String aTemplateName);

    TemplateIdentifier create(final Domain aDomain, final String aTemplateSetName,
                              final String aTemplateName, final String aLocaleID);
}
