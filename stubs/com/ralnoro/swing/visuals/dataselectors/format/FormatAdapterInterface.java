// Stand-in for the platform's format adapter contract: the format editing support a calculated item list may offer (none is offered by this project's lists).
package com.ralnoro.swing.visuals.dataselectors.format;

public interface FormatAdapterInterface {
}
