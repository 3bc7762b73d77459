/*
 * Holds one attachment record: file name, URL, source, type, description, a string ID and an int
 * upload-file ID. Each field has a plain getter and setter with no validation or derived values.
 */
package com.quameza.amanati.model;

import java.io.Serializable;

/**
 * Every field is a String or an int, so default Java serialization covers the whole object.
 */
public class GetContractorIncidentAttachmentsResult implements Serializable {
    private String _FileSource;
    private String _FileType;
    /**
     * The only numeric field; it reads 0 until set, while every String field reads null.
     */
    private int _UploadFileID;
    private String _UploadFileName;
    private String _FileURL;
    private String _ID;
    private String _Type;
    private String _Description;

    public int get_UploadFileID() {
        return _UploadFileID;
    }

    public void set_UploadFileID(int _UploadFileID) {
        this._UploadFileID = _UploadFileID;
    }

    public String get_UploadFileName() {
        return _UploadFileName;
    }

    public void set_UploadFileName(String _UploadFileName) {
        this._UploadFileName = _UploadFileName;
    }

    public String get_FileURL() {
        return _FileURL;
    }

    public void set_FileURL(String _FileURL) {
        this._FileURL = _FileURL;
    }

    public String get_ID() {
        return _ID;
    }

    public void set_ID(String _ID) {
        this._ID = _ID;
    }

    public String get_Type() {
        return _Type;
    }

    public void set_Type(String _Type) {
        this._Type = _Type;
    }

    public String get_Description() {
        return _Description;
    }

    public void set_Description(String _Description) {
        this._Description = _Description;
    }

    public String get_FileSource() {
        return _FileSource;
    }

    public void set_FileSource(String _FileSource) {
        this._FileSource = _FileSource;
    }

    public String get_FileType() {
        return _FileType;
    }

    public void set_FileType(String _FileType) {
        this._FileType = _FileType;
    }
}
