package com.cyrinor.beehive.core.capi.webform.client;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.webform.ClientValidationBuilder;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationElement;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the ClientValidationBuilder
 */
public abstract class AbstractClientValidationBuilder implements ClientValidationBuilder {

    /**
     * Variable pattern start.
     */
    protected final static char VARIABLE_REPLACEMENT_START_FIRST = '$';
    /**
     * Variable pattern start.
     */
    protected final static char VARIABLE_REPLACEMENT_START_SECOND = '{';
    /**
     * Variable pattern end.
     */
    protected final static char VARIABLE_REPLACEMENT_END = '}';
    
    /**
     * Keyed by server-side validator binding. Each value holds the client pattern rendered for
     * that validator. Null until set or first read.
     */
    private Map<ValidatorBindingDefinition, ClientValidatorBindingDefinition> validatorClientValidatorAssignments;
    /**
     * Looked up once on first use and reused after that.
     */
    private EMFEngine MODEL_ENGINE;
    
    /**
     * Getter for Client(-)Validator assignments
     * @return map where the keys are {@link ValidatorBindingDefinition} and the values are {@link ClientValidatorBindingDefinition}
     */
    protected Map<ValidatorBindingDefinition, ClientValidatorBindingDefinition> getClientValidatorAssignments() {
        // Never returns null. A missing map is replaced by an empty one, which the builders treat
        // as nothing to render.
        if (this.validatorClientValidatorAssignments == null) {
            this.validatorClientValidatorAssignments = new HashMap<ValidatorBindingDefinition, ClientValidatorBindingDefinition>(0);
        }
        return validatorClientValidatorAssignments;
    }
    
    /**
     * Getter for EMF engine instance
     * @return The EMF engine
     */
    protected EMFEngine getModelEngine() {
        if (this.MODEL_ENGINE == null) {
            // The engine is registered under its simple class name, so the lookup key is
            // "EMFEngine".
            ComponentMgr cMgr = NamingMgr.getManager(ComponentMgr.class);
            this.MODEL_ENGINE = (EMFEngine) cMgr.getComponent(EMFEngine.class.getSimpleName());
        }
        
        return this.MODEL_ENGINE;
    }
    
    /**
     * Creates the client validating configuration string for a given validation element
     * @param element The {@link ValidationElement} object to create the configuration from 
     * @return The created configuration
     */
    abstract protected String getClientValidationConfig(final ValidationElement element);
    
    /**
     * Setter for Client(-)Validator assignments
     */
    @Override
    public void setValidatorClientValidatorAssignment(final Map<ValidatorBindingDefinition, ClientValidatorBindingDefinition> validatorClientValidatorAssignments) {
        // Keeps the given map itself, so later changes to it show up in the output. Null falls
        // back to an empty map on the next read.
        this.validatorClientValidatorAssignments = validatorClientValidatorAssignments;
    }

    /**
     * Gets the client validation configuration for a given {@link ValidationElement}
     */
    @Override
    public String getClientString(final Form form) {
        return getClientValidationConfig(form);
    }

    /**
     * Gets the client validation configuration for a given {@link ValidationElement}
     */
    @Override
    public String getClientString(final FormParameter formParameter) {
        return getClientValidationConfig(formParameter);
    }

    /**
     * Gets the client validation configuration for a given {@link ValidationElement}
     */
    @Override
    public String getClientString(final FormField formField) {
        return getClientValidationConfig(formField);
    }
    
    /**
     * Based on a the to be generated client validation configuration, parse and return the variables.
     * @param pattern The pattern 
     * @return The variables or null
     */
    protected Map<String, String> getReplacementsFromPattern(final String pattern) {
        // Collects each ${name} placeholder once, mapping the name to its full literal text. For
        // example, "min ${lo} max ${hi}" yields lo -> "${lo}" and hi -> "${hi}". Repeated names
        // collapse to one entry, and "${}" gives an empty name. The result is empty, not null,
        // when the pattern has no placeholders.
        StringReader reader = new StringReader(pattern);
        Map<String, String> toBeReplaced = new HashMap<String, String>();

        int c = -1;

        try {
            boolean insideReplacement = false;
            boolean foundFirst = false;
            StringBuilder sb = new StringBuilder();
            while ((c = reader.read()) != -1) {
                char character = (char) c;
                // A '$' clears the buffer so the next name starts fresh.
                if (character == VARIABLE_REPLACEMENT_START_FIRST) {
                    foundFirst = true;
                    sb = new StringBuilder();
                } else if (character == VARIABLE_REPLACEMENT_START_SECOND && foundFirst) {
                    // Characters are collected only after "${", so a '$' on its own does not start
                    // a placeholder.
                    insideReplacement = true;
                } else if (character == VARIABLE_REPLACEMENT_END && insideReplacement) {
                    insideReplacement = false;
                    String key = sb.toString();
                    StringBuilder value = new StringBuilder(4);
                    
                    // Rebuilds the literal text with the same delimiters so it can be passed to
                    // String.replace.
                    value.append(VARIABLE_REPLACEMENT_START_FIRST);
                    value.append(VARIABLE_REPLACEMENT_START_SECOND);
                    value.append(key);
                    value.append(VARIABLE_REPLACEMENT_END);
                    
                    toBeReplaced.put(key, value.toString());
                    
                } else if (insideReplacement) {
                    sb.append(character);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            reader.close();
        }

        return toBeReplaced;
    }
}
