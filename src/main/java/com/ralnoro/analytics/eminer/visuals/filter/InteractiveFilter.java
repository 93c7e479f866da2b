/*
 * Drives a dialog that edits a filter node's variables and plots a chosen variable. init takes the
 * workspace and node from the user object and opens the variable editor on the workspace, which
 * names the metadata, training and summary tables. It loads the metadata table into a variables
 * model and shows it in the lower half of a vertical split pane. The create or refresh button asks
 * the workspace to build the summary table, then parses the XML reply back into the same table
 * fields. While a training table and a summary both exist, selecting a row plots that variable in
 * the upper pane. Subclasses supply the variable type, summary arguments, action name, plotting
 * and filtering; OK and Cancel close the editor on the workspace, and term releases listeners,
 * components and caches.
 */
package com.ralnoro.analytics.eminer.visuals.filter;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.VariablesModelWIPImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;
import com.ralnoro.graphics.silk.histogram.AbstractComponent;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class used to drive the interactive filter user interface
 * 
 */
public abstract class InteractiveFilter extends CustomEditor implements ActionListener, ListSelectionListener, TableModelListener
	{
	private static final long						serialVersionUID= 1L;
	private final static Logger						logger=Logger.getLogger("com.ralnoro.analytics.eminer.visuals.filter.InteractiveFilter");
	protected VariablesComponent					_variablesComponent;
	protected VariablesModel						_variablesModel;
	protected MiningWorkspace						_workspace;
	/**
	 * Name of the summary table, set by openEditor and again by parseXMLGetFilterInfo; init
	 * formats it into _summaryTableArgs only once, so a new name from a later summary reply does
	 * not change those arguments.
	 */
	protected String								_summaryTable;
	/**
	 * Taken from the metadataSubset attribute on the root of the summary reply XML; this class
	 * only stores it.
	 */
	protected String								_metadataSubset;
	/**
	 * True when the summary table is reported to exist; it picks the refresh or create button
	 * label and confirm text, and it gates plotting on row selection.
	 */
	protected boolean								_summaryExists;
	protected String								_nodeid;
	protected boolean								_downloaded;

	/**
	 * Emptied whenever a summary request returns, before its reply is parsed, so nothing cached
	 * from an older summary survives; term empties it and sets it to null.
	 */
	protected Map									_dataCache=
															new HashMap(100);
	protected Map									_origDataCache=
															new HashMap(100);
	protected JButton								_btnCreateSummary;

	/**
	 * Set after the first successful summary run in this dialog; onPlot then switches the button
	 * label to refresh.
	 */
	protected boolean								_isSummaryCreated=
															false;

	protected JSplitPane							_jsp;
	protected AbstractComponent						_histogram;
	protected JPanel								_histogramPanel;

	protected String								_summaryTableArgs;

	/**
	 * Dialog size in pixels, applied by _layoutWidgets.
	 */
	protected static final int						HEIGHT=
															593;
	protected static final int						WIDTH=
															653;
	
	/**
	 * Divider position as a fraction of the split pane height: 0.25 after layout and 0.5 once a
	 * plot panel is shown; postinit applies it again because a proportional location has no effect
	 * until the pane is on screen.
	 */
	protected double								_splitDividerLocation=
																	1.0;
	
	protected String								helpFileName;

	protected String								_trainingTable;
	protected boolean								_isTrainingTable;
	/**
	 * Set from the editor info and from the needUpdate attribute of the summary reply; this class
	 * stores it but does not read it.
	 */
	protected boolean								_isSummaryTableNeedsRefresh;
	protected SgDataModel							_model=
															null;
	protected JButton								_btnFilter;
	protected JButton								_btnClearFilter;
	/**
	 * HTML template whose {0} is filled in _layoutWidgets with the resource message shown when
	 * there is no training table.
	 */
	protected static final String					TRAINING_TABLE_NOT_EXIST_STRING=
															"<HTML> <p align=\"center\"><FONT COLOR=\"RED\"> <blink> {0} </blink> </FONT></HTML>";
	protected JLabel								m_blankMessagePlotLabel;
	
	protected Runnable								processEditorOpen;
	/**
	 * Last index of the changed range in the selection event, which need not be the row now
	 * selected.
	 */
	protected int									_selectedRowIndex;
	
	/**
	 * Starts empty and is set by openEditor; getVariablesModel and both closeVariableEditor calls
	 * depend on it, so openEditor must run first.
	 */
	private String									_metadataTable="";

	/**
	 * Returns true only when the workspace, node, editor info, metadata table and at least one
	 * variable row are all present; handleException runs only for the empty-variables cases.
	 */
	@Override
	public boolean init()
		{
		try
			{
			// The user object must be a Map; a missing WORKSPACE or NODE key fails init quietly.
			Map userObject=(Map)getUserObject();
			if(!userObject.containsKey("WORKSPACE"))
				{
				return false;
				}
			_workspace=(MiningWorkspace)userObject.get("WORKSPACE");

			if(!userObject.containsKey("NODE"))
				{
				return false;
				}
			_nodeid=(String)userObject.get("NODE");
			// openEditor fills the table names and flags that the layout and listeners below rely
			// on.
			VariableEditorInfo varInfo=openEditor();
			if(varInfo == null || !varInfo.isMetadataTableExists())
				{
				return false;
				}
			// Fills {0} in the subclass pattern with the summary table name; for example, a
			// pattern "data={0}" with summary table S gives "data=S".
			_summaryTableArgs=MessageFormat.format(getSummaryArgs(), new Object[] { _summaryTable });
			_variablesModel=getVariablesModel();
			if(_variablesModel == null || _variablesModel.getRowCount() < 1)
				{
				handleException();
				return false;
				}
			_variablesModel.setRuleClass(getRuleClass());
			_variablesComponent=new VariablesComponent(_variablesModel);
			_variablesComponent.open();
			// Hides the columns that do not apply to the variable type; any other type keeps every
			// column.
			if(getVariableType().equals("INTERVAL"))// For eliminating columns.
				{
				_variablesComponent.hideColumn("MINFREQ");
				_variablesComponent.hideColumn("MAXVALUES");
				}
			else if(getVariableType().equals("CLASS"))
				{
				_variablesComponent.hideColumn("INTERVALMIN");
				_variablesComponent.hideColumn("INTERVALMAX");
				}
			boolean varsExist=_variablesComponent.getRowCount() > 0;
			if(varsExist)
				{
				// With a training table the dialog listens to selection; selecting row 0 fires
				// valueChanged, which plots the first variable straight away if a summary already
				// exists.
				if(_isTrainingTable)
					{
					_variablesComponent.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
					_variablesComponent.addListSelectionListener(this);
					_variablesComponent.addTableModelListener(this);
					_layoutWidgets();
					_variablesComponent.setRowSelectionInterval(0, 0);
					return true;
					}
				else
					{
					// Without a training table nothing is plotted, so selection is not listened
					// to.
					_variablesComponent.removeListSelectionListener(this);
					_layoutWidgets();
					return true;
					}
				}
			// No variable rows: discard edits and report.
			_variablesComponent.close(false);
			handleException();
			return false;
			}
		catch(Throwable t)
			{
			// Any failure, including a user object that is not a Map, is reported and makes init
			// fail.
			ExceptionHandler.handle(t);
			return false;
			}
		}



	/**
	 * Invokes the editor midtier invocation with the node and variable type
	 * info and records the table information it returns.
	 * 
	 * @return a {@link com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo}
	 *         reference, or null if the editor could not be opened
	 */
	private VariableEditorInfo openEditor()
		{
		// Reset so that a failed open leaves every flag false.
		_isSummaryTableNeedsRefresh = false;
		_isTrainingTable = false;
		_summaryExists = false;
		
		VariableEditorInfo varInfo=null;
		try
			{
			// The editor is opened only after updateNode succeeds; otherwise null is returned and
			// init fails.
			if (VisualUtilities.updateNode()) 
				{
				varInfo = _workspace.openVariableEditor(NodeAction.node, 
						getVariableType(), getNodeType(), null);
				if (varInfo != null) 
					{
					_metadataTable  = varInfo.getMetadataTable();
					_trainingTable = varInfo.getTrainingTable();
					_isTrainingTable = varInfo.isTrainingTableExists();
					_isSummaryTableNeedsRefresh = varInfo.isSummaryTableNeedUpdate();
					_summaryExists = varInfo.isSummaryTableExists();
					_summaryTable = varInfo.getSummaryTable();
					}
				}
			}
		catch(ApplicationException ex) 
			{
			// An ApplicationException is reported here and null is returned; other throwables
			// reach init's catch.
			ExceptionHandler.handle(ex);
			}

		return varInfo;
		}



	/**
	 * @return the Variables metadata
	 */
	public VariablesModel getVariablesModel()
		{
		DataTable dt=null;
		ResultSet rs=null;
		try
			{
			// The full metadata result set is handed to the model together with the column
			// metadata below.
			rs=_workspace.submitSQLQuery("SELECT * FROM "+_metadataTable);
			dt=_workspace.getColumnsMetadata(_metadataTable, "NAME, ROLE, LEVEL, REPORT, ORDER, DROP, LOWERLIMIT, UPPERLIMIT");
			}
		catch(ApplicationException ex)
			{
			// Query errors are only logged; the null check that follows turns them into a null
			// result.
			logger.debug(ex.getMessage(), ex);
			}
		catch(SQLException ex)
			{
			logger.debug(ex.getMessage(), ex);
			}
		// Missing or empty column metadata closes any open result set and returns null, which init
		// treats as no variables.
		if(dt == null || dt.getResultCount() == 0)
			{
			if(rs != null)
				{
				try
					{
					rs.close();
					}
				catch(java.sql.SQLException ex)
					{
					logger.debug(ex.getMessage(), ex);
					}
				}
			return null;
			}
		ComponentMap comps=Main.getComponents();
		// The editor's Component property selects the component rules; without it the DataSource
		// entry is used.
		Object component=this.getProperties().get("Component");
		ComponentInfo cinfo=null;
		if(component != null)
			{
			cinfo=comps.get(component.toString());
			}
		else
			{
			cinfo=comps.get("DataSource");
			}
		VariablesModel columnMetadata=new VariablesModelWIPImpl(rs, dt, cinfo, _workspace);
		return columnMetadata;
		}

	/**
	 * Class name passed to the model's setRuleClass; subclasses may override it.
	 */
	protected String getRuleClass()
		{
		return "com.ralnoro.analytics.eminer.components.variablesrules.FilterVariablesRules";
		}

	protected String getNodeType()
		{
		// Node type passed to openVariableEditor.
		return "FILTER";
		}

	@Override
	protected List<JButton> getButtons()
		{
		// Only OK and Cancel; the summary button is placed separately by updateButtonPanel.
		List<JButton> list=new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
		}

	protected abstract void handleException();

	public void _layoutWidgets() throws ApplicationException, PlatformException
		{
		setSize(WIDTH, HEIGHT);
		VisualUtilities.center(this);		
		// Must run before the code below, because it creates _btnCreateSummary, which the branches
		// enable or relabel.
		updateButtonPanel();
		setResizable(true);
		mainPanel.setLayout(new java.awt.BorderLayout());		
		_jsp=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		_splitDividerLocation = .25;
		_jsp.setDividerLocation(_splitDividerLocation);
		// The right component of a vertical split is the bottom pane, so the variables table sits
		// below; the upper pane is filled by showPlotPanel.
		_jsp.setRightComponent(_variablesComponent);	
		
		// No training table: a red notice goes at the top and summary creation is disabled.
		if(!_isTrainingTable)
			{
			m_blankMessagePlotLabel=new JLabel();
			m_blankMessagePlotLabel.setHorizontalAlignment(JLabel.CENTER);
			m_blankMessagePlotLabel.setHorizontalTextPosition(JLabel.CENTER);
			
			String trainingTableMsg=MessageFormat.format(TRAINING_TABLE_NOT_EXIST_STRING,new Object[]{RB.getString("messages.filter.traintable.txt")});			
			m_blankMessagePlotLabel.setText(trainingTableMsg);
			m_blankMessagePlotLabel.setFont(new Font(trainingTableMsg,Font.BOLD,12));
			m_blankMessagePlotLabel.setPreferredSize(new Dimension(200,25));
			mainPanel.add(m_blankMessagePlotLabel,BorderLayout.NORTH);		
			_btnCreateSummary.setEnabled(false);
			}
		else if(_summaryExists)
			{
			VisualUtilities.setup(_btnCreateSummary,RB.getString("labels.filter.refreshsummary.txt")); 
			}
		else
			{
			VisualUtilities.setup(_btnCreateSummary,RB.getString("labels.filter.createsummary.txt")); 	
			}
		mainPanel.add(_jsp, BorderLayout.CENTER);
		mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),BorderFactory.createRaisedBevelBorder()));		
		}

	protected abstract String getVariableType();

	protected abstract String createSummaryActionName();

	/**
	 * Reads the summary reply: for example, a child element SummaryTable with name="S", exists="y"
	 * and needUpdate="N" gives _summaryExists true and _isSummaryTableNeedsRefresh false.
	 */
	protected void parseXMLGetFilterInfo(String xmlFileterInfo) throws Throwable
		{
		Document doc=XML.parse(xmlFileterInfo);
		Element root=doc.getDocumentElement();
		_metadataSubset=root.getAttribute("metadataSubset");

		NodeList children=root.getChildNodes();
		int nodeLength=children.getLength();
		NamedNodeMap childAttrs=null;
		for(int i=0; i < nodeLength; i++)
			{
			Node child=children.item(i);
			// Text and other non-element children are skipped; element names match without regard
			// to case.
			if(child.getNodeType() != Node.ELEMENT_NODE)
				{
				continue;
				}
			if(child.getNodeName().equalsIgnoreCase("TrainingTable"))
				{
				childAttrs=child.getAttributes();
				_trainingTable=XML.getAttribute(childAttrs,"name");
				String exists=XML.getAttribute(childAttrs,"exists");
				// A table counts as existing only when its name is non-blank and exists is Y in
				// any case; anything else, including a missing attribute, sets false.
				if(_trainingTable == null || _trainingTable.trim().length() < 1 || exists ==null || !exists.toUpperCase().equals("Y"))
					{
					_isTrainingTable=false;
					}
				else
					{
					_isTrainingTable=true;
					}
				}
			else if(child.getNodeName().equalsIgnoreCase("SummaryTable"))
				{
				childAttrs=child.getAttributes();
				_summaryTable=XML.getAttribute(childAttrs,"name");
				String exists=XML.getAttribute(childAttrs,"exists");
				String summaryTableNeedsRefresh=XML.getAttribute(childAttrs,"needUpdate");
				if(_summaryTable == null || _summaryTable.trim().length() < 1 || exists ==null || !exists.toUpperCase().equals("Y"))
					{
					_summaryExists=false;
					}
				else
					{
					_summaryExists=true;
					}
				// A missing or blank needUpdate attribute means no refresh is needed.
				if(summaryTableNeedsRefresh == null || summaryTableNeedsRefresh.trim().length() < 1 ||  !summaryTableNeedsRefresh.toUpperCase().equals("Y"))
					{
					_isSummaryTableNeedsRefresh=false;
					}
				else
					{
					_isSummaryTableNeedsRefresh=true;
					}				
				}
			}

		}

	protected abstract SgDataModel getSgDataModelForVariable(String variableName) throws Throwable;

	/**
	 * helpFileName is not set in this class, so this returns null unless a subclass assigns it.
	 */
	protected String getHelpFile()
		{
		return helpFileName;
		}

	@Override
	public void postinit()
		{
		// Reapplies the divider once the dialog is shown, since the earlier proportional setting
		// could not take effect.
		super.postinit();
		if(_jsp != null)
			{
			_jsp.setDividerLocation(_splitDividerLocation);
			}
		}
	
	
	
	
	// INTERACTIVE FILTER METHODS

	protected abstract String getSummaryArgs();

	@Override
	protected void updateButtonPanel()
		{
		// The superclass builds buttonPanel; adding it to SOUTH and then adding southPanel to
		// SOUTH leaves only southPanel there, with buttonPanel inside it on the right.
		super.updateButtonPanel();
		_btnCreateSummary=new JButton();
		VisualUtilities.setup(_btnCreateSummary,RB.getString("labels.filter.createsummary.txt"));
		_btnCreateSummary.addActionListener(this);
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);	
		JPanel plotPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		// 17 pixels of top padding line the summary button up with the OK and Cancel buttons.
		plotPanel.setBorder(BorderFactory.createEmptyBorder(17,0,0,0));		
		plotPanel.add(_btnCreateSummary);			
		JPanel rightAlignedPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
		rightAlignedPanel.setBackground(getContentPane().getBackground());
		rightAlignedPanel.add(buttonPanel);
		JPanel southPanel=new JPanel();
		southPanel.setLayout(new BorderLayout());
		southPanel.add(plotPanel,BorderLayout.WEST);
		southPanel.add(new JPanel(),BorderLayout.CENTER);
		southPanel.add(rightAlignedPanel,BorderLayout.EAST);
		getContentPane().add(southPanel,BorderLayout.SOUTH);
		}
	
	/**
	 * Builds the upper plot pane with Filter and Clear buttons once; later calls return at once
	 * because _histogramPanel is already set.
	 */
	protected void showPlotPanel()
		{
		if(_histogramPanel != null)
			{
			return;
			}
		_histogramPanel=new JPanel();
		_histogramPanel.setLayout(new BorderLayout());
		_btnFilter=new JButton();
		VisualUtilities.setup(_btnFilter,RB.getString("labels.filter.plot.filter.txt"));
		_btnFilter.addActionListener(this);
		_btnClearFilter=new JButton();
		VisualUtilities.setup(_btnClearFilter,RB.getString("labels.filter.plot.filter.clear.txt"));
		_btnClearFilter.addActionListener(this);
		JPanel rightAlignedPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		rightAlignedPanel.setBackground(getContentPane().getBackground());
		rightAlignedPanel.add(_btnFilter);
		rightAlignedPanel.add(_btnClearFilter);			
		_histogramPanel.add(rightAlignedPanel,BorderLayout.SOUTH);
		_splitDividerLocation = 0.5;
		_jsp.setDividerLocation(_splitDividerLocation);
		_jsp.setLeftComponent(_histogramPanel);		
		// This border is replaced by the compound border on the next line.
		_histogramPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,3));
		_histogramPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK,3), BorderFactory.createEmptyBorder(0,0,0,2)));
		}

	protected abstract void clearFilter();
	
	protected abstract void applyFilter();
	
	/**
	 * Same as showPlotPanel but without the filter buttons; whichever of the two runs first
	 * decides the pane, since both return once _histogramPanel exists.
	 */
	protected void showPlotPanel1()
		{
		if(_histogramPanel != null)
			{
			return;
			}
		_histogramPanel=new JPanel();
		_histogramPanel.setLayout(new BorderLayout());
		_splitDividerLocation = 0.5;
		_jsp.setDividerLocation(_splitDividerLocation);
		_jsp.setLeftComponent(_histogramPanel);	
		}
	
	/**
	 * Runs from the summary button: the summary is created or refreshed after confirmation, and
	 * the selected variable is plotted only if a row is selected.
	 */
	protected void onPlot()
		{
		if(createSummaryTable())
			{
			int count=_variablesComponent.getSelectedRow();
			if(count < 0)
				{
				return;
				}
			showPlotPanel();
			try
				{
				plotSelectedVariable();
				}
			catch(Throwable t)
				{
				ExceptionHandler.handle(t);
				return;
				}
			// After the first successful run the button reads refresh, even if it said create
			// before.
			if(_isSummaryCreated && !_btnCreateSummary.getLabel().equals(RB.getString("labels.filter.refreshsummary.txt")))
				{
				VisualUtilities.setup(_btnCreateSummary,RB.getString("labels.filter.refreshsummary.txt"));
				}
			}
		}	
	
	
	/**
	 * Draws the variable selected in the table; called from onPlot and on selection changes.
	 */
	protected abstract void plotSelectedVariable() throws Throwable;
	
	
	/**
	 * Returns true only when the user confirms and the summary request completes without error.
	 */
	protected boolean createSummaryTable()
		{
		boolean summaryCreated=false;
		// A refresh message when a summary exists; otherwise two resource strings joined into the
		// create message.
		String message=_summaryExists ? RB.getString("messages.filter.summarytable.refresh.txt") : RB.getString("messages.filter.summarytable1.txt")+RB.getString("messages.filter.summarytable2.txt");
		if(JOptionPane.showConfirmDialog(this, message,RB.getString("titles.filter.summarytable.txt"),JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			{
			summaryCreated=false;
			}
		else
			{
			com.ralnoro.analytics.eminer.visuals.Process process=new com.ralnoro.analytics.eminer.visuals.Process()
				{
				@Override
				public void run() throws Throwable
					{
					// The workspace returns XML describing the training and summary tables, which
					// resets the fields read by layout and plotting.
					String xml=_workspace.doRequest(_nodeid, createSummaryActionName(), _summaryTableArgs);
					_dataCache.clear();
					_origDataCache.clear();
					parseXMLGetFilterInfo(xml);
					}
				};
			ProcessRunner pr=new ProcessRunner(process,RB.getString("messages.filter.summarytable.gen.txt"),this);
			try
				{
				pr.runProcess();
				}
			catch(Throwable e)
				{
				// The error is taken from the runner rather than the caught throwable.
				ExceptionHandler.handle(pr.getError());
				summaryCreated=false;
				return summaryCreated;
				}
			if(!_isSummaryCreated)
				{
				_isSummaryCreated=true;
				}
			summaryCreated=true;
			}
		return summaryCreated;
		}

	@Override
	public void term()
		{
		// Listeners are removed before components are disposed, and every field is checked for
		// null, since the plot pane and buttons may never have been built.
		if(_btnCreateSummary != null)
			{
			_btnCreateSummary.removeActionListener(this);
			}
		if(_btnClearFilter != null)
			{
			_btnClearFilter.removeActionListener(this);
			KeyListener[] keyListeners=_btnClearFilter.getKeyListeners();
			for(KeyListener listener: keyListeners)
				{
				_btnClearFilter.removeKeyListener(listener);
				}
			}
		if(_btnFilter != null)
			{
			_btnFilter.removeActionListener(this);
			KeyListener[] keyListeners=_btnFilter.getKeyListeners();
			for(KeyListener listener: keyListeners)
				{
				_btnFilter.removeKeyListener(listener);
				}
			}
		if(_variablesComponent != null)
			{
			_variablesComponent.removeTableModelListener(this);
			_variablesComponent.removeListSelectionListener(this);
			_variablesComponent.dispose();
			_variablesComponent=null;
			}
		if(_variablesModel != null)
			{
			_variablesModel.dispose();
			_variablesModel=null;
			}
		if(_histogram != null)
			{
			KeyListener[] keyListeners=_histogram.getPopupMenu().getKeyListeners();
			for(KeyListener listener: keyListeners)
				{
				_histogram.getPopupMenu().removeKeyListener(listener);
				}
			VisualUtilities.destroyPopupMenu(_histogram.getPopupMenu());
			_histogram.dispose();
			_histogram=null;
			}
		
		if(_histogramPanel != null)
			{
			_histogramPanel.removeAll();
			}
		
		// The data model is detached from SILK before the reference is dropped.
		if(_model != null)
			{
			SILKUtilities.detachFromDataModel(_model);
			_model=null;
			}
		
		if(_dataCache != null)
			{
			_dataCache.clear();
			_dataCache=null;
			}
		
		if(_origDataCache != null)
			{
			_origDataCache.clear();
			_origDataCache=null;
			}
		
		if(_jsp != null)
			{
			_jsp.removeAll();
			_jsp=null;
			}
		
		// The content pane is emptied and removed before the superclass finishes teardown.
		getContentPane().removeAll();		
		remove(getContentPane());
		super.term();
		}

	/**
	 * Closes the variables component keeping its edits; subclasses may override to save more.
	 */
	protected void saveFilterEditorData() throws Throwable
		{
		_variablesComponent.close(true);
		}
	
	@Override
	protected boolean doDataExchange(boolean saveToModel)
		{
		// If saving fails, the error is reported and false is returned without calling the
		// superclass.
		if(saveToModel)
			{
			try
				{
				saveFilterEditorData();
				}
			catch(Throwable e)
				{
				ExceptionHandler.handle(e);
				return false;
				}
			}		
		return super.doDataExchange(saveToModel);
		}
	
	
	@Override
	public void onCancel()
		{
		try
			{
			// Closing with false discards edits; each of the two steps reports its own error, so
			// the editor is closed on the workspace even if this fails.
			_variablesComponent.close(false);
			}
		catch(Throwable t)
			{
			ExceptionHandler.handle(t);
			}
		super.onCancel();
		try {
			// The editor is closed with no target table, unlike onOK.
			_workspace.closeVariableEditor(_nodeid,_metadataTable,
					null,getVariableType(),null);
		} catch (Throwable e) {
			
			ExceptionHandler.handle(e);
		}
		
		}

	@Override
	public void onOK()
		{
		// If any row fails validation, the dialog stays open and the editor is not closed.
		if(_variablesComponent.validateAllRows()) 
			{
			super.onOK();
			try
				{
				// The editor is closed on the workspace with WORK.TRANSACTION passed as the target
				// table.
				_workspace.closeVariableEditor(_nodeid, _metadataTable, "WORK.TRANSACTION", getVariableType(), null);
				}
			catch(Throwable e)
				{
				ExceptionHandler.handle(e);
				}	
			}
		}	
	

	/***********************************************************************************************************
	 * ACTION LISTENER METHODS
	 **********************************************************************************************************/

	@Override
	public void actionPerformed(ActionEvent ae)
		{
		// Dispatches on the source button: summary goes to onPlot, Filter and Clear to the
		// subclass.
		if(ae.getSource() == _btnCreateSummary)
			{
			onPlot();
			}
		else if(ae.getSource()==_btnFilter)
			{
			applyFilter();
			}
		else if(ae.getSource()==_btnClearFilter)
			{
			clearFilter();
			}
		}

	/***********************************************************************************************************
	 * LIST SELECTION LISTENER METHODS
	 **********************************************************************************************************/

	@Override
	public void valueChanged(ListSelectionEvent e)
		{
		// Ignores intermediate events while a selection is still being dragged, and empty
		// selections.
		if(e.getValueIsAdjusting())
			{
			return;
			}
		if(_variablesComponent.getSelectedRowCount() <= 0)
			{
			return;
			}
		// Plots only when both the training table and the summary exist; otherwise selection
		// changes do nothing.
		if(_isTrainingTable && _summaryExists)
			{
			_selectedRowIndex=e.getLastIndex();
			try
				{
				showPlotPanel();
				plotSelectedVariable();
				}
			catch(Throwable te)
				{
				ExceptionHandler.handle(te);
				}
			return;
			}
		}

	/***********************************************************************************************************
	 * TABLE MODEL LISTENER METHODS
	 **********************************************************************************************************/

	@Override
	public void tableChanged(TableModelEvent evt)
		{	
		}

	/**
	 * Returns the DataRows
	 * 
	 * @param row the row of the variables table to read
	 * @return the column name and value pairs of the row
	 */
	protected DataRows getRowValues(int row)
		{
		// Builds one name and value pair per model column, in column order; a cell that cannot be
		// read is logged and leaves its pair's value unset, as does a null cell.
		DataRows dataRows=new DataRows();
		int columnCount=_variablesModel.getColumnCount();
		List<NameValuePair> pairs=dataRows.getDataRow();
		for(int i=0; i < columnCount; i++)
			{
			String columnName=_variablesModel.getVariableAttribute(i).getName();
			Object value=null;
			try
				{
				value=_variablesComponent.getValueAt(row, i);
				}
			catch(Exception e)
				{
				logger.debug(e.getMessage(), e);
				}
			NameValuePair nv=new NameValuePair();
			nv.setName(columnName);
			if(value != null)
				{
				nv.setValue(value.toString());
				}
			pairs.add(nv);
			}

		return dataRows;
		}
	}
