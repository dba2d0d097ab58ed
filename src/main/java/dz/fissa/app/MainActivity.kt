/*
 * An Android activity hosting a Flutter engine that can show itself over the lock screen and turn
 * the screen on when opened from a ride request notification. Intents arriving through onCreate or
 * onNewIntent pass through handleIntent, which turns the wake flags on via setWakeScreen, while
 * onStop and onUserLeaveHint turn them off. configureFlutterEngine binds three method channels to
 * NativeMethodHandler instances that share this activity.
 */
package dz.fissa.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.app.KeyguardManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import app.platform.NativeMethodHandler
import base.BaseActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity: BaseActivity() {

    /**
     * Tracks the last value applied to the wake flags; the private setter keeps outside code from
     * changing it without going through setWakeScreen.
     */
    var screenOnForced: Boolean = false
        private set

    fun appDetailsIntent() =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${packageName}"))

    /**
     * Acts only on a change, so repeated calls with the same value do nothing; below API 27 only
     * the field is updated, since setShowWhenLocked and setTurnScreenOn are not available there.
     */
    fun setWakeScreen(wake: Boolean) {
        if (screenOnForced != wake) {
            screenOnForced = wake
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(wake)
                setTurnScreenOn(wake)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The intent is checked before super.onCreate, so the wake flags are already set while the
        // base class creates the activity.
        handleIntent(intent)
        super.onCreate(savedInstanceState)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // The three handlers differ only in the integer argument, so each number must stay paired
        // with its channel name.
        MethodChannel(messenger, "dz.fissa.app/settings").setMethodCallHandler(NativeMethodHandler(this, 0))
        MethodChannel(messenger, "dz.fissa.app/apps").setMethodCallHandler(NativeMethodHandler(this, 1))
        MethodChannel(messenger, "dz.fissa.app/vibration").setMethodCallHandler(NativeMethodHandler(this, 2))
    }

    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onStop() {
        // If the device is still locked, the flags are kept so the activity can stay over the lock
        // screen; they are cleared only when the keyguard is not locked.
        if (screenOnForced) {
            val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (!km.isKeyguardLocked) {
                setWakeScreen(false)
            }
        }
        super.onStop()
    }

    override fun onUserLeaveHint() {
        setWakeScreen(false)
        super.onUserLeaveHint()
    }

    fun handleIntent(intent: Intent?) {
        // Matching is plain text, so a payload written as {"type": "ride_request"} with a space
        // after the colon does not wake the screen.
        if (intent?.action == "SELECT_NOTIFICATION") {
            val payload = intent?.getStringExtra("payload")
            if (payload != null && payload.contains("\"type\":\"ride_request\"")) {
                setWakeScreen(true)
            }
        }
    }

    /**
     * A failed launch, for example when no activity resolves the intent, returns false instead of
     * throwing.
     */
    fun startActivitySafely(intent: Intent): Boolean {
        return try {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {

        val DUAL_APP_PACKAGES = listOf(
            "com.whatsapp",
            "com.whatsapp.w4b"
        )

        /**
         * Each pair is a package name and the fully qualified activity class inside that package.
         */
        val AUTOSTART_SCREENS = listOf(
            Pair("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            Pair("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
            Pair("com.oplus.safecenter", "com.oplus.safecenter.permission.startup.StartupAppListActivity"),
            Pair("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            Pair("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            Pair("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            Pair("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
            Pair("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            Pair("com.hihonor.systemmanager", "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            Pair("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity")
        )
    }
}
