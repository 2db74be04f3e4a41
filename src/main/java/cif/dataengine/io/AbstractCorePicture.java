/*
 * Abstract store of core images, each keyed by sleeve number and then by picture name within that
 * sleeve. Subclasses supply the counting, listing, stream read and write, deletion and renaming.
 * All of them work against the LogCategory passed to the constructor and kept in category.
 */
package cif.dataengine.io;

import java.io.InputStream;

public abstract class AbstractCorePicture {
  protected LogCategory category = null;
  
  public AbstractCorePicture(LogCategory logCategory) {
    category = logCategory;
  }
  
  public abstract int getCorePictureImageCount(String sleeveNo);
  public abstract String[] getCorePictureImageNames(String sleeveNo);
  public abstract InputStream getCorePictureImage(String sleeveNo, String pictureName);
  public abstract boolean setCorePictureImage(String sleeveNo, String pictureName, InputStream inputStream);
  public abstract boolean deleteCorePictureImage(String sleeveNo, String pictureName);
  public abstract void deleteAllCorePictureImages(String sleeveNo);
  public abstract boolean renameCorePictureImage(String sleeveNo, String pictureName, String newName);
}
