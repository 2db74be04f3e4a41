package cif.dataengine.paramcard;

import cif.dataengine.io.LogCategory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Base for param card stores, where each card is read, saved, renamed and deleted by its name.
 */
public abstract class AbstractParamCard {
    /**
     * Subclasses use this category; nothing in this class sets it.
     */
    protected LogCategory    category;

    /**
     * Get Param Card File
     * 
     * @param paramCardName
     *            paramCard Name
     * @return Param Card file input stream
     */
    public abstract InputStream getParamCardInputStream(String paramCardName);

    /**
     * Get Param Card File Names
     * 
     * @return Param Card File Names
     */
    public abstract String[] getParamCardNames(String name);

    /**
     * Get all Param Card File Names
     * 
     * @return all Param Card File Names
     */
    public abstract String[] getParamCardNames();

    /**
     * delete paramcard by name
     * @param paramcardname
     * @return boolean
     */
    public abstract boolean deleteParamCard(String paramcardname);
    
    /**
     * delete paramcards by names
     * @param paramcardNames
     * @return boolean
     */
    public abstract boolean deleteParamCards(String[] paramcardNames);
    
    
    /**
     * delete all paramcards
     * @return boolean
     */
    public abstract boolean deleteAllParamCards();
    
    /**
     * set new paramcard name
     * @param oldName
     * @param newName
     * @return boolean 
     */
    public abstract boolean renameParamCard(String oldName,String newName);

    /**
     * save Param Card file
     * 
     * @param name
     * @param dataOutStream
     * @return boolean
     */
	public abstract boolean setParamCardOutputStream(String name,ByteArrayOutputStream dataOutStream);
    
}
