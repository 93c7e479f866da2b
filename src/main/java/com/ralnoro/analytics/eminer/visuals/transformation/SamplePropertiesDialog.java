/*
 * Shows a property sheet of sampling settings for one data table. The constructor reads the
 * table's metadata and fills m_properties with table facts and sample defaults. It then builds a
 * PropertySheetModel from the static "Sample" component description and shows its "Basic" view in
 * a scroll pane. setSampleProperties later overwrites method, size, seed and row count and
 * refreshes the sheet, and getProperties returns the same map to the caller.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JScrollPane;

public class SamplePropertiesDialog extends EMDialog {
	private static final long serialVersionUID = -3320451658622235384L;
	private static final int HEIGHT = 275;
    private static final int WIDTH = 250;
	
    private PropertySheetModel _propertyModel;
    private boolean _rowFetched = false;
    /**
     * Loaded once per class from Sample.xml in the static block below; any failure there is
     * swallowed and leaves it null.
     */
    private static ComponentInfo sampleInfo;
    private HashMap m_properties = new HashMap();
	private String _dataTable;
	
	public final int MAX_COLUMNS = 1000;
	
    private int _reportedObs = -1;

	private final Integer DEFAULT_SAMPLE_ROWS = 1000;
	private PropertySheet _propertySheet;
    
	private String _sampleSize = null;
	private String _sampleMethod = null;
	private String _sampleSeed = null;
	private String _sampleRows;
	private Map tableMeta = null;
  
    
    static {
        try {
        	// The resource is looked up relative to DataExplorer's package, not this class's.
        	sampleInfo = new ComponentMap(XML.parse(DataExplorer.class.getResourceAsStream("Sample.xml"))).get("Sample");
    		sampleInfo.applyResource();
        }
        catch (Throwable t) {
        }
    }

    public SamplePropertiesDialog(Dialog parent, String dataTable) throws SQLException, RemoteException {
		super(parent);
		int ncols = -1;
		this._dataTable  =  dataTable;
		
		try
	    {
			// Failures other than SQLException are rethrown as SQLException carrying only the
			// message, so callers handle one checked type.
			tableMeta = VisualUtilities.getTableInfo(dataTable);
	    }
	    catch (SQLException ex)
	    {
	       	throw ex;
	    }
	    catch (Throwable e)
	    {
	        throw new SQLException (e.getMessage ());
	    }

		
		m_properties.put("Libname", tableMeta.get("LIBNAME"));
		m_properties.put("Memname", tableMeta.get("MEMNAME"));
		// The metadata's NOBS must be a non-null Integer for this cast and unboxing to succeed.
		_reportedObs = (Integer) tableMeta.get("NOBS");
		m_properties.put("NCols", tableMeta.get("NCOLS"));
		m_properties.put("Memtype", tableMeta.get("MEMTYPE"));

		m_properties.put("SizeType", "NOBS");
		
        //set some defaults for RandomRows and TopRows etc
		if (_rowFetched) {
		}

		
		// Both row counts start at 1000, the size percentage at 10.0, and Alpha and Pvalue at
		// 0.01.
		m_properties.put("RandomRows", DEFAULT_SAMPLE_ROWS);
		m_properties.put("TopRows", DEFAULT_SAMPLE_ROWS);

		Double p01 = 0.01;				
		m_properties.put("SizePct", 10.0);
		m_properties.put("Alpha", p01);
		m_properties.put("Pvalue", p01); 
	
		_propertyModel = new PropertySheetModel();
		_propertyModel.setPropertyDescriptors(sampleInfo.getPropertyDescriptors());
		_propertyModel.setProperties(m_properties);
		_propertyModel.setView(sampleInfo.getView("Basic"));
		_propertySheet = new PropertySheet(_propertyModel);
		_layoutWidgets();
	}

    /**
     * Seed and rows are parsed with Double.valueOf and then intValue, so "12345.0" and "1e3"
     * become 12345 and 1000. If either fails, for example on null or "abc", Seed becomes 12345 and
     * NObs takes the table's NOBS, even when the seed itself parsed.
     */
    public void setSampleProperties(String size, String method, String seed,String rows) {
    	
    	this._sampleSize = size;
    	this._sampleMethod = method;
    	this._sampleSeed = seed;
    	this._sampleRows = rows;
    	
    	m_properties.put("Method", this._sampleMethod );
    	m_properties.put("FetchSize", this._sampleSize );
    	try {
			m_properties.put("Seed", Double.valueOf(this._sampleSeed).intValue());
			m_properties.put("NObs", Double.valueOf(this._sampleRows).intValue());
    	}catch(Throwable t) {
			m_properties.put("Seed",12345);
			m_properties.put("NObs",tableMeta.get("NOBS"));
    	}
    	
		// Size and method are stored as given, without checks; the model and sheet are then
		// refreshed so the new values show.
		_propertyModel.setProperties(m_properties);

		_propertySheet.setModel(_propertyModel);
		_propertySheet.updateUI();
    }
    
    protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<>();
		list.add (btnOk);
		list.add (btnCancel);
	    return list;
	}
	
	protected void _layoutWidgets() {
		setSize(WIDTH, HEIGHT);
		VisualUtilities.center (this);
		setTitle(RB.getString("titles.sampleproperties.txt"));
		mainPanel.setLayout (new BorderLayout ());
		mainPanel.add (new JScrollPane (_propertySheet), BorderLayout.CENTER);
	}
  
	/**
	 * On save, any cell still being edited is committed first so its value is in place before the
	 * base class runs; if that fails, the error is reported and false is returned. On load the
	 * sheet is only repainted.
	 */
	protected boolean doDataExchange(boolean saveToModel) {
		 if (saveToModel) {
				try {
					if (_propertySheet != null) {
						Component c = _propertySheet.getEditorComponent ();
						if (c != null && c instanceof CellTextField)
							((CellTextField)c).finishEditing ();
					}
	
				}
				catch (Throwable e) {
					ExceptionHandler.handle (e);
					return false;
				}
			}
			else
			_propertySheet.updateUI ();

			return super.doDataExchange (saveToModel);
	 }
	 
	 /**
	  * Returns the map itself, not a copy.
	  */
	 public HashMap getProperties() {
		 return this.m_properties;
	 }
	
}
