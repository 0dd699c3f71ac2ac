/*
 * Builds an HTML-style client validation string for a form, form parameter or field. For each
 * validator binding that has a client binding, it takes the client pattern and fills its ${name}
 * placeholders with the validator's parameter values. The results are then joined with single
 * spaces. Placeholder names come from getReplacementsFromPattern in the base class, which maps
 * each name to its literal ${name} text.
 */
package com.cyrinor.beehive.core.capi.webform.client;

import com.cyrinor.beehive.core.capi.webform.ClientValidationBuilder;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationElement;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the ClientValidationBuilder for HTML/jQuery
 */
public class HtmlClientValidationBuilder extends AbstractClientValidationBuilder implements ClientValidationBuilder {

    private final static String SPACER = " ";
    
    @Override
    protected String getClientValidationConfig(final ValidationElement element) {
        if (getClientValidatorAssignments().isEmpty()) {
            // With no assignments at all the result is null rather than an empty string, so
            // callers must handle both.
            return null;
        }

        final StringBuilder htmlClientString = new StringBuilder();
        final Iterator<ValidatorBindingDefinition> vbDefsIterator = getClientValidatorAssignments().keySet().iterator();
        while (vbDefsIterator.hasNext()) {
            final ValidatorBindingDefinition vbDef = vbDefsIterator.next();
            final ClientValidatorBindingDefinition cvbDef = getClientValidatorAssignments().get(vbDef);
            if (cvbDef == null) {
                continue;
            }
            String pattern = cvbDef.getPattern();
            // getPattern is dereferenced here, so a client binding must carry a non-null pattern;
            // empty patterns add nothing to the output.
            if (pattern.isEmpty()) {
                continue;
            }
            
            Map<String, String> replacements = getReplacementsFromPattern(pattern);
            // A pattern without any ${...} placeholder is appended unchanged.
            if(!replacements.isEmpty()) {
                List<ParameterValueBinding<ValidatorParameterDefinition>> parameterBindings = vbDef.getParameterBindings();
                if (!parameterBindings.isEmpty()) { 
                    for (ParameterValueBinding<ValidatorParameterDefinition> parameterBinding : parameterBindings) {
                        String parameterName = parameterBinding.getName();
                        String parameterValue = parameterBinding.getValue_2();
                        // Bindings whose name has no placeholder are ignored, and placeholders
                        // with no matching binding stay in the output as literal ${name} text.
                        if (replacements.containsKey(parameterName)) {
                            String toBeReplacedString = replacements.get(parameterName);
                            if(element instanceof FormParameter) {
                                // For a form parameter, a value that names one of its fields is
                                // swapped for that field's qualified name; otherwise the raw
                                // binding value is used.
                                FormField field = ((FormParameter) element).getField(parameterValue);
                                if (field != null) {
                                    parameterValue = field.getQualifiedName();
                                }
                            }
                            // String.replace swaps every occurrence, so the pattern
                            // data-min=${min} with min bound to 5 becomes data-min=5.
                            pattern = pattern.replace(toBeReplacedString, parameterValue);
                        }
                    }
                }
            }
            htmlClientString.append(pattern);
            // The separator is added only when more keys follow in the map's iteration order.
            if (vbDefsIterator.hasNext()) {
                htmlClientString.append(SPACER);
            }
        }
        return htmlClientString.toString();
    }
}
