/*
 * Keeps an in-memory pool of one category's curves and writes its pending changes back to that
 * category. curves wraps each curve loaded from the category in a CachedLogging, while newCurves
 * holds curves created in memory that the category does not have yet. Lookups by name or index
 * treat the pool as one list: first the entries of curves not marked deleted, then newCurves in
 * order. Deleting a loaded curve only marks it. save() applies those marks, then renames,
 * properties, depth ranges and data, and then creates every new curve in the category and moves it
 * into curves; save(LogCurve) does the same work for one curve.
 */
package cif.dataengine.cachedio;

import cif.base.Global;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogCurve2D;
import cif.dataengine.io.LogCurve3D;

import java.util.ArrayList;
import java.util.Iterator;

class CachedLogCurvePool {

    private final LogCategory category;
    private final LogCategory cachedCategory;
    /**
     * Keeps one entry per category curve; deleted entries stay here, marked, until save() removes
     * them, so index lookups must skip them.
     */
    private ArrayList<CachedLogging<LogCurve>> curves = new ArrayList<CachedLogging<LogCurve>>();
    /**
     * Holds curves not yet in the category; their positions in this list come after the live
     * entries of curves in every index lookup.
     */
    private ArrayList<LogCurve> newCurves = new ArrayList<LogCurve>();

    public CachedLogCurvePool(LogCategory category, LogCategory cachedCategory) {
        this.category = category;
        this.cachedCategory = cachedCategory;
        // Fills curves at construction, so the pool matches the category as it was when the pool
        // was made.
        load();
    }

    /**
     * Rebuilds curves from scratch in the category's own index order, wrapping each curve together
     * with cachedCategory.
     */
    private void load() {
        curves.clear();
        for (int i = 0; i < category.getLogCurveCount(); i++) {
            LogCurve logging = category.getLogCurve(i);
            curves.add(new CachedLogging(cachedCategory, logging));
        }
    }

    /**
     * get checks curves and newCurves case-insensitively, so a name taken by either makes this
     * return null. Otherwise the cached class is chosen from the runtime type of curveXD, and the
     * result is queued in newCurves until a save.
     */
    public LogCurve createCurve(CurveXD curveXD) {
        if (get(curveXD.getCurveName()) != null) {
            return null;
        }
        LogCurve logCurve = null;
        if (curveXD instanceof Curve1D) {
            logCurve = new CachedCurve1D(cachedCategory, (Curve1D) curveXD);
        } else if (curveXD instanceof Curve2D) {
            logCurve = new CachedCurve2D(cachedCategory, (Curve2D) curveXD);
        } else if (curveXD instanceof Curve3D) {
            logCurve = new CachedCurve3D(cachedCategory, (Curve3D) curveXD);
        }
        addNewCurve(logCurve);
        return logCurve;
    }

    /**
     * Resolves the name through cachedCategory, not the underlying category, and returns silently
     * when no curve matches.
     */
    public void save(String curveName) {
        LogCurve curve = cachedCategory.getLogCurve(curveName);
        if (curve == null) {
            return;
        }
        save(curve);
    }

    /**
     * Handles only the three cached curve classes; any other LogCurve passes through without any
     * effect. New curves are created in the category, and existing ones have only their flagged
     * changes written.
     */
    public void save(LogCurve curve) {
        if (curve instanceof CachedCurve1D) {
            CachedCurve1D cachedCurve1D = (CachedCurve1D) curve;
            if (cachedCurve1D.isNewCurve()) {
                // The Curve1D description copies every setting from the memory curve, so the
                // category creates a curve with the same name, units, depth grid and scales.
                Curve1D curve1D = new Curve1D();
                curve1D.setCurveName(cachedCurve1D.getName());
                curve1D.setCurveUnit(cachedCurve1D.getCurveUnit());
                curve1D.setDataType(cachedCurve1D.getDataType());
                curve1D.setDepthLevel(cachedCurve1D.getDepthLevel());
                curve1D.setDepthUnit(cachedCurve1D.getDepthUnit());
                curve1D.setStartDepth(cachedCurve1D.getStartDepth());
                curve1D.setEndDepth(cachedCurve1D.getEndDepth());
                curve1D.setLeftScale(cachedCurve1D.getLeftScale());
                curve1D.setRightScale(cachedCurve1D.getRightScale());
                curve1D.setSubCurveType(cachedCurve1D.getLoggingProperties().getSubLoggingType());
                // The whole curve is read into one buffer sized to its depth sample count, with no
                // chunking as in the 2D path.
                float[] buffer = new float[cachedCurve1D.getDepthSampleCount()];
                cachedCurve1D.readData(curve.getStartDepth(), curve.getDepthSampleCount(), buffer, null);
                LogCurve1D logCurve1D = (LogCurve1D) category.createCurve(curve1D);
                // Writes using the created curve's own start depth and sample count, which come
                // from the description built above and so match the buffer's length.
                logCurve1D.writeData(logCurve1D.getStartDepth(), logCurve1D.getDepthSampleCount(), buffer, null);
                logCurve1D.flush();
                CachedLogging<LogCurve> cachedLogging =
                        new CachedLogging<LogCurve>(cachedCategory, logCurve1D);
                // Links the new category curve to the memory curve that callers already hold, then
                // moves that curve from newCurves to curves so it is no longer treated as new.
                cachedLogging.setMemoryLogging(cachedCurve1D);
                curves.add(cachedLogging);
                newCurves.remove(curve);
                cachedCurve1D.clearChangedFlags();
            } else {
                // Finds the category curve by its original name, then stores the new name as the
                // original one, so the depth lookup below finds the renamed curve.
                if (cachedCurve1D.isNameChanged()) {
                    category.getLogging(cachedCurve1D.getOriginalName()).rename(cachedCurve1D.getName());
                    cachedCurve1D.setOriginalName(cachedCurve1D.getName());
                } else if (cachedCurve1D.isPropertiesChanged()) {
                    LogCurve logCurve = category.getLogCurve(cachedCurve1D.getOriginalName());
                    logCurve.setLeftScale(cachedCurve1D.getLeftScale());
                    logCurve.setRightScale(cachedCurve1D.getRightScale());
                    logCurve.changeCurveUnit(cachedCurve1D.getCurveUnit());
                    cachedCurve1D.setPropertiesChanged(false);
                }
                if (cachedCurve1D.isDepthChanged()) {
                    LogCurve logCurve = category.getLogCurve(cachedCurve1D.getOriginalName());
                    logCurve.changeDepthRange(cachedCurve1D.getStartDepth(), cachedCurve1D.getEndDepth(), false);
                    cachedCurve1D.setDepthChanged(false);
                }
                if (cachedCurve1D.isDataChanged()) {
                    double startDepth = cachedCurve1D.getStartDepth();
                    double endDepth = cachedCurve1D.getEndDepth();
                    double lev = cachedCurve1D.getDepthLevel();
                    // Computes the sample count from the depth range, rounding away float error.
                    // For example, start 1000, end 1010 and level 0.125 give round(80) + 1 = 81
                    // samples.
                    int sampleCount = (int) Math.round((endDepth - startDepth) / lev) + 1;
                    float[] buffer = new float[sampleCount];
                    cachedCurve1D.readData(startDepth, sampleCount, buffer, null);
                    // Uses the current name, which matches the category again after any rename
                    // made above in this call.
                    LogCurve1D logCurve1D = category.getLogCurve1D(cachedCurve1D.getName());
                    logCurve1D.writeData(startDepth, sampleCount, buffer, null);
                    logCurve1D.flush();
                    buffer = null;
                }
            }
        } else if (curve instanceof CachedCurve2D) {
            CachedCurve2D memoryCurve = (CachedCurve2D) curve;
            if (memoryCurve.isNewCurve()) {
                // CategoryHelper builds the 2D description from the memory curve, and saveNewCurve
                // creates the curve in the category and writes its data.
                saveNewCurve(memoryCurve, CategoryHelper.createCurve2D(memoryCurve));
                memoryCurve.clearChangedFlags();
            } else {
                saveChanges(memoryCurve);
            }
        } else if (curve instanceof CachedCurve3D) {
            CachedCurve3D memoryCurve = (CachedCurve3D) curve;
            if (memoryCurve.isNewCurve()) {
                saveNewCurve(memoryCurve, CategoryHelper.createCurve3D(memoryCurve));
                memoryCurve.clearChangedFlags();
            } else {
                saveChanges(memoryCurve);
            }
        }


    }

    /**
     * Creates a new 2D or 3D memory curve in the category. The category's curve joins curves as
     * the source, the memory curve as its copy, and the memory curve's flush writes its data there.
     */
    private void saveNewCurve(LogCurve memoryCurve, CurveXD curveXD) {
        CachedLogging<LogCurve> cachedLogging =
                new CachedLogging<LogCurve>(cachedCategory, category.createCurve(curveXD));
        cachedLogging.setMemoryLogging(memoryCurve);
        newCurves.remove(memoryCurve);
        curves.add(cachedLogging);
        memoryCurve.flush();
    }

    /**
     * Writes the changes of an existing 2D or 3D memory curve to the category's curve. While the
     * name has changed, properties are not written in this call and stay flagged for a later save.
     */
    private <T extends LogCurve & NameChangedSupport & PropertyChangedSupport & DepthChangedSupport & DataChangedSupport>
            void saveChanges(T memoryCurve) {
        if (memoryCurve.isNameChanged()) {
            category.getLogging(memoryCurve.getOriginalName()).rename(memoryCurve.getName());
            memoryCurve.setOriginalName(memoryCurve.getName());
        } else if (memoryCurve.isPropertiesChanged()) {
            LogCurve logCurve = category.getLogCurve(memoryCurve.getOriginalName());
            logCurve.setLeftScale(memoryCurve.getLeftScale());
            logCurve.setRightScale(memoryCurve.getRightScale());
            logCurve.changeCurveUnit(memoryCurve.getCurveUnit());
            memoryCurve.setPropertiesChanged(false);
        }

        if (memoryCurve.isDepthChanged()) {
            LogCurve logCurve = category.getLogCurve(memoryCurve.getOriginalName());
            logCurve.changeDepthRange(memoryCurve.getStartDepth(), memoryCurve.getEndDepth(), false);
            memoryCurve.setDepthChanged(false);
        }

        if (memoryCurve.isDataChanged()) {
            memoryCurve.flush();
            memoryCurve.setDataChanged(false);
        }
    }

    /**
     * Runs two passes. The first pass goes over loaded curves: deletions first, then renames,
     * properties, depth range and data for each entry. The second pass creates every curve in
     * newCurves in the category.
     */
    public void save() {
        for (Iterator<CachedLogging<LogCurve>> it = curves.iterator(); it.hasNext();) {
            CachedLogging<LogCurve> cachedLogging = it.next();
            if (cachedLogging.isDelete()) {
                // Deletes by the stored original name, because that is the name the category still
                // knows the curve by. Removal goes through the iterator so the loop stays valid.
                category.deleteLogging(cachedLogging.getOrgName());
                it.remove();
                continue;
            }

            if (cachedLogging.isNameChanged()) {
                category.getLogging(cachedLogging.getOrgName()).rename(cachedLogging.getName());
                // Updating orgName right after the rename lets the property and depth lookups
                // later in this same iteration find the renamed curve.
                cachedLogging.setOrgName(cachedLogging.getName());
            }
            if (cachedLogging.isPropertiesChanged()) {
                LogCurve logCurve = category.getLogCurve(cachedLogging.getOrgName());
                LogCurve memCurve = cachedLogging.getLogging();

                logCurve.setLeftScale(memCurve.getLeftScale());
                logCurve.setRightScale(memCurve.getRightScale());
                logCurve.changeCurveUnit(memCurve.getCurveUnit());

                ((PropertyChangedSupport) memCurve).setPropertiesChanged(false);
            }
            if (cachedLogging.isDepthChanged()) {
                LogCurve memCurve = cachedLogging.getLogging();
                LogCurve logCurve = category.getLogCurve(cachedLogging.getOrgName());
                logCurve.changeDepthRange(memCurve.getStartDepth(), memCurve.getEndDepth(), false);
                cachedLogging.setDepthChanged(false);
            }
            if (cachedLogging.isDataChanged()) {
                LogCurve logCurve = cachedLogging.getLogging();
                if (logCurve instanceof CachedCurve1D) {
                    CachedCurve1D memCurve = (CachedCurve1D) logCurve;
                    double startDepth = memCurve.getStartDepth();
                    double endDepth = memCurve.getEndDepth();
                    double lev = memCurve.getDepthLevel();
                    int sampleCount = (int) Math.round((endDepth - startDepth) / lev) + 1;
                    float[] buffer = new float[sampleCount];
                    memCurve.readData(startDepth, sampleCount, buffer, null);
                    // Looked up by getName, which equals orgName once any rename above has been
                    // applied.
                    LogCurve1D curve = category.getLogCurve1D(cachedLogging.getName());
                    curve.writeData(startDepth, sampleCount, buffer, null);
                    curve.flush();
                    buffer = null;
                } else if (logCurve instanceof CachedCurve2D) {
                    CachedCurve2D memCurve = (CachedCurve2D) logCurve;
                    double startDepth = memCurve.getStartDepth();
                    double endDepth = memCurve.getEndDepth();
                    double lev = memCurve.getDepthLevel();
                    int sampleCount = (int) Math.round((endDepth - startDepth) / lev) + 1;
                    int timeSample = memCurve.getTimeSampleCount();
                    // Picks how many depth rows to copy per chunk: 40960 divided by Global.sizeof
                    // of the data type times timeSample. For example, sizeof 4 with 512 time
                    // samples gives 40960 / 2048 = 20 rows. When one row exceeds that limit, the
                    // division gives 0, which is raised to 1.
                    int count = 40960 / (Global.sizeof(memCurve.getDataType()) * timeSample);
                    if (count < 1) {
                        count = 1;
                    }
                    LogCurve2D curve = category.getLogCurve2D(cachedLogging.getName());
                    float[][] buffer = new float[count][timeSample];
                    int readCount = 0;
                    // Steps through depth in chunks of count rows and writes only readCount rows,
                    // so a short final chunk writes just what was read.
                    for (int i = 0; i < sampleCount; i += count) {
                        readCount = memCurve.readData(startDepth + i * lev, count, buffer, null);
                        curve.writeData(startDepth + i * lev, readCount, buffer, null);
                    }
                    curve.flush();
                    buffer = null;
                } else if (logCurve instanceof CachedCurve3D) {
                    // For 3D curves, the memory curve's own flush writes the data to the category.
                    logCurve.flush();
                }
                cachedLogging.setDataChanged(false);
            }
        }

		// This single counter is reset for each 2D or 3D curve, so no chunk size carries over
		// between curves.
		int count = 0;
        // Each supported curve is created in the category and removed through the iterator. An
        // unsupported type throws partway through, leaving that curve and any later ones in
        // newCurves.
        for (Iterator<LogCurve> it = newCurves.iterator(); it.hasNext();) {
            LogCurve curve = it.next();
            if (curve instanceof CachedCurve1D) {
                CachedCurve1D memoryLogCurve1D = (CachedCurve1D) curve;
                Curve1D curve1D = new Curve1D();
                curve1D.setCurveName(memoryLogCurve1D.getName());
                curve1D.setCurveUnit(memoryLogCurve1D.getCurveUnit());
                curve1D.setDataType(memoryLogCurve1D.getDataType());
                curve1D.setDepthLevel(memoryLogCurve1D.getDepthLevel());
                curve1D.setDepthUnit(memoryLogCurve1D.getDepthUnit());
                curve1D.setStartDepth(memoryLogCurve1D.getStartDepth());
                curve1D.setEndDepth(memoryLogCurve1D.getEndDepth());
                curve1D.setLeftScale(memoryLogCurve1D.getLeftScale());
                curve1D.setRightScale(memoryLogCurve1D.getRightScale());
                curve1D.setSubCurveType(memoryLogCurve1D.getLoggingProperties().getSubLoggingType());
                float[] buffer = new float[memoryLogCurve1D.getDepthSampleCount()];
                memoryLogCurve1D.readData(memoryLogCurve1D.getStartDepth(), memoryLogCurve1D.getDepthSampleCount(), buffer, null);
                // Change flags are cleared once the data has been read, because the category curve
                // created below is built from this exact state.
                memoryLogCurve1D.clearChangedFlags();
				LogCurve1D logCurve1D = (LogCurve1D) category.createCurve(curve1D);
                logCurve1D.writeData(logCurve1D.getStartDepth(), logCurve1D.getDepthSampleCount(), buffer, null);
                logCurve1D.flush();
				
                CachedLogging<LogCurve> cachedLogging =
                        new CachedLogging<LogCurve>(cachedCategory, logCurve1D);
                cachedLogging.setMemoryLogging(memoryLogCurve1D);

                // Add to curve pool.
                curves.add(cachedLogging);
                it.remove();
            } else if (curve instanceof CachedCurve2D) {
                CachedCurve2D memoryLogCurve2D = (CachedCurve2D) curve;
                double lev = memoryLogCurve2D.getDepthLevel();
                double startDepth = memoryLogCurve2D.getStartDepth();
                LogCurve2D logCurve2D = (LogCurve2D) category.createCurve(CategoryHelper.createCurve2D(memoryLogCurve2D));
                int sampleCount = memoryLogCurve2D.getDepthSampleCount();
                // The time sample count comes from the curve just created in the category, and the
                // buffer rows are sized to it.
                int timeSample = logCurve2D.getTimeSampleCount();
                count = 40960 / (Global.sizeof(logCurve2D.getDataType()) * timeSample);
                if (count < 1) {
                    count = 1;
                }
                float[][] result = new float[count][timeSample];
                int readCount = 0;
                for (int i = 0; i < sampleCount; i += count) {
                    readCount = memoryLogCurve2D.readData(startDepth + i * lev, count, result, null);
                    logCurve2D.writeData(startDepth + i * lev, readCount, result, null);
                }
                logCurve2D.flush();
                CachedLogging<LogCurve> cachedLogging =
                        new CachedLogging<LogCurve>(cachedCategory, logCurve2D);
                cachedLogging.setMemoryLogging(memoryLogCurve2D);
                // Add to curve pool.
                curves.add(cachedLogging);
                it.remove();
            } else if (curve instanceof CachedCurve3D) {

                CachedCurve3D memoryLogCurve3D = (CachedCurve3D) curve;
                double lev = memoryLogCurve3D.getDepthLevel();
                double startDepth = memoryLogCurve3D.getStartDepth();
                LogCurve3D logCurve3D = (LogCurve3D) category.createCurve(CategoryHelper.createCurve3D(memoryLogCurve3D));
                int sampleCount = memoryLogCurve3D.getDepthSampleCount();
                int timeSample = logCurve3D.getTimeSampleCount();
                count = 40960 / (Global.sizeof(logCurve3D.getDataType()) * timeSample);
                if (count < 1) {
                    count = 1;
                }
                float[][] result = new float[count][timeSample];
                int readCount = 0;
                // Copies each array index separately, chunking over depth in the same way as the
                // 2D path.
                for (int i = 0; i < memoryLogCurve3D.getArrayNum(); i++) {
                    for (int j = 0; j < sampleCount; j += count) {
                        readCount = memoryLogCurve3D.readData(startDepth + j * lev, count, i, result, null);
                        logCurve3D.writeData(startDepth + j * lev, i, readCount, result, null);
                    }

                }
                logCurve3D.flush();
                CachedLogging<LogCurve> cachedLogging =
                        new CachedLogging<LogCurve>(cachedCategory, logCurve3D);
                cachedLogging.setMemoryLogging(memoryLogCurve3D);
                // Add to curve pool.
                curves.add(cachedLogging);
                it.remove();
            } else {
                throw new UnsupportedOperationException("Not supported yet.");
            }



        }



    }

    /**
     * Returns false for a null or empty name. Otherwise the first live loaded curve whose name
     * matches, ignoring case, is only marked for deletion. A matching new curve is removed
     * outright, because the category never had it.
     */
    public boolean delete(String name) {
        if (name == null || name.equals("")) {
            return false;
        }
        for (CachedLogging<LogCurve> logging : curves) {
            if (name.equalsIgnoreCase(logging.getName()) && logging.isDelete() == false) {
                logging.setDelete(true);
                return true;
            }
        }
        for (int i = 0; i < newCurves.size(); i++) {
            LogCurve c = newCurves.get(i);
            if (name.equalsIgnoreCase(c.getName())) {
                newCurves.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only live loaded curves, so after the loop count is their number and the rest of the
     * index points into newCurves. For example, with 3 loaded curves of which 1 is deleted, index
     * 3 gives count 2 and removes newCurves[1].
     */
    public boolean delete(int index) {
        int count = 0;
        for (int i = 0; i < curves.size(); i++) {
            CachedLogging<LogCurve> c = curves.get(i);
            if (c.isDelete()) {
                continue;
            }
            if (count == index) {
                c.setDelete(true);
                return true;
            }
            count++;
        }
        index = index - count;
        if (index < newCurves.size()) {
            newCurves.remove(index);
            return true;
        }
        return false;
    }

    /**
     * Drops all entries without touching the category, so pending deletions and unsaved new curves
     * are lost.
     */
    public void clear() {
        curves.clear();
        newCurves.clear();
    }

	/**
	 * Appends without a name check; createCurve performs that check before calling this.
	 */
	public void addNewCurve(LogCurve logging) {
        newCurves.add(logging);
    }

	/**
	 * Searches live loaded curves first, so a loaded curve hides a new curve that has the same
	 * name ignoring case. Returns the cached logging object, not the category curve.
	 */
	public LogCurve get(String name){
		if (name==null || name.equals("")){
			return null;
		}
		for (CachedLogging<LogCurve> c:curves){
			if (c.isDelete()){
				continue;
			}
			if (name.equalsIgnoreCase(c.getName())){
				return c.getLogging();
			}
		}
		for (LogCurve c:newCurves){
			if (name.equalsIgnoreCase(c.getName())){
				return c;
			}
		}
		return null;
	}

    /**
     * Uses the same index mapping as delete(int): live loaded curves first, then newCurves offset
     * by their count.
     */
    public LogCurve get(int index) {
		int count = 0;
        for (CachedLogging<LogCurve> cachedLogging : curves) {
            if (cachedLogging.isDelete()) {
                continue;
			}
            if (count == index) {
                return cachedLogging.getLogging();
			}
			count++;
		}
		index = index - count;
        if (index < newCurves.size()) {
            return newCurves.get(index);
        }
		return null;
	}

	/**
	 * Equals the length of the combined list that the index lookups walk: loaded curves not marked
	 * deleted, plus new curves.
	 */
	public int getCachedPoolSize(){
		int count = curves.size();
        for (CachedLogging<LogCurve> logging : curves) {
            if (logging.isDelete()) {
				count--;
			}
		}
		count = count + newCurves.size();
		return count;
	}

    /**
     * True only while the curve is still waiting in newCurves; a save moves it into curves.
     */
    boolean isNew(LogCurve curve) {
        return newCurves.contains(curve);
    }

    /**
     * Returns null when the name exists but its logging type differs, just as when no curve has
     * that name.
     */
    public LogCurve getSpecifiedLogging(String curveName, byte curveType) {
        LogCurve curve = get(curveName);
        if (curve != null) {
            if (curve.getLoggingType() == curveType) {
                return curve;
            }
        }
        return null;
    }

   
   
      /**
       * The index counts only curves of the given type, loaded ones first and then new ones. For
       * example, with 2 matching loaded curves, index 3 returns the second matching new curve.
       */
      public LogCurve getSpecifiedLogging(int index, byte loggingType) {
		int count = 0;
        for (CachedLogging<LogCurve> cachedLogging : curves) {
            if (cachedLogging.isDelete() || cachedLogging.getLogging().getLoggingType() != loggingType) {
                continue;
			}
            if (count == index) {
                return cachedLogging.getLogging();
			}
			count++;
		}
		index = index - count;
		count = 0;
        for (LogCurve c : newCurves) {
            if (c.getLoggingType() != loggingType) {
                continue;
			}
            if (count == index) {
                return c;
			}
			count++;
		}
		return null;
	}

}
