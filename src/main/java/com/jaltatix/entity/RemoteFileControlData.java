/*
 * Builds one binary control message for remote file exchange. Setters fill the header fields and
 * an optional body, and getData writes them big-endian through DataOutputStream into a byte array.
 * getData also stores the computed length back into msgLength, so getMsgLength reflects the last
 * successful build. The other getters return only what was set.
 */
package com.jaltatix.entity;

import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RemoteFileControlData {
    private static final String TAG = RemoteFileControlData.class.getSimpleName();

    private short msgLength;
    private byte cmd;
    private int sessionId;
    private short counter;
    private byte result;
    private int sumLength;
    private int seq;
    private int fromUserId;
    private int toUserId;
    private byte[] body;

    public short getMsgLength() {
        return msgLength;
    }

    public void setMsgLength(short msgLength) {
        this.msgLength = msgLength;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public short getCounter() {
        return counter;
    }

    public void setCounter(short counter) {
        this.counter = counter;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public int getSumLength() {
        return sumLength;
    }

    public void setSumLength(int sumLength) {
        this.sumLength = sumLength;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }


    public byte[] getData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);

        // Stays null if a write throws, so getData returns null on IOException.
        byte[] result = null;
        try {
            // Two fixed marker bytes open every message at offsets 0 and 1. They come before the
            // length field and are not counted in it.
            dos.writeByte((byte) 77);
            dos.writeByte((byte) 83);

            // A placeholder written first and overwritten below. 24 counts the bytes after the
            // length field: cmd 1, sessionId 4, counter 2, result 1, then sumLength, seq,
            // fromUserId and toUserId at 4 each. The header is therefore 28 bytes in all.
            short msgLength = 24;
            dos.writeShort(msgLength);
            dos.writeByte(cmd);
            dos.writeInt(sessionId);
            dos.writeShort(counter);
            dos.writeByte(this.result);
            dos.writeInt(sumLength);
            dos.writeInt(seq);
            dos.writeInt(fromUserId);
            dos.writeInt(toUserId);
            // A null body sends the header alone with length 24, and an empty body also leaves the
            // length at 24.
            if (body != null) {
                // Example: a 10-byte body gives msgLength 34 and a 38-byte array. The short cast
                // wraps once the body passes 32743 bytes.
                msgLength = (short) (24 + body.length);
                dos.write(body);
            }
            result = out.toByteArray();

            // 将实际长度写回头部的长度字段
            byte[] byteLenth = ByteUtil.short2Bytes(msgLength);
            // Copies the first two bytes from short2Bytes into offsets 2 and 3, where the
            // placeholder length sits right after the markers.
            System.arraycopy(byteLenth, 0, result, 2, 2);
            // Set only after a successful build, so a failed call leaves the previous value.
            this.msgLength = msgLength;
        } catch (IOException e) {
            Log.i(TAG, "IOException:" + e.getMessage());
        }

        return result;
    }
}
