package com.cyrinor.beehive.core.capi.opexpression;

import java.util.function.Consumer;

/**
 * A function computer for the objectpath that is able to handle functions in 
 * the objectpath expression. 
 */
public interface OPFunctionComputer {

    /**
     * Process the given function resulting in consuming a certain value.
     * 
     * @param result supplied function call result
     * @param functionCall the functionCall
     * @param args the arguments of the function call
     */
    void apply(Consumer<Object> result, String functionCall, Object... args);
    
}
