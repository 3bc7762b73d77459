/*
 * Plain holder for three strings: location, comments and ticket time, with direct getters and
 * setters and no checks.
 */
package com.quameza.amanati.model;

public class IncidentChildDetail {
    /**
     * All three are null until set; the ticket time is text, not a parsed date.
     */
    private String _incidentLocation, _comments, _ticketDateTime;

    public String get_ticketDateTime() {
        return _ticketDateTime;
    }

    public void set_ticketDateTime(String _ticketDateTime) {
        this._ticketDateTime = _ticketDateTime;
    }

    public String get_incidentLocation() {
        return _incidentLocation;
    }

    public void set_incidentLocation(String _incidentLocation) {
        this._incidentLocation = _incidentLocation;
    }

    public String get_comments() {
        return _comments;
    }

    public void set_comments(String _comments) {
        this._comments = _comments;
    }
}
