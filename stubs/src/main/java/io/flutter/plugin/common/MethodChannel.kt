// Stand-in for Flutter's MethodChannel: a named channel on the messenger, with its handler and result types.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, val name: String) {

    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setMethodCallHandler(name, handler)

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
