package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.spkviewer.visuals.results.ExternalResultView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsContentProvider;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultData;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultView;

import java.awt.Window;

/**
 * Result view that opens the data set of a result in a Data Explorer window.
 */
class GraphExplore extends ToolResultView implements ExternalResultView{

    //The version of the class
    private static final long serialVersionUID = 1L;
	//given the data explorer window
    private DataExplorer m_dataExplorer;

    //the key of the required result
	private String m_key;

	//for testing
	protected String [] testarr;

	/*
	 *  Returns the Data Explorer window opened by this view.
	 */
 	public Window getWindow()
    {
        return m_dataExplorer;
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.spkviewer.visuals.results.ToolResultView#init()
	 */
	public void init(  )
			throws ResultViewException, Exception {
		super.init(  );
        // Only the first required result key is used; the view fails if there are none.
        m_key=getRequiredResultKeys()[0];		
	    String nid = getNodeid();
	  	ResultsContentProvider m_contentProvider = getContentProvider();
  	    ToolResultData m_result= m_contentProvider.getData(nid, m_key);
        String dsname=m_result.getFileName();

        m_dataExplorer = new DataExplorer( dsname, WorkspaceAction.getWorkspace());
	    // Registering the window with windowManager lets it outlive this view, since term() never
	    // disposes of it.
	    Main.windowManager.add(m_dataExplorer);
        m_dataExplorer.setVisible(true);

        
}
/*
 * The following term method does not dispose of the Data Explorer window.
 */
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.spkviewer.visuals.results.ToolResultView#term()
	 */
	public void term() {
		// Drops the reference to the content provider. The DataExplorer window stays open.
		m_contentProvider=null;

		testarr = null; 
		
		super.term();		
	}

}
