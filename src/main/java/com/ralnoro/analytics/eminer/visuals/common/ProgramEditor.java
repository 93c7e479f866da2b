package com.ralnoro.analytics.eminer.visuals.common;

import java.awt.Component;

/**
 * The program editor panel of the shared visuals; the same panel as the DMS one.
 */
public class ProgramEditor extends com.ralnoro.analytics.eminer.visuals.common.dms.ProgramEditor {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to the DMS panel; the owner is passed on unchanged.
	 */
	public ProgramEditor(Component owner) {
		super(owner);
	}
}
