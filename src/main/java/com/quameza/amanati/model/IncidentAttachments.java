/*
 * Holds an attachment's type, content string, file path and extension, and can be passed either as
 * Serializable or as Parcelable.
 */
package com.quameza.amanati.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IncidentAttachments implements Serializable, Parcelable {
    private String _Type, _Attachment, _FilePath, _Extension;
    /**
     * Parcelable requires this public static CREATOR; it rebuilds instances through the Parcel
     * constructor and creates typed arrays of the requested size.
     */
    public static final Parcelable.Creator<IncidentAttachments> CREATOR = new Parcelable.Creator<IncidentAttachments>() {
        @Override
        public IncidentAttachments createFromParcel(Parcel source) {
            return new IncidentAttachments(source);
        }

        @Override
        public IncidentAttachments[] newArray(int size) {
            return new IncidentAttachments[size];
        }
    };

    /**
     * Reads the four strings in the exact order writeToParcel writes them. For example, writing an
     * extra string before _FilePath without reading it here would put that string into _FilePath
     * and the path into _Extension.
     */
    protected IncidentAttachments(Parcel in) {
        _Type = in.readString();
        _Attachment = in.readString();
        _FilePath = in.readString();
        _Extension = in.readString();
    }

    public IncidentAttachments() {
    }

    public String get_Type() {
        return _Type;
    }

    public void set_Type(String _Type) {
        this._Type = _Type;
    }

    public String get_Attachment() {
        return _Attachment;
    }

    public void set_Attachment(String _Attachment) {
        this._Attachment = _Attachment;
    }

    public String get_FilePath() {
        return _FilePath;
    }

    public void set_FilePath(String _FilePath) {
        this._FilePath = _FilePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_Type);
        dest.writeString(_Attachment);
        dest.writeString(_FilePath);
        dest.writeString(_Extension);
    }

    public String get_Extension() {
        return _Extension;
    }

    public void set_Extension(String _Extension) {
        this._Extension = _Extension;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
