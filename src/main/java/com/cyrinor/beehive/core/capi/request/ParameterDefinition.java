package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.util.ConHashMap;

import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The <code>ParameterDefinition</code> class holds an implementation for a form parameter.
 * It contains the name of the parameter to test, its privilege and the rule how
 * to check this parameter.
 */
public class ParameterDefinition implements Serializable
{
    /** the name of the form parameter */
    private String name = null;
    /** is the form parameter required or optional */
    private boolean required = false;
    /** validation rule in regular expression form */
    private String rule = null;
    /** a compiled pattern for the regular expression */
    private Pattern regexp = null;
    
    /**
     * ConHashMap for caching pre compiled Pattern objects.
     */
    private static ConHashMap regexpCache = new ConHashMap();

    /**
     * Constructor called from RequestMgrImpl to create ParameterDefinitions.
     * Validates the syntax of the regular expression and builds a private
     * Pattern object if the rule seems to be valid.
     * @param name parameter name
     * @param required is the form parameter required or optional
     * @param aRule regular expression to validate the parameter's value
     */
    public ParameterDefinition(String name, boolean required, String aRule)
    {
        super();
        // Store basic settings
        this.name = name;
        this.required = required;
        // The raw, unexpanded rule is kept for getRule and isValid. Null is stored as "" so later
        // checks need no null test.
        this.rule = (aRule == null) ? "" : aRule;
        
        // Properties are expanded once, at construction, so later property changes do not affect
        // this definition. A non-empty rule that expands to "" gets no pattern, and isValid then
        // rejects every value.
        String propertyRule = replacePropertyInPattern(aRule);
        // Try to build a Pattern from the given regular expression
        if (propertyRule.length() > 0)
        {
            try
            {
                Logger.debug(this, "Set rule '{}' as '{}'", this.rule, propertyRule);
                // reuse an already compiled pattern if available
                this.regexp = (Pattern) ParameterDefinition.regexpCache.get(propertyRule);
                
                if (this.regexp == null)
                {
                    this.regexp = Pattern.compile(propertyRule);
                    ParameterDefinition.regexpCache.put(propertyRule, this.regexp);
                }

            }
            catch (PatternSyntaxException exp)
            {
                // An invalid expression leaves regexp null while rule stays non-empty, so isValid
                // rejects every value of this parameter.
                this.regexp = null;
                Logger.warn(this,
                        "Invalid regular expression in form parameter definition of parameter '{}'. Rule '{}' "
                                +
                                "is not a valid regular expression and will be ignored.", name, this.rule);
            }
        }
    }
    
    /**
     * Returns the name of this form parameter.
     * @return form parameter name
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Checks if this form parameter is required to be present in forms.
     * If this method returns <code>true</code> check the form parameter's existence.
     * @return true if the form parameter is required
     */
    public boolean getRequired()
    {
        return this.required;
    }

    /**
     * Supplies the same functionality as the getRequired() method.
     * Checks if this form parameter is required to be present in forms.
     * If this method returns <code>true</code> check the form parameter's existence.
     * @return true if the form parameter is required
     */
    public boolean isRequired()
    {
        return this.required;
    }
    
    /**
     * Returns the REG/EXP rule as supplied by the creator of this validator.
     * @return regular expression
     */
    public String getRule()
    {
        return this.rule;
    }
    
    /**
     * Try to validate the form parameter's value with the regular expression.
     * @param value form parameter's value
     * @return true if value is a valid representation of this form parameter
     */
    public boolean isValid(String value)
    {
        // Empty rules always evaluate to true.
        if ((this.rule != null) && (this.rule.length() != 0))
        {
            // If there is no REG/EXP pattern compiled, we always reject the parameter
            if (this.regexp == null)
            {
                return false;
            }
            // If the value is an empty string we consider the parameter
            // to be valid if it is not required to be valid.
            else if ((value == null) || (value.length() == 0))
            {
                // A null or empty value is not matched against the pattern: it passes for optional
                // parameters and fails for required ones.
                return (this.required == false);
            }
            // Try to find a match in the given parameter value
            else
            {
                // find() accepts a match anywhere in the value; a rule needs ^ and $ to constrain
                // the whole value.
                return this.regexp.matcher(value).find();
            }
        }
        else
        {
            // Without a rule every value passes, including a null or empty value of a required
            // parameter; presence is not checked here.
            return true;
        }
    }
    
    /**
     * Looks for property names in the given pattern and tries to replace them with
     * the actual values of these properties. The starting point for such a property 
     * reference is a #. The end of the property name is reached 
     * with the following space.
     * @param pattern the pattern which could contain property names
     * @return the pattern with included property values
     */
    private String replacePropertyInPattern(String pattern)
    {
    	// Expands property references: '#name' up to the next space becomes the value of property
    	// name. The space itself stays in the result, so with foo set to [0-9]+ the rule "^#foo x"
    	// becomes "^[0-9]+ x".
    	if((pattern != null) && (pattern.length() != 0))
    	{
	        int currentPos = 0;
	        int crossPos = -1;
	        int propertyEndPos = -1;
	        int patternLength = pattern.length();
	        int lastCharPos = patternLength - 1;
	        String propertyValue = null;
	        String propertyName = null;
	        // we start with a buffer of the same size because we expect only a few property references
	        // within the pattern
	        StringBuffer buffer = new StringBuffer(patternLength);
	        PropertyMgr propertyMgr = PropertyMgr.getInstance();
	        
	        while (currentPos < patternLength)
	        {
	            // find next property reference
	            crossPos = pattern.indexOf('#', currentPos);
	            if (crossPos < 0)
	            {
	                // end while
	                break;
	            }
	            // check if the location is escaped ('\' before '#')
	            else if (crossPos > 0 && pattern.charAt(crossPos - 1) == '\\')
	            {
	                // A backslash before '#' escapes it: the backslash is dropped and a literal
	                // '#' kept, so "a\#b" yields "a#b".
	                if (crossPos > 1)
	                {
                        buffer.append(pattern.substring(currentPos, crossPos - 1));
                    }
	                buffer.append('#');
                    currentPos = crossPos + 1;
	            }
	            else if (crossPos == lastCharPos)
	            {
	                // end of pattern reached
	                break;
	            }
	            else
	            {
	                // find the end of the property name
	                propertyEndPos = pattern.indexOf(' ', crossPos + 1);
	                if (propertyEndPos < 0)
	                {
	                    // property name is last word
	                    propertyEndPos = patternLength;
	                }
	    
	                // extract property name and get value from property manager
	                propertyName = pattern.substring(crossPos + 1, propertyEndPos);
	                // An unset property expands to the empty string, which removes the reference
	                // from the rule.
	                propertyValue = propertyMgr.getProperty(propertyName, "");
	                
	                // append unchanged part of pattern and the property value to buffer
	                if (crossPos > currentPos)
	                {
	                    buffer.append(pattern.substring(currentPos, crossPos));
	                }
	                buffer.append(propertyValue);
	                currentPos = propertyEndPos;
	            }
	        }
	        
	        // if end of pattern is reached, append remaining part of pattern to buffer
	        if (currentPos < patternLength)
	        {
	            // This also copies a trailing '#' unchanged, since a '#' as the last character
	            // starts no reference.
	            buffer.append(pattern.substring(currentPos));
	        }
	        return buffer.toString();
    	}
    	else
    	{
    		return "";
    	}
    }
}
