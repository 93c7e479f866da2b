/*
 * Tells a variable editor which of three tables (metadata, training and summary) exist, carrying
 * each table's name with an existence flag, plus a flag saying the summary table needs an update.
 * Fields bind to XML directly, and the booleans default to false, so an unset flag reads the same
 * as an explicit false. Names and flags are set independently, so a name may be present while its
 * flag is false.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean VariableEditorInfo: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariableEditorInfo")
public class VariableEditorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected boolean metadataTableExists;
	protected String metadataTable;
	protected String trainingTable;
	protected boolean trainingTableExists;
	/**
	 * Only the summary table carries this flag, and nothing here ties it to summaryTableExists, so
	 * both may be true, both false, or either one.
	 */
	protected boolean summaryTableNeedUpdate;
	protected boolean summaryTableExists;
	protected String summaryTable;

	public boolean isMetadataTableExists() {
		return metadataTableExists;
	}

	public void setMetadataTableExists(boolean value) {
		this.metadataTableExists = value;
	}

	public String getMetadataTable() {
		return metadataTable;
	}

	public void setMetadataTable(String value) {
		this.metadataTable = value;
	}

	public String getTrainingTable() {
		return trainingTable;
	}

	public void setTrainingTable(String value) {
		this.trainingTable = value;
	}

	public boolean isTrainingTableExists() {
		return trainingTableExists;
	}

	public void setTrainingTableExists(boolean value) {
		this.trainingTableExists = value;
	}

	public boolean isSummaryTableNeedUpdate() {
		return summaryTableNeedUpdate;
	}

	public void setSummaryTableNeedUpdate(boolean value) {
		this.summaryTableNeedUpdate = value;
	}

	public boolean isSummaryTableExists() {
		return summaryTableExists;
	}

	public void setSummaryTableExists(boolean value) {
		this.summaryTableExists = value;
	}

	public String getSummaryTable() {
		return summaryTable;
	}

	public void setSummaryTable(String value) {
		this.summaryTable = value;
	}
}
