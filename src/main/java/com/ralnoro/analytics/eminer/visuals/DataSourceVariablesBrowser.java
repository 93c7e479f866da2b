/*
 * Shows a data source's variables read-only. init locks the source, fetches and opens its
 * variables model and embeds a VariablesEditor for it, returning false if any step fails or no
 * model exists. term closes the model without saving, disposes it and unlocks the source, so each
 * init that locked must be matched by term. Cancel is hidden, leaving a single closing button.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;

import java.awt.BorderLayout;
import java.text.MessageFormat;

/**
 * This shows the variables of a data source without saving changes.
 */
public class DataSourceVariablesBrowser extends EMDialog {

	private VariablesModel m_columnMetadata;

	private MiningDataSource m_dataSource;

	private VariablesEditor m_editor;

	public DataSourceVariablesBrowser(MiningDataSource ds) {
		m_dataSource = ds;
	}

	public boolean init() {
		mainPanel.setLayout(new BorderLayout());
		setResizable(true);
		setEqualSizeButton(false);
		btnCancel.setVisible(false);
		updateButtonPanel();

		String title = MessageFormat.format(RB.getString("titles.variables.fmt.txt"), m_dataSource);
		setTitle(title);

		try {
			m_dataSource.lock();
			m_columnMetadata = m_dataSource.getVariables();
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		}

		if (m_columnMetadata == null)
			return false;

		try {
			m_columnMetadata.open();
			m_editor = new VariablesEditor(m_columnMetadata, null, this);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		}

		mainPanel.add(m_editor, BorderLayout.CENTER);

		return true;
	}

	public void term() {
		try {
			// Passing false closes the model without writing edits back.
			m_columnMetadata.close(false);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}

		if (m_columnMetadata != null)
			m_columnMetadata.dispose();

		try {
			m_dataSource.unlock();
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}

		super.term();
	}

}
