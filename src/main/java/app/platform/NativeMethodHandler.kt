package app.platform

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import dz.fissa.app.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/// One handler for the three app<>Dart channels, telling them apart by a kind tag.
class NativeMethodHandler(@JvmField val activity: MainActivity, @JvmField val kind: Int) :
    MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            // Any kind other than 0 or 1 is treated as the vibration channel.
            0 -> handleSettings(call, result)
            1 -> handleApps(call, result)
            else -> handleVibration(call, result)
        }
    }


    // settings channel: everything that jumps into (or reads) a system settings screen.
    // Each launch is tried in order until one resolves, falling back to the app details page.
    private fun handleSettings(call: MethodCall, result: MethodChannel.Result) = when (call.method) {
        "manufacturer" -> {
            // Always answers with a String, using empty when the value is absent.
            result.success(Build.MANUFACTURER ?: "")
        }

        // Open the system's per-app notification settings page, or the app details page when that fails.
        "openNotificationSettings" -> {
            result.success(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                    // The second launch is tried only when the first fails.
                    activity.startActivitySafely(intent) ||
                        activity.startActivitySafely(activity.appDetailsIntent())
                } else {
                    activity.startActivitySafely(activity.appDetailsIntent())
                },
            )
        }

        // Ask whether notifications will actually be shown: on, and every listed existing channel at high importance.
        "notificationsEnabled" -> {
            // Without a channel list, only the app-wide switch decides.
            val channels = call.argument<List<String>>("channels") ?: emptyList()
            val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            result.success(
                nm.areNotificationsEnabled() &&
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // A listed channel that does not exist yet counts as enabled; an empty
                        // list passes.
                        channels.all { id ->
                            nm.getNotificationChannel(id)?.importance?.let {
                                it >= NotificationManager.IMPORTANCE_HIGH
                            } ?: true
                        }
                    } else {
                        // Before API 26 there are no channels, so the app-wide switch alone
                        // decides.
                        true
                    },
            )
        }

        // The battery optimization list, or the app details page when that fails.
        "openBatterySettings" -> {
            result.success(
                when {
                    // Checked in order; the Dart side receives "list", "details" or "none".
                    activity.startActivitySafely(
                        Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
                    ) -> "list"

                    activity.startActivitySafely(activity.appDetailsIntent()) -> "details"

                    else -> "none"
                },
            )
        }

        // OEM autostart manager: no public intent exists, so each known component is tried in turn.
        "openAutostart" -> {
            // Stops at the first component that launches; later ones are not tried.
            val launched = MainActivity.AUTOSTART_SCREENS.firstOrNull { (pkg, cls) ->
                activity.startActivitySafely(Intent().setComponent(ComponentName(pkg, cls)))
            }
            result.success(
                when {
                    launched != null -> "oem"
                    activity.startActivitySafely(activity.appDetailsIntent()) -> "details"
                    else -> "none"
                },
            )
        }

        // When the screen was forced on: drop the wake flag and, when the keyguard is up, ask it to dismiss.
        // Reports whether the screen was forced on at all.
        "leaveLockScreen" -> {
            var forced = false
            if (activity.screenOnForced) {
                forced = true
                activity.setWakeScreen(false)
                val km = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                // requestDismissKeyguard needs API 26; older versions just leave the flag cleared.
                if (km.isKeyguardLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    km.requestDismissKeyguard(activity, null)
                }
            }
            result.success(forced)
        }

        else -> result.notImplemented()
    }


    private fun handleApps(call: MethodCall, result: MethodChannel.Result) = when (call.method) {
        "installed" -> {
            result.success(
                MainActivity.DUAL_APP_PACKAGES.filter {
                    try {
                        activity.packageManager.getPackageInfo(it, 0)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                },
            )
        }

        // Open a deep link in one of the listed packages. Constrained to that package allowlist so this channel can never launch arbitrary packages.
        "open" -> {
            val pkg = call.argument<String>("package")
            val url = call.argument<String>("url")

            // A missing argument or an unlisted package answers false without launching anything.
            if (pkg == null || url == null || pkg !in MainActivity.DUAL_APP_PACKAGES) {
                result.success(false)
            } else {
                try {
                    // NEW_TASK opens the target app in its own task.
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .setPackage(pkg)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                    result.success(true)
                } catch (e: Exception) {
                    result.success(false)
                }
            }
        }


        else -> result.notImplemented()
    }



    private fun handleVibration(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "pattern") return result.notImplemented()
        // Dart numbers may arrive as Int or Long, so each is widened to Long.
        val arg = call.argument<List<Number>>("timings")?.map { it.toLong() }?.toLongArray()

        if (arg == null || arg.isEmpty()) {
            result.success(false)
            return
        }

        try {
            val vibrator =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    (activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
                        .defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Even indices are off and odd ones on at full strength, so [0, 200, 100, 300]
                // vibrates 200 ms, pauses 100 ms, then vibrates 300 ms; -1 means no repeat.
                vibrator.vibrate(VibrationEffect.createWaveform(arg, IntArray(arg.size) { if (it % 2 == 0) 0 else 255 }, -1))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(arg, -1)
            }
            result.success(true)
        } catch (e: Exception) {
            result.success(false)
        }
    }
}
