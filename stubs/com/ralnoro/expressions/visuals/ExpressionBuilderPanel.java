// Stand-in for the platform's ExpressionBuilderPanel: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public class ExpressionBuilderPanel {

}
