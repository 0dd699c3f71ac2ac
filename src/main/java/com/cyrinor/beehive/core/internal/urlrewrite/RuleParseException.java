/*
 * Checked exception that carries only a message and no cause, so callers must catch or declare it.
 */
package com.cyrinor.beehive.core.internal.urlrewrite;

/**
 * Exception for unparsable rules.
 */
public class RuleParseException extends Exception {
    private static final long serialVersionUID = -2968829710406926244L;

    public RuleParseException(String message) {
        super(message);
    }

}
