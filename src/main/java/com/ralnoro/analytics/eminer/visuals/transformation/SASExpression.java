/*
 * Collects token strings in the order added, keeping duplicates, and returns them as a new String
 * array.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import java.util.ArrayList;

public class SASExpression {

    ArrayList _variables;

    public SASExpression() {
        _variables = new ArrayList(10);
    }

    public void addToken(final String token) {
        _variables.add(token);
    }

    public String[] getVariables() {
        return (String[]) _variables.toArray(new String[_variables.size()]);
    }
}
