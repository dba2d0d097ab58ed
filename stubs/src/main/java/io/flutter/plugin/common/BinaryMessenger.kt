// Stand-in for Flutter's messenger between the app and its Dart side: it keeps each channel's handler
// by name, and the Dart side (played here by a test or the start runner) delivers a call on a name.
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    // A call on a channel with no handler is not implemented, as Flutter answers it.
    fun deliver(channel: String, call: MethodCall, result: MethodChannel.Result) {
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}
