// Stand-in for the Flutter activity that hosts the Dart UI: Flutter's engine can't run here, so this
// plain Activity makes the stand-in engine in onCreate and hands it to configureFlutterEngine.
package base

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

open class BaseActivity : Activity() {

    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine(this).also { configureFlutterEngine(it) }
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}
}
