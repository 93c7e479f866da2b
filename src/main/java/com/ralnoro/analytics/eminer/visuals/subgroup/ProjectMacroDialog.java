/*
 * Lets the user edit the active project's macro properties in a property sheet. On init it parses
 * a macro definition resource into component info and keeps only the EMGeneral view, plus the HPDM
 * view when the project's product list qualifies. It then loads the current values from the
 * project service into the sheet's map and starts a background read of the startup file into
 * startupCode. When the sheet is accepted, EM_NUMTASK is validated, the values are saved through
 * the project service, and a background worker resubmits the property file code and startupCode to
 * every open workspace and to the program editor. The string "." stands for an absent value on
 * both load and save.
 */
package com.ralnoro.analytics.eminer.visuals.subgroup;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.PropertyViewProvider;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.PropertyValidator;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.w3c.dom.Document;

public class ProjectMacroDialog extends SubgroupDialog
{
  //Stores the views that are valid for this project.
  private ArrayList<DefaultPropertyView> validViews = new ArrayList<DefaultPropertyView>();
  /**
   * Written by the background worker that init starts and read later by the save worker. It stays
   * empty if the startup file doesn't exist, so an empty program follows the property code.
   */
  private String startupCode = "";
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.eminer.visuals.subgroup.SubgroupDialog#init()
   */
  @Override
  public boolean init()
  {
    setModal(true);
    setResizable(true);
    setEqualSizeButton(false);
    try
    {
      // buildMacroTableModelData fills cmpInfo and validViews, which the property view provider
      // reads from. getProperties supplies the map that the provider's getProperties returns.
      MiningProject project = Main.getActiveProject();
      buildMacroTableModelData(project);
      setupDialog(RB.getString("titles.subgroup.projectmacro.txt"), RB.getString("titles.subgroupcol.macro.txt"));
      setPropertiesMap(getProperties(project));
      setupPropertyModelProvider(getPropertyViewProvider());
      setDivider();
      getStartupCodeinBackground();
      
      // setup the property value validator
      setValidator(new PropertyValidator() {
        
        public boolean validate(Map properties) 
        {
          // The sheet's property map is checked only for a valid EM_NUMTASK value.
          return validateValues(properties);
        }
      });
      
      return true;
    }
    catch (Throwable t)
    {
      // Any failure lands here and init returns false. That includes the RuntimeException from
      // getProperties when the service call fails.
      t.printStackTrace();
      return false;
    }
  }
  
  protected PropertiesBean getPropertyViewProvider()
  {
    // Descriptors and named views are delegated to cmpInfo, but getViews exposes only the filtered
    // validViews, copied to a new array on each call. There is no view header and no sheet rule
    // listener.
    PropertiesBean provider = new PropertyViewProvider() {
      public Map<String, Object>       getProperties()
      {
        return getPropertiesMap();
      }

      public PropertyDescriptor[] getPropertyDescriptors()
      {
        return cmpInfo.getPropertyDescriptors();
      }

      public PropertyInfo[]       getView(String name)
      {
        return cmpInfo.getView(name);
      }

      public DefaultPropertyView[] getViews()
      {
        return validViews.toArray(new DefaultPropertyView[0]);
      }

      public boolean              isDisplayViewHeader()
      {
        return false;
      }

      public PropertySheetListener getPropertySheetRule(PropertySheetModel psModel)
      {
        return null;
      }
      
      public PropertySheetListener getPropertySheetRule()
      {
        return null;
      }
    };
    return provider;
  }
  
/* (non-Javadoc)
 * @see com.ralnoro.analytics.eminer.visuals.subgroup.SubgroupDialog#updatePropertySheetModel()
 */
  @Override
  public void updatePropertySheetModel()
  {
    try
    {
      MiningProject project = Main.getActiveProject();
      MiningProjectPath projPath = project.getProjectPath();
      
      // Values are saved before sessions are updated. If the service throws, the catch reports the
      // message and no code is resubmitted.
      Main.em.getMiningProjectService().setProjectProperties(projPath, getMacroValuesToSave());
      updateMacroValuesInSessions(projPath);

    }
    catch (MiningProjectExceptionHolder e)
    {
      ExceptionHandler.handle(e.getMiningProjectException().getExceptionMessage());
    }
  }
  
  private void updateMacroValuesInSessions(final MiningProjectPath projPath)
  {
    // Get the property file and startup code and submit the code when the ok button is clicked.
    SwingWorker worker = new SwingWorker() {
      @Override
      protected Object doInBackground() throws Exception
      {
          // The property file is read off the event thread. Workspaces receive the property code
          // and startupCode as two programs in that order, while the program editor gets them as
          // one text joined by a newline.
          String propertyCode = getPropertyCode(projPath);
          // create a list of programs to be submitted in all the sessions
          List<String> submitCodeList = new ArrayList<String>();
          submitCodeList.add(propertyCode);
          submitCodeList.add(startupCode);
          
          // submit code in all the open workspaces.
          Main.window.submitSASCodeInAllOpenWorkspaces(submitCodeList);
          
          // submit the code in the program editor.
          Main.window.getDesktop().submitCodeInProgramEditor(propertyCode + "\n" + startupCode);

          return null;
      }
    };
    worker.execute();
  }

  private String getPropertyCode(final MiningProjectPath projPath) throws MiningProjectExceptionHolder
  {
    // Stays empty when the property file doesn't exist, so an empty program is still submitted
    // first.
    String propertyCode = "";
    
    // Get the contents of the property file if it exists.

    // Get the property file name
    String filename  = Main.getActiveProject().getWIPProjectFileName("Property");
    //Check if the file exists
    if (Main.getActiveProject().doesFileExist(filename))
    {
      propertyCode = Main.em.getMiningProjectService().getTextFromFile(projPath, filename, null);
    }
    return propertyCode;
  }
  
  private void getStartupCodeinBackground()
  {
     // Get the startup file if it exist when the dialog is displayed so when the ok button is clicked we are guaranteed to have the code.
    
    SwingWorker worker = new SwingWorker() {
    
    @Override
      protected Object doInBackground() throws Exception
      {
        // Get the Startup file name 
        String filename  = Main.getActiveProject().getWIPProjectFileName("Startup");
        // Only an existing startup file is read; otherwise startupCode keeps its empty initial
        // value.
        if (Main.getActiveProject().doesFileExist(filename))
        {
          MiningProject project = Main.getActiveProject();
          MiningProjectPath projPath = project.getProjectPath();
         startupCode = Main.em.getMiningProjectService().getTextFromFile(projPath, filename, null);
        }
        return null;
      }
    };// end the swing worker
    worker.execute();
  }

  protected void getPropertyTitle()
  {
    RB.getString("titles.subgroupcol.macro.txt");
  }

  private void buildMacroTableModelData(MiningProject project)
  {
      Document doc = null;
      // The resource name is resolved relative to MiningProject's package.
      InputStream istream = MiningProject.class.getResourceAsStream("ProjectMacros.xml");
  
      try
      {
        doc = XML.parse(istream);
      }
      catch (Throwable t)
      {
        // On a parse failure, neither the component info nor the views are built, so validViews
        // stays empty.
        ExceptionHandler.handle(t);
        return;
      }

      buildComponentInfo(doc, "ProjectMacros");
      setupViews(project);
  }
  
  public void setupViews(MiningProject project)
  {
    boolean hasHpdm = isHPDMAvailable(project);
    
    DefaultPropertyView[] allViews = this.cmpInfo.getViews();
    for(int i=0 ; i < allViews.length ; i++)
    {
      DefaultPropertyView view = allViews[i];
      // Views are matched by name, ignoring case, and any view other than HPDM or EMGeneral is
      // dropped. Example: views EMGeneral, HPDM, Other with products {677} keep EMGeneral and HPDM
      // in that order; with products {12} only EMGeneral is kept.
      if (view.getName().equalsIgnoreCase("HPDM"))
      {
        if (hasHpdm)
        {
          validViews.add(view);
        }
      }
      else if (view.getName().equalsIgnoreCase("EMGeneral"))
      {
        validViews.add(view);
      }
    }
  }
  
  private boolean isHPDMAvailable(MiningProject project)
  {
    int [] allProducts = project.getProductNumber();
    boolean hasHpdm = false;
    try
    {
      // Returns true as soon as one product id equals this number, and false for an empty array or
      // no match.
      int hpdmNumber = Integer.parseInt("677");
      for (int productId : allProducts)
      {
        if (hpdmNumber == productId)
        {
          hasHpdm = true;
          break;
        }
      }
    }
    catch (NumberFormatException nfe)
    {
      // Nothing to do here
    }
    return hasHpdm;
  }

  private Map<String, Object> getProperties(MiningProject project)
  {
      MiningProjectPath projPath = project.getProjectPath();
      Properties properties = null;
      try
      {
        // Get the properties from the middle tier
        properties = Main.em.getMiningProjectService().getProjectProperties(projPath);
      }
      catch (Exception e)
      {
        // report the error and stop the dialog from opening with an empty sheet
        ExceptionHandler.handle(e);
        // Rethrowing sends control to init's catch, which returns false instead of opening the
        // dialog.
        throw new RuntimeException(e);
      }
      return buildPropertiesMap(properties);
  }
  
  private Map<String,Object> buildPropertiesMap(Properties properties)
  {
    Map<String,Object> propMap = new HashMap<String,Object>();
    if (properties != null)
    {
      List<NameValuePair> propsList = properties.getProperty();
      // Loop through the Name / Value pairs and build the map
      Iterator<NameValuePair> iterator = propsList.iterator();
      while (iterator.hasNext())
      {
        NameValuePair nameValue = iterator.next();
        // Null or empty values become "." so the sheet shows a placeholder; getMacroValuesToSave
        // turns "." back into null. Example: ("EM_X", "") is stored as ("EM_X", ".").
        String value = (VisualUtilities.isNullOrEmptyString(nameValue.getValue())) ? "." : nameValue.getValue();
        propMap.put(nameValue.getName(), value);
      }
    }
    return propMap;
  }
  
  private boolean validateValues(Map<String, Object> properties)
  {
    if (isValidNumtask(properties))
    {
      return true;
    }

    JOptionPane.showMessageDialog(Main.window,
        RB.getString("messages.projectmacro.numtaskvalidation.txt"));
    // After the message, row 1 of the sheet is selected and scrolled into view, and false is
    // returned to the validator.
    setSelectedAndScrollToViewRow(1);

    return false;
  }
  
  private com.ralnoro.analytics.eminer.midtier.client.common.Properties getMacroValuesToSave()
  {
    com.ralnoro.analytics.eminer.midtier.client.common.Properties propsToSave = new com.ralnoro.analytics.eminer.midtier.client.common.Properties();
 
    // get the user modified values
    Map<String,Object> changedProps = getModelProperties();
    // Only entries with a non-null value are sent. Each value is converted with toString, and one
    // whose trimmed text is "." is sent as a pair with a null value. Example: " . " becomes null
    // and "4" stays "4".
    for (Map.Entry<String, Object> entry : changedProps.entrySet()) 
    {
      String key = entry.getKey();
      Object value = entry.getValue();
      
      // add value to the property if it is not null
      if (value != null)
      {
        NameValuePair nvp = new NameValuePair();
        nvp.setName(key);
        // A value of "." stands for no value, so it is saved as null.
        if (changedProps.get(key).toString().trim().equals("."))
        {
          nvp.setValue(null);
        }
        else
        {
          nvp.setValue(changedProps.get(key).toString());
        }
        propsToSave.getProperty().add(nvp);
      }
   }
    
    return propsToSave;
  }
  
  // validates the value of EM_NUMTASK macro value
  private boolean isValidNumtask(Map<String, Object> properties)
  {
    // extract the value of "EM_NUMTASK"
    String value = (String) properties.get("EM_NUMTASK");
    // Null or blank values are invalid, and parseInt then also fails on them. The four keywords
    // are accepted only as exact, case-sensitive, untrimmed matches. Anything else must parse as
    // an int of at least zero. Examples: "0" is valid, "-1" is not, "max" is not, and " 4" is not
    // because parseInt does not trim.
    boolean valid = true;

    if (value == null || value.trim().isEmpty())
    {
      valid = false;
    }
    else if ("SINGLE".equals(value) || "MAX".equals(value)
        || "MAXIMUM".equals(value) || "DEFAULT".equals(value))
    {
      return true;
    }

    int intValue = -1;

    try
    {
      intValue = Integer.parseInt(value);
    }
    catch (NumberFormatException e)
    {
      valid = false;
    }

    if (intValue <= -1)
    {
      valid = false;
    }

    return valid;
  }

}
