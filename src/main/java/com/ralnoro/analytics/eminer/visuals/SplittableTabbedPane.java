package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.workspace.WsAbstractIconFactory;
import com.ralnoro.workspace.WsSplittableTabbedPane2;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SplittableTabbedPane extends WsSplittableTabbedPane2
{
    // The constructor
    public SplittableTabbedPane() {
        super();
		WsAbstractIconFactory.setInstance(new WsAbstractIconFactory() {});
		_splitPaneMap = new HashMap(m_vSplitPanes.size());
    }
    // The constructor
    public SplittableTabbedPane(int fStyle) {
        super(fStyle, true);
		_splitPaneMap = new HashMap(m_vSplitPanes.size());
    }
    // The constructor
    public SplittableTabbedPane(int fStyle, boolean bClosable) {
        super(fStyle, bClosable);
		_splitPaneMap = new HashMap(m_vSplitPanes.size());
    }


	/*
     * Generate the UI state as well as the Split state 
     */
    public String getState() {
        // Returned as null when a split's first tab cannot be found among the pages, so callers
        // must accept null as well as XML.
        String sStateStringXML = null;

        //get state of the UI and split the UI
        StringBuffer buf = new StringBuffer();
        buf.append("<Splits selectedTab=\"");
        buf.append(findPageAt(m_cmpSelectedTab));
        buf.append("\">");

        // compute the number of additional UIs
        int nSplitPanes = m_vSplitPanes.size();
        // Each entry in m_vSplitPanes gives one Split element; the first tab of its right-hand
        // pane identifies which page was split off.
        for (int iSplitPane = 0; iSplitPane < nSplitPanes; iSplitPane++) {
            JSplitPane pnlSplit = (JSplitPane) m_vSplitPanes.get(iSplitPane);
            cTabbedPane pnlTabs =
                (cTabbedPane) pnlSplit.getRightComponent();
            Component cmpPage = pnlTabs.getTabbedPane().getComponentAt(0);
            int iPage = findPageAt(cmpPage);
            // Bails out of the whole state, not just this split, so a single unmatched split
            // yields null for the entire result.
            if (iPage == -1)
                return sStateStringXML;

            cPageObject page =
                (cPageObject) m_vPages.get(iPage);

            // for each additional UI we need;
            //    - the tab that this rendering represents
            //    - the direction of the split
            //    - the divider location

            buf.append("<Split tabIndex=\"")
                        .append(iPage)
                        .append("\"")
                        .append(" splitDirection=\"")
                        .append(page.getState())
                        .append("\"")
                        .append(" dividerLocation=\"")
                        .append(pnlSplit.getDividerLocation())
                        .append("\"")
                        .append(">");
            // Split elements are written empty; setState reads only their attributes.
            buf.append("</Split>");

        } // for.. SplitPanes 
        buf.append("</Splits>");
        
        // convert the StringBuffer to a string object
        sStateStringXML = buf.toString();
        
        return sStateStringXML;
    }
 
	/*
	 * Restore the tabbed pane UI and the current position of the multiple tabbed panes in their corresponding selected state.
	 * 
	 */
    public void setState(String sStateStringXML) {
        // Fails on null input before parsing is attempted.
        StringBuffer buf = new StringBuffer(sStateStringXML);
        String xml = buf.toString();
        Document doc = null;
        try {
            doc = XML.parse(xml);
        } catch (Throwable t) {
            // Any parse failure is rethrown carrying the raw input string as the message, and the
            // original cause is dropped.
            throw new IllegalArgumentException(sStateStringXML);
        }
        Node root = doc.getDocumentElement();   // Get root node
        NodeList children = root.getChildNodes();
        int nSplitPanes = children.getLength();
        for (int iSplitPane = 0; iSplitPane < nSplitPanes; iSplitPane++) 
		{
			Node child = children.item(iSplitPane);   // Get child node
			// Whitespace text nodes and unknown elements between splits are skipped.
			if (child.getNodeType() != Node.ELEMENT_NODE ||
				!child.getNodeName().equals("Split")) 
            {
				continue;
			}
	   
            // TabIndex , splitDirection,DividerLocation for the horizontal or vertical split
            NamedNodeMap attrs = child.getAttributes();
            String tabIndex = XML.getAttribute(attrs, "tabIndex");
            String splitDirection = XML.getAttribute(attrs, "splitDirection");
            String dividerLocation =
                XML.getAttribute(attrs, "dividerLocation");
            // A missing or non-numeric attribute throws NumberFormatException here, which is not
            // caught.
            int iPage = Integer.parseInt(tabIndex);
            int eDir = Integer.parseInt(splitDirection);
            int loc = Integer.parseInt(dividerLocation);

            // Check the tabindex, splitDirection and
            // DividerLocation to ensure they are not -1
            if (iPage == -1 || iPage >= m_vPages.size() || eDir == -1 ) 
            	return;
 
            if (loc == -1) 
				return;

            cPageObject page = (cPageObject)m_vPages.get(iPage);

			// split the Tab pane as marked by split direction
            split(page.getPage(), eDir);
            // The divider is set after split() because the page's split pane is reached through
            // the page once it has been split.
            page.getSplitPane().setDividerLocation(loc);
        }
        NamedNodeMap rootAttrs = root.getAttributes();
        String selectedTab = XML.getAttribute(rootAttrs, "selectedTab");

        // Unlike the split attributes, an out-of-range index is clamped to 0 rather than aborting.
        int iPage = Integer.parseInt(selectedTab);
        //      set the appropriate page as the selected tab after all splits are done
        if (iPage < 0 || iPage >= m_vPages.size())
            iPage = 0;  // Set the selected tab to 0 if it is not in valid range
        // With no pages, get(0) would throw, so selection is skipped.
        if (this.m_vPages.size() != 0) {
            setSelectedTab(((cPageObject) this.m_vPages.get(iPage)).getPage());
        }
    
    }

    // For saving the default relative divider locations
    // Divider locations are mapped using the split direction as the key

    HashMap _splitPaneMap;
    /**
     * Holds the relative default; the conversion methods work in percent (for example "40"), not
     * fractions.
     */
    private String _dividerLocation = ".4";

    public void setDefaultDividerLocation(int i, String dividerLocation) {
        // The key is autoboxed to Integer, so lookups must use Integer keys. Fails with
        // NullPointerException after cleanup().
        _splitPaneMap.put(i, dividerLocation);
    }

    /**
     * dividerLocation is a percentage. Direction 1 measures against height and any other value
     * against width; for example 40 on a 500-pixel height gives 200.
     */
    public String convertRelativeToAbs(int splitDirection, String dividerLocation) {
        // The initial "170" is always overwritten in both branches below.
        String absString = "170";
        Dimension dim = getPreferredSize();
        int width = (int)dim.getWidth();
        int height = (int)dim.getHeight();
        double relativeValue = Double.parseDouble(dividerLocation) / 100;
        
        if (splitDirection != 1) {
            absString = String.valueOf((int)(relativeValue * width));
        }
        else {
            absString = String.valueOf((int)((relativeValue * height)));
        }

        return absString;
    }
    
    /**
     * Inverse of convertRelativeToAbs, truncated to a whole percent and capped at 40; for example
     * 300 of 500 wide gives 60, so "40" is returned. A zero preferred width or height divides by
     * zero and the int cast yields Integer.MAX_VALUE, which also becomes "40".
     */
    public String convertAbsToRelative(int splitDirection, String dividerLocation) {
        String relString = "40";
        Dimension dim = getPreferredSize();
        int width = (int)dim.getWidth();
        int height = (int)dim.getHeight();
        double absValue = Double.parseDouble(dividerLocation);
        
        if (splitDirection != 1) {
            int relaVal = (int)((absValue*100)/width);
            if (relaVal <= Integer.parseInt(relString)) {
                relString = String.valueOf(relaVal);
            }
        }
        else {
            int relaVal = (int)(((absValue*100)/height));
            if (relaVal <= Integer.parseInt(relString)) {
                relString = String.valueOf(relaVal);
            }
        }
        return relString;
    }
    /**
     * After this, setDefaultDividerLocation fails; call it only when the pane is discarded.
     */
    public void cleanup()
    {
    	if (_splitPaneMap != null)
    	{
    		_splitPaneMap.clear();
    		_splitPaneMap = null;
    	}
    }
    public void addTabChangeListener(ChangeListener listener) {
                m_pnlTabs.addChangeListener(listener);
    }
    public void setTabMnemonics(int tabIndex, int mnemonic)
    {
    		m_pnlTabs.setMnemonicAt(tabIndex, mnemonic);
    }
    public String getSelectedTabName() {
    		// Throws NullPointerException when no tab is selected.
    		return m_pnlTabs.getSelectedComponent().getName();
    }
 
}
