package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentInfoDTO;

import java.io.Serializable;
import java.text.CollationKey;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * ComponentMap is a repository and lookup of ComponentInfo information.
 * </p>
 * 
 */
public class ComponentMap implements Serializable
{
   static final long serialVersionUID = -1116387327657657843L;

   /**
    * The list of ComponentInfo information
    */
   private ArrayList<ComponentInfo> tools = new ArrayList<ComponentInfo>();

   /**
    * A map of available components, keyed by component name, whose values are
    * ComponentInfo objects.
    */
   private HashMap<String, ComponentInfo> toolsMap = new HashMap<String, ComponentInfo>(41);

   private static Logger logger = Logger.getLogger(ComponentMap.class);

   /**
    * ComponentMap constructor
    */
   public ComponentMap(Document toolsXML)
   {
      append(toolsXML);
   }

   public ComponentMap(Node[] components)
   {
      // Each node must be a Document, because the cast fails otherwise and is not caught inside
      // the loop.
      for (int i = 0; i < components.length; i++)
      {
         Document d = (Document) components[i];
         Element e = d.getDocumentElement();

         try
         {
            ComponentInfo tinfo = new ComponentInfo(e);

            String name = tinfo.getName();

            // On a duplicate name the newer component is stored under the name plus "_ext52", so
            // both stay in the list and the first one keeps the plain key.
            if (toolsMap.containsKey(name))
            {
               logger.info(MessageFormat.format(RB.getString("messages.extensions.nameconflict.fmt.txt"), name));
               name = name + "_ext52";
            }

            toolsMap.put(name, tinfo);
            tools.add(tinfo);
         }
         catch (Throwable t)
         {
            // A component that fails to build is logged and skipped, and the rest are still
            // loaded.
            logger.error(e.getAttribute("name") + ":" + t.getMessage());
         }
      }
   }

   public ComponentMap(List<ComponentInfoDTO> compList)
   {      
      Iterator iter = compList.iterator();
      while (iter.hasNext())
      {
         ComponentInfoDTO dto = (ComponentInfoDTO) iter.next();
         try
         {
            ComponentInfo tinfo = new ComponentInfo( dto );

            String name = tinfo.getName();
            if (toolsMap.containsKey(name))
            {
               logger.info(MessageFormat.format(RB.getString("messages.extensions.nameconflict.fmt.txt"), name));
               name = name + "_ext52";
            }
            toolsMap.put(name, tinfo);
            tools.add(tinfo);
         }
         catch (Throwable t)
         {
            // As with the node constructor, a failing DTO is skipped and not rethrown.
            logger.error((String) dto.getName() + ":" + t.getMessage());
            System.out.println("error componentMap : " +t.getMessage()); 
         }

      }
   }
   
   
   /**
    * Adds the components defined by the element children of the document root
    * 
    * @param toolsXML
    */
   public void append(Document toolsXML)
   {
      Node toolsRoot = toolsXML.getDocumentElement();

      /** this is a list which contains component info nodes */
      NodeList toolInfoNodes = toolsRoot.getChildNodes();

      int numTools = toolInfoNodes.getLength();
      for (int i = 0; i < numTools; i++)
      {
         // Whitespace and comment nodes between components are ignored; unlike the constructors,
         // an exception from ComponentInfo here is not caught.
         if (toolInfoNodes.item(i).getNodeType() == Node.ELEMENT_NODE)
         {
            ComponentInfo tinfo = new ComponentInfo((Element) toolInfoNodes.item(i));

            String name = tinfo.getName();
            if (toolsMap.containsKey(name))
            {
               logger.info(MessageFormat.format(RB.getString("messages.extensions.nameconflict.fmt.txt"), name));
               name = name + "_ext52";
            }
            toolsMap.put(name, tinfo);
            tools.add(tinfo);
         }
      }
   }

   /**
    * Applies the resources for the given locale to every component
    * 
    * @param locale
    */
   public void applyResource(Locale locale)
   {
      for (Iterator iterator = iterator(); iterator.hasNext();)
      {
         ComponentInfo compInfo = (ComponentInfo) iterator.next();
         compInfo.applyResource(locale);
      }
   }

   /**
    * Gets the information for a particular component
    * 
    * @param componentName
    * @return
    */
   public ComponentInfo get(String componentName)
   {
      // Step 1: Check the list of available tools we've aggregated so far

      if (!toolsMap.containsKey(componentName))
      {
         // Step 2: Try loading the component from a default component factory

         DefaultComponentFactory factory = new DefaultComponentFactory(new String[]
         { componentName });

         // Routes the fallback factory's messages to this class's log4j logger.
         factory.setLogger(new com.ralnoro.analytics.eminer.util.Logger()
         {

            public void debug(String msg)
            {
               logger.debug(msg);
            }

            public void error(String msg)
            {
               logger.error(msg);
            }

            public void warn(String msg)
            {
               logger.warn(msg);
            }

            public void info(String msg)
            {
               logger.info(msg);
            }

         });

         try
         {
            // A component missing from this map is loaded from its XML resource on each call, and
            // the result is never added to toolsMap.
            ComponentMap fallback = factory.getComponents();

            fallback.applyResource(ApplicationInfo.clientLocale);

            if (fallback.hasComponent(componentName))
            {
               return fallback.get(componentName);
            }
         }
         catch (Throwable t)
         {
            /* we are stuck, leave */
         }
      }

      // Returns null when neither this map nor the fallback holds the name.
      return toolsMap.get(componentName);
   }

   /**
    * Does this tool configuration have this component
    * 
    * @param componentName
    * @return
    */
   public boolean hasComponent(String componentName)
   {
      return toolsMap.containsKey(componentName);
   }

   /**
    * Gets a list of available tools
    * 
    * @return
    */
   public ComponentInfo[] getTools()
   {
      return tools.toArray(new ComponentInfo[tools.size()]);
   }

   /**
    * Iterates the list of tools. This iterator ensures the tools are alphabetized
    * by their displayname.
    * 
    * @return
    */
   public Iterator iterator()
   {
      // Sorts the backing list in place on every call, so getTools reflects the sorted order after
      // any iteration.
      Collections.sort(tools, DISPLAY_NAME_ORDER);
      return tools.iterator();
   }

   /**
    * Compares the display name of a ComponentInfo object with another object of
    * the same type.
    */
   private static final Comparator DISPLAY_NAME_ORDER = new Comparator()
   {
      Collator compCollator = Collator.getInstance();

      public int compare(Object element1, Object element2)
      {
         if ((element1 instanceof ComponentInfo) && (element2 instanceof ComponentInfo))
         {
            ComponentInfo comp1 = (ComponentInfo) element1;
            ComponentInfo comp2 = (ComponentInfo) element2;

            CollationKey key1 = compCollator.getCollationKey(comp1.getDisplayNameEng());
            CollationKey key2 = compCollator.getCollationKey(comp2.getDisplayNameEng());

            // A null English display name compares equal to anything, so those entries keep no
            // defined position relative to the others.
            if ((comp1.getDisplayNameEng() != null) && (comp2.getDisplayNameEng() != null))
            {
               return key1.compareTo(key2);
            }
            else
            {
               return 0;
            }
         }

         // Non-ComponentInfo pairs always compare as greater.
         return 1;
      }
   };

   /**
    * Gets the set of product id's which are depended upon all the ComponentInfo
    * values in the ComponentMap
    * 
    * @return
    */
   public int[] getProductDependencies()
   {
      // The TreeMap serves as a sorted set, so the result is ascending and free of duplicates; for
      // example, dependencies {3,1} and {1,2} give [1,2,3].
      TreeMap map = new TreeMap();

      for (int i = 0; i < tools.size(); i++)
      {
         ComponentInfo tool = tools.get(i);
         int[] products = tool.getProductDependencies();

         for (int k = 0; k < products.length; k++)
         {
            map.put(new Integer(products[k]), null);
         }
      }

      int[] dependencies = new int[map.size()];
      Iterator it = map.keySet().iterator();

      int index = 0;
      while (it.hasNext())
      {
         Integer prod = (Integer) it.next();
         dependencies[index++] = prod.intValue();
      }

      return dependencies;
   }
   public void clear()
   {
	   if(tools != null)
		   tools.clear();
	   if(toolsMap != null)
		   toolsMap.clear();
   }
}
