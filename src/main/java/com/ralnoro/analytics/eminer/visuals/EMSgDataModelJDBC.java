package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Window;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * DataModel where the data is communicated through JDBC
 */
public class EMSgDataModelJDBC extends SgDataModel {
    private int _maxrows;
    private static Logger logger = Logger.getLogger(EMSgDataModelJDBC.class);

    /**
     * Constructor 
     * @param dsname Name of the data
     * @param window Owner window
     * @param sasService The SASService object
     * @throws SQLException 
     * @throws PlatformException 
     */
    public EMSgDataModelJDBC(final String dsname, final Window window, SASService sasService) throws SQLException, PlatformException 
    {
        this(dsname, window , null, sasService);
    }
    
    /**
     * Constructor 
     * @param dsname Name of the data
     * @param window Owner window
     * @param opener TableOpener
     * @param sasService The SASService object
     * @throws SQLException 
     * @throws PlatformException 
     */
    public EMSgDataModelJDBC(final String dsname, final Window window, TableOpener opener, SASService sasService) throws SQLException, PlatformException 
    {
        this(dsname, window , opener, sasService, null);
    }

    /**
     * Constructor 
     * @param dsname Name of the data
     * @param window Owner window
     * @param opener The TableOpener
     * @param sasService The SASService object
     * @param displayName The name of the displayed data with library prefix
     * @throws SQLException 
     * @throws PlatformException 
     */
    public EMSgDataModelJDBC(final String dsname, final Window window, TableOpener opener, SASService sasService, String displayName) throws SQLException, PlatformException 
    {
        this(dsname, window, opener, sasService, displayName, null);
    }
    
    /**
     * Constructor 
     * @param dsname Name of the data
     * @param window Owner window
     * @param opener The TableOpener
     * @param sasService The SASService object
     * @param displayName The name of the displayed data with library prefix
     * @param vars the variables in the data
     * @throws SQLException
     * @throws PlatformException 
     */
    public EMSgDataModelJDBC(final String dsname, final Window window, TableOpener opener, SASService sasService, String displayName, String[] vars) throws SQLException, PlatformException 
    {
        this(null, dsname, window, opener, sasService, displayName, vars);
    }
    
    /**
     * Constructor 
     * @param where The where clause
     * @param dsname Name of the data
     * @param window Owner window
     * @param opener The TableOpener
     * @param sasService The SASService object
     * @param displayName The name of the displayed data with library prefix
     * @param vars the variables in the data
     * @throws SQLException 
     * @throws PlatformException
     */
    public EMSgDataModelJDBC(final String where, final String dsname, final Window window, TableOpener opener, SASService sasService, String displayName, String[] vars) throws SQLException, PlatformException 
    {
        // When no opener is supplied, one is created here and set up for dsname. A supplied opener
        // is used as given.
        if( opener == null ) {
            opener = new TableOpener( window, sasService );
            opener.setup( dsname );
        }
        logger.debug("retrieving no. obs in table " + dsname );
        long t1 = System.currentTimeMillis();
        // The preliminary row count is capped at the maximum rows for these variables. For
        // example, 50000 rows with a maximum of 20000 gives nrows = 20000.
        int nrows = opener.getPreliminaryRowCount( null ); 
        long t2 = System.currentTimeMillis();
        logger.debug("finished retrieving no. obs in table " + dsname + " took " + (t2-t1) + " ms." );
        _maxrows = opener.getMaxRows( vars );
        if( nrows > _maxrows )
            nrows = _maxrows;
        // The fetch size comes from the system property "em.jdbc.fetchsize" and defaults to 100. A
        // value that cannot be parsed logs a warning and keeps 100.
        String pgsize = System.getProperty("em.jdbc.fetchsize");
        int pageSize = 100;
        if( pgsize != null ) {
            try {
                pageSize = Integer.parseInt(pgsize);
            } catch( Exception e ) { logger.warn("incorrect number format for em.jdbc.fetchsize"); }
        }
        logger.debug("using fetch size " + pageSize );
        logger.debug("executing query to fetch result set" );
        // Rows 1 to _maxrows are requested. All of them are read eagerly by readData before the
        // result set is closed.
        ResultSet rs = opener.getData( where, vars, pageSize, 1, _maxrows );
        logger.debug("result set opened - no rows fetched yet." );
        EMSgDataProvider dp = 
            new EMSgDataProvider( this, rs, nrows, _maxrows, window, (displayName != null ? displayName : dsname) );
        logger.debug("reading data");
        t1 = System.currentTimeMillis();
        dp.readData();
        t2 = System.currentTimeMillis();
        logger.debug("finished reading data - took " + (t2-t1) + " ms.");
        // The result set is not closed if readData throws.
        rs.close();
        setDataName( dsname );
    }
    
    public int getMaxRows() {
        return _maxrows;
    }
}
