// SKELETON
package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

public interface PropertyValueInterface {
}
