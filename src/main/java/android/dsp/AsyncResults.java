/*
 * Pairs a request Bundle with its IDspRequestAck reply and can travel through a Parcel. forMessage
 * expects the Message's obj to hold the request Bundle, wraps it, and puts the wrapper back in obj
 * so whoever handles that Message receives request and reply together.
 */
package android.dsp;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

public class AsyncResults implements Parcelable {

    public Bundle mRequest;
    public IDspRequestAck mResult;
    
    private AsyncResults(Bundle request, IDspRequestAck data) {
        this.mRequest = request;
        this.mResult = data;
    }
    
    public static AsyncResults forMessage(Message m, IDspRequestAck result) {
        // The cast throws ClassCastException if obj is not a Bundle; a null obj gives a null
        // request.
        AsyncResults ar = new AsyncResults((Bundle)m.obj, result);
        m.obj = ar;
        return ar;
    }

    public static AsyncResults forMessage(Message m) {
        AsyncResults r = new AsyncResults((Bundle)m.obj, null);
        m.obj = r;
        return r;
    }

    private AsyncResults(Parcel in) {
        // Fields are read in the same order writeToParcel writes them; changing one order without
        // the other breaks unparceling.
        mRequest = in.readBundle();
        mResult = in.readParcelable(IDspRequestAck.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(mRequest);
        out.writeParcelable(mResult, flags);
    }

    public static final Parcelable.Creator<AsyncResults> CREATOR
                        = new Parcelable.Creator<AsyncResults>() {
        @Override
        public AsyncResults createFromParcel(Parcel in) {
            return new AsyncResults(in);
        }

        @Override
        public AsyncResults[] newArray(int size) {
            return new AsyncResults[size];
        }
    };
}
