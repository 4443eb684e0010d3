/*
 * Serializable holder that pairs a vacancy id with the raw response text; nothing here parses that
 * text, so readers of detailData must parse it themselves.
 */
package be.jaltatro.vindeenjob.model;

import java.io.Serializable;

/**
 * One vacancy as the vacancy service returns it; detailData is the unparsed response body.
 */
public class Vacancy implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String detailData;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDetailData() {
		return detailData;
	}

	public void setDetailData(String detailData) {
		this.detailData = detailData;
	}
}
