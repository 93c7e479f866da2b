// SKELETON
package com.ralnoro.swing.visuals.dataselectors.format;

public interface FormatAdapterInterface {
}
