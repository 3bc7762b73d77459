/*
 * Holds four int counters for new, approved, ready-to-close and closed items, each with a plain
 * getter and setter.
 */
package com.quameza.amanati.model;

public class GetIncidentCountResult {

    /**
     * All counters start at 0, and nothing here keeps them non-negative or adds them up.
     */
    private int _New;
    private int _Approved;
    private int _ReadyToClose;
    private int _Closed;

    public int get_New() {
        return _New;
    }

    public void set_New(int _New) {
        this._New = _New;
    }

    public int get_Approved() {
        return _Approved;
    }

    public void set_Approved(int _Approved) {
        this._Approved = _Approved;
    }

    public int get_ReadyToClose() {
        return _ReadyToClose;
    }

    public void set_ReadyToClose(int _ReadyToClose) {
        this._ReadyToClose = _ReadyToClose;
    }

    public int get_Closed() {
        return _Closed;
    }

    public void set_Closed(int _Closed) {
        this._Closed = _Closed;
    }
}
