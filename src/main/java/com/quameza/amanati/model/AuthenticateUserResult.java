/*
 * Plain holder for a photo string, a user name and an int user id, with direct getters and setters
 * and no checks. _UserID reads 0 and the strings read null until they are set.
 */
package com.quameza.amanati.model;

public class AuthenticateUserResult {

    private String _Photo;
    private String _UserName;
    private int _UserID;

    public String get_Photo() {
        return _Photo;
    }

    public void set_Photo(String _Photo) {
        this._Photo = _Photo;
    }

    public String get_UserName() {
        return _UserName;
    }

    public void set_UserName(String _UserName) {
        this._UserName = _UserName;
    }

    public int get_UserID() {
        return _UserID;
    }

    public void set_UserID(int _UserID) {
        this._UserID = _UserID;
    }
}
