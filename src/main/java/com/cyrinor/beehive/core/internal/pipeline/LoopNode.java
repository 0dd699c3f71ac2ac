package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.rapi.pipeline.DLoopNode;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import org.apache.commons.collections.IteratorUtils;

/**
 * LoopNode is a node in the pipeline.  It is represented in a .pipe file as:
 * <p><pre>
 * Loop: Loop_Node
 * IteratorKey: &lt;dictionaryObjectName&gt;
 * ElementKey: &lt;dictionaryObjectName&gt;
 * Transitions: do, next
 * </pre></p>
 * <br>
 * <p><font color="red"><b>NOTE: Users should NEVER instantiate this class.  LoopNode is
 * instantiated by via a .pipe file script.</b></font></p>
 * <br>
 * <p>LoopNodes are javascript-like elements that exist in the pipeline.  They allow for
 * iteration through a list of objects.  This node represents a javascript "for" loop:
 * <br>
 * <p><pre>
 * for (int i=0; i&lt;coll.length; i++) {
 *     // body of loop...
 * }
 * </pre></p>
 * <br>
 * <p>As long as there is another element to be iterated through a LoopNode will cause
 * control flow to be directed to a (the do) destination node.  When there are no more
 * elements the next transition will be taken. LoopNode makes use of a
 * {@link com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary PipelineDictionary}.  The
 * dictionary must contain an {@link com.cyrinor.beehive.foundation.util.Iterable Iterable}
 * object or a {@link java.util.Enumeration Enumeration}.  The examples below refer to
 * iterableObj as an element of the dictionary that is an Enumeration.</p>
 * <br>
 * <p><pre>
 * 8---------- Example LoopNode script ----------8
 *  iterator key: iterableObj
 *  element key:  elementObj
 *
 *  C1 --&gt; (do) --&gt; ... --&gt; C1 --&gt; (loop)
 *
 * 8---------- Sytax of Loop Node for use in .pipe file ----------8
 *
 * Loop: Loop_Node
 * IteratorKey: iterableObj // refers to dictionary object
 * ElementKey: elementObj   // refers to dictionary object
 * Transitions: do, next
 *</pre></p>
 * How does it work for Enumeration?  Here is pseudo code...
 * <br>
 * <p><pre>
 * 8-----------------------------------------------------------------8
 * Enumeration iter = (Enumeration)dict.get(iterableObj);
 * while (iter.hasMoreElements()) {
 *   Object elementObj = iter.nextElement();
 *   // place a dictionary element within the dictionary, loop through the "do" transition
 *   // remove the dictionary element
 * }
 * // continue with the "next" transition
 * 8-----------------------------------------------------------------8
 * </pre></p>
 *
 * @see com.cyrinor.beehive.foundation.util.Iterable
 * @see com.cyrinor.beehive.foundation.util.ResettableIterator
 * @see com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary
 */
public class LoopNode extends AbstractPipelineNode {
    private Transition doTransition;
    private Transition nextTransition;

    private String iteratorKey = null;
    private String elementKey = null;


    /**
     * Creates a Node from a node descriptor.
     *
     * @param aPipeline the owning pipeline.
     * @param node the node descriptor.
    */
    public LoopNode(final Pipeline aPipeline, final DLoopNode node) {
        super(aPipeline, node);

        this.setIteratorKey(node.getIteratorKey());
        this.setElementKey(node.getElementKey());
    }

   /**
    * Sets the out transition from this node with the specified action name.
    * The loop node uses the following action names:
    * <ul>
    *  <li>do: the loop will get done</li>
    *  <li>next: the loop will be finished</li>
    * </ul>
    *
    * @param aConnector the Connector Name.
    * @param aTransition the out transition.
    *
    * @throws PipelineInitializationException if the connector could not be set up.
    */
    @Override
    public void setOutTransition(final String aConnector, final Transition aTransition)
        throws PipelineInitializationException {
        // Only "do" and "next" are accepted; any other name aborts initialization through
        // fatalInitError. Setting the same connector twice keeps the last transition.
        if ("do".equals(aConnector)) {
            this.doTransition = aTransition;
        } else if ("next".equals(aConnector)) {
            this.nextTransition = aTransition;
        } else {
            fatalInitError("[xxx Invalid connector name '" + aConnector + "]'");
        }
    }

    /**
     * Sets the name of the Iterator/Enumeration element in the dictionary.  This object
     * must exist in the dictionary.
     *
     * @param value the iterator key
     * @see PipelineDictionary
     */
    public void setIteratorKey(final String value) {
        iteratorKey = value;
    }

    /**
     * Sets the name of the element of the Iterator/Enumeration element in the dictionary.
     * This object may or may not exist in the dictionary.
     *
     * @param value the element key
     * @see PipelineDictionary
     */
    public void setElementKey(final String value) {
        elementKey = value;
    }

    /**
     * Gets the "do" transition.  The Transition may
     * not be <code>null</code>.
     *
     * @return the "do" transition
     * @see #setOutTransition
     */
    public Transition getDoTransition() {
        return this.doTransition;
    }

    /**
     * Gets the "next" transition.  The Transition may
     * not be <code>null</code>.
     *
     * @return the "next" transition
     * @see #setOutTransition
     */
    public Transition getNextTransition() {
        return this.nextTransition;
    }

    /**
     * Gets the dictionary key for the iterator/enumeration.  The key may
     * not be <code>null</code>.
     *
     * @return the iterator key
     * @see #setIteratorKey
     */
    public String getIteratorKey() {
        return this.iteratorKey;
    }

    /**
     * Gets the dictionary key for the element of the iterator/enumeration.  The key
     * may not be <code>null</code>.
     *
     * @return the element key
     *
     * @see #setElementKey
     */
    public String getElementKey() {
        return this.elementKey;
    }

    /**
     * Checks if a node is still in a valid state.
     *
     * @return <code>true</code> if a every part of the node is set up,
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean isValid() {
        // The keys come from the descriptor in the constructor, and the transitions come from
        // setOutTransition. All four must be set.
        return (this.doTransition != null)
            && (this.nextTransition != null)
            && (this.iteratorKey != null)
            && (this.elementKey != null);
    }

    /**
     * Executes the node. This node requires an
     * {@link com.cyrinor.beehive.foundation.util.Iterable Iterable} object or an
     * {@link java.util.Enumeration Enumeration}.
     */
    @Override
    public Transition executeNode(final Application application, final Pipeline contextPipeline,
                                  PipelineDictionary dictionary, final PipelineRequest request)
            throws PipelineExecutionException {

        // save the previous transition that brought us here
        Transition previous = request.getPreviousTransition();

        // if we came from "loop" then there is a valid iterator
        boolean loopConnector = previous.getToConnector().equals("loop");

        // Loop state is kept in PipelineDictionaryImpl under the iterator key, apart from normal
        // entries. A stored iterator is reused only when control arrived through the "loop"
        // connector. Any other arrival starts a fresh iteration, even if older state is still
        // stored.
        PipelineDictionaryImpl dictionaryImpl = (PipelineDictionaryImpl) dictionary;
        // try to get the iterator
        Object iteratorObject = loopConnector ? dictionaryImpl.getLoopIterator(this.iteratorKey) : null;

        // if there was no iterator already being used
        if (iteratorObject == null) {
            // see if there is a iterator or enumeration in the dictionary
            Object object = dictionaryImpl.getIterator(this.iteratorKey);

            // nothing to iterate over
            if (object == null) {
                // A missing or null value counts as zero iterations, and no loop state is stored.
                return this.nextTransition;
            // per spec 'iterator key' must be an instance
            } else if (object instanceof com.cyrinor.beehive.foundation.util.Iterable) {
                // check to see if this is something that we can iterate
                com.cyrinor.beehive.foundation.util.Iterable iterable =
                    (com.cyrinor.beehive.foundation.util.Iterable) object;
                // If getIterator returns null, the check below takes the "next" transition.
                iteratorObject = iterable.getIterator();

            // try the Collection types
            } else if (object instanceof Collection) {
                // A new iterator is created each time a loop starts, so the same collection can be
                // looped over again later.
                iteratorObject = ((Collection) object).iterator();
            } else if (object.getClass().isArray()) {
                // The array is read without copying it, so arrays of numbers work too. Elements
                // are visited in index order, and changes made to the array during the loop are seen.
                iteratorObject = IteratorUtils.arrayIterator(object);

            // ResettableIterator implements Iterator, use a copy
            } else if (object instanceof ResettableIterator) {
                // The clone leaves the dictionary's own iterator at its position. Looping does not
                // advance it, and another loop over the same key starts from the same point.
                iteratorObject = ((ResettableIterator) object).cloneIterator();

            // may use the dictionary object for iteration
            } else {
                // An Iterator or Enumeration is used as it is and is consumed by the loop, so a
                // second loop over the same key sees it exhausted. Any other type is stored too
                // and is rejected further down.
                iteratorObject = object;
            }

            // Storing the iterator here lets the next arrival on "loop" continue from the current
            // position instead of starting over.
            dictionaryImpl.putLoopIterator(this.iteratorKey, iteratorObject);
        }

        // if there still is no iterator object, go to next
        if (iteratorObject == null) {
            return this.nextTransition;
        }

        // get the next element in the iteration
        if (iteratorObject instanceof ResettableIterator) {
            // ResettableIterator and plain Iterator are handled alike: one "do" per element, then
            // "next" once hasNext is false.
            ResettableIterator iterator = (ResettableIterator) iteratorObject;

            if (!iterator.hasNext()) {
                // Dropping the exhausted iterator means a later arrival with the same key rebuilds
                // it from the dictionary value, so the same loop can run again.
                dictionaryImpl.removeLoopIterator(this.iteratorKey);
                return this.nextTransition;
            }

            // Each element overwrites the previous value under the element key. Only the loop
            // iterator is removed at the end, so the last element stays in the dictionary after
            // the loop.
            dictionary.put(this.elementKey, iterator.next());
            return this.doTransition;
        } else
        if (iteratorObject instanceof Iterator) {
            Iterator iterator = (Iterator) iteratorObject;

            if (!iterator.hasNext()) {
                dictionaryImpl.removeLoopIterator(this.iteratorKey);
                return this.nextTransition;
            }

            dictionary.put(this.elementKey, iterator.next());
            return this.doTransition;
        } else
        if (iteratorObject instanceof Enumeration) {
            Enumeration iterator = (Enumeration) iteratorObject;

            if (!iterator.hasMoreElements()) {
                dictionaryImpl.removeLoopIterator(this.iteratorKey);
                return this.nextTransition;
            }

            dictionary.put(this.elementKey, iterator.nextElement());
            return this.doTransition;
        }

        // if the dictionary object is not an interator or enumeration
        String msg = "Loop node: Dictionary object '" + this.iteratorKey
                   + "' is an invalid iterator type.";
        // Reached when the value is none of Iterable, Collection, array, Iterator or Enumeration.
        throw new PipelineExecutionException(msg);
    }

    /**
     * Returns a String representation of this LoopNode.  The API is used
     * for debugging only.
     * <p>The returned string is a list of key-value pairs describing:
     *  <ul>
     *    <li>the {@link #doTransition}
     *    <li>the {@link #nextTransition}
     *    <li>the {@link #iteratorKey}
     *    <li>the {@link #elementKey}
     *  </ul>
     * </p>
     * @return a String representation of this object.
     */
    @Override
    public String toString() {

        // This output is for debugging only; unset transitions print as "null" instead of failing.
        String doT = (getDoTransition() != null) ? getDoTransition().toString() : "null";
        String nextT = (getNextTransition() != null) ? getNextTransition().toString() : "null";

        return new StringBuilder()
            .append("[LoopNode]\n")
            .append("id:             ").append(getNodeID()).append('\n')
            .append("iterator key:   ").append(getIteratorKey()).append('\n')
            .append("element key:    ").append(getElementKey()).append('\n')
            .append("do:             ").append(doT).append('\n')
            .append("next:           ").append(nextT).append('\n')
            .toString();
    }

}
