// Plays the app's Dart side, which can't run here: it calls a method on one of the app's channels
// through the stand-in messenger and reads back what the handler answered.
package dart

import dz.fissa.app.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

const val NOT_IMPLEMENTED = "not implemented"

fun MainActivity.callDart(channel: String, method: String, arguments: Any? = null): Any? {
    var answer: Any? = "no answer"
    flutterEngine!!.dartExecutor.binaryMessenger.deliver("dz.fissa.app/$channel", MethodCall(method, arguments),
        object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                answer = "error $errorCode: $errorMessage"
            }
            override fun notImplemented() { answer = NOT_IMPLEMENTED }
        })
    return answer
}
