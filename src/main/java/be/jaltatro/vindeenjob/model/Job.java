/*
 * Plain data object that serves both as a search hit and, through OrmLite, as a row of the
 * favorites table, and is Java-serializable.
 */
package be.jaltatro.vindeenjob.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * A search hit, and the row stored for a favorite. The id is the vacancy id of the search service.
 */
@DatabaseTable
public class Job implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id = true makes this the primary key without generating it, so the caller must set it, and
	 * two jobs with the same id map to the same row.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String function;
	@DatabaseField
	private String company;
	@DatabaseField
	private String gemeente;
	@DatabaseField
	private String regime;
	@DatabaseField
	private String circuit;
	/**
	 * date can be set and is stored, but the class offers no getter for it.
	 */
	@DatabaseField
	private Date date;
	/**
	 * Both coordinates are stored as strings; parsing them to numbers is left to whoever reads
	 * them.
	 */
	@DatabaseField
	private String latitude;
	@DatabaseField
	private String longitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getGemeente() {
		return gemeente;
	}

	public void setGemeente(String gemeente) {
		this.gemeente = gemeente;
	}

	public String getRegime() {
		return regime;
	}

	public void setRegime(String regime) {
		this.regime = regime;
	}

	public String getCircuit() {
		return circuit;
	}

	public void setCircuit(String circuit) {
		this.circuit = circuit;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
