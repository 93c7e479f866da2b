/*
 * Stacks where-clause rows with AND/OR combo boxes between them, placed by hand, and joins them
 * into one filter expression. Clauses and connectors are parallel vectors: connector i sits
 * between clause i and clause i+1, so connectors holds one fewer element. Each change rebuilds the
 * layout, and resize and show events repeat it because the bounds depend on the current width.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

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

class CenterWherePanel extends JPanel implements ComponentListener	{
	
	private static final long serialVersionUID = -2259974643014479349L;
	Vector clauses;
	Vector connectors;
	/**
	 * Passed to each clause that addClause creates, so setData must run first; clauses created
	 * earlier receive null.
	 */
	DataFilterReadInterface data = null;
	ResourceBundle rb;
	boolean isMultipleWhereClause = false;

	public CenterWherePanel(ResourceBundle rb, boolean isMultipleWhereClause)	{
		this.rb = rb;
		clauses = new Vector();
		connectors = new Vector();
		this.isMultipleWhereClause = isMultipleWhereClause;
		this.addComponentListener(this);
	}

    /**
     * Freezes the filter: each clause gets setApplied and every connector is disabled.
     */
    public void setApplied()	{
    	for(int i = 0; i < clauses.size(); i++)	{
    		((TableEditorWhereClausePanel)clauses.elementAt(i)).setApplied();
    	}
    	for(int i = 0; i < connectors.size(); i++)	{
    		((JComboBox)connectors.elementAt(i)).setEnabled(false);
    	}
    }
    
	public void removeAllClauses()	{
		// addClause runs before connectors is cleared, but a single clause adds no connector, so
		// the result is one blank clause and no connectors.
		clauses = new Vector();
		addClause();
		connectors = new Vector();
		layoutClauses();
	}

	public void setCustom(String str)	{
		clauses = new Vector();
		connectors = new Vector();
		// A custom clause replaces every existing clause and connector.
		clauses.addElement(new TableEditorWhereClausePanel(str));
		layoutClauses();
	}

	/**
	 * arr must list the indices to drop in ascending order, because counter only advances as i
	 * reaches each one. Example: clauses A, B, C with connectors c0, c1 and arr {1} keep A and C,
	 * joined by c1.
	 */
	public void remove(int[] arr)	{
		Vector newClauses = new Vector();
		Vector newConnectors = new Vector();
		for ( int i = 0, counter = 0; i < clauses.size(); i++)	{
			if (arr.length > counter && arr[counter] == i)	{
				// Remove this index by incrementing counter and not adding this item to the new Vectors
				counter++;
			}
			else	{
				// Add this element to the new Vectors
				newClauses.addElement(clauses.elementAt(i));
				// A kept clause takes the connector before it only when an earlier clause was
				// kept; the first kept clause takes none.
				if(i != 0 && newClauses.size() > 1)
					newConnectors.addElement(connectors.elementAt(i-1));
			}
		}
		clauses = newClauses;
		connectors = newConnectors;
		// Removing every clause leaves one new blank clause instead of an empty panel.
		if(clauses.size() == 0)	{
			addClause();
		}
		layoutClauses();
	}
	
    private JComboBox getConnector()	{
		JComboBox rc = new JComboBox();
		rc.setFont(TabbedPropertiesDialog.dialogFont);
		rc.setBackground(Color.white);
		rc.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.AND.txt", "AND"));
		rc.addItem(ResourceLoader.getResourceString(rb, "WhereClausePanel.OR.txt", "OR"));
		return rc;	
    }
	
    public void setData(DataFilterReadInterface data)	{
    	this.data = data;
    }
    
	public void addClause()	{
		clauses.addElement(new TableEditorWhereClausePanel(data));
		if(clauses.size() > 1)
			connectors.addElement(getConnector());
		layoutClauses();
	}

	/**
	 * Lays out the children before super.addNotify creates the peers.
	 */
	public void addNotify(){
		layoutClauses();
		super.addNotify();
	}

	public Dimension getPreferredSize()	{
		// Example: three plain clauses give 415 by 150; any custom clause adds 125.
		return new Dimension(415, (hasCustom() ? 125 : 0) + 50 * clauses.size());
	}

	private boolean hasCustom()	{
		for(int i = 0; i < clauses.size(); i++)	{
			if(((TableEditorWhereClausePanel)clauses.elementAt(i)).isCustom())
				return true;
		}
		return false;
	}
	
	/**
	 * Uses absolute bounds with no layout manager. A custom clause gets a 200-high box, and each
	 * row after it moves down by 125. In multiple-clause mode rows start at x 60, leaving room for
	 * the 55-wide connector at x 5; for example, row 2 gets y 110 and its connector y 105.
	 */
	private void layoutClauses()	{
		this.removeAll();
		setLayout(null);
		boolean custom = false;
		for(int i = 0; i < clauses.size(); i++)	{
			TableEditorWhereClausePanel panel = (TableEditorWhereClausePanel)clauses.elementAt(i);
			if(panel.isCustom())	{
				custom = true;
				panel.setBounds(5, i*50, getWidth()-70, 200);
			}	
			else	 {
				if(isMultipleWhereClause)	{
					panel.setBounds(60, 10+(custom ? 125 : 0)+i*50, getWidth()+25, 40);
				}
				else	{
					panel.setBounds(5, 10+(custom ? 125 : 0)+i*75, getWidth()+25, 30);
				}
			}		
			this.add(panel);
			this.scrollRectToVisible(panel.getBounds());
			if(i > 0)	{
				JComboBox box = ((JComboBox)connectors.elementAt(i-1));
				box.setBounds(5, (custom ? 125 : 0)+5+i*50, 55, 25);
				this.add(box);
			}
		}
	}

	public String[] getAllClauses(boolean formatted)	{
		String[] rc = new String[clauses.size()];
		for(int i = 0; i < rc.length; i++)	{
			rc[i] = ((TableEditorWhereClausePanel)clauses.elementAt(i)).getClause(formatted);
		}
		return rc;
	}
	
	/**
	 * Example: clauses A, B, C joined by AND then OR give "(A) & (B) | (C)". Null clauses are
	 * skipped, and a clause with nothing before it is appended with no parentheses or operator.
	 */
	public String getWhereClause()	{
		String		rc = "";
		JComboBox	box;
		if(clauses.size() == 0) {
			return rc;	
		}
		
		String cl = ((TableEditorWhereClausePanel)clauses.elementAt(0)).getClause(false);
		if(cl != null) {
			rc += "(" + cl + ")";
		}
		TableEditorWhereClausePanel panel;
		for(int i = 0; i < connectors.size(); i++)	{
			box = (JComboBox)connectors.elementAt(i);
			panel = (TableEditorWhereClausePanel)clauses.elementAt(i+1);
			cl = panel.getClause(false);
			if(rc.length() > 0 && cl != null) {
				// The operator is chosen by comparing the selected label with the AND label from
				// the bundle; anything else becomes "|".
				rc += " " + (box.getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb, "WhereClausePanel.AND.txt", "AND")) ? "&" : "|") + " (" + panel.getClause(false) + ")";
			}	
			else if(cl != null) {
				rc += cl;	
			}
	 	}
		return rc;
	}
	
	public void componentMoved(ComponentEvent ce){
	}

	public void componentShown(ComponentEvent ce){
		layoutClauses();
		repaint();
	}
	public void componentResized(ComponentEvent ce){
		layoutClauses();
		repaint();
	}
	public void componentHidden(ComponentEvent ce){
	}
	
}
