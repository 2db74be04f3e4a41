/*
 * Declares the file operations a workspace-backed store must supply: existence checks, lookup,
 * listing all names or by extension, deletion and renaming. Each subclass keeps the LogWorkSpace
 * it was built with.
 */
package cif.dataengine.mul.io;

import cif.dataengine.io.LogWorkSpace;

import java.io.File;

public abstract class MulFiles{
     protected LogWorkSpace workSpace ;
     public MulFiles(LogWorkSpace workSpace ){
          this.workSpace=workSpace ;
     }
     public abstract boolean fileExists(String fileName);
     public abstract File getFile(String fileName);
     public abstract String[] getFileNames(String extension);
     public abstract String[] getFileNames();
     public abstract boolean deleteFile(String filename);
     public abstract boolean deleteFiles(String[] fileNames);
     public abstract boolean renameFile(String oldName,String newName);
}
