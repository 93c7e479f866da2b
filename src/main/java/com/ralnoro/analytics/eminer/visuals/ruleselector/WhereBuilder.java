package com.ralnoro.analytics.eminer.visuals.ruleselector;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.ui.WherePanel;
import com.ralnoro.graphics.silk.util.table.TableSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A dialog used to build a where clause on the rule table of a RulesSelector.
 */
public class WhereBuilder extends EMDialog
{

	private static final long serialVersionUID = 1143832909959025048L;

	/*
	 * where panel
	 */
	private WherePanel m_wp;

	/*
	 * Whether or not the apply button has been used
	 */
	boolean m_isApplied = false;

	/*
	 * explicit reference for our RulesSelector.
	 */
	private RulesSelector ruleSelector;

	/* The preferred width of the where panel */
	private static final int WPWIDTH = 600;
	/* The preferred height of the where panel */
	private static final int WPHEIGHT = 200;

	/*
	 * for sorting TransposeTable
	 */
	private TableSorter tblSorter;
	private JButton btnDelete;


	/*
	 * Constructor
	 * 
	 * @param editor
	 */
	public WhereBuilder(RulesSelector editor)
	{

		ruleSelector= editor;

		createGUI();   		

		postCreateGUI();

		setResizable(true);
		pack();
		setVisible(true);

	}


	/*
	 * Create the dialog before it is shown
	 */
	private void createGUI()
	{

		setTitle(RB.getString("ruleselector.wherebuilder.title"));


		m_wp = new WherePanel();
		// The where panel filters the same table component the editor shows, so applying it
		// changes the visible rows directly.
		m_wp.setData(ruleSelector.getTransposeTable());

		// Get rid of the apply button
		JButton btnApply = m_wp.getButton(1);
		JPanel btnPanel = m_wp.getButtonPanel();
		btnPanel.remove(btnApply);

		// also take away the Reset.
		JButton btnReset = m_wp.getButton(4);
		btnPanel.remove(btnReset);

		// Setup the mnemonics
		JButton btnAdd = m_wp.getButton(0);
		VisualUtilities.setup(btnAdd,
				RB.getString("mnemonic.tm.whereadd.shortcut.txt"));

		JButton btnCustom = m_wp.getButton(2);
		VisualUtilities.setup(btnCustom,
				RB.getString("mnemonic.tm.wherecustom.shortcut.txt"));

		btnDelete = m_wp.getButton(3);
		VisualUtilities.setup(btnDelete,
				RB.getString("mnemonic.tm.wheredelete.shortcut.txt"));	


		m_wp.setPreferredSize(new Dimension(WPWIDTH, WPHEIGHT));

		// The default main panel is replaced by the where panel as the dialog content.
		remove(mainPanel);
		getContentPane().add(m_wp, BorderLayout.CENTER);

	}


	private void postCreateGUI()
	{
		// Enable delete if there's something to delete
		if ((ruleSelector.getTxaQuery().getText()!=null) && 
				(ruleSelector.getTxaQuery().getText().length()>0))
		{
			btnDelete.setEnabled(true);
		} else
		{
			btnDelete.setEnabled(false);
		}

	}

	public void term() {
		m_wp.removeAll();
		m_wp = null;
		super.term();
	}

	/*
	 * when ok is pressed, apply the query, resort the table, then shutdown
	 * 
	 */
	@Override
	protected void onOK()
	{

		// set the query panel's text
		ruleSelector.clearTableSelection();
		m_wp.apply();
		ruleSelector.getTxaQuery().setText(m_wp.getWhereClause());
		// An empty item blanks the combo, matching the now empty selection.
		ruleSelector.getCmbBox().getModel().setSelectedItem("");
		ruleSelector.adjustColumnWidth();
		// The renderer is set again on the first view column after the filter rebuilds the table.
		ruleSelector.setTransposeTableCellRenderer(0);
		tblSorter = (TableSorter)ruleSelector.getTransposeTable().getTable().getModel();
		// The table is re-sorted with its current column and order so the filtered rows keep the
		// user's sort.
		tblSorter.sortByColumn(ruleSelector.getTransposeTable().getTable(), tblSorter.getSortColumnIndex(), (tblSorter.getSortOrder() == 0), true);

		super.onOK();
	}

	/*
	 * when help is pressed, go to a help dialog with help on the where builder
	 * panel
	 * 
	 */
	public void onHelp()
	{
		try
		{
			HelpDialog hdlog = new HelpDialog("buildwhereclause_1", this);
			HelpDialog.showDialog(hdlog);
		} catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
	}		

	@Override
	protected List<JButton> getButtons()
	{
		List<JButton> list = new ArrayList<JButton>();

		// Show only and OK and Cancel button.
		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}


}
