/*
 * Looks up the target, input, output and training table names for a mining result, taking either a
 * MiningResults or an EMResultPackage as the source.
 */
package com.ralnoro.analytics.eminer;

import java.io.UnsupportedEncodingException;

public interface MiningResultsTableProvider {

    public String getTargetTable(MiningResults miningResults) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;

    public String getInputTable(MiningResults miningResults) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;

    public String getOutputTable(MiningResults miningResults) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;

    public String getTrainingTable(MiningResults miningResults) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;
    
    /**
     * The EMResultPackage overloads mirror the MiningResults ones. All eight return a String and
     * declare MRBadSpkException, MRMetaServerException and UnsupportedEncodingException, so
     * callers handle three checked types.
     */
    public String getTargetTable(EMResultPackage emResultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;

    public String getInputTable(EMResultPackage emResultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;

    public String getOutputTable(EMResultPackage emResultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;

    public String getTrainingTable(EMResultPackage emResultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;
 
}
