/*
 * Builds a Swing panel that plots a binning fine-details table model as a bar chart, a grouped
 * histogram or a line plot. In split mode it can also show a WOE line overlay on its own axis and
 * vertical reference lines. Callers configure the panel through setters, then buildGraph creates
 * the chart elements and initPopupMenu wires a right-click menu whose listeners swap charts,
 * change the plotted response or toggle the overlay. The shared GraphsCurrentState records the
 * menu choices so a structural rebuild restores them, and special-codes menu events are forwarded
 * to registered listeners.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.visuals.binning.GraphsCurrentState;
import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistogramParmGroupedElement;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.VBarElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;

/**
 * Expected call order: setTableModel, setReferenceLines with a non-null list and the mode flags
 * first, then buildGraph, then initPopupMenu. rebuildGraph dereferences the popup menu, and term
 * nulls the chart fields.
 */
public class FineDetailGraph extends javax.swing.JPanel implements MouseListener {
   private static final long serialVersionUID = 3057009227397187886L;
   private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(FineDetailGraph.class);
   private static final Color COLOR_BLUE = Color.BLUE;
   private static final Color INDIAN_RED = new Color(205, 92, 92);
   private com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel tableModel;
   private FineDetailGraphPopupMenu graphPopupMenu;
   private List<Double> referenceLines;
   /**
    * Passed to the popup menu's constructor, so the menu and this panel read and write the same
    * selected role, graph type and WOE flag.
    */
   private GraphsCurrentState gfState = new GraphsCurrentState();
   private BaseElementComponent baseElementComponent;
   private BaseElement varDistChart;
   private LinePlotElement woePlot;
   private LinePlotElement linePlot;
   /**
    * Stored with the table model; the shown code only compares it with 0 and 3 when choosing menu
    * options.
    */
   private int dataType;
   /**
    * Only stored and returned by its accessors in the shown code.
    */
   private boolean woeUsed = false;
   private boolean specialCodes = false;
   /**
    * Selects split mode: a grouped histogram with cutoff values on X, bin names, reference lines
    * and the optional WOE overlay, instead of a category bar chart.
    */
   private boolean showSplit = false;
   private boolean showOverlay=true;
   /**
    * Copied to the popup menu in initPopupMenu, so it must be set before that call.
    */
   private boolean showWOEMenuItem=true;
   

   /**
    * Creates a fresh chart component on each call, which is why rebuildGraph disposes the old one
    * before calling this.
    */
   public void buildGraph() {
      baseElementComponent = new BaseElementComponent();
      String varLabel = null;
      // Always null here; it is passed on to the line plot and the WOE overlay as their where
      // clause.
      String whereClause = null;
      // Split mode needs the grouped histogram element because later split-only steps cast its
      // chart to HistogramParmGroupedElement.
      if (showSplit) {
         varDistChart = new HistogramParmGroupedElement();
      } else {
         varDistChart = new VBarElement();
      }
      linePlot = new LinePlotElement();
      // The name set next is what the mouse handlers check before showing the popup.
      baseElementComponent.addMouseListener(this);
      baseElementComponent.setName("vardist");
      varDistChart.setDataSource(tableModel);
      linePlot.setDataSource(tableModel);
      if (showSplit) {
         logger.debug("BG:  showsplit=true");
         // In split mode both charts use the cutoff column as X and it also becomes the axis
         // label; otherwise the bar chart groups by value as categories while the line plot uses
         // the split value as X.
         varDistChart.setRole(RB.getString("Common.text.cutoff.txt"), RoleInterface.ROLE_X);
         linePlot.setRole(RB.getString("Common.text.cutoff.txt"), RoleInterface.ROLE_X);
         varLabel = RB.getString("Common.text.cutoff.txt");
      } else {
         varDistChart.setRole(RB.getString("Common.text.value.txt"), RoleInterface.ROLE_CATEGORY);
         linePlot.setRole(RB.getString("Graph.fine.splitvalue.txt"), RoleInterface.ROLE_X);
      }
      logger.debug("BG:  varDist:  whereClause=" + whereClause + " varDistChart.getRole=" + (varDistChart.getRole(RoleInterface.ROLE_CATEGORY)));
      varDistChart.setRole(RB.getString("Common.text.group.txt"), RoleInterface.ROLE_COLOR_INDEX);
      // The response comes from the shared state, so a measure picked in the menu is kept when the
      // graph is rebuilt.
      varDistChart.setRole(gfState.getRoleSelected(), RoleInterface.ROLE_RESPONSE);
      varDistChart.setRole(RB.getString("Common.text.group.txt"), RoleInterface.ROLE_GROUP);
      baseElementComponent.setPreferredSize(new java.awt.Dimension(770, 200));
      if (showSplit)
          ((HistogramParmGroupedElement) varDistChart.getChart(null)).setXBinNames(tableModel.getXBinNames());
      // Only one main chart is added: the line plot when the saved type is line and split mode is
      // on, otherwise the bar or histogram chart, so outside split mode a saved line choice is
      // ignored here.
      if (gfState.getGraphTypeSelected() == GraphsCurrentState.GRAPH_TYPE_LINE && showSplit) {
         baseElementComponent.addChart(linePlot);
      } else {
         baseElementComponent.addChart(varDistChart);
      }
      if (showSplit) {
         addRefLines(baseElementComponent);
         ((HistogramParmGroupedElement) varDistChart.getChart(null)).setGroupDisplayStyle(1);
         ((HistogramParmGroupedElement) varDistChart.getChart(null)).setXValuesType(2);
         // axis label property
         baseElementComponent.setPropertyValue(204, varLabel);
         baseElementComponent.applyPropertyChanges();
      }
      // Applied to the bar or histogram element in both modes, even when the line plot is the
      // chart shown.
      varDistChart.setPropertyValue(64, Boolean.FALSE);
      varDistChart.applyPropertyChanges();
      // The WOE overlay exists only in split mode with showOverlay on; otherwise woePlot stays
      // null, which term and rebuildGraph allow for.
      if (showSplit && showOverlay) {
         createOverlays(tableModel, whereClause);
      }
      linePlot.setRole(RB.getString("Common.text.value.txt"), RoleInterface.ROLE_TIP);
      linePlot.setRole(gfState.getRoleSelected(), RoleInterface.ROLE_Y);
      linePlot.applyWhereClause(whereClause, true);
      // Runs in both modes; addRefLines returns without change outside split mode or when the list
      // is empty.
      addRefLines(baseElementComponent);
      // With BorderLayout and no constraint the chart component fills the center; validate lays it
      // out after the add.
      this.setLayout(new BorderLayout());
      this.add(baseElementComponent);
      this.repaint();
      this.validate();
   }

   /**
    * Each listener reads the chart fields when its event fires, not when it is registered, so the
    * listeners keep working after a structural rebuild replaces those objects.
    */
   public void initPopupMenu() {
      graphPopupMenu = new FineDetailGraphPopupMenu(gfState);
      graphPopupMenu.setShowWOEMenuItem(showWOEMenuItem);
      graphPopupMenu.initMenuOptions();
      graphPopupMenu.addEventCountSelectedListener(new FineDetailGraphPopupMenu.EventCountSelectedListener() {

         @Override
         public void eventCountSelectionOccurred(final FineDetailGraphPopupMenu.EventCountSelected evt) {
            // Storing the role in the shared state lets buildGraph reuse it after a rebuild; both
            // charts are updated so either one can be shown.
            gfState.setRoleSelected(RB.getString("Common.text.eventcount.txt"));
            varDistChart.setRole(RB.getString("Common.text.eventcount.txt"), RoleInterface.ROLE_RESPONSE);
            linePlot.setRole(RB.getString("Common.text.eventcount.txt"), "Y");
         }
      });
      graphPopupMenu.addEventRateSelectedListener(new FineDetailGraphPopupMenu.EventRateSelectedListener() {

         @Override
         public void eventRateSelectionOccurred(final FineDetailGraphPopupMenu.EventRateSelected evt) {
            gfState.setRoleSelected(RB.getString("Common.text.eventrate.txt"));
            varDistChart.setRole(RB.getString("Common.text.eventrate.txt"), RoleInterface.ROLE_RESPONSE);
            linePlot.setRole(RB.getString("Common.text.eventrate.txt"), "Y");
         }
      });
      graphPopupMenu.addHistogramSelectedListener(new FineDetailGraphPopupMenu.HistogramSelectedListener() {

         @Override
         public void histogramSelectionOccurred(final FineDetailGraphPopupMenu.HistogramSelected evt) {
            gfState.setGraphTypeSelected(GraphsCurrentState.GRAPH_TYPE_HISTOGRAM);
            // Clearing and re-adding swaps the existing elements without rebuilding; the WOE
            // overlay is put back only when its checkbox is ticked, and the axis colors are
            // reapplied after it is added.
            baseElementComponent.removeAllCharts();
            baseElementComponent.addChart(varDistChart);
            if (graphPopupMenu.getMenuItemWOE().isSelected()) {
               baseElementComponent.addChart(woePlot);
               setOverlayColors();
            }
            FineDetailGraph.this.repaint();
            FineDetailGraph.this.validate();
         }
      });
      graphPopupMenu.addLineSelectedListener(new FineDetailGraphPopupMenu.LineSelectedListener() {

         @Override
         public void lineSelectionOccurred(final FineDetailGraphPopupMenu.LineSelected evt) {
            gfState.setGraphTypeSelected(GraphsCurrentState.GRAPH_TYPE_LINE);
            baseElementComponent.removeAllCharts();
            baseElementComponent.addChart(linePlot);
            if (graphPopupMenu.getMenuItemWOE().isSelected()) {
               baseElementComponent.addChart(woePlot);
               setOverlayColors();
            }
            FineDetailGraph.this.repaint();
            FineDetailGraph.this.validate();
         }
      });
      graphPopupMenu.addWOESelectedListener(new FineDetailGraphPopupMenu.WOESelectedListener() {

         @Override
         public void woeSelectionOccurred(final FineDetailGraphPopupMenu.WOESelected evt) {
            // The event source is the menu item's ActionEvent, whose own source is the checkbox;
            // any other source makes these casts throw ClassCastException.
            ActionEvent aEvent = (ActionEvent) (evt.getSource());
            JCheckBoxMenuItem histMenu = (JCheckBoxMenuItem) aEvent.getSource();
            // Saved so that createOverlays shows the overlay again on the next build.
            gfState.setWoeSelected(histMenu.isSelected());
            if (histMenu.isSelected()) {
               baseElementComponent.addChart(woePlot);
            } else {
               baseElementComponent.removeChart(woePlot);
            }
         }
      });
      graphPopupMenu.addSpecialCodesSelectedListener(new FineDetailGraphPopupMenu.SpecialCodesSelectedListener() {

         @Override
         public void specialCodesSelectionOccurred(final FineDetailGraphPopupMenu.SpecialCodesSelected evt) {
            // The menu event becomes the source of the ShowSpecialCodes event passed to this
            // panel's listeners.
            fireShowSpecialCodes(new ShowSpecialCodes(evt));
         }
      });
      graphPopupMenu.addCopyGraphSelectedListener(new FineDetailGraphPopupMenu.CopyGraphSelectedListener() {

         @Override
         public void copyGraphSelectionOccurred(final FineDetailGraphPopupMenu.CopyGraphSelected evt) {
            // Copies the whole panel, not just the chart component.
            CopyToClipboard.toClipboard(FineDetailGraph.this);
         }
      });
      setPopupVisibleOptions();
   }

   /**
    * With structureChanged true everything is disposed and built again from the current model and
    * flags; otherwise only split mode refreshes the histogram's bin names and the reference lines.
    * The popup menu is never recreated.
    */
   public void rebuildGraph(boolean structureChanged) {
      setPopupVisibleOptions();
      if (structureChanged) {
         this.remove(baseElementComponent);
         baseElementComponent.removeAllCharts();
         if (woePlot != null) {
            woePlot.dispose();
            woePlot = null;
         }
         linePlot.dispose();
         varDistChart.dispose();
         linePlot = null;
         varDistChart = null;
         baseElementComponent.dispose();
         baseElementComponent = null;
         buildGraph();
      } else if (showSplit) {
         HistogramParmGroupedElement vdc = (HistogramParmGroupedElement) varDistChart;
         double[] bins = tableModel.getXBinNames();
         // x bin names property
         vdc.setPropertyValue(824, bins);
         vdc.applyPropertyChanges();
         // Old lines are removed first so the refreshed list does not stack on top of them.
         this.removeRefLines(baseElementComponent);
         addRefLines(baseElementComponent);
      }
   }

   @Override
   public void mousePressed(MouseEvent e) {
      // The source is cast to JComponent; buildGraph attaches this listener to the chart component
      // it names "vardist".
      String component = ((JComponent) e.getSource()).getName();
      // Swing reports the popup trigger on press on some platforms and on release on others, so
      // both handlers check it.
      if (e.isPopupTrigger() && component.equals("vardist")) {
         showPopup(e);
      }
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      String component = ((JComponent) e.getSource()).getName();
      if (e.isPopupTrigger() && component.equals("vardist")) {
         showPopup(e);
      }
   }

   @Override
   public void mouseClicked(MouseEvent e) {
   }

   @Override
   public void mouseEntered(MouseEvent e) {
   }

   @Override
   public void mouseExited(MouseEvent e) {
   }

   /**
    * Makes two separate calls: the first picks options by split mode, the second by whether
    * special codes are on for a data type of 0 or 3.
    */
   private void setPopupVisibleOptions() {
      if (this.showSplit) {
         graphPopupMenu.setupMenuOptions(2);
      } else {
         graphPopupMenu.setupMenuOptions(1);
      }
      if (specialCodes && (dataType == 0 || dataType == 3)) {
         graphPopupMenu.setupMenuOptions(4);
      } else {
         graphPopupMenu.setupMenuOptions(3);
      }
   }

   /**
    * After this the chart fields and model are null, so the panel must not be rebuilt until a new
    * model is set and buildGraph runs.
    */
   public void term() {
      baseElementComponent.removeAllCharts();
      if (woePlot != null) {
         woePlot.dispose();
         woePlot = null;
      }
      linePlot.dispose();
      varDistChart.dispose();
      linePlot = null;
      varDistChart = null;
      baseElementComponent.dispose();
      baseElementComponent = null;
      SILKUtilities.detachFromDataModel(tableModel);
      tableModel = null;
   }

   private void showPopup(java.awt.event.MouseEvent e) {
      // Does nothing if initPopupMenu has not run yet.
      if (graphPopupMenu != null) graphPopupMenu.show(e.getComponent(), e.getX(), e.getY());
   }

   public void removeRefLines(com.ralnoro.graphics.silk.interfaces.PropertyInterface propertyInterface) {
      // select axis 0, then axis 1, and remove all reference lines from each
      propertyInterface.setPropertyValue(238, 0);
      ReferenceLineObject rlo = new ReferenceLineObject();
      rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
      propertyInterface.setPropertyValue(243, rlo);
      propertyInterface.setPropertyValue(238, 1);
      rlo = new ReferenceLineObject();
      rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
      propertyInterface.setPropertyValue(243, rlo);
      propertyInterface.applyPropertyChanges();
   }

   /**
    * Precondition: referenceLines is non-null. For example with [0.2, 0.5] in split mode, each
    * value selects axis 0 and sends an add command at that value, a blue color command and a
    * label-hidden command, six commands in all, then one apply.
    */
   private void addRefLines(com.ralnoro.graphics.silk.interfaces.PropertyInterface bipPI) {
      if (referenceLines.size() == 0) {
         return;
      }
      if (this.showSplit) {
         for (Double refLine : referenceLines) {
            bipPI.setPropertyValue(238, 0);
            ReferenceLineObject rlo1 = new ReferenceLineObject();
            rlo1.value = refLine;
            rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
            bipPI.setPropertyValue(243, rlo1);
            ReferenceLineObject rlo2 = new ReferenceLineObject();
            rlo2.value = COLOR_BLUE;
            rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
            bipPI.setPropertyValue(243, rlo2);
            ReferenceLineObject rlo = new ReferenceLineObject();
            rlo.value = Boolean.FALSE;
            rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
            bipPI.setPropertyValue(243, rlo);
         }
         bipPI.applyPropertyChanges();
         return;
      } else {
         return;
      }
   }

   /**
    * The new WOE plot is mapped to axis index 4, the same index setOverlayColors colors, and reads
    * X from the midpoint column and Y from the WOE column. The parameters shadow the fields of the
    * same name.
    */
   public void createOverlays(BinningFineDetailsModel tableModel, String whereClause) {
      woePlot = new LinePlotElement();
      woePlot.setYAxisMapping(4);
      woePlot.setDataSource(tableModel); // BinningFineDetailsModel
      woePlot.setRole(RB.getString("Graph.fine.midpoint.txt"), RoleInterface.ROLE_X);
      woePlot.setRole(RB.getString("Graph.fine.woevar.txt"), RoleInterface.ROLE_Y);
      woePlot.setPropertyValue(18503, RB.getString("Graph.fine.woevar.txt"));
      woePlot.setPropertyValue(9502, INDIAN_RED);
      woePlot.applyWhereClause(whereClause, true);
      baseElementComponent.setCreateOverlayLegend(false);
      // Whether the overlay is shown follows the saved WOE selection, so a rebuild keeps the
      // user's choice.
      if (gfState.isWoeSelected()) {
         baseElementComponent.addChart(woePlot);
      } else {
         baseElementComponent.removeChart(woePlot);
      }
      setOverlayColors();
   }

   /**
    * Colors the values, label, ticks and line of axis 4 with the same INDIAN_RED given to the WOE
    * plot; when that axis does not exist, only the pending properties are applied.
    */
   public void setOverlayColors() {
      AxisInterface ai = baseElementComponent.getAxis(4);
      if (ai != null) {
         ai.setValues(INDIAN_RED);
         ai.setLabel(INDIAN_RED);
         ai.setMajorTicks(INDIAN_RED);
         ai.setLine(INDIAN_RED);
      }
      baseElementComponent.applyPropertyChanges();
   }

   public interface ShowSpecialCodesListener extends java.util.EventListener {
      public void showSpecialCodesOccurred(ShowSpecialCodes evt);
   }

   public class ShowSpecialCodes extends java.util.EventObject {
      private static final long serialVersionUID = 1L;

      public ShowSpecialCodes(Object source) {
         super(source);
      }
   }

   public void addShowSpecialCodesListener(ShowSpecialCodesListener listener) {
      // Uses the listenerList inherited from JComponent, keyed by listener type, so these sit
      // beside the panel's other Swing listeners.
      listenerList.add(ShowSpecialCodesListener.class, listener);
   }

   public void removeShowSpecialCodesListener(ShowSpecialCodesListener listener) {
      listenerList.remove(ShowSpecialCodesListener.class, listener);
   }

   protected void fireShowSpecialCodes(ShowSpecialCodes evt) {
      // getListenerList returns alternating type and listener entries, so the loop steps by two
      // and calls, in registration order, only entries registered as ShowSpecialCodesListener.
      Object[] listeners = listenerList.getListenerList();
      for (int i = 0; i < listeners.length; i = i + 2) {
         if (listeners[i] == ShowSpecialCodesListener.class) {
            ((ShowSpecialCodesListener) listeners[i + 1]).showSpecialCodesOccurred(evt);
         }
      }
   }

   public BaseElementComponent getBaseElementComponent() {
      return baseElementComponent;
   }

   public LinePlotElement getLinePlot() {
      return linePlot;
   }

   public LinePlotElement getWoePlot() {
      return woePlot;
   }

   public BaseElement getVarDistChart() {
      return varDistChart;
   }

   public boolean isWoeUsed() {
      return woeUsed;
   }

   public void setWoeUsed(boolean woeUsed) {
      this.woeUsed = woeUsed;
   }

   public boolean isSpecialCodes() {
      return specialCodes;
   }

   public void setSpecialCodes(boolean specialCodes) {
      this.specialCodes = specialCodes;
   }

   public boolean isShowSplit() {
      return showSplit;
   }

   public void setShowSplit(boolean showSplit) {
      // Changing this needs a structural rebuild, since a non-structural rebuild casts the
      // existing chart according to the new value.
      this.showSplit = showSplit;
   }

   /**
    * Takes effect only on the next buildGraph or structural rebuild.
    */
   public void setTableModel(com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel tableModel, int dataType) {
      this.tableModel = tableModel;
      this.dataType = dataType;
   }

   /**
    * @return the referenceLines
    */
   public List<Double> getReferenceLines() {
      return referenceLines;
   }

   /**
    * @param referenceLines
    *            the referenceLines to set
    */
   public void setReferenceLines(List<Double> referenceLines) {
      // The list is kept by reference and read by addRefLines on each build and each
      // non-structural rebuild.
      this.referenceLines = referenceLines;
   }

   /**
    * @return the showOverlay
    */
   public boolean isShowOverlay() {
      return showOverlay;
   }

   /**
    * @param showOverlay
    *            the showOverlay to set
    */
   public void setShowOverlay(boolean showOverlay) {
      // Only read in buildGraph, so a change shows only after a structural rebuild.
      this.showOverlay = showOverlay;
   }

   /**
    * @return the showWOEMenuItem
    */
   public boolean isShowWOEMenuItem() {
      return showWOEMenuItem;
   }

   /**
    * @param showWOEMenuItem the showWOEMenuItem to set
    */
   public void setShowWOEMenuItem(boolean showWOEMenuItem) {
      // Read only in initPopupMenu.
      this.showWOEMenuItem = showWOEMenuItem;
   }
   
}
