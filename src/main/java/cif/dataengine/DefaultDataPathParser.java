package cif.dataengine;

import cif.baseutil.PathUtil;

import java.io.File;

import org.openide.util.Exceptions;

/**
 * 把文件系统的路径解析出来。
 *
 */
public final class DefaultDataPathParser {

    /**
     * Returns an empty DataPath for null or blank input, and null when any exception is caught,
     * such as an IOException from getCanonicalPath; names found for lower levels stay set even
     * when the level stops short of them.
     */
    public static DataPath parse(String pathString) {
        try {
            if (pathString == null || pathString.trim().isEmpty()) {
                return new DataPath();
            }
            DataPath dataPath = new DataPath();


            boolean isDsExisted = false;
            boolean isWsExisted = false;
            boolean isWellExisted = false;
            boolean isCategoryExisted = false;
            boolean isLogExisted = false;

            String pathStr = pathString.trim();

            // 格式前缀，形如 "CIF://"
            String identifer = "CIF";
            int loc = pathStr.indexOf("//");
            if (loc > 0) {
                identifer = pathStr.substring(0, loc - 1).trim();
                pathStr = pathStr.substring(loc + 2).trim();
            }

            // The first assistance whose prefix equals the identifier, ignoring case, becomes the
            // current format; if none matches, no format is set.
            for (DataFormatAssistance assistance : DataEngine.getDefault().getDataFormatAssistances()) {
                if (assistance.getDataFormatPrefix().equalsIgnoreCase(identifer)) {
                    dataPath.setCurrentDataFormat(assistance);
                    break;
                }
            }



            String categoryPathStr = pathStr;
            String loggingPathStr = null;

            // "|" 之后为曲线名称
            loc = pathStr.indexOf("|");


            // Only the first "|" splits, so "a|b|c" gives logging name "b|c"; its presence is what
            // later allows level 5.
            if (loc > -1) {
                categoryPathStr = pathStr.substring(0, loc).trim();
                loggingPathStr = pathStr.substring(loc + 1).trim();
                isLogExisted = true;
            }


            // One trailing slash or backslash is dropped so that ".cifp" is appended to the last
            // name and not after a separator.
            if (categoryPathStr.endsWith("\\") || categoryPathStr.endsWith("/")) {
                categoryPathStr = categoryPathStr.substring(0, categoryPathStr.length() - 1).trim();
            }

            File file = null;

            if (!categoryPathStr.endsWith(".cifp")) {
                file = new File(categoryPathStr + ".cifp");
            } else {
                file = new File(categoryPathStr);
            }
            if (file.exists() && file.isFile()) {//如果文件存在为且为文件
                dataPath.setCategoryName(PathUtil.getBaseName(file.getCanonicalPath()));
                categoryPathStr = PathUtil.getFullPathNoEndSeparator(categoryPathStr);
                isCategoryExisted = true;
            } else {
                // With no matching .cifp file, the last segment still counts as a category if its
                // parent directory holds wellproperties.xml, even though the segment itself does
                // not exist.
                String tempWellPath = PathUtil.getFullPathNoEndSeparator(categoryPathStr);
                file = new File(tempWellPath);
                if (file.exists() && file.isDirectory()) {
                    file = new File(tempWellPath + File.separator + "wellproperties.xml");

                    if (file.exists() && file.isFile()) {
                        dataPath.setCategoryName(PathUtil.getBaseName(categoryPathStr));
                        categoryPathStr = PathUtil.getFullPathNoEndSeparator(categoryPathStr);
                        isCategoryExisted = true;
                    }
                }

            }


            // A directory holding wellproperties.xml gives the well name from its canonical path.
            file = new File(categoryPathStr);
            if (file.exists() && file.isDirectory()) {
                File flagFile = new File(categoryPathStr + File.separator + "wellproperties.xml");
                if (flagFile.exists() && flagFile.isFile()) {
                    dataPath.setWellName(PathUtil.getName(file.getCanonicalPath()));
                    categoryPathStr = PathUtil.getFullPathNoEndSeparator(categoryPathStr);
                    isWellExisted = true;
                }
            } else {
                // If the path is not an existing directory, its last segment is taken as the well
                // when the parent holds workspace.xml.
                String tempWSPath = PathUtil.getFullPathNoEndSeparator(categoryPathStr);
                file = new File(tempWSPath);
                if (file.exists() && file.isDirectory()) {
                    file = new File(tempWSPath + File.separator + "workspace.xml");

                    if (file.exists() && file.isFile()) {
                        dataPath.setWellName(PathUtil.getName(categoryPathStr));
                        categoryPathStr = PathUtil.getFullPathNoEndSeparator(categoryPathStr);
                        isWellExisted = true;
                    }
                }

            }

            // Mirrors the well check, with workspace.xml in the directory itself or
            // cifPlatform.xml in its parent.
            file = new File(categoryPathStr);

            if (file.exists() && file.isDirectory()) {
                File flagFile = new File(categoryPathStr + File.separator + "workspace.xml");
                if (flagFile.exists() && flagFile.isFile()) {
                    dataPath.setWorkSpaceName(PathUtil.getName(file.getCanonicalPath()));
                    categoryPathStr = PathUtil.getFullPathNoEndSeparator(categoryPathStr);
                    isWsExisted = true;
                }
            } else {
                String tempDSPath = PathUtil.getFullPathNoEndSeparator(categoryPathStr);
                file = new File(tempDSPath);
                if (file.exists() && file.isDirectory()) {
                    file = new File(tempDSPath + File.separator + "cifPlatform.xml");

                    if (file.exists() && file.isFile()) {
                        dataPath.setWorkSpaceName(PathUtil.getName(categoryPathStr));
                        categoryPathStr = PathUtil.getFullPathNoEndSeparator(categoryPathStr);
                        isWsExisted = true;
                    }
                }

            }


            // Only an existing directory holding cifPlatform.xml counts as a data source; its
            // canonical path is stored and the level starts at 1.
            file = new File(categoryPathStr);

            if (file.exists() && file.isDirectory()) {
                File flagFile = new File(categoryPathStr + File.separator + "cifPlatform.xml");
                if (flagFile.exists() && flagFile.isFile()) {
                    dataPath.setPathLevel(1);
                    dataPath.setDataSourceName(file.getCanonicalPath());
                    isDsExisted = true;
                }
            }


            // Levels are granted top-down and stop at the first missing one, so a data source and
            // workspace with no well give level 2 even if a category was found; with no data
            // source the level is not set here.
            if (isDsExisted) {
                if (isWsExisted) {
                    dataPath.setPathLevel(2);
                } else {
                    return dataPath;
                }
            } else {
                return dataPath;
            }

            if (isWellExisted) {
                dataPath.setPathLevel(3);
            } else {
                return dataPath;
            }

            if (isCategoryExisted) {
                dataPath.setPathLevel(4);
            } else {
                return dataPath;
            }


            // Level 5 needs a "|" in the input plus all four levels above; the text after it is
            // stored unchecked.
            if (isLogExisted) {
                dataPath.setPathLevel(5);
                dataPath.setLoggingName(loggingPathStr);
            } else {
                return dataPath;
            }
            return dataPath;
        } catch (Exception exception) {
            // Errors are printed, and null, unlike the empty DataPath for blank input, tells
            // callers that parsing failed.
            Exceptions.printStackTrace(exception);
            return null;
        }
    }

}
