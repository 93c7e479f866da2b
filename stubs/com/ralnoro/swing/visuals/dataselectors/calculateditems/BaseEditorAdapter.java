// SKELETON
package com.ralnoro.swing.visuals.dataselectors.calculateditems;

public class BaseEditorAdapter {
}
