/*
 * One search suggestion carrying ids, text, data type and score; its text is both its string form
 * and its case-insensitive equality key.
 */
package in.til.popkorn.model.suggestion;

public class Suggestion {

	String entity_id;

	String bb_id;

	String guid;
	/**
	 * Defaults to an empty string rather than null, so toString and equals have text to use until
	 * a setter stores something else.
	 */
	String suggestion= "";
	String dataType="";
	
	double score;

	public String getBb_id() {
		return bb_id;
	}
	public void setBb_id(String bb_id) {
		this.bb_id = bb_id;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getSuggestion() {
		return suggestion;
	}
	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	

	public String getEntity_id() {
		return entity_id;
	}
	public void setEntity_id(String entity_id) {
		this.entity_id = entity_id;
	}

	@Override
	public String toString(){
		return suggestion;

	}

	/**
	 * Two suggestions are equal when their texts match ignoring case, compared against the other
	 * object's toString. For example, "Avatar" equals "avatar".
	 */
	@Override
	public boolean equals(Object compareTo) {
		if(this.getSuggestion().equalsIgnoreCase(((Suggestion) compareTo).toString()))
			return true;
		else
			return false;
	}
}
