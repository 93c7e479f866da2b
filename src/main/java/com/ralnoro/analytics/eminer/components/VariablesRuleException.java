package com.ralnoro.analytics.eminer.components;

/**
 * Thrown to indicate that there has been an error related to variable rules that has occured
 */
public class VariablesRuleException extends Exception {

    /**
     * Constructs a {@code VariablesRuleException} with {@code null}
     * as its error detail message.
     */
    public VariablesRuleException() {
        // The detail message is null.
        super();
    }

    /**
     * Constructs a {@code VariablesRuleException} with the specified detail message.
     *
     * @param message the detail message (which is saved for later retrieval
     *                by the {@link #getMessage()} method)
     */
    public VariablesRuleException(String message) {
        // The message may be null.
        super(message);
    }

}
