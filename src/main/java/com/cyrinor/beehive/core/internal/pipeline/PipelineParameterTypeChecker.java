package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;

/**
 * Optional runtime type checks of pipeline dictionary values against declared parameter types. The
 * dictionary must be a PipelineDictionaryImpl, because both lookups cast to it.
 */
public class PipelineParameterTypeChecker
{

    /**
     * This property switches the checks on. It reads as false when absent or when its value is
     * anything other than "true", in any case.
     */
    public static final String CHECK_PARAMETER_TYPES = "cyrinor.pipelines.strict.CheckParameterTypes";
    /**
     * Checks the type of a parameter with a specified key in the given pipeline dictionary.
     * 
     * @param dict
     * @param paramType
     * @param key
     * 
     * @throws PipelineExecutionException
     */
    public static void checkPipelineParameterType( PipelineDictionary dict, String paramType, String key )
        throws PipelineExecutionException
    {
        // The three-argument form treats the parameter as optional, so a missing value passes.
        checkPipelineParameterType( dict, paramType, key, true );
    }
    
    /**
     * Checks the type of a parameter with a specified key in the given pipeline dictionary.
     * 
     * @param dict
     * @param paramType
     * @param key
     * @param optional
     * 
     * @throws PipelineExecutionException
     */
    public static void checkPipelineParameterType( PipelineDictionary dict, String paramType,
                                                   String key, boolean optional )
        throws PipelineExecutionException
    {
        
        // A missing type is rejected before the dictionary is touched.
        if( paramType == null || paramType.length() == 0 )
        {
            throw new PipelineExecutionException("Required input parameter type for parameter '" + key + 
                        "' missing in strict pipeline node!");
        }
        
        // For example, "java.lang.String[]" gives "java.lang.String". A type without "[]" is
        // returned unchanged.
        String expectedParameterElementType = getExpectedParameterElementType(paramType);
        
        // prepare for checking attached form values...
        String[] foundFormValues = null;
        
        // check if there are form values
        if( dict.containsKey( key ) )
        {
            foundFormValues = ((PipelineDictionaryImpl)dict).getFormValues(key, false);
            
            // FIXME: here we should check the allowed/supported form type by the parameter
            // first, than the parameter type....
            // declared types must be checked in compile time !!!
            if( foundFormValues != null && foundFormValues.length > 0 )
            {
                // Form values are strings, so the element type must accept a String. Object,
                // CharSequence and String pass; Integer fails.
                Class<?> expectedParameterElementTypeClass = getExpectedParameterElementTypeClass(expectedParameterElementType);
                
                // however - we should set only as Strings !!!
                if( !expectedParameterElementTypeClass.isAssignableFrom(String.class) )
                {
                    // FIXME: translate
                    throw new PipelineExecutionException("Unable to map form value(s) to the type '" + expectedParameterElementType + 
                            "'. The key is: '" + key + "'.");
                }
                
                // if it is not declared as array, more than one value is not possible to set.
                if( paramType.indexOf("[]") < 0 && foundFormValues.length > 1 )
                {
                    // A scalar declaration takes at most one form value. Two values for
                    // "java.lang.String" fail, while the same two for "java.lang.String[]" pass.
                    throw new PipelineExecutionException("Invalid form value parameter count (" + foundFormValues.length +  
                            ") passed to a strict pipeline node! Pipeline node expects only a single object '" +
                            paramType + "' for key '" + key + "'.");
    
                }
            }
        }
        
        Object dictValue = ((PipelineDictionaryImpl)dict).get( key, false );
        
        if( dictValue == null )
        {
            // A null value is accepted when the parameter is optional or form values exist for the
            // key.
            if( optional || ( foundFormValues != null && foundFormValues.length > 0 ) )
            {
                return;
            }
            else
            {
                throw new PipelineExecutionException("The parameter must not be null: '" + key + "'.");
            }
        }
    
        try
        {
            // The array branch is taken only when "[]" is at the very end and not at position 0.
            // For "java.lang.String[]" (length 18), "[]" is at 16, which equals 18 - 2.
            if( paramType.indexOf("[]") > 0 && 
                paramType.indexOf("[]") == paramType.length() - "[]".length() )
            {
                // FIXME: generic arrays T[]...
                String dictValueClassCanonicalName = dictValue.getClass().getCanonicalName();
                
                // This compares the declared type with the value's canonical name, ignoring case.
                // It is a name match, not assignability, so a String[] value does not satisfy
                // "java.lang.Object[]".
                if( !paramType.equalsIgnoreCase(dictValueClassCanonicalName) )
                {
                    // FIXME: translate
                    throw new PipelineExecutionException("Invalid parameter type passed to a strict pipeline node! " +
                            "Key: '" + key + "'. Expected: '" + expectedParameterElementType + 
                            "', Found: '" + dictValueClassCanonicalName + "'");
                }
            }
            else
            {
                // Any array value fails a scalar declaration.
                if( dictValue.getClass().isArray() )
                {
                    // FIXME: translate
                    // FIXME: correct syntax of the error.
                    throw new PipelineExecutionException("Invalid parameter type passed to a strict pipeline node! " +
                            "Key: '" + key + "'. Expected: '" + expectedParameterElementType + 
                            "', Found: '" + dictValue.getClass().getCanonicalName() + "'");
                }
                
                // The full declared type is passed here, and any generic arguments are stripped
                // when the class is loaded. cast throws ClassCastException on a mismatch, which
                // the catch below reports.
                Class<?> expectedParameterElementTypeClass = getExpectedParameterElementTypeClass(paramType);
                expectedParameterElementTypeClass.cast(dictValue);
            }
        }
        catch( java.lang.ClassCastException classCastException )
        {
            // FIXME: translate
            throw new PipelineExecutionException("Invalid parameter type passed to a strict pipeline node! " +
                    "Key: '" + key + "'. Expected: '" + expectedParameterElementType + 
                    "', Found: '" + dictValue.getClass().getCanonicalName() + "'", classCastException);
        }
    }
    
    /**
     * @return true if pipeline parameter types should be verified at runtime. This method can
     * be used for logging purposes as well.
     */
    public static boolean shouldCheckPipelineParameterTypes()
    {
        return Boolean.parseBoolean(PropertyMgr.getInstance().getProperty(CHECK_PARAMETER_TYPES, "false"));
    }
    
    /**
     * Strips a trailing array declaration from the given parameter type.
     * 
     * @param parameterTypeDefinition
     * @return the element type of the parameter type
     * @throws PipelineExecutionException
     */
    private static String getExpectedParameterElementType( String parameterTypeDefinition )
        throws PipelineExecutionException
    {
        // The guard also applies when this is called directly, not only through
        // checkPipelineParameterType.
        if( parameterTypeDefinition == null || parameterTypeDefinition.length() == 0 )
        {
            throw new PipelineExecutionException("Invalid parameter type definition specified!");
        }
        
        String expectedParameterElementType = null;
        
        if( parameterTypeDefinition.indexOf("[]") > 0 )
        {
            // Everything from the first '[' is cut, so "java.util.List<String>[]" gives
            // "java.util.List<String>".
            expectedParameterElementType = parameterTypeDefinition.substring(0, parameterTypeDefinition.indexOf('[') );
        }
        else
        {
            expectedParameterElementType = parameterTypeDefinition;
        }
        
        return expectedParameterElementType;
    }
    
    /**
     * Loads the class of the given element type, ignoring generic type arguments.
     * 
     * @param expectedParameterElementType
     * @return the class of the element type
     * @throws PipelineExecutionException
     */
    private static Class<?> getExpectedParameterElementTypeClass( String expectedParameterElementType )
        throws PipelineExecutionException
    {
        if( expectedParameterElementType == null || expectedParameterElementType.length() == 0 )
        {
            throw new PipelineExecutionException( "Missing expected parameter element type!" );
        }
        
        Class<?> expectedParameterElementTypeClass = null;
        
        try
        {
            if((expectedParameterElementType).contains("<"))
            {
                // Type arguments are dropped and never checked: "java.util.List<java.lang.String>"
                // loads java.util.List.
                expectedParameterElementType = expectedParameterElementType.substring(0, expectedParameterElementType.indexOf("<"));
            }
            // The name must be a binary class name that this class's loader can see. Classes
            // visible only to other loaders fail here.
            expectedParameterElementTypeClass = PipelineParameterTypeChecker.class.getClassLoader().loadClass(expectedParameterElementType);
        }
        catch( java.lang.ClassCastException classCastException )
        {
            throw new PipelineExecutionException("Invalid expected parameter element type specified: " + expectedParameterElementType);
        }
        catch( java.lang.ClassNotFoundException classNotFoundException )
        {
            throw new PipelineExecutionException("Non-existant expected parameter element type specified: " + expectedParameterElementType);
        }
        
        return expectedParameterElementTypeClass;
    }
}
