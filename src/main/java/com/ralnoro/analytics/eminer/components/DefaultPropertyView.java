/*
 * Builds the ordered list of property entries (groups, subgroups and descriptors) shown for a
 * component view, either from a DOM view element or from a transfer object. The DOM constructor
 * keeps document order, while the transfer-object constructor sorts entries by their order numbers
 * and can lock most descriptors when the component is frozen. After construction, applyResource
 * pushes one resource bundle down to every entry and fills a blank display name or description
 * from RB or from the raw name. getPropertyInfo then hands out the entries as a fresh array.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyGroupDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertySubGroupDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyViewDTO;
import com.ralnoro.analytics.eminer.util.XML;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * The DefaultPropertyView class contains all PropertyInfo objects associated
 * with a Tool or Tool Sub Group.
 * 
 */
public class DefaultPropertyView extends PropertyInfo implements PropertyView, Serializable
{
   static final long serialVersionUID = -4123831510403840243L;

   /**
    * Set once by whichever constructor runs; getPropertyInfo returns copies, so callers cannot
    * reorder or replace the stored entries.
    */
   private PropertyInfo[] _propertyInfo;

   /**
    * Makes applyResource take effect once per view; later calls, even with a different bundle,
    * return immediately.
    */
   private boolean _resourceApplied = false;

   /**
    * Non-element children such as text and comments are skipped. Elements other than Group and
    * SubGroup that lack a nameref attribute are dropped silently.
    */
   public DefaultPropertyView(ComponentInfo cinfo, Node viewElement)
   {
      super((Element) viewElement, cinfo);

      NodeList propertyInfoNodes = viewElement.getChildNodes();
      int len = propertyInfoNodes.getLength();

      ArrayList infoItems = new ArrayList();

      for (int i = 0; i < len; i++)
      {
         Node anode = propertyInfoNodes.item(i);

         if (anode.getNodeType() == Node.ELEMENT_NODE)
         {
            if (anode.getNodeName().equals("Group"))
            {
               PropertyGroup pg = new PropertyGroup((Element) anode, cinfo);

               String rname = pg.resourceName;
               // A group without its own resource name inherits the component's, so its labels
               // resolve from the same bundle as the component.
               if (rname == null)
               {
                  rname = cinfo.getResourceName();
               }

               pg.resourceName = rname;

               infoItems.add(pg);
            }
            else if (anode.getNodeName().equals("SubGroup"))
            {
               PropertySubGroup pg = new PropertySubGroup((Element) anode, cinfo);

               String rname = pg.resourceName;
               if (rname == null)
               {
                  rname = cinfo.getResourceName();
               }

               pg.resourceName = rname;

               infoItems.add(pg);
            }
            else
            {
               /**
                * Any other element is a property reference if it has a nameref attribute
                */
               NamedNodeMap attributes = anode.getAttributes();
               String viewElementName = XML.getAttribute(attributes, "nameref");
               if (viewElementName != null)
               {
                  PropertyDescriptor descriptor = ComponentInfo.loadPropertyDescriptor((Element) anode, cinfo);
                  // Descriptors that fail to load come back null and are left out rather than
                  // stored as holes in the array.
                  if (descriptor != null)
                     infoItems.add(descriptor);
               }
            }
         }
      }

      this._propertyInfo = (PropertyInfo[]) infoItems.toArray(new PropertyInfo[infoItems.size()]);
   }

   public DefaultPropertyView(ComponentInfo cinfo, PropertyViewDTO dto)
   {	   
      this(cinfo, dto, false);
   }
   
   /**
    * When freeze is true, every descriptor is disabled except those named ImportSet, ExportSet or
    * NotesFile, compared ignoring case.
    */
   public DefaultPropertyView(ComponentInfo cinfo, PropertyViewDTO dto, boolean freeze)
   {

      super(dto);
      
      List infoItems = new ArrayList();
      // Groups, subgroups and descriptors share one key space of order numbers, and a later put
      // with an equal number replaces the earlier entry. For example, a group and a descriptor
      // both numbered 2 leave only the descriptor, because descriptors are inserted last.
      Map infoMap  = new TreeMap();

      List<PropertyGroupDTO> groupList = dto.getPropertyGroup();
      for (Iterator iterator = groupList.iterator(); iterator.hasNext();)
      {
         
         // A failure while building one entry, such as a null order number, is printed and skips
         // only that entry; the rest still load.
         try
         {
            PropertyGroupDTO group = (PropertyGroupDTO) iterator.next();
            if(group != null){
               PropertyGroup pg = new PropertyGroup(cinfo, group);
               infoMap.put(group.getOrderNumber().intValue(), pg);
            }
            
         }
         catch (Exception e)
         {
            System.out.println("PropertyGroupDTO : " + e.getMessage());
         }
      }
      
      List<PropertySubGroupDTO> subgroupList = dto.getPropertySubGroup();
      for (Iterator iterator = subgroupList.iterator(); iterator.hasNext();)
      {
         
         try
         {
            PropertySubGroupDTO subgroup = (PropertySubGroupDTO) iterator.next();
            if(subgroup != null){
               PropertySubGroup pg = new PropertySubGroup(cinfo, subgroup);
               infoMap.put(subgroup.getOrderNumber().intValue(), pg);
            }
         }
         catch (Exception e)
         {
            System.out.println("PropertySubGroupDTO : " + e.getMessage());
         }
      }

      List<PropertyDescriptorDTO> descriptorList = dto.getPropertyDescriptor();
      for (Iterator iterator = descriptorList.iterator(); iterator.hasNext();)
      {
         try
         {
            PropertyDescriptorDTO descriptor = (PropertyDescriptorDTO) iterator.next();
            if(descriptor != null){
               PropertyDescriptor pd = ComponentInfo.loadPropertyDescriptorWIP(descriptor, cinfo);
               if(freeze){
                  if(pd.getName().equalsIgnoreCase("ImportSet") || pd.getName().equalsIgnoreCase("ExportSet")|| pd.getName().equalsIgnoreCase("NotesFile"))
                     pd.setEnabled(true);
                  else
                     pd.setEnabled(false);
               }
               infoMap.put(descriptor.getOrderNumber().intValue(), pd);;
            }
            
            
         }
         catch (Exception e)
         {
            System.out.println("PropertyDescriptor : " + e.getMessage());
         }
      }						

      // Items are taken in ascending order number; gaps and the starting number do not matter.
      infoItems.addAll(infoMap.values());
      
      this._propertyInfo = (PropertyInfo[]) infoItems.toArray(new PropertyInfo[infoItems.size()]);
      
     
   }
   
   public void applyResource(ResourceBundle rb)
   {
      if (_resourceApplied)
         return;

      super.applyResource(rb);

      for (int i = 0; i < _propertyInfo.length; i++)
      {
         _propertyInfo[i].applyResource(rb);
      }

      // A blank display name falls back to an RB key built from the lowercased name, e.g. name
      // Train gives labels.component.view.train.displayname.txt. If that lookup throws, the raw
      // name is used.
      if (displayName == null || displayName.trim().equals(""))
      {
         try
         {
            String displayNameViewKey = "labels.component.view." + name.toLowerCase() + ".displayname.txt";
            displayName = RB.getString(displayNameViewKey);
         }
         catch (Throwable t)
         {
            displayName = name;
         }
      }

      // Same fallback for the description, using the .description.txt key and finally the raw
      // name.
      if (description == null || description.trim().equals(""))
      {
         try
         {
            String descriptionNameViewKey = "labels.component.view." + name.toLowerCase() + ".description.txt";
            description = RB.getString(descriptionNameViewKey);
         }
         catch (Throwable t)
         {
            description = name;
         }

      }

      // Set only after every step succeeds, so if an entry's applyResource throws, a later call
      // runs the whole sequence again.
      _resourceApplied = true;
   }


   /**
    * Gets a copy of the property info held by this view.
    * 
    * @return array
    */
   public PropertyInfo[] getPropertyInfo()
   {
      // Only the array is copied; the entries themselves are shared with this view.
      PropertyInfo[] info = new PropertyInfo[_propertyInfo.length];
      System.arraycopy(_propertyInfo, 0, info, 0, _propertyInfo.length);
      return info;
   }

}
