/*
 * Serializable record for one incident in a list. It holds ticket number and times, status code
 * and label, attachment counts, call type, and criticality and classification. It also holds
 * caller, nationality, location parts and coordinates, credibility, comments and feedback, plus an
 * isManipulated flag. Every accessor reads or writes one field directly, with no parsing, checks
 * or derived values, so the code using the object does any conversion of the date strings or ids.
 */
package com.quameza.amanati.model;

import java.io.Serializable;

/**
 * Default Java serialization covers every field because each is a primitive or a String; changing
 * a field to a type that is not Serializable would make writing the object fail.
 */
public class GetContractorIncidentListResult implements Serializable {
    /**
     * The row number is a long, unlike the int counts and ids below; it is 0 on a new instance.
     */
    private long _RowNo;
    private String _TicketNumber;
    /**
     * Kept as raw text, as are the approval and closing dates; no format is imposed, so sorting or
     * comparing them needs parsing first.
     */
    private String _TicketDateTime;
    /**
     * The status and its label are separate fields; setting one does not update the other.
     */
    private String _IncidentStatus;
    private String _IncidentStatusLabel;
    /**
     * Both counts default to 0, which cannot be told apart from an explicit zero.
     */
    private int _AttachmentCount;
    private int _COAttachmentCount;
    private String _CallType;
    /**
     * Criticality, classification, nationality, location and credibility each come as an int id
     * plus a separate String. No pair is checked for consistency, and an unset id reads 0.
     */
    private int _CriticalityID;
    private String _Criticality;
    private int _ClassificationID;
    private String _Classification;
    private String _CallerName;
    /**
     * _CallerID is a String, not an int like the other ids, so its value is kept exactly as given.
     */
    private String _CallerID;
    private int _NationalityID;
    private String _Nationality;
    /**
     * The location text is split over Hay, street, junction, service type, service name and area,
     * each stored on its own.
     */
    private String _LocationHay;
    private String _LocationStreet;
    private String _LocationJunction;
    private String _LocationServiceType;
    private String _LocationServiceName;
    private String _LocationArea;
    /**
     * Coordinates default to 0.0, so an unset position reads as 0,0 rather than as missing;
     * longitude is declared before latitude.
     */
    private double _Longitude;
    private double _Latitude;
    private int _LocationID;
    private String _Location;
    private int _CredibilityID;
    private String _Credibility;
    private String _CommentOnCaller;
    private String _Comments;
    private String _ApprovedDateTime;
    private String _ClosedDate;
    private String _FeedBackOperation;
    private String _FeedBack;
    private String _FeedBackEvaluation;
    /**
     * Unlike the other fields this one has no underscore prefix. Its accessors are isManipulated()
     * and setManipulated(), so bean introspection sees a property named manipulated.
     */
    private boolean isManipulated;

    /**
     * Returns the stored row number unchanged; it is 0 if no setter was called.
     */
    public long get_RowNo() {
        return _RowNo;
    }

    public void set_RowNo(long _RowNo) {
        this._RowNo = _RowNo;
    }

    public int get_AttachmentCount() {
        return _AttachmentCount;
    }

    public void set_AttachmentCount(int _AttachmentCount) {
        this._AttachmentCount = _AttachmentCount;
    }

    public int get_COAttachmentCount() {
        return _COAttachmentCount;
    }

    public void set_COAttachmentCount(int _COAttachmentCount) {
        this._COAttachmentCount = _COAttachmentCount;
    }

    public String get_TicketNumber() {
        return _TicketNumber;
    }

    public void set_TicketNumber(String _TicketNumber) {
        this._TicketNumber = _TicketNumber;
    }

    public String get_TicketDateTime() {
        return _TicketDateTime;
    }

    public void set_TicketDateTime(String _TicketDateTime) {
        this._TicketDateTime = _TicketDateTime;
    }

    public String get_IncidentStatus() {
        return _IncidentStatus;
    }

    public void set_IncidentStatus(String _IncidentStatus) {
        this._IncidentStatus = _IncidentStatus;
    }

    public String get_IncidentStatusLabel() {
        return _IncidentStatusLabel;
    }

    public void set_IncidentStatusLabel(String _IncidentStatusLabel) {
        this._IncidentStatusLabel = _IncidentStatusLabel;
    }

    public String get_CallType() {
        return _CallType;
    }

    public void set_CallType(String _CallType) {
        this._CallType = _CallType;
    }

    public int get_CriticalityID() {
        return _CriticalityID;
    }

    public void set_CriticalityID(int _CriticalityID) {
        this._CriticalityID = _CriticalityID;
    }

    public String get_Criticality() {
        return _Criticality;
    }

    public void set_Criticality(String _Criticality) {
        this._Criticality = _Criticality;
    }

    public int get_ClassificationID() {
        return _ClassificationID;
    }

    public void set_ClassificationID(int _ClassificationID) {
        this._ClassificationID = _ClassificationID;
    }

    public String get_Classification() {
        return _Classification;
    }

    public void set_Classification(String _Classification) {
        this._Classification = _Classification;
    }

    public String get_CallerName() {
        return _CallerName;
    }

    public void set_CallerName(String _CallerName) {
        this._CallerName = _CallerName;
    }

    public String get_CallerID() {
        return _CallerID;
    }

    public void set_CallerID(String _CallerID) {
        this._CallerID = _CallerID;
    }

    public int get_NationalityID() {
        return _NationalityID;
    }

    public void set_NationalityID(int _NationalityID) {
        this._NationalityID = _NationalityID;
    }

    public String get_Nationality() {
        return _Nationality;
    }

    public void set_Nationality(String _Nationality) {
        this._Nationality = _Nationality;
    }

    public String get_LocationHay() {
        return _LocationHay;
    }

    public void set_LocationHay(String _LocationHay) {
        this._LocationHay = _LocationHay;
    }

    public String get_LocationStreet() {
        return _LocationStreet;
    }

    public void set_LocationStreet(String _LocationStreet) {
        this._LocationStreet = _LocationStreet;
    }

    public String get_LocationJunction() {
        return _LocationJunction;
    }

    public void set_LocationJunction(String _LocationJunction) {
        this._LocationJunction = _LocationJunction;
    }

    public String get_LocationServiceType() {
        return _LocationServiceType;
    }

    public void set_LocationServiceType(String _LocationServiceType) {
        this._LocationServiceType = _LocationServiceType;
    }

    public String get_LocationServiceName() {
        return _LocationServiceName;
    }

    public void set_LocationServiceName(String _LocationServiceName) {
        this._LocationServiceName = _LocationServiceName;
    }

    public String get_LocationArea() {
        return _LocationArea;
    }

    public void set_LocationArea(String _LocationArea) {
        this._LocationArea = _LocationArea;
    }

    /**
     * Returns 0.0 when never set, the same value a real point on the prime meridian would give.
     */
    public double get_Longitude() {
        return _Longitude;
    }

    public void set_Longitude(double _Longitude) {
        this._Longitude = _Longitude;
    }

    /**
     * Returns 0.0 when never set, the same as a real point on the equator.
     */
    public double get_Latitude() {
        return _Latitude;
    }

    public void set_Latitude(double _Latitude) {
        this._Latitude = _Latitude;
    }

    public int get_LocationID() {
        return _LocationID;
    }

    public void set_LocationID(int _LocationID) {
        this._LocationID = _LocationID;
    }

    public String get_Location() {
        return _Location;
    }

    public void set_Location(String _Location) {
        this._Location = _Location;
    }

    public int get_CredibilityID() {
        return _CredibilityID;
    }

    public void set_CredibilityID(int _CredibilityID) {
        this._CredibilityID = _CredibilityID;
    }

    public String get_Credibility() {
        return _Credibility;
    }

    public void set_Credibility(String _Credibility) {
        this._Credibility = _Credibility;
    }

    public String get_CommentOnCaller() {
        return _CommentOnCaller;
    }

    public void set_CommentOnCaller(String _CommentOnCaller) {
        this._CommentOnCaller = _CommentOnCaller;
    }

    public String get_Comments() {
        return _Comments;
    }

    public void set_Comments(String _Comments) {
        this._Comments = _Comments;
    }

    public String get_ApprovedDateTime() {
        return _ApprovedDateTime;
    }

    public void set_ApprovedDateTime(String _ApprovedDateTime) {
        this._ApprovedDateTime = _ApprovedDateTime;
    }

    public String get_ClosedDate() {
        return _ClosedDate;
    }

    public void set_ClosedDate(String _ClosedDate) {
        this._ClosedDate = _ClosedDate;
    }

    public String get_FeedBackOperation() {
        return _FeedBackOperation;
    }

    public void set_FeedBackOperation(String _FeedBackOperation) {
        this._FeedBackOperation = _FeedBackOperation;
    }

    public String get_FeedBack() {
        return _FeedBack;
    }

    public void set_FeedBack(String _FeedBack) {
        this._FeedBack = _FeedBack;
    }

    public String get_FeedBackEvaluation() {
        return _FeedBackEvaluation;
    }

    public void set_FeedBackEvaluation(String _FeedBackEvaluation) {
        this._FeedBackEvaluation = _FeedBackEvaluation;
    }

    /**
     * Defaults to false on a new instance; setManipulated is the only member of this class that
     * changes it.
     */
    public boolean isManipulated() {
        return isManipulated;
    }

    /**
     * Plain assignment; the parameter name drops the prefix but writes the same isManipulated
     * field.
     */
    public void setManipulated(boolean manipulated) {
        isManipulated = manipulated;
    }
}
