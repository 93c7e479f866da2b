package com.ralnoro.analytics.eminer.visuals.princomp;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.sg.datamodel.impl.SgObsBooleanProp;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * This class acts as a Model to the PrincipalComponentsSelector UI class
 * 
 */
public class PrincipalComponentsSelectorModel {
	public static String PC = "PC";
	public static String EIGENVALUE = "EIGENVALUE";
	public static String PROPORTIONAL_EIGENVAL = "PROPORTION";
	public static String CUMULATIVE_PROPEIGEN = "CUMULATIVE";
	public static String LOG_EIGENVAL = "LOGEIGENVALUE";
	public static final int EXPORTED_COL_NO = 7;
	
	// Variable where user's selection is maintained.
	private int m_userSel = 1;
	private int initialSelection = 1;

	// Reference to the MiningWorkspace
	private MiningWorkspace m_workspace;

	// Reference to the node ID
	private String m_nodeid;

	// Reference to the principal component node's eigen table
	private String m_eigenTable;

	// Reference to SgDataModel
	private SgDataModel m_model;
	private Component m_component;

	/**
	 * Parameterized contstructor.
	 * 
	 * @param view
	 * @param workspace
	 * @param nodeid
	 * @param component
	 * @throws Throwable
	 */
	public PrincipalComponentsSelectorModel( PrincipalComponentsSelector view, MiningWorkspace workspace, String nodeid,
			Component component ) throws Throwable {

		m_workspace = workspace;
		m_nodeid = nodeid;
		m_component = component;

		String library = m_workspace.getId();
		// The eigen table is named from the workspace id and node id, e.g. workspace WS and node
		// PRIN give WS.PRIN_EIGEN.
		m_eigenTable = library + "." + nodeid + "_EIGEN";
       	
		int row = 0;

		getDataModel();

		// The first row whose exported state starts with "N" gives the count
		for (row = 0; row < m_model.getNumObs(); row++) {

			// An empty state in any scanned row means the server table is unusable, so
			// construction fails.
			String stateValue = m_model.getStringValue(EXPORTED_COL_NO, row).trim();
			
			if ( stateValue == null || stateValue.length() <= 0 ) { 
                throw new IllegalArgumentException(
                		MessageFormat.format(
                				RB.getString("properties.princomp.invalidserverstate.txt"),
                			m_eigenTable));
                
    		}                
            
			if ( stateValue.startsWith("N") ) {
				break;
			}

		}
        
        // The row index is the count: if rows 0 to 2 are exported and row 3 starts with "N", the
        // count is 3.
        m_userSel = row;

		initialSelection = m_userSel;

		// Select the observation of the initial count
		((SgObsBooleanProp) m_model.getObsPropertyModel("Obs Selection")).set(initialSelection - 1);
		
		// Drop columns the dialog does not use
		m_model.deleteVars(1,1);
		m_model.deleteVars(2,2);
		m_model.deleteVars(5,5);

	}

	/**
	 * This method returns a SgDataModel Object
	 * 
	 * @return
	 * @throws Throwable
	 */
	public SgDataModel getDataModel() throws Throwable {

		if ( m_model == null ) {
			// Built once; later calls return the same model.
			if ( !m_workspace.doesTableExist(m_eigenTable) ) {
				throw new Exception(RB.getString("properties.princomp.interactive.exception.tabledoesnotexists.txt"));
			}

			m_model = new EMSgDataModelJDBC(m_eigenTable, SwingUtilities.windowForComponent(m_component), m_workspace);

		}

		return m_model;

	}

	/**
	 * This method returns the total number of Exported Principal Components
	 * 
	 * @return
	 */
	public int getPrincipalComponentsCount() {
		
		return m_userSel;

	}

	/**
	 * This method returns the maximum possible number of Principal Components
	 * 
	 * @return
	 */
	public int getMaxPrincipalComponentsCount() {
		
		return m_model.getNumObs();

	}

	/**
	 * Sets the total number of Exported Principal Components
	 * 
	 * @param userSel
	 */
	public void setPrincipalComponentCount( int userSel ) {

		// Zero or negative counts are rejected; no upper bound is checked here.
		if ( userSel <= 0 ) {
			throw new IllegalArgumentException(RB.getString(
				"properties.princomp.illegalargumentexception.invalidexportedcompcount.txt"));
		}
		m_userSel = userSel;

	}

	/**
	 * Sends the selected number of exported components to the server with
	 * the rescorePrincomp request.
	 * 
	 */
	public void save() throws Throwable {
		// Sends the count as the selections attribute of the request body.
		m_workspace.doRequest(m_nodeid, "rescorePrincomp",
				"<_ROOT_>" + 
				"<ARGS selections=\"" + m_userSel + "\"" + "></ARGS></_ROOT_>");		
	}

	/**
	 * Disposes the model instance.
	 */
	public void dispose() {
		if ( m_model != null ) {
			SILKUtilities.detachFromDataModel(m_model);
		}
		m_model = null;
	}

}
