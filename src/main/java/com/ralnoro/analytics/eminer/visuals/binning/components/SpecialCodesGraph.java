/*
 * Wraps a vertical bar chart of the fine-detail binning model in a panel and relays choices from
 * its right-click popup as HideSpecialCodes events. setTableModel must come before buildGraph,
 * which binds the chart's category, response, tip and group roles to localized column names and
 * listens for mouse presses on the chart. initPopupMenu creates the popup and forwards each
 * SpecialCodesSelected event to listeners added here, wrapping it as the source of a
 * HideSpecialCodes event. rebuildGraph swaps in a fresh chart, and term disposes the chart and
 * detaches the model.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SpecialCodesGraph extends JPanel implements MouseListener
{
	private static final long serialVersionUID = 8310968519175733242L;

	private static Logger logger = Logger.getLogger(SpecialCodesGraph.class);

	private BinningFineDetailsModel tableModel;
    private FineDetailGraphPopupMenu	graphPopupMenu;
    /**
     * Chart currently on screen: buildGraph creates it, rebuildGraph replaces it and term sets it
     * to null, so methods that use it assume buildGraph has run since then.
     */
    private VerticalBarComponent	barComponent;
	
	
    public void buildGraph()
    {
		logger.debug("Building Special Codes Graph");

		barComponent = new VerticalBarComponent();

		// The chart takes its bars from the table model, and each role is assigned to the column
		// named by the localized string.
		barComponent.setDataSource(tableModel);
		barComponent.setRole(RB.getString("Graph.fine.splitvalue.txt"), RoleInterface.ROLE_CATEGORY);
		barComponent.setRole(RB.getString("Common.text.eventcount.txt"), RoleInterface.ROLE_RESPONSE);
		barComponent.setRole(RB.getString("Common.text.value.txt"), RoleInterface.ROLE_TIP);
		barComponent.setRole(RB.getString("Common.text.group.txt"), RoleInterface.ROLE_GROUP);
		// The mouse handlers compare against this name before showing the popup.
		barComponent.setName("specCodes");

		barComponent.addMouseListener(this);

		// With BorderLayout, add without a constraint puts the chart in the center, so it fills
		// the whole panel.
		setLayout(new BorderLayout());

		add(barComponent);
		return;
	}


	public void initPopupMenu()
	{
		graphPopupMenu = new FineDetailGraphPopupMenu();

		graphPopupMenu.addSpecialCodesSelectedListener(new FineDetailGraphPopupMenu.SpecialCodesSelectedListener()
		{
			public void specialCodesSelectionOccurred(FineDetailGraphPopupMenu.SpecialCodesSelected evt)
			{
				// The popup's event becomes the source of the new event, so listeners reach the
				// original selection through getSource.
				fireHideSpecialCodes(new HideSpecialCodes(evt));
			}
		});

		// setPopupVisibleOptions uses graphPopupMenu, so it can only run once the popup has been
		// created above.
		setPopupVisibleOptions();
		return;
	}


    public void rebuildGraph()
    {
		// The popup and the current chart must both already exist, so initPopupMenu and buildGraph
		// have to run before this.
		setPopupVisibleOptions();

		// The old chart is detached and disposed first; buildGraph then sets a new layout and adds
		// the replacement in the same center position.
		remove(barComponent);
		barComponent.dispose();
		barComponent = null;

		buildGraph();
		return;
	}


	public void mousePressed(MouseEvent e)
	{
		// The cast holds because this listener is attached only to the chart in buildGraph.
		String component = ((JComponent) e.getSource()).getName();

		// The popup trigger is tested on both press and release because platforms differ on which
		// of the two carries it. The name check limits the popup to the special codes chart.
		if (e.isPopupTrigger())
		{
			if (component.equals("specCodes"))
			{
				showPopup(e);
			}
		}

		return;
	}


	public void mouseReleased(MouseEvent e) 
	{
		String component = ((JComponent) e.getSource()).getName();

		if (e.isPopupTrigger())
		{
			if (component.equals("specCodes"))
			{
				showPopup(e);
			}
		}

		return;
	}


// Unused listener functions
	public void mouseClicked(MouseEvent e) { return; }
	public void mouseEntered(MouseEvent e) { return; }
	public void mouseExited(MouseEvent e)  { return; }


    //--------------------------------------------------------------------------------
    // Event Handling
    //--------------------------------------------------------------------------------

   /**
     * Defines an interface for classes to implement if they wish
     * to be informed when special codes are to be hidden
     */
	public interface HideSpecialCodesListener extends EventListener
	{
		public void hideSpecialCodesOccurred(HideSpecialCodes evt);
	}

	/**
	 * The event generated when special codes are selected from the popup menu
	 */
	public class HideSpecialCodes extends EventObject
	{
		private static final long serialVersionUID = 1L;

		public HideSpecialCodes(Object source)
		{
			super(source);
		}
	}


	/**
	 * Adds an HideSpecialCodesListener to the container
	 * 
	 * @param listener A HideSpecialCodesListener to add.
	 */
	public void addHideSpecialCodesListener(HideSpecialCodesListener listener)
	{
		listenerList.add(HideSpecialCodesListener.class, listener);
		return;
	}

	
	/**
	 * Removes a specified HideSpecialCodesListener
	 * 
	 * @param listener A HideSpecialCodesListener to remove.
	 */
	public void removeHideSpecialCodesListener(HideSpecialCodesListener listener)
	{
    	listenerList.remove(HideSpecialCodesListener.class, listener);
    	return;
	}

	
	/**
	 * Fires a HideSpecialCodes event to the listeners
	 * 
	 * @param evt A HideSpecialCodes event
	 */
	protected void fireHideSpecialCodes(HideSpecialCodes evt)
	{
		Object[] listeners = listenerList.getListenerList();

		// Each listener occupies two elements - the first is the listener class
		// and the second is the listener instance
		for (int i = 0; i < listeners.length; i+=2)
		{
			// The class test skips any other listener types kept in the same inherited list;
			// listeners are called in the order they were added.
			if (listeners[i] == HideSpecialCodesListener.class)
			{
				((HideSpecialCodesListener) listeners[i + 1]).hideSpecialCodesOccurred(evt);
			}
		}
	
		return;
	}

    
    public void setPopupVisibleOptions()
    {
    	// Passes the code 5 to the popup's setupMenuOptions; the popup must exist, so
    	// initPopupMenu must have run.
    	graphPopupMenu.setupMenuOptions(5);
    	return;
    }
    
    
    public void term()
    {
    	// Afterward both fields are null, so rebuildGraph or term would fail until setTableModel
    	// and buildGraph are called again.
    	barComponent.dispose();
    	barComponent = null;

    	SILKUtilities.detachFromDataModel(tableModel);
    	tableModel = null;
    	return;
    }
    
    
    private void showPopup(MouseEvent e)
    {
		// Right-clicks before initPopupMenu has run show nothing.
		if (graphPopupMenu != null)
		{
			// The popup opens at the mouse point, in the coordinates of the chart that was
			// clicked.
			graphPopupMenu.show(e.getComponent(), e.getX(), e.getY());
		}

		return;
	}

    
	public void setTableModel(BinningFineDetailsModel tableModel)
	{
		this.tableModel = tableModel;
		return;
	}
}
