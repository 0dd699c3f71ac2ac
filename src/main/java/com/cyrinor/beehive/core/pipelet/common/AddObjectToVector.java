package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/** 
 *  The AddObjectToVector pipelet adds an object to a <code>java.util.Vector</code>
 *  and stores the extended <code>Vector</code> into <code>OutVector</code>.
 *  Additionally an <code>Iterator</code> over the extended vector is stored 
 *  into <code>Iterator</code>.
 */
public class AddObjectToVector 
    extends Pipelet 
{
    /** This pipelet expects an input vector in the pipeline dictionary under
     *  the key 'InVector'.
     */
    public static final String IO_INVECTOR_NAME    = "InVector";
    
    /** This pipelet optionally accepts a new object to add to the input 
     *  vector under the key 'Object'.
     */
    public static final String IO_OBJECT_NAME      = "Object";

    /** This pipeline optionally accepts a collection of new objects to add
     *  to the input vector under the key 'Objects'.
     */    
    public static final String IO_OBJECTS_NAME      = "Objects";
    
    /** This pipelet generates a vectors stored at the path 'OutVector'
     *  into the pipeline dictionary. 
     */
    public static final String IO_OUTVECTOR_NAME   = "OutVector";
    
    /** This pipelet generates an iterator stored at the path 'Iterator'
     *  into the pipeline dictionary. 
     */
    public static final String IO_ITERATOR_NAME   = "Iterator";
    
    /**
     * Set only when Mode is exactly "Forbid Duplicates", with case and spacing as written. Any
     * other Mode, or none, allows duplicates.
     */
    private boolean forbidDuplicates               = false;
    
    
    /**
     * Initializes the pipelet by reading in configuration parameters
     * and doing some basic preparation.
     */
    public void init()
        throws PipelineInitializationException, SystemException
    {
        String cfg_mode  = (String)getConfiguration().get("Mode");
        if ( cfg_mode != null )
        {
            if ( cfg_mode.equals("Forbid Duplicates") )
                forbidDuplicates = true;
        }
    }
    
    
    /** 
     *  Executes the pipelet. This sets out parameter value to the given value.
     *
     *  @param  pdict  Pipeline dictionary to execute the pipelet on.
     *  @return  Int Number representing the return port. 
     *      <BLOCKQUOTE><TABLE>
     *      <TR><TD><CODE>PIPELET_NEXT</CODE></TD>   <TD>operation successful</TD></TR>
     *      </TABLE></BLOCKQUOTE>
     */
    public int execute ( PipelineDictionary pdict )
        throws PipeletExecutionException, SystemException
    {
        // Perhaps someone is adding a vector set in input dictionary.
        Vector inVector     = (Vector)pdict.get(IO_INVECTOR_NAME);
        
        // An object to add to vector.
        Object object       = pdict.get(IO_OBJECT_NAME);

        // A collection of objects to add to vector.
        Object objects      = pdict.get(IO_OBJECTS_NAME);
        
        // If there isn't one we start up.
        if ( inVector == null )  inVector = new Vector();
        
        // Here we go ...
        // Add the 'Object' if valid and non duplicate.
        if ( object != null &&
             ( !forbidDuplicates  ||
               ( forbidDuplicates && 
                 !inVector.contains(object)
               )
             )
           )
        {
            // A null Object is never added. The single Object is added before the entries of
            // Objects, so it comes first in the vector.
            inVector.add(object);  
        }
        
        // Perhaps we have to add some of the objects stored in a Collection, 
        // Iterator or Array to the vector. Here we go ...
        if ( objects != null )
        {
            Iterator iterator = null;
            // Objects may be an Iterator, a Collection or an array. An Iterator is used up by the
            // loop below. Any other type is ignored without error.
            if ( objects instanceof Iterator )
            {
                iterator = (Iterator)objects;
            }
            else if ( objects instanceof Collection )
            {
                iterator = ((Collection)objects).iterator();
            }
            else if ( objects.getClass().isArray() )
            {
                // Only arrays of reference types pass this cast to Object[]; an int[], for
                // example, fails with ClassCastException.
                iterator = Arrays.asList((Object[])objects).iterator();
            }
            
            // At least we have a valid object to travel over.
            if ( iterator != null )
            {
                // Loop over the objects and add each one separately.
                while ( iterator.hasNext() )
                {
                    // With duplicates forbidden, contains() also sees elements added earlier in
                    // this loop. A value repeated inside Objects therefore ends up in the vector
                    // once.
                    object = iterator.next();
                    if ( object != null && 
                         ( !forbidDuplicates  ||
                           ( forbidDuplicates && 
                             !inVector.contains(object)
                           )
                         )
                        )
                    {
                        // A given InVector is changed in place and also returned as OutVector. The
                        // Iterator output is taken only after all adds.
                        inVector.add(object);
                    }
                }
            }
        }
        
        // For now, and in anticipation of things
        // write out the results in the pipeline dictionary ...
        pdict.put(IO_OUTVECTOR_NAME,inVector);
                
        // ... and an iterator over it.
        pdict.put(IO_ITERATOR_NAME,inVector.iterator());
        
        return PIPELET_NEXT;
    }
    
}
