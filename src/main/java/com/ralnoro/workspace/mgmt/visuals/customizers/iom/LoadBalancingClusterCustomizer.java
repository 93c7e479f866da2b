/*
 * Builds the property editor for a load-balancing cluster and keeps the algorithm-specific fields
 * usable only when the chosen balancing algorithm needs them. initialize makes one pass over
 * m_iomProps to capture the algorithm, cost, response-rate, LSF and GridLaunch properties and
 * attach their listeners. It then finds the lowest component version under the first deployed
 * logical server and passes it to every property. The algorithm listener and moveDataToView both
 * map the stored algorithm code to a constant and call setAlgorithmEnabled. validateData refuses
 * LSF balancing with no grid server, and, like moveDataToView, reads m_balAlg, which only
 * initialize sets.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * TASK-ORIENTED METHODS AND ATTRIBUTES:
 * 1. initialize()
 * locates the properties of interest and hooks up their listeners.
 * 2. layoutWidgets()
 * lays out the properties panel.
 * 3. setAlgorithmEnabled()
 * routine responsible for setting the enabled status of the objects.
 * 4. moveDataToView()
 * enables the properties for the current balancing algorithm.
 * 5. validateData()
 * checks that LSF balancing has a grid server.
 */
public class LoadBalancingClusterCustomizer extends IOMCustomizer
{
    private static final long serialVersionUID = 1L;
    /**
     * The BalancingAlgorithm property, whose data value is a code string such as "tklbcost" that
     * both the listener and moveDataToView compare against.
     */
    private IOMProperty m_balAlg;
    /**
     * These constants are only passed to setAlgorithmEnabled; ALGORITHM_RU has no case in its
     * switch, so choosing it leaves every algorithm-specific property disabled.
     */
    private static final int ALGORITHM_COST = 1;
    private static final int ALGORITHM_RESPONSETIME = 2;
    private static final int ALGORITHM_LSF = 3;
    private static final int ALGORITHM_RU = 4;
    /**
     * Lowest major.minor version found among the deployed components, capped at 9.3; initialize
     * hands it to setMinimumVersionInformation on each property.
     */
    private int m_lbVerMajor;
    private int m_lbVerMinor;
    /**
     * Set during the property scan and read only by the version scan that follows it, which is why
     * the version scan comes after the loop.
     */
    private boolean m_peerIsServer;
    /**
     * These fields stay null when the property list has no matching entry; setAlgorithmEnabled
     * checks each one for null before using it.
     */
    private IOMProperty m_respRate;
    private IOMProperty m_pcCost;
    private LoginProperty m_lsfUser;
    private IOMProperty m_lsfTimeout;
    private IOMProperty m_lsfInfo;
    private IOMProperty m_gridLaunch;

    public LoadBalancingClusterCustomizer(Root object, List propsDefs, int viewType)
    {
        super(object, propsDefs, viewType);
        // Stays false unless initialize finds a PeerObject property whose value reads "Server".
        m_peerIsServer = false;
    }

    /**
     * Runs the base initialization first, then a single pass over m_iomProps in which each
     * property matches at most one branch of the else-if chain, then the version scan.
     */
    protected void initialize()
    {
        /* start by scanning the properties and flag each of the interesting properties */
        //
        super.initialize();

        // Carries a flag from one pass of the loop to the next, so the divider lands on the
        // property after the credentials property, not on it.
        boolean divNextProp = false;

        for (int i = 0; i < m_iomProps.size(); i++)
        {
            IOMProperty iomProp =
                (IOMProperty)m_iomProps.get(i);

            if (divNextProp)
            {
                divNextProp = false;
                iomProp.addDivider( IOMProperty.getDisplayString(1, "LB.LogicalServerDivider.Name.xmlKey.txt"));
            }

            // A RemoteException is handled per property, so one failing property does not stop the
            // scan of the rest.
            try
            {
                // Some properties are matched by property name, ignoring case; the LSF credentials
                // and grid server are matched by their metadata property name key instead.
                if (iomProp.getPropertyName().equalsIgnoreCase("BalancingAlgorithm"))
                {
                    /* get the object of interest - balancing algorithm */
                    //
                    this.m_balAlg = iomProp;

                    /* establish a hook for the algorithm type change */
                    //
                    this.m_balAlg.addItemListener(
                    new ItemListener()
                    {
                        /**
                         * public method itemStateChanged
                         *
                         * @param e - ItemEvent A value passed in when the ItemStateChanged event occurs
                         */
                        public void itemStateChanged(ItemEvent e)
                        {
                            /* whenever the value changes, we care about that
                               sort of thing */
                            //
                            if (e.getStateChange() == ItemEvent.SELECTED)
                            {
                                /* check against the known algorithm types, and change
                                   the accessibility to the items of interest */
                                //
                                if (m_balAlg.getDataValue().equals("tklbcost"))
                                {
                                    /* since the user selected the Cost balancing
                                       algorithm, make the Per Client Cost property
                                       enabled */
                                    //
                                    setAlgorithmEnabled(LoadBalancingClusterCustomizer.ALGORITHM_COST);
                                }
                                else if (m_balAlg.getDataValue().equals("tklbresp"))
                                {
                                    /* since the user selected the Weighted Response Time
                                       balancing algorithm, make the Response Refresh
                                       Rate property enabled */
                                    //
                                    setAlgorithmEnabled(LoadBalancingClusterCustomizer.ALGORITHM_RESPONSETIME);
                                }
                                else if (m_balAlg.getDataValue().equals("tklblsf"))
                                {
                                    /* since the user selected the LSF balancing
                                       algorithm, make the LSF Credentials, Timeout, and
                                       GridServer properties enabled */
                                    //
                                    setAlgorithmEnabled(LoadBalancingClusterCustomizer.ALGORITHM_LSF);
                                }
                                else if (m_balAlg.getDataValue().equals("tklbmru") || m_balAlg.getDataValue().equals("tklblru"))
                                {
                                    /* for the most/least recently used algorithms, make these properties disabled */
                                    //
                                    setAlgorithmEnabled(LoadBalancingClusterCustomizer.ALGORITHM_RU);
                                }
                            }
                        }
                    });
                }
                else if (iomProp.getPropertyName().equalsIgnoreCase("PerClientCost"))
                {
                    /* get the object of interest */
                    //
                    this.m_pcCost = iomProp;
                }
                else if (iomProp.getPropertyName().equalsIgnoreCase("ResponseRefreshRate"))
                {
                    /* get the object of interest */
                    //
                    this.m_respRate = iomProp;
                }
                else if (iomProp.getPropertyName().equalsIgnoreCase("LSFTimeout"))
                {
                    /* get the object of interest */
                    //
                    this.m_lsfTimeout = iomProp;
                }
                else if (iomProp.getMetadataProperty().getName().equalsIgnoreCase("LB.Property.LSF.Credentials.Name.xmlKey.txt"))
                {
                    /* get the object of interest */
                    //
                    this.m_lsfUser = (LoginProperty)iomProp;
                }
                else if (iomProp.getMetadataProperty().getName().equalsIgnoreCase("LB.Property.LSF.GridServer.Name.xmlKey.txt"))
                {
                    /* get the object of interest */
                    //
                    this.m_lsfInfo = iomProp;
                }
                else if (iomProp.getMetadataProperty().getName().equalsIgnoreCase("LogicalServer.Property.Credentials.Name.xmlKey.txt"))
                {
                    // Only raises the flag; the next pass adds the divider, so nothing is added if
                    // this is the last property.
                    divNextProp = true;
                }
                else if (iomProp.getPropertyName().equalsIgnoreCase("PeerObject"))
                {
                    // The value's text is compared exactly; any other value leaves m_peerIsServer
                    // false and selects the deeper version scan.
                    if (iomProp.getDataValue().toString().equals("Server"))
                    {
                        this.m_peerIsServer = true;
                    }
                }
                else if (iomProp.getPropertyName().equals("GridLaunch"))
                {
                    // Matched with equals, unlike the other names, so the case must be exact.
                    this.m_gridLaunch = iomProp;

                    m_gridLaunch.addItemListener
                    (
                        new ItemListener()
                        {
                            public void itemStateChanged(ItemEvent e)
                            {
                                // The LSF fields are enabled only when GridLaunch itself is
                                // enabled and has just been cleared. For example, when GridLaunch
                                // is enabled under LSF, unchecking it gives DESELECTED and true,
                                // and checking it gives false; while GridLaunch is disabled the
                                // result is always false.
                                boolean enabled = false;
                                if (m_gridLaunch.isEnabled())
                                {
                                    enabled = (e.getStateChange() == ItemEvent.DESELECTED);
                                }

                                // Dereferenced without null checks, so whenever GridLaunch is
                                // present the list must also contain the grid server, timeout and
                                // credentials properties.
                                m_lsfInfo.setEnabled(enabled);
                                m_lsfTimeout.setEnabled(enabled);
                                m_lsfUser.setEnabled(enabled);

                                // Checking GridLaunch fills in the grid server automatically, and
                                // unchecking it clears the value.
                                if (e.getStateChange() == ItemEvent.SELECTED)
                                {
                                    try
                                    {
                                        // Walks the first deployed logical server, then the first
                                        // server context using it, then that context's logical
                                        // servers; each get(0) expects a non-empty list.
                                        LogicalServer ourLogical = (LogicalServer)((Transformation)m_root).getDeployedComponents().get(0);
                                        AssociationList appSrvrs = ourLogical.getUsedByComponents();
                                        ServerContext appSrvr = (ServerContext)appSrvrs.get(0);
                                        AssociationList logSrvrs = appSrvr.getUsingComponents();
                                        ServerComponent gridSrvr = null;
                                        // Stops at the first logical server whose public type is
                                        // "LogicalServer.Grid" and takes the first component using
                                        // it as the grid server.
                                        for (int i = 0; i < logSrvrs.size(); i++)
                                        {
                                            LogicalServer logSrvr = (LogicalServer)logSrvrs.get(i);
                                            if (logSrvr.getPublicType().equalsIgnoreCase("LogicalServer.Grid"))
                                            {
                                                gridSrvr = (ServerComponent) logSrvr.getUsingComponents().get(0);
                                                break;
                                            }
                                        }
                                        // When no grid logical server is found, m_lsfInfo keeps
                                        // whatever value it already had.
                                        if (gridSrvr != null)
                                        {
                                            m_lsfInfo.setPropertyValue(gridSrvr);
                                        }
                                    }
                                    catch (RemoteException ex)
                                    {
                                        // On either failure the grid server value is left
                                        // unchanged after the error is reported.
                                        Workspace.handleRemoteException(ex);
                                    }
                                    catch (MdException ex)
                                    {
                                        MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
                                    }
                                }
                                else
                                {
                                    // Runs for every DESELECTED event, even when GridLaunch is
                                    // disabled.
                                    m_lsfInfo.resetProperty();
                                }
                            }

                        }

                    );

                }

                // View type 0 widens the data component of every property that got here without an
                // exception, including matched ones.
                if (m_viewType == 0)
                {
                    iomProp.setPreferredDataWidth(250);
                }

            }
            /* handle any unexpected remote exception */
            catch (java.rmi.RemoteException ex)
            {
                /* route all remote exceptions through the Workspace handler */
                //
                Workspace.handleRemoteException(ex);
            }
        }

        // If a call fails before the write-back, the version stays at the 9.3 seeded just below.
        try
        {
            // 9.3 is the starting ceiling; only strictly lower component versions replace it, so
            // with no deployed components the result is 9.3.
            this.m_lbVerMajor = 9;
            this.m_lbVerMinor = 3;

            AssociationList comps = ((Transformation)this.m_root).getDeployedComponents();

            if (comps.size() > 0)
            {
                int minMajor = this.m_lbVerMajor;
                int minMinor = this.m_lbVerMinor;

                // Only the first deployed component is examined.
                LogicalServer logSrvr = (LogicalServer)comps.get(0);
                AssociationList srvComps = logSrvr.getUsingComponents();
                for (int srv = 0; srv < srvComps.size(); srv++)
                {
                    // For a server peer, the components using the logical server are compared
                    // directly; otherwise each of them is expanded one level, and the components
                    // using it are compared.
                    if (this.m_peerIsServer)
                    {
                        ServerComponent verComp = (ServerComponent)srvComps.get(srv);

                        // Major and minor are compared as a pair, so the result is the lowest
                        // version of a single component. For example, 9.1 and 8.2 give 8.2.
                        if ((verComp.getMajor() < minMajor) ||
                            ((verComp.getMajor() == minMajor) && (verComp.getMinor() < minMinor)))
                        {
                            minMajor = verComp.getMajor();
                            minMinor = verComp.getMinor();
                        }
                    }
                    else
                    {
                        ServerComponent server = (ServerComponent)srvComps.get(srv);
                        AssociationList spwComps = server.getUsingComponents();
                        for (int spw = 0; spw < spwComps.size(); spw++)
                        {
                            ServerComponent verComp = (ServerComponent)spwComps.get(spw);

                            if ((verComp.getMajor() < minMajor) ||
                                ((verComp.getMajor() == minMajor) && (verComp.getMinor() < minMinor)))
                            {
                                minMajor = verComp.getMajor();
                                minMinor = verComp.getMinor();
                            }
                        }
                    }
                }
                // The minimum is written back once, after both loops finish.
                this.m_lbVerMajor = minMajor;
                this.m_lbVerMinor = minMinor;
            }
        }
        /* handle any unexpected remote exception */
        catch (java.rmi.RemoteException ex)
        {
            /* route all remote exceptions through the Workspace handler */
            //
            Workspace.handleRemoteException(ex);
        }
        catch (MdException ex)
        {
            /* display metadata exceptions using the error dialog */
            //
            MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
        }

        // Runs even when the version scan failed, so every property receives either the computed
        // minimum or 9.3.
        for (int i = 0; i < m_iomProps.size(); i++)
        {
            ((IOMProperty)m_iomProps.get(i)).setMinimumVersionInformation(m_lbVerMajor, m_lbVerMinor);
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    protected void layoutWidgets()
    {
        // Rebuilds the customizer around the properties panel, adding a filler panel under the
        // last property to take up spare space.
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        // Clearing first keeps repeated layout calls from stacking copies of the panel.
        removeAll();

        setLayout(gbLayout);

        // The cast below requires this panel to use a GridBagLayout.
        JPanel propPanel = m_iomProps.getPropertiesPanel();

        /* add an empty panel at the bottom to waste the extra space */
        JPanel eaterPanel = new JPanel();

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Places the filler on the first free row below the existing property rows.
        gbc.gridy = IOMProperty.getNextComponentHorizontalGridValue(propPanel);
        // Weights of 1 let the filler take all extra height, which keeps the properties packed at
        // the top.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = gbc.BOTH;
        gbc.gridwidth = gbc.REMAINDER;
        gbc.gridheight = gbc.REMAINDER;
        ((GridBagLayout)propPanel.getLayout()).setConstraints(eaterPanel, gbc);

        propPanel.add(eaterPanel);

        // The properties panel fills the whole customizer from the origin.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = gbc.BOTH;
        gbc.gridwidth = gbc.REMAINDER;
        gbc.gridheight = gbc.REMAINDER;
        gbLayout.setConstraints(propPanel, gbc);

        add(propPanel);
    }
    ///////////////////////////////////////////////////////////////////////////
    private void setAlgorithmEnabled(int type)
    {
        // Works in two phases: disable every algorithm-specific property, then enable only those
        // for the given type. For example, ALGORITHM_COST disables everything and then re-enables
        // only m_pcCost.
        if (this.m_pcCost != null)
        {
            this.m_pcCost.setEnabled(false);
        }
        if (this.m_respRate != null)
        {
            this.m_respRate.setEnabled(false);
        }
        // The LSF trio is disabled only when all three were found; if any one is missing, none of
        // them is touched here.
        if ((this.m_lsfInfo != null) && (this.m_lsfTimeout != null) && (this.m_lsfUser != null))
        {
            this.m_lsfInfo.setEnabled(false);
            this.m_lsfTimeout.setEnabled(false);
            this.m_lsfUser.setEnabled(false);
        }
        if (m_gridLaunch != null)
        {
            m_gridLaunch.setEnabled(false);
            // Any algorithm other than LSF forces GridLaunch to "False"; under LSF its current
            // value is kept.
            if (type != LoadBalancingClusterCustomizer.ALGORITHM_LSF)
            {
                m_gridLaunch.setPropertyValue("False");
            }
        }

        // ALGORITHM_RU matches no case, so after the first phase it leaves everything disabled.
        switch (type)
        {
            case LoadBalancingClusterCustomizer.ALGORITHM_COST:
            {
                if (this.m_pcCost != null)
                {
                    this.m_pcCost.setEnabled(true);
                }
                break;
            }
            case LoadBalancingClusterCustomizer.ALGORITHM_RESPONSETIME:
            {
                if (this.m_respRate != null)
                {
                    this.m_respRate.setEnabled(true);
                }
                break;
            }
            case LoadBalancingClusterCustomizer.ALGORITHM_LSF:
            {
                // GridLaunch is enabled under LSF, and the LSF fields are enabled only when it is
                // not "True". With no GridLaunch property, gLaunch stays false and the fields are
                // enabled.
                boolean gLaunch = false;
                if (m_gridLaunch != null)
                {
                    m_gridLaunch.setEnabled(true);
                    gLaunch = m_gridLaunch.getDataValue().equals("True");
                }
                if (!gLaunch)
                {
                    if (this.m_lsfInfo != null)
                    {
                        this.m_lsfInfo.setEnabled(true);
                    }
                    if (this.m_lsfTimeout != null)
                    {
                        this.m_lsfTimeout.setEnabled(true);
                    }
                    if (this.m_lsfUser != null)
                    {
                        this.m_lsfUser.setEnabled(true);
                    }
                }
                break;
            }
        }

    }
    ///////////////////////////////////////////////////////////////////////////
    public void moveDataToView()
        throws MdException, RemoteException
    {

        // The base class loads the stored values first; the algorithm read next is the stored one,
        // and an unrecognized code leaves enablement as the base class set it.
        super.moveDataToView();

        /* get the currently selected balancing algorithm */
        //
        Object currValue = this.m_balAlg.getDataValue();

        /* check against the known algorithm types, and change
           the accessibility to the items of interest */
        //
        if (currValue.equals("tklbcost"))
        {
            /* since the user selected the Cost balancing
               algorithm, make the Per Client Cost property
               enabled */
            //
            setAlgorithmEnabled(LoadBalancingClusterCustomizer.ALGORITHM_COST);
        }
        else if (currValue.equals("tklbresp"))
        {
            /* since the user selected the Weighted Response Time
               balancing algorithm, make the Response Refresh
               Rate property enabled */
            //
            setAlgorithmEnabled(LoadBalancingClusterCustomizer.ALGORITHM_RESPONSETIME);
        }
        else if (currValue.equals("tklblsf"))
        {
            /* since the user selected the LSF balancing
               algorithm, make the LSF Credentials, Timeout, and
               GridServer properties enabled */
            //
            setAlgorithmEnabled(LoadBalancingClusterCustomizer.ALGORITHM_LSF);
        }
        else if (currValue.equals("tklbmru") || currValue.equals("tklblru"))
        {
            /* for the most/least recently used algorithms, make these properties disabled */
            //
            setAlgorithmEnabled(LoadBalancingClusterCustomizer.ALGORITHM_RU);
        }


    }

    ///////////////////////////////////////////////////////////////////////////
    public boolean validateData()
    {
        // Fails only when LSF is selected and the grid server's text is "None", ignoring case;
        // every other case is decided by the base class.
        if  ((this.m_balAlg.getDataValue().equals("tklblsf")) &&
             (this.m_lsfInfo.getDataValue().toString().equalsIgnoreCase("None")))
        {
            String title;
            String message;

            // The title and message depend on whether GridLaunch is "True", which means the grid
            // server should have been found automatically.
            if ((this.m_gridLaunch != null) &&
                (this.m_gridLaunch.getDataValue().toString().equalsIgnoreCase("True")))
            {
                title = IOMProperty.getDisplayString(0, "LoadBalancing.Grid.Error.NoServerLaunch.Title.xmlKey.txt");
                message = IOMProperty.getDisplayString(0, "LoadBalancing.Grid.Error.NoServerLaunch.Message.xmlKey.txt");
            }
            else
            {
                title = IOMProperty.getDisplayString(0, "LoadBalancing.Grid.Error.NoServerStd.Title.xmlKey.txt");
                message = IOMProperty.getDisplayString(0, "LoadBalancing.Grid.Error.NoServerStd.Message.xmlKey.txt");
            }

            // The modal error dialog is owned by this panel's top-level window.
            JOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                                          message,
                                          title,
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else
        {
            return super.validateData();
        }
    }

}
