/*
 * Saves a rules tree to the workspace tables and rebuilds it from them. load first reads
 * expression rows and class values into maps keyed by node ID. It then reads the tree rows and
 * makes a node for each. Children are attached only after every node exists, so the order of rows
 * never matters for finding a parent. saveRulesTree drops and recreates the tables, writes the
 * root as ID 0, then walks the model depth first and numbers nodes from 1 through one shared
 * counter.
 */
package com.ralnoro.analytics.eminer.visuals.common.rule;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModelAdapter;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleTreeNode;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeModel;

import org.apache.log4j.Logger;

/**
 * Reads and writes the rules tree of the rules builder in three tables of the workspace (their
 * names come in the datasets array, in the order of the rules builder's *_INDEX constants):
 * <ul>
 * <li>the rule tree table (index 0): ID, PARENT, SEQ, ETYPE (1 IF, 2 ELSE IF), KIND (ROOT, RULE or
 * OUTCOME), one row a node;</li>
 * <li>the expression table (index 2): ID, VARIABLE, LEVEL, FORMAT, OPERATOR, NVALUE, OUTCOME and
 * CONDITION, one row a rule or outcome;</li>
 * <li>the class value table (index 3): ID, SEQ, VALUE, the values of class rules.</li>
 * </ul>
 * A tree with no stored rows is a root holding one blank default outcome. Values are handed to
 * the SQL through macro variables (symput, read back by symget), never pasted into its text.
 */
public class JDBCRulesModelStore {

	private static final Logger logger = Logger.getLogger(JDBCRulesModelStore.class);

	/**
	 * Positions in the datasets array given to the constructor; position 1 is never read by this
	 * class.
	 */
	private static final int RULETREE_INDEX = 0;
	private static final int EXPRESSION_INDEX = 2;
	private static final int CHARVAR_INDEX = 3;

	/**
	 * KIND values of the tree table; on load any kind other than ROOT or OUTCOME becomes a rule
	 * when an expression row exists for it.
	 */
	private static final String KIND_ROOT = "ROOT";
	private static final String KIND_RULE = "RULE";
	private static final String KIND_OUTCOME = "OUTCOME";

	/**
	 * May be null: load then gives the default tree and saveRulesTree throws.
	 */
	private final SASService _sas;
	private final String _treeTable;
	private final String _expressionTable;
	private final String _charvarTable;

	/**
	 * A missing or null entry leaves that table name null; a malformed name throws here, before
	 * any SQL runs.
	 */
	public JDBCRulesModelStore(SASService sas, String[] datasets) {
		_sas = sas;
		_treeTable = table(datasets, RULETREE_INDEX);
		_expressionTable = table(datasets, EXPRESSION_INDEX);
		_charvarTable = table(datasets, CHARVAR_INDEX);
	}

	/**
	 * Returns null for a null array, an index past its end or a null entry, and otherwise the
	 * trimmed name. The pattern check matters because names are pasted straight into the SQL text.
	 * "WORK.RB_TREE" passes, while "a b" or "x;y" throws IllegalArgumentException.
	 */
	private static String table(String[] datasets, int index) {
		if (datasets == null || index >= datasets.length || datasets[index] == null)
			return null;
		String name = datasets[index].trim();
		// a table name is an analytics-code name: letters, digits, underscores and one dot
		if (!name.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?"))
			throw new IllegalArgumentException("Not a table name: " + name);
		return name;
	}

	/** Reads the tree from the tables; a tree never saved gives the default tree. */
	public RulesTreeModelAdapter load() throws RulesBuilderException {
		// A missing service or tree table is not an error; the expression and class value tables
		// are optional as well.
		if (_treeTable == null || _sas == null || !_sas.doesTableExist(_treeTable))
			return defaultTree();
		try {
			// Read before the tree rows so that each row can be turned into its rule or outcome as
			// soon as it is read.
			Map<Integer, Object[]> expressions = readExpressions();
			Map<Integer, ArrayList<String>> values = readClassValues();

			Map<Integer, RuleTreeNode> nodes = new HashMap<Integer, RuleTreeNode>();
			// The lists stay in SEQ order because the query sorts by PARENT, SEQ, so children are
			// re-added in their saved order.
			Map<Integer, List<Object[]>> childrenOf = new LinkedHashMap<Integer, List<Object[]>>();
			RuleTreeNode root = null;
			ResultSet rs = _sas.submitSQLQuery("select ID, PARENT, SEQ, ETYPE, KIND from " + _treeTable
				+ " order by PARENT, SEQ");
			try {
				while (rs.next()) {
					int id = rs.getInt(1);
					int parent = rs.getInt(2);
					int etype = rs.getInt(4);
					String kind = trim(rs.getString(5));
					RuleItemImpl item = new RuleItemImpl(Integer.valueOf(id), KIND_ROOT.equals(kind));
					// Any ETYPE other than ELSE IF becomes IF, including a SQL NULL, which getInt
					// reads as 0.
					item.setExpressionType(etype == RuleItem.EXPRESSION_ELSE_IF ? RuleItem.EXPRESSION_ELSE_IF : RuleItem.EXPRESSION_IF);
					// If several ROOT rows exist, the last one read becomes the root.
					if (KIND_ROOT.equals(kind)) {
						root = new RuleTreeNode(item);
						nodes.put(Integer.valueOf(id), root);
						continue;
					}
					item.setParentId(Integer.valueOf(parent));
					// A node without an expression row gets an outcome with a blank value from
					// makeData.
					item.setData(makeData(kind, expressions.get(Integer.valueOf(id)), values.get(Integer.valueOf(id))));
					RuleTreeNode node = new RuleTreeNode(item);
					nodes.put(Integer.valueOf(id), node);
					List<Object[]> list = childrenOf.get(Integer.valueOf(parent));
					if (list == null) {
						list = new ArrayList<Object[]>();
						childrenOf.put(Integer.valueOf(parent), list);
					}
					list.add(new Object[] { node });
				}
			} finally {
				rs.close();
			}
			// Without a ROOT row every other row is discarded and the default tree is returned.
			if (root == null)
				return defaultTree();
			for (Map.Entry<Integer, List<Object[]>> e : childrenOf.entrySet()) {
				RuleTreeNode parent = nodes.get(e.getKey());
				// Children whose PARENT has no row of its own are dropped.
				if (parent == null)
					continue;
				for (Object[] child : e.getValue())
					parent.add((RuleTreeNode) child[0]);
			}
			// Keeps at least one child under the root, as defaultTree does.
			if (root.getChildCount() == 0)
				root.add(defaultOutcomeNode());
			return new RulesTreeModelAdapter(root);
		} catch (RulesBuilderException e) {
			throw e;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new RulesBuilderException(e.getMessage(), e);
		}
	}

	/**
	 * An OUTCOME row, or one with no expression, gives an OutcomeImpl. A blank VARIABLE gives a
	 * ruleset rule built from the stored CONDITION text. An interval-type variable gives an
	 * IntervalRuleImpl with NVALUE; for example, AGE, ">=" and 30.0 print as AGE >= 30. Anything
	 * else gives a class rule with its stored values, or an empty list.
	 */
	private Object makeData(String kind, Object[] expr, ArrayList<String> classValues) {
		// expr: VARIABLE, LEVEL, FORMAT, OPERATOR, NVALUE, OUTCOME, CONDITION
		String outcome = (expr == null) ? "" : (String) expr[5];
		if (KIND_OUTCOME.equals(kind) || expr == null)
			return new OutcomeImpl(outcome);
		Variable variable = new Variable((String) expr[0], (String) expr[1]);
		variable.setFormat((String) expr[2]);
		AbstractRule rule;
		if (variable.getName() == null || variable.getName().length() == 0) {
			rule = new RulesetRuleImpl((String) expr[6]);
		} else if (variable.isIntervalType()) {
			IntervalRuleImpl r = new IntervalRuleImpl();
			// The cast holds because readExpressions stores a Double at position 4 in every row; a
			// NULL NVALUE arrives as 0.0.
			r.setComparisonValue(((Double) expr[4]).doubleValue());
			rule = r;
		} else {
			ClassRuleImpl r = new ClassRuleImpl();
			r.setValues(classValues == null ? new ArrayList<String>() : classValues);
			rule = r;
		}
		rule.setVariable(variable);
		rule.setOperator((String) expr[3]);
		rule.setOutcome(new OutcomeImpl(outcome));
		return rule;
	}

	/**
	 * Keyed by ID, so a repeated ID keeps its last row. Every text column is trimmed, and a null
	 * becomes "".
	 */
	private Map<Integer, Object[]> readExpressions() throws Exception {
		Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
		if (_expressionTable == null || !_sas.doesTableExist(_expressionTable))
			return map;
		ResultSet rs = _sas.submitSQLQuery("select ID, VARIABLE, LEVEL, FORMAT, OPERATOR, NVALUE, OUTCOME, CONDITION from "
			+ _expressionTable);
		try {
			while (rs.next()) {
				map.put(Integer.valueOf(rs.getInt(1)), new Object[] { trim(rs.getString(2)), trim(rs.getString(3)),
					trim(rs.getString(4)), trim(rs.getString(5)), Double.valueOf(rs.getDouble(6)),
					trim(rs.getString(7)), trim(rs.getString(8)) });
			}
		} finally {
			rs.close();
		}
		return map;
	}

	/**
	 * Sorting by ID, SEQ keeps each list in saved order. Only trailing blanks are cut, the padding
	 * of the fixed-width char column, so leading spaces in a value survive.
	 */
	private Map<Integer, ArrayList<String>> readClassValues() throws Exception {
		Map<Integer, ArrayList<String>> map = new HashMap<Integer, ArrayList<String>>();
		if (_charvarTable == null || !_sas.doesTableExist(_charvarTable))
			return map;
		ResultSet rs = _sas.submitSQLQuery("select ID, SEQ, VALUE from " + _charvarTable + " order by ID, SEQ");
		try {
			while (rs.next()) {
				Integer id = Integer.valueOf(rs.getInt(1));
				ArrayList<String> list = map.get(id);
				if (list == null) {
					list = new ArrayList<String>();
					map.put(id, list);
				}
				list.add(rs.getString(3) == null ? "" : rs.getString(3).replaceAll("\\s+$", ""));
			}
		} finally {
			rs.close();
		}
		return map;
	}

	/** Writes the tree to the tables, replacing what they held. */
	public void saveRulesTree(RulesTreeModel model) throws RulesBuilderException {
		// Checked before anything is dropped, so a missing tree table leaves stored rows
		// untouched.
		if (_treeTable == null || _sas == null || model == null)
			throw new RulesBuilderException("No table to save the rules in");
		try {
			// The old content is gone before the new rows are written, so a failure after this
			// point leaves the tables partly filled.
			dropTable(_treeTable);
			dropTable(_expressionTable);
			dropTable(_charvarTable);
			_sas.submitSQLUpdate("create table " + _treeTable
				+ " (ID num, PARENT num, SEQ num, ETYPE num, KIND char(8))");
			if (_expressionTable != null)
				_sas.submitSQLUpdate("create table " + _expressionTable
					+ " (ID num, VARIABLE char(32), LEVEL char(16), FORMAT char(32), OPERATOR char(8),"
					+ " NVALUE num, OUTCOME char(256), CONDITION char(1024))");
			if (_charvarTable != null)
				_sas.submitSQLUpdate("create table " + _charvarTable + " (ID num, SEQ num, VALUE char(256))");

			Object root = model.getRoot();
			// A one-element array lets every recursive call advance the same counter. IDs then
			// follow depth-first preorder: root 0, its first child 1, that child's first child 2,
			// the root's second child 3.
			int[] next = { 1 };
			// The root row has no data, so it gets no expression row, and the root item's own data
			// is not saved.
			insertNode(0, 0, 0, RuleItem.EXPRESSION_IF, KIND_ROOT, null);
			saveChildren(model, root, 0, next);
		} catch (RulesBuilderException e) {
			throw e;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new RulesBuilderException(e.getMessage(), e);
		}
	}

	/**
	 * SEQ is the child's index in the model, counting skipped children, so SEQ may have gaps; load
	 * only sorts by it.
	 */
	private void saveChildren(TreeModel model, Object parent, int parentId, int[] next) throws Exception {
		int n = model.getChildCount(parent);
		for (int i = 0; i < n; i++) {
			Object child = model.getChild(parent, i);
			if (!(child instanceof RuleTreeNode))
				continue;
			Object userObject = ((RuleTreeNode) child).getUserObject();
			if (!(userObject instanceof RuleItem))
				continue;
			RuleItem item = (RuleItem) userObject;
			int id = next[0]++;
			Object data = item.getData();
			// Any data that is not a Rule, null included, is stored as an OUTCOME.
			String kind = (data instanceof Rule) ? KIND_RULE : KIND_OUTCOME;
			insertNode(id, parentId, i, item.getExpressionType(), kind, data);
			saveChildren(model, child, id, next);
		}
	}

	/**
	 * Always writes a tree row. It writes an expression row only for non-null data with an
	 * expression table, and class value rows only for a ClassRule.
	 */
	private void insertNode(int id, int parent, int seq, int etype, String kind, Object data) throws Exception {
		Map<String, String> vars = new HashMap<String, String>();
		vars.put("RB_ID", String.valueOf(id));
		vars.put("RB_PARENT", String.valueOf(parent));
		vars.put("RB_SEQ", String.valueOf(seq));
		vars.put("RB_ETYPE", String.valueOf(etype));
		vars.put("RB_KIND", kind);
		// symput must come first: the insert reads the values back with symget, and
		// input(...,best32.) turns the numeric ones back into numbers.
		_sas.symput(vars);
		_sas.submitSQLUpdate("insert into " + _treeTable + " values(input(symget('RB_ID'),best32.),"
			+ " input(symget('RB_PARENT'),best32.), input(symget('RB_SEQ'),best32.),"
			+ " input(symget('RB_ETYPE'),best32.), symget('RB_KIND'))");
		if (data == null || _expressionTable == null)
			return;

		Map<String, String> e = new HashMap<String, String>();
		e.put("RB_ID", String.valueOf(id));
		String variable = "", level = "", format = "", operator = "", outcome = "", condition = "";
		double nvalue = 0;
		if (data instanceof Rule) {
			Rule rule = (Rule) data;
			Variable v = rule.getVariable();
			// Ruleset rules are stored with a blank VARIABLE, which is exactly how makeData
			// recognises them on load.
			if (v != null && !(rule instanceof RulesetRuleImpl)) {
				variable = nz(v.getName());
				level = nz(v.getLabel());
				format = nz(v.getFormat());
			}
			operator = nz(rule.getOperator());
			outcome = (rule.getOutcome() == null) ? "" : nz(rule.getOutcome().getValue());
			// CONDITION is read back only for ruleset rules; other rules rebuild their text from
			// their fields.
			condition = nz(rule.getCondition());
			if (rule instanceof IntervalRule)
				nvalue = ((IntervalRule) rule).getComparisonValue();
		} else if (data instanceof Outcome) {
			outcome = nz(((Outcome) data).getValue());
		}
		e.put("RB_VARIABLE", variable);
		e.put("RB_LEVEL", level);
		e.put("RB_FORMAT", format);
		e.put("RB_OPERATOR", operator);
		// Non-interval rules store 0; String.valueOf writes 30 as "30.0", which best32. reads back
		// as 30.
		e.put("RB_NVALUE", String.valueOf(nvalue));
		e.put("RB_OUTCOME", outcome);
		e.put("RB_CONDITION", condition);
		_sas.symput(e);
		_sas.submitSQLUpdate("insert into " + _expressionTable + " values(input(symget('RB_ID'),best32.),"
			+ " symget('RB_VARIABLE'), symget('RB_LEVEL'), symget('RB_FORMAT'), symget('RB_OPERATOR'),"
			+ " input(symget('RB_NVALUE'),best32.), symget('RB_OUTCOME'), symget('RB_CONDITION'))");

		// One row per value, with SEQ equal to its position from 0, matching the order
		// readClassValues restores.
		if (data instanceof ClassRule && _charvarTable != null) {
			List values = ((ClassRule) data).getValues();
			for (int i = 0; i < values.size(); i++) {
				Map<String, String> c = new HashMap<String, String>();
				c.put("RB_ID", String.valueOf(id));
				c.put("RB_SEQ", String.valueOf(i));
				c.put("RB_VALUE", String.valueOf(values.get(i)));
				_sas.symput(c);
				_sas.submitSQLUpdate("insert into " + _charvarTable + " values(input(symget('RB_ID'),best32.),"
					+ " input(symget('RB_SEQ'),best32.), symget('RB_VALUE'))");
			}
		}
	}

	/**
	 * Skips a null name or a table that does not exist, so the first save of a rule set does not
	 * fail.
	 */
	private void dropTable(String table) throws Exception {
		if (table != null && _sas.doesTableExist(table))
			_sas.submitSQLUpdate("drop table " + table);
	}

	/** The tree of a rule set never saved: the root and a blank default outcome. */
	private static RulesTreeModelAdapter defaultTree() {
		// Uses ID 0 for the root and 1 for the outcome under it, the same IDs a save of this tree
		// would assign.
		RuleTreeNode root = new RuleTreeNode(new RuleItemImpl(Integer.valueOf(0), true));
		root.add(defaultOutcomeNode());
		return new RulesTreeModelAdapter(root);
	}

	private static RuleTreeNode defaultOutcomeNode() {
		RuleItemImpl item = new RuleItemImpl(Integer.valueOf(1), false);
		item.setParentId(Integer.valueOf(0));
		item.setData(new OutcomeImpl(""));
		return new RuleTreeNode(item);
	}

	/**
	 * Used on loaded text: clears padding from both ends and maps null to "".
	 */
	private static String trim(String s) {
		return (s == null) ? "" : s.trim();
	}

	/**
	 * Used when saving: maps null to "" but keeps the text untrimmed.
	 */
	private static String nz(String s) {
		return (s == null) ? "" : s;
	}

}
