package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningCoarseDetailsModel;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LineChartElement;
import com.ralnoro.graphics.silk.base.VBarElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Swing panel that overlays an optional WOE line chart on a bar chart of event counts per group,
 * both fed from one coarse details table model.
 */
public class CoarseDetailGraph extends JPanel implements MouseListener {

	private static final long serialVersionUID = 3057009227397187886L;
	
	// formatting colors...
	private static final Color INDIAN_RED = new Color(205, 92, 92);

	// main component for displaying charts
	private BaseElementComponent baseElementComponent;

	// menu items...
	private CoarseDetailGraphPopupMenu graphPopupMenu;

	// charts...
	private VBarElement groupDist;
	private LineChartElement woeChart;
	private BinningCoarseDetailsModel tableModel;

	// flags used when creating charts ...
	private boolean woeUsed = false;
	/**
	 * specCodesUsed and showSplit are only stored and returned here; buildGraph reads only
	 * woeUsed.
	 */
	private boolean specCodesUsed = false;
	private boolean showSplit = false;
	
	/** Creates the graph panel */
	public CoarseDetailGraph() {
		super();
	}

	/**
	 * Initialize and build the graph
	 */
	public void buildGraph() {

		// setTableModel and setWoeUsed must be called before this, since the model and the flag
		// are read only once, while the charts are built.
		baseElementComponent = new BaseElementComponent();
		// Registering this panel as the listener is what lets the press and release handlers open
		// the popup menu.
		baseElementComponent.addMouseListener(this);

		// create graph role only for this instance.
		// Nulled out in the term method.
		groupDist = new VBarElement();
		// The data source is set before the roles, because each role names a column of this model.
		groupDist.setDataSource(this.tableModel);
		groupDist.setRole(RB.getString("Common.text.group.txt"), RoleInterface.ROLE_CATEGORY);
		groupDist.setRole(RB.getString("Common.text.eventcount.txt"), RoleInterface.ROLE_RESPONSE);
		groupDist.setRole(RB.getString("Common.text.label.txt"), RoleInterface.ROLE_TIP);

		// layout the component to expand the graph to the full viewport
		setLayout(new BorderLayout());

		// layout the chart and map the chart roles
		baseElementComponent.setCreateOverlayLegend(false);
		baseElementComponent.addChart(this.groupDist);

		// The WOE chart exists only when woeUsed is true; term checks the same flag, so woeUsed
		// must not change between buildGraph and term.
		if (woeUsed) {
			// chart with response for woe
			woeChart = new LineChartElement();
			woeChart.setDataSource(tableModel);
			// Maps this line to the axis that setColors later looks up as "Y2".
			woeChart.setYAxisMapping(4);
			woeChart.setRole(RB.getString("Common.text.group.txt"), RoleInterface.ROLE_CATEGORY);
			woeChart.setRole(RB.getString("Common.text.calculatedwoe.txt"), RoleInterface.ROLE_RESPONSE);
			// A second response role, so the line chart draws two WOE series from the same groups.
			woeChart.addRole(RB.getString("Graph.coarse.displaywoe.txt"), RoleInterface.ROLE_RESPONSE);
			woeChart.setRole(RB.getString("Common.text.label.txt"), RoleInterface.ROLE_TIP);
			woeChart.setPropertyValue(18503, "WOE");
			woeChart.setPropertyValue(9502, INDIAN_RED);

			// layer the woe over the groups populations 
			baseElementComponent.addChart(woeChart);
		}	

		// apply component property settings
		baseElementComponent.setPropertyValue(238, 4);
		baseElementComponent.setPropertyValue(203, false);
		
		// refresh the graph
		baseElementComponent.applyPropertyChanges();

		// Added with no constraint, so under BorderLayout the chart fills the center of the panel.
		add(baseElementComponent);

		// force a repaint
		repaint();
		// validate lays out the newly added component so the repaint shows it at full size.
		validate();
	}

	/**
	 * initPopupMenu - create the popup menu and add action listeners.
	 */
	public void initPopupMenu() {
		// Until this is called, showPopup does nothing, because graphPopupMenu stays null.
		graphPopupMenu = new CoarseDetailGraphPopupMenu();
		graphPopupMenu.addCopyGraphSelectedListener(new CoarseDetailGraphPopupMenu.CopyGraphSelectedListener() {
			public void copyGraphSelectionOccurred(CoarseDetailGraphPopupMenu.CopyGraphSelected evt) {
				// Copies this whole panel, so the clipboard gets both charts as they appear on
				// screen.
				CopyToClipboard.toClipboard(CoarseDetailGraph.this);
			}
		});
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	/**
	 * Popup triggers are checked on both press and release, because platforms differ on which of
	 * the two events reports the trigger.
	 */
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger())
			showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger())
			showPopup(e);
	}

	/**
	 * Must follow buildGraph, or the dispose calls hit null fields; calling it twice fails for the
	 * same reason.
	 */
	public void term() {
		// clean up all resources explicitly
		baseElementComponent.dispose();
		groupDist.dispose();
		if (woeUsed)
			woeChart.dispose();
		baseElementComponent = null;
		groupDist = null;
		if (woeUsed)
			woeChart = null;
		
		// detach component from table model
		SILKUtilities.detachFromDataModel(tableModel);
		// Detaching comes after the charts are disposed and before the reference is dropped, so
		// the model keeps no listener back to these charts.
		tableModel = null;
	}

	private void showPopup(MouseEvent e) {
		if (graphPopupMenu != null) {
			graphPopupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/*
	 * setColors - update the axis in the chart with Indian Red 
	 * so that the color matches the table column text color
	 */
	public void setColors() {

		// search for the correct axis
		AxisInterface ai = baseElementComponent.getAxis("Y2");
		
		// When no Y2 axis is found, the colors are skipped but pending property changes are still
		// applied.
		if(ai != null) {
			ai.setValues(INDIAN_RED);
			ai.setLabel(INDIAN_RED);
			ai.setMajorTicks(INDIAN_RED);
			ai.setLine(INDIAN_RED);
		}
		
		// flush the update to the component
		baseElementComponent.applyPropertyChanges();
	}

	/**
	 * Getters and Setters for configuration flags and table model
	 */
	public BaseElementComponent getBaseElementComponent() {
		return baseElementComponent;
	}

	public boolean isWoeUsed() {
		return woeUsed;
	}

	public void setWoeUsed(boolean woeUsed) {
		this.woeUsed = woeUsed;
	}

	public boolean isSpecCodesUsed() {
		return specCodesUsed;
	}

	public void setSpecCodesUsed(boolean specCodesUsed) {
		this.specCodesUsed = specCodesUsed;
	}

	public boolean isShowSplit() {
		return showSplit;
	}

	public void setShowSplit(boolean showSplit) {
		this.showSplit = showSplit;
	}
	
	public void setTableModel(BinningCoarseDetailsModel tableModel) {
		this.tableModel = tableModel;
	}
}
