/*
 * Serializable bean for one city entry, with five String fields. Some accessor names differ from
 * their field names, so callers must use those exact names.
 */
package model;

import java.io.Serializable;

public class Citylist implements Serializable{

	private static final long serialVersionUID = -184214684829428717L;
	private String zone_name;
	private String zone_id;
	private String letter;
	private String EN;
	private String is_hot;
	
	/**
	 * getZonge_id and setZonge_id read and write the zone_id field.
	 */
	public String getZonge_id() {
		return zone_id;
	}

	public void setZonge_id(String zonge_id) {
		this.zone_id = zonge_id;
	}

	public String getZone_name() {
		return zone_name;
	}

	/**
	 * setZetter is the only setter for zone_name, which getZone_name reads back.
	 */
	public void setZetter(String zone_name) {
		this.zone_name = zone_name;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getEN() {
		return EN;
	}

	/**
	 * The parameter eN is assigned to the field EN. No this prefix is needed because the names
	 * differ in case.
	 */
	public void setEN(String eN) {
		EN = eN;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
	
	
}
