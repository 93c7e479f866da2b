/*
 * Shows a non-modal properties dialog for one table, built entirely while constructing it. A
 * TableMetaModel filled from tMeta supplies the metadata sheet; when cMeta is not null, a second
 * tab holds a VariablesComponent over a VariablesModelWIPImpl made from column metadata queries on
 * cMeta. Closing the dialog runs cleanup, which closes that component and disposes its model.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.impl.VariablesModelWIPImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TablePropertiesDialog extends JDialog
{
   String m_cmeta;
   String m_table;
   VariablesModel m_teditor;
   String m_tmeta;
   VariablesComponent m_ve;
   MiningWorkspace m_workspace;

   public TablePropertiesDialog(Dialog owner, String table, String tMeta, String cMeta, MiningWorkspace workspace) throws MiningServerException, Exception
   {
      super(owner);
      setModal(false);
      m_tmeta = tMeta;
      m_cmeta = cMeta;
      m_table = table;
      m_workspace = workspace;

      // Runs the metadata queries now, so a failing query aborts construction and no dialog is
      // returned.
      layoutWidgets();

      setSize(400, 400);
      VisualUtilities.center(this);

      setTitle(MessageFormat.format(RB.getString("titles.properties.fmt.txt"), table));
      // Both closing and closed events call cleanup; the second call finds the fields null and
      // does nothing, unless closing the component threw and left m_ve set.
      addWindowListener(new WindowAdapter()
                        {
                           public void windowClosed(WindowEvent we)
                           {
                              cleanup();
                           }

                           public void windowClosing(WindowEvent we)
                           {
                              cleanup();
                           }
                        });
   }

   private void cleanup()
   {
      if (m_ve != null)
      {
         try
         {
            // Any failure closing the component goes to ExceptionHandler, and the model below is
            // still disposed and cleared.
            m_ve.close(false);
            m_ve = null;
         }
         catch (Throwable e)
         {
            ExceptionHandler.handle(e);
         }
      }
      if (m_teditor != null)
         m_teditor.dispose();

      m_teditor = null;
   }

   protected void layoutWidgets() throws MiningServerException, Exception
   {
      Container c = getContentPane();
      c.setLayout(new BorderLayout());

      JPanel tablePanel = new JPanel();
      JPanel columnPanel = null;
      JTabbedPane jtp = null;

      // The tabbed pane is used only when column metadata exists; otherwise the metadata panel
      // fills the dialog directly.
      if (m_cmeta != null)
      {
         jtp = new JTabbedPane();
         columnPanel = new JPanel();
         c.add(jtp, BorderLayout.CENTER);

         jtp.add(RB.getString("tabs.common.tablemeta.txt"), tablePanel);
         jtp.add(RB.getString("tabs.common.variables.txt"), columnPanel);
      }
      else
         c.add(tablePanel, BorderLayout.CENTER);

      /*-------------------------------------------------------+
      | Table metadata tab
      +-------------------------------------------------------*/
      tablePanel.setLayout(new BorderLayout());

      // Sets the full cell text as the tooltip on value cells so long values stay readable; the
      // String cast holds because TableMetaModel returns String values.
      JTable metaTable = new JTable() {
                                 public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
         {
            Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);

            if (vColIndex == 1 && (c instanceof JComponent))
            {
               JComponent jc = (JComponent) c;
               jc.setToolTipText((String) getValueAt(rowIndex, vColIndex));   
            }

            return c;
         }
      };
      metaTable.setModel(new TableMetaModel(m_table, m_tmeta, m_workspace));
      tablePanel.add(new JScrollPane(metaTable), BorderLayout.CENTER);

      /*-------------------------------------------------------+
      | Table variables tab
      +-------------------------------------------------------*/
      if (m_cmeta != null)
      {
         // The open result set and the column metadata both go to the variables model; this class
         // never closes the result set.
         ResultSet rs = m_workspace.submitSQLQuery("SELECT * FROM " + m_cmeta);
         DataTable dt = m_workspace.getColumnsMetadata(m_cmeta, "NAME, ROLE, LEVEL, REPORT, ORDER, DROP, LOWERLIMIT, UPPERLIMIT");

         m_teditor = new VariablesModelWIPImpl(rs, dt,null,m_workspace );

         m_ve = new VariablesComponent(m_teditor);

         columnPanel.setLayout(new BorderLayout());
         columnPanel.add(m_ve, BorderLayout.CENTER);
      }
   }
}
