/*
 * Plain holder of a record's id, text and save time for the list. Each field starts as "", so a
 * getter returns null only if a setter was given null.
 */
package com.bralera.voicetranslate.model;

/**
 * One saved translation record as the record list shows it.
 */
public class FileItem {
    private String fileId = "";
    private String fileContent = "";
    private String fileSaveTime = "";

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getFileSaveTime() {
        return fileSaveTime;
    }

    public void setFileSaveTime(String fileSaveTime) {
        this.fileSaveTime = fileSaveTime;
    }
}
