package com.ralnoro.analytics.eminer;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Serializable, so a provider held by a result must carry only serializable state.
 */
public interface MiningResultsProvider extends Serializable {

    public void delete(MiningResults miningResults) throws MiningResultsDeleteException;

    public InputStream getSpkFile(String name);
    
    
    /**
     * Copies the spk file to the local machine and returns its path name.
     * @param name file name of the spk file
     */
    
    public String getSpkFileToLocal(String name) throws SpkFileTransferException;
}
