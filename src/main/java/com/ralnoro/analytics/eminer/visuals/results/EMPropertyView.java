/*
 * Shows a node's result properties, read from an XML document. postInit turns the document into a
 * map, using the node's component info when the content provider can supply it, and adds a NODEID
 * entry. Without component info the map goes to addModel. With it, a protected property sheet sits
 * above a description panel in a split pane. The sheet is fed by ResultsPropertyProvider, which
 * hides data, run-state and dialog-backed properties.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.ViewProvider;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.impl.ShowInPropertiesSettingsWindow;
import com.ralnoro.analytics.eminer.visuals.PropertyDescriptionPanel;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.results.PropertyView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.w3c.dom.Document;

/**
 * Enterprise miner specific implementation.
 */
public class EMPropertyView  extends PropertyView implements Printable {



	
	/**
	 * Gives the property sheet the results map as the values and the component's descriptors and
	 * views as the layout, after removing excluded entries.
	 */
	static class ResultsPropertyProvider implements PropertiesBean,  ViewProvider {
		private ComponentInfo m_cinfo;
		private Map m_properties;
	 
	    public ResultsPropertyProvider(ComponentInfo cinfo, Map properties) {
	         m_properties = properties;
	         m_cinfo = cinfo;
	    }
 
	    /**
	     * Keeps entries in their input order but drops the ones whose trimmed name is listed; for
	     * example " Status " trims to "Status" and is dropped. A descriptor whose control is a
	     * DialogControl is also dropped, unless that control's class implements
	     * ShowInPropertiesSettingsWindow.
	     */
	    private PropertyInfo[] filter(PropertyInfo[] pinfo) {
	        ArrayList pdesc = new ArrayList();
			for (int i=0;i<pinfo.length; i++) {
				String name = pinfo[i].getName().trim();
				if (name.equals("VariableSet"))
					continue;
				if (name.equals("Data"))
					continue;
				if (name.equals("DataSource"))
					continue;
				if (name.equals("ImportSet"))
					continue;
				if (name.equals("ExportSet"))
					continue;
				if (name.equals("Decisions"))
					continue;
				if (name.equals("Status"))
					continue;  
				if (name.equals("LastRunMessage"))
					continue; 
				if (name.equals("LastRunStatus"))
					continue; 
				if (name.equals("NeedUpdate"))
					continue; 
				if (name.equals("NeedRun"))
					continue; 
				if (name.equals("LastTimeRun"))
					continue; 
				if (name.equals("RunTime"))
					continue; 
				if (name.equals("Catalog"))
					continue;
				if (name.equals("Location"))
					continue;
				if (name.equals("DataNeeded"))
					continue;
				if (name.equals("DataSourceRole"))
					continue;
				// PropertyInfo entries that are not PropertyDescriptors skip this check and are
				// always kept.
				if(pinfo[i] instanceof PropertyDescriptor){
					Control cnt = ((PropertyDescriptor)pinfo[i]).getControl();
					if(cnt instanceof DialogControl){
						if(!ShowInPropertiesSettingsWindow.class.isAssignableFrom(cnt.getClass()))
							continue;				
						
					}
				}
				pdesc.add(pinfo[i]);
			}
			PropertyInfo[] info = (PropertyInfo[]) pdesc.toArray(new PropertyInfo[pdesc.size()]);
	        return info;
	    }
	    
	    /**
	     * Differs from filter. It does not exclude NeedUpdate, Catalog, Location or DataNeeded, so
	     * those stay. It drops every DialogControl descriptor, with no
	     * ShowInPropertiesSettingsWindow exception.
	     */
	    private PropertyDescriptor[] filter2(PropertyDescriptor[] pinfo) {
		        ArrayList pdesc = new ArrayList();
				for (int i=0;i<pinfo.length; i++) {
		  	 	String name = pinfo[i].getName().trim();
		   		if (name.equals("VariableSet"))
		  			continue;
				if (name.equals("Data"))
		  			continue;
				if (name.equals("DataSource"))
				    continue;
			 	if (name.equals("ImportSet"))
					continue;
				if (name.equals("ExportSet"))
					continue;
				if (name.equals("Decisions"))
					continue;
				if (name.equals("Status"))
					continue;  
				if (name.equals("LastRunMessage"))
					continue; 
				if (name.equals("LastRunStatus"))
					continue; 
		        if (name.equals("DataSourceRole"))
		  		    continue;
		        if (name.equals("NeedRun"))
					continue; 
				if (name.equals("LastTimeRun"))
					continue; 
				if (name.equals("RunTime"))
					continue; 
		        if(pinfo[i].getControl() instanceof DialogControl)
		            continue;
		        
		        pdesc.add(pinfo[i]);
			}
		    PropertyDescriptor[] info = (PropertyDescriptor []) pdesc.toArray(new PropertyDescriptor[pdesc.size()]);
			return info;
		}
	 
		 public java.util.Map getProperties() {
		     return m_properties;
		 }
		
		 public PropertyDescriptor[] getPropertyDescriptors() {
		     return filter2(m_cinfo.getPropertyDescriptors());
		 }
	 
		 /**
		  * A null or blank name selects all views for the properties window; any other name
		  * selects that one view. Both results are filtered.
		  */
		 public PropertyInfo[] getView(String name) {
		     if (name == null || name.trim().equals(""))
		     	return filter(m_cinfo.getAllViewsForPropertiesWindow());
		     else
		         return filter(m_cinfo.getView(name));
		 }
		
		 public DefaultPropertyView[] getViews() {
		     return null;
		 }
	}

	
	protected void postInit() throws Exception {
	   
	   Document doc = getDocument();
	   ComponentInfo toolInfo = null;
	   // Only an InteractiveResultsContentProvider can supply component info; any other provider
	   // leaves toolInfo null, and the plain addModel path is taken.
	   if (m_contentProvider instanceof InteractiveResultsContentProvider) {
	       toolInfo = ((InteractiveResultsContentProvider) m_contentProvider).getComponentInfo(getNodeid());
	   }
	   Map properties = Utility.XMLToMap(doc, toolInfo);
	   // Added after the conversion, so NODEID is in the map on both paths.
	   properties.put("NODEID",getNodeid()); 
	   
	   if (toolInfo == null) {
	       addModel(properties);
	   } else {
	       // create property sheet
	       PropertySheetModel psm = new PropertySheetModel();
	       PropertySheet ps = new PropertySheet(psm);
	        VisualUtilities.setup(ps);
	        JScrollPane jsp = new JScrollPane(ps);
	        JPanel pdescp = new JPanel();
	        pdescp.setLayout(new BorderLayout());
	        pdescp.add(new PropertyDescriptionPanel(ps), BorderLayout.CENTER);
	        JSplitPane jsplt = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jsp, pdescp);
	       add(jsplt, BorderLayout.CENTER);
	       psm.setProtected(true);
	       psm.setPropertyProvider(new ResultsPropertyProvider(toolInfo, properties));
	        // The divider goes at half the panel's current height, so a 600-pixel panel puts it at
	        // 300; a panel not yet laid out has height 0 and puts it at 0.
	        Dimension d = getSize();
	        d.height /= 2;
	        jsplt.setOneTouchExpandable(true);
	        jsplt.setDividerSize(10);
	        jsplt.setDividerLocation(d.height);
	        ps.setRowSelectionInterval(0, 0);
	       
	   }
	}

 
	
}
