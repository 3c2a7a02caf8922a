/*
 * Plain holder for one upgrade offer filled from the server's JSON reply.
 */
package unnamed;

public final class UpgradeInfo {
	public Integer versionCode;
	String versionName;
	String url;
	String releaseNotes;
	String appName;
	boolean forceUpgrade = false;
	String checksum;
}
