/*
 * Gives an abstract, lazily filled catalogue of the Logging objects (curves, tables, documents)
 * held by one category of a LogWell. Subclasses supply storage through the abstract methods; the
 * concrete accessors here work only on loggingList. Almost every accessor calls listLogging()
 * first while listCreated is false, then scans the list by the byte type code that
 * getLoggingType() returns, by case-insensitive name, or by position. The getNew*Suffix methods
 * derive the next free "_n" name suffix from existing names. A synchronized attach/detach count
 * releases buffered data when it reaches zero. Depth-reference objects are cached per table name.
 */
package cif.dataengine.io;

import cif.base.CardAssistance;
import cif.base.Global;
import cif.baseutil.PathUtil;
import cif.dataengine.IDataFormat;
import cif.dataengine.ProgressInfo;
import cif.dataengine.io.reference.DepthsReference;
import cif.dataengine.io.reference.ReferenceDepth;
import cif.dataengine.paramcard.AbstractParamCard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 *
 * <p>LogCategory不管理也不检查同一个LogCategory对象在多个线程之间的访问及协调,由调用者来确定
 * <p>同时多个线程访问多个不同的LogCategory对象是没有什么问题的,但对同一个LogCategory对象需注意线程间的协调
 *
 */
public abstract class LogCategory {

    protected LogWell logWell;
    protected String categoryName;
    /**
     * Logging objects of this category, in the order listLogging() produced them; every
     * index-based lookup below counts positions in this order.
     */
    protected ArrayList<Logging> loggingList = new ArrayList<Logging>();
    /**
     * Guards the lazy listing: while false, accessors call listLogging() before reading
     * loggingList. Nothing in this class sets it to true.
     */
    protected boolean listCreated = false;
    /**
     * Starts empty so getLastErrorMsg() never returns null before any error has been recorded.
     */
    protected String lastErrorMsg = "";

    /**
     * Only stores the owner and name; the Logging list stays empty until the first accessor
     * triggers listLogging().
     */
    public LogCategory(LogWell logWell, String categoryName) {
        this.logWell = logWell;
        this.categoryName = categoryName;
    }

    /**
     *
     * @return 返回LogCategory名字(路径)
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     *
     * @return 返回所属的LogWell
     */
    public LogWell getLogWell() {
        return logWell;
    }

    /**
     * 获取LogCategory的属性
     *
     * @return 如果获取属性失败,返回null
     */
    public abstract WellProperties getWellProperties();

    /**
     * 设置或修改LogCategory的属性
     *
     * @param wellProperties
     */
    public abstract void setWellProperties(WellProperties wellProperties);

    /**
     * 如果调用某方法出错,可通过此方法获取出错信息
     *
     * @return
     */
    public String getLastErrorMsg() {
        return lastErrorMsg;
    }

    /**
     * 返回当前LogCategory含有的Logging数目
     *
     * @return
     */
    public int getLoggingCount() {
        // The same lazy-listing guard recurs in most accessors below, so that any of them can be
        // the first call made on a new category.
        if (!listCreated) {
            listLogging();
        }
        return loggingList.size();
    }

    /**
     * 返回指定类型的Logging对象的数目
     *
     * @param loggingType 要获取的指定LOG对象类型
     * @return
     */
    public int getSpecifiedLoggingNum(byte loggingType) {
        if (!listCreated) {
            listLogging();
        }
        // Counts by linear scan on each call, so the cost grows with the size of loggingList; an
        // empty list or an unused type code gives 0.
        int loggingNum = 0;
        Logging logging = null;
        for (int i = 0; i < loggingList.size(); i++) {
            logging = loggingList.get(i);
            if (logging.getLoggingType() == loggingType) {
                loggingNum++;
            }
        }
        return loggingNum;
    }

    /**
     * 根据指定序号返回指定类型的Logging对象
     *
     * @param index 序号，从0开始
     * @param loggingType 要获取的指定LOG对象类型
     * @return
     */
    public Logging getSpecifiedLogging(int index, byte loggingType) {
        if (!listCreated) {
            listLogging();
        }
        // The index is the ordinal among loggings of the requested type only, not the position in
        // loggingList. Example: with types [1, 4, 1, 7], index 1 for type 1 returns the third
        // element. A negative or too large index never matches, so null is returned.
        int count = 0;
        Logging foundLogging = null;
        Logging logging = null;
        for (int i = 0; i < loggingList.size(); i++) {
            logging = loggingList.get(i);
            if (logging.getLoggingType() == loggingType) {
                if (count == index) {
                    foundLogging = logging;
                    break;
                } else {
                    count++;
                }
            }
        }
        return foundLogging;
    }

    /**
     * 根据指定名字返回指定类型的Logging对象
     *
     * @param loggingName 要获取的logging的名字
     * @param loggingType 要获取的指定LOG对象类型
     * @return
     */
    public Logging getSpecifiedLogging(String loggingName, byte loggingType) {
        if (!listCreated) {
            listLogging();
        }
        Logging foundLogging = null;
        Logging logging = null;
        for (int i = 0; i < loggingList.size(); i++) {
            logging = loggingList.get(i);
            if (logging.getLoggingType() == loggingType) {
                // Matching ignores case and stops at the first hit; the name is compared exactly
                // as given, without trimming. A null name matches nothing, because
                // equalsIgnoreCase returns false for null, so the result is null.
                if (logging.getName().equalsIgnoreCase(loggingName)) {
                    foundLogging = logging;
                    break;
                }
            }
        }
        return foundLogging;
    }

    /**
     * 取指定类型曲线的数目
     *
     * @param curveType 曲线类型
     * @return
     */
    public int getSpecifiedCurveNum(byte curveType) {
        if (!listCreated) {
            listLogging();
        }
        // Gives the same result as getSpecifiedLoggingNum(curveType); the curve wording only
        // describes what the caller passes.
        return getSpecifiedLoggingNum(curveType);
    }

    /**
     * 取LogCategory中所有类型的曲线数目
     *
     * @return
     */
    public int getLogCurveCount() {
        if (!listCreated) {
            listLogging();
        }
        // Adds up the counts for type codes 1, 2 and 3, the codes the 1D/2D/3D curve accessors
        // cast to LogCurve1D, LogCurve2D and LogCurve3D; the list is scanned three times.
        return getSpecifiedLoggingNum((byte) 1)
                + getSpecifiedLoggingNum((byte) 2)
                + getSpecifiedLoggingNum((byte) 3);
    }

    /**
     * 根据曲线名及曲线类型获取LogCurve或LogCurveXD对象
     *
     * @param curveType ~ 如果是1D曲线，返回对象为LogCurve，2D曲线为LogCurve2D，3D曲线为LogCurve3D
     * @param curveName 要获取的曲线名字
     * @return 1D曲线返回LogCurve，2D曲线返回LogCurve2D，3D曲线返回LogCurve3D对象;
     * 如果获取的曲线不存在,返回null;如果曲线名字为null或空,返回null
     */
    public LogCurve getLogCurve(byte curveType, String curveName) {
        // Rejects null or blank names before any listing happens, so such a call never triggers
        // listLogging().
        if (curveName == null || curveName.trim().isEmpty()) {
            return null;
        }
        if (!listCreated) {
            listLogging();
        }
        // The found Logging is cast to LogCurve; a missing name gives null, which casts without
        // error.
        return (LogCurve) getSpecifiedLogging(curveName, curveType);
    }

    /**
     * 根据序号获取曲线类型或曲线类中序号对应的曲线
     *
     * @param curveType ~ 如果是1D曲线，返回对象为LogCurve，2D曲线为LogCurve2D，3D曲线为LogCurve3D
     * @param index 序号，序号对应的曲线为该曲线类型中的序号，从0开始
     * @return 1D曲线返回LogCurve，2D曲线返回LogCurve2D，3D曲线返回LogCurve3D对象;
     * 如果获取的曲线不存在,返回null;
     */
    public LogCurve getLogCurve(byte curveType, int index) {
        if (!listCreated) {
            listLogging();
        }
        // The index counts only curves of curveType, so index 0 of type 2 is the first 2D curve
        // even when 1D curves come earlier in the list.
        return (LogCurve) getSpecifiedLogging(index, curveType);
    }

    /**
     * 根据序号获取曲线LogCurve,如果包含有2D，3D曲线，则序号包含所有这些类型曲线， 使用时一定要注意 0到 curveCount-1范围
     *
     * <p>可通过{@link #getLogCurve1DCount()}, {@link #getLogCurve2DCount()},
     * {@link #getLogCurve3DCount()}方法先获取曲线数目, 在使用此方法
     *
     * @param index 序号，序号对应的曲线是LogCategory下所有曲线的序号，从0开始
     * @return
     */
    public LogCurve getLogCurve(int index) {
        if (!listCreated) {
            listLogging();
        }
        // Numbers all curves of types 1 to 3 together in list order, skipping other types.
        // Example: types [1, 5, 3, 2] give index 0 to the first element, index 1 to the third and
        // index 2 to the fourth; index 3 returns null.
        int count = 0;
        byte logType;
        Logging foundLogging = null;
        for (Logging logging : loggingList) {
            logType = logging.getLoggingType();
            if (logType == 1 || logType == 2 || logType == 3) {
                if (count == index) {
                    foundLogging = logging;
                    break;
                } else {
                    count++;
                }
            }
        }
        return (LogCurve) foundLogging;
    }

    /**
     * 根据名字获取曲线LogCurve
     *
     * @param curveName 曲线名
     * @return 如果获取的曲线不存在,返回null;如果曲线名字为null或空,返回null
     */
    public LogCurve getLogCurve(String curveName) {
        if (curveName == null || curveName.trim().isEmpty()) {
            return null;
        }
        if (!listCreated) {
            listLogging();
        }
        Logging foundLogging = null;
        byte logType;
        for (Logging logging : loggingList) {
            logType = logging.getLoggingType();
            if (logType == 1 || logType == 2 || logType == 3) {
                // This overload trims the requested name before the case-insensitive comparison,
                // so " gr " finds a curve named "GR".
                if (logging.getName().equalsIgnoreCase(curveName.trim())) {
                    foundLogging = logging;
                    break;
                }
            }
        }
        return (LogCurve) foundLogging;
    }

    /**
     * 取LogCategory中1D曲线的数目
     *
     * @return
     */
    public int getLogCurve1DCount() {
        if (!listCreated) {
            listLogging();
        }
        return getSpecifiedLoggingNum((byte) 1);
    }

    /**
     * 根据曲线名获取1D曲线LogCurve1D对象
     *
     * @param curveName 曲线名
     * @return
     */
    public LogCurve1D getLogCurve1D(String curveName) {
        if (!listCreated) {
            listLogging();
        }
        // There is no blank-name check here; a null name matches nothing in getSpecifiedLogging,
        // so null is returned.
        return (LogCurve1D) getSpecifiedLogging(curveName, (byte) 1);
    }

    /**
     * 根据序号获取LogCurve1D,序号对应的是1D曲线在LogCategory下1D曲线中的序号，从0开始
     *
     * @param index 序号
     * @return
     */
    public LogCurve1D getLogCurve1D(int index) {
        if (!listCreated) {
            listLogging();
        }
        return (LogCurve1D) getSpecifiedLogging(index, (byte) 1);
    }

    /**
     * 取LogCategory中LogCurve2D的数目
     *
     * @return
     */
    public int getLogCurve2DCount() {
        if (!listCreated) {
            listLogging();
        }
        return getSpecifiedLoggingNum((byte) 2);
    }

    /**
     * 根据曲线名获取LogCurve2D对象
     *
     * @param curveName 曲线名
     * @return
     */
    public LogCurve2D getLogCurve2D(String curveName) {
        if (!listCreated) {
            listLogging();
        }
        return (LogCurve2D) getSpecifiedLogging(curveName, (byte) 2);
    }

    /**
     * 根据序号获取LogCurve2D,序号对应的是2D曲线在LogCategory下2D曲线中的序号，从0开始
     *
     * @param index 序号
     * @return
     */
    public LogCurve2D getLogCurve2D(int index) {
        if (!listCreated) {
            listLogging();
        }
        return (LogCurve2D) getSpecifiedLogging(index, (byte) 2);
    }

    /**
     * 取LogCategory中LogCurve3D的数目
     *
     * @return
     */
    public int getLogCurve3DCount() {
        if (!listCreated) {
            listLogging();
        }
        return getSpecifiedLoggingNum((byte) 3);
    }

    /**
     * 根据曲线名获取LogCurve3D对象
     *
     * @param curveName ~
     * @return 如果曲线名字为null或空,返回null
     */
    public LogCurve3D getLogCurve3D(String curveName) {
        if (curveName == null || curveName.trim().isEmpty()) {
            return null;
        }
        if (!listCreated) {
            listLogging();
        }
        return (LogCurve3D) getSpecifiedLogging(curveName, (byte) 3);
    }

    /**
     * 根据序号获取LogCurve3D,序号对应的是3D曲线在LogCategory下3D曲线中的序号，从0开始
     *
     * @param index 序号
     * @return
     */
    public LogCurve3D getLogCurve3D(int index) {
        if (!listCreated) {
            listLogging();
        }
        return (LogCurve3D) getSpecifiedLogging(index, (byte) 3);
    }

    /**
     * 返回在LogCategory下的离散表数目
     *
     * @return
     */
    public int getLogDiscreteTableCount() {
        if (!listCreated) {
            listLogging();
        }
        // Type code 7 is what getLogDiscreteTable casts to LogTable; codes 8, 5 and 6 play the
        // same role for the depth-index, common and parameter tables below.
        return getSpecifiedLoggingNum((byte) 7);
    }

    /**
     * 根据表名获取LogTable
     *
     * @param tableName 表名
     * @return 如果表名称为null或空或指定表不存在,返回null;
     */
    public LogTable getLogDiscreteTable(String tableName) {
        if (tableName == null || tableName.trim().isEmpty()) {
            return null;
        }
        if (!listCreated) {
            listLogging();
        }
        return (LogTable) getSpecifiedLogging(tableName, (byte) 7);
    }

    /**
     * 根据序号获取LogCategory下离散表对象
     *
     * @param index 离散表数组序号，从0开始
     * @return 返回序号对应的LogTable对象,如果序号不合法返回null
     */
    public LogTable getLogDiscreteTable(int index) {
        if (!listCreated) {
            listLogging();
        }
        return (LogTable) getSpecifiedLogging(index, (byte) 7);
    }

    /**
     * 返回在LogCategory下的深度序号表数目
     *
     * @return
     */
    public int getLogDepthIndexTableCount() {
        if (!listCreated) {
            listLogging();
        }
        return getSpecifiedLoggingNum((byte) 8);
    }

    /**
     * 根据表名获取深度序号表LogTable
     *
     * @param tableName 表名
     * @return 如果表名称为null或空或指定表不存在,返回null;
     */
    public LogTable getLogDepthIndexTable(String tableName) {
        if (tableName == null || tableName.trim().isEmpty()) {
            return null;
        }
        if (!listCreated) {
            listLogging();
        }
        // Depth-index tables (type 8) are also what getDepthReference and createDepthsReference
        // look up by name.
        return (LogTable) getSpecifiedLogging(tableName, (byte) 8);
    }

    /**
     * 根据序号获取LogCategory下深度序号表对象
     *
     * @param index 深度序号表数组序号，从0开始
     * @return 返回序号对应的LogTable对象,如果序号不合法返回null;
     */
    public LogTable getLogDepthIndexTable(int index) {
        if (!listCreated) {
            listLogging();
        }
        return (LogTable) getSpecifiedLogging(index, (byte) 8);
    }

    /**
     * 返回在LogCategory下的通用表数目
     *
     * @return
     */
    public int getLogCommonTableCount() {
        if (!listCreated) {
            listLogging();
        }
        return getSpecifiedLoggingNum((byte) 5);
    }

    /**
     * 根据表名获取通用表LogTable
     *
     * @param tableName 表名
     * @return 如果表名称为null或空或指定表不存在,返回null;
     */
    public LogTable getLogCommonTable(String tableName) {
        if (tableName == null || tableName.trim().isEmpty()) {
            return null;
        }
        if (!listCreated) {
            listLogging();
        }
        return (LogTable) getSpecifiedLogging(tableName, (byte) 5);
    }

    /**
     * 根据序号获取LogCategory下通用表对象
     *
     * @param index 通用表数组序号，从0开始
     * @return 返回序号对应的LogTable对象,如果序号不合法返回null
     */
    public LogTable getLogCommonTable(int index) {
        if (!listCreated) {
            listLogging();
        }
        return (LogTable) getSpecifiedLogging(index, (byte) 5);
    }

    /**
     * 返回在LogCategory下的参数表数目
     *
     * @return
     */
    public int getLogParaTableCount() {
        if (!listCreated) {
            listLogging();
        }
        return getSpecifiedLoggingNum((byte) 6);
    }

    /**
     * 根据表名获取参数表LogTable
     *
     * @param tableName 表名
     * @return 如果表名称为null或空或指定表不存在,返回null;
     */
    public LogTable getLogParaTable(String tableName) {
        if (tableName == null || tableName.trim().isEmpty()) {
            return null;
        }
        if (!listCreated) {
            listLogging();
        }
        return (LogTable) getSpecifiedLogging(tableName, (byte) 6);
    }

    /**
     * 根据序号获取LogCategory下参数表对象
     *
     * @param index 参数表数组序号，从0开始
     * @return 返回序号对应的LogTable对象, 如果序号不合法返回null
     *
     */
    public LogTable getLogParaTable(int index) {
        if (!listCreated) {
            listLogging();
        }
        return (LogTable) getSpecifiedLogging(index, (byte) 6);
    }

    /**
     * 返回LogCategory下的文档对象的数目
     *
     * @return
     */
    public int getLogDocCount() {
        if (!listCreated) {
            listLogging();
        }
        // Type code 4 is the one getLogDoc casts to LogDocument, and the one getNewDocSuffix
        // counts.
        return getSpecifiedLoggingNum((byte) 4);
    }

    /**
     * 根据文档名获取LogDocument对象
     *
     * @param docName 文档对象名
     * @return 如果文档名为null或空或不存在指定名字的文档,返回null;
     */
    public LogDocument getLogDoc(String docName) {
        if (docName == null || docName.trim().isEmpty()) {
            return null;
        }
        if (!listCreated) {
            listLogging();
        }
        return (LogDocument) getSpecifiedLogging(docName, (byte) 4);
    }

    /**
     * 根据序号获取LogCategory下的文档对象LogDocument
     *
     * @param index 序号，从0开始
     * @return
     */
    public LogDocument getLogDoc(int index) {
        if (!listCreated) {
            listLogging();
        }
        return (LogDocument) getSpecifiedLogging(index, (byte) 4);
    }

    /**
     * 通过Logging名字获取Logging
     *
     * @param loggingName Logging名字
     * @return 如果获取失败返回null
     */
    public Logging getLogging(String loggingName) {
        // Checks names against every Logging regardless of type, trimming the request and ignoring
        // case; the first match in list order wins.
        if (loggingName == null || loggingName.trim().isEmpty()) {
            return null;
        }
        if (!listCreated) {
            listLogging();
        }
        Logging logging = null;
        for (int i = 0; i < loggingList.size(); i++) {
            logging = loggingList.get(i);
            if (logging.getName().equalsIgnoreCase(loggingName.trim())) {
                return logging;
            }
        }
        return null;
    }

    /**
     * 根据Logging名字获取Logging类型
     *
     * @param loggingName
     * @return 如果获取类型失败或Logging不存在,返回-1
     */
    public int getLoggingType(String loggingName) {
        // Returns -1 for a null, blank or unknown name, which cannot collide with the non-negative
        // type codes used in this class.
        if (loggingName == null || loggingName.trim().isEmpty()) {
            return -1;
        }
        if (!listCreated) {
            listLogging();
        }
        Logging logging = null;
        for (int i = 0; i < loggingList.size(); i++) {
            logging = loggingList.get(i);
            if (logging.getName().equalsIgnoreCase(loggingName.trim())) {
                return logging.getLoggingType();
            }
        }
        return -1;
    }

    /**
     * 取LogCategory下指定序号的Logging对象
     *
     * <p>序号与{@link #listLogging()}中取到的Logging保持一致
     *
     * @param index 序号
     * @return
     */
    public Logging getLogging(int index) {
        if (!listCreated) {
            listLogging();
        }
        // Here the index is the raw position in loggingList across all types, unlike the per-type
        // ordinals of getSpecifiedLogging(int, byte).
        if (index >= 0 && index < loggingList.size()) {
            return loggingList.get(index);
        }
        return null;
    }

    /**
     * 取得新建参数卡的名称后缀
     *
     * @return 返回"_n"(n为一个数字,如:"_1","_2")
     */
    public String getNewCardSuffix() {
        if (!listCreated) {
            listLogging();
        }
        // The suffix number starts at 1 and is raised to one past the largest numeric suffix
        // found, so with no parameter cards the result is "_1".
        int id = 1;
        int tmpId;
        int tmpPos;
        AbstractParamCard paramCard = getParamCard();
        String[] cardNames = null;
        String tempName = null;
        // The card names come from the global CardAssistance set; only assistances with
        // isAddToDataManager() true contribute, each queried by its own suffix through this
        // category's parameter card.
        Collection<? extends CardAssistance> cardAssistances = Global.getCardAssistances();
        for (CardAssistance assistance : cardAssistances) {
            if (assistance.isAddToDataManager()) {
                cardNames = paramCard.getParamCardNames(assistance.getSuffix());
                if (cardNames != null) {
                    //读取名称后缀名为_*n的数字
                    for (int i = 0; i < cardNames.length; i++) {
                        // Only the base name returned by PathUtil.getBaseName is searched for the
                        // last underscore, so underscores earlier in the full path are ignored.
                        tempName = PathUtil.getBaseName(cardNames[i]);
                        if ((tmpPos = tempName.lastIndexOf("_")) != -1) {
                            try {
                                // The pre-increment skips the underscore itself; a name ending in
                                // "_" leaves an empty string, whose NumberFormatException is
                                // caught and ignored like any other non-numeric suffix.
                                tmpId = Integer.parseInt(tempName.substring(++tmpPos));
                                // Keeps id at one more than the highest suffix seen. Example:
                                // names "a_1", "b_3" and "c_x" raise id to 2, then to 4, and skip
                                // "c_x", giving "_4"; a suffix such as "-2" is parsed but never
                                // raises id.
                                if (id <= tmpId) {
                                    id = ++tmpId;
                                }
                            } catch (NumberFormatException ex) {
                                //后缀不是数字,忽略
                            }
                        }
                    }
                }
            }
        }
        return String.format("_%d", id);
    }

    /**
     * 取得新建文档的名称后缀
     *
     * @return 返回"_n"(n为一个数字,如:"_1","_2")
     */
    public String getNewDocSuffix() {
        if (!listCreated) {
            listLogging();
        }
        int id = 1;
        int tmpId;
        int tmpPos;
        String tempName = null;
        //获取LogCategory下已存在的文档名称,计算新建文档的后缀序号
        int docCount = getLogDocCount();
        for (int i = 0; i < docCount; i++) {
            tempName = PathUtil.getBaseName(getLogDoc(i).getName());
            if ((tmpPos = tempName.lastIndexOf("_")) != -1) {
                try {
                    tmpId = Integer.parseInt(tempName.substring(++tmpPos));
                    if (id <= tmpId) {
                        id = ++tmpId;
                    }
                } catch (NumberFormatException ex) {
                    //后缀不是数字,忽略
                }
            }
        }
        return String.format("_%d", id);
    }

    /**
     * 取得新建表格后缀,如_1, _2
     *
     * @return
     */
    public String getNewTableSuffix() {
        if (!listCreated) {
            listLogging();
        }
        int id = 1;
        int tmpId;
        int tmpPos;
        // One id counter covers common, parameter, discrete and depth-index tables in turn, so the
        // suffix is above the highest numeric suffix of any table type. Table names are searched
        // directly, without getBaseName, and each name is fetched twice by index.
        int tableCount = getLogCommonTableCount();
        for (int i = 0; i < tableCount; i++) {
            if ((tmpPos = getLogCommonTable(i).getName().lastIndexOf("_")) != -1) {
                try {
                    tmpId = Integer.parseInt(getLogCommonTable(i).getName().substring(++tmpPos));
                    if (id <= tmpId) {
                        id = ++tmpId;
                    }
                } catch (NumberFormatException ex) {
                    //后缀不是数字,忽略
                }
            }
        }
        tableCount = getLogParaTableCount();
        for (int i = 0; i < tableCount; i++) {
            if ((tmpPos = getLogParaTable(i).getName().lastIndexOf("_")) != -1) {
                try {
                    tmpId = Integer.parseInt(getLogParaTable(i).getName().substring(++tmpPos));
                    if (id <= tmpId) {
                        id = ++tmpId;
                    }
                } catch (NumberFormatException ex) {
                    //后缀不是数字,忽略
                }
            }
        }
        tableCount = getLogDiscreteTableCount();
        for (int i = 0; i < tableCount; i++) {
            if ((tmpPos = getLogDiscreteTable(i).getName().lastIndexOf("_")) != -1) {
                try {
                    tmpId = Integer.parseInt(getLogDiscreteTable(i).getName().substring(++tmpPos));
                    if (id <= tmpId) {
                        id = ++tmpId;
                    }
                } catch (NumberFormatException ex) {
                    //后缀不是数字,忽略
                }
            }
        }
        tableCount = getLogDepthIndexTableCount();
        for (int i = 0; i < tableCount; i++) {
            if ((tmpPos = getLogDepthIndexTable(i).getName().lastIndexOf("_")) != -1) {
                try {
                    tmpId = Integer.parseInt(getLogDepthIndexTable(i).getName().substring(++tmpPos));
                    if (id <= tmpId) {
                        id = ++tmpId;
                    }
                } catch (NumberFormatException ex) {
                    //后缀不是数字,忽略
                }
            }
        }
        return String.format("_%d", id);
    }

    /**
     * 取得新建曲线后缀
     *
     * @return 返回"_n"(n为一个数字,如:"_1","_2")
     */
    public String getNewCurveSuffix() {
        if (!listCreated) {
            listLogging();
        }
        int id = 1;
        int tmpId;
        int tmpPos;
        // Covers 1D, 2D and 3D curves through the combined index of getLogCurve(int). Example:
        // curves "GR_2" and "SP_5" give "_6".
        int curveCount = getLogCurveCount();
        for (int i = 0; i < curveCount; i++) {
            if ((tmpPos = getLogCurve(i).getName().lastIndexOf("_")) != -1) {
                try {
                    tmpId = Integer.parseInt(getLogCurve(i).getName().substring(++tmpPos));
                    if (id <= tmpId) {
                        id = ++tmpId;
                    }
                } catch (NumberFormatException ex) {
                    //后缀不是数字,忽略
                }
            }
        }
        return String.format("_%d", id);
    }

    /**
     * 关闭LogCategory,前提是LogCategory存在
     * <p>如果要释放所有缓存，请使用{@link #removeAllBufferedTarget()}。
     *
     * @return LogCategory已存在且操作成功,返回true,否则返回false
     */
    public abstract boolean close();

    /**
     * 获取当前LogCategory属性
     *
     * @return 返回当前的LogCategory属性
     */
    public abstract CategoryProperties getCategoryProperties();

    /**
     * 更改LogCategory属性
     *
     * @param prop {@code CategoryProperties}对象
     * @return 如果成功修改,返回true,否则返回false
     */
    public abstract boolean modifyCategoryProperties(CategoryProperties prop);

    /**
     * 遍历LogCategory下的Logging
     *
     * <p>可通过{@link #getLogging(int)}获取其对象
     */
    public abstract void listLogging();

    /**
     * 移除缓存的所有Logging对象
     *
     * <p>调用此方法强制从磁盘读取数据，即缓存无效。
     */
    public abstract void removeAllBufferedTarget();

    /**
     * 删除LogCategory下的Logging
     *
     * <p>如果想删除多个Logging请使用{@link #deleteLoggings(java.lang.String[])}
     * <p>如果想删除所有Logging对象请使用{@link #deleteAllLoggings()}
     *
     * @param loggingName 要删除的Logging名字
     * @return 错误码,如果删除成功返回0，否则返回相应错误码
     */
    public abstract int deleteLogging(String loggingName);

    /**
     * 创建曲线对象
     *
     * <p>如果需要强制刷新已存在的曲线对象,
     * 请使用{@link #createCurve(cif.dataengine.io.CurveXD, boolean)}
     *
     * @param curve ~ 如果 {@code curve}为null,返回null
     * @return 如果存在,返回已经生成的曲线对象;如果不存在,创建并返回曲线对象；
     * 如果创建对象失败,返回null
     */
    public abstract LogCurve createCurve(CurveXD curve);

    /**
     * 创建曲线对象
     *
     * @param curve ~ 如果 {@code curve}为null,返回null
     * @param forceRefresh 如果为true,强制刷新曲线对象
     * @return 如果存在,返回已经生成的曲线对象;如果不存在,创建并返回曲线对象；
     * 如果创建对象失败,返回null
     */
    public abstract LogCurve createCurve(CurveXD curve, boolean forceRefresh);

    /**
     * 创建表
     *
     * @param tableName 表名称
     * @param tableDesc 表描述
     * @param tableType 表类型
     * @param records 表记录
     * @return 如果创建成功返回 LogTable, 失败则返回null
     */
    public abstract LogTable createTable(String tableName, String tableDesc, byte tableType, TableRecords records);

    /**
     * 创建文档对象
     *
     * @param docName 文档名
     * @param fileName 文件名
     * @return 成功返回true,否则返回false
     */
    public abstract boolean createDocument(String docName, String fileName);

    /**
     * 创建文档对象
     *
     * @param docName ~
     * @return 如果文档已经存在，返回文档对象,如果文档不存在,则创建返回文档对象,否则返回null
     */
    public abstract LogDocument createDocument(String docName);

    /**
     * 创建离散型TDS曲线
     *
     * @param curveName ~
     * @return 如果已经存在同名的曲线或错误，返回null；否则创建并返回一个LogTDSCurve
     */
    public abstract LogTDSCurve createTDSCurve(String curveName);

    /**
     * 添加图像Set到链表
     *
     * @param imageSet 图像Set
     */
    public abstract void addImageSetToList(LogImageSet imageSet);

    /**
     * 获取在LogCategory下读写进度信息
     *
     * @return
     */
    public abstract ProgressInfo getProgressInfo();

    /**
     * 取logging的ID
     *
     * @param loggingName ~
     * @return logging不存在或返回其它错误ID=-1
     */
    public abstract int getLoggingID(String loggingName);

    /**
     * 重命名当前LogCategory
     *
     * @param newName 新名字
     * @return 成功返回true,否则返回false
     */
    public abstract boolean rename(String newName);

    /**
     * 拷贝Logging到当前LogCategory下的指定新Logging
     *
     * @param logging 源Logging
     * @param newLoggingName 新Logging名字
     * @return 错误码
     *
     */
    public abstract int copyLoggingFrom(Logging logging, String newLoggingName);

    /**
     * 删除指定类型的Logging(曲线、表格、文档),删除所有Logging可使用
     * {@link LogCategory#deleteAllLoggings()}
     *
     * @param loggingType Logging类型
     * @return 错误码
     */
    public abstract int deleteLoggings(byte loggingType);

    /**
     * 删除指定名字的多个logging, 删除单个请使用{@link #deleteLogging(java.lang.String)}
     *
     * @param loggingNames ~
     * @return logging存在,删除成功返回0,找不到指定logging返回错误码
     */
    public abstract int deleteLoggings(String[] loggingNames);

    /**
     * 删除此管理区域下所有logging,包括曲线,表格,纯文本文档
     *
     * @return logging存在,删除成功返回0,找不到指定logging返回错误码
     */
    public abstract int deleteAllLoggings();

    /**
     * 重命名多个曲线
     *
     * @param curveNames 旧曲线名数组
     * @param prefix 要在旧曲线的名称前加的前缀
     * @param suffix 要在旧曲线名的后面加的后缀
     * @return 错误码
     */
    public abstract int renameCurves(String[] curveNames, String prefix, String suffix);

    /**
     * 另存logging
     *
     * @param destCategory 目标categoryName
     * @param filter 要保存的目标logging
     * @return 错误码
     */
    public abstract int saveAsLogging(String destCategory, String filter);

    /**
     * 取LogCategory深度起始深度
     *
     * @return
     */
    public abstract double getCategoryStartDepth();

    /**
     * 取LogCategory深度结束深度
     *
     * @return
     */
    public abstract double getCategoryEndDepth();

    /**
     * 取LogCategory深度采样
     *
     * @return
     */
    public abstract double getCategoryDepthLevel();

    /**
     * 修改category深度采样单位
     *
     * @param unit category深度采样单位
     *
     * @return 错误码
     */
    public abstract int modifyCategoryDepthUnit(String unit);

    /**
     * 修改category深度范围
     *
     * @param startDepth 深度起始值
     * @param endDepth 深度结束值
     * @return 成功返回true,否则返回false
     */
    public abstract boolean modifyCategoryDepthRange(double startDepth, double endDepth);

    /**
     * 取得category深度采样单位
     *
     * @return
     */
    public abstract String getCategoryDepthUnit();

    /**
     * 引用此对象,引用记数加一， {@link #detach()}是配对方法
     *
     * <p>此方法是线程安全的
     *
     */
    public synchronized void attach() {
        // Every attach must be paired with a later detach; synchronized keeps concurrent
        // increments and decrements from losing updates to attachCount.
        attachCount++;
    }

    /**
     * 释放引用,当引用记数为零时，内部缓存数据都会释放
     *
     * <p>此方法是线程安全的
     *
     * @throws IllegalStateException 引用记数已为0,再调用此方法,抛出异常
     */
    public synchronized void detach() {
        // When the count returns to zero, every buffered Logging is released through
        // removeAllBufferedTarget(). A detach without a matching attach resets the count to 0
        // before throwing, so the object stays usable afterward.
        attachCount--;
        if (attachCount == 0) {
            removeAllBufferedTarget();
        } else if (attachCount < 0) {
            attachCount = 0;
            throw new IllegalStateException("invoke detach method count > attach method count exception");
        }
    }

    /**
     * 如果当前LogCategory已被引用,返回true,否则返回false
     *
     * @return
     */
    public boolean isAttached() {
        // True only between an attach and its matching final detach.
        return attachCount > 0;
    }

    /**
     * Starts at 0, meaning no holder; it is changed only inside the synchronized attach and
     * detach.
     */
    protected int attachCount = 0;

    @Override
    public String toString() {
        return categoryName;
    }

    /**
     * Caches one DepthsReference per requested table name, keyed by the exact string passed in, so
     * names that differ only in case get separate entries even though the table lookup ignores
     * case.
     */
    private final HashMap<String, DepthsReference> referenceMap = new HashMap<String, DepthsReference>();

    /**
     * 根据表名获取深度参考对象
     *
     * <p>返回值DepthsReference对象按表名缓存, 每次调用此方法都会用参考表重新初始化其数据
     *
     * @see cif.dataengine.io.reference.DepthsReference
     * @param depReferenceTableName 表名
     * @return 如果获取参考成功，返回对象，否则返回null
     * <br>当表名为null或空或表不存在时,返回null
     */
    public DepthsReference getDepthReference(String depReferenceTableName) {
        if (depReferenceTableName == null || depReferenceTableName.trim().isEmpty()) {
            return null;
        }
        if (!listCreated) {
            this.listLogging();
        }
        // Only depth-index tables (type 8) qualify; if the name is not such a table, null is
        // returned and no cache entry is created.
        LogTable table = (LogTable) this.getSpecifiedLogging(depReferenceTableName, (byte) 8);
        if (table == null) {
            return null;
        }
        // A repeated call with the same name returns the same instance, so a reference already
        // handed out is changed by the next call.
        DepthsReference depthsReference = referenceMap.get(depReferenceTableName);
        if (depthsReference == null) {
            depthsReference = new DepthsReference();
            referenceMap.put(depReferenceTableName, depthsReference);
        }
        // Runs on every call, not only when the entry is new, so the returned data follows the
        // table's current contents.
        depthsReference.initData(table);
        return depthsReference;
    }

    /**
     * 创建Depth-Index的参考表
     *
     * @param referenceName 表名
     * @param refDepths 深度数据
     * @return 写入失败返回null
     */
    public DepthsReference createDepthsReference(String referenceName, ReferenceDepth[] refDepths) {
        DepthsReference depthsReference = new DepthsReference();
        // Unlike getDepthReference, this reuses an existing type 8 table of that name if there is
        // one and otherwise creates a new table through DepthsReference; there is no listing guard
        // or blank-name check here.
        LogTable table = (LogTable) this.getSpecifiedLogging(referenceName, (byte) 8);
        if (table == null) {
            table = depthsReference.createDepthReferenceTable(this, referenceName);
        }
        int ret = depthsReference.writeDepthReferenceToTable(table, refDepths);
        // A write result of -1 is the only case treated as failure here; other return codes still
        // yield the reference object.
        if (ret == -1) {
            return null;
        }
        // The new object is not put into referenceMap; a later getDepthReference with this name
        // builds or reuses its own cached instance.
        return depthsReference;
    }

    /**
     * 获取可恢复的Logging 的属性
     *
     * @return
     */
    public abstract ArrayList<LoggingProperties> getRecycledLoggingProperties();

    /**
     * 从回收站中移除LoggingProperties对应的Logging
     *
     * @param logProp
     * @return 错误码
     */
    public abstract int removeRecycledLogging(LoggingProperties logProp);

    /**
     * 移除所有被删除但可恢复的LOG
     *
     * @return 错误码
     */
    public abstract int removeAllRecycledLoggings();

    /**
     * 从回收站中恢复Logging
     *
     * @param logProp
     * @return 错误码
     */
    public abstract int restoreRecycledLogging(LoggingProperties logProp);

    /**
     * 获取Logging的被删除时的系统时间
     *
     * @param logProp
     * @return Logging被删除时的系统时间
     */
    public abstract long getRecycledLoggingDeleteTime(LoggingProperties logProp);

    /**
     * 恢复所有被删除的LOG
     *
     * @return 错误码
     */
    public abstract int restoreAllRecycledLoggings();

    /**
     * 删除Logging到回收站中
     *
     * @param loggingName
     * @return 错误码
     */
    public abstract int deleteLoggingToRecycled(String loggingName);

    /**
     * 删除所有Logging到回收站中
     *
     * @return 错误码
     */
    public abstract int deleteAllLoggingToRecycled();

    /**
     * 判断当前LogCategory是否支持回收站
     *
     * @return
     */
    public abstract boolean isSupportRecycled();

    public abstract IDataFormat getDataFormat();

    public abstract AbstractParamCard getParamCard();

    public LogImageSetManager getLogImageSetManager() {
        // A new manager is built on each call, so nothing set on one instance is seen through the
        // next call.
        return new LogImageSetManager(this);
    }
}
