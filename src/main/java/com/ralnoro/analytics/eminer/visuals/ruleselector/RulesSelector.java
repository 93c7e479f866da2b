package com.ralnoro.analytics.eminer.visuals.ruleselector;

import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.SplittableTabbedPane;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The Rule Selector editor: a splittable tabbed pane with the rule table
 * and the link plot, plus a panel showing the current where clause.
 **/
public class RulesSelector extends CustomEditor implements MouseListener, ItemListener
{

	private static final long serialVersionUID = -2630155291908608683L;

	/*
	 * key for persisting splitpane state
	 */    
	private static final String SPLITPANE_STATE_KEY = "RuleSelector.split.pane.state"; //$NON-NLS-1$

	/**
	 * Default SplitpaneState state on first usage
	 */
	private static final String DEFAULT_SPLIT_PANE_STATE = "<Splits selectedTab=\"0\"></Splits>"; //$NON-NLS-1$


	/*
	 * The tablecomponent to show transpose or expand table
	 */
	private JTableComponent m_transposeTable;

	/**
	 * The model backing the rule table and the link plot
	 */
	private RuleSelectorModel model;

	/*
	 * Query panel components
	 */
	private JTextArea txaQuery;
	private JButton btnWhere;
	private GridBagConstraints gridBagConstraints;
	String[] values = null;
	
	/*
	 * Query panel
	 */
	JPanel constellationPanel = null;
	JPanel queryPanel = null;

	/*
	 * Constellation graph
	 */
	private ConstComponent constChart;
	protected DataModel dataModel2;
	protected DataModel dataModel;

	/*
	 * Contains the index of th expand column ini the current SASModel obs
	 */
	public static  int TRANSPOSE_RULE_COL_INDEX = 15;

	/*
	 * Contains the index of the rule index column in teh current SASModel obs
	 */
	public static int RULE_INDEX_COL_INDEX = 14;

	/*
	 * Rule/link plot tubbed pane with splittable option
	 */
	private SplittableTabbedPane rulePlotSplitTabbedPane; 

	/**
	 * transpose table data model
	 * to be used while calling  model to save data 
	 */
	private SgDataModel initialModel;


	/*
	 * Hashmap to store modified values along with rownum
	 */
	private HashMap modifiedValuesMap;

	private String nodeid;
	private Throwable error;

	private   int[] prevRows = null;
	private TableColumnModel namesColumnModel;  
	private JComboBox cmbBox ; 
	private JLabel lblTranspose ;
	private ComboItem[] comboItems;
	private TableSorter tblSorter;
	private int transposeRuleIndex;
	private int ruleIndexColumnIndex;

	public static final int STARTCOLUMNINDEX = 0;

	private TableColumnModel transposeColumnModel = null;




	@Override
	public boolean init()
	{
		setModal(false);	//we're not modal		

		try
		{
			// The two entries mirror the display strings of the transpose combo items built in
			// createTransformTableComp.
			values = new String[] {RB.getString("ruleselector.cmbbox.value1"), RB.getString("ruleselector.cmbbox.value2")};
			
			nodeid = NodeAction.node;

			modifiedValuesMap= new HashMap();

			// layout widgets
			_layoutWidgets();

			updateButtonPanel();		
			// Only the Rules tab enables the Where button; this sets the state for the tab
			// restored from user preferences.
			setWhereButtonState(rulePlotSplitTabbedPane.getSelectedTab());

			// The table's model is the sorter wrapping the data source, so view rows must be
			// mapped through it to reach data rows.
			tblSorter = (TableSorter)m_transposeTable.getTable().getModel();
			tblSorter.sortByColumn(m_transposeTable.getTable(), RULE_INDEX_COL_INDEX, true, false); // start out ascending on rule index

			setSize(745,600);
			setTitle(RB.getString("ruleselector.dlg.title"));
			setResizable(true);
			VisualUtilities.center(this);
			return true;
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e.getMessage(), RB.getString("ruleselector.exception.dialog.title"));
			return false;
		}
	}

	protected void postinit(){
		// The main Eminer window stays disabled while this editor is open; term re-enables it.
		Main.setEnabled(false);
		super.postinit();
	}

	@Override
	protected List<JButton> getButtons()
	{
		List<JButton> list = new ArrayList<JButton>();

		btnWhere = new JButton();
		VisualUtilities.setup(btnWhere,
				RB.getString("ruleselector.btn.where.txt"));
		btnWhere.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnWhereActionPerformed(evt);
			}
		});
		list.add(btnWhere);
		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}


	/**
	 * Creates all Widgets
	 * @throws Throwable
	 */
	private void _layoutWidgets() throws Throwable  {

		//Rule Plot Split tabbed pane

		createRulePlotSplitTabbedPane();

		//Query Panel

		createQueryPanel();

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(rulePlotSplitTabbedPane, BorderLayout.CENTER);				
		mainPanel.add(queryPanel, BorderLayout.SOUTH);
	}   

	public void createRulePlotSplitTabbedPane() throws Throwable {
		//Rule Plot Split tabbed pane

		rulePlotSplitTabbedPane = new SplittableTabbedPane();

		//Transform Table

		createTransformTableComp();

		//Contallation graph

		createConstellationGraph();

		// Add a change listener to keep track of the selected tab in the
		// tabbed pane.
		rulePlotSplitTabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// At this point, we know that the tab's selection has
				// changed, but we need to determine which tab is selected.
				// To do that, retrieve the SplittableTabbedPane again and
				// query it as we do below.
				SplittableTabbedPane pane = (SplittableTabbedPane) e.getSource();
				Component cmp = pane.getSelectedTab();

				setWhereButtonState(cmp);

				//always show toolbar for constellation graph when selected
				constChart.getToolBar().show();
			}
		});

		// A missing or empty preference falls back to the default state, which selects the first
		// tab.
		final Map prefs = Main.getUserPrefs();
		String myPref = (String)prefs.get(SPLITPANE_STATE_KEY);
		if (myPref == null || myPref.length() == 0) {
			myPref = DEFAULT_SPLIT_PANE_STATE;
		}

		// This convinience method is added to quickly save/restore
		// the state of the tabbed pane.
		rulePlotSplitTabbedPane.setState(myPref);

	}

	/**
	 * Creates a new transpose table component for editing expand.
	 * @throws Throwable 
	 */
	private void createTransformTableComp() throws Throwable{

		m_transposeTable = new JTableComponent();

		// The model is built only once; a preset initial model is reused, and the column lookups
		// below read from initialModel.
		if(getInitialModel()== null){
			model = new RuleSelectorModel(WorkspaceAction.getWorkspace(), nodeid, this);
			initialModel = model.getDataModel();
			setInitialModel(initialModel);
		}
		m_transposeTable.setHeaderWrap(true);
		// The static column indexes are replaced by the positions looked up by variable name, so
		// the defaults only apply before the first editor is built.
		TRANSPOSE_RULE_COL_INDEX = initialModel.findVarIndex("Transpose");
		RULE_INDEX_COL_INDEX = initialModel.findVarIndex("index");

		m_transposeTable.setDataSource(getInitialModel());

		transposeColumnModel= m_transposeTable.getTable().getColumnModel();

		m_transposeTable.addMouseListener(this);
		m_transposeTable.getTable().getTableHeader().setResizingAllowed(true);
		m_transposeTable.getTable().getTableHeader().setReorderingAllowed(false);
		adjustColumnWidth();
		try {
			/**combo items to display and get raw values */
			comboItems= new ComboItem[2];
			comboItems[0]=new ComboItem(RB.getString("ruleselector.cmbbox.value1"));
			comboItems[1]=new ComboItem(RB.getString("ruleselector.cmbbox.value2"));
			comboItems[0].setDisplayValue(RB.getString("ruleselector.cmbbox.value1"));
			// Raw values are the strings stored in the Transpose column; setComboBoxValue matches
			// cell text against "1.0" and "0.0", so these must stay in step.
			comboItems[0].setRawValue("1.0");
			comboItems[1].setDisplayValue(RB.getString("ruleselector.cmbbox.value2"));
			comboItems[1].setRawValue("0.0");
			cmbBox=new JComboBox(comboItems);
			// A blank item that is not in the list shows no choice until a row is selected.
			cmbBox.getModel().setSelectedItem(" ");
			cmbBox.addItemListener(this);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
		// After this move the Transpose column is view column 0, which is why the renderer is set
		// on index 0.
		moveTransopseColumnToStart();			
		m_transposeTable.initColumnFormats(); 
		setTransposeTableCellRenderer(0);
		ListSelectionModel transposeSelectionModel =  m_transposeTable.getTable() .getSelectionModel();
		transposeSelectionModel.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent arg0) {
				setComboBoxValue();
			}
		});
		JScrollPane jsp = new JScrollPane(m_transposeTable.getTable());
		// Scrolling by one row height per step keeps rows aligned to the top edge.
		jsp.getVerticalScrollBar().setUnitIncrement(m_transposeTable.getTable().getRowHeight());
		jsp.getVerticalScrollBar().setBlockIncrement(m_transposeTable.getTable().getRowHeight());
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel2.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		lblTranspose = new JLabel();
		cmbBox.setPreferredSize(new Dimension(101,21));
		lblTranspose.setText(RB.getString("ruleselector.cmbbox.label"));
		panel2.add(lblTranspose);
		panel2.add(cmbBox);
		panel.add(jsp,BorderLayout.CENTER);
		panel.add(panel2, BorderLayout.NORTH);
		panel.setName(RB.getString("ruleselector.TabbedPane.Rules.title"));
		rulePlotSplitTabbedPane.addTab(RB.getString("ruleselector.TabbedPane.Rules.title"), panel);		
	}

	/**
	 * create constellation graph comp
	 * @throws Throwable 
	 */
	public void createConstellationGraph() throws Throwable {

		JPanel panel = new JPanel(new BorderLayout());
		// Requires model to be set, so createTransformTableComp must run first.
		dataModel = model.getLinkDataModel();
		dataModel2 = model.getNodeDataModel();

		int compSizeX = 1500;
		int compSizeY = 1500;

		constChart = new ConstComponent();
		constChart.setDatasetType("assoc");
		constChart.setDataSource(1, dataModel);
		constChart.setRole(1, "FROM", "From");
		constChart.setRole(1, "TO", "To");
		constChart.setRole(1, "CONF", "Value");		
		constChart.setRole(1, "LINKID", "ID");
		constChart.setDataSource(0, dataModel2);
		constChart.setRole(0, "ITEM", "ID");
		constChart.setRole(0, "COUNT", "Value");
		// ITEM is assigned three times on the node source; each call names a different variable
		// for the same role.
		constChart.setRole(0, "ITEM", "Label");
		constChart.setRole(0, "ITEM", "Info");
		constChart.setToolbarMenuItemVisible(false);
		constChart.load();

		JScrollPane jsp_constllation = new JScrollPane (constChart);
		jsp_constllation.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jsp_constllation.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		panel.add(constChart.getToolBar(), BorderLayout.NORTH);
		panel.add(jsp_constllation , BorderLayout.CENTER);


		panel.setName(RB.getString("ruleselector.TabbedPane.LinkPlot.title"));
		rulePlotSplitTabbedPane.addTab(RB.getString("ruleselector.TabbedPane.LinkPlot.title"),panel);
	}

	/**
	 * Creates the query builder panel.
	 */
	public void createQueryPanel()
	{
		constellationPanel = new JPanel();
		queryPanel = new JPanel();
		constellationPanel.setPreferredSize(new Dimension(200, 300));
		constellationPanel.setBackground(Color.RED);
		queryPanel.setPreferredSize(new Dimension(300, 100));
		JScrollPane jScrollPane1 = new JScrollPane();
		txaQuery = new JTextArea();
		queryPanel.setLayout(new BorderLayout());
		jScrollPane1
		.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1
		.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		txaQuery.setColumns(20);
		txaQuery.setRows(5);
		txaQuery.setWrapStyleWord(true);
		txaQuery.setLineWrap(true);
		txaQuery.setEditable(false);
		txaQuery.setBackground(Color.LIGHT_GRAY);
		jScrollPane1.setViewportView(txaQuery);
		queryPanel.add(jScrollPane1);

		Border outsideBorder = BorderFactory.createTitledBorder(RB.getString("ruleselector.subset.txt"));
		Border insideBorder = BorderFactory.createEmptyBorder(0, 5, 5, 5);
		CompoundBorder compoundBorder = new CompoundBorder(outsideBorder,
				insideBorder);
		queryPanel.setBorder(compoundBorder);

	}

	public void btnWhereActionPerformed(ActionEvent evt)
	{
		new WhereBuilder(this);
	}
	public JTableComponent getTransposeTable()
	{
		return m_transposeTable;
	}

	@Override
	protected boolean doDataExchange(boolean saveToModel)
	{

		// Only a save request stores the split state and runs model.save through ProcessRunner; a
		// cancel returns false without touching the model.
		error = null;

		if (saveToModel)
		{

			// store the current tabbed pane split state to the Eminer
			// preferences
			final String state = rulePlotSplitTabbedPane.getState();
			Main.getUserPrefs().put(SPLITPANE_STATE_KEY, state);
			return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process()
			{
				public void run() throws Throwable
				{
					model.save();
				}
			}, RB.getString("ruleselector.waiting.message"), this);
		}
		return saveToModel;
	}

	public JTextArea getTxaQuery()
	{
		return txaQuery;
	}

	public HashMap getModifiedValuesMap()
	{
		return modifiedValuesMap;
	}

	public void mouseClicked(MouseEvent arg0) {
	}

	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
	}

	public void mousePressed(MouseEvent arg0) {
	}

	/**
	 * Selection made with the mouse refreshes the combo box to show the selected rows' shared
	 * value.
	 */
	public void mouseReleased(MouseEvent arg0) {
		setComboBoxValue();
	}

	/*
	 * The ItemListener implementation to handle selection events of combobox
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// Deselection events are ignored so each combo change is applied once.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;

		try
		{
			int index = cmbBox.getSelectedIndex();
			// Nothing is applied when no item is chosen or no row is selected.
			if ( index == -1 || m_transposeTable.getTable().getSelectedRowCount() <= 0 )
				return;
			if(index==2) // default value
			{
				cmbBox.setSelectedIndex(0);
			}
			int[] selected = m_transposeTable.getTable().getSelectedRows();
			int[] selectedRuleIndex = new int[selected.length];

			int rowInSgModel = -1;      //required to operate on the table
			SgDataModel sgModel = (SgDataModel) m_transposeTable.getDataSource();
			if (selected != null)
			{
				int pos = cmbBox.getSelectedIndex();
				Double value = Double.valueOf(comboItems[pos].getRawValue());

				for(int i = 0; i < selected.length; i++)
				{
					// The rule index is read through the sorter at the selected view row, then
					// used to find the data row by value rather than by position,
					// since sorting reorders rows.
					rowInSgModel =  Double.valueOf(tblSorter.getValueAt(selected[i],RULE_INDEX_COL_INDEX).toString()).intValue();
					selectedRuleIndex[i] = getRowIndex((rowInSgModel) + "");
					// Records the new value keyed by rule index in modifiedValuesMap.
					formModifiedValuesMap(value,rowInSgModel); 	
				}
				// Sort column and order are saved before writing values, because the writes can
				// change row order; the table is then re-sorted the same way.
				int oldColumnSortIndex = tblSorter.getSortColumnIndex();
				int oldSortOrder = tblSorter.getSortOrder();
				for(int i=0;i<selectedRuleIndex.length;i++)	{
					sgModel.setValue(TRANSPOSE_RULE_COL_INDEX, selectedRuleIndex[i], value);
				}
				tblSorter = (TableSorter)m_transposeTable.getTable().getModel();
				tblSorter.sortByColumn(m_transposeTable.getTable(), oldColumnSortIndex, (oldSortOrder == 0), true);

				adjustColumnWidth();

				// Re-adds the previous view rows to the selection so it does not appear lost after
				// the update.
				addRowSelection(selected);
			}
		}
		catch (Throwable e2)
		{
			ExceptionHandler.handle(e2.getMessage(), RB.getString("ruleselector.exception.dialog.title"));
		}
	}

	/**
	 * Keys and values are stored as strings; a later change to the same rule replaces the earlier
	 * one.
	 */
	public void formModifiedValuesMap(Double dValue, int rowIndex) 
	{
		modifiedValuesMap.put(String.valueOf(rowIndex),String.valueOf(dValue));
	}

	/**
	 * Returns the data row whose index column equals ruleIndex. Values compare as Double strings,
	 * e.g. "7" becomes "7.0". If nothing matches, row 0 is returned.
	 */
	public int getRowIndex(String ruleIndex) 
	{
		int index = 0;
		String _ruleIndex ="";
		SgDataModel sgModel = (SgDataModel) m_transposeTable.getDataSource();
		for(int i=0;i<sgModel.getNumObs();i++) {
			_ruleIndex = sgModel.getValue(RULE_INDEX_COL_INDEX, i).toString();
			if(Double.valueOf(ruleIndex).toString().equalsIgnoreCase(_ruleIndex)) {
				index = i;
				break;
			}
		}
		return index;    	   
	}

	@Override
	public void term() 
	{
		// get rid of the editor
		if (m_transposeTable != null)
		{
			// The mouse listener is removed before disposal so no events reach this editor once it
			// is torn down.
			m_transposeTable.removeMouseListener(this);
			m_transposeTable.dispose();
		}

		if (modifiedValuesMap != null)
			modifiedValuesMap.clear();
		modifiedValuesMap = null;

		if (constChart != null )
			constChart.dispose();
		constChart = null;
		txaQuery = null;

		if (rulePlotSplitTabbedPane != null)
		{
			rulePlotSplitTabbedPane.removeAll();
			rulePlotSplitTabbedPane.cleanup();
			rulePlotSplitTabbedPane = null;
		}
		comboItems = null;

		if (model != null)
			model.dispose();
		model = null;

		if (cmbBox != null) cmbBox.removeItemListener(this);

		// re-enable the Eminer dialog
		Main.setEnabled(true);
		super.term();
	}

	public JComboBox getCmbBox()
	{
		return cmbBox;
	}
	public void setComboBoxValue()
	{
		// The listener is detached while the combo is set from the table, so setting it does not
		// write values back into the rows.
		cmbBox.removeItemListener(this);    	   
		int[] selected = m_transposeTable.getTable().getSelectedRows();
		int index =	0;
		String strValue = null;
		if ( selected != null )
		{
			// selected.length will be 1 when user selects a single row
			// selected.length will be greater than 1 when user selects multiple rows using Ctrl,Shift keys + arrow keys or mouse 
			if(selected.length == 0)
			{
				cmbBox.getModel().setSelectedItem(" ");
				cmbBox.addItemListener(this);
				return;
			}
			// need to loop thru selected rows and get their values.
			// if all values are same then combo box will display that value.
			// if all values are not same then combo box will display blank
			for(int i =0;i<selected.length;i++)
			{

				int sr = selected[i];
				// Cell values are read through the table's model, the sorter, using view row
				// numbers and the data column index.
				String strValueNext = m_transposeTable.getTable().getModel().getValueAt(sr,TRANSPOSE_RULE_COL_INDEX).toString();
				if(strValue != null )
				{
					if(!strValueNext.equalsIgnoreCase(strValue)) {
						index = -1;
						strValue = "";
						break;
					}   					
				}
				strValue = strValueNext;
			}
			// A value that is neither "1.0" nor "0.0" leaves index 0.
			if(strValue.equalsIgnoreCase("1.0"))
				index = 0;
			else if(strValue.equalsIgnoreCase("0.0"))
				index = 1;
		}
		if(index !=-1)
			cmbBox.setSelectedIndex(index);
		else
			cmbBox.getModel().setSelectedItem(" ");
		cmbBox.addItemListener(this);
	}

	public SgDataModel getInitialModel() {
		return initialModel;
	}

	public void setInitialModel(SgDataModel initialModel) {
		this.initialModel = initialModel;
	}

	public void setWhereButtonState(Component cmp){
		if(cmp != null){
			// Tabs are told apart by their panel name, which is set to the localized tab title
			// when each panel is created.
			if(!((JPanel)cmp).getName().equals(RB.getString("ruleselector.TabbedPane.Rules.title"))){
				btnWhere.setEnabled(false);
			}
			else
				btnWhere.setEnabled(true);
		}
	}
	/**
	 * This class handles Renderer for transpose table component.
	 *
	 */
	private class TransposeTableRenderer extends DefaultTableCellRenderer{

		private static final long serialVersionUID = 8744044420708626854L;

		TransposeTableRenderer(){
			super();
		}
		public Component getTableCellRendererComponent(JTable table,           		
				Object value, 
				boolean isSelected,    		   
				boolean hasFocus,  		   
				int row,   		   
				int column) 
		{
			if (value != null)
			{
				// The cell value is cast to Double; 1.0 shows the first label and any other number
				// shows the second.
				if(((Double)value).doubleValue()== 1.0)
					setText(RB.getString("ruleselector.cmbbox.value1"));
				else 
					setText(RB.getString("ruleselector.cmbbox.value2"));
			}
			// Text is only replaced for non-null values; the background follows the selection
			// state in all cases.
			setBackground(isSelected ? m_transposeTable.getTable().getSelectionBackground() 
					: m_transposeTable.getTable().getBackground());

			return this;
		}
	}

	public void setTransposeTableCellRenderer(int index){
		getTransposeTable().getTable().getColumnModel().getColumn(index).setCellRenderer( new TransposeTableRenderer());

	}

	public void moveTransopseColumnToStart(){
		// Moves by the data column index, which equals the view position only while no earlier
		// move has shifted columns.
		m_transposeTable.getTable().getColumnModel().moveColumn(TRANSPOSE_RULE_COL_INDEX, STARTCOLUMNINDEX);				
	}

	public void addRowSelection(int[] selected){
		for(int i=0;i<selected.length;i++)
		{
			m_transposeTable.getTable().addRowSelectionInterval(selected[i], selected[i]);
		}
	}

	/*
	 * This method is used to set the minWidth and preferredWidth 
	 * for transposetable which is the str. length of the headerValue
	 */
	public void adjustColumnWidth(){
		FontMetrics metrics =m_transposeTable.getTable().getFontMetrics(m_transposeTable.getTable().getFont());
		for(int i = 0; i < transposeColumnModel.getColumnCount(); i++) {
			TableColumn column = transposeColumnModel.getColumn(i);
			String headerValue = String.valueOf(column.getHeaderValue());
			// For example, a header 80 pixels wide gets a minimum and preferred width of 105.
			int width = metrics.stringWidth(headerValue) + 25;	//offset a bit to acct. for wide letters, etc.
			column.setMinWidth(width);
			column.setPreferredWidth(width);
		}
	}

	public void clearTableSelection() {
		if(m_transposeTable != null) {
			JTable table = m_transposeTable.getTable();
			if(table != null)
				table.clearSelection();
		}
	}
}
