/*
 * Callback contract for the outcome of a permission request, with separate methods for granted,
 * denied and ask-again results, each receiving the affected permission names.
 */
package com.wellevio.android.sdk.libpermission;

import java.util.List;

/**
 * Outcome of one permission request: exactly one of these is called, with the permissions
 * concerned.
 */
public interface PremissionModelListener {

    void onPermissionGranded(List<String> data);

    void onPermissionDenied(List<String> data);

    /**
     * The user refused before; the system would show its rationale now.
     */
    void onPermissionAskAgain(List<String> data);
}
