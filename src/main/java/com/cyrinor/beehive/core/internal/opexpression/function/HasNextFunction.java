package com.cyrinor.beehive.core.internal.opexpression.function;

import com.cyrinor.beehive.core.internal.opexpression.interpreter.OPExpressionInterpreterConfiguration;
import com.cyrinor.beehive.core.internal.opexpression.lookup.AbstractLookupStrategy;
import com.cyrinor.beehive.core.internal.opexpression.lookup.LookupMgr;
import com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode;

import java.util.Arrays;
import java.util.Iterator;

/**
 * This is the implementation of the bv:hasNext(forEachName) function call. This class looks 
 * up the forEachName's loop object and calls its hasNext()-method. This class is
 * marked reevaluating.
 */
public class HasNextFunction extends AbstractOPFunction
{
    public HasNextFunction()
    {
    	super(true);
    }
    
	protected Object service(Object passedArgs[])
	{
		// Exactly two arguments are expected: the call's parse node and the interpreter
		// configuration.
		if (passedArgs == null || passedArgs.length != 2)
		{
			throw new IllegalArgumentException(
					"Illegal argument count in HasNext function: " + Arrays.toString(passedArgs)); 
		}
	            
        // we need to lookup then loop in the root object
        SimpleNode theNode = (SimpleNode) passedArgs[0];
        // A missing node or a node without children means there is no loop name, so the result is
        // false.
        if (theNode == null || theNode.jjtGetNumChildren() < 1)
        {
            return Boolean.FALSE;
        }
        
        OPExpressionInterpreterConfiguration config = (OPExpressionInterpreterConfiguration) passedArgs[1];
        
        // The child's image is the loop name itself, not a value.
        SimpleNode child = (SimpleNode) theNode.jjtGetChild(0);
        // the child now references a String containing the loops name 
        Object loopObject;
        AbstractLookupStrategy strategy = config.getStrategySet().getLoopIteratorStrategy();
        // With a loop-iterator strategy the name is resolved against the root object. Without one,
        // the child is evaluated directly.
        if (strategy != null)
        {
            // lookup the object in the root object
            loopObject = LookupMgr.lookupObject(config.getRootObject(), strategy, child.image);
            
        } 
        else 
        {
            // just evaluate this node
            loopObject = child.jjtGetValue();
        }
        
        // Only an Iterator counts. An Enumeration or Collection gives false here, unlike in
        // hasElements.
        if (loopObject instanceof Iterator)
        {
            return((Iterator) loopObject).hasNext();
        } 
        else 
        {
            return Boolean.FALSE;
        }        
	}
    
}
