package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.rapi.pipeline.DEndNode;
import com.cyrinor.beehive.core.rapi.pipeline.DReturnValue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * This class represents an end node of a pipeline.
 * It contains a set of variables that will be returned in the call.
 * 
 */
public class EndNode extends AbstractPipelineNode {

    /** name of the end node, may be null */
    private final String name;

    /** Return values from this pipeline */
    private final List<DReturnValue> returnValues = new ArrayList<DReturnValue>();

    /**
     * Rename bindings of the return values, keyed by return value key
     */
    private final Map<String, String> returnBindings = new HashMap<String, String>();
    /**
     * Return value keys whose alias is "NULL" in any letter case. Such a key goes here and never
     * into returnBindings.
     */
    private final Set<String> returnNullBindings = new HashSet<String>();

    /**
     * Constructor for EndNode.
     */
    public EndNode(Pipeline aPipeline, DEndNode node) {
        super(aPipeline, node);
        this.name = node.getName();
        // add the return values of this end node to the list of all values this
        // pipeline should return

        if (node.isStrict()) {
            Enumeration<DReturnValue> values = node.getReturnValues();
            while (values.hasMoreElements()) {
                DReturnValue rv = values.nextElement();
                this.returnValues.add(rv);
                String alias = rv.getAlias();
                if (alias != null) {
                    if ("NULL".equals(alias.toUpperCase())) {
                        this.returnNullBindings.add(rv.getKey());
                    } else {
                        this.returnBindings.put(rv.getKey(), alias);
                    }
                }
            }
        }
    }

    /**
     * Returns the (optional) name of this end node.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the values of this end node to the calling pipeline and
     * continues with the transition of the calling node, if any.
     */
    @Override
    public Transition executeNode(Application application, Pipeline contextPipeline, PipelineDictionary aPipelineDictionary, PipelineRequest request) throws PipelineExecutionException {
        CallNode callNode = null;
        PipelineDictionaryImpl parentDict = null;
        PipelineDictionaryImpl dictionary = (PipelineDictionaryImpl) aPipelineDictionary;
        // find the calling pipeline on the top of the stack
        // to prevent risk of  modification of the original stack, a clone will be used.
        Stack<CallStackEntry> pipelineStackCopy = (Stack)((Stack)dictionary.getCallStack()).clone();

        // Entries without a call node are passed over. When the loop ends, the copy holds only the
        // entries below the caller, and its size later tells how many entries this end node
        // leaves.
        while (callNode == null && !pipelineStackCopy.empty()) {
            CallStackEntry stackEntry = pipelineStackCopy.pop();
            callNode = stackEntry.getCallNode();
            parentDict = (PipelineDictionaryImpl) stackEntry.getParentDictionary();
        }

        // Bind values and validate required return values
        if (parentDict != dictionary) {
            // Ensure that the dynamic return bindings and null-bindings are performed
            Map oldBindings = parentDict.getBindings();
            // The caller's bindings are saved here and restored after the copy. The call node's
            // return bindings apply only while the values are moved.
            Set oldNullBindings = parentDict.getNullBindings();

            {
                Map newBindings = null;
                Set newNullBindings = null;

                // Without a call node the parent gets null bindings for the duration of the copy.
                if (callNode != null) {
                    newBindings = callNode.getReturnBindings();
                    newNullBindings = callNode.getReturnNullBindings();
                }
                parentDict.setBindings(newBindings);
                parentDict.setNullBindings(newNullBindings);
            }

            // First, move the referenced variables, then process literal
            // values. This arrangement allows referencing the
            // returned variable in the literal return value processing
            // Note: literal values override the given variables's content.

            // Set this pipeline's binding to the values of this end
            // node so that the binding can be associated to the values

            dictionary.setBindings(returnBindings);
            dictionary.setNullBindings(returnNullBindings);

            boolean shouldCheckPipelineParameterTypes = PipelineParameterTypeChecker.shouldCheckPipelineParameterTypes();

            for (DReturnValue rv : this.returnValues) {
                String key = rv.getKey();
                // A missing key and a null value are both skipped. A guaranteed value that is
                // absent only logs a warning and does not stop execution.
                if (!PipelineDictionaries.containsKey(dictionary, key) || dictionary.get(key) == null) {
                    if (rv.isGuaranteed()) {
                        Logger.warn(this, "Required return value '{}' of '{}-{}' is missing.", key, getPipeline().getName(), getName());
                    }
                    continue;
                }

                // The flag is read once before the loop, so every value of one end node is checked
                // the same way.
                if (shouldCheckPipelineParameterTypes) {
                    try {
                        PipelineParameterTypeChecker.checkPipelineParameterType(dictionary, rv.getType(), key);
                    } catch (PipelineExecutionException ex) {
                        String msg = String.format("Invalid parameter type passed to end node! Pipeline: %s, NodeID: %s.", getPipeline().getPipelineIdentifier().toString(), getNodeID());
                        // Rethrown with the pipeline identifier and node id, so the failing end
                        // node can be found.
                        throw new PipelineExecutionException(msg, ex);
                    }

                }

                // Entry exists and is non-null, copy it
                // Process input parameters from this pipeline and return bindings
                PipelineDictionaries.copyDictEntry(key, dictionary, parentDict);
                // Process constant values
                PipelineDictionaries.copyLiteralValues(key, dictionary, parentDict);
            }

            // Restore bindings
            parentDict.setBindings(oldBindings);
            parentDict.setNullBindings(oldNullBindings);
            // change to the dictionary of the calling pipeline to continue
            // with the call node as the current node
            Request.getCurrent().setPipelineDictionary(parentDict);
        }

        // finish the runtime sensors of the pipelines left by this end node
        Stack<CallStackEntry> originalPipelineStack = dictionary.getCallStack();

        // This is the count of entries popped from the copy. Example: with 3 entries and the call
        // node on the top, the copy keeps 2, so diff is 1 and one sensor is finished.
        int diff = originalPipelineStack.size() - pipelineStackCopy.size();

        while (diff > 0) {
            // The MDC is updated before each pop and once after the loop, so it ends up matching
            // the final stack.
            dictionary.updateMDCCallStack();
            originalPipelineStack.pop().finishRuntimeSensor();
            diff--;
        }
        dictionary.updateMDCCallStack();
        // notify the debugging service about the end of a sub pipeline

        if (!dictionary.getCallStack().empty()) {
            Pipeline subPipeline = getPipeline();

            // Reached only when the caller is itself still inside a pipeline call.
            DebuggingService.getInstance().onEndSubPipeline(application.getSite(), contextPipeline, subPipeline, callNode, dictionary, request);
        }

        Transition nextTransition = null;

        // An end node with no calling node returns null, so no transition follows.
        if (callNode != null) {
            nextTransition = callNode.getNextTransition(this.name, application, contextPipeline, parentDict, request);
        }

        return nextTransition;
    }

    /**
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[EndNode]\n");
        buffer.append("nodeID: ").append(this.getNodeID()).append('\n');
        buffer.append("name:   ").append(this.name != null ? this.name : "<unnamed>").append('\n');
        return buffer.toString();
    }

}
