/*
 * Looks up a physical table by its id through the information service, then generates SAS data
 * step code that describes it and submits that code to the language service. loadTableMeta writes
 * one row into work.tablemeta and returns the table it found, which loadColumnMeta then reads to
 * write one row per column into work.columnmeta. Lookup and submit failures in loadTableMeta are
 * rethrown as MiningDataSourceExceptionHolder through EMExceptionHelper, while loadColumnMeta only
 * logs them, so its caller gets no signal that work.columnmeta was not written.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.services.impl.RB;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class MetadataServerTableHelper {
    static Logger logger = Logger.getLogger(MetadataServerTableHelper.class.getName());
    
    /**
     * Every table gets the TRAIN role and every column the INPUT role; neither method reads a role
     * from the metadata.
     */
    private static final String DEFAULT_TABLE_ROLE = "TRAIN";
    private static final String DEFAULT_COLUMN_ROLE = "INPUT";
    /**
     * A column's level comes only from its SAS type: type "C" gives NOMINAL and every other type
     * gives INTERVAL.
     */
    private static final String NOMINAL = "NOMINAL";
    private static final String INTERVAL = "INTERVAL";
    
    public static final String DEVICE_OPTION = "device";
    public static final String CHARSET_OPTION = "charset";
    public static final String MAX_LINE_SIZE_OPTION = "max_line_size";
    
    /**
     * BLANK separates the fields of each cards line, which the generated data step reads with
     * space-delimited list input.
     */
    private static final String BLANK = " ";
    /**
     * An empty field cannot be read by list input, so this placeholder stands in for it, and the
     * data step turns each '_blank_' back into a blank.
     */
    private static final String _BLANK_ = "_blank_";
    private static final String NO = "N";
    
    /**
     * This is the template of the SAS code that writes the table meta into work.tablemeta.
     */
    private static final String TABLEMETA_CODE_TEMPLATE = "" +
                    "%let __EMCENTRY=work.meta.libname.source;" +
                    "%emxmeth(deletecentry);" +
                    "data work.tablemeta;\n" +
                    "length LIBNAME $ 8 MEMNAME $ 32 MEMLABEL $ 200 ROLE $ 10 SEGMENT $ 20 USEEXTERNALDATA $ 1; \n" +
                    "LIBNAME=\"{0}\";\n" +
                    "MEMNAME={1};\n" +
                    "MEMLABEL={2};\n" +
                    "ROLE=\"{3}\";\n" +
                    "SEGMENT=\"{4}\";\n" +
                    "USEEXTERNALDATA=\"{5}\";\n" +
                    "SAMPLINGRATE={6};\n" +
                    "run;";
    
    /**
     * This is the header of the SAS code that writes the column meta into work.columnmeta.
     */
    private static final String COLUMN_META_CODE =
                    "data work.columnmeta;\n" +
                    "length NAME $65 ROLE $32 LEVEL $10 ORDER $10 LABEL $200 TYPE $ 1 FORMAT $20 INFORMAT $20 REPORT $ 1" +
                    " LOWERLIMIT 8 UPPERLIMIT 8 CREATOR $ 32 DISTRIBUTION $ 20 COMMENT $ 64;\n" +          
                    "infile cards;\n" +
                    "input NAME $ ROLE $ " +
                    " TYPE $ LEVEL $" +
                    " ORDER $" +
                    " FORMAT $" +
                    " INFORMAT $" +
                    " LENGTH" +
                    " DISTRIBUTION $" +
                    " FAMILY $" +
                    " CREATOR $" +
                    " LOWERLIMIT UPPERLIMIT REPORT $;\n" +
                    "if ORDER='_blank_' then ORDER=' ';\n" +
                    "if DISTRIBUTION='_blank_' then DISTRIBUTION=' ';\n" +
                    "if FAMILY='_blank_' then FAMILY=' ';\n" +
                    "if CREATOR='_blank_' then CREATOR=' ';\n" +
                    "if FORMAT='_blank_' then FORMAT=' ';\n" +
                    "if TYPE='X' then TYPE=' ';\n" +
                    "if INFORMAT='_blank_' then INFORMAT=' ';\n" +
                    "cards;\n";
    
    
    /**
     * Looks up a table in the metadata server and submits its meta information to the SAS session.
     * 
     * @param t an EM table
     * @param user the user context used for the search
     * @param infoService the information service to search in
     * @param languageService the language service that runs the generated code
     * @return the physical table, or null if none was found
     * @throws MiningDataSourceExceptionHolder
     */
    public static PhysicalTableInterface loadTableMeta(EMTable t,UserContextInterface user,InformationServiceInterface infoService,LanguageServiceInterface languageService) throws MiningDataSourceExceptionHolder {
        // A null table is rejected before anything is searched or submitted.
        if (t == null) {
            String msg = RB.getStringResource("exception.invalid.null.parameter.txt");
            logger.error(msg);
            throw EMExceptionHelper.getMiningDataSourceException(msg,"IllegalArgumentException");
        }
        
        String id = t.getId();
        // The id is required because the metadata search below filters on it alone.
        if (StringUtils.isEmpty(id)) {
        	String msg = RB.getStringResource("exception.null.table.id.txt");
            logger.error(msg);
            throw EMExceptionHelper.getMiningDataSourceException(msg,"IllegalArgumentException");
        }
        
        String sasTableName = t.getSasTableName();
        // A table with no SAS table name falls back to its name, which becomes MEMNAME.
        if(StringUtils.isEmpty(sasTableName)){
        	sasTableName = t.getName();
        }
        
        Filter filter = new Filter(); 
        FilterComponent fc1 = new FilterComponent("Id", 0, id);
        filter.setFilterComponent(fc1);

        List ptList = null;
        try {
        	// Both search failure types are logged and rethrown with the same message and the id
        	// EMWIPMetadataReadException.
        	ptList = infoService.search(user,filter);
		} catch (ServiceException e1) {
			String msg = RB.getStringResource("exception.information.search.table.failed.txt");
	        logger.error(msg,e1);
			throw EMExceptionHelper.getMiningDataSourceException(msg,"EMWIPMetadataReadException");
		} catch (RemoteException e1) {
			String msg = RB.getStringResource("exception.information.search.table.failed.txt");
	        logger.error(msg,e1);
			throw EMExceptionHelper.getMiningDataSourceException(msg,"EMWIPMetadataReadException");
		}
		
		PhysicalTableInterface pt = null;
		
		// Only the first search result is used; any further matches are ignored.
		if(ptList.size()>0){
			pt = (PhysicalTableInterface)ptList.get(0);
		}
		
		// Returning null tells the caller that no table matched and no code was submitted, so
		// there is nothing for loadColumnMeta to read.
		if(pt==null){
			return null;
		}

        try {
        	
			SASLibraryInterface lib = pt.getLibrary();
	        String libref = lib.getLibref();
	        
	        String desc = pt.getDescription();
	        if(desc!=null){
	        	// Single quotes are doubled because the value is placed inside a single-quoted SAS
	        	// string, so a description of Q1's data becomes 'Q1''s data'.
	        	desc = desc.replaceAll("'", "''");
	        }else{
	        	desc = "";
	        }
	        desc = "'"+desc+"'";
	        // The template inserts {1} and {2} without quotes of their own, so MEMNAME and
	        // MEMLABEL are quoted here instead.
	        String memname = "'" + sasTableName.replaceAll("'", "''") + "'";
	        String role = DEFAULT_TABLE_ROLE;
	        String segment = BLANK;
	        String useExternalData = NO;
	        double samplingRate = 100;
	        // The sampling rate is passed as a string so MessageFormat does not apply locale
	        // number formatting; 100 becomes "100.0", giving SAMPLINGRATE=100.0.
	        String code = MessageFormat.format(TABLEMETA_CODE_TEMPLATE, libref, memname, desc, role, segment, useExternalData, Double.toString(samplingRate));
	        SubmitLinesType submitLines = new SubmitLinesType();
	        submitLines.getSourceLine().add(code);
	        // All of the generated code goes into the session as a single source line.
	        languageService.submitLines(submitLines);
			
			return pt;
        }catch (Exception e) {
            String msg = RB.getStringResource("exception.table.load.failed.txt");
    		logger.error(msg,e);
    		throw EMExceptionHelper.getMiningDataSourceException(msg,"EMWIPMetadataReadException");
		}
    }
    
    /**
     * Writes work.columnmeta in the SAS session from the columns of a table that loadTableMeta
     * returned.
     */
    public static void loadColumnMeta(PhysicalTableInterface pt,LanguageServiceInterface languageService){
    	
    	try {
			
	    	StringBuffer buf = new StringBuffer();
	    	
	    	List columns = pt.getColumns();
	    	
	    	String role = DEFAULT_COLUMN_ROLE;
	    	
	    	String creator = _BLANK_;
	    	String family = _BLANK_;
	    	
	    	String report = NO;
	    	
	    	String order = _BLANK_;
	    	
	    	// The header ends with "cards;", so every line appended after it is read as data.
	    	buf.append(COLUMN_META_CODE);
	    	
	    	// Each column becomes one data line, and its fields must stay in the order of the
	    	// input statement in COLUMN_META_CODE.
	    	for(int i=0;i<columns.size();i++){
	    		
	    		String level = null;
	    		
	    		ColumnInterface c = (ColumnInterface)columns.get(i);
	    		
	    		String name = c.getName();
	    		if(name.trim().length() < 1){
	    			name = c.getName();
	    		}
	    		 
	    		order = _BLANK_;
	    		
	    		String distribution = _BLANK_;
	    		
	    		double lowerLimit = Double.NaN;
	    		double upperLimit = Double.NaN;
	    		
	    		int len = 2;//len always is 2
	    		
	    		ColumnAttributes ca = c.getColumnAttributes();
	    		String type = ca.getSasColumnType();
	    		
	    		String sasFormat = ca.getSasFormat();
	    		// A format that is null or blank is written as the placeholder so that the line
	    		// keeps its field count.
	    		String format = sasFormat!=null&&sasFormat.trim().length()>=1?sasFormat:_BLANK_;
	    		// The column attributes carry no informat, so it is left blank.
	    		String informat = _BLANK_;
	    		
	    		// A blank type is written as X, which the data step turns back into a blank, and
	    		// the column then gets the INTERVAL level.
	    		if(type.trim().length()<1){
	    			//set X
	    			type = "X";
	    		}
	    		
	    		if(level==null){
	    			level = type.equals("C")?NOMINAL:INTERVAL;
	    		}
	
	    		// A numeric column AGE with no format gives the line "AGE INPUT N INTERVAL _blank_
	    		// _blank_ _blank_ 2 _blank_ _blank_ _blank_ . . N".
	    		buf.append(name).append(BLANK)
	    		.append(role).append(BLANK)
	    		.append(type)
	    		.append(BLANK).append(level)
	    		.append(BLANK).append(order)
	    		.append(BLANK).append(format).append(BLANK)
	    		.append(informat).append(BLANK)
	    		.append(len==0?".":""+len)
	    		.append(BLANK)
	    		.append(distribution)
	    		.append(BLANK)
	    		.append(family)
	    		.append(BLANK)
	    		.append(creator)
	    		.append(BLANK).append(Double.isNaN(lowerLimit)?".":""+lowerLimit)
	    		.append(BLANK).append(Double.isNaN(upperLimit)?".":""+upperLimit)
	    		.append(BLANK).append(report)
	    		.append("\n");
	    	}
	    	
	    	// The semicolon begins a new line after the last data line, which ends the cards data,
	    	// and run then executes the step.
	    	buf.append(";run;");
	    	
	    	
            SubmitLinesType submitLines = new SubmitLinesType();
            submitLines.getSourceLine().add(buf.toString());
            languageService.submitLines(submitLines);
            
            
		} catch (Exception e) {
			// failures are only logged
			logger.error(e.getMessage(),e);
		}
    }

}
