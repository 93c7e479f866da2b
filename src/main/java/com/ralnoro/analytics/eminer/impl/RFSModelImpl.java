package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.RFSModel;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class RFSModelImpl implements RFSModel {
    
    /**
     * Neither field is read by any method here.
     */
    private MiningProject      _localProject;
    private List         _filterValues = new ArrayList();
    

    /** Default constructor */
    public RFSModelImpl() {}
    
    /**
     * Not a valid operation.  Does nothing.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {}

    /**
     * Not supported.  Always returns null.
     */
    @Override
    public String combineDirectoryPathAndFileName(String dirPath, String notAFile) {
        // Every query returns null or false, so callers must handle both as the normal result, not
        // as errors.
        return(null);
    }
    
    /**
     * Not supported.  Always returns null.
     */
    @Override
    public String getDirectoryPath(String filePath) {
        return(null);
    }
    
    /**
     * Not supported.  Always returns null.
     */
    @Override
    public List getFiles(String selectedPath) {
        return(null);
    }
    
    /**
     * Not supported.  Always returns null.
     */
    @Override
    public List getFilterValues() {
        // Returns null rather than the empty _filterValues list.
        return(null);
    }
    

    @Override
    public String getFullyQualifiedPath(String parentDir, String childFile) {
        return (null);
    }

    @Override
    public String getTopLevelName() {
    	return(null);
    }

    /**
     * Not a valid operation.  Does nothing.
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {}

    
    /**
     * Not a valid operation.  Does nothing.
     */
    @Override
    public void setFilterValues(List list) {}

    /**
     * Not supported.  Always returns null.
     */
    @Override
    public String[] splitDirectoryPathAndFileName(String selectedDirPath) {
        return(null);
	}

    
    /**
     * Not supported.  Always returns false.
     */
    @Override
    public boolean isPathExist(String pathFileName) {
        return(false);
    }

	@Override
	public void closeConnection() throws Throwable {
		// nop		
	}

	
} // End class RFSModelImpl
