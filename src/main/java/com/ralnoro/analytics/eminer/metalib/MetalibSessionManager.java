/*
 * Hands out SAS sessions, either from a fixed service given at construction or by opening and
 * closing them through a mining project.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;

public class MetalibSessionManager {

	private MiningProject _project;
	private SASService _sas;
	
	public MetalibSessionManager(MiningProject project) {
		_project = project;
	}
	
	public MetalibSessionManager(SASService sas) {
		_sas = sas;
	}
	
	/**
	 * With a fixed service, the same object is returned each time and endSASSession does nothing.
	 */
	public SASService beginSASSession() {
		if (_sas != null) {
			return _sas;
		} else {
			return _project.beginSASSession();
		}
	}
	
	public void endSASSession() {
		if (_sas != null) {
			return;
		}
		_project.endSASSession();
	}
	
	/**
	 * Null when the manager was built from a SASService.
	 */
	public MiningProject getMiningProject() {
		return _project;
	}
}
