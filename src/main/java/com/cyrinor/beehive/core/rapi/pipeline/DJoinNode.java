/*
 * Serializable DNode subclass that adds no fields of its own.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import java.io.Serializable;

public class DJoinNode extends DNode implements Serializable {
    private static final long serialVersionUID = 1L;

}
