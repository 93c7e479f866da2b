package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The CenterWherePanel is the center section right above
 * the apply/reset buttons. It allows a user to enter
 * in multiple rows of where clauses.
 */
class CenterWherePanel extends JPanel implements ComponentListener{

	private static final long serialVersionUID = -2259974643014479349L;
	
	Vector clauses; //holds all VariablesWhereClausePanels
	/**
	 * Invariant: connectors.size() == clauses.size() - 1, so connector i-1 joins clause i-1 to
	 * clause i.
	 */
	Vector connectors;  //holds all AND/OR combo boxes, needs one less than clauses
	DataFilterReadInterface data = null;
	ResourceBundle rb;

	// creates CenterWherePanel, sets up where clause rows and ands for panel
	public CenterWherePanel(ResourceBundle rb){
		this.rb = rb;
		clauses = new Vector();
		connectors = new Vector();

		this.addComponentListener(this);
	}	
	
	public void setApplied(){
		//disable all fields
		for(int i=0;i<clauses.size();i++){
			((VariablesWhereClausePanel)clauses.elementAt(i)).setApplied();
		}
		for(int i=0;i<connectors.size();i++){
			((JComboBox)connectors.elementAt(i)).setEnabled(false);
		}
	}

	
	public void removeAllClauses(){				
		// addClause runs while connectors still holds the old boxes; because clauses has only one
		// entry, no box is added, and connectors is then replaced by an empty list.
		clauses = new Vector();
		addClause();
		connectors = new Vector();
		layoutClauses();		
	}
	
	public void dispose(){		
		for(int i=0;i<clauses.size();i++){
			VariablesWhereClausePanel p = ((VariablesWhereClausePanel)clauses.elementAt(i));
			p.dispose();
		}
		clauses.clear();
		connectors.clear();		
	}

	// sets the clause and forces a redraw
	public void setCustom(String clause){		
		clauses = new Vector();
		connectors = new Vector();
		// This does not go through addClause, so no connector is created; the single custom clause
		// keeps the invariant with zero connectors.
		clauses.addElement(new VariablesWhereClausePanel(clause));
		layoutClauses();
	}
	
	// removes the clauses at the given sorted rows and redraws where clauses
	public void remove(int[] rows){		
		Vector newClauses = new Vector();
		Vector newConnectors = new Vector();

		int counter = 0;
		for(int i=0;i<clauses.size();i++){
			// simply a check to see if this index should have been removed
			if(rows.length>counter && rows[counter]==i){
				// removed!
				counter++;						
			}else{
				// still exists!
				newClauses.addElement(
					(VariablesWhereClausePanel)clauses.elementAt(i));
				// A kept clause brings along the connector in front of it only if it is not the
				// first survivor. For example, removing row 0 from three clauses keeps the
				// connector between clauses 1 and 2 and drops the one in front of clause 1.
				if(i!=0 && newClauses.size()>1){
					newConnectors.addElement(connectors.elementAt(i-1));
				}
			}			
		}
		
		clauses = newClauses;
		connectors = newConnectors;

		// The panel always shows at least one row, so an empty result gets a fresh blank clause.
		if(clauses.size()==0){
			addClause();
		}
		layoutClauses();		
	}
	
	// returns a JComboBox that holds AND and OR options
	private JComboBox getConnector(){		
		JComboBox rc = new JComboBox();
		rc.setFont(TabbedPropertiesDialog.dialogFont);
		rc.setBackground(Color.white);
		rc.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.AND.txt", "AND"));
		rc.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.OR.txt", "OR"));		
		return rc;
	}
	
	public void setData(DataFilterReadInterface data){
		this.data = data;
	}
	
	// creates a new where clause and redraws panel
	public void addClause(){
		clauses.addElement(new VariablesWhereClausePanel(data));
		if(clauses.size()>1){
			connectors.addElement(getConnector());
		}
		layoutClauses();
	}
	
	public void refreshClause(){
		for(int i=0;i<clauses.size();i++){
			((VariablesWhereClausePanel)clauses.get(i)).refresh(data);
		}
	}
	
	@Override
	public void addNotify(){
		// Layout runs before the peer is created, so children are in place at the first display.
		layoutClauses();
		super.addNotify();
	}
	
	@Override
	public Dimension getPreferredSize(){
		// Each row is 50 pixels high, and a custom clause adds 125. For example, two plain rows
		// give 415x100.
		return new Dimension(415,(hasCustom()?125:0)+50*clauses.size());
	}
	
	// checks to see if the where clause panel contains a Custom query (some
	// where clauses should be handled differently than others)
	private boolean hasCustom(){
		for(int i=0;i<clauses.size();i++){
			if(((VariablesWhereClausePanel)clauses.elementAt(i)).isCustom()){
				return true;
			}
		}
		return false;
	}
	
	private void layoutClauses(){		
		// Absolute layout: every child is removed and placed again by hand on each call, which is
		// why resize and show call this method.
		removeAll();
		setLayout(null);
		
		boolean custom = false;
		
		for(int i=0;i<clauses.size();i++){
			VariablesWhereClausePanel p = ((VariablesWhereClausePanel)clauses.elementAt(i));
			if(p.isCustom()){
				custom=true;
				// A custom clause gets bounds and is added here; connectors after it are moved
				// down 125 pixels.
				p.setBounds(5,i*50,getWidth()-70,200);
				add(p,0);
			}else{
				// Index 0 puts each new plain clause at the front of the z-order, so connectors
				// added later are painted over them.
				add(p,0);
			}
			
			
			
			if(i>0){				
				JComboBox c = ((JComboBox)connectors.elementAt(i-1));				
				c.setBounds(5,(custom?125:0)+5+i*50,50,25);
				add(c);
			}
		}
	}
	
	// returns an array of the clauses entered
	public String[] getAllClauses(boolean formatted){
		String[] rc = new String[clauses.size()];
		for(int i=0;i<rc.length;i++){
			rc[i] = ((VariablesWhereClausePanel)clauses.elementAt(i)).
				getClause(formatted);
		}
		return rc;
	}
	
	// returns the entire where clause
	public String getWhereClause(){
		
		String rc = "";

		// An empty clause list gives an empty string; removeAllClauses and remove keep at least
		// one clause, so this case does not normally happen.
		if(clauses.size()==0){
			return rc;
		}

		String cl = ((VariablesWhereClausePanel)clauses.elementAt(0)).getClause(false);		
		if(cl!=null){
			rc += "(" + cl + ")";
		}
		
		for(int i=0;i<connectors.size();i++){			
			JComboBox box = (JComboBox)(connectors.elementAt(i));
			VariablesWhereClausePanel p = (VariablesWhereClausePanel)clauses.elementAt(i+1);
			cl = p.getClause(false);
			
			// A null clause is skipped together with its connector. Once rc is non-empty, AND
			// becomes "&" and anything else "|", and each clause is wrapped in parentheses.
			if(rc.length()>0 && cl!=null){				
				rc +=  " " +
				(box.getSelectedItem().toString().equals(
					ResourceLoader.getResourceString(rb, "WhereClausePanel.AND.txt", "AND"))?"&":"|") + " (" +
					((VariablesWhereClausePanel)clauses.elementAt(i+1)).getClause(false) + ")";
			}else{
				if(cl!=null){
					// If everything before this was null, the first clause that is not null is
					// appended without parentheses.
					rc+=cl;
				}
			}			
		}
			
		// Only the first clause sets the variable, operator and value that the table filter
		// highlights.
		if(data instanceof VariablesTableDataFilter){			
			// set the selected variable so the table can highlight it in red
			((VariablesTableDataFilter)data).setSelectedVariable(((VariablesWhereClausePanel)clauses.elementAt(0)).getDisplaySelectedVariable());
			((VariablesTableDataFilter)data).setOperator(((VariablesWhereClausePanel)clauses.elementAt(0)).getOpr());
			((VariablesTableDataFilter)data).setSelectedVal(((VariablesWhereClausePanel)clauses.elementAt(0)).getValueAsString(true));
		}		
		return rc;
	}

	// Moving the where clause panel needs no redraw
	@Override
	public void componentMoved(ComponentEvent ce) {
	}

	// if the where clause panel should be shown, redraw it
	@Override
	public void componentShown(ComponentEvent ce) {
		layoutClauses();
		repaint();
	}

	// If the where clause panel is resized, redraw it
	@Override
	public void componentResized(ComponentEvent ce) {
		layoutClauses();
		repaint();
	}

	// Hiding the where clause panel needs no redraw
	@Override
	public void componentHidden(ComponentEvent ce) {
	}

}
