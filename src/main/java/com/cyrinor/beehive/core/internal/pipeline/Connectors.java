package com.cyrinor.beehive.core.internal.pipeline;

/**
 * Represents constants for connection names used in nodes. 
 */
public interface Connectors {

    /**
     * Next connector
     */
    String NEXT = "next" ;

    /**
     * Error connector
     */
    String ERROR = "error" ;

    /**
     * In connector
     */
    String IN = "in" ;

    /**
     * No connector in Decision Nodes
     */
    String NO = "no" ;

    /**
     * Yes connector in Decision Nodes
     */
    String YES = "yes" ;

    /**
     * Loop connector
     */
    String LOOP = "loop" ;

    /**
     * Do connector
     */
    String DO = "do" ;

}
