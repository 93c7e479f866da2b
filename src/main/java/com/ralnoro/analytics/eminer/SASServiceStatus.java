/*
 * Holds an int status together with a name-to-value map of macro variables. The map is taken as
 * given or converted from a MacroVariables list. Accessors read named entries from that map, and
 * three of them parse SYSCC, SYSRC and SYSERR into an Integer, giving null when the entry is
 * missing, blank or not an integer.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;

import java.util.HashMap;
import java.util.Map;

public class SASServiceStatus {
	
	/**
	 * Null when built with the status-only constructor, and the map constructor stores the
	 * caller's map reference as is.
	 */
	private Map<String, String> macroVariables;
	
	private int status;
	
	public SASServiceStatus(int status) {
		this.status = status;
		this.macroVariables = null;
	}

	public SASServiceStatus(int status, Map<String, String> macroVariables) {
		this.status = status;
		this.macroVariables = macroVariables;
	}

	public SASServiceStatus(int status, MacroVariables foundationMacroVariables) {
		this.status = status;
		
		// Convert to Map
		macroVariables = new HashMap<>();
		
		// A null MacroVariables still leaves an empty map, not null.
		if (foundationMacroVariables != null) {
			for (NameValuePair variable : foundationMacroVariables.getVariable()) {
				// If two entries share a name, HashMap.put keeps the later value.
				macroVariables.put(variable.getName(), variable.getValue());
			}
		}
	}
	
	public int getStatus() {
		return status;
	}
	
	public Map<String, String> getMacroVariables() {
		return macroVariables;
	}
	
	/**
	 * The value is trimmed before parsing, so " 4 " gives 4, while "" or "4.0" gives null;
	 * getSYSRC and getSYSERR follow the same steps.
	 */
	public Integer getSYSCC() {
		String sysccStr = macroVariables.get("SYSCC"); //$NON-NLS-1$
		Integer syscc = null;
		
		// Populate syscc
		if (sysccStr != null) {
			sysccStr = sysccStr.trim();
			
			if (sysccStr.equals("")) { //$NON-NLS-1$
				// Do nothing
			} else {
				try {
					syscc = Integer.valueOf(sysccStr);
				} catch (NumberFormatException ex) {
					syscc = null;
				}
			}
		}
		
		return syscc;
	}
	
	public Integer getSYSRC() {
		String sysrcStr = macroVariables.get("SYSRC"); //$NON-NLS-1$
		Integer sysrc = null;
		
		// Populate sysrc
		if (sysrcStr != null) {
			sysrcStr = sysrcStr.trim();
			
			if (sysrcStr.equals("")) { //$NON-NLS-1$
				// Do nothing
			} else {
				try {
					sysrc = Integer.valueOf(sysrcStr);
				} catch (NumberFormatException ex) {
					sysrc = null;
				}
			}
		}
		
		return sysrc;
	}
	
	public Integer getSYSERR() {
		String syserrStr = macroVariables.get("SYSERR"); //$NON-NLS-1$
		Integer syserr = null;
		
		// Populate syserr
		if (syserrStr != null) {
			syserrStr = syserrStr.trim();
			
			if (syserrStr.equals("")) { //$NON-NLS-1$
				// Do nothing
			} else {
				try {
					syserr = Integer.valueOf(syserrStr);
				} catch (NumberFormatException ex) {
					syserr = null;
				}
			}
		}
		
		return syserr;
	}
	
	public String getEMExceptionString() {
		return macroVariables.get("EMEXCEPTIONSTRING"); //$NON-NLS-1$
	}
	
	public String getSYSMSG() {
		return macroVariables.get("SYSMSG"); //$NON-NLS-1$
	}
	
	/**
	 * Returns the raw stored string, untrimmed and unparsed.
	 */
	public String getMacroVariableValue(String variableName) {
		return macroVariables.get(variableName);
	}
}
