/*
 * Builds a date-interval dialog control from either a DOM element or a ControlDTO, reading a
 * dataset key, a title and a subtitle plus two lists of descriptors: actions and time selections.
 * Both constructors fill the same state, an ordered array and a lookup map for each descriptor
 * kind, and after that the object is only read through its getters. The element path finds child
 * sections by tag name and, for actions, keeps only Open and Close elements. The DTO path takes
 * every action and time selection the DTO lists.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.TimeSelectionDescriptor;
import com.ralnoro.analytics.eminer.controls.SASDateIntervalControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ActionDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.TimeSelectionDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SASDateIntervalControlImpl extends DialogControlImpl implements SASDateIntervalControl {

   protected static final String DATASOURCE_KEY_ATTR = "key";

   protected static final String TITLE_ATTR     = "title";
   protected static final String SUBTITLE_ATTR  = "subtitle";
   protected static final String ACTIONS_ELEM   = "Actions";   

   protected static final String OPEN_ACTION_ELEM  =  "Open";
   protected static final String CLOSE_ACTION_ELEM =  "Close";   
   
   protected static final String TIMESELECTIONS_ELEM   = "TimeSelections";   
   
   protected String _datasetKey;
   protected String title;
   protected String subtitle;
   
   
   /**
    * Lookup maps keyed by action type and by time selection name; when two descriptors share a
    * key, the later one replaces the earlier one here, while the arrays below still hold both.
    */
   protected Map _actionDescriptorsMap = new HashMap();
   protected Map _timeSelectionsMap = new HashMap();
   
   
   /**
    * These start as empty arrays so the getters return an empty array, not null, when a section is
    * absent.
    */
   protected ActionDescriptor[] _actionDescriptors = new ActionDescriptor[0];
   protected TimeSelectionDescriptor[] _timeSelectionDescriptors = new TimeSelectionDescriptor[0];
   
   
   /**
    * Takes the key, title and subtitle straight from the element's attributes, then finds the
    * Actions and TimeSelections sections before building descriptors from them.
    */
   public SASDateIntervalControlImpl (Element elem) {
      super(elem);
      _datasetKey = elem.getAttribute(DATASOURCE_KEY_ATTR);
      title = elem.getAttribute(TITLE_ATTR);
      subtitle = elem.getAttribute(SUBTITLE_ATTR);
      
      // Only direct children are scanned; if a section tag appears more than once, the last one
      // found is the one used.
      NodeList nodeElements = elem.getChildNodes();
      
      Node actionsRoot = null;
      Node timeSelectionsRoot = null;
      
      for (int i = 0; i < nodeElements.getLength(); i++) {
         Node childNode = nodeElements.item(i);
         String elementName = childNode.getNodeName();
          
         if (childNode.getNodeType() == Node.ELEMENT_NODE) {
             
             if (elementName.equals (ACTIONS_ELEM)) {
                 actionsRoot = childNode;
             }
             else if (elementName.equals (TIMESELECTIONS_ELEM)) {
                 timeSelectionsRoot = childNode;
                 
             }
             
         }
     }
      
     if (actionsRoot != null && actionsRoot instanceof Element) {
          NodeList actionNodes = actionsRoot.getChildNodes();
          
          int actionNodesLen = actionNodes.getLength();
          ArrayList temp = new ArrayList();
          for (int i = 0; i < actionNodesLen; i++) {
              Node anode = actionNodes.item(i);
              // Other element names, along with text and comment nodes under Actions, are skipped,
              // so an Actions section holding only some other element yields an empty array.
              if (anode.getNodeType() == Node.ELEMENT_NODE && (anode.getNodeName().equals(OPEN_ACTION_ELEM) || anode.getNodeName().equals(CLOSE_ACTION_ELEM) )) {
                  ActionDescriptor ad = new ActionDescriptor ((Element)anode);
                  _actionDescriptorsMap.put (ad.getActionType(), ad);
                  temp.add(ad);
              }
          }
          // Array order follows the document order of the accepted Open and Close elements.
          _actionDescriptors = (ActionDescriptor[])temp.toArray (new ActionDescriptor[temp.size()]);
      }
     
     //Pull information for the time selections
     if (timeSelectionsRoot != null && timeSelectionsRoot instanceof Element) {
         NodeList timeSelectionNodes = timeSelectionsRoot.getChildNodes();
         
         int actionNodesLen = timeSelectionNodes.getLength();
         ArrayList temp = new ArrayList();
         for (int i = 0; i < actionNodesLen; i++) {
             Node anode = timeSelectionNodes.item(i);
             // Unlike actions, every element child of TimeSelections is accepted whatever its tag
             // name.
             if (anode.getNodeType() == Node.ELEMENT_NODE) {
                 TimeSelectionDescriptor td = new TimeSelectionDescriptor ((Element)anode);
                 _timeSelectionsMap.put (td.getTimeSelectionName(), td);
                 temp.add(td);
                
             }    
         }
         
         _timeSelectionDescriptors = (TimeSelectionDescriptor[])temp.toArray (new TimeSelectionDescriptor[temp.size()]);
     }
     
   }
   
   /** Constructor used to create the datamodel data structure using the DTO.
    */
   public SASDateIntervalControlImpl (ControlDTO dto) {
      super(dto);
     
      // Names match case-insensitively, so "Title" also sets title; a later pair with the same
      // name overwrites an earlier one, and a field with no matching pair stays null.
      List attrList = dto.getAttributes();
      
      for (Iterator iter = attrList.iterator(); iter.hasNext();) {
         NameValuePair nv = (NameValuePair) iter.next();
         String name = nv.getName();
         if (DATASOURCE_KEY_ATTR.equalsIgnoreCase(name)) {
            _datasetKey = nv.getValue();
         }
         if (TITLE_ATTR.equalsIgnoreCase(name)) {
            title = nv.getValue();
         }
         if (SUBTITLE_ATTR.equalsIgnoreCase(name)) {
            subtitle = nv.getValue();
         }
     
         
      }
      
      // Every action DTO is converted, with no Open or Close filter as in the element constructor.
      List actionList = dto.getActions();
      ArrayList temp = new ArrayList();
      for (Iterator iter = actionList.iterator(); iter.hasNext();) {
         ActionDescriptorDTO actionDto = (ActionDescriptorDTO) iter.next();
         ActionDescriptor ad = new ActionDescriptor (actionDto);
         _actionDescriptorsMap.put (ad.getActionType(), ad);
         temp.add(ad);
      }
      
      _actionDescriptors = (ActionDescriptor[])temp.toArray (new ActionDescriptor[temp.size()]);
      
      // Time selections are converted in list order; on duplicate names the map keeps the last
      // one, as with actions.
      List timeSelectionList = dto.getTimeSelections();
      ArrayList tempForTime = new ArrayList();
      for (Iterator iter = timeSelectionList.iterator(); iter.hasNext();) {
         TimeSelectionDTO timeSelectionDto = (TimeSelectionDTO) iter.next();
         TimeSelectionDescriptor ad = new TimeSelectionDescriptor (timeSelectionDto);
         _timeSelectionsMap.put (ad.getTimeSelectionName(), ad);
         tempForTime.add(ad);
      }
      
      _timeSelectionDescriptors = (TimeSelectionDescriptor[])tempForTime.toArray (new TimeSelectionDescriptor[tempForTime.size()]);
      
   }

   @Override
   public String getRendererClassName() {
    // Fully qualified name of the renderer class for this control, returned as a string constant.
    return "com.ralnoro.analytics.eminer.visuals.SASDateIntervalSelectionCell";
   }

   @Override
   public String getKey() {
      return _datasetKey;
   }

   @Override
   public String getTitle() {
      return title;
   }

   @Override
   public String getSubTitle() {
      return subtitle;
   }

   @Override
   public ActionDescriptor[] getActionDescriptors() {
       
      // Returns the internal array itself, so a caller that assigns into it changes what this
      // control holds.
      return _actionDescriptors; 
   }

   @Override
   public TimeSelectionDescriptor[] getTimeSelectionDescriptors() {
      return _timeSelectionDescriptors;
   }

   

}
