package com.ralnoro.analytics.eminer.visuals.ruleselector;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * The RuleSelectorModel is used by the RulesSelector dialog
 */
public class RuleSelectorModel {
	private MiningWorkspace workspace = WorkspaceAction.getWorkspace();
	private String _rulesTable;
	private SgDataModel model;
	private SgDataModel linkModel;
	private SgDataModel nodeModel;
	private Component component;
	private String _linksTable;
	private String _nodesTable;
	private HashMap modelMap;

	/**
	 * Constructs a new RuleSelectorModel that updates the local SgDataModel and
	 * Submits SAS code.
	 * 
	 * @param workspace
	 *            - workspace model
	 * @param nodeid
	 *            - name of the node.
	 * @param comp
	 *            - component that called the model. ( usually RulesSelector )
	 * @throws Throwable
	 *             - exception
	 */
	public RuleSelectorModel(MiningWorkspace workspace, String nodeid,
			Component comp) throws Throwable {
		this.component = comp;

		// library name of the workspace
		String library = workspace.getId();

		modelMap = new HashMap();

		_rulesTable = library + "." + nodeid + "_RULES";

		// The links and nodes tables are named from NodeAction.node, not from the nodeid argument,
		// so they follow whichever node is current.
		_linksTable = library + "." + NodeAction.node + "_LINKS";

		_nodesTable = library + "." + NodeAction.node + "_NODES";

		// All three tables must already exist, checked rules first, then links, then nodes; the
		// first one missing aborts construction with the same message.
		if (!workspace.doesTableExist(_rulesTable)) {
			throw new RuleSelectorModelException(RB
					.getString("ruleselector.exception.runtoolexception"));
		}

		_linksTable = library + "." + NodeAction.node + "_LINKS";
		if (!workspace.doesTableExist(_linksTable)) {
			throw new RuleSelectorModelException(RB
					.getString("ruleselector.exception.runtoolexception"));
		}

		_nodesTable = library + "." + NodeAction.node + "_NODES";
		if (!workspace.doesTableExist(_nodesTable)) {
			throw new RuleSelectorModelException(RB
					.getString("ruleselector.exception.runtoolexception"));
		}
	}

	/**
	 * Returns an SgDataModel representing the ruleset table used by the
	 * component.
	 * 
	 * @return SgDataModel
	 */
	public SgDataModel getDataModel() throws Throwable {
		// Each data model is built lazily on first request and then reused; dispose detaches only
		// those that were created.
		if (model == null) {
			model = new EMSgDataModelJDBC(_rulesTable, SwingUtilities
					.windowForComponent(component), workspace);
		}
		return model;
	}

	public SgDataModel getLinkDataModel() throws Throwable {
		if (linkModel == null) {
			linkModel = new EMSgDataModelJDBC(_linksTable, SwingUtilities
					.windowForComponent(component), workspace);
		}
		return linkModel;
	}

	public SgDataModel getNodeDataModel() throws Throwable {
		if (nodeModel == null) {
			nodeModel = new EMSgDataModelJDBC(_nodesTable, SwingUtilities
					.windowForComponent(component), workspace);
		}
		return nodeModel;
	}

	/**
	 * Submits the modified rule values and asks the node to update its rules.
	 */
	public void save() throws Throwable {
		String dataset = createTempTableScript();
		if (dataset != null) {
			workspace.submitSASCode(dataset);
			// The request points the node at the WORK table written by the script just submitted,
			// so the submit must come first.
			String xml = "<_ROOT_><ARGS><RulesDs Name=\"WORK."
					+ NodeAction.node
					+ "_TEMPRULES\"></RulesDs></ARGS></_ROOT_>";
			workspace.doRequest(NodeAction.node, "updateRules", xml);
		}
	}

	/**
	 * Creates a SAS data step script holding the modified rule values, or null
	 * when nothing was modified.
	 */
	public String createTempTableScript() {
		// The component must be a RulesSelector, or this cast fails; an empty modified-values map
		// yields null, so save submits nothing.
		HashMap map = ((RulesSelector) component).getModifiedValuesMap();
		Iterator iter = map.keySet().iterator();
		if (!iter.hasNext())
			return null;
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("data WORK." + NodeAction.node + "_TEMPRULES" + ";");

		while (iter.hasNext()) {
			String key = iter.next().toString();
			strBuffer.append("\n");
			// Each modified entry becomes one output row, e.g. key 5 with value 1 gives "index=5;
			// transpose=1; output;".
			strBuffer.append("index=" + key + "; " + "transpose="
					+ map.get(key).toString() + "; output;");
		}
		strBuffer.append("\n");
		strBuffer.append("run;");
		return strBuffer.toString();
	}

	public String getRulesTable() {
		return _rulesTable;
	}

	public HashMap getModelMap() {
		return modelMap;
	}

	/**
	 * Safe to call when no model was ever requested, since each detach is guarded by a null check.
	 */
	public void dispose() {
		if (model != null)
			SILKUtilities.detachFromDataModel(model);
		if (linkModel != null)
			SILKUtilities.detachFromDataModel(linkModel);
		if (nodeModel != null)
			SILKUtilities.detachFromDataModel(nodeModel);
		System.gc();
	}
}
