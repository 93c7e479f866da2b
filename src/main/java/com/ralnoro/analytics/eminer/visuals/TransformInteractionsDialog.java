/*
 * Lets the user edit variable interactions for a node, loading any existing set from a named data
 * set and writing the set back with a SAS data step. doInit must run before saving, because it
 * stores the data set name in data, which saveInteractions writes to. Loading groups rows by their
 * KEY column, and saving writes each interaction's index as its KEY, so a saved set reads back as
 * the same groups.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A dialog for the Transform node. Used to let the user define
 * interactions between variables.
 */
public class TransformInteractionsDialog extends InteractionsDialog implements ActionListener {
	/**
	 * Name of the interactions data set, taken from the node's XML reply; it stays null until
	 * doInit reads it.
	 */
	private String data = null;
	private static Logger logger = Logger.getLogger(TransformInteractionsDialog.class);
	private InteractionSet m_interactions;

	public TransformInteractionsDialog () {
		/** We don't really have a target, but one is required. We can
		 * set this here because this is a very specific type of dialog
		 */
		m_targets = new Target[] { new Target("Dummy") };
	}

	public boolean displayLabel () {
		return false;
	}

	/**
	 * Only saving does any work; a failure is passed to ExceptionHandler and reported as false.
	 */
	public boolean doDataExchange (boolean saveToModel) {
		if (saveToModel) {
			try {
				saveInteractions();
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
				return false;
			}
		}

		return true;
	}

	public boolean doInit () {
		try {
			m_editor = new InteractionsEditor(m_variableList, m_targets[0]);
			m_editor.addActionListener(this);
			logger.debug("TID-> doinit m_editor.getInteractions ="+m_editor.getInteractions());
			m_interactions = m_editor.getInteractions();
			//Retrieve the Interactions data set name
			String nodeid = NodeAction.node;
			MiningWorkspace ws = WorkspaceAction.getWorkspace();
			// The reply's root element children carry Data and Exist attributes; if there are
			// several such elements, the last one wins.
			String xml = ws.doRequest(nodeid,"getInteractionDataSet",null);
			logger.debug("TID xml="+xml);
			Document doc = XML.parse(xml);
			String exist = null;
			Node root = doc.getDocumentElement();
			NodeList nodes = root.getChildNodes();
			for(int i = 0; i < nodes.getLength(); i++) {
				Node child = nodes.item(i);
				if(child.getNodeType() == Node.ELEMENT_NODE) {
					NamedNodeMap attrs = child.getAttributes();

					//Retrieve the Interaction data set name and Exist
					data = XML.getAttribute(attrs, "Data");
					exist = XML.getAttribute(attrs, "Exist");
				}
			}

			// Any case of "Y" counts as existing, and a missing Exist attribute means no rows are
			// read.
			boolean exists = (exist!=null) && (exist.toUpperCase().equals("Y"));
			logger.debug("TID data="+data+" exist="+exist+" nodeid="+nodeid);
			if ( exists )
			{
				int lastKey = -1;
			    Interaction interaction = new Interaction();
			    ResultSet rs = null;
			    try {
			    	rs = m_workspace.submitSQLQuery("SELECT * FROM "+data);
			    	while (rs.next()) {
			    		int key = (int) rs.getDouble(1);
			    		String var = rs.getString(2).trim();
			    		logger.debug("TID, doInit, var="+var);
			    		// Consecutive rows with equal keys form one interaction: rows
			    		// (0,A),(0,B),(1,C) give [A,B] and [C]; a key that reappears later starts
			    		// a new interaction.
			    		if(lastKey != -1 && key != lastKey) {
			    			m_interactions.add(interaction);
			    			interaction = new Interaction();
			    		}
			    		interaction.addTerm(var);
			    		lastKey = key;
			    	}
			    	// Adds the final group, which the loop never flushes; an empty data set adds
			    	// nothing.
			    	if(lastKey != -1) {
			    		m_interactions.add(interaction);
			    	}
			    }
			    finally {
			    	try {
			    		if (rs != null) { rs.close(); }
			    	}
			    	catch (Throwable close_e) {
			    		ExceptionHandler.handle(close_e);
			    	}
			    }
			}
			logger.debug("TID, doInit, m_interactions="+m_interactions);
			m_editor.setInteractions(m_interactions);
			return true;

		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		}
	}
	/**
	 * Reads the NAME column of dsname, trimmed, in row order; the result set is closed even when
	 * reading fails.
	 */
	protected ArrayList<String> fetchVariableNames (String dsname) throws Exception {
	    ArrayList<String> vars = new ArrayList<String>();

	    ResultSet rs = null;
	    try {
	        rs = m_workspace.submitSQLQuery("SELECT NAME from " + dsname);
	        while (rs.next()) {
	          vars.add(rs.getString(1).trim());
	        }
	        return vars;
	    }
	    finally {
	        if (rs != null) {rs.close();}
	    }
	  }

	/**
	 * Runs after super.postinit so the base setup happens before cbox is hidden.
	 */
	protected void postinit () {
        super.postinit();
		// hide the "don't show this again" checkbox
        cbox.setVisible(false);
    }

	/**
	 * Write the interactions to the interactions data set with a SAS data step.
	 */
	protected void saveInteractions () throws Exception {
		Target t = m_targets[0];
		Map properties = t.getProperties();
		logger.debug("TID-> t="+t+" properties="+properties);
		// Saves the set stored under "Interactions" in the dummy target's properties, not the
		// field filled by doInit.
		InteractionSet m_interactions =
			(InteractionSet) properties.get("Interactions");
		logger.debug("TID-> m_interactions ="+m_interactions);
		//Use data value passed
		StringBuffer buf = new StringBuffer("data ").append(data).append(";\n");
		buf.append("length KEY 8 VARIABLE $32;\n");
		int len = m_interactions.size();
		logger.debug("TID-> len ="+len);
		for(int i = 0; i < len; i++) {
			Interaction interaction = m_interactions.getInteraction(i);
			String[] vars = interaction.getTerms();
			for(int k = 0; k < vars.length; k++) {
				logger.debug("TID-> vars[k]="+vars[k]);
				// Each term becomes one row: interaction 0 with terms A and B yields "key=0;
				// variable='A'; output;" and the same line for B, with single quotes doubled so
				// a'b is written as 'a''b'.
				buf.append("key=" + Integer.toString(i)+";").append(" ").append("variable='" + vars[k].replace("'", "''") + "';")
				.append(" output;").append("\n");
			}
		}
		buf.append("run;");
		logger.debug("TID saveInteractions - buf="+buf);
		m_workspace.submitSASCode(buf.toString());
	}
}
