/*
 * Relays selection clearing, outcome selection and editor updates between a rules tree panel and
 * an outcome panel, set through initTree and initTable; each forwarding method needs its panel set
 * first.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

public class SelectionMediator {

	private RulesTreePanel rtPanel ;
	private OutcomePanel outPanel ;
	
	public void initTable(OutcomePanel outPanel) {
		
		this.outPanel = outPanel ;
	}
	
	public void initTree(RulesTreePanel rtPanel) {
	
		this.rtPanel = rtPanel ;
	}
	
	public void clearTableSelection() {
		
	    outPanel.clearSelection() ;
	}
	
	public void clearTreeSelection() {
		
		rtPanel.clearSelection() ;
	}
	
	public void setSelected(String selectedOutcome) {
		
		outPanel.setSelected(selectedOutcome) ;
	}
	
	public void updateProgramEditor() {
		
		rtPanel.updateProgramEditor() ;
	}
	
	/**
	 * Drops both panel references, so any later forwarding call fails on a null panel.
	 */
	public void clean() {
		
		if (rtPanel != null)
			rtPanel = null ;
		if (outPanel != null)
			outPanel = null ;
	}
}
