/*
 * Static helpers that turn log objects into the cached objects of this package. The copy helpers
 * transfer category properties. The createCurve methods build Curve1D, Curve2D or Curve3D
 * descriptors from a source curve's metadata. createCachedLogging uses createCurve1D to construct
 * a CachedCurve1D and then copies every depth sample into it. For tables it copies the field
 * definitions first and then every row.
 */
package cif.dataengine.cachedio;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogCurve2D;
import cif.dataengine.io.LogCurve3D;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.Logging;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;

public final class CategoryHelper {
    /**
     * Copies the category name and the six property values into dst, overwriting what it held.
     * Date and log number go through the typed getters. So an empty date arrives in dst as "0" and
     * an empty log number as "1". A non-numeric stored value makes the parse throw
     * NumberFormatException.
     */
    public static final void copy(CategoryProperties src, CategoryProperties dst) {
        dst.setCategoryName(src.getCategoryName());
        dst.setLogCompany(src.getLogCompany());
        dst.setLogTeam(src.getLogTeam());
        dst.setLogProject(src.getLogProject());
        dst.setLogNo(src.getLogNo());
        dst.setDate(src.getDate());
        dst.setCreator(src.getCreator());
    }

    /**
     * Returns a new, independent CategoryProperties holding the same values as props, normalised
     * the same way copy normalises them.
     */
    public static final CategoryProperties copyOf(CategoryProperties props) {
        CategoryProperties result = new CategoryProperties();
        copy(props, result);
        return result;
    }
    
    /**
     * Builds a metadata-only descriptor: name, unit, data type, scales, depth range, depth step
     * and depth unit come from the curve, and no sample data is copied.
     */
    public static final Curve1D createCurve1D(LogCurve1D c) {
    	Curve1D result = new Curve1D();
    	result.setCurveName(c.getName());
    	result.setCurveUnit(c.getCurveUnit());
    	result.setDataType(c.getDataType());
    	result.setLeftScale(c.getLeftScale());
    	result.setRightScale(c.getRightScale());
    	result.setStartDepth(c.getStartDepth());
    	result.setEndDepth(c.getEndDepth());
    	result.setDepthLevel(c.getDepthLevel());
    	result.setDepthUnit(c.getDepthUnit());
    	// getLoggingProperties() must return a non-null object here, or this call throws
    	// NullPointerException; the same holds in createCurve2D and createCurve3D.
    	result.setSubCurveType(c.getLoggingProperties().getSubLoggingType());
    	return result;
    }
    
    /**
     * Like createCurve1D but also sets the curve type and four time-sample values.
     */
    public static final Curve2D createCurve2D(LogCurve2D createdLogging) {
        Curve2D curve2D = new Curve2D();
        
        curve2D.setCurveName(createdLogging.getName());
        
        curve2D.setCurveType(createdLogging.getLoggingType());
        curve2D.setCurveUnit(createdLogging.getCurveUnit());
        curve2D.setDataType(createdLogging.getDataType());
        curve2D.setDepthLevel(createdLogging.getDepthLevel());
        curve2D.setDepthUnit(createdLogging.getDepthUnit());
        curve2D.setStartDepth(createdLogging.getStartDepth());
        curve2D.setEndDepth(createdLogging.getEndDepth());
        curve2D.setLeftScale(createdLogging.getLeftScale());
        curve2D.setRightScale(createdLogging.getRightScale());
        // The time-sample count is read from the curve itself, while level, start time and unit
        // are read from its logging properties.
        curve2D.setTimeSampleNum(createdLogging.getTimeSampleCount());
        curve2D.setSubCurveType(createdLogging.getLoggingProperties().getSubLoggingType());
        curve2D.setTimeSampleLevel(createdLogging.getLoggingProperties().getTimeSampleLevel());
        curve2D.setTimeSampleStartTime(createdLogging.getLoggingProperties().getTimeSampleStartTime());
        curve2D.setTimeSampleUnit(createdLogging.getLoggingProperties().getTimeSampleUnit());
        return curve2D;
    }
    
    /**
     * Same mapping as createCurve2D, with the array count added on top.
     */
    public static final Curve3D createCurve3D(LogCurve3D createdLogging) {
        Curve3D curve3D = new Curve3D();
        
        curve3D.setCurveName(createdLogging.getName());
        
        curve3D.setCurveType(createdLogging.getLoggingType());
        curve3D.setCurveUnit(createdLogging.getCurveUnit());
        curve3D.setDataType(createdLogging.getDataType());
        curve3D.setDepthLevel(createdLogging.getDepthLevel());
        curve3D.setDepthUnit(createdLogging.getDepthUnit());
        curve3D.setStartDepth(createdLogging.getStartDepth());
        curve3D.setEndDepth(createdLogging.getEndDepth());
        curve3D.setLeftScale(createdLogging.getLeftScale());
        curve3D.setRightScale(createdLogging.getRightScale());
        curve3D.setTimeSampleNum(createdLogging.getTimeSampleCount());
        curve3D.setArrayNum(createdLogging.getArrayNum());
        curve3D.setSubCurveType(createdLogging.getLoggingProperties().getSubLoggingType());
        curve3D.setTimeSampleLevel(createdLogging.getLoggingProperties().getTimeSampleLevel());
        curve3D.setTimeSampleStartTime(createdLogging.getLoggingProperties().getTimeSampleStartTime());
        curve3D.setTimeSampleUnit(createdLogging.getLoggingProperties().getTimeSampleUnit());
        return curve3D;
    }
    
    /**
     * Builds an in-memory copy of srcLogging attached to category, choosing the branch by the
     * source's logging type code. Code 1 is cast to LogCurve1D and codes 5 and 6 to LogTable. Any
     * other code leaves logging null, so callers must handle a null result.
     */
    public static Logging createCachedLogging(LogCategory category, Logging srcLogging) {
        Logging logging = null;
        switch (srcLogging.getLoggingType()) {
        case 1: {
            LogCurve1D srcCurve1D = (LogCurve1D)srcLogging;
            LogCurve1D curve1D = new CachedCurve1D(category, createCurve1D(srcCurve1D));
            // The buffer holds one float per depth sample, covering the whole curve; 2000 samples
            // need 8000 bytes.
            float[] data = new float[srcCurve1D.getDepthSampleCount()];
            // Reads the full range from the source's start depth and writes it back at the new
            // curve's start depth; both start depths come from the same descriptor values.
            srcCurve1D.readData(srcCurve1D.getStartDepth(), data.length, data, null);
            curve1D.writeData(curve1D.getStartDepth(), data.length, data, null);
            logging = curve1D;
            break;
        }
        // Code 5 and code 6 run identical steps; only the type byte handed to CachedTable differs.
        case 5: {
            LogTable srcLogTable = (LogTable)srcLogging;
            TableFields fields = new TableFields();
            srcLogTable.readTableFields(fields);
            TableRecords tableRecords = new TableRecords();
            // Reading from row 0 for getRowCount rows takes the whole table in one call.
            srcLogTable.readTableRecords(0, srcLogTable.getRowCount(), tableRecords);
            
            // The new table keeps the source's name and type code, and init receives the field
            // definitions and template file name before any record is written.
            LogTable logTable = new CachedTable(category, srcLogTable.getName(), (byte) 5);
            ((CachedTable)logTable).init(fields, srcLogTable.getTableTemplateFileName());
            logTable.writeTableRecords(tableRecords);
            logging = logTable;
            
            break;
        }
        case 6: {
            LogTable srcLogTable = (LogTable)srcLogging;
            TableFields fields = new TableFields();
            srcLogTable.readTableFields(fields);
            TableRecords tableRecords = new TableRecords();
            srcLogTable.readTableRecords(0, srcLogTable.getRowCount(), tableRecords);
            
            LogTable logTable = new CachedTable(category, srcLogTable.getName(), (byte) 6);
            ((CachedTable)logTable).init(fields, srcLogTable.getTableTemplateFileName());
            logTable.writeTableRecords(tableRecords);
            logging = logTable;
            
            break;
        }
        default:
            break;
        }
        return logging;
    }
}
