/*
 * Abstract store for core picture images attached to a category, each addressed by a picture group
 * and a picture name. Subclasses read an image as a BufferedImage, write one from a byte buffer,
 * delete one or a whole group, and rename one.
 */
package cif.dataengine.io;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

public abstract class ProjectResourceManager{
    
    public abstract BufferedImage getCorePictureImage(LogCategory  category,String pictureGroup, String pictureName);
    public abstract boolean setCorePictureImage(LogCategory category, String pictureGroup, String pictureName, ByteArrayOutputStream osImg);
    public abstract boolean deleteCorePictureImage(LogCategory category, String pictureGroup,String pictureName);
    public abstract boolean deleteAllCorePictureImages(LogCategory category, String pictureGroup);
    public abstract boolean renameCorePictureImage(LogCategory category, String pictureGroup,String oldname,String newname) ;
    
}
