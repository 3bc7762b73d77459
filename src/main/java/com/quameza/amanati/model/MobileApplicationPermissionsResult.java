/*
 * Pairs a permission string and its string id with the boolean _HasPermission flag, each read and
 * written directly.
 */
package com.quameza.amanati.model;

public class MobileApplicationPermissionsResult {
    /**
     * Defaults to false, so an object whose flag was never set reports no permission.
     */
    private boolean _HasPermission;
    private String _Permission;
    private String _PermissionID;

    public String get_PermissionID() {
        return _PermissionID;
    }

    public void set_PermissionID(String _PermissionID) {
        this._PermissionID = _PermissionID;
    }

    public String get_Permission() {
        return _Permission;
    }

    public void set_Permission(String _Permission) {
        this._Permission = _Permission;
    }

    public boolean is_HasPermission() {
        return _HasPermission;
    }

    public void set_HasPermission(boolean _HasPermission) {
        this._HasPermission = _HasPermission;
    }
}
