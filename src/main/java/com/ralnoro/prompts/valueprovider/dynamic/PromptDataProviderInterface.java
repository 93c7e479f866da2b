/*
 * Declares what prompts with dynamic values need from a data server. It reports whether a prompt
 * definition is connected and lists the logical servers. It reaches workspaces and connections by
 * server object or by name, and looks up physical tables, cubes and information maps by their SBIP
 * URL. It also tells whether a data item is a measure, hands out file models and validators per
 * logical server, and uploads file contents. Every server lookup declares
 * ServerConnectionException, so callers must handle a server that cannot be reached.
 */
package com.ralnoro.prompts.valueprovider.dynamic;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.models.datasources.DataSourceInterface;
import com.ralnoro.prompts.DataProviderInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.util.FileValidatorInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface PromptDataProviderInterface extends DataProviderInterface
{
    /** Where an information map built in memory and not saved yet (data source type 4, information map) is kept, OLAP and relational. */
    DataSourceInterface UNTITLED_OLAP_INFORMATION_MAP = new BaseDataSource(4L, "SBIP://METASERVER/Untitled OLAP Information Map(InformationMap)");
    /**
     * Both untitled maps share data source type 4, so only their locations tell them apart.
     */
    DataSourceInterface UNTITLED_RELATIONAL_INFORMATION_MAP = new BaseDataSource(4L, "SBIP://METASERVER/Untitled Relational Information Map(InformationMap)");

    boolean isConnected(PromptDefinitionInterface definition);

    List getLogicalServers() throws ServerConnectionException;

    IWorkspace getIWorkspace(String logicalServerName) throws ServerConnectionException;

    /**
     * Returns a plain Object, so callers must cast it to the kind of connection the implementation
     * hands back.
     */
    Object getConnection(LogicalServerInterface logicalServer) throws ServerConnectionException;

    Object getConnection(String logicalServerName) throws ServerConnectionException;

    PhysicalTableInterface getPhysicalTable(String sbipURL) throws ServerConnectionException;

    MetadataInterface getPhysicalCube(String sbipURL) throws ServerConnectionException;

    InformationMap getInformationMap(String infoMapUrl) throws ServerConnectionException;

    boolean isMeasureDataItem(String dataSourceLocation, String dataItemId) throws ServerConnectionException;

    Object getRemoteFileModel();

    Object getIFileModel(String logicalServerName);

    FileValidatorInterface getFileValidator(String logicalServerName);

    /**
     * Reading the stream can fail with IOException, and reaching the named server can fail with
     * ServerConnectionException.
     */
    String uploadFileContents(InputStream inputStream, String logicalServerName, String uploadPath, String shortName)
        throws IOException, ServerConnectionException;
}
