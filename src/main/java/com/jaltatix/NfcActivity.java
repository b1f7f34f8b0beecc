/*
 * Handles an NFC tag intent each time the activity resumes. For an NDEF tag it reads the tag id
 * and the text of the first record of the first message; for a tech tag it reads only the id. Each
 * case stores a status code (0 read, -1 nothing usable, -2 exception) and a text in fields. It
 * then vibrates and plays a tone, broadcasts the result, and sends the task to the background.
 */
package com.jaltatix;

import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.os.Vibrator;

import com.jaltatix.util.Log;

import java.util.Arrays;

public class NfcActivity extends BaseActivity {
    private static final String TAG = "NfcActivity";
    /**
     * Action of the result broadcast built in sendBroadcast.
     */
    private static final String ACTION_NFC = "com.jaltatix.nfc.pushcard";

    private Ringtone ringtone;
    /**
     * Time in ms of the last tone. It starts at 0, so the first call is never throttled.
     */
    private long lastNotifiyTime;
    /**
     * nfcId, nfcText and code persist across resumes and are read by sendBroadcast, so each branch
     * sets what it needs before broadcasting.
     */
    private String nfcId;
    private String nfcText;
    private int code;

    @Override
    protected void onResume(){
        super.onResume();

        String action = getIntent().getAction();
        Log.i(TAG, "onResume:" + action);
        if(NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)){
            //NFC消息
            nfcId = ByteArrayToHexString(getIntent().getByteArrayExtra(NfcAdapter.EXTRA_ID));
            Log.i(TAG, "nfcId:" + nfcId);

            Parcelable[] messages = getIntent().getParcelableArrayExtra(
                    NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage ndefMessage = null;
            if (messages!= null) {
                // Only the first message is used.
                ndefMessage = (NdefMessage) messages[0];

            }
            Log.i(TAG, "ndefMessage:" + ndefMessage);
            try{
                // vibrateAndPlayTone catches its own exceptions, so the catch below in practice
                // covers record parsing.
                vibrateAndPlayTone();
                if(ndefMessage != null){
                    NdefRecord[]  ndefRecords = ndefMessage.getRecords();
                    // Only the first record is parsed. Null means it was not a well-known text
                    // record or could not be decoded, which gives code -1.
                    nfcText = parseNdefRecord(ndefRecords[0]);
                    if(nfcText == null){
                        code = -1;
                    }
                    else{
                        code = 0;
                    }
                }
                else{
                    code = -1;
                    nfcText = "No message";
                }
            }
            catch(Exception e){
                code = -2;
                nfcText = "Read error";
            }
            Log.i(TAG, "nfcText:" + nfcText);
            sendBroadcast();
        }
        else if(NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)){
            nfcId = ByteArrayToHexString(getIntent().getByteArrayExtra(NfcAdapter.EXTRA_ID));
            Log.i(TAG, "nfcId:" + nfcId);
            try{
                vibrateAndPlayTone();
                if(nfcId != null){
                    code = 0;
                }
                else{
                    code = -1;
                    nfcText = "No message";
                }
            }
            catch(Exception e){
                code = -2;
                nfcText = "Read error";
            }
            Log.i(TAG, "nfcText:" + nfcText);
            sendBroadcast();
        }
        // This runs for every action, including intents that are neither NDEF nor tech
        // discoveries.
        moveTaskToBack(true);
    }

    /**
     * Decodes an NFC Forum text record. The first payload byte is a status byte: bit 7 selects
     * UTF-16 over UTF-8, and the low six bits give the language code length. The text follows the
     * status byte and the language code.
     */
    public static String parseNdefRecord(NdefRecord ndefRecord) {
        //只解析 TNF_WELL_KNOWN 类型的文本记录
        short tnf = ndefRecord.getTnf();
        if (tnf != NdefRecord.TNF_WELL_KNOWN) {
            return null;
        }
        if (!Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }

        try {
            byte[] payload = ndefRecord.getPayload();

            // Example: the payload bytes 0x02 'e' 'n' 'H' 'i' give UTF-8 and a language length of
            // 2. The text "Hi" then starts at offset 3 with length 5 - 2 - 1 = 2.
            String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
            int languageCodeLength = payload[0] & 0077;
            return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
        } catch (Exception e) {
            // A payload shorter than its declared language length throws and ends here, returning
            // null.
            Log.i(TAG, "Exception:" + e.getMessage());
        }
        return null;
    }

    private void sendBroadcast(){
        Intent intent = new Intent(ACTION_NFC);
        intent.putExtra("code", code);
        // The info extra joins id and text with a dash, e.g. "04A1B2-Hello". Java string
        // concatenation renders a null part as "null".
        intent.putExtra("info", this.nfcId + "-" + this.nfcText);
        sendBroadcast(intent);
    }

    private void vibrateAndPlayTone(){
        // Feedback is throttled to once per second. The timestamp is set only after the tone
        // plays, so an early return for silent mode or a missing ringtone does not start the
        // window.
        if(System.currentTimeMillis() - lastNotifiyTime < 1000){
            return;
        }
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
                Log.e(TAG,"静音");
                return;
            }
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The Vibrator pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120 ms.
            // Repeat index -1 plays it once.
            long[] pattern = {0, 180, 80, 120};
            vibrator.vibrate(pattern, -1);
            // The ringtone is looked up once and cached. If the lookup fails, it is retried on the
            // next call, after the vibration has already run.
            if (ringtone == null) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION  );
                ringtone = RingtoneManager.getRingtone(getApplication(), uri);
                if(ringtone == null){
                    Log.d(TAG, "cant find ringtone at:" + uri.getPath());
                    return;
                }
            }
            ringtone.play();
            lastNotifiyTime = System.currentTimeMillis();
        }
        catch (Exception e){
            Log.e(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. For example {0x0A,
     * (byte)0xFF} gives "0AFF", and an empty array gives "".
     */
    private static String ByteArrayToHexString(byte[] bytes){
        if (bytes == null) {
            return null;
        }
        final String HEX = "0123456789ABCDEF";
        String result = "";
        for(int n = 0; n < bytes.length; n++){
            // & 0xff drops sign extension, so a negative byte still yields nibble indexes 0 to 15.
            result += HEX.substring((bytes[n]&0xff) >>> 4, ((bytes[n]&0xff) >>> 4)+ 1);
            result += HEX.substring((bytes[n]&0xff) & 0xf, ((bytes[n]&0xff) & 0xf) + 1);
        }
        return result;
    }
}
