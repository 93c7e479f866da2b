// Stand-in for the platform's value retriever service: lists the distinct values (or the value tree) a prompt offers.
package com.ralnoro.svcs.formvr.client;

import java.util.List;

import com.ralnoro.storage.vr.dto.ColumnValueItem;
import com.ralnoro.storage.vr.dto.MetadataTreeNode;
import com.ralnoro.svcs.formvr.client.types.GetValuesAsListParameters;
import com.ralnoro.svcs.formvr.client.types.GetValuesAsTreeParameters;

public interface ValueRetrieverServiceInterface {

	List<ColumnValueItem> getValuesAsList(GetValuesAsListParameters parameters) throws ValueRetrieverExceptionHolder;

	List<MetadataTreeNode> getValuesAsTree(GetValuesAsTreeParameters parameters) throws ValueRetrieverExceptionHolder;
}
