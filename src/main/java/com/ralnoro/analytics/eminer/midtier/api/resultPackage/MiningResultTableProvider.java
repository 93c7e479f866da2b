package com.ralnoro.analytics.eminer.midtier.api.resultPackage;

import com.ralnoro.analytics.eminer.MRBadSpkException;
import com.ralnoro.analytics.eminer.MRMetaServerException;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Reads the table descriptions (input, output, target and training table XML) and the score code
 * out of a result package.
 */
public interface MiningResultTableProvider {

	/**
	 * Each method returns the table description XML as a string. Failures come from a bad package
	 * or from the metadata server.
	 */
	public String getInputTable(MiningResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;

	public String getOutputTable(MiningResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;

	public String getTargetTable(MiningResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;

	public String getTrainingTable(MiningResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException;

	/**
	 * The lines of a text entry; an empty list for a null reader.
	 */
	public StringList getStringList(Reader reader) throws IOException;
}
