/*
 * Flat holder for one incident: call type and status as single chars, status name, ticket number
 * and time, and classification id and text. It also holds location id, text and area, coordinates,
 * caller mobile, comments and feedback. Every accessor reads or writes its field directly with no
 * checks or conversions.
 */
package com.quameza.amanati.model;

public class MobileIncidents {
    /**
     * Char fields default to the zero character, so an unset call type reads as that character
     * rather than null.
     */
    private char _callType;
    /**
     * Both ids read 0 until set.
     */
    private int _classificationID, _locationID;
    /**
     * Coordinates default to 0.0; an unset point reads as 0,0, not as missing.
     */
    private double _longitude, _latitude;
    /**
     * feedback alone lacks the underscore prefix, and its accessors are getFeedback and
     * setFeedback, unlike the get_ pattern of the rest.
     */
    private String _ticketNumber, _ticketDateTime, _incidentStatusName, _location, _CallerMobile, _classification, _comments, _locationArea, feedback;
    /**
     * The status char and _incidentStatusName are separate fields; setting one never changes the
     * other, so callers must keep them in step.
     */
    private char _incidentStatus;

    public char get_callType() {
        return _callType;
    }

    public void set_callType(char _callType) {
        this._callType = _callType;
    }

    public String get_locationArea() {
        return _locationArea;
    }

    public void set_locationArea(String _locationArea) {
        this._locationArea = _locationArea;
    }

    public double get_latitude() {
        return _latitude;
    }

    public void set_latitude(double _latitude) {
        this._latitude = _latitude;
    }

    public String get_classification() {
        return _classification;
    }

    public void set_classification(String _classification) {
        this._classification = _classification;
    }

    public String get_comments() {
        return _comments;
    }

    public void set_comments(String _comments) {
        this._comments = _comments;
    }

    public String get_CallerMobile() {
        return _CallerMobile;
    }

    public void set_CallerMobile(String _CallerMobile) {
        this._CallerMobile = _CallerMobile;
    }

    public int get_classificationID() {
        return _classificationID;
    }

    public void set_classificationID(int _classificationID) {
        this._classificationID = _classificationID;
    }

    public double get_longitude() {
        return _longitude;
    }

    public void set_longitude(double _longitude) {
        this._longitude = _longitude;
    }

    public String get_ticketNumber() {
        return _ticketNumber;
    }

    public void set_ticketNumber(String _ticketNumber) {
        this._ticketNumber = _ticketNumber;
    }

    public String get_ticketDateTime() {
        return _ticketDateTime;
    }

    public void set_ticketDateTime(String _ticketDateTime) {
        this._ticketDateTime = _ticketDateTime;
    }

    public String get_incidentStatusName() {
        return _incidentStatusName;
    }

    public void set_incidentStatusName(String _incidentStatusName) {
        this._incidentStatusName = _incidentStatusName;
    }

    /**
     * Returns the status char as stored, or the zero character if it was never set.
     */
    public char get_incidentStatus() {
        return _incidentStatus;
    }

    public void set_incidentStatus(char _incidentStatus) {
        this._incidentStatus = _incidentStatus;
    }

    public int get_locationID() {
        return _locationID;
    }

    public void set_locationID(int _locationID) {
        this._locationID = _locationID;
    }

    public String get_location() {
        return _location;
    }

    public void set_location(String _location) {
        this._location = _location;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
