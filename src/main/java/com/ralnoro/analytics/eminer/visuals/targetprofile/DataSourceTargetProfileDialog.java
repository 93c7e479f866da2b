/*
 * Target profile dialog bound to DataSourceAction.datasource, whose properties map (cached on
 * first use) names the source table, the column metadata data set and the target profile metadata
 * data set. fetchTargetProfileMetadata reads the profile metadata through SASService into a map
 * from target name to a list of per-profile maps. preloadCheck confirms the column metadata exists
 * and has at least one non-interval target, then locks the data source. saveProfiles writes
 * through m_factory, and term unlocks before the superclass cleanup. Decision data and metadata
 * set names share a prefix built from the data source Id.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * 
 * Target profile dialog UI for a data source
 * 
 */
public class DataSourceTargetProfileDialog extends TargetProfileDialog{
    private static final long serialVersionUID = 3256446923350029624L;
    /**
     * Cached properties. A failed fetch returns an empty map without caching it, so the next call
     * retries.
     */
    private Map m_properties;

    public DataSourceTargetProfileDialog(SASService sas) {
        super(sas);
    }
    
    protected Map fetchTargetProfileMetadata() throws Exception {
        Map properties = getProperties();
        
        String id = (String)properties.get("Id");
        HashMap profilesMeta = new HashMap();
        String targetProfileMetaDS = (String)properties.get("TargetProfile");

        // For example, Id "ABC" and profile 3 give EMDS.ABC_D3 for decision data and EMDS.ABC_M3
        // for its metadata.
        String dataPrefix = "EMDS." + id + "_";
        
        
        ResultSet rs = null;
        // A missing metadata table yields an empty map rather than an error.
        if( !sas.doesTableExist(targetProfileMetaDS)) {
        	return profilesMeta;
        }
        try {
            rs = sas.submitSQLQuery("SELECT * FROM " + targetProfileMetaDS);
            while (rs.next()) {
                // Columns are read by position: 1 is the numeric id, 2 the name, 3 the target, 4
                // the level and 5 the use flag.
                int profileId = (int)rs.getDouble(1);
                String name =  rs.getString(2);
                String target= rs.getString(3);
                // strip trailing whitespace from the target name
                target = target.replaceAll("\\s+$", "");
                String level= rs.getString(4).trim();
                String use =  rs.getString(5).trim();
                
                ArrayList profiles = null;

                // Rows are grouped per target name, keeping the order in which the query returned
                // them.
                if (!profilesMeta.containsKey(target)) {
                    profiles = new ArrayList();
                    profilesMeta.put(target, profiles);
                } else {
                    profiles = (ArrayList)profilesMeta.get(target);
                }

                HashMap profileMeta = new HashMap();

                profileMeta.put("ID", profileId);
                profileMeta.put("Name", name);
                profileMeta.put("Level", level);
                // Only "Y", in either case, marks a profile as used.
                profileMeta.put("Use", use.toUpperCase().equals("Y") ? Boolean.TRUE : Boolean.FALSE);

                profileMeta.put("DecData", dataPrefix + "D" + profileId);
                profileMeta.put("DecMeta", dataPrefix + "M" + profileId);

                profiles.add(profileMeta);
            }
        } catch (Throwable ex) {
            // Any error while reading is passed to the caller rather than returning a partial map.
            if (ex instanceof Exception) throw (Exception)ex;
            throw new Exception(ex);
        } finally {
            // The result set is closed on both success and failure.
            if (rs!=null) rs.close();
        }
        
        return profilesMeta;
    }

    @Override
    protected String getColumnMetadataDataSetName() {
        String dsname = (String)getProperties().get("ColumnMeta");
        return dsname;
    }

    @Override
    protected String getDataName() {
        return (String)getProperties().get("Name");
    }

    protected String getProfileMetadataDataSetName() {
        String dsname = (String)getProperties().get("TargetProfile");
        return dsname;
    }

    protected Map getProperties() {
        if( m_properties == null ) {
            try {
                // Properties come from the shared data source in DataSourceAction and are kept for
                // the life of this dialog.
                m_properties = DataSourceAction.datasource.getProperties();
            } catch (Throwable ex) {
                ExceptionHandler.handle(ex);
                return new HashMap();
            }
        }
        return m_properties;
    }
    
    protected String getSourceTableName() {
        Map properties = getProperties();
        // Library and table joined with a dot, for example "lib" and "tab" give "lib.tab".
        String table =  properties.get("Library") + "." +
            properties.get("Table");
        return table;
    }

    protected boolean preloadCheck() {
        ResultSet rs = null;
        try {
            String variableSet = getColumnMetadataDataSetName();

        	if (!sas.doesTableExist(variableSet)) {
        	    JOptionPane.showMessageDialog(Main.window, RB.getString("messages.targetprofile.corrupteddatasource.txt"),
        	            RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
        	    return false;
        	}
            
            // Counts column metadata rows whose ROLE is TARGET and whose level is not INTERVAL.
            rs = sas.submitSQLQuery("SELECT COUNT(*) FROM " + variableSet + " where ROLE='TARGET' and level ne 'INTERVAL'");
            // A COUNT(*) query returns exactly one row, so the cursor is advanced once without
            // checking.
            rs.next();
            int numTargets = (int)rs.getDouble(1);
            if (numTargets < 1)
            {
                JOptionPane.showMessageDialog(Main.window, RB.getString("messages.targetprofile.nointtargets.txt"), 
                                    RB.getString("titles.targetprofile.inttargetrequired.txt"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            
        } catch (Throwable ex) {
            ExceptionHandler.handle(ex);
            return false;
        } finally {
            if (rs!= null) {
                try {
                    rs.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // lock record
        try {
            // The lock is taken only after both checks pass. A lock failure is printed, and the
            // check still returns true.
            DataSourceAction.datasource.lock();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        return true;
    }
    
    protected boolean saveProfiles() {
        // Without a factory, nothing is saved and the method reports failure.
        if (m_factory == null) return false;

        Map properties = getProperties(); 
        String id                = (String)properties.get("Id");
        String targetProfileMetaDS = (String)properties.get("TargetProfile");
        String dataPrefix = "EMDS." + id + "_";

        try {
            // Passes the same D and M prefixes that fetchTargetProfileMetadata uses for DecData
            // and DecMeta.
            m_factory.saveProfiles(targetProfileMetaDS, dataPrefix + "D", 
                           dataPrefix + "M", sas);
        } catch(Throwable e) {
            ExceptionHandler.handle(e);
            return false;
        }

        return true;
    }

    public void term() {
        try {
            // Unlocks before the superclass terminates. An unlock failure is printed and does not
            // stop termination.
            DataSourceAction.datasource.unlock();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.term();
    }

}
