/*
 * Pushes the user's display name to a server chosen by the current country, and replays a saved
 * pending name on demand. checkUpdateSelfName reads the last stored user id and the name saved
 * under that id, then passes it to updateSelfName. updateSelfName does nothing when the name
 * already matches the current user's name; otherwise it picks a host and calls
 * AppAction.updateUserName, whose callbacks broadcast the outcome. When the country leads to no
 * host, no request is made and nothing is broadcast.
 */
package com.jaltatix.manager;

import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class UpdateSelfNameManager {

    private String TAG = UserMonitorTimeManager.class.getSimpleName();

    private PocService service;

    private static UpdateSelfNameManager instance;

    public UpdateSelfNameManager(PocService service) {
        this.service = service;
    }

    public static UpdateSelfNameManager getInstance(PocService service){
        if(instance == null){
            instance = new UpdateSelfNameManager(service);
        }
        return instance;
    }

    public void checkUpdateSelfName(){
        // A missing id loads as 0, and the check stops there.
        long LastId = AndroidUtil.loadSharedPreferences(service,Constant.LastId,0L);
        if(LastId > 0){
            // The key includes the id: id 42 reads "LastUserUpdateName_42"; a missing key yields
            // null and no update.
            String lastName = AndroidUtil.loadSharedPreferences(service, "LastUserUpdateName_" + LastId,null);
            if (lastName != null) {
                updateSelfName(lastName);
            }
        }
    }

    public void updateSelfName(final String name){
        // name must be non-null, since equals is called on it.
        if(name.equals(service.getUserName(service.getId())))return;
        int country = PocService.getCountryIndex(service);
        String host = null;
        // User-defined countries use URL "Ip1" by default, switching to "Ip2" or "Ip3" when the
        // country equals the second or third custom index.
        if(CountryMap.getCountry().isUserDefined(country)){
            host = service.getUrl("Ip1");
            if(CountryMap.getCountry().getCustom2() == country){
                host = service.getUrl("Ip2");
            }else if(CountryMap.getCountry().getCustom3() == country){
                host = service.getUrl("Ip3");
            }
            // The port and trailing slash are appended, so the final host looks like
            // "<url>:2222/".
            host += ":2222/";
        }else if(CountryMap.getCountry().isChina(country)){
            host = "https://voice-service.example/";
        }
        if (host != null) {
            // The result is broadcast as "com.jaltatix.update.name.result", with code 0 on success
            // or 1 on failure, together with the requested name.
            AppAction.getInstance(service).updateUserName(service.getId(), name, host, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(TAG, "updateName:onSuccess:"+ result);
                    Intent i = new Intent();
                    i.setAction("com.jaltatix.update.name.result");
                    i.putExtra("code", 0);
                    i.putExtra("name", name);
                    service.sendBroadcast(i);
                }
                @Override
                public void onFailure(String result) {
                    Log.i(TAG, "updateName:onFailure:"+ result);
                    Intent i = new Intent();
                    i.setAction("com.jaltatix.update.name.result");
                    i.putExtra("code", 1);
                    i.putExtra("name", name);
                    service.sendBroadcast(i);
                }
            });
        }
    }

}
