package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ModelGroup;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.util.OMSQueryUtil;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * This class is a panel that has all the constraints the allows user to specify his/her
 * model search criterias.
 *
 */
public class MRQuerySelection extends JPanel implements ListSelectionListener, ItemListener
{
    //
    // Class variables
    //
    private static final long serialVersionUID = -8038494002614188228L;

    public static String allChoice = "All";
    private static String[] FUNCTION;
    private static HashMap queryProp = new HashMap();

    public static String SUBMIT_COMMAND = "submit";

    // static blocks gets all available components and store them in lists keyed by SEMMA group
	static {
        // Runs once per class load. Each tool name is stored in an ArrayList under its SEMMA
        // group, so queryProp maps group to names and duplicate names are kept.
        ComponentInfo[] components = Main.getComponents().getTools();
        HashSet functionSet = new HashSet();
        for(int i = 0; i < components.length; i ++) {
            String group = components[i].getSemmaGroup();
            String name = components[i].getName();
            functionSet.add(group);
            ArrayList value = (ArrayList)queryProp.get(group);
            if (value== null) {
                value = new ArrayList();
                value.add(name);
                queryProp.put(group, value);
            } else {
                value.add(name);
                queryProp.put(group, value);
            }
        }
        // Only groups named here have their algorithm lists sorted. A group outside this list
        // keeps its insertion order until "All" is chosen.
        FUNCTION  = new String[]{"None", "Association", "Classification", "Prediction", "Segmentation", "Transformation"};
        Arrays.sort(FUNCTION);
        for(int j = 0; j < FUNCTION.length; j ++ ) {
            ArrayList alogrithms = (ArrayList)queryProp.get(FUNCTION[j]);
            if (alogrithms != null) {
                Collections.sort(alogrithms);
            }
        }
	}

    //
    // instance variables
    //
    private JComboBox function; // the drop-down list that contain mining function
    private JComboBox algorithm;  // the drop-down list contains mining algoirhtm
    private JComboBox modelGroup; // the drop down list contains user-defined model groups
    private MRQueryKeyHandler keyHandler = new MRQueryKeyHandler(this); //this class receives keyevent
    private Vector m_listeners = new Vector(); //containts components listeners
    private JList mrList; // list of model repositories
    private JList projList; // list of all mining projects
    private JComboBox developer;
    private JTextField name; // user input the model name
    private Map queryPairs = new HashMap();
    String queryString;
    private Object[] modelRepoIDs;
    private MiningProject[] projects;

    /**
     * This constructor constructs the panel with the given model repositories and projects.
     * @param modelRepos ModelRepository[]
     */
    public MRQuerySelection(ModelRepository[] modelRepos, MiningProject[] projects) {
        init(modelRepos, projects);
    }

    public MRQuerySelection(String[] modelRepos) {
        init(modelRepos, null);
    }

    private void addAlgorithmChoices(Collection category) {
        if (category == null) return;
        Iterator iterator = category.iterator();
        while (iterator.hasNext()) {
            algorithm.addItem(iterator.next());
        }
    }

    /**
     * Adds a submit listener.
     * @param listener MRQuerySubmitListener
     */
    public void addSubmitListener(MRQuerySubmitListener listener) {
        // Duplicates are ignored, so each listener is notified once per submit.
        if (!m_listeners.contains(listener)) {
            m_listeners.addElement(listener);
        }
    }

    /**
     * Based upon user selected mining function, change the available mining algorithm.
     * The list of algorithms are mapped to its mining function
     * The method is called when function changes by the event handler
     * @param functionChoice String
     */
    private void algorithmChoices(String functionChoice) {
        algorithm.removeAllItems();
        // With "All", the lists of every group are merged and sorted as one. Otherwise an unknown
        // function gives a null list, and addAlgorithmChoices() skips it.
        if (functionChoice.equals(allChoice)) {
            Iterator keys = queryProp.keySet().iterator();
            ArrayList allChoices = new  ArrayList();
            while (keys.hasNext()) {
                allChoices.addAll(((ArrayList)queryProp.get((String)keys.next())));
            }
            Collections.sort(allChoices);
            addAlgorithmChoices(allChoices);
        } else {
            addAlgorithmChoices((ArrayList)queryProp.get(functionChoice));

        }
        // "All" is appended after the algorithms and selected, so the default query does not
        // restrict by algorithm.
        ArrayList all = new ArrayList();
        all.add(allChoice);
        addAlgorithmChoices(all);
        algorithm.setSelectedItem(allChoice);
    }


    /**
     * Fires a submit event to all submit listener.
     * The event is fired when user clicks the query button
     * @param queryEvent MRQueryEvent
     */
    private void fireSubmitEvent(MRQueryEvent queryEvent) {
        // Listeners are called in the order they were added, on the calling thread.
        Iterator iterator = m_listeners.iterator();
        while (iterator.hasNext()) {
            MRQuerySubmitListener listener = (MRQuerySubmitListener)iterator.next();
            listener.querySubmited(queryEvent);
        }
    }

    /**
     * This and the getters below return the results of the last getUserSelection() call, and are
     * null before the first one.
     */
    public Map getQueryNameValues() {
        return queryPairs;
    }

    public String getQueryString() {
        return queryString;
    }

    public Object[] getSelectedModelRepository() {
        return modelRepoIDs;
    }

    public MiningProject[] getSelectedProjects() {
        return projects;
    }


    /**
     * Extracts the user inputs into the query name/value pairs, the query string,
     * the selected model repositories and the selected projects.
     */
    private void getUserSelection() {

        // Both combo boxes are editable, so the selected item may be typed text rather than one of
        // the listed entries.
        String functionStr = (String)function.getSelectedItem();
        String algorithmStr = (String)algorithm.getSelectedItem();
        String groupName =  (String)modelGroup.getSelectedItem();
        String nameStr = name.getText();
        // The same map is filled again on every call and is the one returned by
        // getQueryNameValues(), so callers see later updates.
        queryPairs.put(OMSQueryUtil.MINING_FUNCTION, functionStr);
        queryPairs.put(OMSQueryUtil.MINING_ALGORITHM, algorithmStr);
        queryPairs.put(OMSQueryUtil.MODEL_GROUP, groupName);
        queryPairs.put(OMSQueryUtil.MINING_NAME, nameStr);

        queryString = OMSQueryUtil.generateTemplateQuery(queryPairs);
        modelRepoIDs = mrList.getSelectedValues();
        // projList is null only while init() is still running, and then projects keeps its
        // previous value. A null selection yields an empty array, never null.
        if (projList != null) {
            Object[] temp = projList.getSelectedValues();
            if (temp  != null) {
                // Each element is cast, which relies on projList having been built from
                // MiningProject values.
                projects = new MiningProject[temp.length];
                for(int i = 0; i < temp.length; i ++) {
                    projects[i] = (MiningProject)temp[i];
                }
            } else {
                projects = new MiningProject[0];
            }
        }

    }

    /**
     * Sets up panel layout
     * @param modelRepos ModelRepository[]
     * @param projects MiningProject[]
     */
    private void init(Object[] modelRepos, MiningProject[] projects) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new TitledBorder(new EtchedBorder(),
            RB.getString("modelquery.model.search.txt")));
        function = new JComboBox(FUNCTION);
        algorithm = new JComboBox();
        function.addItem(allChoice);
        function.addItemListener(this);
        // The item listener is registered before this call, so selecting "All" fires
        // itemStateChanged() and fills the algorithm box. That is why the algorithm box must be
        // created first.
        function.setSelectedItem(allChoice);
        name = new JTextField();
        name.addKeyListener(keyHandler);
        function.setEditable(true);
        algorithm.setEditable(true);
        // A null array becomes an empty list. setSelectedIndex(0) then selects nothing and
        // valueChanged() is not fired.
        if (modelRepos == null) {
            modelRepos = new Object[0];
        }
        mrList = new JList(modelRepos);
        ListCellRenderer render = new ModelRepoCellRenderer();
        mrList.setCellRenderer(render);
        modelGroup = new JComboBox();
        mrList.addListSelectionListener(this);
        // Selecting the first repository fires valueChanged() right away, so modelGroup, name,
        // function and algorithm must already exist here. projList is still null at this point,
        // and getUserSelection() allows for that.
        mrList.setSelectedIndex(0);

        if (projects == null) {
            projList = new JList();
        } else {
            // Projects are sorted in place before display, which reorders the caller's array.
            VisualUtilities.sort(projects);
            projList = new JList(projects);
            // The active project is preferred. If it is not in the list, nothing is selected.
            if (Main.getActiveProject() != null) {
                projList.setSelectedValue(Main.getActiveProject(),true);
            } else {
                projList.setSelectedIndex(0);
            }
	}

        GriddedPanel gridPanel = new GriddedPanel();
        gridPanel.setBorder(new EmptyBorder(new Insets(5,5,5,5)));
        EmptyBorder border = new EmptyBorder(new Insets(0,0,0,5));
        // border1 is created but not applied to any component.
        EmptyBorder border1 = new EmptyBorder(new Insets(0,20,0,10));
        JLabel label = new JLabel(RB.getString("modelquery.modelrepository.txt"));
        label.setBorder(border);
        gridPanel.addComponent(label, 1, 1);
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.getViewport().add(mrList);
            gridPanel.addFilledComponent(scrollPane, 1, 2, 1, 2, GridBagConstraints.BOTH);

        label = new JLabel(RB.getString("modelquery.modelrepository.group.txt"));
        gridPanel.addComponent(label, 3, 1);
        gridPanel.addFilledComponent(modelGroup, 3, 2, 1, 1, GridBagConstraints.BOTH);

        label = new JLabel(RB.getString("modelquery.miningfunction.txt"));
        gridPanel.addComponent(label, 1, 3);
        gridPanel.addFilledComponent(function, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL);
        label = new JLabel(RB.getString("modelquery.miningalgorithm.txt"));
        gridPanel.addComponent(label, 2, 3);

        gridPanel.addFilledComponent(algorithm, 2, 4, 1, 1, GridBagConstraints.HORIZONTAL);
        label = new JLabel(RB.getString("modelquery.name.txt"));
        gridPanel.addComponent(label, 3, 3);
        gridPanel.addFilledComponent(name, 3, 4, 1, 1, GridBagConstraints.HORIZONTAL);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1,0,10,5));
        JButton submit = new JButton(RB.getString("modelquery.query.txt"));
        submit.setActionCommand(SUBMIT_COMMAND);
        JButton reset = new JButton(RB.getString("modelquery.reset.txt"));
        submit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSubmit();
            }
        });
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onReset();
            }
        });
        submit.addKeyListener(keyHandler);
        reset.addKeyListener(keyHandler);
        buttonPanel.add(submit);
        buttonPanel.add(reset);
        // The buttons sit at grid position (4,3) and span two cells, below the function, algorithm
        // and name fields.
        gridPanel.addFilledComponent(buttonPanel, 4, 3, 2, 1, GridBagConstraints.HORIZONTAL);
        add(gridPanel);


    }

    /**
     * Listens to any change in mining function combo box.  When change occurs,
     * the mining algorithm choices are rebuilt for the selected function.
     * @param e ItemEvent
     */
    public void itemStateChanged(ItemEvent e) {
        // The algorithm list is rebuilt from the group of the selected function, or from every
        // group when "All" is selected.
        algorithmChoices((String)function.getSelectedItem());
    }

    /**
     * Resets all the selections.
     */
    protected void onReset() {
        function.setSelectedItem(allChoice);
        modelGroup.setSelectedItem(allChoice);
        algorithm.setSelectedItem(allChoice);
        name.setText(null);
        if (mrList != null) {
            // This fires valueChanged() again, which rebuilds the group list for the first
            // repository.
            mrList.setSelectedIndex(0);
        }
    }

    /**
     * Invoke when user clicks "submit" button.
     * It collects the user selection and notifies all submit listeners.
     */
    protected void onSubmit() {
        // The selection must be collected before firing, because listeners read it back through
        // the getters.
        getUserSelection();
        fireSubmitEvent(new MRQueryEvent(this));
    }

    /**
     * Remove a submit listener.
     * @param listener MRQuerySubmitListener
     */
    public void removeSubmitListener(MRQuerySubmitListener listener) {
        m_listeners.removeElement(listener);
    }

    /**
     * Listens to any change in model repository selection.
     * @param e ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent e) {

        if (modelGroup != null) modelGroup.removeAllItems();
        ArrayList mGroups = new ArrayList();
        // This also refreshes queryPairs, queryString and the selection arrays, so they follow the
        // repository selection even without a submit.
        getUserSelection();
        Object[] repos = getSelectedModelRepository();
        // Groups are fetched only when the first selected entry is a ModelRepository. The String[]
        // constructor fills the list with plain strings, and then the group box holds only "All".
        if (repos != null && repos.length > 0 && repos[0] instanceof ModelRepository) {
             ModelGroup[] group = null;
            for (int i = 0 ; i < repos.length; i ++) {
                try {
                    // A RemoteException leaves group as it was, so it may still hold the previous
                    // repository's groups.
                    group = ((ModelRepository)repos[i]).getModelGroups();
                } catch (RemoteException ex) {
                    ;
                }
                if (group != null) {
                    for (int j = 0; j < group.length; j ++) {
                        String gname = group[j].getGroupName();
                        mGroups.add(gname);
                    }
                }
            }

        } else {
            modelGroup.removeAllItems();
        }
        Iterator iterator = mGroups.iterator();
        while (iterator.hasNext()) {
            modelGroup.addItem(iterator.next());
        }
        // "All" always comes last and is selected, even when no groups were found, so onReset()
        // can select it.
        modelGroup.addItem(allChoice);
        modelGroup.setSelectedItem(allChoice);


    }




}
