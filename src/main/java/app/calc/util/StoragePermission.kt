/*
 * Names the storage permission the memo export needs and answers two questions about it through
 * the given fragment. isGranted returns true on API 29 and above without touching the fragment.
 * Below that, requireContext throws IllegalStateException if the fragment is detached. Before the
 * first request the rationale check is also false, so shouldShowSettingsDialog returns true there
 * as well.
 */
package app.calc.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * The storage permission that the memo export asks for. The fragment requests it through its own
 * launcher; this class names it and tells whether it is held.
 */
class StoragePermission(private val fragment: Fragment) {

    fun getPermission(): String = Manifest.permission.WRITE_EXTERNAL_STORAGE

    /**
     * From Android 10 the export writes through MediaStore, which needs no storage permission.
     */
    fun isGranted(permission: String): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    /**
     * After a denial: true when the system will no longer ask ("don't ask again"), so only the
     * app settings can grant it.
     */
    fun shouldShowSettingsDialog(permission: String): Boolean =
        !fragment.shouldShowRequestPermissionRationale(permission)
}
