package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * The CreateIteratorFromConfigValues pipelet expects the values in a delimiter separated list.
 * The list is taken from the dictionary entry ValuesString or, if that is missing, from the
 * configuration entry Values.
 *
 * Configuration entries:
 *     CaseSensitiveAndSort: Sorts the resulting values ignoring case and drops values that only differ in case.
 *     Values: The list of values to split.
 *     IncludeEmptyValues: Includes empty values.
 *     Delimiters: The delimiters used for splitting. If not configured or empty, the default ';' is used.
 */
public class CreateIteratorFromConfigValues extends Pipelet
{
    /**
     * Input dictionary name: ValuesString.
     */
    public  static final String IO_VALUESSTRING_NAME    = "ValuesString";

    /**
     * Output dictionary name: ValuesIterator.
     */
    public  static final String IO_VALUESITERATOR_NAME  = "ValuesIterator";
    
    private String   cfg_delimiters;
    private String   cfg_values;
    private boolean  cfg_caseSensitiveAndSort = false;
    private boolean  cfg_includeEmptyValues = false;

    /** 
     * Configuration property name: CaseSensitiveAndSort.
     */
    public  static final String CN_CASE_SENSITIVE_AND_SORT  = "CaseSensitiveAndSort";
    
    /** 
     * Configuration property name: IncludeEmptyValues.
     */
    public  static final String CN_INCLUDE_EMPTY_VALUES  = "IncludeEmptyValues";
    
    /** 
     * Configuration property name: Values.
     */
    public  static final String CN_VALUES  = "Values";
    
    /** 
     * Configuration property name: Delimiters.
     */
    public  static final String CN_DELIMITERS  = "Delimiters";

    /** 
     * Initializes the pipelet.
     */
    public void init() 
    {
        // Boolean.valueOf gives true only for "true", ignoring case. A missing or other value
        // gives false, so both flags stay off unless explicitly configured.
        cfg_caseSensitiveAndSort = Boolean.valueOf((String)getConfiguration().get(CN_CASE_SENSITIVE_AND_SORT)).booleanValue();
        cfg_values               = (String)getConfiguration().get(CN_VALUES);
        cfg_includeEmptyValues   = Boolean.valueOf((String)getConfiguration().get(CN_INCLUDE_EMPTY_VALUES)).booleanValue();
        cfg_delimiters           = (String)getConfiguration().get(CN_DELIMITERS);
        if(cfg_delimiters==null || cfg_delimiters.length()==0)
        {
            cfg_delimiters = ";";
        }
    }

    /** 
     * Executes the pipelet.
     * @param dict       PipelineDictionary
     * @return           DO_CONTINUE is returned as return code.
     */
    public int execute( PipelineDictionary dict ) 
    {  
         String  valuesString = (String)dict.get(IO_VALUESSTRING_NAME);
         // The dictionary value takes precedence. The configured Values are used only when
         // ValuesString is absent.
         if(valuesString == null)
         {
             valuesString = cfg_values;
         }
         
         Collection<String> values = null;
         if(valuesString != null)
         {
             values = splitValues(valuesString, cfg_delimiters, cfg_includeEmptyValues);
             if(cfg_caseSensitiveAndSort == true)
             {
                 // The set orders case-insensitively, so values differing only in case collapse to
                 // the first one added, and the result comes out sorted ignoring case. With empty
                 // values included, at most one "" survives.
                 Set<String> set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                 set.addAll(values);
                 values = set;
            } 
         }
         else
         {
             // With no value source an empty iterator is still put, so ValuesIterator is always
             // set.
             values = java.util.Collections.emptyList();
         }

         dict.put(IO_VALUESITERATOR_NAME, values.iterator());
        
        return(DO_CONTINUE);   
    }
    

    /** 
     * Splits the list of values using the delimiters.
     * @param values       String containing values.
     * @param delimiters   String containing delimiter characters.
     * @param includeEmtpyValues flag if empty values should be handled
     * @return             Collection contain the single values.
     */
    private static Collection<String> splitValues(String values, String delimiters, boolean includeEmtpyValues)
    {
        List<String> result = new LinkedList<String>();
        // Delimiters are returned as tokens so that two in a row can be recognised as an empty
        // value. Tokens are not trimmed, so "a; b" yields " b".
        StringTokenizer tok = new StringTokenizer(values, delimiters, true);
        // Starting as true makes a leading delimiter count as an empty first value. With empty
        // values included, ";a;;b;" gives "", "a", "", "b", "". Without them it gives "a", "b".
        boolean prevDelim = true;
        while( tok.hasMoreTokens() )
        {
            String token = tok.nextToken();
            // Each delimiter token is a single character, so contains tests it against the
            // delimiter set.
            if(delimiters.contains(token))
            {
                if(prevDelim && includeEmtpyValues)
                {
                    result.add("");
                }
                prevDelim = true;
            }
            else
            {
                result.add(token);
                prevDelim = false;
            }
        }
        // A trailing delimiter yields a final empty value. An empty input string has no tokens and
        // so gives exactly one "" when empty values are included.
        if(prevDelim && includeEmtpyValues)
        {
            result.add("");
        }
        
        return result;
    }
}
