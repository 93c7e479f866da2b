/*
 * Exposes the client's table provider through the mid-tier MiningResultTableProvider interface.
 * Each table method forwards to the inherited overload that takes an EMResultPackage.
 * getStringList turns a text entry, such as the reader from getDiagramLayout, into a StringList of
 * its lines.
 */
package com.ralnoro.analytics.eminer.midtier.api.resultPackage;

import com.ralnoro.analytics.eminer.EMResultPackage;
import com.ralnoro.analytics.eminer.MRBadSpkException;
import com.ralnoro.analytics.eminer.MRMetaServerException;
import com.ralnoro.analytics.eminer.impl.MiningResultsTableProviderImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * MiningResultTableProvider that uses the client's table provider on the package entries.
 */
public class MiningResultTableProviderImpl extends MiningResultsTableProviderImpl implements MiningResultTableProvider {

	public String getInputTable(MiningResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException {
		// The cast selects the inherited overload. Without it, overload resolution picks this more
		// specific method again, and the call recurses without end.
		return getInputTable((EMResultPackage) resultPackage);
	}

	public String getOutputTable(MiningResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException {
		return getOutputTable((EMResultPackage) resultPackage);
	}

	public String getTargetTable(MiningResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException {
		return getTargetTable((EMResultPackage) resultPackage);
	}

	public String getTrainingTable(MiningResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, UnsupportedEncodingException {
		return getTrainingTable((EMResultPackage) resultPackage);
	}

	public StringList getStringList(Reader reader) throws IOException {
		StringList list = new StringList();
		// A null reader, such as a package with no layout entry, yields an empty list, not an
		// exception.
		if (reader == null) {
			return list;
		}
		BufferedReader in = new BufferedReader(reader);
		try {
			String line;
			// readLine strips line terminators, so "a\n\nb" gives the items "a", "", "b", and an
			// empty reader gives no items.
			while ((line = in.readLine()) != null) {
				list.getItem().add(line);
			}
		} finally {
			// Closing the buffered wrapper also closes the caller's reader, even when reading
			// fails part-way.
			in.close();
		}
		return list;
	}
}
