/*
 * Checks the folder layout WSPathUtil derives for a memory-format workspace, all from its data
 * source's connect parameter. The workspace home is a "ws" folder under that parameter and holds
 * workspace.xml. Every data path hangs below its _workspaceData folder.
 */
package cif.dataengine.mul.util;

import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.mul.io.MulData;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * J26: the workspace data paths, for a memory-format workspace.
 */
class WSPathUtilTest {

    @TempDir
    File dir;

    @Test
    void workspaceAndWorkspaceDataPaths() {
        LogWorkSpace ws = MulData.workspace(dir);
        String s = File.separator;
        // The expected paths are joined with File.separator, so they match on any platform.
        String home = ws.getDataSource().getConnectParam() + s + "ws";
        assertEquals(home, WSPathUtil.getWorkSpacePath(ws));
        assertTrue(new File(home, "workspace.xml").isFile());
        String data = home + s + "_workspaceData";
        assertEquals(data, WSPathUtil.getWorkSpaceDataPath(ws));
        assertEquals(data + s + "Maps", WSPathUtil.getWorkSpaceDataPath(ws, "Maps"));
        // Each extra name argument adds one folder level, so Maps then m1 give
        // _workspaceData/Maps/m1.
        assertEquals(data + s + "Maps" + s + "m1", WSPathUtil.getWorkSpaceDataPath(ws, "Maps", "m1"));
        assertEquals(data + s + "WorkspaceInfo" + s + "DB" + s + "workspace", WSPathUtil.getWorkSpaceDataBaseHome(ws));
    }
}
