/*
 * Pairs a target name with a list of DoubleArrayList entries. TreePropertiesDTO holds a list of
 * these objects, each tagged by its own target string, and nothing here makes those strings
 * unique.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean SubtreeAssessmentDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubtreeAssessmentDTO")
public class SubtreeAssessmentDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String target;
	/**
	 * Null until first touched. getAssessmentMatrix then creates an empty list and returns it
	 * live, and the list's order is kept when marshalled.
	 */
	protected List<DoubleArrayList> assessmentMatrix;

	public String getTarget() {
		return target;
	}

	public void setTarget(String value) {
		this.target = value;
	}

	public List<DoubleArrayList> getAssessmentMatrix() {
		if (assessmentMatrix == null) {
			assessmentMatrix = new ArrayList<DoubleArrayList>();
		}
		return this.assessmentMatrix;
	}

	public void setAssessmentMatrix(List<DoubleArrayList> value) {
		this.assessmentMatrix = value;
	}
}
