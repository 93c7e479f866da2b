/*
 * A modal property-sheet editor for one subgroup of the selected node's properties. init reads the
 * PropertySubGroup given as the editor value and takes its descriptors either from an external
 * component file, looked up by file name, or from the subgroup's own property infos, seeding each
 * descriptor with the node's current value. setupDialog turns those values into a typed map, binds
 * it to a new PropertySheetModel and PropertySheet, and lays out a split pane with a description
 * panel. On save, doDataExchange finishes any active edit, validates, checks required values and
 * writes back only keys the node already has. postinit disables the main window and term
 * re-enables it and releases the sheet.
 */
package com.ralnoro.analytics.eminer.visuals.subgroup;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.DefaultPropertySheetRuleProvider;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyGroup;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.PropertySheetRuleProvider;
import com.ralnoro.analytics.eminer.components.PropertySubGroup;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.PropertyDescriptionPanel;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.PropertyValidator;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.w3c.dom.Document;

public class SubgroupDialog
    extends CustomEditor
{

  private static final long serialVersionUID = 4951567467388888966L;
  /**
   * Working copy of values keyed by descriptor name, rebuilt in setupDialog and handed to the
   * sheet model; doDataExchange validates it and writes it back to the node.
   */
  private Map<String, Object> m_properties;
  private PropertyValidator m_validator;

  /**
   * Both are created in setupDialog and set to null again by term.
   */
  private PropertySheetModel _propertySheetModel;
  private PropertySheet      _propertySheet;

  /**
   * Infos that set the layout shown by the model; they may hold PropertyGroup entries as well as
   * plain descriptors.
   */
  private PropertyInfo[] m_propertyInfos;
  private static final int HEIGHT = 475;
  private static final int WIDTH = 500;

  /**
   * Node properties are fetched again from the workspace on every updatePropertySheetModel call.
   */
  private Map                             mainProperties     = null;
  protected ComponentInfo                 cmpInfo            = null;

  private PropertySubGroup                _propertySubgroup;
  private PropertyDescriptor[]            _propertyDescriptors;

  String                                  _name;
  /**
   * True when descriptors came from an external component file; onHelp uses it to pick what the
   * help dialog describes.
   */
  private boolean isSubgroupFile = false;

  private JSplitPane                      m_propertiesPanel;
  private PropertyDescriptionPanel        m_propDescPanel;

  protected PropertySheetRuleProvider     m_propertyRuleProvider;

  private String _propertyTitle = null;
  /**
   * Upper limit in pixels for the split divider; setDivider uses a smaller value when the whole
   * table fits.
   */
  private int DEFAULT_HEIGHT = 228;

  /**
   * Optional; its properties and descriptor map reach the new sheet model only if it is set before
   * setupDialog.
   */
  private PropertySheetModel parentPropertySheetModel;


  /**
   * Orders descriptors by name with String.compareTo, which keeps the list sorted for the binary
   * search in init.
   */
  public static class PropertyDescriptorComparator implements Comparator{
        public int compare(Object o1, Object o2) {

                PropertyDescriptor pd1=(PropertyDescriptor)o1;
                PropertyDescriptor pd2=(PropertyDescriptor)o2;
                return pd1.getName().compareTo(pd2.getName());
        }

	}


    /**
     * Resolves the subgroup's ComponentInfo, descriptors and infos, then builds the dialog. It
     * returns false after reporting a missing or invalid source, or after printing any throwable,
     * so the caller can skip showing the dialog.
     */
    public boolean init()
    {
      setModal(true);
      setResizable(true);
      setEqualSizeButton(false);

      try
      {

        _propertySubgroup = (PropertySubGroup) getValue();

        _name = _propertySubgroup.getName();
        String title = _propertySubgroup.getDisplayName();

        // A blank or missing display name falls back to the subgroup name.
        if (title == null || title.trim().equals(""))
          title = _name;
        title = title.trim();

        if(_propertySubgroup.isFileAttribute())
        {
          String fileName = _propertySubgroup.getFileName();
          // The name up to ".xml" becomes the component key, so "scoring.xml" gives "scoring". A
          // name without ".xml" gives index -1, substring throws, and the catch below returns
          // false.
          int extStrIndex = fileName.trim().indexOf(".xml");
          String fileName_model = fileName.trim().substring(0, extStrIndex);
          ComponentMap compMap = Main.getExtPropertiesComponents();

          if(compMap == null)
          {
            // no extension components available; the dialog cannot be shown
            ExceptionHandler.handle(RB.getString("messages.subgroupfolder.exist.txt"),
                RB.getString("titles.subgroupfolder.exist.txt"));
            return false;
          }

          cmpInfo = compMap.get(fileName_model);

          if (cmpInfo == null)
          {
            ExceptionHandler.handle(RB.getString("messages.subgroupfile.exist.txt"),
            RB.getString("titles.subgroupfile.exist.txt"));
            return false;
          }

          // The rule provider comes from the resolved component; term later removes its rule
          // listener from the sheet model.
          m_propertyRuleProvider = new DefaultPropertySheetRuleProvider(cmpInfo);

          _propertyDescriptors = cmpInfo.getPropertyDescriptors();

          //if there is any property infos, then do it, or else show everything on the component file.
          PropertyInfo[] subgroupPropertyInfos = _propertySubgroup.getPropertyInfos();
          // When the subgroup lists infos, its groups come first, followed by every file
          // descriptor no group claims, in name order. Without them, the component's own view is
          // used.
          if (subgroupPropertyInfos != null && subgroupPropertyInfos.length > 0)
          {

        	  ArrayList infoItems = new ArrayList();
              // Sorted by name so binarySearch can find and drop each descriptor a group already
              // shows. Sorting this copy leaves _propertyDescriptors in file order.
              ArrayList propertyDescriptorArray = new ArrayList(Arrays.asList(_propertyDescriptors));
              PropertyDescriptorComparator pdComprator=new PropertyDescriptorComparator();
              Collections.sort(propertyDescriptorArray,pdComprator);
              for (int i = 0; i < subgroupPropertyInfos.length; i++){

            	PropertyInfo propInfo = subgroupPropertyInfos[i];
         		 // Only PropertyGroup entries are kept; other infos in the subgroup list are not
         		 // added to infoItems.
         		 if(propInfo instanceof PropertyGroup){
         			PropertyGroup pg=(PropertyGroup)propInfo;
         			infoItems.add(pg);
         			// A group's descriptors are loaded from the component before they can be
         			// matched by name.
         			pg.loadPropertyDescriptors(cmpInfo);
         			PropertyDescriptor[] pds  = pg.getPropertyDescriptors();
         			for(int l=0;l<pds.length;l++){

         				// Matching is by name only. A negative result means the group names a
         				// property the file lacks, and nothing is removed. For example, if the
         				// file has a, b and c and one group holds b, the infos become the group,
         				// then a, then c.
         				int searchRtn=Collections.binarySearch(propertyDescriptorArray,pds[l],pdComprator);

         				if(searchRtn>=0){
         					propertyDescriptorArray.remove(searchRtn);
         				}

         			}
         		}
            }

           	infoItems.addAll(propertyDescriptorArray);
           	m_propertyInfos = (PropertyInfo[])infoItems.toArray(new PropertyInfo[(infoItems.size())]);


          }
          else
          {
            m_propertyInfos = cmpInfo.getView();
          }

          // This check runs after the infos are built; an empty descriptor array from the file
          // ends init with an error message.
          if (_propertyDescriptors == null  || _propertyDescriptors.length <=0)
          {
            ExceptionHandler.handle(RB.getString("messages.subgroupfile.invalid.txt"),
            RB.getString("titles.subgroupfile.invalid.txt"));
            return false;
          }

          // Each descriptor starts from the node's stored value, as text, so setupDialog opens on
          // what is saved.
          for (int i = 0; i < _propertyDescriptors.length; i++)
          {

            PropertyDescriptor descriptor = _propertyDescriptors[i];
            Object value = getProperties().get(descriptor.getName());
            if(value != null)
            {
              descriptor.setSelectedVariable(value.toString());
            }
          }
          isSubgroupFile = true;
        }
        else
        {
          // Inline subgroups take their component from the currently selected tool node.
          cmpInfo = NodeAction.toolNode.getToolInfo();

          m_propertyRuleProvider = new DefaultPropertySheetRuleProvider(cmpInfo);

          m_propertyInfos = _propertySubgroup.getPropertyInfos();

          if(m_propertyInfos == null || m_propertyInfos.length == 0)
          {
            ExceptionHandler.handle(RB.getString("messages.subgroupprops.exist.txt"),
            RB.getString("titles.subgroupprops.exist.txt"));
            return false;
          }

          // Flattens the inline infos to descriptors and seeds their values.
          _propertyDescriptors = getPropertyDescriptorsInfile(m_propertyInfos);
          isSubgroupFile = false;
        }

        setupDialog(title);

      }
      catch (Throwable t)
      {
        // Any failure in the steps above, including runtime exceptions, is printed and turned into
        // false instead of being thrown.
        t.printStackTrace();
        return false;
      }

    return true;
  }

  /**
   * Flattens the infos into descriptors, expanding each PropertyGroup into its members in order
   * and skipping other kinds. Each descriptor is also given the node's value when one exists. For
   * example, [d1, group(d2, d3)] gives [d1, d2, d3].
   */
  protected PropertyDescriptor[] getPropertyDescriptorsInfile(PropertyInfo[] propertyInfos)
  {
    ArrayList propDesc = new ArrayList();
    for (int i = 0; i < propertyInfos.length; i++)
    {
      PropertyInfo propInfo = propertyInfos[i];
      if(propInfo instanceof PropertyDescriptor)
      {
        PropertyDescriptor descriptor = (PropertyDescriptor)propInfo;
        Object value = getProperties().get(descriptor.getName());
        if(value != null)
        {
          descriptor.setSelectedVariable(value.toString());
        }
        propDesc.add(descriptor);
      }
      else if (propInfo instanceof PropertyGroup)
      {
        PropertyGroup pg = (PropertyGroup) propInfo;
        PropertyDescriptor[] pds = pg.getPropertyDescriptors();
        for (int k = 0; k < pds.length; k++)
        {
          PropertyDescriptor descriptor = pds[k];
          Object value = getProperties().get(descriptor.getName());
          if(value != null)
          {
            descriptor.setSelectedVariable(value.toString());
          }
          propDesc.add(descriptor);
        }
      }
    }
    return (PropertyDescriptor[])propDesc.toArray(new PropertyDescriptor[propDesc.size()]);
  }

  /**
   * Scans descriptors in order and stops at the first required one whose key is present but whose
   * value is null or blank, showing one error that names it. A required key missing from the map
   * passes.
   */
  private boolean checkForRequiredValues()
  {
    boolean ok = true;

    for(int i=0; i<_propertyDescriptors.length && ok; i++)
    {
      PropertyDescriptor pd = _propertyDescriptors[i];
      if(pd.isRequired() )
      {
         if (m_properties.containsKey(pd.getName()) )
        {
          Object o = m_properties.get(pd.getName());
          if(o == null || (o instanceof String && ((String)o).trim().isEmpty()))
          {
            ok = false;
          }

          if (!ok)
          {
           JOptionPane.showMessageDialog(this,
                                         MessageFormat.format(RB.getString("messages.requiredProperty.fmt.txt"),
                                                              pd.getName()),
                                         RB.getString("titles.exceptions.general.txt"),
                                         JOptionPane.ERROR_MESSAGE);
          }
        }
      }

    }

    return ok;
  }


    /**
     * On save, commits any cell edit, then runs the validator and the required-value check; values
     * reach the node only when both pass. It returns false when saveToModel is false or a check
     * fails.
     */
    protected boolean doDataExchange(boolean saveToModel)
    {
      boolean b=true;
      if (saveToModel)
      {
          _propertySheetModel.refresh();

          if (_propertySheet != null)
          {

              // Ends the edit in progress so the value being typed is not left only in the cell
              // editor when validation reads the map.
              _propertySheet.editingStopped(null);

              Component c = _propertySheet.getEditorComponent();

              if (c != null && c instanceof CellTextField)
              {

                  ((CellTextField) c).finishEditing();

              }

      }

          if (m_validator != null){

                  b = m_validator.validate(m_properties);
                  if (!b){
                     return false;
                  }
          }

          b = checkForRequiredValues();
          if (!b){return false;}



          updatePropertySheetModel();

      }

      return saveToModel;

  }

  /**
   * Copies each value in m_properties over the node's value for the same key, then stores the
   * whole node map back in the workspace. Keys the node lacks are dropped, and workspace
   * exceptions are only printed.
   */
  public void updatePropertySheetModel()
  {
    try
    {
      mainProperties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
      MiningWorkspace w = NodeAction.getWorkspace();
      String label = NodeAction.node;

      for (final Iterator keySetItr = m_properties.keySet().iterator(); keySetItr.hasNext();)
      {
        String keyName = keySetItr.next().toString();
        if(mainProperties.containsKey(keyName))
        {
          mainProperties.put(keyName, m_properties.get(keyName));
        }
      }

      w.setNodeProperties(label, mainProperties);
    }
    catch (ApplicationException ex)
    {
      ex.printStackTrace();
    }
    catch (PlatformException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Help describes the component file for file-backed subgroups and the subgroup itself otherwise.
   */
  protected void onHelp()
  {
    SubgroupPropertyHelpDialog helpDlg = null;
    if (isSubgroupFile)
    {
      helpDlg = new SubgroupPropertyHelpDialog(this, cmpInfo);
    }
    else
    {
      helpDlg = new SubgroupPropertyHelpDialog(this, _propertySubgroup);
    }

    helpDlg.setVisible(true);
  }


  /**
   * Stores a header title for the property sheet before building the dialog; the one-argument form
   * leaves the title as it was.
   */
  protected void setupDialog(String title, String propertyTitle)
      throws Throwable
    {
      _propertyTitle = propertyTitle;
      setupDialog(title);
    }

  /**
   * Builds the value map, then the model and sheet, then the layout, so _propertyDescriptors and
   * m_propertyInfos must already be set. Any map passed to setPropertiesMap earlier is replaced
   * here.
   */
  protected void setupDialog(String title)
    throws Throwable
  {
    setTitle(title);
    setSize(WIDTH, HEIGHT);

    VisualUtilities.center(Main.window);

    //Load all the property sheet values
    m_properties = new HashMap();
    String name = null;
    Object initialValue = null;
    String type = null;
    for (int i = 0; i < _propertyDescriptors.length; i++)
    {
      PropertyDescriptor descriptor = _propertyDescriptors[i];
      name = descriptor.getName();
      initialValue = descriptor.getSelectedVariable();
      type = descriptor.getType();
      // Converts stored text by declared type. For "double", text is parsed, so "0.5" gives 0.5,
      // while text that cannot be parsed stays a String.
      if(type.equals("double"))
      {
        try
        {
          if(initialValue != null)
          {
            initialValue = Double.valueOf(initialValue.toString());
          }
        }
        catch (NumberFormatException nfe)
        {
          initialValue = initialValue.toString();
        }
      }
      else if(type.equals("int"))
      {
        try
        {
          // For "int", blank text is kept as it is, and text that cannot be parsed becomes 0; "12
          // " gives 12 and "abc" gives 0.
          if(initialValue != null && !VisualUtilities.isNullOrEmptyString(initialValue.toString()))
          {
            initialValue = Integer.valueOf(initialValue.toString().trim());
          }
        }
        catch (NumberFormatException nfe)
        {
          initialValue = Integer.valueOf("0");
        }
      }
      else if(type.equals("boolean"))
      {
        // Booleans are stored as "Y"/"N"; any other value, or none, is left unchanged.
        if ("true".equals(initialValue))
        {
          initialValue = "Y";
        }
        if ("false".equals(initialValue))
        {
          initialValue = "N";
        }
      }

      // Types other than double, int and boolean keep the descriptor's value unchanged.
      m_properties.put(name, initialValue);
    }

    _propertySheetModel = new PropertySheetModel();
    if (!VisualUtilities.isNullOrEmptyString(_propertyTitle))
    {
      _propertySheetModel.setPropertyTitle(_propertyTitle);
    }

    // Descriptors supply the editable values and infos supply the grouping that is displayed.
    _propertySheetModel.setPropertyDescriptors(_propertyDescriptors, m_propertyInfos);

    _propertySheetModel.setProperties(m_properties);

    if(parentPropertySheetModel != null)
    {
      _propertySheetModel.setParentProperties(parentPropertySheetModel.getProperties());
      _propertySheetModel.setParentPropertyDescriptorsMap(parentPropertySheetModel.getPropertyDescriptors());
    }

    _propertySheet = new PropertySheet(_propertySheetModel);

    _propertySheetModel.setPropertySheetRuleProvider(m_propertyRuleProvider);

    VisualUtilities.setup(_propertySheet);

    // Installs a validator that accepts every map; a caller can replace it after setup through
    // setValidator.
    setValidator(new PropertyValidator()
    {
      public boolean validate(Map properties)
      {
        return true;
      }
    });

    // Tooltips follow the user preference "PropertySheetToolTips".
    _propertySheet.setToolTipsEnabled(Util.getBoolean((String) Main.getUserPrefs().get("PropertySheetToolTips")));

    mainPanel.setLayout(new BorderLayout());

    // Adding stuff to property panel
    JPanel propertySheetPanel = new JPanel();
    propertySheetPanel.setLayout(new BorderLayout());
    JScrollPane jsp = new JScrollPane(_propertySheet);
    propertySheetPanel.setPreferredSize(jsp.getPreferredSize());
    propertySheetPanel.add(jsp, BorderLayout.CENTER);
    propertySheetPanel.setName("PropertySheetPanel");

    m_propDescPanel = new PropertyDescriptionPanel(_propertySheet);

    // Selects the first row so the description panel starts on an entry.
    _propertySheet.addRowSelectionInterval(0, 0);
    m_propertiesPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, propertySheetPanel, m_propDescPanel);
    // The divider starts at DEFAULT_HEIGHT; setDivider can move it up to the table's height.
    m_propertiesPanel.setDividerLocation(DEFAULT_HEIGHT);
    m_propertiesPanel.setDividerSize(10);
    m_propertiesPanel.setOneTouchExpandable(true);
    m_propertiesPanel.setContinuousLayout(true);

    mainPanel.add(m_propertiesPanel, BorderLayout.CENTER);


  }

  /**
   * Only OK and Cancel buttons are shown.
   */
  protected java.util.List<JButton> getButtons()
  {
    List<JButton> list = new ArrayList<>();
    list.add(btnOk);
    list.add(btnCancel);
    return list;
  }

  /**
   * Set the delegate to perform custom validation
   * logic on valid properties changes.
   */
  public void setValidator(PropertyValidator validator)
  {
    m_validator = validator;
  }

  /**
   * Convenience method to turn on or off
   * tooltips on the PropertySheet.
   */
  public void setToolTipsEnabled(boolean b)
  {
    _propertySheet.setToolTipsEnabled(b);
  }

  /**
   * The main window stays disabled until term re-enables it.
   */
  protected void postinit()
  {
    // disable the main window while this dialog is open
    Main.window.setEnabled(false);
    super.postinit();
  }

  /**
   * The rule listener is removed before the model is cleaned up, and the main window is re-enabled
   * just before base teardown.
   */
  public void term()
  {
      if (_propertySheetModel != null) {
        _propertySheetModel.removePropertySheetListener(m_propertyRuleProvider.getPropertySheetRule());
        _propertySheetModel.cleanup();
      }
      _propertySheetModel = null;

      if (_propertySheet != null)
        _propertySheet.cleanup();
      _propertySheet = null;

      m_propDescPanel.cleanup();
      m_propDescPanel = null;
      m_propertiesPanel.removeAll();

      Main.window.setEnabled(true);
      super.term();
  }

  protected void setDivider()
  {
    // Height is the row height times the row count plus two. With 20-pixel rows, 5 rows give 140,
    // which is under 228, so the divider moves to 140; 15 rows give 340, so it stays at 228.
    int tableHt = _propertySheet.getRowHeight() * (_propertySheetModel.getRowCount() + 2);
    if (tableHt < DEFAULT_HEIGHT)
    {
      m_propertiesPanel.setDividerLocation(tableHt);
    }
    else
    {
      m_propertiesPanel.setDividerLocation(DEFAULT_HEIGHT);
    }
  }

  protected Map<String, Object> getModelProperties()
  {
    return _propertySheetModel.getProperties();
  }

  /**
   * Attaches a properties provider and refreshes the model; the model exists only after
   * setupDialog.
   */
  protected void setupPropertyModelProvider(PropertiesBean provider)
  {
    _propertySheetModel.setPropertyProvider(provider);
    _propertySheetModel.refresh();
  }

  public Map<String, Object> getPropertiesMap()
  {
    return m_properties;
  }

  /**
   * setupDialog assigns a new map, so a map set before it is discarded.
   */
  public void setPropertiesMap(Map<String, Object> m_properties)
  {
    this.m_properties = m_properties;
  }

  protected void setSelectedAndScrollToViewRow(int row)
  {
    _propertySheet.addRowSelectionInterval(row, row);
    _propertySheet.scrollToView(row);
  }

  /**
   * Resolves the named component from a parsed document, applies its resources, and replaces the
   * rule provider and descriptors; m_propertyInfos is left unchanged.
   */
  protected void buildComponentInfo(Document doc, String file)
  {
    cmpInfo = new ComponentMap(doc).get(file);
    cmpInfo.applyResource();
    m_propertyRuleProvider = new DefaultPropertySheetRuleProvider(cmpInfo);
    _propertyDescriptors = cmpInfo.getPropertyDescriptors();
  }

/**
 * Takes effect only if called before setupDialog, which is the only place the parent data is
 * passed to the model.
 */
public void setParentPropertySheetModel(PropertySheetModel propertySheetModel) {
	parentPropertySheetModel = propertySheetModel;
}

}
