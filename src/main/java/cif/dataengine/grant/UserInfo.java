/*
 * Abstract account details: login name, full name, password, numeric ID and rank.
 */
package cif.dataengine.grant;

public abstract class UserInfo {
	public abstract String getUserLoginName();

	public abstract String getUserFullName();

	public abstract String getPassword();

	public abstract long getUserID();

	public abstract int getUserRank();
}
