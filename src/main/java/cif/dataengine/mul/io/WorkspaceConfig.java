/*
 * Reads common table names from wsConfInfo.ini under the installation config resource path. Each
 * getter looks up one key in the COMMON_TABLE_NAME section. The INI file is opened only if it
 * exists when the instance is constructed.
 */
package cif.dataengine.mul.io;

import cif.base.Global;
import cif.baseutil.INIFile;

import java.io.File;

public class WorkspaceConfig {

	public static final String KEY_TABLE_LAYER = "tableLayer";
	public static final String KEY_TABLE_OIL_RESULT = "tableOilResult";
	public static final String KEY_TABLE_DEVIATION = "tableDeviation";
	public static final String KEY_TABLE_OIL_TEST = "tableOilTest";


	public static final String SECTION_COMMON_TABLE = "COMMON_TABLE_NAME";
	public static final String WS_CONFIG_FILE_NAME = "wsConfInfo.ini";
	private INIFile iniFile;
	private File configFile = new File(Global.
									   getInstallationResourcePath("config",
			WS_CONFIG_FILE_NAME));
	private static final WorkspaceConfig instance;
	static {
		instance = null;
	}

	/**
	 * iniFile stays null when the file does not exist at construction time.
	 */
	private WorkspaceConfig() {
		if (configFile.exists()) {
			iniFile = new INIFile(configFile.getAbsolutePath());
		}
	}

	public static WorkspaceConfig getInstance() {
		if (instance != null) {
			return instance;
		}
		return new WorkspaceConfig();
	}

	/**
	 * Returns whatever the INI holds for the key; MulWellEx uses these values as table names in
	 * the default category.
	 */
	public String getZoneTableName() {
		return iniFile.getStringProperty(SECTION_COMMON_TABLE, KEY_TABLE_LAYER);
	}

	public String getOilResultTableName() {
		return iniFile.getStringProperty(SECTION_COMMON_TABLE,
										 KEY_TABLE_OIL_RESULT);
	}

	public String getTVDTableName() {
		return iniFile.getStringProperty(SECTION_COMMON_TABLE,
										 KEY_TABLE_DEVIATION);
	}

	public String getOilTestTableName() {
		return iniFile.getStringProperty(SECTION_COMMON_TABLE,
										 KEY_TABLE_OIL_TEST);
	}
}
