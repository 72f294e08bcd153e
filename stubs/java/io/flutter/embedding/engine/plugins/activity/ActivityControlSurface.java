// Stand-in for the Flutter embedding's io.flutter.embedding.engine.plugins.activity.ActivityControlSurface
// (not served here): how a Flutter host activity or fragment attaches its engine's ActivityAware plugins
// to itself. One activity at a time; attaching another first detaches the previous one.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivity();
}
