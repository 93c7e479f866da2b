// Stand-in for the platform's special-values marker: a prompt definition that can offer special values.
package com.ralnoro.util;

public interface SupportedSpecialValuesInterface {
}
