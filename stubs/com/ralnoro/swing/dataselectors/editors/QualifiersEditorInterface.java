// SKELETON
package com.ralnoro.swing.dataselectors.editors;

public interface QualifiersEditorInterface {
}
