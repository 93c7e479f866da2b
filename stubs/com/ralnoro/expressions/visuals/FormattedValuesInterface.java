// Stand-in for the platform's formatted values source: the formatted values of a data source node.
package com.ralnoro.expressions.visuals;

public interface FormattedValuesInterface {
}
