/*
 * Non-modal dialog that shows the column metadata of one table in a read-only variables editor and
 * can open distribution plots for the selected columns. init runs the advise-columns macro into
 * WORK.COLUMNMETA, checks that the result exists, and then builds the editor inside a
 * ProcessRunner process. close removes WORK.COLUMNMETA, disposes the editors and ends a SAS
 * session. The name given to the constructor is used as the title suffix and as the table passed
 * to the macro and to DataExplorer.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.JOptionPane;

public class ExplorerVariablesDialog extends ExportVariablesDialog
{
	private static final long serialVersionUID = 9201427952572953559L;


	String datasourcetablename;
	
	public ExplorerVariablesDialog(
	        String name)
	{		
		datasourcetablename=name;
		setTitle(RB.getString("titles.explorer.variables.txt")+datasourcetablename);
	}

	@Override
	public boolean init()
	{
		mainPanel.setLayout(new BorderLayout());
		setModal(false);
		setPreferredSize(new Dimension(700, 300));
		setResizable(true);

		// _error is reset here and set to true by adviseOnColumns when the macro step fails.
		_error=false;
		boolean result = true;
		try
		{
			SASService _sas = Main.getActiveProject().beginSASSession();
			adviseOnColumns(_sas);

			// adviseOnColumns has just pointed _columnMetaDS at WORK.columnmeta, so this checks
			// that the macro produced its output.
			if (!_sas.doesTableExist(_columnMetaDS))
				throw new Exception (RB.getString("exceptions.variables.nocmeta.txt"));

			Process process = new Process()
			{
				@Override
                public void run() throws Throwable
				{
					// Copies _columnMetaDS into WORK.COLUMNMETA, then builds the editor and makes
					// it read-only with no print menu item.
					_sas.submitSASCode("data WORK.COLUMNMETA; set "+_columnMetaDS+"; run; options source;");
					addVariablesEditor(_sas);
					_editor.setEnabled(false);
					_editor.removePrintMenuItem();
				}
			};

			// When the process succeeds the editor is placed in the centre and the dialog packed;
			// otherwise a partly built editor is removed and disposed.
			result = ProcessRunner.run(process,RB.getString("messages.updating.variables.txt"),this);
			if (result)
			{
				mainPanel.add(_editor, BorderLayout.CENTER);
				pack();
			}
			else
			{
				if (_editor != null)
				{
					this.remove(_editor);
					_editor.dispose();
					_editor = null;
				}
				result = false;
			}
		}
		catch (Exception ex)
		{
			// Only this failure path ends the SAS session inside init; on success no session is
			// ended here.
			Main.getActiveProject().endSASSession();
			ExceptionHandler.handle(ex);
			result = false;
		}
		return result;
	}

	protected boolean adviseOnColumns( SASService _sas) throws Exception
	{
		try
		{
			
			// The macro writes to WORK.COLUMNMETA with the advisory options set to N,
			// maxLevelDetection at 0 and no statistics computed.
			SASServiceStatus status = _sas.submitSASCode("%EmAdviseColumns("
										 + datasourcetablename + ","
										 + "applyIntervalLevelLowerLimit=N,"
										 + "applyMaxPercentMissing=N,"
										 + "applyMaxClassLevels=N,"
										 + "identifyEmptyColumns=N,"
										 + "maxLevelDetection=0,"
										 + "outdata=WORK.COLUMNMETA,"
										 + "computeStat=N,"
										 + "statisticData=WORK.STATISTIC)");

			String emexception = status.getEMExceptionString();

			// A non-blank EM exception string fails the call; a string starting with
			// IO.FORMATSNOTFOUND is replaced by a localized message first.
			if (  emexception != null && emexception.trim().length() > 0)
			{
				if (emexception.startsWith("IO.FORMATSNOTFOUND"))
				{
					emexception = RB.getString("messages.datasource.formatsnotfound.txt");
				}
				throw new MiningServerException (emexception);
			}
			
			_columnMetaDS = "WORK.columnmeta";
			dataTable=datasourcetablename;
			
			return true;
		}
		catch (Exception ex)
		{
			// Marks the dialog as failed before rethrowing, so init's catch reports the error and
			// ends the session.
			_error = true;
			throw ex;
		}

	}

	@Override
    public void close()
	{
		if (rs != null)
		{
			try
			{
				rs.close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			if (_editor != null)
				_editor.close(false);
		} catch (Throwable e)
		{
			ExceptionHandler.handle(e);
		}
		// Runs outside the try; skipped when _editor is null (for example after init failed),
		// so the cleanup below still runs.
		if (_editor != null)
			_editor.dispose();

		// A session is begun again so the delete of WORK.COLUMNMETA can run; a failure there is
		// reported and the rest of the cleanup still runs.
		SASService sas = Main.getActiveProject().beginSASSession();
		try
		{
			sas.submitSASCode("proc datasets lib=WORK nolist; delete COLUMNMETA;run;quit;\n"
			);
		} catch (Throwable e2)
		{
			ExceptionHandler.handle(e2);
		}
		if (_tableEditor != null)
		{
			_tableEditor.dispose();
		}
		_tableEditor = null;
		// Re-enables the main window and then ends a SAS session.
		com.ralnoro.analytics.eminer.visuals.Main.window.setEnabled(true);
		Main.getActiveProject().endSASSession();
	}
	
	
	@Override
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
		// Only the distribution button is handled; it needs between 1 and 1000 selected rows, so 0
		// or 1001 shows an information message and returns.
		if (source == _btnDist)
		{
			int count = _editor.getSelectedRowCount();
			if (count < 1)
		    {
		        JOptionPane.showMessageDialog(this,
						RB.getString("messages.dataexplorer.mustSelectVars.txt"),
						RB.getString("titles.info.txt"),
						JOptionPane.INFORMATION_MESSAGE);
		        return;
		    }
		    if (count > 1000)
			{
			    JOptionPane.showMessageDialog(this,
						RB.getString("messages.dataexplorer.tooManyVars.txt"),
						RB.getString("titles.info.txt"),
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			Map[] vars = _editor.getSelectedMetadata();
			// The finally block ends this session whether DataExplorer succeeds or throws.
			SASService sas =  Main.getActiveProject().beginSASSession();
			try
			{
				DataExplorer explorer = new DataExplorer(dataTable, vars,sas);
			    explorer.showDistributions();
			    explorer.setVisible(true);
			} catch (Throwable t)
			{
				ExceptionHandler.handle(t);
			} finally
			{
				Main.getActiveProject().endSASSession();
			}
		}    
    }
}
