package com.cyrinor.beehive.core.capi.webform.validator;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.ContextTarget;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

import org.owasp.html.HtmlChangeListener;
import org.owasp.html.HtmlPolicyBuilder;
import org.owasp.html.PolicyFactory;
import org.owasp.html.Sanitizers;

/**
 * Validate forms and field for HTML content.
 * 
 * <PRE>
 * Usage:
 *     &lt;validation&gt;
 *          &lt;validator name="XssValidator"&gt;
 *              &lt;parameter name="behavior"&gt;
 *                  filter|block
 *              &lt;/parameter&gt;
 *              &lt;parameter name="policy"&gt;
 *                  blocks, formatting, images, links, styles
 *              &lt;/parameter&gt;
 *         &lt;/validator&gt;
 *     &lt;/validation&gt;
 * </PRE>
 * 
 * Behavior is either "filter" or "block".<br>
 *   - "filter" behavior will sanitize the original string and replace it with the filtered version<br>
 *   - "block" behavior will reject the string containing markup<br><br>
 * 
 * Policy defines the allowed buckets/list of elements and attributes.<br>
 * See {@link org.owasp.html.Sanitizers} for the supported policies - blocks, formatting, images, links, styles.<br><br>
 * 
 * Multiple policies can be combined separated by "," or space.<br><br>
 * 
 * Alternatively a custom policy can be defined.<br>
 * The policy factory must be provided here via its full class name.<br>
 * 
 * <PRE>
 * Usage:
 *     &lt;validation&gt;
 *          &lt;validator name="XssValidator"&gt;
 *              &lt;parameter name="behavior"&gt;
 *                  filter|block
 *              &lt;/parameter&gt;
 *              &lt;parameter name="policyFactoryClass"&gt;
 *                  com.acme.test.StubPolicyFactory
 *              &lt;/parameter&gt;
 *         &lt;/validator&gt;
 *     &lt;/validation&gt;
 * </PRE>
 * 
 * See org.owasp.java-html-sanitizer for details.<br>
 */
public class XssValidator implements Validator {

    public static final String BEHAVIOR = "behavior";
    public static final String POLICY = "policy";
    public static final String POLICY_FACTORY_CLASS = "policyFactoryClass";

    /**
     * Defines the type of behavior used by the validator.
     */
    public enum Behavior {
        FILTER, BLOCK
    }
    
    /**
     * Defines the set of policies which can be imported and combined.
     * See {@link org.owasp.html.Sanitizers}.
     */
    public enum Policies {
        /**
         * NOTHING allows no elements at all, so any markup in the value is discarded.
         */
        BLOCKS(Sanitizers.BLOCKS), FORMATTING(Sanitizers.FORMATTING), IMAGES(Sanitizers.IMAGES), LINKS(Sanitizers.LINKS), STYLES(Sanitizers.STYLES), NOTHING(
                new HtmlPolicyBuilder().disallowElements().toFactory());
        
        PolicyFactory policy;

        Policies(PolicyFactory policy) {
            this.policy = policy;
        }
    }
    
    /**
     * Indicates whether a change to the underlying markup has been performed.
     */
    static class ChangeDetector implements HtmlChangeListener<Object> {
        /**
         * Only discarded tags or attributes set the flag. The sanitized output is never compared
         * with the input.
         */
        boolean changeDetected = false;

        @Override
        public void discardedAttributes(Object context, String tagName, String... attributeNames) {
            changeDetected = true;
        }

        @Override
        public void discardedTag(Object context, String tagName) {
            changeDetected = true;
        }
    }

    @Override
    public ValidationResult validate(ValidatorContext context) {
        Object value = context.getTarget().getValue();

        // Non-string values are never sanitized.
        if (ValidationMethods.isValueMissing(value) || !(value instanceof String)) {
            return Validator.ValidationResult.SUCCESS;
        }

        String valueString = (String)value;
        PolicyFactory policy = getPolicy(context);
        Behavior behavior = getBehavior(context);
        ChangeDetector changeDetector = new ChangeDetector();
        // Sanitizing runs for both behaviors, but the result is used only when filtering.
        String safeString = policy.sanitize(valueString, changeDetector, null);

        if (!changeDetector.changeDetected) {
            return Validator.ValidationResult.SUCCESS;
        } else {
            switch (behavior) {
                case FILTER:
                    // The sanitized text replaces the submitted value and validation passes.
                    // Targets that are neither a parameter nor a field are not updated but still
                    // pass.
                    setValue(context.getTarget(), safeString);
                    Logger.debug(this, "Form element has been sanitized: {}.", context.getTarget());
                    return Validator.ValidationResult.SUCCESS;
                case BLOCK:
                    Logger.debug(this, "Form element has been blocked: {}.", context.getTarget());
                    return Validator.ValidationResult.FAILED;
                default:
                    // Behavior is never null here because it defaults to FILTER, so this branch is
                    // not reached.
                    throw new AssertionError();
            }
        }
    }

    private void setValue(ContextTarget target, String safeString) {
        if (target instanceof FormParameter) {
            ((FormParameter)target).setValue(safeString);
        } else if (target instanceof FormField) {
            ((FormField)target).setValue(safeString);
        }        
    }

    private PolicyFactory getPolicy(ValidatorContext context) {        
        // A custom policy factory takes precedence. The policy parameter is consulted only when no
        // custom factory loads.
        PolicyFactory customPolicy = getCustomPolicy(context);
        if(customPolicy != null) {
            return customPolicy;
        }
        
        String policyString = context.getParams().get(POLICY);

        if (Strings.isNullOrEmpty(policyString)) {
            // Without a policy parameter, all markup is disallowed.
            return Policies.NOTHING.policy;
        }

        PolicyFactory compoundPolicy = null;
        // Splits on each comma or single space, so "blocks, links" gives an empty token that is
        // skipped. Names are case-insensitive, and an unknown name throws IllegalArgumentException
        // out of validate.
        for (String policyName : policyString.split(",| ")) {
            if (!Strings.isNullOrEmpty(policyName)) {
                PolicyFactory policy = Policies.valueOf(policyName.toUpperCase()).policy;
                compoundPolicy = compoundPolicy != null ? compoundPolicy.and(policy) : policy;
            }
        }
        return compoundPolicy;
    }

    private PolicyFactory getCustomPolicy(ValidatorContext context) {
        String customPolicyClassName = context.getParams().get(POLICY_FACTORY_CLASS);
        
        if (Strings.isNullOrEmpty(customPolicyClassName)) {
            return null;
        }
        
        PolicyFactory customPolicy = null;
        try {
            // The class needs an accessible no-argument constructor. Load or instantiation
            // failures are logged and yield null, so the policy parameter applies instead.
            customPolicy = (PolicyFactory) Class.forName(customPolicyClassName).newInstance();
        } catch (IllegalAccessException | ClassNotFoundException ex) {
            Logger.error(this, "Could not load custom policy factory class.", ex);
        } catch (InstantiationException ex) {
            Logger.error(this, "Could not instantiate custom policy factory.", ex);
        }
        return customPolicy;
    }

    private Behavior getBehavior(ValidatorContext context) {
        String behaviorString = context.getParams().get(BEHAVIOR);

        Behavior behavior = null;
        if (behaviorString != null) {
            // Case-insensitive, and an unknown value throws IllegalArgumentException. Without the
            // parameter, the behavior is FILTER.
            behavior = Behavior.valueOf(behaviorString.toUpperCase());
        }
        return behavior != null ? behavior : Behavior.FILTER;
    }

}
