/*
 * Runs the runtime-permission cycle for an Activity. requestPermissions asks the system only for
 * permissions not yet held. onRequestPermissionsResult takes the system's answer and either calls
 * onGranted or shows a dialog that asks again. checkPermissions re-reads the current grant state
 * to choose between a granted and a denied callback. The Activity is passed as a WeakReference,
 * and both request paths do nothing once it has been collected, in which case onGranted is never
 * called.
 */
package com.drareren.fenvebex.ctad2019.data.helpers

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import java.lang.ref.WeakReference

object PermissionHelper {

    /**
     * Método utilizado para avaliar as permissões solicitadas
     */
    fun checkPermissions(
        context: Context, requestCode: Int, permissions: Array<out String>,
        onGranted: () -> Unit, onDenied: (() -> Unit)? = null
    ) {
        // Only request code 2000 is handled; any other code returns without calling either
        // callback.
        when (requestCode) {
            // Código de requisição utilizado nas solicitações de permissão
            2000 -> {
                val deniedPermissions = mutableListOf<String>()
                permissions.forEach {
                    if (ContextCompat.checkSelfPermission(context, it)
                        != PackageManager.PERMISSION_GRANTED)
                        deniedPermissions.add(it)
                }

                when {
                    // A single missing permission counts as a denial; when onDenied is null,
                    // nothing is called.
                    deniedPermissions.isNotEmpty() -> onDenied?.invoke()
                    else -> onGranted()
                }
            }
        }
    }

    /**
     * Método utilizado para solicitar permissões do usuário
     */
    fun requestPermissions(
        activity: WeakReference<Activity>, requestCode: Int, permissions: Array<out String>,
        onGranted: () -> Unit) {
        val act = activity.get()
        if (act != null) {
            val deniedPermissions = mutableListOf<String>()
            permissions.forEach {
                if (ContextCompat.checkSelfPermission(
                        act.applicationContext,
                        it
                    )
                    != PackageManager.PERMISSION_GRANTED
                )
                    deniedPermissions.add(it)
            }
            // When everything is already granted, onGranted runs at once. Otherwise the outcome
            // arrives later through the activity's permission-result callback, not from here.
            if (deniedPermissions.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    act, deniedPermissions.toTypedArray(),
                    requestCode
                )
            } else onGranted()
        }
    }

    /**
     * Método utilizado para tratar o resultado da solicitação de permissões
     */
    fun onRequestPermissionsResult(
        activity: WeakReference<Activity>, requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray, onGranted: () -> Unit) {
        val act = activity.get()
        if (act != null) {
            // An empty grantResults (interrupted request) is handled as a denial.
            val denied = grantResults.filter { item -> item != PackageManager.PERMISSION_GRANTED }
            when {
                // Any non-granted entry, or an empty array, shows the dialog; for example, results
                // [GRANTED, DENIED] give one denied entry. Pressing Ok calls requestPermissions
                // again with the original list, which re-asks only for the permissions still
                // missing.
                denied.isNotEmpty() || grantResults.isEmpty() -> {
                    MaterialDialog.Builder(act)
                        .content("Permission is required in order this feature work.")
                        .positiveText("Ok")
                        .onPositive { _, _ ->
                            requestPermissions(activity, requestCode, permissions, onGranted)
                        }
                        .show()
                }
                else -> {
                    // This branch is reached only when every result is granted, so onGranted
                    // always runs here.
                    val missingPermissions = grantResults.filter { item ->
                        item != PackageManager.PERMISSION_GRANTED
                    }
                    when {
                        missingPermissions.isEmpty() -> onGranted()
                    }
                }
            }
        }
    }

}
