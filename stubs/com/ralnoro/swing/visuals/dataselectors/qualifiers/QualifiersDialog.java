// SKELETON
package com.ralnoro.swing.visuals.dataselectors.qualifiers;

public class QualifiersDialog {
}
