/*
 * Forwards network-state changes and named notifications from native code to the Flutter side,
 * passing each call straight to the matching helper.
 */
package im.whale.alivia.flutter.plugin;

import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkHelper;
import com.tellalor.flutter.whale_base_kit.plugin.notification.bridge.NotificationHelper;

import java.util.Map;

public class FlutterPluginHelper {

    public static void onNetworkChanged(boolean available, int state) {
        NetworkHelper.onNetworkChanged(available, state);
    }

    public static void sendNotificationToFlutter(String name, Map info) {
        NotificationHelper.sendNotificationToFlutter(name, info);
    }
}
