/*
 * Builds a JSON-object-style client validation string. Each validator binding with a non-empty
 * client pattern contributes that pattern, with its ${name} placeholders filled from the
 * validator's parameter values, and the pieces are joined with " , " inside braces. Unlike the
 * HTML builder, it loads each validator's definition through the model engine to learn the
 * declared parameter types. That lets it decide which substituted values are quoted as JSON
 * strings and which are inserted raw.
 */
package com.cyrinor.beehive.core.capi.webform.client;

import com.cyrinor.beehive.core.capi.request.WebForm;
import com.cyrinor.beehive.core.capi.webform.ClientValidationBuilder;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationElement;
import com.cyrinor.beehive.core.internal.webform.loader.WebformEMFEngineContextFactory;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the ClientValidationBuilder for JSON-based client validation
 */
public class JsonClientValidationBuilder extends AbstractClientValidationBuilder implements ClientValidationBuilder {

    private final static String SPACER = " , ";
    
    @Override
    protected String getClientValidationConfig(final ValidationElement element) {
        if (getClientValidatorAssignments().isEmpty()) {
            // Null is returned when there are no assignments; if every entry is skipped, the
            // result is just {}.
            return null;
        }
        final StringBuilder jsonClientString = new StringBuilder();
        jsonClientString.append("{");
        final Iterator<ValidatorBindingDefinition> vbDefsIterator = getClientValidatorAssignments().keySet().iterator();
        while (vbDefsIterator.hasNext()) {
            final ValidatorBindingDefinition vbDef = vbDefsIterator.next();
            final ClientValidatorBindingDefinition cvbDef = getClientValidatorAssignments().get(vbDef);
            if (cvbDef == null) {
                continue;
            }
            String pattern = cvbDef.getPattern();
            if (pattern.isEmpty()) {
                continue;
            }
            
            Map<String, String> replacements = getReplacementsFromPattern(pattern);
            if(!replacements.isEmpty()) {
                // The definition is looked up only when the pattern has placeholders, with a fresh
                // engine context for each lookup. The result is used without a null check, so the
                // name from vbDef.getValidator() is expected to resolve to a validator definition.
                final EMFEngineContext ctx = WebformEMFEngineContextFactory.INSTANCE.createContext();
                ValidatorDefinition vd = (ValidatorDefinition) getModelEngine().getReferencable(WebForm.class, WebFormPackageDefinition.eINSTANCE.getValidator(), vbDef.getValidator(), ctx);

                // Pending inspection of validator parameter type:
                // All parameter values are of type string within the binding. Although the type def has a valid type, the value can actually not be used by its type class.
                // That's why we need to re-inspect the value from attribute as its declared data type class.
                final Map<String, String> definitionNameTypeMap = new HashMap<String, String>();
                // Maps each parameter name to its declared type name, which is used below to
                // decide quoting; if two definitions share a name, the last one wins.
                for (ValidatorParameterDefinition definition : vd.getParameters()) {
                    definitionNameTypeMap.put(definition.getName(), definition.getType());
                }
                
                List<ParameterValueBinding<ValidatorParameterDefinition>> parameterBindings = vbDef.getParameterBindings();
                if (!parameterBindings.isEmpty()) { 
                    for (ParameterValueBinding<ValidatorParameterDefinition> parameterBinding : parameterBindings) {
                        String parameterName = parameterBinding.getName();
                        String parameterValue = parameterBinding.getValue_2();
                        // As in the HTML builder, bindings without a placeholder are skipped, and
                        // unmatched placeholders remain as literal ${name} text.
                        if (replacements.containsKey(parameterName)) {
                            String toBeReplacedString = replacements.get(parameterName);
                              
                            // Field references take precedence over the declared type: a value
                            // that names a field of the form parameter becomes that field's
                            // qualified name in double quotes.
                            FormField field = element instanceof FormParameter ? ((FormParameter) element).getField(parameterValue) : null;
                            if (field != null) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("\"");
                                sb.append(field.getQualifiedName());
                                sb.append("\"");
                                parameterValue = sb.toString();
                            }
                            else {
                                // Only parameters declared as java.lang.String get quotes. With
                                // the pattern minLength: ${min}, a value 5 declared with a
                                // non-String type stays 5, while a String-typed value abc becomes
                                // "abc". Parameters missing from the definition are inserted
                                // unquoted.
                                if(String.class.getName().equals(definitionNameTypeMap.get(parameterName))) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("\"");
                                    sb.append(parameterValue);
                                    sb.append("\"");
                                    parameterValue = sb.toString();
                                }
                            }
                            
                            // Replaces every occurrence of the placeholder with the possibly
                            // quoted value.
                            pattern = pattern.replace(toBeReplacedString, parameterValue);

                        }
                    }
                }
            }
            // A length above 1 means something already follows the opening brace. The separator
            // therefore goes only between entries, and skipped bindings leave no stray comma:
            // patterns a:1 and b:2 give {a:1 , b:2}.
            if (jsonClientString.length() > 1) {
                jsonClientString.append(SPACER);
            }
            jsonClientString.append(pattern);
        }
        jsonClientString.append("}");
        return jsonClientString.toString();
    }
}
