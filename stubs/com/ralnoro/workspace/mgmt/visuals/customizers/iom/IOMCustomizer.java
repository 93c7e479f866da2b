// Stand-in for the platform's the IOM server customizer.
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

public class IOMCustomizer {
}
