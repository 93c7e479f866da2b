/*
 * Lets the user add a new derived variable or edit an existing one through a property sheet (Name,
 * Type, Length, Format, Level, Label, Role, Report) and a formula text area. Call setEditedDialog
 * first to choose between adding and editing, because doDataExchange(false) uses it to pick where
 * the sheet is filled from: the selected table row, or defaults with a generated unique name.
 * doDataExchange(true) validates everything, writes the values into the Transformation and hands
 * it to the TransformModel. The property sheet listener and the document listener write into the
 * shared m_properties map so Level and Length follow Type and the formula's byte length. The Build
 * button opens an ExpressionBuilderDialog whose confirmed expression replaces the formula text.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.LabeledTextField;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class TransformationPropertyDialog extends EMDialog implements ActionListener, DocumentListener
{

	// Private Member Variables
	private static final long  serialVersionUID = 712981243113567624L;
	/**
	 * Dialog size in pixels, applied by setSize in _layoutWidgets.
	 */
	private static final int HEIGHT = 355;
	private static final int WIDTH = 375;
	
	
	private LabeledTextField m_formulaTextFiled;
	private JButton m_btnFormula;
	private GrabFocusWindowAdapter _windowFocusAdapter;
	private PropertySheetModel _propertyModel;
	/**
	 * Column metadata source and formula table name, taken from a FormulaBuilder parent and passed
	 * on to the ExpressionBuilderDialog; they stay null for any other parent.
	 */
	private String _cmetaDS;
	private String _formulaTable;


  /**
   * Window listener that moves keyboard focus to one component when the window first opens, and
   * only if that component exists and is enabled.
   */
  protected static class GrabFocusWindowAdapter extends WindowAdapter
  {
    private JComponent component;
    
    public GrabFocusWindowAdapter(JComponent component)
    {
      this.component = component;
    }
    
    //   Invoked when a window has been opened.
    public void windowOpened(WindowEvent event)
    {
      if ((component != null) && component.isEnabled())
      {
        component.requestFocus();
      }
    }
  }
  
	//private variables
	private ComponentInfo _cinfo = null; 
	private int _rows=0;
	private boolean _rowFetched = false;
	/**
	 * Property values shown by the sheet, keyed by property name; doDataExchange(false) fills it
	 * and both listeners update Level and Length in it.
	 */
	private HashMap m_properties = new HashMap();	
	final private Integer DEFAULT_SAMPLE_ROWS = 1000;
	private PropertySheet _propertySheet;
	private boolean _isEditedDialog = false;
	/**
	 * Title text for adding or editing, switched by setEditedDialog.
	 */
	private String _titlePrefix = RB.getString("titles.addnewvariables.fmt1.txt");
	
	private TransformModel _transformModel;	
	private Transformation m_transformation;
	private JTable _transformTable;
	/**
	 * Static, so it is shared by every dialog instance: the numeric suffix for generated variable
	 * names, which only increases.
	 */
	static int  m_lastValue = 0;
	private Window _parent;
	private String _joinVariableViewName;

  /**
   * The parent must be stored before setTransformationProperty runs, because that method checks
   * whether the parent is a FormulaBuilder.
   */
  public TransformationPropertyDialog(Dialog parent, TransformModel transformModel,
    JTable transformTable, ComponentInfo cinfo) throws SQLException, RemoteException
	{
		super(parent);
		_parent = parent;
		m_transformation = new Transformation();
		_titlePrefix = RB.getString("titles.addnewvariables.fmt1.txt");
		_transformModel = transformModel;
		_transformTable = transformTable;
		_cinfo = cinfo;
		
		setTransformationProperty();
	}
	/**
	 * Must be called before doDataExchange, which reads the flag to choose between editing the
	 * selected row and adding a new variable.
	 */
	public void setEditedDialog(boolean isEditedDialog) {
		_isEditedDialog = isEditedDialog;
		if (_isEditedDialog)
      _titlePrefix = RB.getString("titles.addnewvariables.fmt2.txt");
		else 
			_titlePrefix = RB.getString("titles.addnewvariables.fmt1.txt");
	}
	/**
	 * Builds the sheet model from the shared transformation ComponentInfo of FormulaBuilder using
	 * its "Basic" view, then lays out the widgets.
	 */
	private void setTransformationProperty() throws SQLException, RemoteException
	{
		
		     ComponentInfo transformInfo =  FormulaBuilder.transformCompInfo;
		     _propertyModel = new PropertySheetModel();
		     _propertyModel.setPropertyDescriptors(transformInfo.getPropertyDescriptors());
				 _propertyModel.setView( transformInfo.getView("Basic"));
					 
		     _propertySheet = new PropertySheet(_propertyModel);
		     if(_parent instanceof FormulaBuilder)
		    {
		
		    	FormulaBuilder fb = (FormulaBuilder)_parent;
		    	_cmetaDS = fb.getColumnMetaDS();
		    	_formulaTable = fb.getFormulaTableName();
		   }
		     
				_layoutWidgets();

	}
	/**
	 * Creates m_btnFormula and puts it before OK and Cancel; _layoutWidgets adds a listener to
	 * this button, so this method must have run first.
	 */
	protected List<JButton> getButtons()
	{
		List<JButton> list = new ArrayList<>();
		
		m_btnFormula = new JButton(RB.getString("buttons.addnewvariables.build.txt"));
		list.add(m_btnFormula);
		
		list.add(btnOk);
    list.add(btnCancel);

		return list;

	}
	

	protected void _layoutWidgets()
	{
		setSize(WIDTH,HEIGHT);
    VisualUtilities.center(this);
			
		mainPanel.setLayout(new BorderLayout());
		
		    m_formulaTextFiled = new LabeledTextField(RB.getString("labels.addnewvariables.formula.txt"), 4, 1);
		    m_formulaTextFiled.getTextArea().setWrapStyleWord(true);
		    m_formulaTextFiled.getTextArea().getDocument().addDocumentListener(this);
		    m_btnFormula.addActionListener(this);
				_propertySheet.setPreferredSize(new Dimension(300, 130));
				m_formulaTextFiled.setBorder
		  	(
		  			BorderFactory.createCompoundBorder
			  					(BorderFactory.createEmptyBorder(13, 1,1,1),
		  					BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK),
		  							RB.getString("labels.addnewvariables.formula.txt")))
		  	);
				
		     mainPanel.add(new JScrollPane(_propertySheet),BorderLayout.CENTER);
				 mainPanel.add(m_formulaTextFiled,BorderLayout.SOUTH);
		     
		     m_formulaTextFiled.getTextArea().setRequestFocusEnabled(true);
		     _windowFocusAdapter = new GrabFocusWindowAdapter(m_formulaTextFiled.getTextArea());
		
		addWindowListener(_windowFocusAdapter);
		     
		     
		    // Keeps dependent properties in line when the user edits the sheet: a Type change
		    // resets Level and Length, and a Name change relabels the formula field.
		    _propertyModel.addPropertySheetListener(new PropertySheetListener()
		     {
		         public void propertyUpdated(String propertyName, Object value)
		         {
		        	 
		        	 if(propertyName.equals("Type")){
		        		 // Character type "C" means a nominal level; any other type means
		        		 // interval.
		        		 if(value.toString().equalsIgnoreCase("C"))
		        			 m_properties.put("Level", "NOMINAL");
		        		 else
		        			 m_properties.put("Level", "INTERVAL");
		        		 
		        		 _propertyModel.fireTableDataChanged();
		        		 
		        		 int i = 0;
		        		 
		        		 // Numeric types always get length 8; for other types i becomes the
		        		 // formula's encoded byte length and is used only when it exceeds 8. For
		        		 // example, a 12-byte formula gives Length 12, and a 5-byte formula gives
		        		 // 8.
		        		 if(value.toString().equalsIgnoreCase("N"))
		        			 m_properties.put("Length", 8);
		        		 else{
		        			 	
		        			 	i = getFormulaLength(m_formulaTextFiled.getText());
		        		 }
		        		 
		        		 if(i !=0 && i > 8)
		        			 m_properties.put("Length", i);
		        		 else
		        			 m_properties.put("Length", 8);
		        		 _propertyModel.fireTableDataChanged();
		        	 }
		        	 
		        	 if(propertyName.equals("Name"))
		        		 updatePropertySheet(propertyName,value);
		        	 
		           }
		     });

	}

	 private void updatePropertySheet(String propertyName, Object value)
	 {
		    	m_formulaTextFiled.getLabel().setText(value.toString() + " = ");
		    	
	 }
	
	 public Transformation getTransformation()
	{
		return m_transformation;
	}
	
	public void setTransformation(Transformation transformation)
	{
		m_transformation = transformation;	
	}
	public void setTransformationTable(JTable transformTable)
	{
		_transformTable = transformTable;	
	}
	public void setTransformationModel(TransformModel transformModel)
	{
		_transformModel = transformModel;	
	}
	/**
	 * Saving reads the sheet, validates it and either adds to or replaces a row in the model,
	 * returning false on any failure. Loading fills the sheet from the selected row or from
	 * defaults, and returns false.
	 */
	protected boolean doDataExchange( boolean saveToModel)
	{

		if (saveToModel)
		{

			if (_propertySheet != null) {
				// Commits a cell that is still being edited, so its value is in the model before
				// the properties are read.
				Component c = _propertySheet.getEditorComponent();
				if(c != null && c instanceof CellTextField){
					((CellTextField)c).finishEditing();
				}
			}

			

				try
				{
					// Every property is read with toString, so each key must be present in the
					// model's map.
					String name = _propertyModel.getProperties().get("Name").toString();
					String type = _propertyModel.getProperties().get("Type").toString();
					String length = _propertyModel.getProperties().get("Length").toString();
					String format = _propertyModel.getProperties().get("Format").toString();
					String level = _propertyModel.getProperties().get("Level").toString();

					String label = _propertyModel.getProperties().get("Label").toString();
					String role = _propertyModel.getProperties().get("Role").toString();
					String report = _propertyModel.getProperties().get("Report").toString();
					// the SQL label doubles up the double quotes of the label
					String sqlLabel = label;
					String formula = m_formulaTextFiled.getTextArea().getText();

					try {
						// Validation order: variable name syntax, uniqueness, format against type,
						// type/level/length, the client-side and then the server-side expression
						// check, then label length. The first failure shows a message and returns
						// false.
						if (!FBUtility.validateSASVarname(name)) {
							String msg = RB.getString("message.addEdittransformationDialog.SASvarname.txt");
							String title = RB.getString("titles.addEdittransformationDialog.error.txt");
							ExceptionHandler.handle(msg, title, this);
							return false;
						}

						// when editing only validate the name if it
						// has been changed. Otherwise it causes
						// warning for edits where only expression is
						// modifed.
						if (_isEditedDialog) {
							if (!m_transformation.getOriginalName().equals(name))
								_transformModel.validate(name, _isEditedDialog);
						} else {
							_transformModel.validate(name, _isEditedDialog);
						}

						validateFormat(format, type);
						
						otherPropertySheetValidation(type,level,length);
						
						FBUtility.expressionClientValidation(formula);
												
						FBUtility.expressionServerValidation(formula, name, type, length, format);	
						
						// verify change doesn't put label above 200
						// characters

						if (label.length() > 200) {
							String msg = RB.getString("message.addEdittransformationDialog.label.txt");
							String title = RB.getString("titles.addEdittransformationDialog.error.txt");
							ExceptionHandler.handle(msg, title, this);
							return false;
						}
						// Doubles every double quote for SQL; for example, a label of say "hi"
						// becomes say ""hi"".
						sqlLabel = label.replaceAll("\"", "\"\"");
					} catch (ParseException pe) {
						String msg = RB.getString("message.expressionbuilderdialog.error1.txt");
						String title = RB.getString("titles.addEdittransformationDialog.error.txt");
						ExceptionHandler.handle(msg, title, this);
						return false;
					} catch (ValidationException pe) {
						String msg = pe.getMessage();
						String title = RB.getString("titles.addEdittransformationDialog.error.txt");
						ExceptionHandler.handle(msg, title, this);
						return false;
					} catch (MiningServerException e) {
						String log = e.getLog();
						String msg = RB.getString("message.expressionbuilderdialog.error1.txt");
						MiningServerException serverEx = new MiningServerException(msg, log);
						ExceptionHandler.handle(serverEx, this);
						return false;
					} catch (ApplicationException t) {
						String msg = t.getLocalizedMessage();
						String title = RB.getString("titles.addEdittransformationDialog.error.txt");
						ExceptionHandler.handle(msg, title, this);
						return false;
					} catch (Throwable t) {
						String msg = t.getLocalizedMessage();
						String title = RB.getString("titles.addEdittransformationDialog.error.txt");
						ExceptionHandler.handle(msg, title, this);
						return false;
					}

					m_transformation.setName(name);
					m_transformation.setOriginalName(name);
					m_transformation.setType(type);
					// Stores the display text the model gives for each coded value, next to the
					// code itself.
					m_transformation.setTypeDisplay(_transformModel.getDisplayValueFor("Type", type));
					m_transformation.setLength(length);
					m_transformation.setFormat(format);
					m_transformation.setLevel(level);
					m_transformation.setLevelDisplay(_transformModel.getDisplayValueFor("Level", level));
					m_transformation.setFormula(formula);
					m_transformation.setLabel(label);
					m_transformation.setSQLLabel(sqlLabel);

					m_transformation.setRole(role);
					m_transformation.setRoleDisplay(_transformModel.getDisplayValueFor("Role", role));
					m_transformation.setReport(report);
					m_transformation.setReportDisplay(_transformModel.getDisplayValueFor("Report", report));
					
					if (_isEditedDialog) {
						// Status 0 stays 0, and any other status becomes 1. For example, the -1
						// set by setInitialTransformationStatus becomes 1 after an edit.
						int status = 1;

						if (m_transformation.getStatus() == 0) {
							status = 0;
						} else if (m_transformation.getStatus() == -1) {
							status = 1;
						}
						
						m_transformation.setStatus(status);
						m_transformation.setOriginalName(name);

						TableSorter sorterModel = (TableSorter) _transformTable.getModel();
						// Converts the selected view row to a model row in two steps, through the
						// TableView and then the TableSorter, so the right entry is replaced even
						// when the table is sorted.
						int index =((TableView) _transformTable).convertRowIndexToModel(_transformTable.getSelectedRow());
						int selectedIndex = ((TableSorter)_transformTable.getModel()).getModelRowFromView(index);

						_transformModel.editTransformation(m_transformation, selectedIndex);

						// re-sort with the current sort column and
						// sort order so the table keeps its ordering

						int column = sorterModel.getSortColumnIndex();
						int ascending = sorterModel.getSortOrder();
						// Re-sorts on the current column; sort order 0 is passed as ascending.
						sorterModel.sortByColumn(_transformTable, column, ascending == 0, true);

						return saveToModel;

					} else {
						// New variables start with status 0, and their original plot name is the
						// name they were saved with.
						m_transformation.setStatus(0);
						m_transformation.setOriginalPlotName(name);
						_transformModel.addTransformation(m_transformation);
			return saveToModel;
		}			
		}catch(Throwable e){
					e.printStackTrace();
					String msg = e.getMessage();
					String title = RB.getString("titles.addEdittransformationDialog.error.txt");
					ExceptionHandler.handle(msg, title, this);
					return false;
		}
}

		else
		{
			// Edit mode: loads the Transformation at the selected model row and copies its eight
			// properties and its formula into the dialog.
			if (_isEditedDialog)
			{
				try
				{
					int index =((TableView) _transformTable).convertRowIndexToModel(_transformTable.getSelectedRow());
					int selectedIndex = ((TableSorter)_transformTable.getModel()).getModelRowFromView(index);
								
				    TransformModel tableModel = _transformModel;

			    Transformation trfm = (Transformation) tableModel.getDefaultDataModel().getValueAt(selectedIndex);
					m_transformation = trfm;

					m_transformation.setOriginalPlotName(m_transformation.getName());
					m_properties.put("Name", m_transformation.getName());
					m_properties.put("Type", m_transformation.getType());
					m_properties.put("Length", m_transformation.getLength());
					m_properties.put("Format", m_transformation.getFormat());
					m_properties.put("Level", m_transformation.getLevel());
					m_properties.put("Label", m_transformation.getLabel());
					m_properties.put("Role", m_transformation.getRole());
					m_properties.put("Report", m_transformation.getReport());
					
					m_formulaTextFiled.getTextArea().setText(m_transformation.getFormula());
				} catch (Throwable t) {
					ExceptionHandler.handle(t);
					return false;
				}
			} else {
				//No Transformation to edit: create new one!

				m_transformation = new Transformation();
				
				// Tries the base name plus the shared counter. While the candidate is taken among
				// the new variables, or isNameUniqueInOriginalVariable throws, the counter is
				// increased and the check repeats. For example, with the counter at 0 the first
				// candidate ends in 0, and if that name is taken the next candidate ends in 1.
				String newVarName = m_transformation.getName() + m_lastValue;

				for (boolean isUniqueVarName = false; isUniqueVarName == false;) {

					if (_transformModel.isNameUniqueInNewVariable(newVarName) == true) {
						try {
							_transformModel.isNameUniqueInOriginalVariable(newVarName);
							isUniqueVarName = true;
						} catch (Throwable e) {
							newVarName = m_transformation.getName() + ++ m_lastValue;
							isUniqueVarName = false;
						}
					} else {
						newVarName = m_transformation.getName() + ++ m_lastValue;
						isUniqueVarName = false;
					}
				}

			m_transformation.setName(newVarName);

			m_properties.put("Name",m_transformation.getName());
			// A new variable defaults to numeric, length 8, interval level, INPUT role and Report
			// "N".
			m_properties.put("Type", "N");
			m_properties.put("Length", 8);
			m_properties.put("Format", m_transformation.getFormat());
			m_properties.put("Level", "INTERVAL");
			m_properties.put("Label", m_transformation.getLabel());
			m_properties.put("Role", "INPUT");
			m_properties.put("Report", "N");

			m_formulaTextFiled.getTextArea().setText(m_transformation.getFormula());

		}

		// Both branches end here: the map goes to the sheet and the formula label shows "name = ".
		_propertyModel.setProperties(m_properties);
		m_formulaTextFiled.getLabel().setText(m_transformation.getName()+" = ");


	return saveToModel;}

}
	
	/**
	 * An empty or null format is accepted. Otherwise a "C" type needs a format starting with "$"
	 * and an "N" type must not have one; other types are not checked.
	 */
	public void validateFormat(String format, String type) throws ValidationException
	{			
			if(format == null || format.trim().equals(""))
				return;
			
			if(type.equals("C") && !format.startsWith("$"))
			{
			 throw new ValidationException(RB.getString("message.addEdittransformationDialog.format.txt"));
			}
			
			if(type.equals("N") && format.startsWith("$"))
			{
			 throw new ValidationException(RB.getString("message.addEdittransformationDialog.format.txt"));
			}
			
		}
	
	/**
	 * Length is parsed as a double and then truncated, so "12.7" counts as 12, and text that
	 * cannot be parsed is rejected. A "C" type cannot have an INTERVAL level and needs a length of
	 * at least the formula's byte length. An "N" type cannot be longer than 8.
	 */
	private void otherPropertySheetValidation(String type,String level,String length) throws ValidationException
	{
		int len = 1;
		
		try{
			
			len = (int)Double.parseDouble(length);
			
		}catch(Exception e)
		{
			throw new ValidationException(RB.getString("message.addEdittransformationDialog.type.length1.txt"));
		}
		
		
		
		if(type.equals("C"))
		{
				if("INTERVAL".equals(level))
				{
					throw new ValidationException(RB.getString("message.addEdittransformationDialog.type.interval.txt"));				
				}
				else{
					int formulaLength = getFormulaLength(m_formulaTextFiled.getText());
					
					if(len < formulaLength)
						throw new ValidationException(RB.getString("message.addEdittransformationDialog.formulavalidation.length.txt"));				
					}
			}
		
		if(type.equals("N") && len > 8)
		{
			throw new ValidationException(RB.getString("message.addEdittransformationDialog.numerictype.length.txt"));
		}
		
	}
	
	public void actionPerformed(ActionEvent event)
	{
		Object obj = event.getSource();

		if( obj == m_btnFormula )
		{
		 	// The current text is set on the transformation only while the builder is shown; the
		 	// previous formula is restored after showDialog returns, so the transformation changes
		 	// only through a later save.
		 	ExpressionBuilderDialog dlg = new ExpressionBuilderDialog( this,_cmetaDS,_formulaTable,_cinfo);
			String formula = this.m_formulaTextFiled.getTextArea().getText();
			String previousFormula = m_transformation.getFormula();
		 	m_transformation.setFormula(formula);
		 	dlg.setTansformation(m_transformation);
		 	EMDialog.showDialog(dlg);
			m_transformation.setFormula(previousFormula);

			// take over the built expression when the builder was confirmed
			if (dlg.getStatus() == 1) {
				this.m_formulaTextFiled.getTextArea().setText(dlg.getExpressionText());
				this.m_formulaTextFiled.getTextArea().requestFocus();
			}
		 	dlg = null;
		}
	}

	// Overrides
	// ***************************************************************************
	public void term()
	{
		if (_propertySheet != null) {
			_propertySheet.cleanup();
    }    
		_propertySheet = null;
    if (_propertyModel != null) {
    	_propertyModel.cleanup();
    }    
		_propertyModel = null;

		if (m_properties != null) {
			m_properties.clear();
    }    
		m_properties = null;

		if (m_btnFormula != null) {
			m_btnFormula.removeActionListener(this);
    }    
		m_btnFormula = null;
		
		removeWindowListener(_windowFocusAdapter);
		_windowFocusAdapter = null;

		m_formulaTextFiled = null;
		
		super.term();
	}

	/**
	 * Counts bytes in the configured encoding rather than characters, so multi-byte characters
	 * count more than once. Any exception, including one for null text, gives 0.
	 */
	private int getFormulaLength(String text)
	{
		try{
			byte[] buf = (text).getBytes (VisualUtilities.getSASJavaEncoging());

	     return buf.length;
	  }catch(Exception ex)
	   { return 0;}
	}
	public void changedUpdate(DocumentEvent arg0) {}
	  /**
	   * For a "C" type with a formula longer than 8 bytes, Length grows to the formula's byte
	   * length but never shrinks here. For example, with Length 20 a 12-byte formula keeps 20, and
	   * a 25-byte formula sets 25.
	   */
	  public void insertUpdate(DocumentEvent arg0) {
	    
		try {
			String type = m_properties.get("Type").toString();
			
			if(type.equals("C"))
			{

				int docLength = arg0.getDocument().getLength();
				int actualLength= (int)Double.parseDouble(m_properties.get("Length").toString());
				
				String docText = arg0.getDocument().getText(0, docLength);
				
				int formulaLength = getFormulaLength(docText);
				
				if(formulaLength > 8)
				{
					if(actualLength > formulaLength)
					 m_properties.put("Length", actualLength);
					else
						m_properties.put("Length", formulaLength);
					
					_propertyModel.fireTableDataChanged();
				}
			}
			
	} catch (BadLocationException e1) {
	e1.printStackTrace();
	}
}
	/**
	 * After a deletion, a "C" type with a formula of at least 8 bytes gets Length set to exactly
	 * the formula's byte length, so it can shrink, for example from 20 to 15. Below 8 bytes the
	 * length is left unchanged.
	 */
	public void removeUpdate(DocumentEvent arg0) {
	    
	    try {
	    	String type = m_properties.get("Type").toString();
			
			if(type.equals("C"))
			{

				
				int docLength = arg0.getDocument().getLength();
				
				String docText = arg0.getDocument().getText(0, docLength);
				
				int formulaLength = getFormulaLength(docText);
				
				if(formulaLength >= 8)
				{
					
					m_properties.put("Length", formulaLength);
					_propertyModel.fireTableDataChanged();
				}
			}
			
	} catch (BadLocationException e1) {
	e1.printStackTrace();
	}
	    	

	  }
}
