/*
 * Carries a matrix of Double values for one named target as a list of DoubleArrayList beans, each
 * wrapping one inner list of Double.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean ClassificationMatrixDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClassificationMatrixDTO")
public class ClassificationMatrixDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String target;
	protected List<DoubleArrayList> classificationMatrix;

	public String getTarget() {
		return target;
	}

	public void setTarget(String value) {
		this.target = value;
	}

	/**
	 * Nothing enforces equal inner lengths, so a reader should not assume a rectangular matrix.
	 * The outer list is created empty on first access and is never returned as null.
	 */
	public List<DoubleArrayList> getClassificationMatrix() {
		if (classificationMatrix == null) {
			classificationMatrix = new ArrayList<DoubleArrayList>();
		}
		return this.classificationMatrix;
	}

	public void setClassificationMatrix(List<DoubleArrayList> value) {
		this.classificationMatrix = value;
	}
}
