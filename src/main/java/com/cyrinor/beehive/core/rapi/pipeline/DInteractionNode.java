/*
 * Serializable pipeline node that extends DNode with three plain properties: a
 * transaction-required flag, an interaction processor string and a template. Its accessors only
 * store and return these values.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import java.io.Serializable;

public class DInteractionNode extends DNode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is false until it is set, and the XML codec writes it on every encode.
     */
    private boolean transactionRequired;

    private String interactionProcessor;

    private DTemplate template;

    public void setTransactionRequired(boolean transactionRequired) {
        this.transactionRequired = transactionRequired;
    }

    public boolean isTransactionRequired() {
        return transactionRequired;
    }

    public void setInteractionProcessor(String interactionProcessor) {
        this.interactionProcessor = interactionProcessor;
    }

    public String getInteractionProcessor() {
        return interactionProcessor;
    }

    public void setTemplate(DTemplate template) {
        this.template = template;
    }

    public DTemplate getTemplate() {
        return template;
    }
}
