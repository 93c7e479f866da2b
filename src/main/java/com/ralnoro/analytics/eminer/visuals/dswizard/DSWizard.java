/*
 * Builds a mining data source from a SAS table through a sequence of wizard pages. It reads the
 * table's metadata into tableMeta, runs the column advisor into WORK.COLUMNMETABAK, can set up
 * target profiles and a sample, and on finish either registers a project data source or creates a
 * DataSource node in the current diagram. Nearly all server work goes through the
 * MiningDataSourceCreationInterface held in _dsCreation, which the constructor takes from the
 * project. Long steps run as a Runnable inside WaitWindow.show, record any failure in the shared
 * _error field, and have it checked as soon as show returns.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.TargetFactoryWIP;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.MiningDataSourceCreationImpl;
import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;
import com.ralnoro.analytics.eminer.midtier.api.impl.SASWorkspaceWIPDataSource;
import com.ralnoro.analytics.eminer.midtier.apicommon.status.EnterpriseMinerStatusInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.WaitWindow;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.swing.visuals.ImageView;
import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * DSWizard is the Data Source Wizard. It relies on a number of pages to do the
 * information gathering and in some cases, pre-checking.
 */
public class DSWizard extends Wizard {
    // **********************************************************************
    // Constants, keys, and so on
    // **********************************************************************
	private static final String DATA="DATA";
	private static final String SIZE="SIZE";
	private static final String SIZETYPE="SIZETYPE";
	private static final String SAMPLE="Sample";
	private static final String TABLE_INFO="TableInfo";
	private static final String IMPORT_TYPE="ImportType";
	private static final long serialVersionUID=1;
    private static Logger logger = Logger.getLogger(DSWizard.class);
    /**
     * Page name used both when the page is added in initialize and when it is built in
     * createNamedPage, so the two must stay in step.
     */
    public static String CREATE_SAMPLE_PAGE= "CreateSample";
    
    public MiningDataSourceCreationInterface getDSCreation(){
    	return _dsCreation;
    }
    
    /**
     * getSASService builds its wrapper from the interface present on its first call and keeps it,
     * so a replacement set after that call does not reach the cached SASService.
     */
    public void setDSCreation(MiningDataSourceCreationInterface adding){
    	_dsCreation=adding;
    }
    
    private SASService sas = null;
    private String libraryPath= null;
    private String libraryName= null;
	
    /**
     * Built once on first use, wrapping the current creation interface and project; later calls
     * return the same instance.
     */
    public SASService getSASService(){
    	if(sas==null)
    		sas=new MiningDataSourceCreationImpl(getDSCreation(), project);
    	return sas;
    }

    /**
     * Property name fired by finish, with the created data source as the old value and the finish
     * action as the new value.
     */
    public final static String STR_FINISH = "finish";

    // Location for setup code
    static final String TEMP_SETUP_CODE_ENTRY = "WORK.META.LIBNAME.SOURCE";
    static final String TEMP_SETUP_CODE_DEVICE = "CATALOG";

    // Table provider keys
    static final String OMR_TABLE_PROVIDER_KEY = "OMR";
    static final String OMS_TABLE_PROVIDER_KEY = "OMS";
    static final String SAS_TABLE_PROVIDER_KEY = "SAS";

    
    // SQL to count the columns by role and level
    static final String SQL_ROLE_LEVEL_COUNT = "SELECT  "
            + "ROLE, LEVEL ," + "COUNT(*) AS COUNT "
            + "FROM WORK.COLUMNMETABAK "
            + "GROUP BY ROLE, LEVEL";
    
    // Data step used to get the target count
    static final String SQL_CREATE_WORK_DECCOLUMNMETABAK = "data WORK.DECCOLUMNMETABAK("
            + "KEEP=NAME LEVEL TYPE LABEL FORMAT);\n"
            + "set WORK.COLUMNMETABAK;\n"
            + "if ((UPCASE(TRIM(ROLE)) ^= \"TARGET\") or (UPCASE(TRIM(LEVEL)) = \"INTERVAL\")) then delete;\n"
            + "run;";

    // **********************************************************************
    // Members
    // **********************************************************************
    
    /**
     * Current Data Source 
     */
    MiningDataSource dataSource;

    /**
     * Metadata of the current table, keyed by the upper-cased column names of WORK.TABLEMETA or,
     * on the OMR path, by fixed keys. Each read clears it first, and FULLNAME always holds the
     * LIB.MEMBER form.
     */
    Map<String, Object> tableMeta = new HashMap<String, Object>();
   
    /**
     * Copied first into the arguments built by createDataSource, so any fixed key put there
     * afterwards overrides an entry with the same name. getTableName and getTableRole read its
     * Name and Role entries.
     */
    Map<String, String> dsProperties = new HashMap<String, String>();
    /**
     * LIB.MEMBER name of the table being worked on; set by the constructor and replaced only after
     * a successful readOMRData or adviseOnTable.
     */
    String table;

    /**
     * Set only when finish creates a node in the diagram; it stays null when the data source is
     * added to the project tree.
     */
    private MiningNode miningNode;

    /**
     * Null when no setup code was submitted; when non-null, createDataSource passes the setup
     * catalog entry as LibnameCode.
     */
    String setupCode;
    // Maintain list of WORK tables to cleanup, which include TABLEMETA,
    // COLUMNMETA and TP_META
    private List<String> tablesToCleanup = new ArrayList<String>();

    // Current project
    MiningProject project;

    // Current error
    private Object _error;

    /**
     * When false, isAddToProjectTree returns true whatever addToProjectTree holds, so that flag
     * only matters in drag-and-drop mode.
     */
    private boolean isDragAndDrop = false;

    private boolean addToProjectTree = false;

    /**
     * Recorded by adviseOnColumnsWIP and turned into the ADVISER value ADVANCED or BASIC when the
     * project data source is created.
     */
    private boolean isAdvanced = false;

    /**
     * Starts as the text form of Utility.TWENTY; only an advanced advisor run replaces it, and
     * getStatsMetadata sends whichever value is current.
     */
    private String maxClassLevels = Utility.TWENTY.toString();
    /**
     * Replaced by every getRoleLevelCount call; getSummaryModel returns null until the first call.
     */
    private DefaultTableModel model;
    private static final ResourceBundle COMMON_COMPONENT_RB = ResourceBundle
            .getBundle("com.ralnoro.analytics.eminer.PropertyBundle",
                    Main.clientLocale);

    /**
     * Raw map read at finish through its OUTPUT, SIZETYPE and SIZE keys; each value is cast to
     * String, so a value of another type makes that cast fail.
     */
    private Map samplePropertiesMap;

    /**
     * When true, the diagram branch of createDataSource also copies DS_SAMPLE and passes a Sample
     * argument.
     */
    private boolean doneSampling = false;

    /**
     * Reset to "-1" at the start of each advisor run and replaced only if the server returns an
     * EM_ADVISENCOUNT macro variable.
     */
    private String adviseObs = "-1";
    
    private MiningDataSourceCreationInterface _dsCreation= null;
    
    /**
     * Full LIB.MEMBER name built by readOMRDataWIP; setSetupCodeWIP checks that this table exists
     * and advises on it again. Empty until readOMRDataWIP runs.
     */
    private String _tableNameWIP="";
    
    

    /**
     * Created on the first initializeTargetFactoryWIP call and kept; createDataSource saves target
     * profiles only when it is non-null.
     */
    TargetFactoryWIP targetFactoryWIP ;
    /**
     * Workspace wrapper over the creation interface, rebuilt by each initializeTargetFactoryWIP
     * call and reused by saveProfiles at finish.
     */
    SASWorkspaceWIP _sasWIP;    
  
    
    /**
     * Main constructor
     * 
     * @param project
     */
    public DSWizard(MiningProject project, String table) {
        super(RB.getString("title.txt"),1);
        this.table = table;
        // project must be assigned before initialize, because initialize reads the creation
        // interface from it and, when a table is given, advises on that table straight away.
        this.project = project;
        initialize(table != null);
    }
    
    /**
     * Also stores the library path and name before initialize, so readTableMetadata can assign
     * that library if its first TABLEMETA query gives no result set.
     */
    public DSWizard(MiningProject project, String table, String libraryPath, String libraryName) {
        super(RB.getString("title.txt"),1);
        this.table = table;
        this.project = project;
        this.libraryPath= libraryPath;
        this.libraryName= libraryName;
        initialize(table != null);
    }


    // Initialize the wizard, which includes adding pages and reading any dialog properties.
    private void initialize(boolean tableProvided) {
        // Don't close the window on cancel
        setCloseWindowOnCancel(false);
        setPromptOnClose(false);
        // Don't show help button
        buttonPanel.getButton("Help").setVisible(false);
        // Without the data source creation interface the wizard cannot work, so the failure goes
        // to the caller.
        try {
            _dsCreation= project.getDataSourceCreation();
        } catch (ApplicationException e) {
            throw new RuntimeException(e);
        } catch (PlatformException e) {
            throw new RuntimeException(e);
        }
        
        // Set up pages depending upon data provided
        if (!tableProvided) {
            // The import pages come first only when no table was supplied; they gather the table
            // that later pages work on.
            addPage(IMPORT_TYPE);
            addPage("SASImport");
            addPage("OMRImport");
            addPage("EditSetupCode");
        } else {
            // With a table supplied, its metadata is read at once. A failure is reported through
            // ExceptionHandler inside adviseOnTable, and the wizard still starts on the TableInfo
            // page.
            adviseOnTable(table);
        }
        // Pages common to both flows, added in this order after any import pages.
        addPage(TABLE_INFO);
        addPage("Advisor");
        addPage("EditColumns");
        addPage("DecisionMatrixPrompt");
        addPage("DecisionMatrix");
        addPage(CREATE_SAMPLE_PAGE);
        addPage("Attributes");
        addPage("Summary");
        // Set up path
        if (!tableProvided) {
            setPath(new String[] { IMPORT_TYPE });
        } else {
            setPath(new String[] { "TableInfo" });
        }
    }
    
    /**
     * Create named pages
     */
    public WizardPageInterface createNamedPage(String string) {
        // Returns null for any name not listed here. The Summary page receives the isDragAndDrop
        // value current at the moment it is built, because a boolean is passed by value; a later
        // setDragAndDrop call does not reach a page that already exists.
        WizardPageInterface page = null;
        if (string.equals(IMPORT_TYPE)) {
            page = new DSImportPage(this, RB.getString("importtype.title.txt"));
        } else if (string.equals("SASImport")) {
            page = new DSSASImportPage(this, RB.getString("sasimport.title.txt"));
        } else if (string.equals("OMRImport")) {
            page = new DSOMRImportPage(this, RB.getString("omr.title.txt"));
        } else if (string.equals(TABLE_INFO)) {
            page = new DSTableInfoPage(this, RB.getString("tableinfo.title.txt"));
        } else if (string.equals("EditSetupCode")) {
            page = new DSEditSetupCodePage(this, RB.getString("editcode.title.txt"));
        } else if (string.equals("Advisor")) {
            page = new DSAdvisorPage(this, RB.getString("advisor.title.txt"));
        } else if (string.equals("EditColumns")) {
            page = new DSColumnsPage(this, RB.getString("columns.title.txt"));
        } else if (string.equals("DecisionMatrixPrompt")) {
            page = new DSDecisionMatrixPromptPage(this, RB.getString("decisionmatrix.title.txt"));
        } else if (string.equals("DecisionMatrix")) {
            page = new DSDecisionMatrixPage(this,RB.getString("decisionmatrix.title.txt"));
        } else if (string.equals("Attributes")) {
            page = new DSAttributesPage(this, RB.getString("attrs.title.txt"));
        } else if (string.equals("Summary")) {
            page = new DSSummaryPage(this, RB.getString("summary.title.txt"),
                    isDragAndDrop);
        } else if(string.equals(CREATE_SAMPLE_PAGE)) {
        	page = new DSCreateSamplePage( this, RB.getString( "createSample.title.txt" ) );
        }
        return page;
    }

    /**
     * The wizard image is really just the contents of the panel that ties the
     * image and status panel together. Therefore, we adjust it here.
     * 
     */
    protected ImageView createWizardImageView() {
        // Keeps the superclass width but fixes the preferred height at 355 - 50 = 305 pixels.
        imageView = new ImageView() {
            private static final long serialVersionUID = 1L;

            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();
                size.height = 355 - 50;
                return size;
            }
        };
        imageView.setOpaque(false);
        imageView.setBackground(Color.black);
        return imageView;
    }

    /**
     * Set the image to be displayed on the wizard. The default wizard image
     * is not shown; any other image is placed at the top of the status image
     * panel.
     * 
     * @param imageSource
     *            The image to display
     */
    public void setImage(String imageSource) {
        // An image name ending in WizardImage.gif returns before the panel is touched, so the
        // previous image stays. A null source clears the panel and leaves it empty.
        if (imageSource != null)
            if (imageSource.endsWith("WizardImage.gif"))
                return;
        try {
            JPanel statusImagePanel = getStatusImagePanel();
            statusImagePanel.removeAll();
            if (imageSource != null) {
                // The image is reloaded only when the source differs from the last one; repeating
                // the same name reuses the loaded view and only lays the panel out again.
                if (!imageSource.equals(currentImageSource)) {
                    imageView.setRelativeSourceClass(getClass());
                    currentImageSource = imageSource;
                    imageView.setSource(currentImageSource);
                }
                statusImagePanel.setLayout(new BorderLayout());
                statusImagePanel.add(imageView, BorderLayout.NORTH);
            }
            statusImagePanel.revalidate();
            statusImagePanel.repaint();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /*
     * Get the table currently being worked on
     */
    protected String getTable() {
        return table;
    }

    /*
     * Read the table metadata through OMR and load it on the server
     */
    protected boolean readOMRDataWIP(final EMTable t) {
        // Clear table metadata
        tableMeta.clear();
        // Fills tableMeta from the fields of the EMTable instead of a server query, so NCOLS is
        // always 0 on this path. The LIB.SASNAME name is kept in _tableNameWIP for
        // setSetupCodeWIP.
        logger.debug("using WIP to read table metadata through OMR");       
        String fullname = t.getLibrary() + "." + t.getSasTableName();
        _tableNameWIP= fullname;
        tableMeta.put("FULLNAME", fullname);
        tableMeta.put("MEMLABEL", t.getDescription());
        tableMeta.put("MEMTYPE", t.getMemberType());
        tableMeta.put("TYPEMEM", t.getDbmsType());
        tableMeta.put("ENGINE", t.getType());
        tableMeta.put("NCOLS", 0);
        tableMeta.put("NOBS", t.getNrows());
        tableMeta.put("CRDATE", t.getMetaCreated());
        tableMeta.put("MODATE", t.getMetaUpdated());
        try {
            getDSCreation().loadMetadataTable(t);
        } catch (MiningDataSourceExceptionHolder e) {
        	// Uses the nested server message when one is present and otherwise the holder's own
        	// message, only for the debug log; the handler receives the exception itself.
        	String msg = e.getMiningDataSourceException()==null?e.getMessage():
        			e.getMiningDataSourceException().getExceptionMessage();
        	logger.debug("loadMetadataTable error :" + msg, e);
            _error= e;
            ExceptionHandler.handle((Throwable)_error,this);
            return false;
        }		
		return true;
	} 
    
    
    
    /*
     * Load the table through OMR
     */
    protected boolean readOMRData(final Table t) {
        // A null table returns false without showing a dialog or a wait window.
        if (t == null)
                return false;
        // Cleared before the wait window runs so that only a failure from this load is seen
        // afterwards.
        _error = null;
        Runnable process = new Runnable() {
            public void run() {
                try {
                    project.load(t, "OMR");
                } catch (Throwable e) {
                    _error = e;
                }
            }
        };
        // Show wait dialog
        WaitWindow.show(SwingUtilities.windowForComponent(this), RB
                .getString("sasimport.wait.title.txt"), RB
                .getString("sasimport.wait.message.txt"), process);
        // On failure the error is reported and cleared, and table keeps its previous value.
        if (_error != null) {
            ExceptionHandler.handle((Throwable)_error,this);
            _error = null;
            return false;
        }
        // Set only after a successful load, as LIB.NAME built from the Table object.
        table = t.getLibrary() + "." + t.getName();
        return true;
    }

    /**
     * Advise on a table
     * 
     * @param tableName
     */    
    protected boolean adviseOnTable(final String tableName) {
          
       Table t= new Table();
       t.setID(tableName);
    		   
    		   
       _error= null;
       // Copy for the anonymous Runnable; the name is passed untrimmed and readTableMetadata trims
       // it.
       final String tableNameWIP= tableName;
       Runnable process= new Runnable(){
            public void run(){
       		             
               try{
              	
                readTableMetadata(tableNameWIP);
               	
               } catch (MiningDataSourceExceptionHolder e){
            	   // A server-side failure is turned into a MiningServerException carrying the
            	   // server message, so the handler below receives a Throwable.
            	   _error = new MiningServerException(e.getMiningDataSourceException().getExceptionMessage());
           	   
               } catch(Throwable e){
                		_error= e;
                }
              	   
            }

       };
       
       // Show wait dialog
       WaitWindow.show(SwingUtilities.windowForComponent(this),
               RB.getString("sasimport.wait.title.txt"),
               RB.getString("sasimport.wait.message.txt"), process);

       // Mark TABLEMETA as temporary
       tablesToCleanup.add("TABLEMETA");
       
       // TABLEMETA was recorded for cleanup before this check, so it is noted even when advising
       // fails; each call adds the name again.
       if (_error != null) {
    	   ExceptionHandler.handle((Throwable)_error,this);
           return false;
       }
       // Stores the name exactly as passed, not the trimmed form that readTableMetadata used on
       // the server.
       table = tableName;               

       return true;
    }
    
    /**
     * Helper method to read the table metadata
     * @param tablename
     * @throws Throwable
     */
    private void readTableMetadata(String tablename) throws Throwable {
    	// Clear table metadata
        tableMeta.clear();
        
        // Get rid of whitespace, if any can be trimmed
        tablename= getTrimmedTableName(tablename);
        
        // Run TABLEMETA
        _dsCreation.setTableAdvise(tablename);
        // Runs the table advisor for the trimmed name, then reads its output table WORK.TABLEMETA
        // through the SAS service.
        SASService sasService = getSASService();
        ResultSet rs = sasService.submitSQLQuery("SELECT * FROM WORK.TABLEMETA");
        
        // If the query gives no result set and a library path and name are known, the library is
        // assigned and the advisor rerun once. For name MYLIB and path /data/a'b the code sent is:
        // libname MYLIB '/data/a''b';
        if(rs==null && getLibraryPath()!=null &&
           getLibraryName()!=null){
        	   // Assign the library first, quotes in the path are doubled for SAS
        	   sasService.submitSASCode("libname "+getLibraryName()+" '"+getLibraryPath().replace("'", "''")+"';");
               // Run TABLEMETA TableAdvisor
               _dsCreation.setTableAdvise(tablename);
               rs = sasService.submitSQLQuery("SELECT * FROM WORK.TABLEMETA"); 

        }
        // Now get the data from TABLEMETA
        
        try {
        	DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Main.clientLocale);

            // If the result set is still null here, this call throws; the exception leaves this
            // method and the caller's Runnable stores it in _error.
            ResultSetMetaData rsm = rs.getMetaData();
            int colCount = rsm.getColumnCount();
            // Only the first row of TABLEMETA is read, one value per column.
            rs.next();
            for (int i = 1; i <= colCount; i++) {
                String name = rsm.getColumnName(i).toUpperCase().trim();
                // Creation and modification times are formatted as LONG date and time in the
                // client locale; a null timestamp is stored as null.
                if(name.equals("CRDATE") || name.equals("MODATE")){
                	if(rs.getTimestamp(i)!=null){
                		tableMeta.put(name, df.format(new Date(rs.getTimestamp(i).getTime())));  
                	}
                	else{
                		tableMeta.put(name, rs.getTimestamp(i));                                               
                	}
                }                
                else if(name.equals("NCOLS" ) || name.equals("NOBS")){                	
                	// Counts arrive as Double and are cut to int, so 1234.0 becomes 1234.
                	tableMeta.put(name, ((Double)rs.getObject(i)).intValue());
                }    
                else{
	                // All other columns are stored as trimmed strings, with null kept as null.
	                String s= rs.getString(i);
	                if(s!=null)
	                	s=s.trim();
	                tableMeta.put(name, s);                
                }
            }
            
            // For LIBNAME MYLIB and MEMNAME SALES, FULLNAME becomes MYLIB.SALES; a missing entry
            // appears as the text null.
            String tableName = tableMeta.get("LIBNAME") + "."
            + tableMeta.get("MEMNAME");
    
            tableMeta.put("FULLNAME", tableName);
        } finally {
            // Closed in the finally block, so the result set is released even when reading a value
            // fails.
            if (rs != null) {
                rs.close();
                
            }
        }
    }
    
    
    /**
     * Trims around the first dot only: " mylib . sales " becomes "mylib.sales", and a name with no
     * dot is just trimmed. Any later dots stay inside the trimmed dataset part.
     */
    public String getTrimmedTableName(String tableNameWithLibRef){
    	int indexDOT= tableNameWithLibRef.indexOf('.');
    	if(indexDOT!=-1){
    		String libref= tableNameWithLibRef.substring(0, indexDOT).trim();
    		String datasetName= tableNameWithLibRef.substring(indexDOT+1).trim();
    		tableNameWithLibRef= libref+"."+datasetName;
    	}
    	else{
    		tableNameWithLibRef=tableNameWithLibRef.trim();
    	}
    	return tableNameWithLibRef;
    }
    
    
    /**
     * Create and return a DefaultTableModel for dataset contents
     * @return
     * @throws Throwable
     */
    public DefaultTableModel getRoleLevelCount() throws Throwable {
    	
        // Public entry point that delegates to the WIP implementation.
        return getRoleLevelCountWIP();
    }
    
    private DefaultTableModel getRoleLevelCountWIP() throws Throwable{

        // Each call builds a new read-only model and replaces the field that getSummaryModel
        // returns.
        model = new SummaryTableModel();       
        // Run query to get results
        DataTable dt = getDSCreation().getDataTableSQL(SQL_ROLE_LEVEL_COUNT);
        // Headers come from the column names of the first row, so an empty result makes get(0)
        // throw.
        List<NameValuePair> colNames = dt.getTableRows().get(0).getDataRow();
        int colCount = colNames.size();      
        String[] headers = new String[colCount];
        // The last column is labelled as the count; the others use bundle keys such as
        // variables.ROLE.txt for the ROLE column.
        for (int h = 0; h < colCount; h++) {
            // Do the labels
            if (h == colCount - 1)
                headers[h] = RB.getString("summary.count.txt");
            else
                headers[h] = COMMON_COMPONENT_RB.getString("variables."
                        + colNames.get(h).getName() + ".txt");
        }
        model.setColumnIdentifiers(headers);           

        //For each row, assign values
        List<DataRows> rows = dt.getTableRows();
        for(DataRows row : rows)
        { 
            colNames = row.getDataRow();
            String[] record = new String[colCount];
            // Values become localized labels; a ROLE of " TARGET " looks up
            // variables.ROLE.TARGET.txt, a null value gives an empty cell, and a missing key makes
            // ResourceBundle throw. Only the first three cells are filled, matching the three
            // columns of the query.
            record[0]= colNames.get(0).getValue() != null ? COMMON_COMPONENT_RB.getString("variables.ROLE." + colNames.get(0).getValue().trim() + ".txt"): "" ;
            record[1]= colNames.get(1).getValue() != null ? COMMON_COMPONENT_RB.getString("variables.LEVEL." + colNames.get(1).getValue().trim()  + ".txt"): "";
            // The count goes through getNumericValueAsString, so "12.0" is shown as "12".
            record[2]= getNumericValueAsString( colNames.get(2).getValue()) ;
            model.addRow(record);
        }
        return model;
    }

    
    /**
     * Parses the text as a BigDecimal and truncates it to a long: "12.0" gives "12" and "3.9"
     * gives "3". Text that does not parse, and null, are returned unchanged.
     */
    private String getNumericValueAsString(String value) {
        String result = value;

        if(value != null){
            try{
                BigDecimal numValue = new BigDecimal(value);
                result = Long.valueOf(numValue.longValue()).toString();        
            }
            catch(Exception exp)
            {
                // do nothing here, just return the original value.
            }
        }       
        return result;
    }
    
    /**
     * Return the target count
     * @return
     * @throws Throwable
     */    
     protected int getTargetCountWIP() throws Throwable{    	
    	 // Builds WORK.DECCOLUMNMETABAK by deleting every row whose role is not TARGET or whose
    	 // level is INTERVAL, so the count below is the number of non-interval targets.
    	 getDSCreation().submitSQL(SQL_CREATE_WORK_DECCOLUMNMETABAK, null);    	 
         DataTable dt = getDSCreation().getDataTableSQL("SELECT COUNT(*) FROM WORK.DECCOLUMNMETABAK");        
         // The count is the first cell of the first result row.
         String countValue= dt.getTableRows().get(0).getDataRow().get(0).getValue();
         logger.debug("getTargetCountWIP count : "+countValue);
         int count= 0;
         // Parsed as an int first, then as a Double cut to int, so "2.0" gives 2. Null, or text
         // that neither parse accepts, leaves the count at 0 and only writes a debug log.
         if(countValue!= null){
           try {
 	   			 count= Integer.parseInt(countValue);
					
	   	   }
	   	   catch (Exception e){
	   		  try{
	   			  count=  Double.valueOf(countValue).intValue();
	   		  }
	   		  catch(Exception e1){
	   		   
	   			logger.debug("getTargetCountWIP exception : "+ e.getMessage());
	   		  }
	   	   }
         }

         return count;
    }
    
    /**
     * Advise on table columns
     * 
     * @param properties
     * @param advanced
     * @return
     */
    protected boolean adviseOnColumnsWIP(final Map properties, boolean advanced) {    	
        // In advanced mode each setting is read from the map with a fixed type, so a missing key
        // or a wrong type makes the unboxing or cast throw. Booleans become "Y" or "N", and
        // MaxClassLevels 20 becomes "20", which is also kept in maxClassLevels for
        // getStatsMetadata.
        isAdvanced = advanced;
        adviseObs = "-1";
        Properties props = new Properties();
        List<NameValuePair> propList= props.getProperty();
        if (advanced) {
        	String maxPercentMissing= ((Integer)properties.get("MaxPercentMissing")).toString();
        	String applyMaxPercentMissing= ((Boolean)properties.get("ApplyMaxPercentMissing")).booleanValue() ? "Y" : "N";
        	String intervalLevelLowerLimit= ((Integer)properties.get("IntervalLevelLowerLimit")).toString();
        	String applyIntervalLevelLowerLimit= ((Boolean)properties.get("ApplyIntervalLevelLowerLimit")).booleanValue() ? "Y" : "N";
        	maxClassLevels = ((Integer)properties.get("MaxClassLevels")).toString();
        	String applyMaxClassLevels=((Boolean)properties.get("ApplyMaxClassLevels")).booleanValue() ? "Y" : "N";        	      	
        	String identifyEmptyColumns= ((Boolean)properties.get("IdentifyEmptyColumns")).booleanValue() ? "Y" : "N";
        	String dbPassThrough = ((Boolean) properties.get("DBPassThrough")).booleanValue() ? "Y" : "N";
        	
        	propList.add(getNameValuePair("applyIntervalLevelLowerLimit", applyIntervalLevelLowerLimit));
        	propList.add(getNameValuePair("applyMaxPercentMissing", applyMaxPercentMissing));
        	propList.add(getNameValuePair("applyMaxClassLevels", applyMaxClassLevels));
        	propList.add(getNameValuePair("identifyEmptyColumns", identifyEmptyColumns));
        	propList.add(getNameValuePair("intervalLevelLowerLimit", intervalLevelLowerLimit));
        	propList.add(getNameValuePair("maxPercentMissing", maxPercentMissing));
            propList.add(getNameValuePair("maxClassLevels", maxClassLevels));
            propList.add(getNameValuePair("DBPassThrough", dbPassThrough));
        } else {
        	// Basic mode turns every limit off and sets maxLevelDetection to 0.
        	propList.add(getNameValuePair("applyIntervalLevelLowerLimit", "N"));
        	propList.add(getNameValuePair("applyMaxPercentMissing", "N"));
        	propList.add(getNameValuePair("applyMaxClassLevels", "N"));
        	propList.add(getNameValuePair("identifyEmptyColumns", "N"));
            propList.add(getNameValuePair("maxLevelDetection", "0"));
        }
        // The advisor output goes to WORK.COLUMNMETABAK, which the summary query, the target count
        // and the target factory read. Statistics are computed only in advanced mode and land in
        // WORK.STATISTIC, which finish passes on.
        propList.add(getNameValuePair("outdata", "WORK.COLUMNMETABAK"));
        propList.add(getNameValuePair("computeStat",advanced? "Y" : "N"));
        propList.add(getNameValuePair("statisticData", "WORK.STATISTIC"));
        Runnable process = new Runnable() {
            public void run() {
                try {
                	MiningDataSourceCreationInterface adding= getDSCreation();
                	// Submit macro to get table attributes, call SAS as needed
                	MacroVariables mvs= adding.setColumnAdvise(table, props);
                	// Scans the returned macro variables for EM_ADVISENCOUNT, matching
                	// case-insensitively after trimming; if it appears more than once the last
                	// value wins, and if absent adviseObs stays "-1".
                	List<NameValuePair> retVal= mvs.getVariable();
                	for(NameValuePair nameValuePair : retVal){                		
                		if(nameValuePair.getName().toUpperCase().trim().equals("EM_ADVISENCOUNT")){

                            adviseObs = nameValuePair.getValue();                     
                		}
                	}
                	
                } catch(MiningDataSourceExceptionHolder e){
                	// Server failures are kept as the message String, not a Throwable, and the SAS
                	// log is appended to the project log so the cause of a data problem can be
                	// seen.
                	_error = e.getMiningDataSourceException().getExceptionMessage();
                	try {
                		//get sas log when it is a Data issue
                		project.getSASLogModel().append(getSASService().getSASLog());
					} catch (ApplicationException e1) {
						// A failure to fetch the log is only printed; the advisor message already
						// stored in _error is kept.
						e1.printStackTrace();
					}
                	
                } catch (Exception e) {
                	_error = e;
                }
            }
        };
        // Cleared after the Runnable is built and before it runs, so earlier failures do not
        // count.
        _error = null;
        WaitWindow.show(SwingUtilities.windowForComponent(this), RB
                .getString("advisor.wait.title.txt"), RB
                .getString("advisor.wait.message.txt"), process);
        // Mark COLUMNMETA as temporary
        tablesToCleanup.add("COLUMNMETA");
        // A String error containing FORMATSNOTFOUND gets a dedicated message, any other String is
        // wrapped in a MiningServerException, and a non-String error is handled as an Exception.
        // Every error path returns false.
        if (_error != null) {
            if(_error instanceof String){
            	String exceptionString= (String)_error;
            	if(exceptionString.indexOf("FORMATSNOTFOUND")!=-1){
            		  JOptionPane.showMessageDialog(this, 
              				  RB.getString("advisor.error.noformats.txt"),
              				  RB.getString("advisor.error.title.txt"),
              				  JOptionPane.ERROR_MESSAGE);     
            	}
            	else{
            		MiningServerException serverException= new MiningServerException(exceptionString);
            		ExceptionHandler.handle( serverException, this);
           
            	}
            }
            else{
            	ExceptionHandler.handle( (Exception)_error, this);
            }
            return false;
        } else {
            return true;
        }
    }
    
    
    /**
     * helper method to get NameValuePair.
     * @param name
     * @param value
     * @return
     */
    private NameValuePair getNameValuePair(String name, String value){
    	// Builds one name/value entry for the property lists sent to the server.
    	NameValuePair nv = new NameValuePair();
    	nv.setName(name);
        nv.setValue(value);
        return nv;
    }

    /**
     *  Initialize Target Factory
     */
    protected boolean initializeTargetFactoryWIP() {
        // The factory is made once and kept, but setup runs on each call with the current table
        // and WORK.COLUMNMETABAK, the table the column advisor writes.
        if (targetFactoryWIP == null) {
            targetFactoryWIP = new TargetFactoryWIP();

        }
                
        _error= null;
        Runnable process= new Runnable(){
            public void run() {
            	
                    try{
                    	
                       // A new workspace wrapper is built on each call and replaces the earlier
                       // one, so saveProfiles at finish uses the latest.
                       _sasWIP= new SASWorkspaceWIPDataSource(getDSCreation());                    	  
                       targetFactoryWIP.setup(table, "WORK.COLUMNMETABAK", _sasWIP);
                    
                    }
                    catch (Throwable t) {
                       _error=t; 
                    }                     
                    
               
            }        
        };
        
        WaitWindow.show(SwingUtilities.windowForComponent(this),
            RB.getString("decisionmatrix.wait.title.txt"),
            RB.getString("decisionmatrix.wait.msg.txt"),
            process);
	        // Any error to handle?
        if (_error != null) {
            // The error is reported and cleared, and false is returned so the caller can stay on
            // the current page.
            ExceptionHandler.handle((Throwable) _error, this);
            _error = null;
            return false;
        } 
    
        
        
        
        return true;
    }
    

    /**
     * Complete the wizard: create the data source and close the window
     */    
    public void finish() {
    	// If createDataSource returns false the method returns at once, leaving the window open
    	// with no cleanup, and the finally block still restores the cursor.
    	try{
	        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        // Create data source
	        if (!createDataSource())
	        	return;
	        // Cleanup and close window
	        cleanup();
	        closeWindow();
	        // The status becomes FINISH only after the window closes; cancel checks it and does
	        // nothing once it is set.
	        m_status = FINISH;
	        // In diagram mode dataSource is null, so listeners must read the created node through
	        // getMiningNode.
	        firePropertyChange(DSWizard.STR_FINISH, dataSource, getFinishAction());
    	}
    	catch(Throwable t){    		
    		ExceptionHandler.handle(t, this);    		
    	}
    	finally{
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	}
       
    }
    /**
     * Sends the project path and name, the current table and maxClassLevels to the server.
     * Failures are printed and shown, and nothing is rethrown to the caller.
     */
    public void getStatsMetadata(){
    	try {				
			_dsCreation.generateStatsMetadata(project.getPath(), project.getName(), getTable(), maxClassLevels);
		    
		} catch (MiningDataSourceExceptionHolder e) {
			e.printStackTrace();
			// A server failure hands the handler only the server message text.
			ExceptionHandler.handle(e.getMiningDataSourceException().getExceptionMessage(), this);
		} catch ( Throwable t) {
			t.printStackTrace();
			ExceptionHandler.handle(t, this);
		} 
    }
    
    /**
     * Keeps the given map as it is; createDataSource reads its OUTPUT, SIZETYPE and SIZE entries
     * at finish.
     */
    public void setSampleProperties( Map properties )
    {
        samplePropertiesMap = properties;
    }

    /**
     * Create the data source
     * 
     * @return
     */
    private boolean createDataSource() {
    	// Arguments start from dsProperties; the fixed keys put after it override entries with the
    	// same name.
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	Map<String, String> args = new HashMap<String, String>();
    	// Now get the additional properties
        args.putAll(dsProperties);
        args.put("Userid",Main._wipLogonUser);
        
        args.put("TableMeta", "WORK.TABLEMETA");
        args.put("ColumnMeta", "WORK.COLUMNMETA");
        // Sample settings are passed only when the map holds at least one entry.
        if (samplePropertiesMap != null && samplePropertiesMap.size() > 0) {
        	args.put("Sample", (String)samplePropertiesMap.get("OUTPUT"));
        	args.put("SIZETYPE", (String)samplePropertiesMap.get("SIZETYPE"));
        	args.put("SIZE",(String)samplePropertiesMap.get("SIZE"));        	
        }
        args.put("Statistic", "WORK.STATISTIC");
        // Setup Code                 
        if (setupCode != null)
            args.put("LibnameCode", TEMP_SETUP_CODE_ENTRY);
        // Target Profiles
        if (targetFactoryWIP != null) {
            // Save profiles
            try {
                // Profiles are saved to WORK.TP_META and the WORK.DECDATA_ and WORK.DECMETA_
                // tables through the latest workspace wrapper. A failure is reported and returns
                // false before any data source or node is created.
                targetFactoryWIP.saveProfiles("WORK.TP_META", "WORK.DECDATA_", 
                        "WORK.DECMETA_", _sasWIP);
            } catch (Throwable t) {
                ExceptionHandler.handle(t, this);
                return false;
            }
            args.put("TargetProfile", "WORK.TP_META");
        }
        // TP_META is recorded for cleanup even when no target factory was set up.
        tablesToCleanup.add("TP_META");
        MiningDataSource d = null;
        MiningNode minNode =null;
        // Create the data source now
        try {
        	// Outside drag-and-drop mode this branch is always taken; in drag-and-drop mode
        	// addToProjectTree chooses between a project data source and a diagram node.
        	if(isAddToProjectTree()){
        		logger.debug("WIP create DataSource");
        		// The table goes under the DATA key, which addDataSourceWIP checks; ADVISER
        		// records whether the column advisor ran in advanced mode.
        		args.put(DATA, table);        			
                if(isAdvanced){
                  //add property in indicate it is advanced
                	args.put("ADVISER", "ADVANCED");
                }
                else{
                    //the basic mode.
                	args.put("ADVISER", "BASIC");
                }
                d= addDataSourceWIP(args);
                // addDataSourceWIP returns null after it has already reported a server failure, so
                // the method stops without reporting it again.
                if (d == null)
                	return false;
                
        	}        	
        	else{
        		// A fresh map replaces the arguments, so dsProperties, Userid, sample settings and
        		// the target profile are not passed to the node.
        		args = new HashMap<String, String>();
        		MiningWorkspace workspace = WorkspaceAction.getWorkspace();          		
        		MiningDiagramPath diagramPath = workspace.getMiningDiagramPath();
        		String diagramId= diagramPath.getId();
        		String separator= diagramPath.getSeparator();
        		// With separator "/", project path /srv/proj, project name P1 and diagram id D2,
        		// the folder is /srv/proj/P1/Workspaces/D2.
        		String diagramFolder = diagramPath.getProjectPath()+separator+diagramPath.getProjectName()+separator+
        		"Workspaces"+separator+diagramId;
        		
        		//copy TABLEMETA COLUMNMETABAK STATISTIC to the diagram wip library
        		StringBuffer sasCode = new StringBuffer("");
        		// Assigns a library named after the diagram id, with quotes in the folder doubled
        		// for SAS, and copies TABLEMETA, COLUMNMETABAK and STATISTIC from WORK into it,
        		// adding DS_SAMPLE when sampling was done.
        		sasCode.append("libname ");
        		sasCode.append(diagramId);
        		sasCode.append(" '");        		
        		sasCode.append(diagramFolder.replace("'", "''"));        		
        		sasCode.append("'; proc copy in=WORK out=");
        		sasCode.append(diagramId);
        		sasCode.append(" memtype=data; select TABLEMETA COLUMNMETABAK STATISTIC");
        		if(doneSampling)
        			sasCode.append(" DS_SAMPLE");
        		sasCode.append("; run;");        		
        		
        		// The copy runs before createNode so the library tables named in the node
        		// arguments already exist.
        		_dsCreation.submitSQL(sasCode.toString(),"");   
        		
        		//add the old property name, which will be translated back to new property name
        		//when it creates node        		
        		args.put(DATA, table);
        		args.put("PORT", DATA);
        		// The metadata arguments name the copies in the diagram library; the sample
        		// argument still names work.DS_Sample.
        		args.put("TABLEMETA", diagramId+".TABLEMETA");
        		args.put("COLUMNMETA", diagramId+".COLUMNMETABAK");
        		if(doneSampling)
        			args.put(SAMPLE, "work.DS_Sample");
        		args.put("STATISTIC", diagramId+".STATISTIC");
        		// Creates the node labelled with the table name; any failure goes to the catch
        		// below and returns false.
        		minNode = workspace.createNode("DataSource", null, table , args);        		
        	}
        } 
        catch (Throwable t) {
            ExceptionHandler.handle(t, this);
            return false;
        }  
        // Only one of the two results is non-null: the data source on the project path, the node
        // on the diagram path.
        try{
        	dataSource = d;
        	miningNode = minNode;        
        	
        }
        catch(Throwable t){        	
        	JOptionPane.showMessageDialog(this, RB.getString("messages.datasource.notesproblem.txt"), RB.getString("titles.warning.txt"), JOptionPane.WARNING_MESSAGE);
        }
        return true;
    }

    
    
    /**
     * Add data source, note the profiles should already be saved in WORK
     * 
     * @param options
     * @return
     * @throws ApplicationException
     * @throws PlatformException
     */
    private MiningDataSource addDataSourceWIP(Map<String, String> options)
            throws ApplicationException, PlatformException {
        // Table to create
        String tableName = options.get("DATA");
        // Validate
        if (tableName == null || tableName.trim().equals(""))
            throw new IllegalArgumentException();
        // Create path
        MiningDataSourcePath dsPath = new MiningDataSourcePath();
        // Name and Role come from dsProperties through the argument map; either may be null. A
        // blank or missing DATA value has already thrown IllegalArgumentException, which
        // createDataSource reports.
        dsPath.setName(options.get("Name"));
        dsPath.setRole(options.get("Role"));
        // The data source path takes its project name, server path, workspace, separator and SAS
        // encoding from the current project path.
        MiningProjectPath projPath = project.getProjectPath();
        dsPath.setProjectName(projPath.getName());
        dsPath.setProjectPath(projPath.getServerPath());        
        dsPath.setWorkspaceName(projPath.getWorkspaceName());
        dsPath.setSeparator(projPath.getSeparator());
        dsPath.setData(tableName);
        dsPath.setAdviseMode(options.get("ADVISER"));
        dsPath.setNeedLog(false);
        dsPath.setNeedPerformance(true);
        dsPath.setSASEncoding(projPath.getSASEncoding());
        // The three sample entries are added only for a non-empty Sample value; SIZETYPE and SIZE
        // are copied even when they are null.
        String sample = options.get("Sample");
        if (sample != null && sample.length() > 0) {
            List<NameValuePair> samples = dsPath.getDataSample();
            NameValuePair nv = new NameValuePair();
            nv.setName("Sample");
            nv.setValue(sample);
            samples.add(nv);
            nv = new NameValuePair();
            nv.setName("SIZETYPE");
            nv.setValue(options.get("SIZETYPE"));
            samples.add(nv);
            nv = new NameValuePair();
            nv.setName("SIZE");
            nv.setValue(options.get("SIZE"));
            samples.add(nv);       
        }
        Options dsOptions = new Options();
        List<NameValuePair> optionList = dsOptions.getOption();
        
        // TargetProfile, Notes and Segment are each added only when present and non-empty.
        String tpMeta = options.get("TargetProfile");
        if (tpMeta != null && tpMeta.length() > 0) {
            NameValuePair nv = new NameValuePair();
            nv.setName("TargetProfile");
            nv.setValue(tpMeta);
            optionList.add(nv);
        } 
        
        String notes = options.get("Notes");
        if (notes != null && notes.length() > 0) {
            NameValuePair nv = new NameValuePair();
            nv.setName("Notes");
            nv.setValue(notes);
            optionList.add(nv);
        }
        
        String segment = options.get("Segment");
        if (segment != null && segment.length() > 0) {
            NameValuePair nv = new NameValuePair();
            // Read from the Segment key but sent under the lower-case name segment.
            nv.setName("segment");
            nv.setValue(segment);
            optionList.add(nv);
        }  
        
        // The options block is attached only when at least one option was added.
        if (optionList.size() > 0) {
            dsPath.setOptions(dsOptions);
        }
        // Add this
        MiningDataSource ds = null;
        try {
            // The server creates the data source and the project then registers the returned info.
            // A server failure is shown and leaves ds null; other exceptions are thrown on to
            // createDataSource.
            MiningDataSourceInfoList dsInfoList = 
                    _dsCreation.addDataSource(dsPath);
                        
            ds = project.addDataSource(dsInfoList);
                
            
        } catch (MiningDataSourceExceptionHolder e) {
            e.printStackTrace();
            ExceptionHandler.handle(e.getMiningDataSourceException()==null?e.getMessage():
            		e.getMiningDataSourceException().getExceptionMessage(), this);
        }        
        try{

        	// The SAS log is appended whether or not the add succeeded; failing to fetch it only
        	// writes a debug log.
        	LinesResponseType sasLogs = _dsCreation.getSASLog();
        	project.getSASLogModel().append(sasLogs);
        	
        }
        catch(MiningDataSourceExceptionHolder e1){
        	
        	logger.debug("DSWizard Error : "+e1.getMiningDataSourceException().getExceptionMessage());
        	
        }        

        return ds;
    }
    
    public void setAddToProjectTree(boolean addToProjectTree) {
        this.addToProjectTree = addToProjectTree;
    }

    /**
     * Outside drag-and-drop mode the answer is always true.
     */
    private boolean isAddToProjectTree() {
        return isDragAndDrop ? addToProjectTree : true;
    }

    /**
     * Confirm the cancel
     * 
     * @return
     */
    private boolean cancelConfirmed() {
        // Give to dialog to confirm
        int rc = JOptionPane.showConfirmDialog(this, RB
                .getString("messages.datasource.confirmcancel.txt"), RB
                .getString("titles.confirm.txt"), JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
        // RC=0 if YES
        return rc == 0;
    }

    /**
     * Cancel override method
     */
    public void cancel() {
        // If finished already, do nothing
        if (m_status == FINISH)
            return;
        // Give to dialog to confirm
        if (cancelConfirmed()) {
	        // close connection to server
	        if(_dsCreation!=null){
	        	// The connection is closed and the reference dropped, so cleanup below skips a
	        	// second close and later getDSCreation calls return null.
	        	try {
					_dsCreation.close();
				} catch (MiningDataSourceExceptionHolder e) {
					e.printStackTrace();
				}        	
	        	_dsCreation=null;
	        }
	        cleanup();
	        closeWindow(); 
            // The superclass cancel runs after the server connection is closed and the window is
            // shut.
            super.cancel();
        }
    }

    /**
     * Cancel override method
     */
    public void cancelWithoutConfirmation() {
        // Same steps as cancel but with no confirmation dialog and no FINISH check.
        if(_dsCreation!=null){
        	try {
				_dsCreation.close();
			} catch (MiningDataSourceExceptionHolder e) {
				e.printStackTrace();
			}        	
        	_dsCreation=null;
        }
        // cleanup local resources
        cleanup();
        closeWindow(); 
        super.cancel();
        
    }
    
    /**
     * Cleanup method 
     */
    protected void cleanup() {
    	//Clean up connection
    	if(_dsCreation!=null){
    		// Closes the connection but keeps the reference, unlike the cancel methods; a close
    		// failure is only printed before the superclass cleanup runs.
    		try {
				_dsCreation.close();
			} catch (MiningDataSourceExceptionHolder e) {
				e.printStackTrace();
			}
    	}
        super.cleanup();   
    }	
        
        	
      
      
       
    /**
     * Read the setup code from WORK
     * 
     * @return
     * @throws Throwable
     */
    protected String readSetupCodeWIP() throws Throwable {
    	// Reads the text of the setup code catalog entry from the server.
    	String txt = getDSCreation().getMetadataSetupCode(TEMP_SETUP_CODE_ENTRY);
        return txt;
    }

    /**
     * Indicate whether the setup code exists
     * 
     * @return
     * @throws Throwable
     */
    protected boolean existsSetupCodeWIP() throws Throwable {
        return existsCatalogWIP(TEMP_SETUP_CODE_ENTRY);
    }

    
    /**
     * Indicate whether a particular catalog entry exists
     * 
     * @param catalogName
     * @return
     * @throws Throwable
     */
    protected boolean existsCatalogWIP(String catalogName) throws Throwable {
    	 // A macro statement sets _setupCodeExists with the SAS cexist function, and submitSQL
    	 // returns that macro's value; only "1", after trimming, counts as existing.
    	 String sql = "%let _setupCodeExists = %sysfunc(cexist("+catalogName+"));";
         String macro = "_setupCodeExists";
         String macroValue = getDSCreation().submitSQL(sql, macro);
        return ( macroValue.trim().equals("1")) ? true : false;
    }
    
    protected boolean existsTableWIP(String tableName) throws Throwable {
    	boolean exists= false;
    	if(tableName!=null){
    		// Needs exactly two dot-separated tokens before asking the server. "LIB.TAB" is
    		// checked; "TAB" and "A.B.C" give false. StringTokenizer skips empty tokens, so
    		// "LIB..TAB" is checked as LIB and TAB.
    		StringTokenizer tokenizer= new StringTokenizer(tableName,".");
    		if(tokenizer.countTokens()==2){
    			String libref= tokenizer.nextToken();
    			String datasetName= tokenizer.nextToken();
    			EnterpriseMinerStatus status = getDSCreation().existDataset(libref, datasetName);
    			// A null status or status text gives false; only EM_DATASET_EXIST counts as
    			// existing.
    			if(status!=null){
	    			String result= status.getStatus();
	    			if(result!=null)
	    				exists = result.equals(EnterpriseMinerStatusInterface.EM_DATASET_EXIST);
    			}
    		}
    	}    	   	
    	return exists;
    }
    

    /**
     * Set the SetupCode
     * 
     * @param librarySetupCode
     * @return
     * @throws Throwable
     */
    protected boolean setSetupCodeWIP(String librarySetupCode) throws Throwable {
    	
        // Non-empty setup code is submitted and kept; empty or null code sets setupCode to null,
        // so finish passes no LibnameCode.
        setupCode = librarySetupCode;
        // Submit the setup code
        if (!VisualUtilities.isNullOrEmptyString(setupCode))
            getDSCreation().submitSQL(setupCode, null);
        else
            setupCode = null;
        // Check that the table exists
        boolean b= existsTableWIP(_tableNameWIP);
        // If the table still cannot be found after the setup code runs, false is returned and the
        // table is not advised on again.
        if(!b)
        	return false;
        // Try and advise on the table again
        _error = null;
        Runnable process = new Runnable() {
            public void run() {
                try {
                    // adviseOnTable clears _error on entry and leaves it set when it fails, even
                    // after reporting it.
                    adviseOnTable(_tableNameWIP);
                } catch (Throwable t) {
                    _error = t;
                }
            }
        };
        // Show wait dialog
        WaitWindow.show(SwingUtilities.windowForComponent(this), RB
                .getString("sasimport.wait.title.txt"), RB
                .getString("sasimport.wait.message.txt"), process);
        // Because a failed adviseOnTable leaves _error set, that failure also makes this method
        // return false, although its return value is not read.
        if (_error != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Get a handle to the help page
     */
    public void help() {
        // Maps the current page to a help topic; any page not listed, including Summary and
        // CreateSample, falls back to dswiz_1.
        String page = getCurrentPageName();
        String helpPage = "dswiz_1";
        if (page.equals(IMPORT_TYPE)) {
            helpPage = "dswiz_1";
        } else if (page.equals("SASImport")) {
            helpPage = "dswiz_2";
        } else if (page.equals("OMRImport")) {
            helpPage = "dswizoms_1";
        } else if (page.equals("EditSetupCode")) {
            helpPage = "dswizoms_1";
        } else if (page.equals(TABLE_INFO)) {
            helpPage = "dswiz_3";
        } else if (page.equals("Advisor")) {
            helpPage = "dswiz_4";
        } else if (page.equals("EditColumns")) {
            helpPage = "dswiz_5";
        } else if (page.equals("DecisionMatrixPrompt")) {
            helpPage = "dswizdp_1";
        } else if (page.equals("DecisionMatrix")) {
            helpPage = "dswizdp_2";
        } else if (page.equals("Attributes")) {
            helpPage = "dswiz_6";
        }
        try {
            HelpDialog hdlog = HelpDialog.newDialog(this, helpPage);
            // show help dialog
            EMDialog.showDialog(hdlog);
        } catch (Throwable t) {
            // A failure to build or show the help dialog is reported, not thrown.
            ExceptionHandler.handle(t, this);
        }
    }

    // **********************************************************************
    // Constants
    // **********************************************************************
    public static final int FINISH = 1;

    /**
     * m_status starts as CANCEL and only finish sets FINISH, after which cancel returns at once.
     */
    public static final int CANCEL = -1;

    // **********************************************************************
    // Members
    // **********************************************************************
    protected int m_status = CANCEL;

    // **********************************************************************
    // Implementation
    // **********************************************************************

    /**
     * @return
     */
    public int getStatus() {
        // CANCEL unless finish completed.
        return m_status;
    }

    /**
     * @return Returns the isDragAndDrop.
     */
    public boolean isDragAndDrop() {
        return isDragAndDrop;
    }

    /**
     * @param isDragAndDrop
     *            The isDragAndDrop to set.
     */
    public void setDragAndDrop(boolean isDragAndDrop) {
        this.isDragAndDrop = isDragAndDrop;
    }

    /**
     * @return Returns the dataSource.
     */
    public MiningDataSource getDataSource() {
        return dataSource;
    }

    /**
     * @return Returns the isAdvanced.
     */
    public boolean isAdvanced() {
        return isAdvanced;
    }

    /**
     * @return Returns the model.
     */
    public DefaultTableModel getSummaryModel() {
        return model;
    }

    /**
     * @return Returns the tableName.
     */
    public String getTableName() {
        // An empty string when no Name property was set.
        return dsProperties.get("Name") == null ? "" : dsProperties.get("Name")
                .toString();
    }

    /**
     * @return the table role
     */
    public String getTableRole() {
        // An empty string when no Role property was set.
        return dsProperties.get("Role") == null ? "" : dsProperties.get("Role")
                .toString();
    }

    /**
     * Table model for the role and level summary; every cell is read-only.
     */
    public static class SummaryTableModel extends DefaultTableModel {
        /**
         * Makes the table cell read only
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }

    /**
     * Null unless finish created a node in the diagram.
     */
    public MiningNode getMiningNode() {
        return miningNode;
    }

    /**
     * The string "-1" means the advisor returned no EM_ADVISENCOUNT value.
     */
    public String getAdviseObs() {
        return adviseObs;
    }

	/**
	 * Used only when the first TABLEMETA query gives no result set, to assign the library before
	 * advising again.
	 */
	public String getLibraryPath() {
		return libraryPath;
	}

	public void setLibraryPath(String libraryPath) {
		this.libraryPath = libraryPath;
	}

	/**
	 * Library reference name paired with the path above in the libname statement.
	 */
	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}  

}
