// Stand-in for the platform's the IOM servers login view.
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

public class CustomIOMServersLoginView {
}
