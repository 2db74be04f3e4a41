/*
 * Keeps an editable in-memory view of the tables in one category. Existing common, parameter and
 * discrete tables are wrapped in CachedLogging entries on load, while tables made with createTable
 * wait in a separate list. Edits go to cached copies and deletions only set a flag, so the
 * category itself changes only when a save runs: it deletes flagged tables, renames, writes
 * changed rows back and then creates the waiting tables. Lookups by name and by index skip flagged
 * entries and search the wrapped list before the new list, so index positions run across both
 * lists in that order, and names match without regard to case.
 */
package cif.dataengine.cachedio;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 封装数据记录，实现标记删除，标记改变
 */
class CachedLogTablePool {

    /**
     * The category whose stored tables are read on load and changed by a save.
     */
    private final LogCategory category;
    /**
     * Category handed to every cached copy and wrapper; save(String) looks names up here rather
     * than in category.
     */
    private final LogCategory cachedCategory;
    /**
     * Wrappers for tables that exist in category; an entry flagged deleted stays here until a save
     * removes it from both.
     */
    private ArrayList<CachedLogging<LogTable>> tables = new ArrayList<CachedLogging<LogTable>>();
    /**
     * Tables created here and not yet saved; deleting one removes it at once, since category holds
     * no copy of it to delete.
     */
    private ArrayList<LogTable> newTables = new ArrayList<LogTable>();

    public CachedLogTablePool(LogCategory category, LogCategory cachedCategory) {
        this.category = category;
        this.cachedCategory = cachedCategory;
        load();
    }

    /**
     * Only the wrapped existing tables are cleared; newTables survives a reload. Common, parameter
     * and discrete tables are wrapped here.
     */
    public void load() {
        // Dropping the old wrappers also drops their unsaved delete flags, renames and cached
        // copies.
        tables.clear();
        //通用表
        for (int i = 0; i < category.getLogCommonTableCount(); i++) {
            LogTable logging = category.getLogCommonTable(i);
            tables.add(new CachedLogging(cachedCategory, logging));
        }
        //参数表
        for (int i = 0; i < category.getLogParaTableCount(); i++) {
            LogTable logging = category.getLogParaTable(i);
            tables.add(new CachedLogging(cachedCategory, logging));
        }
        //离散表
        for (int i = 0; i < category.getLogDiscreteTableCount(); i++) {
            tables.add(new CachedLogging(cachedCategory, category.getLogDiscreteTable(i)));
        }
    }

    /**
     * Copies the field layout from tableRecords, then writes its rows, which marks the new table
     * changed. The table is only queued, so category receives it on the next save; lookups by name
     * find it in the new list meanwhile.
     */
    public LogTable createTable(String tableName, String templateName, byte tableType, TableRecords tableRecords) {
        TableFields fields = tableRecords.getTableFields();
        LogTable logTable = new CachedTable(cachedCategory, tableName, tableType);
        ((CachedTable) logTable).init(fields, templateName);
        logTable.writeTableRecords(tableRecords);
        add(logTable);
        return logTable;
    }

    /**
     * Searches common, parameter, discrete, then depth-index tables and saves the first match; an
     * unknown name does nothing.
     */
    public void save(String tableName) {

        LogTable table = cachedCategory.getLogCommonTable(tableName);  //首先从实例缓存中查找表
        if (table == null) {
            table = cachedCategory.getLogParaTable(tableName);
        }
        if (table == null) {
            table = cachedCategory.getLogDiscreteTable(tableName);
        }
        if (table == null) {
            table = cachedCategory.getLogDepthIndexTable(tableName);
        }
        if (table != null) {
            save(table);//保存此表
        }
    }

    /**
     * Applies pending changes for the wrapped entry whose cached copy is this exact object, then
     * creates every queued new table in category, whatever table was passed. Any argument that is
     * not a CachedTable, including null, returns before doing either.
     */
    public void save(LogTable table) {
        if (!(table instanceof CachedTable)) {
            return;
        }
        //先删除,改名,保存数据
        Iterator<CachedLogging<LogTable>> it = tables.iterator();
        while (it.hasNext()) {
            CachedLogging<LogTable> cachedLogging = it.next();

            // Identity match: the argument must be the copy returned by getLogging, which is what
            // the pool's getters return.
            if (cachedLogging.getLogging() != table) {
                continue;
            }

            if (cachedLogging.isDelete()) {
                // The category still holds the table under its original name, so that name is the
                // one deleted.
                category.deleteLogging(cachedLogging.getOrgName());
                it.remove();
                continue;
            }
            // Renaming before the data write matters: the write below looks the category table up
            // by the cached copy's current name, which only matches after the rename. setOrgName
            // then makes isNameChanged false so the rename is not repeated on the next save.
            if (cachedLogging.isNameChanged()) {
                category.getLogging(cachedLogging.getOrgName()).rename(cachedLogging.getName());
                cachedLogging.setOrgName(cachedLogging.getName());
            }
            if (cachedLogging.isDataChanged()) {
                //把缓存中的数据保存到category中
                LogTable memoryTable = cachedLogging.getLogging();
                LogTable logTable = null;
                TableRecords records = new TableRecords();
                // All rows from 0 to the row count are copied out, so the category table is
                // overwritten in full rather than patched.
                memoryTable.readTableRecords(0, memoryTable.getRowCount(), records);
                // 5, 6, 7 and 8 are common, parameter, discrete and depth reference tables; any
                // other type leaves category untouched but still clears the changed flag.
                switch (memoryTable.getLoggingType()) {
                    case 5://通用表
                        logTable = category.getLogCommonTable(memoryTable.getName());
                        logTable.writeTableRecords(records);
                        break;
                    case 6://参数表
                        logTable = category.getLogParaTable(memoryTable.getName());
                        logTable.writeTableRecords(records);
                        break;
                    case 7://离散表
                        logTable = category.getLogDiscreteTable(memoryTable.getName());
                        logTable.writeTableRecords(records);
                        break;
                    case 8://深度参考表
                        logTable = category.getLogDepthIndexTable(memoryTable.getName());
                        logTable.writeTableRecords(records);
                        break;
                }

                cachedLogging.setDataChanged(false);
            }
        }

        //保存新的表
        Iterator<LogTable> newIterator = newTables.iterator();
        while (newIterator.hasNext()) {
            LogTable createdLogging = newIterator.next();
            TableRecords records = new TableRecords();
            createdLogging.readTableRecords(0, createdLogging.getRowCount(), records);
            // Once created in category, the table moves to tables so later saves and lookups treat
            // it as existing: the category's table is the source, the cached one its memory copy.
            CachedLogging<LogTable> cachedLogging = new CachedLogging<LogTable>(cachedCategory,
                    category.createTable(createdLogging.getName(), createdLogging.getTableTemplateFileName(), createdLogging.getLoggingType(), records));
            cachedLogging.setMemoryLogging(createdLogging);
            tables.add(cachedLogging);
            // Removing through the iterator empties the queue as each table is created, so a
            // second save does not create it again.
            newIterator.remove();
        }
    }

    /**
     * Same steps as save(LogTable), but for every wrapped entry instead of one, followed by
     * creating all queued tables.
     */
    public void save() {
        //先删除,改名,保存数据
        Iterator<CachedLogging<LogTable>> it = tables.iterator();
        while (it.hasNext()) {
            CachedLogging<LogTable> cachedLogging = it.next();
            if (cachedLogging.isDelete()) {
                category.deleteLogging(cachedLogging.getOrgName());
                it.remove();
                continue;
            }
            if (cachedLogging.isNameChanged()) {
                category.getLogging(cachedLogging.getOrgName()).rename(cachedLogging.getName());
                cachedLogging.setOrgName(cachedLogging.getName());
            }
            if (cachedLogging.isDataChanged()) {
                //把缓存中的数据保存到category中
                LogTable memoryTable = cachedLogging.getLogging();
                LogTable logTable = null;
                TableRecords records = new TableRecords();
                memoryTable.readTableRecords(0, memoryTable.getRowCount(), records);
                switch (memoryTable.getLoggingType()) {
                    case 5://通用表
                        logTable = category.getLogCommonTable(memoryTable.getName());
                        logTable.writeTableRecords(records);
                        break;
                    case 6://参数表
                        logTable = category.getLogParaTable(memoryTable.getName());
                        logTable.writeTableRecords(records);
                        break;
                    case 7://离散表
                        logTable = category.getLogDiscreteTable(memoryTable.getName());
                        logTable.writeTableRecords(records);
                        break;
                    case 8://深度参考表
                        logTable = category.getLogDepthIndexTable(memoryTable.getName());
                        logTable.writeTableRecords(records);
                        break;
                }
                cachedLogging.setDataChanged(false);
            }
        }

        //保存新的表
        Iterator<LogTable> newIterator = newTables.iterator();
        while (newIterator.hasNext()) {
            LogTable createdLogging = newIterator.next();
            TableRecords records = new TableRecords();
            createdLogging.readTableRecords(0, createdLogging.getRowCount(), records);
            CachedLogging<LogTable> cachedLogging = new CachedLogging<LogTable>(cachedCategory,
                    category.createTable(createdLogging.getName(), createdLogging.getTableTemplateFileName(), createdLogging.getLoggingType(), records));
            cachedLogging.setMemoryLogging(createdLogging);
            tables.add(cachedLogging);
            newIterator.remove();
        }
    }

    /**
     * Flags the first live wrapped table with that name, otherwise removes the first queued table
     * with it; null, empty or unknown names return false. Flagged entries are passed over, so a
     * second call with the same name can reach a later entry or a queued table of that name.
     */
    public boolean delete(String name) {
        if (name == null || "".equals(name)) {
            return false;
        }
        for (CachedLogging<LogTable> logging : tables) {
            if (name.equalsIgnoreCase(logging.getName()) && !logging.isDelete()) {
                logging.setDelete(true);
                return true;
            }
        }

        for (int i = 0; i < newTables.size(); i++) {
            LogTable c = newTables.get(i);
            if (name.equalsIgnoreCase(c.getName())) {
                newTables.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same numbering as get(int): live wrapped entries first, then queued tables.
     * Example: with three wrapped entries, one of them flagged, count ends at 2, so index 3
     * becomes 1 and removes the second queued table.
     */
    public boolean delete(int index) {
        int count = 0;
        for (int i = 0; i < tables.size(); i++) {
            CachedLogging<LogTable> c = tables.get(i);
            if (!c.isDelete()) {
                if (count == index) {
                    c.setDelete(true);
                    return true;
                }
                count++;
            }
        }

        index -= count;
        if (index < newTables.size()) {
            newTables.remove(index);
            return true;
        }
        return false;
    }

    /**
     * Empties both lists without touching category, so pending deletions, renames, edits and new
     * tables are all discarded; a later load rebuilds the wrapped list.
     */
    public void clear() {
        tables.clear();
        newTables.clear();
    }

    private void add(LogTable logging) {
        newTables.add(logging);
    }

    /**
     * First match wins, wrapped tables before queued ones, skipping flagged entries. The type
     * check calls getLogging, so a cached copy is built for every live wrapped table visited
     * before the match.
     */
    public LogTable getLogCommonTable(String name) {
        if (name == null || "".equals(name)) {
            return null;
        }

        for (CachedLogging<LogTable> c : tables) {
            if (!c.isDelete() && c.getLogging().getLoggingType() == 5 && name.equalsIgnoreCase(c.getName())) {
                return c.getLogging();
            }
        }

        for (LogTable c : newTables) {
            if (name.equalsIgnoreCase(c.getName())) {
                if (c.getLoggingType() == 5) {
                    return c;
                }
            }
        }
        return null;

    }

    /**
     * Same search as getLogCommonTable(String), restricted to type 6.
     */
    public LogTable getLogParamTable(String name) {
        if (name == null || "".equals(name)) {
            return null;
        }

        for (CachedLogging<LogTable> c : tables) {
            if (!c.isDelete() && c.getLogging().getLoggingType() == 6 && name.equalsIgnoreCase(c.getName())) {
                return c.getLogging();
            }
        }

        for (LogTable c : newTables) {
            if (c.getLoggingType() == 6 && name.equalsIgnoreCase(c.getName())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Same search as getLogCommonTable(String), restricted to type 7.
     */
    public LogTable getLogDiscreteTable(String name) {
        if (name == null || "".equals(name)) {
            return null;
        }
        for (CachedLogging<LogTable> c : tables) {
            if (!c.isDelete() && c.getLogging().getLoggingType() == 7 && name.equalsIgnoreCase(c.getName())) {
                return c.getLogging();
            }
        }

        for (LogTable c : newTables) {
            if (c.getLoggingType() == 7 && name.equalsIgnoreCase(c.getName())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Index 0 is the first live wrapped table, and numbering continues into the queued list after
     * those. Example: with two live wrapped tables, index 2 returns the first queued table.
     */
    public LogTable get(int index) {
        int count = 0;
        for (CachedLogging<LogTable> cachedLogging : tables) {
            if (!cachedLogging.isDelete()) {
                if (count == index) {
                    return cachedLogging.getLogging();
                }
                count++;
            }
        }

        index -= count;
        if (index < newTables.size()) {
            return newTables.get(index);
        }
        return null;
    }

    /**
     * Searches across all types; a live wrapped table with a matching name wins over a queued one.
     */
    public LogTable get(String name) {
        if (name == null || "".equals(name)) {
            return null;
        }
        for (CachedLogging<LogTable> t : tables) {
            if (!t.isDelete() && name.equalsIgnoreCase(t.getName())) {
                return t.getLogging();
            }
        }

        for (LogTable t : newTables) {
            if (name.equalsIgnoreCase(t.getName())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Counts live wrapped entries plus queued ones. Example: four wrapped with one flagged and two
     * queued gives 4 - 1 + 2 = 5.
     */
    public int getCachedPoolSize() {
        int count = tables.size();
        for (CachedLogging<LogTable> logging : tables) {
            if (logging.isDelete()) {
                count--;
            }
        }
        count += newTables.size();
        return count;
    }

    /**
     * Counts one type across both lists; each live wrapped table checked gets its cached copy
     * built.
     */
    private int getLogTableCount(byte type) {
        int result = 0;
        for (CachedLogging<LogTable> cachedTable : tables) {
            if (!cachedTable.isDelete()
                    && cachedTable.getLogging().getLoggingType() == type) {

                result++;
            }
        }

        for (LogTable table : newTables) {
            if (table.getLoggingType() == type) {
                result++;
            }
        }
        return result;
    }

    int getLogCommonTableCount() {
        return getLogTableCount((byte) 5);
    }

    int getLogParamTableCount() {
        return getLogTableCount((byte) 6);
    }

    int getLogDiscreteTableCount() {
        return getLogTableCount((byte) 7);
    }

    /**
     * The index counts only type-5 tables, wrapped ones first, so it lines up with
     * getLogCommonTableCount.
     */
    LogTable getLogCommonTable(int index) {
        int count = 0;
        for (CachedLogging<LogTable> cachedLogging : tables) {
            if (!cachedLogging.isDelete() && cachedLogging.getLogging().getLoggingType() == 5) {
                if (count == index) {
                    return cachedLogging.getLogging();
                }
                count++;
            }
        }
        for (LogTable table : newTables) {
            if (table.getLoggingType() == 5) {
                if (count == index) {
                    return table;
                }
                count++;
            }
        }
        return null;
    }

    LogTable getLogParamTable(int index) {
        int count = 0;
        for (CachedLogging<LogTable> cachedLogging : tables) {
            if (!cachedLogging.isDelete() && cachedLogging.getLogging().getLoggingType() == 6) {
                if (count == index) {
                    return cachedLogging.getLogging();
                }
                count++;
            }
        }
        for (LogTable table : newTables) {
            if (table.getLoggingType() == 6) {
                if (count == index) {
                    return table;
                }
                count++;
            }
        }
        return null;
    }

    LogTable getLogDiscreteTable(int index) {
        int count = 0;
        for (CachedLogging<LogTable> cachedLogging : tables) {
            if (!cachedLogging.isDelete() && cachedLogging.getLogging().getLoggingType() == 7) {
                if (count == index) {
                    return cachedLogging.getLogging();
                }

                count++;
            }
        }

        for (LogTable table : newTables) {
            if (table.getLoggingType() == 7) {
                if (count == index) {
                    return table;
                }
                count++;
            }
        }

        return null;
    }

    /**
     * Uses the same per-type numbering as the other indexed getters, for type 8 (depth reference
     * tables).
     */
    LogTable getDepthReferenceTable(int index) {
        int count = 0;
        for (CachedLogging<LogTable> cachedLogging : tables) {
            if (!cachedLogging.isDelete() && cachedLogging.getLogging().getLoggingType() == 8) {
                if (count == index) {
                    return cachedLogging.getLogging();
                }
                count++;
            }
        }
        for (LogTable table : newTables) {
            if (table.getLoggingType() == 8) {
                if (count == index) {
                    return table;
                }
                count++;
            }
        }
        return null;
    }
}
