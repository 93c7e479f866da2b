/*
 * Gives JAXB one factory method per bound type of this package; each returns a new empty instance
 * with no shared state, and JAXB fills it while reading the XML. The class carries only these
 * methods, so it defines which types the package's context can create.
 */
package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry of the mining result table descriptions (target, input, output and training tables)
 * that are read from the XML of a result package when a mining result is registered.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Public no-argument constructor, so the registry class itself can be instantiated.
	 */
	public ObjectFactory() {
	}

	public TargetTable createTargetTable() {
		return new TargetTable();
	}

	public TransformationSources createTransformationSources() {
		return new TransformationSources();
	}

	public TransformationTargets createTransformationTargets() {
		return new TransformationTargets();
	}

	public TrainingTable createTrainingTable() {
		return new TrainingTable();
	}

	public RelationalTable createRelationalTable() {
		return new RelationalTable();
	}

	public PhysicalTable createPhysicalTable() {
		return new PhysicalTable();
	}

	public Columns createColumns() {
		return new Columns();
	}

	public Column createColumn() {
		return new Column();
	}

	public AnalyticColumns createAnalyticColumns() {
		return new AnalyticColumns();
	}

	public AnalyticColumn createAnalyticColumn() {
		return new AnalyticColumn();
	}

	public AnalyticTables createAnalyticTables() {
		return new AnalyticTables();
	}

	public AnalyticTable createAnalyticTable() {
		return new AnalyticTable();
	}

	public TargetInformation createTargetInformation() {
		return new TargetInformation();
	}

	public Target createTarget() {
		return new Target();
	}

	public FitStatistics createFitStatistics() {
		return new FitStatistics();
	}

	public FitStatistic createFitStatistic() {
		return new FitStatistic();
	}
}
