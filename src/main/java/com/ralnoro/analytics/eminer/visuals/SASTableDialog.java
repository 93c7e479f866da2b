package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.DefaultMetaLibrary;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.metalib.SimpleMemberTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Dialog allows users to select SAS tables using a tree-list view.
 */
public class SASTableDialog
    extends EMDialog implements ActionListener
{
   private static final long serialVersionUID = -4820058935591632559L;

   // the logger
   protected static final Logger logger = Logger.getLogger(SASTableDialog.class);

   // selector panel
   private MetaTreeListView m_sp;
   // SASService the dialog was built on, or null for the active project
   private SASService m_sas;
   // name of selected SAS table
   private String m_table;
   // button refreshes the picture
   private JButton btnRefresh;
   // button shows properties of the selected library or table
   private JButton btnProperties;

   // indicates if another dialog had preselected the table
   private String _preselectedTable;
   // indicates if the user may specify that no dataset is used
   private boolean noDataSpecified = false;
   // if set to true, then the dialog will show only SAS libraries
   private boolean showOnlyLibrary = false;
   // checkbox to indicate that no dataset is used
   private JCheckBox chknods;

   // button list view details
   private JButton btnShowDetails;

   /**
    * creates new dialog
    * @param c referenced component
    * @param preselectedDsName table name to be preselected
    * @return dialog
    */
   public static SASTableDialog newDialog(Component c,
         String preselectedDsName)
   {
      // The dialog's owner is the window containing c. It falls back to an ownerless dialog when c
      // is null, is not in a window, or sits in a window that is neither a JFrame nor a JDialog.
      Window w = null;
      if (c != null)
         w = SwingUtilities.windowForComponent(c);

      if (w != null)
      {
         if (w instanceof JFrame)
            return new SASTableDialog((JFrame) w, preselectedDsName, null);
         else if (w instanceof JDialog)
            return new SASTableDialog((JDialog) w, preselectedDsName, null);
      }
      return new SASTableDialog(preselectedDsName, null);
   }

   /**
    * creates new dialog
    * @param c referenced component
    * @param preselectedDsName table name to be preselected
    * @return dialog
    */
   public static SASTableDialog newDialog(Component c,
         String preselectedDsName, SASService sas)
   {
      // Same owner resolution as the two-argument factory, but tables come from the given
      // SASService instead of the active project.
      Window w = null;
      if (c != null)
         w = SwingUtilities.windowForComponent(c);

      if (w != null)
      {
         if (w instanceof JFrame)
            return new SASTableDialog((JFrame) w, preselectedDsName, sas);
         else if (w instanceof JDialog)
            return new SASTableDialog((JDialog) w, preselectedDsName,
                  sas);
      }
      return new SASTableDialog(preselectedDsName, sas);
   }

   public SASTableDialog()
   {
      this(null, null);
   }

   /**
    * Constructor creates a dialog for selecting SAS tables
    */
   public SASTableDialog(JFrame owner, String preselectedDsName,
         SASService sas)
   {
      super(owner);
      initialize(preselectedDsName, sas);
   }

   /**
    * Constructor creates a dialog for selecting SAS tables
    */
   public SASTableDialog(JDialog owner, String preselectedDsName,
         SASService sas)
   {
      super(owner);
      initialize(preselectedDsName, sas);
   }

   /**
    * Constructor creates dialog for selecting tables
    * @param preselectedDsName indicates which dataset should be preselected
    * @param sas SASService from which tables are retrieved
    */
   public SASTableDialog(String preselectedDsName, SASService sas)
   {
      initialize(preselectedDsName, sas);
   }

   /**
    * Constructor creates dialog for selecting tables
    * @param preselectedDsName indicates which dataset should be preselected
    * @param noDataSpecified if true then the dialog will enable user to specify no dataset
    * @param sas SASService from which tables are retrieved
    */
   public SASTableDialog(String preselectedDsName,
         boolean noDataSpecified, boolean _showOnlyLibraries, SASService sas)
   {
      // These flags must be set before initialize(), which reads them to pick the title, the
      // selector mode and whether the no-dataset checkbox is added.
      this.noDataSpecified = noDataSpecified;
      this.showOnlyLibrary = _showOnlyLibraries;
      initialize(preselectedDsName, sas);
      // Runs after initialize() so the button panel reflects the flags set above.
      updateButtonPanel();
   }

   /**
    * Constructor creates dialog for selecting tables
    * @param tableName indicates which dataset should be preselected
    * @param _noDataSpecified if true then the dialog will enable user to specify no dataset
    */
   public SASTableDialog(String tableName, boolean _noDataSpecified, SASService sas)
   {
      this(tableName, _noDataSpecified, false, sas);
   }

   private void initialize(String preselectedDsName, SASService sas)
   {
      if (showOnlyLibrary)
         setTitle(RB.getString("titles.datasource.selectSASlibrary.txt"));
      else
         setTitle(RB.getString("titles.datasource.selectSAStable.txt"));
      setResizable(true);

      _preselectedTable = preselectedDsName;
      m_sas = sas;
      // With no explicit preselection, the current dialog value is used instead. getValue()
      // returns m_table, which holds no selection yet at this point.
      if (preselectedDsName == null)
         _preselectedTable = (String) getValue();

      try
      {
         this.mainPanel.setLayout(new BorderLayout());

         DefaultMetaLibrary metalib = null;
         // A given SASService takes precedence; otherwise metadata is read from the active
         // project.
         if (sas != null)
            metalib = new DefaultMetaLibrary(sas);
         else
            metalib = new DefaultMetaLibrary(Main.getActiveProject());

         // Only DATA and VIEW members are listed, and libraries matching the system exclude
         // pattern are hidden.
         m_sp = MetaTreeListView.createTableSelector(metalib, new SimpleMemberTypeFilter("DATA VIEW"), new LibraryRegexExcludeFilter(
               VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN), showOnlyLibrary);

         chknods = new JCheckBox();
         VisualUtilities.setup(chknods, RB.getString("labels.sastable.nodataset.txt"));
         chknods.addChangeListener(new ChangeListener()
         {

            @Override
            public void stateChanged(ChangeEvent event)
            {
               // Checking "no dataset" clears both the table and tree selections, so OK stands for
               // an empty choice rather than a table.
               if (chknods.isSelected())
               {
                  m_sp.getTable().getSelectionModel().clearSelection();
                  m_sp.getTree().getSelectionModel().clearSelection();
                  btnOk.setEnabled(true);
                  // Properties has nothing to show once the selection is cleared.
                  if (btnProperties.isEnabled())
                     btnProperties.setEnabled(false);
               }
               else
               {
                  // Unchecking restores the button states that the current selection implies.
                  Object o = m_sp.getSelectedObject();
                  changeStatusButtonPanel(o);
               }
            }
         });

         mainPanel.add(m_sp, BorderLayout.CENTER);
         // The checkbox is always created, because doDataExchange and changeStatusButtonPanel read
         // it, but it is only shown when an empty choice is allowed.
         if (noDataSpecified)
         {
            mainPanel.add(chknods, BorderLayout.SOUTH);
            this.invalidate();
         }

         m_sp.addItemListener(new ItemListener()
         {
            public void itemStateChanged(ItemEvent ie)
            { // mantain proper state of buttons
               Object o = m_sp.getSelectedObject();
               changeStatusButtonPanel(o);
            }
         });

         m_sp.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent evt)
            {
               // Only action events with ID 2 commit the dialog through onOK; all other action
               // events from the selector are ignored.
               if (evt.getID() == 2)
               {
                  onOK();
               }
            }
         });
         
         m_sp.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
         {

            //if there is no selection buttons are not enabled
            @Override
            public void valueChanged(ListSelectionEvent ev)
            {
               // Reacts only to an emptied selection while it is still adjusting, so buttons are
               // disabled as soon as the selection goes away. Non-empty changes are handled by the
               // item listener.
               if (ev.getValueIsAdjusting() && ((ListSelectionModel) ev.getSource()).isSelectionEmpty())
               {
                  changeStatusButtonPanel(m_sp.getSelectedObject());
               }
            }
         });
      }
      catch (Throwable e)
      {
         // Setup failures are reported, but the dialog is still packed and centred below.
         ExceptionHandler.handle(e, this);
      }

      this.pack();

      VisualUtilities.center(this);
   }

   /**
    * Sets OK, Properties and Show Details from the kind of object selected: none, a library, the
    * metalibrary root or a dataset.
    */
   private void changeStatusButtonPanel(Object selectedObject)
   {
      Object o = selectedObject;
      if (o == null)
      {
         btnProperties.setEnabled(false);
         // With nothing selected, OK stays enabled only if the user has checked "no dataset".
         if (noDataSpecified)
         {
            if ((! chknods.isSelected()))
            {
               btnOk.setEnabled(false);
               setShowDetailsButtonEnabled(false);
            }
            else
               btnOk.setEnabled(true);
         }
         else
            btnOk.setEnabled(false);
         // Show Details is disabled for an empty selection on every path above.
         setShowDetailsButtonEnabled(false);
      }
      else
      {
         if (o instanceof com.ralnoro.analytics.eminer.metalib.Library)
         {
            btnProperties.setEnabled(true);
            if (noDataSpecified)
            {
               // Choosing a real library or table overrides a previous "no dataset" choice.
               chknods.setSelected(false);
            }
            // A library is an acceptable result only in library-only mode; otherwise the user must
            // go on to pick a table.
            if (showOnlyLibrary)
            {
               btnOk.setEnabled(true);
            }
            else
               btnOk.setEnabled(false);
            setShowDetailsButtonEnabled(true);
         }
         else if (o instanceof com.ralnoro.analytics.eminer.metalib.MetaLibrary)
         {
            // The metalibrary root is never a valid choice and has no properties or details.
            btnShowDetails.setEnabled(false);
            btnProperties.setEnabled(false);
            btnOk.setEnabled(false);
         }
         else
         // a normal dataset
         {
            btnProperties.setEnabled(true);
            if (noDataSpecified)
            {
               chknods.setSelected(false);
            }
            btnOk.setEnabled(true);
            setShowDetailsButtonEnabled(true);
         }

      }

   }

   public void setShowDetailsButtonEnabled(boolean flag)
   {
      // Show Details stays disabled while the tree's selected node is the metalibrary, whatever
      // flag is passed.
      JTree metaTree = m_sp.getTree();
      Object lastPathComponentOnTree = null;
      if (metaTree != null && (!metaTree.isSelectionEmpty()))
      {
         lastPathComponentOnTree = metaTree.getSelectionModel().getSelectionPath().getLastPathComponent();
      }

      // if metalibrary is selected on tree disable the show details button
      if (lastPathComponentOnTree != null && lastPathComponentOnTree instanceof MetaLibrary)
      {
         btnShowDetails.setEnabled(false);
      }
      else
      {
         btnShowDetails.setEnabled(flag);
      }
   }

   @Override
   public void actionPerformed(ActionEvent ae)
   {
      Object source = ae.getSource();
      if (source == btnRefresh)
      {
         try
         {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
            // The tree selection is saved before the refresh and restored after it, so the user
            // keeps their place.
            TreePath path = m_sp.getTree().getSelectionPath();
            m_sp.refreshTable(true);
            m_sp.getTree().setSelectionPath(path);
            // Buttons are re-evaluated because the refreshed data may no longer contain the
            // selected object.
            changeStatusButtonPanel(m_sp.getSelectedObject());
            setCursor(Cursor.getDefaultCursor());
         }
         catch (Exception e)
         {
            ExceptionHandler.handle(e);
         }
         finally
         {
            // The cursor is reset in finally so a failed refresh does not leave the wait cursor
            // showing.
            setCursor(Cursor.getDefaultCursor());
         }
         return;
      }
      else if (source == btnProperties)
      {
         Object o = m_sp.getSelectedObject();
         if (o == null)
         {
            JOptionPane.showMessageDialog(this,RB.getString("messages.table.selectsomething.txt"),
            		RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
            return;
         }

         // Any other non-null selection, such as the metalibrary, opens no properties view.
         if (o instanceof com.ralnoro.analytics.eminer.metalib.Library)
         {
            VisualUtilities.showLibraryProperties((Library) o, this);
         }
         else if (o instanceof com.ralnoro.analytics.eminer.metalib.Table)
         {
            VisualUtilities.showTableProperties((Table) o, this);
         }

         return;
      }
      else if (source == btnShowDetails)
      {
         // Show Details falls through to the end without an explicit return; no later branch runs.
         m_sp.showDetails();
      }

   }

   /**
    * Exchanges data between dialog and caller
    * @param saveToModel if true caller will receive data from the dialog, otherwise the
    * selected table is reset
    */
   @Override
   protected boolean doDataExchange(boolean saveToModel)
   {
      if (saveToModel)
      { // from dialog to model
         if (chknods.isSelected() == false)
         {

            try
            {
               // wait cursor
               setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

               Object o = m_sp.getSelectedObject();
               // A library is accepted without further checks, because it can only be selected
               // with OK enabled in library-only mode.
               if (o instanceof Library)
               {
                  m_table = ((com.ralnoro.analytics.eminer.metalib.Library) o).getName();
                  return true;
               }
               else
               {
                  Table table = null;
                  if (o instanceof Table)
                     table = (Table) o;
                  if (table == null)
                  {
                     // default cursor
                     displayErrorMessage("messages.datasource.noTableSelected.txt",
                    		 "messages.datasource.mustSelectTable.txt");
                     return false;
                  }
                  try
                  {
                     m_table = table.getFullName();
                  }
                  catch (Throwable t)
                  {
                     ExceptionHandler.handle(t);
                     return false;
                  }

                  // The full name must pass the SAS table name check, which rejects names with
                  // blanks, before any session is opened.
                  boolean isValidTable = VisualUtilities.isValidSASTableName(m_table);
                  if (!isValidTable)
                  {
                     // default cursor
                     displayErrorMessage("titles.data.accessproblem.txt",
                    		 "messages.datasource.noblanksinname.txt");
                     return false;
                  }

                  // check if the dataset exists or not
                  boolean exists = false;
                  try
                  {
                     // Existence is checked on the SASService the dialog was built on, or else in
                     // a fresh session of the active project. Any failure counts as "does not
                     // exist".
                     if (m_sas != null)
                        exists = m_sas.doesTableExist(m_table);
                     else
                     {
                        SASService sas = Main.getActiveProject().beginSASSession();
                        exists = sas.doesTableExist(m_table);
                        Main.getActiveProject().endSASSession();
                     }
                  }
                  catch (Exception ex)
                  {
                     exists = false;
                  }

                  if (exists)
                     return true;
                  else
                  {
                     // default cursor
                     displayErrorMessage("titles.exceptions.general.txt",
                    		 "messages.table.notfound.txt");
                     return false;
                  }
               }
            }
            finally
            {
               // default cursor
               int type = getCursor().getType();
               // The cursor is reset only if the wait cursor is still set, since
               // displayErrorMessage may already have reset it.
               if (type != Cursor.getDefaultCursor().DEFAULT_CURSOR)
               {
                  setCursor(Cursor.getDefaultCursor());
               }
            }

         }
         else
         {
            // An empty string marks the explicit "no dataset" choice, as opposed to null, which
            // means the value was reset.
            m_table = "";
         }
      } // from dialog to model
      else
         m_table = null;
      return true;
   }

   private void displayErrorMessage(String title,String message)
   {
      // The wait cursor is cleared before the modal message, so it does not stay up while the user
      // reads the error.
      int type = getCursor().getType();
      if (type != Cursor.getDefaultCursor().DEFAULT_CURSOR)
      {
         setCursor(Cursor.getDefaultCursor());
      }
      JOptionPane.showMessageDialog(this,
    		  RB.getString(message),
    		  RB.getString(title),JOptionPane.ERROR_MESSAGE);
      return;
   }

   @Override
   protected List<JButton> getButtons()
   {
      // Buttons keep their natural widths because their labels differ in length.
      isEqualSizeButton = false; // so that layout looks good when buttons have different names
      // button which causes GUI to refresh
      btnRefresh = new JButton();
      VisualUtilities.setup(btnRefresh, RB.getString("buttons.table.refresh.txt"));
      btnRefresh.addActionListener(this);

      // property panels for library & table
      btnProperties = new JButton();
      VisualUtilities.setup(btnProperties, RB.getString("buttons.table.properties.txt"));
      btnProperties.addActionListener(this);

      btnShowDetails = new JButton();
      VisualUtilities.setup(btnShowDetails, RB.getString("labels.sasexplorer.showdetails.txt"));
      btnShowDetails.addActionListener(this);

      List<JButton> list = new ArrayList<JButton>();
      // In library-only mode only OK and Cancel are shown. The other buttons are still created
      // because the handlers enable and disable them regardless of mode.
      if (!showOnlyLibrary)
      {
         list.add(btnShowDetails);
         list.add(btnProperties);

         list.add(btnRefresh);
         btnProperties.setEnabled(false);
         btnShowDetails.setEnabled(false);

      }
      list.add(btnOk);
      list.add(btnCancel);

      // OK starts disabled until a valid selection or "no dataset" enables it.
      btnOk.setEnabled(false);
      return list;
   }

   /**
    * returns the name of selected SAS table
    * @return table name
    */
   public String getTable()
   {
      return m_table;
   }

   protected String getHelpFile()
   {
      return "select_sastable1";
   }



   @Override
   protected void postinit()
   {
      super.postinit();

      // Preselection happens after base initialisation so the selector is ready. A name that
      // cannot be resolved is only logged and leaves nothing selected.
      if (_preselectedTable != null)
         try
         {
            m_sp.setSelectedObject(_preselectedTable);
         }
         catch (MetadataReadException e)
         {
            logger.debug(e.getStackTrace());
         }
   }

   @Override
   public void setValue(Object value)
   {
      // Non-string values are ignored. A string both becomes the stored preselection and is
      // applied to the selector right away.
      if (value instanceof String)
      {
         _preselectedTable = (String) value;
         try
         {
            m_sp.setSelectedObject(_preselectedTable);
         }
         catch (MetadataReadException e)
         {
            logger.debug(e.getStackTrace());
         }
      }
   }

   @Override
   public Object getValue()
   {
      return m_table;
   }

   /**
    * Sets the pattern of libraries to exclude from the view.
    * @param pattern exclude pattern, or null to remove the library filter
    */
   public void setLibraryExcludePattern(Pattern pattern)
   {
      // A null pattern removes library filtering altogether, which also shows the system libraries
      // hidden by the default filter.
      if (pattern == null)
      {
         try
         {
            m_sp.setLibraryFilter(null, false);
            return;
         }
         catch (Throwable t)
         {
            logger.debug(t.getStackTrace());
         }
      }
      try
      {
         // The new filter replaces the system-library filter set in initialize rather than adding
         // to it.
         m_sp.setLibraryFilter(new LibraryRegexExcludeFilter(pattern), false);
      }
      catch (Throwable t)
      {
         logger.debug(t.getStackTrace());
      }
   }
}
