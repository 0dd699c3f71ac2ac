package com.cyrinor.beehive.core.internal.localization.filter;

import com.cyrinor.beehive.core.capi.localization.SearchableLocSheet;
import com.cyrinor.beehive.core.capi.localization.filter.LocalizationKeyCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The common code for localization key conditions that are checking whether a candidate value (e.g. the localization key
 * name) equals with, starts with or matches a regular expression one or more desired patterns.
 */
public abstract class AbstractMatchingCondition implements LocalizationKeyCondition
{

    /**
     * The entries of each list are alternatives: one hit in any list is enough. Empty lists never
     * produce a match.
     */
    private List<String> equalsConditions = new ArrayList<String>(1);
    private List<String> startsWithConditions = new ArrayList<String>(1);
    private List<Pattern> regexConditions = new ArrayList<Pattern>(1);
    private LocalizationKeyCondition exception = null;
    
    /**
     * Adds a pattern that must be equal to the candidate value.
     * 
     * @param value the pattern
     */
    public void addEquals(String value)
    {
        equalsConditions.add(value);
    }
    
    /**
     * Returns the list of patterns that must be equal to the candidate value.
     *  
     * @return the list of patterns
     */
    public List<String> getEqualsConditions()
    {
        // The internal list itself is returned, so changes made through it affect evaluation.
        return equalsConditions;
    }
        
    /**
     * Adds a pattern that must be the start of the candidate value.
     * 
     * @param value the pattern
     */
    public void addStartsWith(String value)
    {
        startsWithConditions.add(value);        
    }

    /**
     * Returns the list of patterns that must be the start of the candidate value.
     *  
     * @return the list of patterns
     */
    public List<String> getStartsWithConditions()
    {
        return startsWithConditions;
    }
    
    /**
     * Adds a regular expression pattern that must match the candidate value.
     * 
     * @param regex the regular expression
     */
    public void addRegex(String regex)
    {
        // Compiled when added, so an invalid expression throws PatternSyntaxException here rather
        // than during evaluation.
        regexConditions.add(Pattern.compile(regex));        
    }
    
    /**
     * Returns the list of the regular expression patterns that must match the candidate value.
     * 
     * @return the list of patterns
     */
    public List<Pattern> getRegexConditions()
    {
        return regexConditions;
    }
    
    /**
     * This sub condition defines an exception for the "positive" conditions. If the exception condition is successfully
     * evaluated the condition in total is considered to be not matched.
     * 
     * @param exception a condition that is a kind of exception to this condition
     */
    public void setException(LocalizationKeyCondition exception)
    {
        this.exception = exception;        
    }
    
    /**
     * Returns the exception condition (if any) of this condition.
     * 
     * @return the optional exception condition
     * 
     * @see #setException(LocalizationKeyCondition)
     */
    public LocalizationKeyCondition getException()
    {
        return exception;
    }
    
    /**
     * Returns the value the patterns are compared with. Null means this key can never be included.
     */
    protected abstract String getComparable(String key, SearchableLocSheet declaringSheet);

    /**
     * Checks run in order: equals, then startsWith, then regex. The first hit decides, and the
     * exception is consulted only after a hit. A condition with no patterns always yields false.
     */
    public boolean isIncluded(String key, SearchableLocSheet declaringSheet)
    {
        String keyValue = getComparable(key, declaringSheet);
        if (keyValue == null) return false;
                
        for (String v : equalsConditions)
        {
            if (keyValue.equals(v)) return evaluateException(key, declaringSheet);                
        }
    
        for (String v : startsWithConditions)
        {
            if (keyValue.startsWith(v)) return evaluateException(key, declaringSheet);                
        }
        
        for (Pattern v : regexConditions)
        {
            // matches() requires the whole value to match, not just part of it.
            if (v.matcher(keyValue).matches()) return evaluateException(key, declaringSheet);                
        }
        
        return false;
    }
    
    /**
     * The exception gets the original key, not the comparable value, so it may test a different
     * aspect than this condition.
     */
    private boolean evaluateException(String key, SearchableLocSheet declaringSheet)
    {
        if (exception == null) return true;
        return !exception.isIncluded(key, declaringSheet);
    }
    
}
