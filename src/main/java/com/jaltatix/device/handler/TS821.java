/*
 * Turns DMR radio broadcasts into push-to-talk calls on PocService and keeps the PocRelayManager
 * link in step with two flags. One flag is the "RelaySwitch" preference, which holds the app-side
 * choice. The other is isDMRRelay, which holds the radio side as reported by the last
 * "dmr.relay.dmr.ACTION". Send and receive start events mark the relay manager busy only while the
 * switch is on, but end events always clear it. Relay actions connect only when both flags agree
 * on true. Every matched action returns true, and any other returns false.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.manager.PocRelayManager;
import com.jaltatix.util.AndroidUtil;

public class TS821 extends DeviceHandler {

    private static final String TAG = TS821.class.getSimpleName();

    /**
     * Radio-side relay state taken from the most recent "dmr.relay.dmr.ACTION". It starts false,
     * so an app-side request on its own closes the socket until the radio reports relay on.
     */
    private boolean isDMRRelay = false;

    public TS821(PocService service) {
        super(service);
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Read again on every broadcast, so a value saved by the relay branches below affects the
        // next event.
        boolean relaySwitch = AndroidUtil.loadSharedPreferences(service, "RelaySwitch", false);
        if (action.equals("dmr.play.SEND_START")) {
            if (relaySwitch) {
                PocRelayManager.getInstance(service).setSending(true);
            }
            return true;
        }

        if (action.equals("dmr.play.SEND_END")) {
            // Cleared whatever the switch says, so a sending flag set while the switch was on
            // cannot stay set after it is turned off.
            PocRelayManager.getInstance(service).setSending(false);
            return true;
        }

        if (action.equals("dmr.play.DMR_REVC_START")) {
            if (relaySwitch) {
                PocRelayManager.getInstance(service).setReceiving(true);
            }
            // The PTT start runs whether or not relay is on; only the relay bookkeeping depends on
            // the switch.
            service.OnStartPtt();
            return true;
        }

        if (action.equals("dmr.play.DMR_REVC_END")) {
            PocRelayManager.getInstance(service).setReceiving(false);
            service.OnEndPtt();
            return true;
        }

        if (action.equals("dmr.relay.dmr.ACTION")) {
            AndroidUtil.LogIntent(intent);
            boolean relay = intent.getBooleanExtra("relay", false);
            isDMRRelay = relay;
            // Three cases. If both flags are true, it connects. If exactly one is true, the
            // radio's value is saved, rebroadcast to the app side and shown in the settings view.
            // If both are false, the socket closes. Example: relay=true with the switch off saves
            // true and broadcasts relay=true. If that broadcast comes back through this method,
            // the app branch then sees both flags true and connects.
            if (relay || relaySwitch) {
                if (relay && relaySwitch) {
                    PocRelayManager.getInstance(service).createConnect();
                } else {
                    AndroidUtil.saveSharedPreferences(service, "RelaySwitch", relay);
                    AndroidUtil.sendBroadcast(service, "dmr.relay.app.ACTION", "relay", relay);
                    if (service.getMainView() != null) {
                        service.getMainView().getSettingManager().updateRelaySwitch();
                    }
                }
            } else {
                PocRelayManager.getInstance(service).closeSocket();
            }
            return true;
        }

        if (action.equals("dmr.relay.app.ACTION")) {
            AndroidUtil.LogIntent(intent);
            boolean relay = intent.getBooleanExtra("relay", false);
            // Connects only when the radio flag and the broadcast value are both true; every other
            // combination closes the socket.
            if (isDMRRelay || relay) {
                if (isDMRRelay && relay) {
                    PocRelayManager.getInstance(service).createConnect();
                } else {
                    PocRelayManager.getInstance(service).closeSocket();
                }
            } else {
                PocRelayManager.getInstance(service).closeSocket();
            }
            // The new value is saved after the decision above, which uses the broadcast value.
            AndroidUtil.saveSharedPreferences(service, "RelaySwitch", relay);
            return true;
        }

        return false;
    }
}
