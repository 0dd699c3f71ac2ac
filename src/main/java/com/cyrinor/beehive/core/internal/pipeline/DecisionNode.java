/*
 * Evaluates a condition against the pipeline dictionary and routes execution along a "yes" or a
 * "no" transition. The constructor copies the dictionary key, an optional item key and a compare
 * value from the node description, and resolves the operator to an index into
 * DecisionOperatorTypes.DECISION_OPERATORS. setOutTransition then wires the two branches, isValid
 * checks that the operator, both branches and the key are all set, and executeNode reads the
 * values and picks a branch. The compare value comes either from the fixed string or, when an item
 * key is set, from another dictionary entry. Depending on the operator index it is used as a
 * string, a null or blank check, a check for elements, or a number.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.rapi.pipeline.DDecisionNode;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

public class DecisionNode extends AbstractPipelineNode 
{
    /**
     * Dictionary key of the value under test; isValid requires it to be non-null and non-empty.
     */
    private String dictionaryKey;
    private String itemKey;
    private String compareValue = null;
    /**
     * Stays -1 until the constructor resolves an operator. It remains -1 when a given operator
     * name matches no table entry, which makes isValid fail.
     */
    private int compareOperator = -1;
    private Transition yesTransition;
    private Transition noTransition;

    /**
     * Creates a new instance of a decision statement on a pipeline.
     *
     * @param aPipeline where the node belongs to
     * @param node the node
     */
    public DecisionNode(final Pipeline aPipeline, final DDecisionNode node)
    {
        super(aPipeline, node);

        setDictionaryKey(node.getConditionKey());
        setItemKey(node.getConditionItem());
        setCompareValue(node.getConditionValue());
        
		// if a condition operator was specified then use it, else determine the corresponding type
        if (node.getConditionOperator() != null) 
        {
			String operatorType = node.getConditionOperator();
			if (operatorType != null)
			{
				// The match ignores case, and the first matching position in the table becomes the
				// operator index.
				for (int i = 0; i < DecisionOperatorTypes.DECISION_OPERATORS.length; ++i)
				{
					if (operatorType.equalsIgnoreCase( DecisionOperatorTypes.DECISION_OPERATORS[i] ))
					{
						setCompareOperator(i);
						break;
					}
				}

				if (getCompareOperator() == -1) 
				{
					error("Invalid condition-operator");
				}
			}
			else
			{
				error("Missing condition-operator");
			}
        }
        else
        {
            // a compare value other than "-", or an item key, means an equality check (operator 0)
            if ((getCompareValue() != null && !getCompareValue().equals("-")) || getItemKey() != null)
            {
                setCompareOperator(0);
            }
            else
            {
                // With neither a real compare value nor an item key, the operator is index 8,
                // which executeNode treats as "yes if the dictionary value is non-null". For
                // example, condition value "-" with no item key gives 8.
                setCompareOperator(8);
            }
        }
    }
        
    /**
     * Use this key to retrieve the value for the comparison.
     */
    public void setDictionaryKey(final String aKey) 
    {
        dictionaryKey = aKey;
    }

    /**
     * Use this key to retrieve the value for the comparison.
     */
    public String getDictionaryKey() 
    {
        return dictionaryKey;
    }

    /**
     * Use this key to retrieve the value to compare with.
     */
    public void setItemKey(final String aKey) 
    {
        itemKey = aKey;
    }

    /**
     * Use this key to retrieve the value to compare with.
     */
    public String getItemKey() 
    {
        return itemKey;
    }

    /**
     * The expected value.
     */
    public void setCompareValue(final String aValue) 
    {
        compareValue = aValue;
    }

    /**
     * The expected value.
     */
    public String getCompareValue() 
    {
        return compareValue;
    }

    /**
     * The comparison operator, an index into
     * DecisionOperatorTypes.DECISION_OPERATORS; -1 if invalid.
     */
    public void setCompareOperator(int aCompareOperator) 
    {
        compareOperator = aCompareOperator;
    }

    /**
     * The comparison operator, an index into
     * DecisionOperatorTypes.DECISION_OPERATORS; -1 if invalid.
     */
    public int getCompareOperator() 
    {
        return compareOperator;        
    }

	/** 
	 * Set a transition to a follow up node for the given connector key.
	 * Allowed connectors are "yes" and "no" connectors. 
	 *
	 * @see com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode#setOutTransition(String, com.cyrinor.beehive.core.internal.pipeline.Transition)
	 */
	public void setOutTransition(final String aConnector, final Transition aTransition) throws PipelineInitializationException
	{
		// Only "yes" and "no" are accepted. Wiring the same connector again replaces the earlier
		// transition without error, unlike CallNode, which rejects a reused connector name.
		if (Connectors.YES.equals(aConnector))
		{
			yesTransition = aTransition;
		}
		else if (Connectors.NO.equals(aConnector))
		{
			noTransition = aTransition;
		}
		else
		{
			fatalInitError("Invalid connector name '" + aConnector + "'");
		}
	}
	
    /**
     * Null until setOutTransition wires the "yes" connector.
     */
    public Transition getYesTransition()
    {
        return yesTransition;
    }

    public Transition getNoTransition()
    {
        return noTransition;
    }

    /**
     *  Validates the node
     *  @return Boolean
     */
    public boolean isValid()
    {
        // An unresolved operator fails validation and is reported on its own, before the
        // transition and key checks are evaluated.
        if (getCompareOperator() == -1) 
        {
            error("Invalid condition-operator");
            return false;
        }
        return super.isValid()
               && yesTransition != null
               && noTransition != null
               && dictionaryKey != null
               && dictionaryKey.length() != 0;
    }

    /**
     * Executes this decision node.<br>
     */
	public Transition executeNode(final Application application, final Pipeline contextPipeline,
	                                 final PipelineDictionary dictionary, final PipelineRequest request) throws PipelineExecutionException
    {
        Object value = null;
        boolean result = false;
        try {

            // This local shadows the field. With an item key set, the field is ignored and the
            // compare value is the toString() of the dictionary entry under itemKey; a missing
            // entry fails the execution.
            String compareValue = null;
            if (itemKey == null) 
            {
                compareValue = this.compareValue;
            }
            else
            {
                final Object item = ((PipelineDictionaryImpl)dictionary).getObjectRelation(itemKey, true);
                if (item == null) 
                {
                    throw new PipelineExecutionException("Item with key '"+itemKey+"' not found in pipeline dictionary!");
                }
                compareValue = item.toString();
            }
            // the null checks (8 and 9) don't report a missing dictionary value
            final boolean showPipelineDictionaryErrorMessages = compareOperator != 8 &&
                compareOperator != 9;
            
            value = ((PipelineDictionaryImpl)dictionary).getObjectRelation(dictionaryKey, showPipelineDictionaryErrorMessages);
            if (compareOperator == 0) 
            {
                String strValue = null; 
                if (value != null)
                {
                    strValue = value.toString();
                }
                // Operator 0 with no compare value means "empty": the result is yes when the value
                // is null or only whitespace.
                if (compareValue == null)
                {
                    result = strValue == null || strValue.trim().equals("");
                }
                else
                {
                    // Otherwise this is exact, case-sensitive string equality with no trimming.
                    // For example, Integer 5 against "5" gives yes, but against "5.0" or " 5"
                    // gives no.
                    result = strValue != null && compareValue.equals(strValue);
                }
            }
            else if (compareOperator == 1)
            {
                // Inverse of equality, but false when either side is null, so a missing value
                // never takes the yes branch.
                result = compareValue != null && value != null && !compareValue.equals(value.toString());
            }
            else if (compareOperator == 10)
            {
                String strValue = null; 
                if (value != null)
                {
                    strValue = value.toString();
                }
                // Index 10 ignores the compare value and gives yes when the value is null or
                // whitespace only.
                result = strValue == null ||  strValue.trim().equals("");
            }
            else if (compareOperator == 8) 
            {
                result = value != null;
            }
            else if (compareOperator == 9) 
            {
                result = value == null;
            }
            else if (compareOperator == 11) 
            {
                // yes if the value holds any elements
                result = false;
                if ( value != null )
                {
                    // hasNext and hasMoreElements only peek, so the iterator or enumeration is not
                    // advanced. Any other type yields no, including primitive arrays, which are
                    // not Object[].
                    if ( value instanceof Iterator )
                    {
                        result = ( (Iterator) value ).hasNext();
                    }
                    else if ( value instanceof Enumeration )
                    {
                        result = ( (Enumeration) value ).hasMoreElements();
                    }
                    else if ( value instanceof Collection )
                    {
                        result = !( (Collection) value ).isEmpty();
                    }
                    else if ( value instanceof Object[] )
                    {
                        result = ( (Object[]) value ).length > 0;
                    }
                    else if ( value instanceof Map )
                    {
                        result = !( (Map) value ).isEmpty();
                    }
                }
            }
            else
            {
                // numeric comparisons
                if ( value == null )
                {
                    // A missing value goes straight to the no branch, before any parsing.
                    return noTransition;
                }

                if (value instanceof String) 
                {
                    // String values are parsed as doubles. A non-numeric string, or a value that
                    // is neither a String nor a Number, throws and is wrapped below as an invalid
                    // comparison; a null compare value also fails in the Double constructor.
                    value = new Double((String)value);
                }

                double currentStat = ((Number) value).doubleValue();
                double compValue = new Double(compareValue).doubleValue();

                // Indices 2 to 7 map to ==, !=, <, <=, > and >= on the double values. For example,
                // index 4 with value "3.5" and compare value "4" evaluates 3.5 < 4.0, so the
                // result is yes.
                if (compareOperator == 2)
                {			
                    result = (currentStat == compValue);			
                }		
                else if (compareOperator == 3)
                {			
                    result = (currentStat != compValue);			
                }
                else if (compareOperator == 4)
                {			
                    result = (currentStat < compValue);			
                }
                else if (compareOperator == 5)
                {			
                    result = (currentStat <= compValue);			
                }
                else if (compareOperator == 6)
                {			
                    result = (currentStat > compValue);			
                }
                else if (compareOperator == 7)
                {			
                    result = (currentStat >= compValue);			
                }
                else 
                {
                    // Only -1 or an index above 11 gets here, and only when the value is non-null
                    // and numeric; otherwise the earlier steps return no or fail first.
                    throw new PipelineExecutionException("Invalid comparison in Decision Node with decision key '"+dictionaryKey+"'!");
                }
            }
        }
        catch(PipelineExecutionException e)
        {
            // PipelineExecutionExceptions, including the missing-item one, pass through unchanged.
            // Every other exception, such as a NumberFormatException or a ClassCastException, is
            // wrapped with the decision key.
            throw e;
        }
        catch(Exception e)
        {
            throw new PipelineExecutionException("Invalid comparison in Decision Node with decision key '"+dictionaryKey+"'!", e);
        }

        return result ? yesTransition : noTransition;
    }

    /**
     * Displays the content of this class for debugging reasons.
     *
     * @return content of this class
     */
    public String toString()
    {
		final String yes = (getYesTransition() != null ? getYesTransition().toString() : "null");
		final String no  = (getNoTransition() != null  ? getNoTransition().toString() : "null");
		return  "[DecisionNode]\n" +
				"id:             " + getNodeID() + '\n' +
                "dictionary key: " + getDictionaryKey() + '\n' +
                "compare value:  " + getCompareValue() + '\n' +
				"yes:            " + yes + '\n' +
                "no:             " + no + '\n';
    }
}
