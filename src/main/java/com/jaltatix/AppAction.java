/*
 * Runs each server request on a background thread and hands its reply back to the caller through
 * an ActionCallbackListener. A single shared instance holds the MainView and the Api built from
 * it. Each request method starts an AsyncTask whose doInBackground makes the blocking Api call.
 * Its onPostExecute then turns the reply into onSuccess, or into onFailure with the localized
 * errorResponseFailed string when the reply is null. sendException follows the same path but tells
 * no caller about the reply.
 */
package com.jaltatix;

import android.os.AsyncTask;
import android.util.Log;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.Api;
import com.jaltatix.entity.User;

public class AppAction {
    /**
     * Created lazily by getInstance and kept for the life of the process, together with the
     * MainView and Api of the first call.
     */
    private static AppAction instance;
    private Api api;
    private MainView mainView;

    private AppAction(MainView view){
        this.mainView = view;
        api = new Api(view);
    }

    /**
     * Only the view passed on the first call is used; every later call returns the existing
     * instance and ignores its argument.
     */
    public static AppAction getInstance(MainView view){
        if(instance == null){
            instance = new AppAction(view);
        }
        return instance;
    }

    public void getUsersPosition(final long userId, final String time, final ActionCallbackListener<String> listener) {
        // doInBackground runs off the UI thread, while onPostExecute runs on the UI thread, so
        // listener callbacks may update views directly.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getUsersPosition(userId, time);
            }

            @Override
            protected void onPostExecute(String response) {
                // A null reply is the only failure signal; any non-null string is passed to
                // onSuccess unchanged.
                if (response == null) {
                    listener.onFailure(mainView.getString(R.string.errorResponseFailed));
                } else {
                    listener.onSuccess(response);
                }
            }
        }.execute();
    }

    /**
     * Same pattern as getUsersPosition, passing the begin and end times through to Api.GetTrack
     * untouched.
     */
    public void GetTrack(final long UserId, final String beginTime, final String endTime, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.GetTrack(UserId, beginTime, endTime);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null) {
                    listener.onFailure(mainView.getString(R.string.errorResponseFailed));
                } else {
                    listener.onSuccess(response);
                }
            }
        }.execute();
    }

    /**
     * Fetches a User for the given IMEI in the background; a null User becomes onFailure with the
     * localized error message.
     */
    public void reloadAccountPwd(final String IMEI, final ActionCallbackListener<User> listener){
        new AsyncTask<Void, Void, User>() {
            @Override
            protected User doInBackground(Void... voids) {
                return api.reloadAccountPwd(IMEI);
            }

            @Override
            protected void onPostExecute(User response) {
                if(response == null){
                    listener.onFailure(mainView.getString(R.string.errorResponseFailed));
                }
                else{
                    listener.onSuccess(response);
                }
            }
        }.execute();
    }

    /**
     * Asks the Api for the server version string with no arguments, reporting it through the same
     * success/failure split.
     */
    public void getServerVersion(final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return api.getServerVersion();
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null) {
                    listener.onFailure(mainView.getString(R.string.errorResponseFailed));
                } else {
                    listener.onSuccess(response);
                }
            }
        }.execute();
    }

    /**
     * The reply is discarded and no listener is told. The try covers only creating and starting
     * the task, so an exception thrown later inside doInBackground is not caught here.
     */
    public void sendException(final String exception) {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    return api.sendException(exception);
                }

                @Override
                protected void onPostExecute(String response) {
                }
            }.execute();
        }
        catch (Exception ex){
            Log.e("sendException", ex.getMessage());
        }
    }
}
