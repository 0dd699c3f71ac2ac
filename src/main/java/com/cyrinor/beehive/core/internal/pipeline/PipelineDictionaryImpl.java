package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.MDC;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.internal.objectpath.CollectionLookup;
import com.cyrinor.beehive.core.internal.objectpath.ExtensibleObjectLookup;
import com.cyrinor.beehive.core.internal.objectpath.FallbackLookupStrategy;
import com.cyrinor.beehive.core.internal.objectpath.LiteralLookup;
import com.cyrinor.beehive.core.internal.objectpath.MapLookup;
import com.cyrinor.beehive.core.internal.objectpath.OPDictionaryComputerLookup;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPathMgrImpl;
import com.cyrinor.beehive.core.internal.objectpath.PipelineDictionaryLookup;
import com.cyrinor.beehive.core.internal.objectpath.PositionLookupStrategy;
import com.cyrinor.beehive.core.internal.objectpath.ReflectionLookup;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * This object contains all the objects that are required for
 * processing with the Pipeline. The objects are collected in the PipelineDictionary
 * during processing.
 */
public class PipelineDictionaryImpl implements PipelineDictionary, Cloneable
{
	/**
	 * Turning on/off the creation of warning messages.
	 */
    public boolean enableErrorMessages=false;   
    /** 
     * The Pipeline call stack
     */
	private Stack<CallStackEntry> callStack = null;    
	/**
	 * Pipeline Dictionary ID. This ID is used to determine whether the Pipeline Dictionary has changed
	 * during processing.
	 */
	private int pipelineDictionaryID = -1;
	/**
	 * Pipeline-specific data are held in this dictionary. The dictionary can be accessed by
	 * successive Pipelets during processing. The dictionary is not thread-safe.
	 */
	private HashMap dictionary   = null;    
	/**
	 * This dictionary contains the loop iterators defined
	 * by Pipelines. This is required because the loop iterator names are local. 
	 * if, e.g. a parameter list of a higher-level loop is iterated with the same name,
	 * the names of the iterators of the different levels would collide.
	 */
	private HashMap loopIterator = null;
	/**
	 * Pipeline parameter list.
	 */
	private Hashtable parameters = null;
	/**
	 * Identifier of the current Pipeline Template.
	 */
	private TemplateIdentifier templateIdentifier = null;
	/**
	 * Collection of aliases. 
	 */
	private Map<String,String> bindings = null;
	private String continueStartName = null;
	/**
	 * Set containing null bindings, i.e. the keys of output params which should
	 * not be written into the pipeline dictionary.
	 */
	private Set<String> nullBindings = null;
    
    // Random generation of values for pipeline dictionary ID
	private static Random random = null;
	private static int pipelineDictionaryCounter = 0;
    
    private final int maxCallStackSize;

	private static final String GET = "get";
	private static final String SET = "set";
	
	public static final PositionLookupStrategy pipelineStrategy;
	public static final PositionLookupStrategy loopStrategy;
	public static final LiteralLookup literalLookup;
	
    // ObjectPathStrategy for the references in the dictionary.
    private static FallbackLookupStrategy dictionaryComputerLookupStrategy = new FallbackLookupStrategy(0);
    static{
 	// DictionaryComputerLookup 
        OPDictionaryComputerLookup dictionaryComputerLookup = new OPDictionaryComputerLookup();
        dictionaryComputerLookupStrategy.addFallbackMethod(dictionaryComputerLookup);
        
    	random = new Random(System.currentTimeMillis());
    	// start below the wrap-around limit used in createDictionaryID()
    	pipelineDictionaryCounter = random.nextInt(2140000000);	// arbitrary value
    	
    	literalLookup = LiteralLookup.PIPELINE;
    	
    	/**  Strategy for head-lookup
    	 *   OP=[<class>:]<member>:<member>:<member>
    	 */
        FallbackLookupStrategy pipelineDictionaryLookupStrategy = new FallbackLookupStrategy(1);
        pipelineDictionaryLookupStrategy.addFallbackMethod(new PipelineDictionaryLookup(1));
        pipelineDictionaryLookupStrategy.addFallbackMethod(new OPDictionaryComputerLookup());
        
        /** Strategy for body-lookup
         *  OP=[<class>:]<member>:<member>:<member>
         */
    	FallbackLookupStrategy pipelineMiddleLookupStrategy = new FallbackLookupStrategy(0);
        pipelineMiddleLookupStrategy.addFallbackMethod(new OPDictionaryComputerLookup());
    	pipelineMiddleLookupStrategy.addFallbackMethod(new ReflectionLookup(GET, null));
    	pipelineMiddleLookupStrategy.addFallbackMethod(new ExtensibleObjectLookup(0));
 		pipelineMiddleLookupStrategy.addFallbackMethod(new ReflectionLookup("is", null));
 		pipelineMiddleLookupStrategy.addFallbackMethod(new ReflectionLookup("has", null));
 		
 		pipelineMiddleLookupStrategy.addFallbackMethod(new MapLookup());
 		pipelineMiddleLookupStrategy.addFallbackMethod(new CollectionLookup());
 	
    	/** Strategy for tail-lookup
    	 *  OP=[<class>:]<member>:<member>:<member>
    	 */ 
    	FallbackLookupStrategy pipelineTailLookupStrategy = new FallbackLookupStrategy(0);
    	pipelineTailLookupStrategy.addFallbackMethod(new OPDictionaryComputerLookup());
    	pipelineTailLookupStrategy.addFallbackMethod(new ReflectionLookup(GET, null));
    	pipelineTailLookupStrategy.addFallbackMethod(new ExtensibleObjectLookup(0));
 		pipelineTailLookupStrategy.addFallbackMethod(new ReflectionLookup("is", null));
 		pipelineTailLookupStrategy.addFallbackMethod(new ReflectionLookup("has", null));
 		
 		pipelineTailLookupStrategy.addFallbackMethod(new ReflectionLookup("create", "Iterator"));
 		pipelineTailLookupStrategy.addFallbackMethod(new MapLookup());
 		pipelineTailLookupStrategy.addFallbackMethod(new ExtensibleObjectLookup(1));
 		pipelineTailLookupStrategy.addFallbackMethod(new CollectionLookup());
 		
 		/// Set up Strategies.
    	
    	pipelineStrategy = new PositionLookupStrategy();
    	pipelineStrategy.setHeadStrategy(pipelineDictionaryLookupStrategy);
    	pipelineStrategy.setBodyStrategy(pipelineMiddleLookupStrategy);
    	pipelineStrategy.setTailStrategy(pipelineTailLookupStrategy);
    	
    	// New instances are built for the loop strategy. pipelineStrategy still holds the objects
    	// assigned above, so reassigning these locals does not change it.
    	pipelineDictionaryLookupStrategy = new FallbackLookupStrategy(1);
        pipelineDictionaryLookupStrategy.addFallbackMethod(new PipelineDictionaryLookup(1));
        pipelineMiddleLookupStrategy = new FallbackLookupStrategy(0);
        pipelineMiddleLookupStrategy.addFallbackMethod(new OPDictionaryComputerLookup());
        pipelineMiddleLookupStrategy.addFallbackMethod(new ReflectionLookup(GET, null));
    	pipelineMiddleLookupStrategy.addFallbackMethod(new MapLookup());
    	pipelineMiddleLookupStrategy.addFallbackMethod(new CollectionLookup());
    	
    	pipelineTailLookupStrategy = new FallbackLookupStrategy(0);
		pipelineTailLookupStrategy.addFallbackMethod(new ReflectionLookup("create", "Iterator"));
		pipelineTailLookupStrategy.addFallbackMethod(new ExtensibleObjectLookup(1));
		pipelineTailLookupStrategy.addFallbackMethod(new ReflectionLookup(GET, null));
		pipelineTailLookupStrategy.addFallbackMethod(new MapLookup());
		pipelineTailLookupStrategy.addFallbackMethod(new CollectionLookup());
		
		// The loop strategy has no computed-value lookup at the head. Its tail tries the
		// create...Iterator method before the getter, so loop paths prefer an iterator method.
		loopStrategy = new PositionLookupStrategy();
		loopStrategy.setHeadStrategy(pipelineDictionaryLookupStrategy);
		loopStrategy.setBodyStrategy(pipelineMiddleLookupStrategy);
		loopStrategy.setTailStrategy(pipelineTailLookupStrategy);	
    }
    
	/**
	 * Constructor. 
	 */
	public PipelineDictionaryImpl()
    {
		// Falls back to 5000 entries when cyrinor.pipelines.maxCallStackSize is not configured.
		this(ConfigurationMgr.getInstance().getConfiguration().getInteger("cyrinor.pipelines.maxCallStackSize", 5000).intValue());
    }
    
	/**
	 * Constructor.
	 */
    public PipelineDictionaryImpl(int maxCallStackSize)
    {
    	// Use a reduced load factor.
    	dictionary   = new HashMap(25,(float)0.5);	// Pipeline objects are not thread safe
    	loopIterator = new HashMap(25,(float)0.5);	// Loop iterators are not thread safe
    	parameters   = new Hashtable(15,(float)0.5);	// Form params are thread safe 
    	callStack    = new Stack<CallStackEntry>();
    	this.maxCallStackSize = maxCallStackSize;
    }

	/**
	 * Constructor.
	 * This constructor is used by the derived pipeline dictionaries. It creates
	 * a pipeline dictionary with access to all elements of the original dictionary.
	 * 
	 * @param origin Original dictionary
	 */
    protected PipelineDictionaryImpl(PipelineDictionaryImpl origin)
    {
    	this.dictionary        = origin.dictionary;
    	this.loopIterator      = origin.loopIterator;
    	this.parameters        = origin.parameters;
    	this.callStack         = (Stack)origin.callStack.clone();
    	this.pipelineDictionaryID = origin.pipelineDictionaryID;
    	this.continueStartName = origin.continueStartName;
    	this.templateIdentifier= origin.templateIdentifier;
    	this.maxCallStackSize = origin.maxCallStackSize;
    }
    
    /**
     * Return identifier of the pipeline dictionary.
     * This method can be used to determine if the dictionary
     * was changed during processing (e.g. with caches).
     * @return the identifier of the pipeline dictionary.
     */
	public int getPipelineDictionaryID()
	{
		// -1 marks an ID that has not been assigned yet. The ID is created lazily on first
		// request, and copies made by clone() or the copy constructor keep the same ID.
		if (pipelineDictionaryID == -1)
		{
			pipelineDictionaryID = createDictionaryID();
		}
		return pipelineDictionaryID;
	}

	/********************************************
	 * Methods for data access in the Pipeline 
	 ********************************************/	

    /**
     * This method enters a pipeline-specific data in the dictionary.
     * 
     * @param aKey pipeline-specific data are entered for key aKey
     * @param aValue Value of the entry
     */
	public void put( String aKey, Object aValue )
	{
		// Keys with a null binding are dropped silently; the value is never stored.
		if( aKey != null && nullBindings != null && nullBindings.contains(aKey) )
		{
			// nothing to do if a null binding exists for the given key
			return;
		}
		
		// aKey must not be null: getAliasKey then returns null and indexOf throws
		// NullPointerException.
		String newKey = getAliasKey(aKey);
		
		// check whether an object relation is used
		if (newKey.indexOf(":")==-1)
		{				
			// copy an Iterator-Object to a ResettableIterator
			if (aValue instanceof Iterator && !(aValue instanceof ResettableIterator))
			{
				ResettableIterator iter = Iterators.createResettableIterator((Iterator)aValue);
				dictionary.put(newKey, iter);	
			}
			else
			{
				dictionary.put(newKey, aValue);  
			}
		}
		else
		{
			// The unaliased key is passed on because setObjectRelation resolves the alias itself;
			// passing newKey would resolve an alias twice.
			setObjectRelation(aKey, aValue);
		}
	}

    /**
     * Returns the value of key aKey of the pipeline dictionary
     * @param aKey Key for which the value is to be read from the pipeline dictionary. 
     * aKey can be a key defining an object relation.
     * @return Value of the key or null, if key not present
     */
	public <T> T get( String aKey )
	{
		return (T) get(aKey, true);
	}

	public Object get( String aKey, boolean parametersFallback )
	{	
    if( aKey != null && nullBindings != null && nullBindings.contains(aKey) )
    {
      // null object if a null binding exists for the given key
      return null;
    }
		String newKey = getAliasKey(aKey);
		
		// literal
		if (newKey.startsWith("\"") && newKey.endsWith("\""))
		{
		  return literalLookup.getLiteral( newKey );
		}
		// object path
		if (newKey.indexOf( ':' ) >= 0)
		{
		  return getObjectRelation( aKey );
		}
		
		Object data = dictionary.get( newKey );
		if ( null == data )
		{
		  // If no value, look in 'post' parameters.
		  if ( parametersFallback )
		  {
		    Object formData = parameters.get( newKey );
		    if ( null != formData )
		    {
		      if ( formData instanceof String[] )
		      {
		        String[] values = (String[]) formData;
		        if ( values.length > 0 )
		          data = values[0];
		      }
		      else
		        data = formData;
		    }
		  }
		  // If no value, look in dictionary for 'null' value.
		  if ( null == data && ! dictionary.containsKey( newKey ) )
		  {
		    data = ObjectPathMgrImpl.getInstance().lookupObject(this, dictionaryComputerLookupStrategy, newKey);
		  }
		}
		
		// always reset Iterator
		if (data instanceof ResettableIterator)
		{			
			((ResettableIterator)data).reset();
		}
		return data;
	}

	/**
	 * Unlike get(), this neither falls back to form parameters nor looks up computed values;
	 * object paths go through the loop strategy.
	 */
	public Object getIterator( String aKey )
	{
    if( aKey != null && nullBindings != null && nullBindings.contains(aKey) )
    {
      // null object if a null binding exists for the given key
      return null;
    }
		Object data = null;
		String newKey = getAliasKey(aKey);
		
		// literal or operation path
		if (!newKey.startsWith("\"") || !newKey.endsWith("\""))
		{
			int opIndex = newKey.indexOf(':');			

			if (opIndex >= 0)
			{
				data = ObjectPathMgrImpl.getInstance().lookupObject(this, loopStrategy, newKey); 
				return data;
			}
			else
			{
				data = dictionary.get( newKey );
			}
		}
		else
		{
			return literalLookup.getLiteral(newKey);
		}
		
		// always reset Iterator
		if (data instanceof ResettableIterator)
		{			
			((ResettableIterator)data).reset();
		}
		return data;
	}
	
    /**
     * Returns the object defined by the object relation of anIdentifier
     * in the pipeline dictionary.
     * @param anIdentifier object relation of the object to be found.
     */
	public Object getObjectRelation(String anIdentifier) {
		return getObjectRelation(anIdentifier, true);
	}
	
	public Object getObjectRelation(String anIdentifier, boolean enableErrs)
	{
		anIdentifier = getAliasKey(anIdentifier);
    return ObjectPathMgrImpl.getInstance().lookupObject(this, pipelineStrategy, anIdentifier); 
	}
	
    /**
     * This method removes pipeline-specific data from the dictionary.
     * 
     * @param aKey Key of data to be removed.
     * Keys defining an object relation (e.g. basis:a) are ignored.
     */
	public void remove(String aKey)
	{
		String newKey = getAliasKey(aKey);
		
		// check whether an objet relation is used
		if (newKey.indexOf(":")==-1)
		{				
			dictionary.remove(newKey);
		}
	}

	/**
	 * This method provides an iterator over a copy of the keys of the objects
	 * saved in the Pipeline Dictionary.
	 * 
	 * @return an iterator over the keys saved in the Pipeline Dictionary.
	 */
	public Iterator createKeyIterator()
	{		
		// The key set is copied, so callers can put or remove entries while iterating.
		return Iterators.createIterator(new HashSet(dictionary.keySet()));
	}

	/**
	 * Returns true if the dictionary or the form parameters contain the key.
	 * For an object relation only its first element is checked.
	 * @param aKey key to be checked.
	 * @return true/false
	 */
	public boolean containsKey(String aKey)
	{
		// Only the base name is checked and aliased: "Basket:Items" tests "Basket".
		if (aKey.indexOf(':')>=0)
			aKey = aKey.substring(0,aKey.indexOf(':'));
		return containsKey(aKey, true);
	}
	
	public boolean containsKey(String aKey, boolean useAlias)
	{
		if (useAlias) {
			aKey = getAliasKey(aKey);
		}
		return dictionary.containsKey(aKey) || parameters.containsKey(aKey);
	}
	
	public boolean containsKeyInPipelineDictionary(String aKey)
	{
		if (aKey.indexOf(':')>=0)
			aKey = aKey.substring(0,aKey.indexOf(':'));
		return containsKeyInPipelineDictionary(aKey, true);
	}
	
	public boolean containsKeyInPipelineDictionary(String aKey, boolean useAlias)
	{
		if (useAlias) {
			aKey = getAliasKey(aKey);
		}
		return dictionary.containsKey(aKey);
	}	
	
	public boolean containsKeyInParameterDictionary(String aKey)
	{
		if (aKey.indexOf(':')>=0)
			aKey = aKey.substring(0,aKey.indexOf(':'));
		return containsKeyInParameterDictionary(aKey, true);
	}
	
	
	public boolean containsKeyInParameterDictionary(String aKey, boolean useAlias)
	{
		if (useAlias) {
			aKey = getAliasKey(aKey);
		}
		return parameters.containsKey(aKey);
	}

    /**
     * Set identifier of current Pipeline Template
     * 
     * @param aTemplateIdentifier Template Identifier of the current Pipeline Template
    */
	public void setTemplate(TemplateIdentifier aTemplateIdentifier)
	{
		templateIdentifier = aTemplateIdentifier;             	
	}
	
    /**
     * Returns the Template Identifier of the current Pipeline Template
     * 
     * @return Template Identifier of the current Pipeline Template
     */
	public TemplateIdentifier getTemplate()
	{
		return templateIdentifier;             	
	}

    /**
     * Save the name of the start of the continue in the Pipeline Dictionary.
     *
     * @param aStartName Name of the start.
     */
	public void setContinueStartName(String aStartName)
	{
		continueStartName = aStartName;
	}

    /**
     * Get the name of the start of the continue in the Pipeline Dictionary.
     *
     * @return name of the start (restart).
     */
	public String getContinueStartName()
	{
		return continueStartName;
	}

	/**
	 * This method creates an Iterator over the form keys saved in the Pipeline Dictionary.
	 * 
	 * @return an iterator over the form keys saved in the Pipeline Dictionary.
	 */
	public Iterator createFormKeyIterator()
	{
		return Iterators.createIterator(parameters.keys());
	}

	/**
	 * This method creates an Iterator over the form keys saved in the Pipeline Dictionary
	 * that start with the given prefix. The prefix is cut off the returned keys.
	 * 
	 * @param aPrefix prefix the form paramter key has to have 
	 * 
	 * @return an iterator over the form keys saved in the Pipeline Dictionary starting with the 
	 *         specified prefix.
	 */
	public Iterator createFormPrefixedKeyIterator(String aPrefix)
	{
		if (aPrefix != null)
		{
			aPrefix = getAliasKey(aPrefix);

			Vector vector = new Vector();
			int prefixLength = aPrefix.length();
			String key = null;
			for (Enumeration e = parameters.keys() ; e.hasMoreElements() ;) 
			{
				key = (String)e.nextElement();
				// Example: prefix "Addr_" and key "Addr_City" give "City". The prefix is aliased,
				// but the keys are not.
				if (key.startsWith(aPrefix)) 
				{
					vector.addElement(key.substring(prefixLength));
				}
			}
			return Iterators.createIterator(vector);
		}
		else
		{
			return Iterators.createEmptyIterator();
		}
	}
	
	/**
	 * This method returns the value of the provided form key.
	 * 
	 * @param aKey Form key of the data to be read from the pipeline dictionary.
	 * 
	 * @return Value of the key or null, if key does not exist
	 */	
	public String getFormValue(String aKey)
	{
		return getFormValue(aKey, true);
	}

	/**
	 * This method returns the value of the provided form key.
	 * 
	 * @param aKey Form key of the data to be read from the pipeline dictionary.
	 * 
	 * @return Value of the key or null, if key does not exist
	 */	
	public String getFormValue(String aKey, boolean dictionaryFallback)
	{
		if( dictionaryFallback && aKey != null && nullBindings != null && nullBindings.contains(aKey) )
		{
			// nothing to do if a null binding exists for the given key
			return null;
		}
		
		String newKey = getAliasKey(aKey);
		String result = null;
		if (newKey != null)
		{
			Object data;
			// With dictionaryFallback false, only the raw form parameters are read: null bindings
			// and literals are ignored.
			if( dictionaryFallback && newKey.startsWith("\"") && newKey.endsWith("\"") )
			{
				data =  literalLookup.getLiteral( newKey ).toString(); 
			}
			else
			{
	  			data = parameters.get(newKey);
			}
			
			if (data != null) {
				if (data instanceof String) {
					result = (String)data;
				}
				else 
				if (data instanceof String []) {
					String [] values = (String[])data;
					if (values.length > 0) {
						result = values[0];
					}
				}
			}
			if( result == null && dictionaryFallback )
			{
				// The original key is passed so get() applies the alias once. Non-String objects
				// are returned via toString().
				Object object = get(aKey);
				if( object != null ) 
				{
					result = object.toString();
				}
			}
		}
		 
		return result;
	}

	/**
	 * This method returns the value of the provided form key.
	 * 
	 * @param aKey Form key of the data to be read from the pipeline dictionary.
	 * 
	 * @return Value of the key or null, if key does not exist
	 */	
	public String[] getFormValues(String aKey)
	{
		return getFormValues(aKey, true);
	}

	/**
	 * This method returns the value of the provided form key.
	 * 
	 * @param aKey Form key of the data to be read from the pipeline dictionary.
	 * 
	 * @return Value of the key or null, if key does not exist
	 */	
	public String[] getFormValues(String aKey, boolean dictionaryFallback)
	{
		if( dictionaryFallback && aKey != null && nullBindings != null && nullBindings.contains(aKey) )
		{
			// nothing to do if a null binding exists for the given key
			return null;
		}
		
		String newKey = getAliasKey(aKey);
		String[] result = null;
		if (newKey !=  null)
		{
			Object data;
			if( dictionaryFallback && newKey.startsWith("\"") && newKey.endsWith("\"") )
			{
	   			 data = literalLookup.getLiteral(newKey).toString();
			}
			else 
			{
				data = parameters.get(newKey);
			}
			
	   		if( data != null ) {
	   			if (data instanceof String) {
	   				result = new String[] {data.toString()};
	   			}
	   			else
	   			if (data instanceof String [])
	   				result = (String [])data;	   			
	   		}
			if( result == null && dictionaryFallback )
			{
				data = get(aKey);
				if( data != null ) 
				{
					if (data instanceof String) {
						result = new String[] {data.toString()};
					}
					else 
					if (data instanceof String []) {
						result = (String [])data;
					}
					else {
						result = new String[] {data.toString()};
					}
				}
			}
		}
		return result;
	}

	/**
	 * This method sets the form values of the provided form key.
	 * 
	 * @param aKey Form key of the data to be set in the pipeline dictionary.
	 * @param aValueArray Array of values of the key 
	 */	
	public void setFormValues(String aKey, String[] aValueArray)
	{
		if( aKey != null && nullBindings != null && nullBindings.contains(aKey) )
		{
			// nothing to do if a null binding exists for the given key
			return;
		}
	    
		String newKey = getAliasKey(aKey);
	    parameters.put(newKey,aValueArray);
	}

	/**
	 * This method sets the form value of the provided form key.
	 * 
	 * @param aKey Form key of the data to be set in the pipeline dictionary.
	 * @param aValue Value of the key 
	 */	
	public void setFormValue(String aKey, String aValue)
	{
		if( aKey != null && nullBindings != null && nullBindings.contains(aKey) )
		{
			// nothing to do if a null binding exists for the given key
			return;
		}
	    
		String newKey = getAliasKey(aKey);
	    // Stored as a one-element array so all form readers treat single and multiple values
	    // alike.
	    parameters.put(newKey, new String[]{aValue});
	}

	/**
	 * This method removes the values for the provided key.
	 *  
	 * @param aKey key of the value(s) to be removed.
	 */	
	public void removeFormValues(String aKey)
	{
		// Unlike the setters, removal ignores null bindings.
		String newKey = getAliasKey(aKey);
	    parameters.remove(newKey);
	}

	/**
	 * This method add the values of the provided Hashtable to the 
	 * Pipeline Dictionary. 
	 * aValueSet is a Hashtable with key-value pairs.
	 * 
	 * @param aValueSet Hashtable with the key-value pairs to add values
	 */
	public void addDictValues(Hashtable aValueSet)
	{
		// Bypasses aliases, null bindings and iterator wrapping.
		if (aValueSet != null)
			dictionary.putAll(aValueSet);
	}

	/**
	 * This method adds all non-null values saved in the Pipeline Dictionary
	 * to the given Hashtable. 
	 * 
	 * @param aHashtable Hashtable the key-value pairs are added to
	 */
	public void addDictValuesToHashtable(Hashtable aHashtable)
	{
		if ( (aHashtable != null) && (dictionary != null) )
		{
			Iterator keys = dictionary.keySet().iterator();
			while (keys.hasNext())
			{
				Object key = keys.next();
				Object value = dictionary.get(key);
				// Hashtable rejects null values with NullPointerException, so null entries are
				// skipped.
				if (value != null)
					aHashtable.put(key,value);
			}
		}
	}

	/**
	 * This method add the values of the provided Hashtable to the 
	 * form parameters of the Pipeline Dictionary. 
	 * aValueSet is a Hashtable with key-value pairs.
	 * 
	 * @param aValueSet Hashtable with the key-value pairs to add values
	 */
	public void addFormValues(Hashtable aValueSet)
	{
		if (aValueSet != null)
			parameters.putAll(aValueSet);
	}

	/**
	 * This method adds all form values saved in the Pipeline Dictionary
	 * to the given Hashtable. 
	 * 
	 * @param aHashtable Hashtable the key-value pairs are added to
	 */
	public void addFormValuesToHashtable(Hashtable aHashtable)
	{
		if (aHashtable != null)
		{
			aHashtable.putAll(parameters);
		}
	}

	/**
	 * This method collects all serializable values of the dictionary
	 * and of the form parameters in a map.
	 * 
	 * @return Returns an map which contains all serializable values of current Pipeline Dictionary.
	 */
	public Map convertToSerializableMap()
	{
		// Dictionary keys are added before form keys, and both are read through get(). For a name
		// present in both, the dictionary value wins, and form values arrive as their first String
		// rather than the array.
		Map result = new HashMap();
		Iterator keys = createKeyIterator();
		addValues(keys, result);
		keys = createFormKeyIterator();
		addValues(keys, result);

		return result;
	}
	
    /**
     * This method allows the registration of a new parameter set. Note: 
     * The method should be used with caution.
     * 
     * @param aParameterSet new paramter set of the Pipeline Dictionary.
     */
	public void setParameters(Hashtable aParameterSet)
	{
		// parameters is never null after this. A given table is stored as is, not copied.
		if (aParameterSet == null)
		{
			parameters = new Hashtable();
		}
		else
		{
			parameters = aParameterSet;
		}
	}

	/********************************************
	 * Methods for the processing of the Pipeline 
	 ********************************************/	
	
    /**
     * This method enters pipeline-specific data in the call stack.
     * This is necessary if Pipelets that refer to start nodes are used.
     * 
     * @param aCallStackEntry Entry on the Pipeline call stack.
     * @throws PipelineExecutionException if callstack overflow occurs
     */
	public void pushOnStack(CallStackEntry aCallStackEntry) throws PipelineExecutionException
	{
		// Null entries are ignored and do not update the MDC.
		if (aCallStackEntry != null)
		{
            // Checked before the push, so the stack can reach maxCallStackSize + 1 entries. With
            // 5000, the push at size 5000 succeeds and the next one throws.
            if (callStack.size() > maxCallStackSize)
            {
                throw new PipelineExecutionException("Pipeline Stack Overflow");
            }
			callStack.push(aCallStackEntry);
			updateMDCCallStack();
		}
	}

    /**
     * Return a call stack of a pipeline dictionary.
     * @return call stack of a pipeline dictionary
     */
	public Stack<CallStackEntry> getCallStack()
	{
		return callStack;
	}

    /**
     * Set a call stack of a pipeline dictionary.
     * This method can be used to overwrite a call stack.
     * @param aStack defines a call stack of a pipeline dictionary
     */
	public void setCallStack(Stack<CallStackEntry> aStack)
	{
		// aStack must not be null: updateMDCCallStack calls isEmpty on it.
		callStack = aStack;
		updateMDCCallStack();
	}
	
    /**
     * Removes and returns the top entry of the call stack of a pipeline dictionary.
     * @return an entry of the call stack of a pipeline dictionary
     */
	public CallStackEntry popFromStack()
	{
		CallStackEntry stackEntry = null;
		if (!callStack.empty())
		{
		    stackEntry = callStack.pop();
			updateMDCCallStack();
		}
		return stackEntry;
	}
    /**
     * Return the current Stackentry
     * @return Current call stack entry
     */
	public CallStackEntry getCurrentCallStackEntry()
	{
		CallStackEntry stackEntry = null;
		if (!callStack.empty())
		{
		    stackEntry = callStack.peek();
		}
		return stackEntry;
	}
	
	public void updateMDCCallStack()
	{
		// The MDC entry is removed when the stack is empty and otherwise set to the live stack
		// after every change.
		if (callStack.isEmpty()) 
			MDC.remove("pipelinestack");
		else
			MDC.put("pipelinestack",callStack);
	}

    /**
     * Parses the object identifier into a vector.
     * If parsing errors occur an error message is written out
     * and null is returned.
     */
	public Vector parseIdentifier(String anIdentifier)
	{
		// Return if the object identifier returned by the pipelet
		// is not syntactically correct
		int nextIndex = 0;
		int lastIndex = 0;
		int length = 0;
		if (anIdentifier == null) {
			Logger.error(this,"Error while processing Pipeline: Object identifier '{}' could not be parsed.",anIdentifier);
			return null;
		}
		length = anIdentifier.length();
		if (length == 0) {
			Logger.error(this,"Error while processing Pipeline: Object identifier '{}' could not be parsed.",anIdentifier);
			return null;
		}
		// if details of the object identifier: <cls>:<<object>>:<function> are not
		// correct exit method and return null
		Vector classNames = new Vector(5);
		while (nextIndex != -1)
		{
			nextIndex = anIdentifier.indexOf(':',lastIndex);
			// Rejects empty segments: a leading colon, a double colon, or a trailing colon.
			// Example: "Basket:LineItems:Count" gives [Basket, LineItems, Count], while ":a",
			// "a::b" and "a:" give null. A key without ':' gives one element.
			if ((nextIndex == lastIndex) || (nextIndex == (length - 1)))
			{
				Logger.error(this,"Error while processing Pipeline: Object identifier '{}' could not be parsed.",anIdentifier);
				return null;
			}
			String nextName = null;
			if (nextIndex == -1)
			{
				nextName = anIdentifier.substring(lastIndex);
			}
			else
			{
				nextName = anIdentifier.substring(lastIndex,nextIndex);
			}
			classNames.addElement(nextName);
			lastIndex = nextIndex + 1;
		}
		return classNames;
	}

	/**
	 * Returns the aliases to be used.
	 * @return null if no aliases have been set externally.
	 */
	public Map<String, String> getBindings()
	{
		return bindings;
	}
	
	/**
	 * Defines aliases to be used in this dictionary.
	 *
	 * @param bindings key-value pairs with
	 * <ul>
	 *   <li>key = alias name
	 *   <li>value = binding name
	 * </ul>
	 */
	public void setBindings(Map<String, String> bindings)
	{
		this.bindings = bindings;
	}
	
	public void setNullBindings(Set<String> nullBindings)
	{
		this.nullBindings = nullBindings;
	}
	
	public Set<String> getNullBindings()
	{
		return this.nullBindings;
	}
 	
	/**
	 * Only one level of aliasing: an alias whose target is itself an alias is not followed.
	 * Unknown and null keys are returned unchanged.
	 */
	public String getAliasKey(String key)
	{
		if (key != null && bindings != null)
		{
			String alias = bindings.get(key);
			if (alias != null)
				key = alias;
		}
		return key;
	}

	public void setObjectRelation(String anIdentifier, Object aValue) {
		setObjectRelation(anIdentifier,aValue,false);
	}
			
	/**
	 * Walks a path such as "Basket:Address:City" by calling Basket.getAddress() and then
	 * Address.getCity(), and finally calls Address.setCity(value). The getter of the last segment
	 * must exist too, because the setter is called on the object that owns that getter.
	 */
	public void setObjectRelation(String anIdentifier, Object aValue, boolean enableErrs)
	{
		anIdentifier = getAliasKey(anIdentifier);
		
		// Lookup the signature attributes string
		Vector attributes = parseIdentifier(anIdentifier);
		if (attributes == null){
			return;
		}
		// get the key name from the first attribute
		String basisObjectName = (String)attributes.elementAt(0);
		String attributeName = null;
		String methodName    = null;
		
		// data according to the first element of the attributes
		int    currentAttributeIndex = 2; // index counts from 1
		int    maxAttributeIndex     = attributes.size();
		Object currentObject         = get(basisObjectName);
		Object oldObject = null;
		boolean isSet = false;
		
		if (currentObject == null)
		{
			// check whether a key with the complete objectname exists within the dictionary
			currentObject = get(anIdentifier);
			if (currentObject == null)
			{
				if (enableErrorMessages)
				{
					Logger.warn(this,"Problem while accessing Pipeline Dictionary: Could neither find key '{}' nor key '{}'.",basisObjectName, anIdentifier);
				}
			}
			else
			{
				isSet = true;
				// object is found with the complete name
				dictionary.put(anIdentifier,aValue);
			}
			return;
		}
		
		// then iterate over the modifiers
		while (maxAttributeIndex >= currentAttributeIndex)
		{
			try
			{
				attributeName = (String) attributes.elementAt(currentAttributeIndex-1);
				// The segment is used exactly as written, so "Basket:address" calls getaddress(),
				// not getAddress().
				methodName = "get".concat(attributeName);
				// resolve the attribute via its getter method
				Object newObject = currentObject.getClass().getMethod(methodName,(Class[])null).invoke(currentObject, (Object[])null);
				oldObject = currentObject;
				currentObject = newObject;
				currentAttributeIndex++;
			}
			catch (Exception e)
			{
				Logger.debug(this, e.getMessage(), e);
				
				if (currentObject instanceof ExtensibleObjectPO)
				{
					try
					{
						Object newObject = ((ExtensibleObjectPO)currentObject).getAttribute(attributeName);
						oldObject = currentObject;
						currentObject = newObject;
								
						if(currentObject != null)
						{
							// The stored attribute type decides the cast. A value of another type
							// throws ClassCastException, is caught below and counts as not found.
							if (currentObject instanceof Integer)
							{									
								Integer i = (Integer)aValue;
								((ExtensibleObjectPO)oldObject).putInteger(attributeName,i);
								isSet = true;
							}
							else
							if (currentObject instanceof Double)
							{
								Double d = (Double)aValue;
								((ExtensibleObjectPO)oldObject).putDouble(attributeName,d);
								isSet = true;
							}
							else
							if (currentObject instanceof String)
							{
								String str = (String)aValue;
								((ExtensibleObjectPO)oldObject).putString(attributeName,str);
								isSet = true;
							}
						}
					}
					catch (Exception ee)
					{
						currentObject = null;
					}
				}
				else
				{
					currentObject = null;
				}
				if(currentObject == null)
				{
					// check whether a key with the complete objectname exists within the dictionary
					currentObject = get(anIdentifier);
					if (currentObject == null)
					{
						if (enableErrorMessages)
						{
							Logger.warn(this,"Problem while accessing Pipeline Dictionary: Could not neither find key '{}' nor key '{}'",attributeName, anIdentifier);
						}
						currentObject = null;
					}
					else
					{
						isSet = true;
						// object is found with the complete name
						dictionary.put(anIdentifier,aValue);
					}
				}
								
				// execute setter method
				if( !isSet ){				
					executeSetterMethod(oldObject, aValue, attributeName, enableErrorMessages, anIdentifier);
				}
				return;
			}
		}	
		//try to invoke the setter method for the same object which is used to call the get method
		if (!isSet)
		{
			if (oldObject == null)
			{
				oldObject  = currentObject;
			}
			executeSetterMethod(oldObject, aValue, attributeName, enableErrorMessages, anIdentifier);
		}
	}
	
	/**
	 * Enter a loop iterator in the loop iterator dictionary.
	 * @param aKey the key of the iterator, i.e. the name of the iterator
	 * @param aValue the loop iterator
	 */
	public void putLoopIterator(String aKey, Object aValue)
	{
		loopIterator.put(aKey, aValue);
	}
	
	/**
	 * Returns the loop iterator form the loop dictionary.
	 * @param aKey the key of the iterator, i.e. the name of the iterator
	 * @return the loop iterator
	 */
	public Object getLoopIterator(String aKey)
	{
		return loopIterator.get(aKey);
	}
	
	/**
	 * Delete a loop iterator form the loop dictionary.
	 * @param aKey the key of the iterator, i.e. the name of the iterator
	 */
	public void removeLoopIterator(String aKey)
	{
		loopIterator.remove(aKey);
	}

	private void executeSetterMethod(Object source, Object value, String attributeName, boolean enableErrs, String identifier)
	{
		if( source == null)
		{
			return;
		}
			
		Class srcClass = source.getClass();
		String methodName = "set".concat(attributeName);
		
		Method method = null;
		// A null value has no class to match, so the first public one-argument method with the
		// setter name is used. getMethods() returns methods in no particular order.
		if(value == null) 
		{
			Method[] methods = srcClass.getMethods();
			for(int i=0; i < methods.length; i++)
			{
				if(methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == 1)
				{
					method = methods[i];
					break;
				}
			}
		}
		else
		{		
			try {
				Class valueClass = value.getClass();
				// getMethod matches the value's runtime class exactly. An Integer value does not
				// find setX(int) or setX(Number); then the ExtensibleObject typed puts are tried
				// instead.
				method = srcClass.getMethod(methodName, new Class[]{valueClass});
            } 
			catch (Exception ex)
			{
					if(source instanceof ExtensibleObject)
					{
						ExtensibleObject eo = (ExtensibleObject)source;
						
		                if(value instanceof String)
		                {
		                    eo.putString(attributeName, (String)value);
		                }
		                else if(value instanceof Double)
		                {
		                    eo.putDouble(attributeName, (Double)value);
		                }
		                else if(value instanceof Integer)
		                {
		                    eo.putInteger(attributeName, (Integer)value);
		                }
		                else if(value instanceof Date)
		                {
		                    eo.putDate(attributeName, (Date)value);
		                }
		                else if(value instanceof Boolean)
		                {
		                    eo.putBoolean(attributeName, (Boolean)value);
		                }
		                else if(value instanceof BigDecimal)
		                {
		                    eo.putDecimal(attributeName, (BigDecimal)value);
		                }
		                else if(value instanceof Money)
		                {
		                    eo.putMoney(attributeName, (Money)value);
		                }
		                else if(value instanceof Long)
		                {
		                    eo.putLong(attributeName, (Long)value);
		                }
		                else if (enableErrs == true)
						{
							Logger.warn(this,"Problem while accessing Pipeline Dictionary: Could not neither find key '{}' nor key '{}'", attributeName, identifier);
						}
					}
					else if (enableErrs == true)
					{
						Logger.warn(this,"Problem while accessing Pipeline Dictionary: Could not neither find key '{}' nor key '{}'", attributeName, identifier);
					}
			}
        }
		
		if(method != null)
		{
			Class[] type = method.getParameterTypes();
			if(type.length == 1)
			{
				try
				{
					method.invoke(source, new Object[]{value});	
				}
				catch (Exception ex)
				{
					Logger.debug(this, ex.getMessage(), ex);
				}
			}
		}
	}
		
	/**
	 * This method creates a new pipelineDictionaryID by adding a random
	 * increment to a counter. The counter wraps around when it exceeds
	 * its upper limit.
	 */
	private static synchronized int createDictionaryID()
	{
		// The increment is 1..127. Example: counter 2139999950 plus 100 gives 2140000050, which is
		// above the limit, so the counter restarts at 100. The sum never exceeds 2140000126, which
		// fits in an int, and results are always at least 1, so -1 is never produced.
		int increment = random.nextInt(127) + 1; 
		pipelineDictionaryCounter += increment;
		
		// wrap around if increment leads to a overflow
		if ( pipelineDictionaryCounter > 2140000000)
		{
			pipelineDictionaryCounter = increment;
		}

		return pipelineDictionaryCounter;
	}
	
	/**
	 * Creates a copy of a pipeline dictionary instance.
	 */
	public synchronized Object clone() throws CloneNotSupportedException	{
		// super.clone() already copies every field, including bindings, nullBindings and
		// maxCallStackSize. The dictionary, loop iterators and parameters stay shared, so changes
		// through either copy are visible in both. Only the call stack is duplicated, and only
		// shallowly: the entries themselves are shared.
		PipelineDictionaryImpl pdi = (PipelineDictionaryImpl) super.clone();
    	pdi.dictionary        = this.dictionary;
    	pdi.loopIterator      = this.loopIterator;
    	pdi.parameters        = this.parameters;
    	pdi.callStack         = (Stack)this.callStack.clone();
    	pdi.pipelineDictionaryID = this.pipelineDictionaryID;
    	pdi.continueStartName = this.continueStartName;
    	pdi.templateIdentifier= this.templateIdentifier;
		return pdi;
	}

	private void addValues(Iterator keys, Map args) 
	{
		while(keys.hasNext())
		{
			String key = (String)keys.next();
			Object value = get(key);
			if (value == null)
			{
				continue;
			}
			// a) is value Serializable?
			if ( value instanceof Serializable )
			{
				// b) could be serialize the object?
				try
				{
						// Marking a class Serializable does not make its fields serializable, so
						// each value is test-written to a throwaway stream and dropped if that
						// fails.
						ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
		    			out.writeObject(value);
		    			Logger.debug(this,"Putting '{}' into parameter list.",key);
		    			args.put(key, value);
				}
				catch(Exception ex)
				{
					Logger.debug(this,"Value of key '{}' is not serializable: {}", key, value.getClass().getName());
				}
			}
			else
			{
				Logger.debug(this,"Value of key '{}' is not serializable: {}", key, value.getClass().getName());
			}
		}
	}
	
	public int size() {
		return dictionary.size();
	}
	public boolean isEmpty() {
		return dictionary.isEmpty();
	}
	public boolean containsKey(Object key) {
		return dictionary.containsKey(key);
	}
	public boolean containsValue(Object key) {
		return dictionary.containsValue(key);
	}
	public Object get(Object key) {
		if (key instanceof String) {
			String strKey = (String)key;
			return get(strKey);
		}
		return dictionary.get(key);
	}
	public void clear() {
		dictionary.clear();
	}
	public Set entrySet() {
		return dictionary.entrySet();
	}
	/**
	 * For String keys the aliased put() is used and null is always returned, not the previous
	 * value.
	 */
	public Object put(Object key, Object value) {
		if (key instanceof String) {
			String strKey = (String)key;
			put(strKey, value);
			return null;
		}
		return dictionary.put(key, value);
	}
	public void putAll(Map t) {
		dictionary.putAll(t);
	}
	/**
	 * The Object overloads except get() and put() bypass aliases, null bindings and form
	 * parameters, and keySet, entrySet and values are live views of the dictionary.
	 */
	public Object remove(Object key) {
		return dictionary.remove(key);
	}

	public Collection values() {
		return dictionary.values();
	}
	public Set keySet() {
		return dictionary.keySet();
	}
}
