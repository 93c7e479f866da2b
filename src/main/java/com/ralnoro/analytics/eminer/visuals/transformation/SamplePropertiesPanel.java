/*
 * Embeddable panel that shows sampling settings for a FormulaBuilder's scored sample table. The
 * constructor reads that table's metadata and the builder's fetched row count into m_properties,
 * then builds a property sheet from the static "Sample" description. setSampleProperties registers
 * a listener whose propertyUpdated callback notifies the builder and sets the changed flag.
 * updatePropertyCellEditing also sets that flag, and SamplePropertiesDlg clears it on cancel.
 * updateFetchedRows re-reads the row count from the builder, and dispose drops the sheet, model
 * and map.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;

public class SamplePropertiesPanel  extends JPanel {

    private PropertySheetModel _propertyModel;
    private int _rows = 0;
    private boolean _rowFetched = false;
    /**
     * Loaded once from Sample.xml in the static block; a failure there is swallowed and leaves it
     * null.
     */
    private static ComponentInfo sampleInfo;
    private HashMap m_properties = new HashMap();
	private String _dataTable;
	private FormulaBuilder _formulaBulider;
	public final int MAX_COLUMNS = 1000;
	
    private int _reportedObs = -1;

	private final Integer DEFAULT_SAMPLE_ROWS = 1000;
	private PropertySheet _propertySheet;
    
	private String _sampleSize = null;
	private String _sampleMethod = null;
	private String _sampleSeed = null;
	private String _sampleRows;
	private Map tableMeta = null;
  
	/**
	 * Set when a property is edited through this panel; the owner reads it and resets it.
	 */
	private boolean _isSamplePropertiesChannged= false;
    
    static {
        try {
        	sampleInfo = new ComponentMap(XML.parse(DataExplorer.class.getResourceAsStream("Sample.xml"))).get("Sample");
    		sampleInfo.applyResource();
        }
        catch (Throwable t) {
        }
    }

    public SamplePropertiesPanel(FormulaBuilder formulaBuilder) throws SQLException, RemoteException {
		super();
		int ncols = -1;
		this._formulaBulider = formulaBuilder;
		
		
		
		try
	    {
			// The builder must already know its scored sample table. Failures other than
			// SQLException are rethrown as SQLException with only the message.
			tableMeta = VisualUtilities.getTableInfo(_formulaBulider.getScoredSampleTable());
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
		_reportedObs = (Integer) tableMeta.get("NOBS");
		m_properties.put("NCols", tableMeta.get("NCOLS"));
		m_properties.put("Memtype", tableMeta.get("MEMTYPE"));

		m_properties.put("SizeType", "NOBS");
		
        //set some defaults for RandomRows and TopRows etc
		
		m_properties.put("RandomRows", DEFAULT_SAMPLE_ROWS);
		m_properties.put("TopRows", DEFAULT_SAMPLE_ROWS);

		Double p01 = 0.01;				
		m_properties.put("SizePct", 10.0);
		m_properties.put("Alpha", p01);
		m_properties.put("Pvalue", p01); 
		
		// Stored as a string, so 500 fetched rows becomes "500".
		m_properties.put("FetchedRows",Integer.toString(_formulaBulider.getFetchedRowSize())); 
		
		_propertyModel = new PropertySheetModel();
		_propertyModel.setPropertyDescriptors(sampleInfo.getPropertyDescriptors());
		_propertyModel.setProperties(m_properties);
		_propertyModel.setView(sampleInfo.getView("Basic"));
		_propertySheet = new PropertySheet(_propertyModel);
		
        VisualUtilities.setup( _propertySheet );
		_layoutWidgets();
		
		
		
	}

    /**
     * Seed and rows are parsed through Double, so "42.9" becomes 42. If either cannot be parsed,
     * Seed becomes 12345 and NObs takes the table's NOBS.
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
    	
    	m_properties.put("FetchedRows",Integer.toString(_formulaBulider.getFetchedRowSize()));
    	
		_propertyModel.setProperties(m_properties);

		_propertySheet.setModel(_propertyModel);
		_propertySheet.updateUI();
		
	    // One more listener is added on every call to this method.
	    _propertyModel.addPropertySheetListener(new PropertySheetListener()
	        {
	            public void propertyUpdated(String name, Object value)
	            {
	            	_formulaBulider.setSamplePropertiesData();
	            	_isSamplePropertiesChannged = true;
	            }
	        });
    }
    
    
    /**
     * Call after the builder fetches rows so the sheet shows the current count.
     */
    public void updateFetchedRows() {
    	m_properties.put("FetchedRows",Integer.toString(_formulaBulider.getFetchedRowSize()));
    	_propertyModel.setProperties(m_properties);
		_propertySheet.updateUI();
    }
    
    /**
     * Passes the event to the sheet so that an open cell editor stops editing.
     */
    public void stopPropertyEditing(ChangeEvent ce) {
    	_propertySheet.editingStopped(ce);
    }
    
	
	protected void _layoutWidgets() {
	    setLayout(new BorderLayout());
	    JScrollPane pane = new JScrollPane(_propertySheet);
	    // Keeps the natural width but fixes the preferred height at 195 pixels.
	    pane.setPreferredSize(new Dimension(pane.getPreferredSize().width, 195));
	    pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	    add(pane, BorderLayout.CENTER);		
	}
  
	
	public HashMap getProperties() {
		return this.m_properties;
	}
	
	public boolean isSamplePropertiesChannged() {
			return _isSamplePropertiesChannged;
	}

	public void setSamplePropertiesChannged(boolean isSamplePropertiesChannged) {
		this._isSamplePropertiesChannged = isSamplePropertiesChannged;
	}

	/**
	 * Commits an open text cell and marks the settings changed only when such an edit was in
	 * progress. If committing fails, the flag is cleared and the error is reported.
	 */
	public void updatePropertyCellEditing() {
		try {
			if (_propertySheet != null) {
				Component c = _propertySheet.getEditorComponent ();
				if (c != null && c instanceof CellTextField) {
					((CellTextField)c).finishEditing ();
					_isSamplePropertiesChannged = true;
				}
			}

		}
		catch (Throwable te) {
			_isSamplePropertiesChannged = false;
			ExceptionHandler.handle (te);
		}
	}
	
	/**
	 * Drops the same references as dispose when the object is collected.
	 */
	protected void finalize () throws Throwable {
		_propertySheet = null;
		_propertyModel = null;
		m_properties = null; 
		super.finalize();
	}
	
    /**
     * After this call the sheet, model and map are null, so no other method of this panel may be
     * called.
     */
    public void dispose() 
    {
    	_propertySheet = null;
		_propertyModel = null;
		m_properties = null; 
    }

}
