package com.ralnoro.analytics.eminer.visuals.princomp;

import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.JoinComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Color;

/**
 * This class will be responsible for creating or removing graph or plot on UI.
 * 
 */
public class PrincipalComponentPlotFactory {

	/** Stores the reference to the SgDataModel. */
	private SgDataModel m_sgDataModel;
	private JoinComponent m_linePlot;
	private Color m_refLineColor;
	private int m_refPosition;
	private JTableComponent m_dataTable;

	/**
	 * Parameterized constructor.
	 * 
	 * @param princompSelectorModel
	 * @throws Throwable
	 */
	PrincipalComponentPlotFactory(PrincipalComponentsSelectorModel princompSelectorModel) throws Throwable {
		m_sgDataModel = princompSelectorModel.getDataModel();
		// Reference line color used to highlight the selected component
		m_refLineColor = new Color(0xFF, 0xCC, 0x33);

		// Sets the reference line position value to current value of exported
		// Principal Component Counts
		m_refPosition = princompSelectorModel.getPrincipalComponentsCount();

	}

	/**
	 * Creates the line plot on first use, otherwise switches its Y variable
	 * to the one provided.
	 * 
	 * @param yVariable
	 */
	protected void updatedLinePlot(String yVariable) {
		if (m_linePlot == null) {
			m_linePlot = new JoinComponent();
			m_linePlot.setDataSource(m_sgDataModel);
			m_linePlot.addRole(PrincipalComponentsSelectorModel.PC, RoleInterface.ROLE_X);
			m_linePlot.setRole(yVariable, RoleInterface.ROLE_Y);
			// Creates the plot once and reuses it for every eigenvalue view; later calls only swap
			// the Y role.
			m_linePlot.setPropertyValue(2036, Boolean.TRUE);

			// Highlights the default position.
			setReferenceLine(m_linePlot, m_refPosition);
			// The reference line is set before create so it appears on first draw.
			m_linePlot.create(null);
			m_linePlot.setActionMode(6);
			m_linePlot.setActionEnabled("EXCLUSIVE_SELECT", true);
			m_linePlot.setActionEnabled("ACTION_MENU", false);

			m_linePlot.applyPropertyChanges();
			return;
		}

		m_linePlot.setRole(yVariable, RoleInterface.ROLE_Y);
		m_linePlot.applyPropertyChanges();

	}

	/**
	 * Draws the eigen value line plot
	 * 
	 * @return Returns JoinComponent
	 */
	public JoinComponent createEigenValuePlot() {

		updatedLinePlot(PrincipalComponentsSelectorModel.EIGENVALUE);
		return m_linePlot;

	}

	/**
	 * Draws the Cummulative proportional eigen value plot
	 * 
	 * @return Returns JoinComponent
	 */
	public JoinComponent createCummulativeProportionalEigenvaluePlot() {

		updatedLinePlot(PrincipalComponentsSelectorModel.CUMULATIVE_PROPEIGEN);
		return m_linePlot;

	}

	/**
	 * Draws the log eigen value line plot
	 * 
	 * @return Returns JoinComponent
	 */
	public JoinComponent createLogEigenValuePlot() {

		updatedLinePlot(PrincipalComponentsSelectorModel.LOG_EIGENVAL);
		return m_linePlot;
	}

	/**
	 * Draws the proportional eigen value plot
	 * 
	 * @return Returns JoinComponent
	 */
	public JoinComponent createProportionalEigenValuePlot() {
		updatedLinePlot(PrincipalComponentsSelectorModel.PROPORTIONAL_EIGENVAL);
		return m_linePlot;
	}

	/**
	 * Creates the data table view on first use.
	 * 
	 * @return Returns JTableComponent
	 */
	public JTableComponent createTable() {
		if (m_dataTable == null) {
			m_dataTable = new JTableComponent();
			m_dataTable.setDataSource(m_sgDataModel);
		}

		// The table is read-only.
		m_dataTable.setEnabled(false);

		return m_dataTable;
	}

	/**
	 * Sets the reference line at position specified by x_pos in the component
	 * specified by bipPI.
	 * 
	 * @param bipPI
	 * @param x_pos
	 */
	protected void setReferenceLine(PropertyInterface bipPI, int x_pos) {
		ReferenceLineObject rlo1 = new ReferenceLineObject();
		// The x position is a component number on the PC axis; the line is drawn at that value.
		rlo1.value = Double.valueOf(Integer.toString(x_pos));
		rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
		// Position, color and width are sent as three separate reference line actions on the same
		// property.
		bipPI.setPropertyValue(243, rlo1);

		ReferenceLineObject rlo2 = new ReferenceLineObject();
		rlo2.value = m_refLineColor;
		rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
		bipPI.setPropertyValue(243, rlo2);

		ReferenceLineObject rlo3 = new ReferenceLineObject();
		// The line width is 2.
		rlo3.value = Integer.valueOf("2");
		rlo3.action = AxisInterface.AXIS_REFERENCE_LINE_WIDTH;
		bipPI.setPropertyValue(243, rlo3);

		bipPI.applyPropertyChanges();
	}

	/**
	 * Removes the reference line for the component specified by bipPI.
	 * 
	 * @param bipPI
	 */
	protected void removeReferenceLine(PropertyInterface bipPI) {
		ReferenceLineObject rlo = new ReferenceLineObject();
		rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
		bipPI.setPropertyValue(243, rlo);
		bipPI.applyPropertyChanges();
	}

	/**
	 * Disposes the plot and the table.
	 */
	public void dispose() {
		if ( m_linePlot != null ) {
			m_linePlot.dispose();
		}
		// Fields are nulled even when already null, so dispose can be called more than once.
		m_linePlot = null;
		m_refLineColor = null;

		if ( m_dataTable != null ) {
			m_dataTable.dispose();
		}
		m_dataTable = null;
	}

}
