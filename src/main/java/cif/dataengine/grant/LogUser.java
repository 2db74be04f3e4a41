package cif.dataengine.grant;

/**
 * The user logged in to a data source.
 */
public abstract class LogUser extends UserInfo {
}
