/*
 * Shows text from the content provider in a read-only code editor with line numbers, coloring and
 * a search panel. init converts the value under the first key to a string and loads it at once.
 * loadText and readText offer another path that reads from a Reader under a progress runner,
 * capped at MAXLINES lines, and put the result into the same editor, so init must run first.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;
import com.ralnoro.editor.LogListHolder;

import java.io.BufferedReader;
import java.io.Reader;

import javax.swing.JFrame;

/**
 * Displays a View based on a Source Result Manager result
 * 
 */
 
public class SourceView extends MetadataView
{
	
	private static int MAXLINES = 10000;
	protected CodeEditorDefaults m_Defaults;
	protected CodeEditor m_Output;
	protected LogListHolder m_outputListHolder;
	protected CodeLanguage language;
	
	private TextSearchPanel txtSrchPanel = null;
	
	public void init() throws Exception
	{	
		super.init();
		
		// Obtain the result

		String s = "";
		Object o = m_contentProvider.getViewData( m_key );
		// A StringList is joined by VisualUtilities.getString; any other value must be a String or
		// null, or the cast throws.
		if ( o instanceof StringList)
			s = VisualUtilities.getString( (StringList)o );
		else
			s = (String)o;
		
		setSize(300, 400);
	
		m_Defaults = new CodeEditorDefaults((String)null);
		m_Defaults.setShowLineNumbers(true,false);			
		m_Defaults.setDocumentColoring(true,false);			

		JFrame parentViewer=null;
		// The editor is parented to the viewer when the viewer is a frame, and to a new frame
		// otherwise.
		if (getMetadataViewer() instanceof JFrame) {
		  parentViewer = (JFrame) getMetadataViewer();
		  m_Output = new CodeEditor(parentViewer);
		} else {
		  m_Output = new CodeEditor(new JFrame());
        }
		
		// If language is left unset, the editor keeps its default language.
		if(language != null)
		 m_Output.setLanguage(language);

		m_Output.SetReadOnly(true);
		m_Output.setText(s);
		// Moves the caret to the start so the view opens at the first line.
		m_Output.getEditorPane().setCaretPosition(0);
	    m_Output.enableClearAll(false);

		m_Output.EnableDocumentColoring(true,true);		
		
		add(m_Output);
		
		txtSrchPanel = new TextSearchPanel(m_Output);
	}


	protected String loadText(final Reader reader) throws Exception
	{
		final StringBuffer txt = new StringBuffer();

		com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process()
		{
			public void run() throws Throwable
			{
				try
				{
					// Errors here are caught inside run, so the returned text holds whatever was
					// read before the failure.
					readText( reader, txt );
					String s = txt.toString();
					if ( s != null )
						m_Output.setText( s );
				}
				catch ( Throwable t  )
				{ 
				}
			}
		};
		try
		{
			new ProcessRunner(process,RB.getString("titles.data.downloading.txt"), this ).runProcess();
		}
		catch ( Exception e )
		{
			throw e;
		}
		catch ( Throwable t  )
		{
			throw new Exception(t.getMessage());
		}
		return txt.toString();
	}

	
	protected void readText(Reader reader, StringBuffer txt) throws Throwable 
	{
		BufferedReader in = new BufferedReader(reader, 8192);
		String line;
		// readLine runs before the count check, so at most 10000 lines are kept. Line endings
		// become \n, so a\r\nb yields a\nb\n.
		for ( int linesRead = 0; (line = in.readLine()) != null && linesRead < MAXLINES; linesRead++)
			txt.append( line ).append( "\n" );
		in.close();
		if ( reader != null )
			reader.close();
	}
	
	
	public void term()
	{
	  if ( m_Output != null ) 
	  { 
		m_Output.cleanup();
		m_Output.getActionMap().clear();
		m_Output=null;
	  }

	  m_outputListHolder=null;
	  
	  if(txtSrchPanel!=null) {
		  txtSrchPanel.dispose();
		  txtSrchPanel = null;
	  }
	  
	  
	  super.term();
	}
}
