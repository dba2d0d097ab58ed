// Stand-in for Flutter's engine, which can't run here: it only carries the Dart executor's messenger.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
}
