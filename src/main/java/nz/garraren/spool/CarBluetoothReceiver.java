/*
 * Reacts to Bluetooth ACL connects and disconnects, but only for the device whose address equals
 * the saved car address. It stores the state as "carConnected". On a disconnect it sends
 * LEFT_CAR_BT to a running tracker. On a connect it sends CAR to a running tracker, or PROBE_CAR
 * if none is running, with the car's saved name.
 */
package nz.garraren.spool;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DriveStore;
import unnamed.TrackerLauncher;

/** The car's Bluetooth (the "carBt" address) connecting and disconnecting. */
public final class CarBluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // The saved address is "" when none is stored, so then no device matches.
        if (!DriveStore.carBluetoothAddress(context).equals(device.getAddress())) return;
        // Any action other than ACL_CONNECTED counts as a disconnect.
        boolean connected = BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction());
        SharedPreferences prefs = DriveStore.prefs(context);
        // Written before either branch, so isCarConnected reflects both connects and disconnects.
        prefs.edit().putBoolean("carConnected", connected).apply();
        if (!connected) {
            if (TrackerService.running) TrackerLauncher.send(context, "nz.garraren.LEFT_CAR_BT", null);
            return;
        }
        String name = null;
        try {
            // A malformed "carBt" value leaves name null instead of failing the broadcast.
            name = new JSONObject(prefs.getString("carBt", "{}")).optString("name", null);
        } catch (JSONException ignored) {
        }
        TrackerLauncher.send(context, TrackerService.running ? "nz.garraren.CAR" : "nz.garraren.PROBE_CAR", name);
    }
}
