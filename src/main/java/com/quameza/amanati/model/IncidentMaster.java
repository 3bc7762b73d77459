/*
 * Groups a ticket number, a status string and a one-character call type with a list of
 * IncidentChildDetail entries.
 */
package com.quameza.amanati.model;

import java.util.ArrayList;

public class IncidentMaster {
    /**
     * A char, so an unset call type reads as the zero character, not null.
     */
    private char _callType;
    private String _ticketNumber;
    private String _Status;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show in this
     * object; it is null until set_childList is called.
     */
    public ArrayList<IncidentChildDetail> get_childList() {
        return _childList;
    }

    public void set_childList(ArrayList<IncidentChildDetail> _childList) {
        this._childList = _childList;
    }

    private ArrayList<IncidentChildDetail> _childList;

    public String get_ticketNumber() {
        return _ticketNumber;
    }

    public void set_ticketNumber(String _ticketNumber) {
        this._ticketNumber = _ticketNumber;
    }

    public String get_Status() {
        return _Status;
    }

    public void set_Status(String _Status) {
        this._Status = _Status;
    }

    public char get_callType() {
        return _callType;
    }

    public void set_callType(char _callType) {
        this._callType = _callType;
    }
}
