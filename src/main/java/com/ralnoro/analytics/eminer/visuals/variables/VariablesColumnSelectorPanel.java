/*
 * Panel with a label and a row of check boxes that choose which groups of columns are shown. Every
 * change on a box goes through chkBoxStateChangeAction, which sends an ActionEvent whose command
 * names the group to every listener added with addActionListener. The filters array sets which
 * boxes appear and in what order. populateFilters, called from setupFilterPanel, maps those names
 * to boxes in filterMap, and the query and enable methods look names up there.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel of check boxes used to choose which groups of columns are shown.
 *
 */
public class VariablesColumnSelectorPanel extends javax.swing.JPanel 
{
    
    /**
     * Created by the first addActionListener; until then firing does nothing.
     */
    private Vector<ActionListener> listners;
    /** Creates new form VariablesColumnSelectorPanel */
    public VariablesColumnSelectorPanel() {
        initComponents();
    }
    
    private void initComponents()             
    {
        colLabel = new JLabel();
        chkBoxPanel = new JPanel();
        labelChkBox = new JCheckBox();
        basicChkBox = new JCheckBox();
        miningChkBox = new JCheckBox();
        statsChkBox = new JCheckBox();

        setLayout(new BorderLayout(10, 0));

        colLabel.setText(RB.getString("label.columnselector.columns.txt"));
        add(colLabel, BorderLayout.WEST);

        // A no-argument GridLayout lays the boxes out in one row with one column per box.
        chkBoxPanel.setLayout(new java.awt.GridLayout());

        VisualUtilities.setup (labelChkBox,RB.getString("label.columnselector.label.txt"));
        labelChkBox.addChangeListener(new javax.swing.event.ChangeListener() 
        {
            public void stateChanged(javax.swing.event.ChangeEvent e)
            {
                chkBoxStateChangeAction(e);
            }
        });
        // Each action command must match the name used in filters and filterMap, because listeners
        // see only this string.
        labelChkBox.setActionCommand("Label");
       
        VisualUtilities.setup (basicChkBox,RB.getString("label.columnselector.basic.txt"));

        basicChkBox.addChangeListener(new javax.swing.event.ChangeListener() 
        {
            public void stateChanged(javax.swing.event.ChangeEvent e)
            {
                chkBoxStateChangeAction(e);
            }
        });
        basicChkBox.setActionCommand("Basic");
        
        VisualUtilities.setup (miningChkBox,RB.getString("label.columnselector.mining.txt"));
        miningChkBox.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent e) 
            {
                chkBoxStateChangeAction(e);
            }
        });
        miningChkBox.setActionCommand("Mining");
        VisualUtilities.setup(statsChkBox,RB.getString("label.columnselector.statistics.txt"));
        
        statsChkBox.addChangeListener(new javax.swing.event.ChangeListener() 
        {
            public void stateChanged(javax.swing.event.ChangeEvent e)
            {
                chkBoxStateChangeAction(e);
            }
        });

         statsChkBox.addChangeListener(new javax.swing.event.ChangeListener()
         {
            public void stateChanged(javax.swing.event.ChangeEvent e)
            {
                chkBoxStateChangeAction(e);
            }
         });
         
        statsChkBox.setActionCommand("Statistics");
        setupFilterPanel();
        add(chkBoxPanel, BorderLayout.CENTER);
    }

    /**
     * Change events also come from arming, pressing and rollover. Those raised while the box is
     * armed or pressed are skipped, but rollover changes still fire, so a listener can get the
     * same state more than once and should read the event as the current state.
     */
    void chkBoxStateChangeAction(javax.swing.event.ChangeEvent evt)
    {
        int checked=0;
        javax.swing.AbstractButton  abstractButton = (javax.swing.AbstractButton )evt.getSource();
        javax.swing.ButtonModel buttonModel = abstractButton.getModel();
        boolean armed = buttonModel.isArmed();
        boolean pressed = buttonModel.isPressed();
        boolean selected = buttonModel.isSelected();

        if(selected)
            checked=1;
        
        if (!armed && !pressed) {
           // The event's id carries the state: 1 when checked, 0 when not. Its source is an empty
           // string rather than the box.
           fireActionPerformed(new ActionEvent("",checked,abstractButton.getActionCommand()));
        }
       
    }
    
    public void addActionListener(ActionListener listener)
    {
        if(listners==null)
            listners=new Vector<ActionListener>();
        listners.add(listener);
    }
    
    public void removeActionListener(ActionListener listener)
    {
        if(listners!=null)
            listners.remove(listener);
    }
    
    /**
     * Vector iterators are fail-fast, so a listener that adds or removes listeners while being
     * notified causes a ConcurrentModificationException.
     */
    private void fireActionPerformed(ActionEvent e)
    {
        if (listners == null)
            return;
        Iterator<ActionListener> it = listners.iterator();
        while (it.hasNext())
        {
            ActionListener actionListener = it.next();
            actionListener.actionPerformed(e);
         }
    }
    
	// Filter map
	private HashMap<String,JCheckBox> filterMap = new HashMap<String,JCheckBox>();
        /**
         * Names and display order of the boxes; also the order of the list that
         * getSelectedColumnFilters returns.
         */
        private String filters[] = new String[]{"Label","Mining","Basic","Statistics"};

    // Variables declaration - do not modify                     
    private JCheckBox basicChkBox;
    private JPanel chkBoxPanel;
    private JLabel colLabel;
    private JCheckBox labelChkBox;
    private JCheckBox miningChkBox;
    private JCheckBox statsChkBox;
    // End of variables declaration                   

	/**
	 * Method that encapsulates creation of all possible filters. To add a new
	 * filter - 	
	 * 1)  A checkbox of unique name should be created in this method.
	 * 2)  The name of this filter should be added to the list #filters.
	 * 3)  The method {@link #getSelectedColumnFilters} returns a subset of
	 * check boxes from the list #filters. Hence the name added to
	 * #filters should match the name of the checkbox added in
	 * this method.
	 */
	protected void populateFilters() 
        {
            // Entries are only added, never removed. After setFilters with fewer names, old
            // entries stay in filterMap, so enableFilter and isFilterSelected still reach them,
            // while the panel and getSelectedColumnFilters follow the current filters.
            List fltrList = Arrays.asList(filters);

		if ( fltrList.contains("Label")) 
                {
			filterMap.put("Label",labelChkBox);
		}

        if (fltrList.contains("Mining"))
            filterMap.put("Mining", miningChkBox);

		if ( fltrList.contains("Basic")) 
			filterMap.put("Basic",basicChkBox);

		if ( fltrList.contains("Statistics"))
			filterMap.put("Statistics",statsChkBox);
	}

    boolean isFilterMapEmpty()
    {
        return filterMap.isEmpty();
    }

        private void setFilterMap(HashMap<String,JCheckBox> filterMap){
            this.filterMap=filterMap;
        }
           
    
	/**
	 * The result follows the order of filters: with the default array and Mining and Statistics
	 * checked it is [Mining, Statistics].
	 */
	public ArrayList<String> getSelectedColumnFilters() 
        {
            ArrayList<String> setFilters = new ArrayList<String>();
            int cnt;
            for(cnt=0;cnt<filters.length;cnt++) 
            {
                if(filterMap.containsKey(filters[cnt])  && filterMap.get(filters[cnt]).isSelected()) 
                {
                    setFilters.add(filters[cnt]);
                }
            }
           return setFilters;
	}

	/**
	 * Boxes are removed and added back in the order of filters, and names that have no box are
	 * skipped. revalidate is needed for the layout to pick up the changed children.
	 */
	protected void setupFilterPanel() 
        {
            int cnt;
            populateFilters();
            chkBoxPanel.removeAll();
            for(cnt=0;cnt<filters.length;cnt++) 
            {
                if(filterMap.containsKey(filters[cnt])) 
                {
                    chkBoxPanel.add(filterMap.get(filters[cnt]));
                }
            }
            repaint();
            revalidate();
	}

	public void setFilters(String[] filters) 
        {
            // The caller's array is kept as given, so later changes to it affect the panel.
            this.filters = filters;
            setupFilterPanel();
	}

	public void enableFilter(String filter,boolean isEnabled) 
        {
		// Only affects filters in the filtermap
		if (filterMap.containsKey(filter)) 
                {
			JCheckBox chkBox = filterMap.get(filter);
			chkBox.setEnabled(isEnabled);
		}
	}

	/**
	 * Changing the selection raises a change event while the box is neither armed nor pressed, so
	 * listeners get an ActionEvent just as for a click.
	 */
	public void selectFilter(String filter,boolean isEnabled) 
        {
		// Only affects filters in the filtermap
		if (filterMap.containsKey(filter)) 
                {
			JCheckBox chkBox = filterMap.get(filter);
			chkBox.setSelected(isEnabled);
		}
	}

	/**
	 * Unknown names give false; isFilterEnabled behaves the same way.
	 */
	public boolean isFilterSelected(String filter) 
        {
            boolean isSelected = false;
            if (filterMap.containsKey(filter))
            {
                  JCheckBox chkBox = filterMap.get(filter);
                  isSelected = chkBox.isSelected();
              }
            return isSelected;
	}

	public boolean isFilterEnabled(String filter) 
        {
            boolean isEnabled = false;

            if (filterMap.containsKey(filter)) 
            {
                JCheckBox chkBox = filterMap.get(filter);
                isEnabled = chkBox.isEnabled();
            }
            
            return isEnabled;
	}


        
        /**
	 *  It is important to explictly dispose the controls in this panel.
	 */
	public void dispose()
        {
            //Remove listeners
            ActionListener[] listeners = labelChkBox.getActionListeners();
            // Removes the action listeners from every box, and the item listeners from the
            // statistics box only.
            for (ActionListener listener : listeners)
            {
                labelChkBox.removeActionListener(listener);
            }
            listeners = basicChkBox.getActionListeners();
            for (ActionListener listener : listeners)
            {
                basicChkBox.removeActionListener(listener);
            }
            listeners = miningChkBox.getActionListeners();
            for (ActionListener listener : listeners)
            {
                miningChkBox.removeActionListener(listener);
            }
            listeners = statsChkBox.getActionListeners();
            for (ActionListener listener : listeners)
            {
                statsChkBox.removeActionListener(listener);
            }
            ItemListener[] itemListeners = statsChkBox.getItemListeners();
            for (ItemListener listener : itemListeners)
            {
                statsChkBox.removeItemListener(listener);
            }

            if (listners != null)
                listners.removeAllElements();
            listners = null;

            filterMap.clear();
            // With filterMap null, the query, enable and select methods would throw, so dispose
            // must be the last call on the panel.
            filterMap = null;
	}
}
