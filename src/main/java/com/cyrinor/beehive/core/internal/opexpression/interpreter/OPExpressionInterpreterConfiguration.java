package com.cyrinor.beehive.core.internal.opexpression.interpreter;

import com.cyrinor.beehive.core.internal.opexpression.function.OPFunctionMapper;
import com.cyrinor.beehive.core.internal.opexpression.lookup.PositionLookupStrategySet;
import com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode;

import java.util.function.Consumer;

/**
 * Configuration for <code>OPExpressionInterpreterVisitor.interpret(SimpleNode, OPExpressionInterpreterConfiguration)</code>.
 *
 */
public class OPExpressionInterpreterConfiguration {
    private Object rootObject;
    private PositionLookupStrategySet strategySet;
    private OPFunctionMapper mapper;
    /**
     * Optional listener; null disables it. When set, it receives each ObjectPathOperation node,
     * and each ObjectPathIdentifier resolved against the root, right after the node's value has
     * been set.
     */
    private Consumer<SimpleNode> objectPathOperationConsumer;

    /**
     * Create the configuration for the expression interpreter. 
     * rootObject, the lookup strategy set and the function mapper are used during interpretation.
     * 
     * @param rootObject 
     * @param strategySet the lookup strategy set. Must be non-<code>null</code>
     * @param mapper the function mapper used to resolve functions and operators
     */
    public OPExpressionInterpreterConfiguration(Object rootObject, PositionLookupStrategySet strategySet, OPFunctionMapper mapper) {
        // Nothing is checked here; a null strategySet or mapper fails only once interpretation
        // reaches a lookup or an operator.
        this.mapper = mapper;
        this.strategySet = strategySet;
        this.rootObject = rootObject;
    }

    /**
     * @return the mapper
     */
    public OPFunctionMapper getMapper() {
        return mapper;
    }

    /**
     * @param mapper the mapper to set
     */
    public void setMapper(OPFunctionMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * @return the strategySet
     */
    public PositionLookupStrategySet getStrategySet() {
        return strategySet;
    }

    /**
     * @param strategySet the strategySet to set
     */
    public void setStrategySet(PositionLookupStrategySet strategySet) {
        this.strategySet = strategySet;
    }

    /**
     * @return the rootObject
     */ 
    public Object getRootObject() {
        return rootObject;
    }

    /**
     * @param rootObject the rootObject to set
     */ 
    public void setRootObject(Object rootObject) {
        this.rootObject = rootObject;
    }

// sets the object path operation consumer
    public OPExpressionInterpreterConfiguration objectPathOperationConsumer(Consumer<SimpleNode> objectPathOperationConsumer) {
        // Returns this, unlike the other setters, so it can be chained onto the constructor.
        // Passing null switches notification off.
        this.objectPathOperationConsumer = objectPathOperationConsumer;
        return this;
    }

    /**
     * @return the objectPathOperationConsumer
     */ 
    public Consumer<SimpleNode> getObjectPathOperationConsumer() {
        return objectPathOperationConsumer;
    }
    

}
