// Stand-in for Flutter's MethodChannel.MethodCallHandler: the engine hands each channel call to it.
package unnamed;

import android.content.pm.PackageManager;

public interface CallHandler {
    /**
     * Flutter's handler declares no checked exception; this one lets NameNotFoundException
     * through.
     */
    void onMethodCall(ChannelCall call, CallResult result) throws PackageManager.NameNotFoundException;
}
