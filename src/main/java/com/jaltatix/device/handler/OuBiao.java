/*
 * Maps hotkey broadcasts for keys p1, p2, p3 and sos to PocService actions, telling a short press
 * from a long hold. A down broadcast sets is_short, a long broadcast clears it, and the matching
 * up broadcast acts only if the flag is still set, so a hold never also fires the short action.
 * mode_selecting starts in group mode and decides whether p3 and p2 step through groups or users
 * and what a short p1 confirms. A long p1 toggles that mode and announces it.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.R;

public class OuBiao extends DeviceHandler{
    public OuBiao(PocService service){
        super(service);
    }

    private static final int Mode_normal = 0;
    private static final int Mode_Group = 1;
    private static final int Mode_User = 2;

    /**
     * Only Mode_Group and Mode_User are ever assigned, and any value other than Mode_Group is
     * handled as user selection.
     */
    private int mode_selecting = Mode_Group;
    /**
     * One flag serves all keys, so it tracks whichever key most recently went down or was held
     * long.
     */
    boolean is_short = false;
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if( action.equals("unipro.hotkey.p3.down")){
            is_short = true;
        }else if( action.equals("unipro.hotkey.p3.long")){
            is_short = false;
        }else if( action.equals("unipro.hotkey.p3.up")){
            if( is_short ){
                if( mode_selecting == Mode_Group)
                    service.selectNextGroup();
                else
                    service.selectNextUser();
            }
        }else if( action.equals("unipro.hotkey.p2.down")){
            is_short = true;
            // p2 down and long still update the flag but return false, unlike p1 and p3.
            return false;
        }else if( action.equals("unipro.hotkey.p2.long")){
            is_short = false;
            return false;
        }else if( action.equals("unipro.hotkey.p2.up")){
            if( is_short ){
                if( mode_selecting == Mode_Group)
                    service.selectPreviousGroup();
                else
                    service.selectPreviousUser();
            }
        }else if( action.equals("unipro.hotkey.p1.down")){
            is_short = true;
        }else if( action.equals("unipro.hotkey.p1.long")){
            // Leave single mode around the broadcast while a temporary group exists
            boolean _is_short = true;
            if( service.HasTmpGroup()){
                _is_short = false;
                service.switchSingleCallMode();
            }

            if( mode_selecting == Mode_Group  ){
                service.changeShowType(PocService.ShowUser);
                service.voice(service.getString(R.string.EnterUserSelection), _is_short);
                mode_selecting = Mode_User;
            }else{
                service.changeShowType(PocService.ShowGroup);
                service.voice(service.getString(R.string.EnterGroupSelection), _is_short);
                mode_selecting = Mode_Group;
            }
            // HasTmpGroup is queried again here instead of reusing the first result, so this
            // second switch happens only if a temporary group still exists.
            if( service.HasTmpGroup()){
                service.switchSingleCallMode();
            }
            // Cleared so the p1 up after this hold does not also confirm a selection.
            is_short = false;
        }else if( action.equals("unipro.hotkey.p1.up")){
            if( is_short ){
                if( mode_selecting == Mode_Group){
                    // An id of 0 means nothing is selected. For example, selected 0 leads to
                    // voiceNoSelect, selected 5 with active 5 announces already in the group, and
                    // selected 5 with active 3 enters group 5.
                    if( service.getSelectGroupId() != 0){
                        if( service.getSelectGroupId() == service.GetActiveGroupId()){
                            service.voiceAlreadyInTheGroup(true);
                            return true;
                        }
                        service.enterSelectedGroup(false);
                        return true;
                    }
                    service.voiceNoSelect(true);
                }else{
                    // In user mode, a nonzero selected user starts a single call and 0 falls
                    // through to voiceNoSelect.
                    if( service.getSelectedUserId() != 0 ){
                        service.singleCallSelectedUser();
                        return true;
                    }

                    service.voiceNoSelect(true);
                }
            }
        }else if( action.equals("unipro.hotkey.sos.long")){
            // The SOS hold sends its data yet still returns false.
            service.sendSOSData();
            return false;
        }else{
            return false;
        }
        // Handled paths that do not return early report true, including a p3 or p2 up that follows
        // a long hold and does nothing.
        return true;
    }
}
