// Stand-in for the platform's the description wizard tab.
package com.ralnoro.workspace;

public class WsDescriptionWizardTab {
}
