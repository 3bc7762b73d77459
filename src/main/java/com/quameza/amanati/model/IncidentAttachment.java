/*
 * Mutable holder for one attachment's content, path or URL text, type, file name, author, creation
 * date and description, plus two flags that mark where it came from; every accessor stores or
 * returns its field unchanged.
 */
package com.quameza.amanati.model;

/**
 * An incident's attachment. A picked file holds its Base64 content and local path in fileURL
 * (newAttachment); one read from the server has fileUrl set and is shown from its URL.
 */
public class IncidentAttachment {

    private String fileContent;
    /**
     * fileURL, a String, and fileUrl, a boolean, differ only in letter case: getFileURL and
     * setFileURL handle the path or URL text, while isFileUrl and setFileUrl handle the flag.
     */
    private String fileURL;
    private String fileType;
    /**
     * Both flags default to false, so each reads false until its setter is called with true.
     */
    private boolean newAttachment;
    private boolean fileUrl;
    private String filename;
    private String createdBy;
    private String createdDate;
    private String description;

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setNewAttachment(boolean newAttachment) {
        this.newAttachment = newAttachment;
    }

    public boolean isFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(boolean fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
