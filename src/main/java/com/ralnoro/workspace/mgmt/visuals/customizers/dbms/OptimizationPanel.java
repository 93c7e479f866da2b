/*
 * Combines a PropertiesPropertyView for a library's optimization property group with a
 * DirectSQLPanel for that group's first sub-group, stacked in one tab. initialize rebuilds the
 * group's properties in a temporary object store for the view, and hands the original sub-group's
 * properties to DirectSQLPanel as its prototypes. Each lifecycle call is forwarded to both panels,
 * properties view first. Validation stops at the first failure, finish strings are concatenated,
 * and cleanup may dispose the temporary store before cleaning up both panels.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.dbms;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyGroup;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsDescriptionWizardTab;
import com.ralnoro.workspace.mgmt.visuals.PropertiesPropertyView;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.sql.Types;
import java.util.List;

import javax.swing.JPanel;

public class OptimizationPanel
    extends WsDescriptionWizardTab
{
    // Instance variables
    private SASLibrary m_library;
    private String m_strReposID;
    private List<Property> m_lstProperties;
    /**
     * View type passed through unchanged to PropertiesPropertyView.
     */
    private int m_iViewType;
    /**
     * Temporary store holding the rebuilt group; created in initialize and possibly disposed in
     * saveSettingsAndCleanUp.
     */
    private MdObjectStore m_stoTemp;
    private PropertiesPropertyView m_pnlProp;
    private DirectSQLPanel m_pnlDirSQL;

    private static final long serialVersionUID = 1L;

    public OptimizationPanel(SASLibrary library, String reposID, List<Property> propertyList,
        int viewType)
    {
        m_library = library;
        m_strReposID = reposID;
        m_lstProperties = propertyList;
        m_iViewType = viewType;

        initialize();
        layoutWidgets();
    }

    @Override
    public void moveDataToStore()
        throws MdException, RemoteException
    {
        // Both child panels write in turn, properties view first; an exception from the first
        // stops the second.
        m_pnlProp.moveDataToStore();
        m_pnlDirSQL.moveDataToStore();
    }

    @Override
    public void populateStore()
        throws MdException, RemoteException
    {
        m_pnlProp.populateStore();
        m_pnlDirSQL.populateStore();
    }

    @Override
    public void moveDataToView()
        throws MdException, RemoteException
    {
        m_pnlProp.moveDataToView();
        m_pnlDirSQL.moveDataToView();
    }

    @Override
    public boolean validateData()
    {
        // DirectSQLPanel is validated only if the properties view passes, so a failure there skips
        // the DIRECT_SQL check and its dialog.
        boolean bValidated = m_pnlProp.validateData();
        if(bValidated)
            bValidated = m_pnlDirSQL.validateData();
        return bValidated;
    }

    @Override
    public String createFinishString()
    {
        String strFinish = m_pnlProp.createFinishString();
        // DirectSQLPanel adds an empty string when DIRECT_SQL is absent or YES, leaving only the
        // view's text.
        strFinish += m_pnlDirSQL.createFinishString();
        return strFinish;
    }

    @Override
    public void saveSettingsAndCleanUp()
    {
        try
        {
            // The store is disposed only if it was created and the library's FQID contains no '$'
            // character; otherwise it is left as is.
            if (m_stoTemp != null && m_library.getFQID().indexOf('$') == -1)
                m_stoTemp.dispose();
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error( exc.getLocalizedMessage());
        }

        m_pnlProp.saveSettingsAndCleanUp();
        m_pnlDirSQL.saveSettingsAndCleanUp();
    }

    protected void initialize()
    {
        try
        {
            // Expects a non-empty property list whose first entry has a property group that also
            // has at least one sub-group. A metadata failure is shown to the user; it leaves the
            // panels null, and layoutWidgets and later calls would then fail.
            PropertyGroup group = m_lstProperties.get(0).getAssociatedPropertyGroup();
            setName(group.getName());

            // Create a temporary store
            m_stoTemp = (MdObjectStore)Workspace.getMdFactory().
                createObjectStore(group.getObjectStore(), "OptimizationPanel - Temp Store");
            // Create a PropertyGroup to contain all of the properties
            PropertyGroup grpTemp =
                (PropertyGroup)Workspace.getMdFactory().createComplexMetadataObject(
                m_stoTemp, null, "PropertyGroup", "PropertyGroup",
                m_strReposID.substring(9));
            grpTemp.setName(group.getName());
            grpTemp.setDesc(group.getDesc());

            List<?> lstProperties = group.getGroupedProperties();
            for (int index = 0; index < lstProperties.size(); index++)
            {
                // Each grouped property is rebuilt in the temp store through
                // PrototypeUtil.createProperty, with its visibility, updateable, required and
                // expert flags, role and description copied explicitly.
                Property property = (Property)lstProperties.get(index);
                // Copy each property into the temp store
                Property proTemp = PrototypeUtil.createProperty(property, m_stoTemp, m_strReposID);
                // Set some of the inherited values before adding property to the group
                proTemp.setIsVisible(property.getIsVisible());
                proTemp.setIsUpdateable(property.getIsUpdateable());
                proTemp.setIsRequired(property.getIsRequired());
                proTemp.setIsExpert(property.getIsExpert());
                proTemp.setPropertyRole(property.getPropertyRole());
                proTemp.setDesc(property.getDesc());

                grpTemp.getGroupedProperties().add(proTemp);
            }

            // Add a sub-group holding a hidden placeholder property
            PropertyGroup subgrpTemp = (PropertyGroup)Workspace.getMdFactory().
                createComplexMetadataObject(m_stoTemp, null, "PropertyGroup",
                "PropertyGroup", m_strReposID.substring(9));
            // The temp sub-group takes only the name of the original's first sub-group, so
            // getSubpropertyGroups must not be empty.
            subgrpTemp.setName(((PropertyGroup)group.getSubpropertyGroups().get(0)).getName());

            Property proTemp =
                (Property)Workspace.getMdFactory().createComplexMetadataObject(m_stoTemp, null,
                "Property", "Property", m_strReposID.substring(9));
            // The placeholder is marked expert and not visible, has a VARCHAR type, and is the
            // sub-group's only member.
            proTemp.setIsExpert(1);
            proTemp.setIsVisible(0);
            PropertyType typTemp = (PropertyType)Workspace.getMdFactory().
                createComplexMetadataObject(m_stoTemp, null, "PropertyType",
                "PropertyType", m_strReposID.substring(9));
            typTemp.setSQLType(Types.VARCHAR);
            proTemp.setOwningType(typTemp);

            subgrpTemp.getGroupedProperties().add(proTemp);
            grpTemp.getSubpropertyGroups().add(subgrpTemp);
            // Walk up to the top-level group to find its prototype
            PropertyGroup grpPrimary = group;
            // Follows parent links up to the root group, whose associated object must be a
            // Prototype or the cast throws.
            while(grpPrimary.getParentGroup() != null)
                grpPrimary = grpPrimary.getParentGroup();
            Prototype prototype = (Prototype)grpPrimary.getAssociatedObject();
            // Create the PropertiesPropertyView to handle the properties
            m_pnlProp = new PropertiesPropertyView(m_library, grpTemp, m_iViewType, 1, prototype);
            m_pnlProp.setMinimumViewHeight(300);

            // The sub-group's properties are handled by the DirectSQLPanel
            List lstSubProperties =
                ((PropertyGroup)group.getSubpropertyGroups().get(0)).getGroupedProperties();
            // The real first sub-group's properties, not the temp copy, become DirectSQLPanel's
            // prototype list, which it searches for the DIRECT_SQL entries defaulting to YES and
            // to an empty string.
            m_pnlDirSQL = new DirectSQLPanel(m_library, m_strReposID, lstSubProperties);
        }
        catch (MdException exc)
        {
            MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
        }
        catch (RemoteException exc)
        {
            // Remote failures go to the workspace's shared handler rather than the dialog used for
            // metadata errors.
            Workspace.handleRemoteException(exc);
        }
    }

    protected void layoutWidgets()
    {
        // Create and set the layout manager
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        // Create and set the GridBagConstraints
        GridBagConstraints gbc;

        // The properties view spans the full width on row 0. DirectSQLPanel sits below it,
        // indented 24 pixels on the left and 12 on the right, with a 12-pixel gap above.
        int gridy = 0;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 0, 0, 0);
        gridBagLayout.setConstraints(m_pnlProp, gbc);
        add(m_pnlProp);
        gridy++;

        // DIRECT_SQL panel below the properties view
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 24, 0, 12);
        gridBagLayout.setConstraints(m_pnlDirSQL, gbc);
        add(m_pnlDirSQL);
        gridy++;

        // Use JPanel as space eater (constrain to take all space)
        JPanel eaterPanel = new JPanel();
        // The filler on the last row takes all extra height, keeping both panels pinned to the
        // top.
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
}
