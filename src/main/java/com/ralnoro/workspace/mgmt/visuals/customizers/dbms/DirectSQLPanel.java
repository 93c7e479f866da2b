/*
 * Edits a library's DIRECT_SQL property through two mutually exclusive choices: a YES/NO/NONE
 * combo box, or a dual list for picking any of four exception keywords. moveDataToView parses the
 * library's current value into the widgets. validateData requires at least one keyword when the
 * list choice is active. moveDataToStore writes the choice back by updating the existing property,
 * creating one from a matching prototype in the supplied list, or, for YES, deleting it.
 * createFinishString renders the stored value for a summary.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.dbms;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAComboBox;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsDescriptionWizardTab;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Properties panel for the DIRECT_SQL property.
 * Creates new DIRECT_SQL property, if need be. Modifies the existing property.
 */
public class DirectSQLPanel extends WsDescriptionWizardTab
{
    // Instance variables
    private SASLibrary m_library;
    /**
     * Repository ID handed to PrototypeUtil.createProperty when a new DIRECT_SQL property has to
     * be made.
     */
    private String m_strReposID;
    /**
     * Candidate prototypes. The code tells the two DIRECT_SQL kinds apart by default value: YES
     * marks the combo-box kind, and an empty string marks the exception-list kind.
     */
    private List<Property> m_lstProperties;
    // Widgets
    private JRadioButton m_rdoProcessing;
    /**
     * Holds YES, NO or NONE, and is enabled only while m_rdoProcessing is selected.
     */
    private WAComboBox m_cbxProcessing;
    private JRadioButton m_rdoExceptions;
    /**
     * The source model starts with the four exception keywords; the target model holds the ones
     * the user picked, and its contents become the stored value.
     */
    private DualListSelector m_lstExceptions;

    // Constants
    protected static final WAdminResource bundle = new WAdminResource(DirectSQLPanel.class);
    /**
     * Display text for the keyword values and for the prototype names shown in the finish summary.
     */
    protected static final WAdminResource templBundle = new WAdminResource("com.ralnoro.workspace.visuals.res.PropertyBundle");
    private static final long serialVersionUID = 1L;

    /**
     * propertyList is kept by reference and searched again on every store and finish call.
     */
    public DirectSQLPanel(SASLibrary library, String reposID, List<Property> propertyList)
    {
        m_library = library;
        m_strReposID = reposID;
        m_lstProperties = propertyList;

        // The widgets are built before layout because layoutWidgets adds the fields that
        // initialize assigns.
        initialize();
        layoutWidgets();
    }

    @Override
    public void moveDataToStore()
        throws MdException, RemoteException
    {
        // Stays null if no prototype matches; it is used only when the library has no DIRECT_SQL
        // property yet.
        Property propPrototype = null;
        // Receives the value to store, either the combo-box item or the joined keyword list.
        String strSelectedValues = new String();
        if (m_rdoProcessing.isSelected())
        {
            // find prototype
            for (int index = 0; index < m_lstProperties.size(); index++)
            {
                Property property = m_lstProperties.get(index);

                // if its the Prototype, save it for later use.
                if(property.getPropertyName().equalsIgnoreCase("DIRECT_SQL") &&
                        property.getDefaultValue().equalsIgnoreCase("YES")) {
                    propPrototype = property;
                    break;
                }
            }
            // NO and NONE fall through to the shared update-or-create step below with this value.
            strSelectedValues = (String)m_cbxProcessing.getSelectedItem();
            // For YES, remove any existing property
            if (strSelectedValues.equalsIgnoreCase("YES")) {
                // YES is stored as the absence of the property: the first DIRECT_SQL property
                // found is removed from the library and from the server, and nothing is saved.
                List<Property> lstProperties = m_library.getProperties();
                for(int index=0; index<lstProperties.size();index++) {
                    Property property = lstProperties.get(index);
                    if(property.getPropertyName().equalsIgnoreCase("DIRECT_SQL")) {
                        // The break right after removal stops the index loop from running on over
                        // a list that has just shrunk.
                        m_library.getProperties().remove(property); // remove the property from library content
                        PrototypeUtil.deleteProperty(property); // remove it from metadata server
                        break;
                    }
                }

                // We dont need to save value at all.
                return;
            }
        }
        else if (m_rdoExceptions.isSelected())
        {
            // find prototype
            for (int index = 0; index < m_lstProperties.size(); index++)
            {
                Property property = m_lstProperties.get(index);

                // if its the Prototype, save it for later use.
                if(property.getPropertyName().equalsIgnoreCase("DIRECT_SQL") &&
                        property.getDefaultValue().equalsIgnoreCase("")) {
                    propPrototype = property;
                    break;
                }
            }
            List<String> lstTargetData = new ArrayList<String>();
            ListModel mdlTarget = m_lstExceptions.getTargetModel();
            // Copy the selected values into a new list so the view's model is left unchanged
            for (int index = 0; index < mdlTarget.getSize(); index++)
                lstTargetData.add((String)mdlTarget.getElementAt(index));

            // Joins the picked keywords and wraps two or more in parentheses. For example,
            // NOFUNCTIONS and NOWHERE give "(NOFUNCTIONS, NOWHERE)", while a lone NOGENSQL stays
            // "NOGENSQL".
            for (int index = 0; index < lstTargetData.size(); index++)
            {
                String strValue = lstTargetData.get(index);

                // If there are more than 1 we want put the "()" around the values
                if (lstTargetData.size() > 1 && !strSelectedValues.startsWith("("))
                    strSelectedValues += "(";
                strSelectedValues += strValue;
                if (index < lstTargetData.size()-1)
                    strSelectedValues += ", ";
                // The index > 0 test keeps a single keyword from getting a closing parenthesis
                // that was never opened.
                if (index > 0 && index == lstTargetData.size() -1)
                    strSelectedValues += ")";
            }
        }

        // See if there is an existing property
        boolean bPropertyFound=false;
        // Only the first DIRECT_SQL property is updated, and only when its value differs ignoring
        // case.
        List<Property> lstProperties = m_library.getProperties();

        for (int index = 0; index < lstProperties.size(); index++) {
            Property property = lstProperties.get(index);
            if (property.getPropertyName().equalsIgnoreCase("DIRECT_SQL")) {
                bPropertyFound = true;
                // Value has changed.  set the value.
                if (!strSelectedValues.equalsIgnoreCase(property.getDefaultValue()))
                    property.setDefaultValue(strSelectedValues);
                break;
            }
        }

        // The property doesn't already exist.  Create it.
        if(!bPropertyFound) {
            // Builds the new property from the prototype chosen above, in the library's object
            // store, then adds it to the library with the selected value.
            Property property = PrototypeUtil.createProperty(propPrototype, (MdObjectStore)m_library.getObjectStore(), m_strReposID);
            property.setDefaultValue(strSelectedValues);
            m_library.getProperties().add(property);
        }

    }

    @Override
    public void moveDataToView()
        throws MdException, RemoteException
    {
        // If the library has no DIRECT_SQL property, the widgets keep the defaults set in
        // initialize, with the processing radio button selected.
        List<Property> lstProperties = m_library.getProperties();

        for (int index = 0; index < lstProperties.size(); index++) {
            Property property = lstProperties.get(index);
            if (property.getPropertyName().equalsIgnoreCase("DIRECT_SQL")) {
                String strValue = property.getDefaultValue();
                // Any value other than these three single words is read as an exception list.
                if(strValue.equalsIgnoreCase("YES") || strValue.equalsIgnoreCase("NO") || strValue.equalsIgnoreCase("NONE")) {
                    m_rdoProcessing.setSelected(true);
                    m_cbxProcessing.setSelectedItem(strValue);
                } else {
                    m_rdoExceptions.setSelected(true);
                    List<String> lstSourceData = new ArrayList<String>();
                    // The source list is rebuilt from the selector's current model, not from the
                    // fixed four keywords, so a keyword already moved out stays out.
                    ListModel mdlSource = m_lstExceptions.getModel();
                    for (int sIndex = 0; sIndex < mdlSource.getSize(); sIndex++)
                        lstSourceData.add((String)mdlSource.getElementAt(sIndex));

                    List<String> lstTargetData = new ArrayList<String>();
                    ListModel mdlTarget = m_lstExceptions.getTargetModel();
                    // Keywords are found by substring, so both "NOWHERE" and "(NOFUNCTIONS,
                    // NOWHERE)" parse. The target order follows the order of these checks, not the
                    // stored order.
                    if (strValue.contains("NOFUNCTIONS")) {
                        lstSourceData.remove("NOFUNCTIONS");
                        lstTargetData.add("NOFUNCTIONS");
                    }
                    if (strValue.contains("NOMULTOUTJOINS")) {
                        lstSourceData.remove("NOMULTOUTJOINS");
                        lstTargetData.add("NOMULTOUTJOINS");
                    }
                    if (strValue.contains("NOGENSQL")) {
                        lstSourceData.remove("NOGENSQL");
                        lstTargetData.add("NOGENSQL");
                    }
                    if (strValue.contains("NOWHERE")) {
                        lstSourceData.remove("NOWHERE");
                        lstTargetData.add("NOWHERE");
                    }

                    // Rebuild the source list model from the remaining values
                    mdlSource = new DefaultListModel<String>();
                    for (int sIndex = 0; sIndex < lstSourceData.size(); sIndex++)
                        ((DefaultListModel)mdlSource).add(sIndex, lstSourceData.get(sIndex));

                    // Build the target list model from the selected values
                    mdlTarget = new DefaultListModel<String>();
                    for (int tIndex = 0; tIndex < lstTargetData.size(); tIndex++)
                        ((DefaultListModel)mdlTarget).add(tIndex, lstTargetData.get(tIndex));

                    // Fresh models replace the old ones on the selector so both lists show the
                    // parsed split.
                    m_lstExceptions.setModel(mdlSource);
                    m_lstExceptions.setTargetModel(mdlTarget);

                }
                break;
            }
        }
        // Enablement is reapplied for both pairs, since the radio selection may have just changed.
        enableComponent(m_rdoProcessing, m_cbxProcessing);
        enableComponent(m_rdoExceptions, m_lstExceptions);
    }

    @Override
    public boolean validateData()
    {
        // Only the exception-list choice is checked: it needs at least one picked keyword,
        // otherwise an error dialog is shown and false is returned.
        if (m_rdoExceptions.isSelected()) {
            ListModel mdlTarget = m_lstExceptions.getTargetModel();
            if (mdlTarget.getSize() == 0) {
                String strMessage = bundle.getString("DirectSQLPanel.Required.ExceptionsDBMSProcessing.txt");
                String strTitle = bundle.getString("Common.RequiredField.txt");
                MessageUtil.displayMessage(strMessage, strTitle, JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    @Override
    public String createFinishString() {
        // Stays empty when the library has no DIRECT_SQL property or its value is YES.
        String strFinish = "";
        try {
            List<Property> lstProperties = m_library.getProperties();
            for (int index=0; index<lstProperties.size(); index++) {
                Property property = lstProperties.get(index);

                if(property.getPropertyName().equalsIgnoreCase("DIRECT_SQL")) {
                    Property propProperty=null;
                    String strValue = property.getDefaultValue();
                    // Picks the prototype whose kind matches the stored value: the YES-default one
                    // for YES, NO or NONE, and the empty-default one for a value containing any
                    // exception keyword.
                    for (int pIndex = 0; pIndex < m_lstProperties.size(); pIndex++) {
                        Property prop = m_lstProperties.get(pIndex);
                        if(prop.getPropertyName().equalsIgnoreCase("DIRECT_SQL") && prop.getDefaultValue().equalsIgnoreCase("YES")) {
                            if(strValue.equalsIgnoreCase("YES") || strValue.equalsIgnoreCase("NO") || strValue.equalsIgnoreCase("NONE")) {
                                // YES returns the empty string, so it adds no summary line.
                                if(strValue.equalsIgnoreCase("YES"))
                                    return strFinish;
                                propProperty = prop;
                                break;
                            }
                        } else if (prop.getPropertyName().equalsIgnoreCase("DIRECT_SQL") && prop.getDefaultValue().equalsIgnoreCase("") &&
                                (strValue.contains("NOFUNCTIONS") || strValue.contains("NOMULTOUTJOINS") || strValue.contains("NOGENSQL") || strValue.contains("NOWHERE"))) {
                            propProperty = prop;
                            break;
                        }
                    }
                    // The line is the prototype's name looked up in templBundle, then the rendered
                    // value on a tab-indented line. A list value such as "(NOFUNCTIONS, NOWHERE)"
                    // is shown unchanged because getRendererText maps only single keywords.
                    strFinish = templBundle.getString(propProperty.getName()) + "\n\t" + getRendererText(strValue) +"\n";
                }
            }
        }
        catch (MdException exc)
        {
            // Metadata errors are shown to the user and remote errors are only logged; either way,
            // whatever text was built so far is returned.
            MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error( exc.getLocalizedMessage());
        }

        return strFinish;
    }

    protected void initialize()
    {
        // Create the widgets and give them default values
        m_rdoProcessing = new JRadioButton(bundle.getString("DirectSQLPanel.Label.DBMSProcessing.txt"));
        // Processing is the initial choice. The dual list's enabled state is synced only when a
        // listener fires or moveDataToView runs.
        m_rdoProcessing.setSelected(true);

        m_cbxProcessing = new WAComboBox();
        // The renderer shows display text from templBundle, while the items themselves stay the
        // raw keywords that get stored.
        m_cbxProcessing.setRenderer(new ValuesCellRenderer());
        m_cbxProcessing.addItem("YES");
        m_cbxProcessing.addItem("NO");
        m_cbxProcessing.addItem("NONE");
        m_cbxProcessing.setToolTipText(bundle.getString("DirectSQLPanel.Label.DBMSProcessing.Desc.txt"));

        // Both buttons share a ButtonGroup, so selecting one deselects the other and both
        // listeners fire, leaving one widget enabled and the other disabled.
        m_rdoProcessing.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt)
            {
                enableComponent(m_rdoProcessing, m_cbxProcessing);
            }
        });

        m_rdoExceptions = new JRadioButton(bundle.getString("DirectSQLPanel.Label.ExceptionsDBMSProcessing.txt"));

        m_lstExceptions = new DualListSelector();
        m_lstExceptions.setSourceLabel(bundle.getString("DirectSQLPanel.Label.AvailableItems.txt"));
        m_lstExceptions.setTargetLabel(bundle.getString("DirectSQLPanel.Label.SelectedItems.txt"));
        m_lstExceptions.setToolTipText(bundle.getString("DirectSQLPanel.Label.ExceptionsDBMSProcessing.Desc.txt"));
        m_lstExceptions.setSourceCellRenderer(new ValuesCellRenderer());
        m_lstExceptions.setTargetCellRenderer(new ValuesCellRenderer());
        m_lstExceptions.setPreferredSize(new Dimension(250, 90));
        m_lstExceptions.setMinimumSize(new Dimension(75, 75));

        // Create the default list model
        List<String> lstSourceData = new ArrayList<String>();
        // These four keywords are the full set that moveDataToView and getRendererText recognise.
        lstSourceData.add("NOFUNCTIONS");
        lstSourceData.add("NOMULTOUTJOINS");
        lstSourceData.add("NOGENSQL");
        lstSourceData.add("NOWHERE");
        DefaultListModel mdlSource = new DefaultListModel<String>();
        for (int index = 0; index < lstSourceData.size(); index++)
            mdlSource.add(index, lstSourceData.get(index));
        m_lstExceptions.setModel(mdlSource);

        m_rdoExceptions.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt)
            {
                enableComponent(m_rdoExceptions, m_lstExceptions);
            }
        });
        // Makes the two radio choices mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(m_rdoProcessing);
        buttonGroup.add(m_rdoExceptions);
    }

    protected void layoutWidgets()
    {
        // Create and set the layout manager
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        // Create and set the GridBagConstraints
        GridBagConstraints gbc;

        // Lays out two rows: a radio button in column 0 and its widget in column 1, stretched
        // horizontally. Row 1 gets a 12-pixel gap above it.
        int gridy = 0;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gridBagLayout.setConstraints(m_rdoProcessing, gbc);
        add(m_rdoProcessing);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 12, 0, 0);
        gridBagLayout.setConstraints(m_cbxProcessing, gbc);
        add(m_cbxProcessing);
        gridy++;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 0, 0, 0);
        gridBagLayout.setConstraints(m_rdoExceptions, gbc);
        add(m_rdoExceptions);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(12,12, 0, 0);
        gridBagLayout.setConstraints(m_lstExceptions, gbc);
        add(m_lstExceptions);
        gridy++;

        // Use JPanel as space eater (constrain to take all space)
        JPanel eaterPanel = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gridBagLayout.setConstraints(eaterPanel, gbc);
        add(eaterPanel);
    }

    /**
     * Enables the target component when the source button is selected.
     */
    private void enableComponent(JToggleButton source, JComponent target)
    {
        // Called by both change listeners and at the end of moveDataToView.
        target.setEnabled(source.isSelected());
    }

    /**
     * Maps the seven known keywords, ignoring case, to templBundle display text; any other string,
     * such as a parenthesised list, comes back unchanged. Shared by the cell renderer and
     * createFinishString.
     */
    private String getRendererText(String value) {
        if (value instanceof String && value.toString().equalsIgnoreCase("YES")) {
            return templBundle.getString("Library.DBMS.Value.Yes.xmlKey.txt");
        } else if (value instanceof String && value.toString().equalsIgnoreCase("NO")) {
            return templBundle.getString("Library.DBMS.Value.No.xmlKey.txt");
        } else if (value instanceof String && value.toString().equalsIgnoreCase("NONE")) {
            return templBundle.getString("Library.DBMS.Value.None.xmlKey.txt");
        } else if (value instanceof String && value.toString().equalsIgnoreCase("NOFUNCTIONS")) {
            return templBundle.getString("Library.DBMS.DirSqlSpType.NoFunctions.xmlKey.txt");
        } else if (value instanceof String && value.toString().equalsIgnoreCase("NOMULTOUTJOINS")) {
            return templBundle.getString("Library.DBMS.DirSqlSpType.NoMultJoin.xmlKey.txt");
        } else if (value instanceof String && value.toString().equalsIgnoreCase("NOGENSQL")) {
            return templBundle.getString("Library.DBMS.DirSqlSpType.NoGenSql.xmlKey.txt");
        } else if (value instanceof String && value.toString().equalsIgnoreCase("NOWHERE")) {
            return templBundle.getString("Library.DBMS.DirSqlSpType.NoWhere.xmlKey.txt");
        } else
            return value;
    }

    /**
     * The renderer of any value lists in the combo box or the j list.
   *
   */
  private class ValuesCellRenderer extends DefaultListCellRenderer {
      private static final long serialVersionUID = 1L;
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {

      // The superclass call applies selection colours and focus, and then only the text is swapped
      // for the display string. Non-string values keep the default text.
      Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value instanceof String)
        setText(getRendererText((String)value));
      return comp;
    }
  }
}
