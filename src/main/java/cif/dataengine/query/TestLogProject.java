/*
 * Holds one log project record as a plain bean with a numeric id and three strings. Each field has
 * a getter and a setter that store and return the value without checks.
 */
package cif.dataengine.query;

public class TestLogProject {
	
	private long logPrjID;
	private String logPrjName;	
	private String logPrjTest;
	private String logPrjWatch;
	public long getLogPrjID() {
		return logPrjID;
	}
	public void setLogPrjID(long logPrjID) {
		this.logPrjID = logPrjID;
	}
	public String getLogPrjName() {
		return logPrjName;
	}
	/**
	 * The parameter is named logProject, but the value is stored in logPrjName.
	 */
	public void setLogPrjName(String logProject) {
		this.logPrjName = logProject;
	}
	public String getLogPrjTest() {
		return logPrjTest;
	}
	public void setLogPrjTest(String logPrjTest) {
		this.logPrjTest = logPrjTest;
	}
	public String getLogPrjWatch() {
		return logPrjWatch;
	}
	public void setLogPrjWatch(String logPrjWatch) {
		this.logPrjWatch = logPrjWatch;
	}
	

}
