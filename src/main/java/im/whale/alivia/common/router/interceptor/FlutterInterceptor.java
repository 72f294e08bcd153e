/*
 * Claims Flutter routes and starts a Flutter host activity, passing the OpenInfo as the "openInfo"
 * extra. The "fragment" flag, true by default, selects the fragment-based host. When it is false,
 * the "transparent" flag, false by default, chooses between the transparent host and the plain
 * one.
 */
package im.whale.alivia.common.router.interceptor;

import android.app.Activity;
import android.content.Intent;

import com.tellalor.flutter.whale_page_router.router.OpenInfo;

import im.whale.alivia.common.router.IRouteInterceptor;
import im.whale.alivia.flutter.MyFlutterActivity;
import im.whale.alivia.flutter.MyFlutterFragmentActivity;
import im.whale.alivia.flutter.MyTransparentFlutterActivity;

import io.flutter.Log;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.lang.ref.WeakReference;

public class FlutterInterceptor implements IRouteInterceptor {

    @Override
    public boolean intercept(OpenInfo openInfo) {
        return openInfo.isFlutter();
    }

    @Override
    public void handle(WeakReference<Activity> activityRef, OpenInfo openInfo) {
        // Starting an activity needs a live context, so the request is dropped if the reference
        // was never set or its activity has been collected.
        if (activityRef == null) return;
        Activity context = activityRef.get();
        if (context == null) return;

        Log.d("FlutterInterceptor", "intercept: " + openInfo.getUrl());

        // Example: an OpenInfo with fragment=false and transparent=true skips this branch and
        // opens the transparent host.
        if (openInfo.getBool("fragment", true)) {
            Intent intent = new Intent(context, MyFlutterFragmentActivity.class);
            intent.putExtra("openInfo", openInfo);
            context.startActivity(intent);
        } else {
            Intent intent;
            if (openInfo.getBool("transparent", false)) {
                intent = new Intent(context, MyTransparentFlutterActivity.class);
                // The transparent host also gets the background mode name, which Flutter's
                // activity reads to draw without an opaque background.
                intent.putExtra("background_mode",
                        FlutterActivityLaunchConfigs.BackgroundMode.transparent.name());
            } else {
                intent = new Intent(context, MyFlutterActivity.class);
            }
            intent.putExtra("openInfo", openInfo);
            context.startActivity(intent);
        }
    }
}
