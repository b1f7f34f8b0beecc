/*
 * Converts between Java numbers and byte arrays, plus hex strings, bit strings and array joins.
 * Plain methods read and write big-endian, and the Reverse variants and toShortArray use
 * little-endian. Most methods are pure functions over the caller's arrays. byte2Long, longToBytes
 * and bytesToLong share one static 8-byte ByteBuffer, whose state each of them resets or
 * overwrites before use.
 */
package com.jaltatix.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** 
 * ClassName: ByteUtil <br/> 
 * Function: short转byte.<br/> 
 * 
 */
public class ByteUtil {

    /**
     * allocate gives big-endian order, which is why the methods using this buffer put the high
     * byte first.
     */
    private static ByteBuffer longBuffer = ByteBuffer.allocate(8);
    //********************************************short********************************************
    /**
     * short2Byte:(第一个字节高位). <br/> 
     * 
     * 
     * @param v
     * @param data
     * @param index
     */
    public static void short2Byte(short v, byte[] data, int index) {  
        // Casting to byte keeps only the low 8 bits, so v >> 8 gives the high byte: 0x1234 is
        // written as 0x12 at index and 0x34 at index + 1.
        data[index] = (byte) (v >> 8);
        data[index + 1] = (byte) v;    
    }  

    /**
     * short2Byte:(第一个字节高位). <br/> 
     * 
     * 
     * @param v
     * @return 
     */
    public static byte[] short2Byte(short v) {  
        byte[] data = new byte[2];  
        data[0] = (byte) (v >> 8);
        data[1] = (byte) v;    
        return data;
    }    

    /**
     * byte2Short:(第一个字节高位). <br/> 
     * 
     * 
     * @param data
     * @param index
     * @return 
     */
    public static short byte2Short(byte[] data, int index) {
        // Masking with 0xff stops sign extension before the shift: {0xFF, 0xFE} gives 0xFFFE,
        // which the short cast turns into -2.
        return (short) ( ((data[index] & 0xff) << 8) |   
                (data[index + 1] & 0xff));  
    }   

    //********************************************int********************************************
    /**
     * int2Byte: (第一个字节高位). <br/> 
     * 
     * 
     * @param v
     * @param data
     * @param index
     */
    public static void int2Byte(int v, byte[] data, int index) {  
        // Most significant byte first: 0x01020304 becomes 01 02 03 04 from index to index + 3.
        data[index] = (byte) (v >> 24);
        data[index + 1] = (byte) (v >> 16);
        data[index + 2] = (byte) (v >> 8);
        data[index + 3] = (byte) v;       
    }   

    /**
     * int2Byte: (第一个字节高位). <br/> 
     * 
     * 
     * @param v
     * @return 
     */
    public static byte[] int2Byte(int v) {  
        byte[] data = new byte[4];
        data[0] = (byte) (v >> 24);
        data[1] = (byte) (v >> 16);
        data[2] = (byte) (v >> 8);
        data[3] = (byte) v;
        return data;
    }    

    /**
     * byte2Int:(第一个字节高位). <br/> 
     * 
     * 
     * @param data
     * @param index
     * @return 
     */
    public static int byte2Int(byte[] data, int index) {
        // Without the masks, a byte such as 0x80 would sign-extend and set every upper bit of the
        // result.
        return ((data[index] & 0xff) << 24) |   
                ((data[index + 1] & 0xff) << 16) |  
                ((data[index + 2] & 0xff) << 8) |  
                (data[index + 3] & 0xff);
    }  

    //********************************************byte********************************************
    /**
     * byte2Int:(无符号). <br/> 
     * 
     * 
     * @param b
     * @return 
     */
    public static int byte2Int(byte b) {
        // Unsigned widening: (byte) -1 returns 255.
        return b & 0xff;
    }  

    /**
     * getStringData:(字符串截取). <br/> 
     * 
     * 
     * @param data
     * @param length
     * @param begin
     * @return 
     */
    public static String getStringData(byte[] data, int length, int begin){
        String retStr = null;
        // Returns null when length is 0, when begin is not below length, or when the byte at begin
        // is zero.
        if(length!=0){
            int len = 0;
            // length acts as an exclusive end index, not a count: with data {'a','b',0,'c'},
            // length 4 and begin 0, the scan stops at the zero and gives "ab".
            for(int a=begin;a<length;a++){
                if(data[a]==0){
                    break;
                }
                len++;
            }
            if(len==0){
                return retStr;
            }
            byte retByte[] = new byte[len];
            for(int j=begin;j<begin+len;j++){
                retByte[j-begin] = data[j];
            }
            // Decodes with the platform default charset.
            retStr = new String(retByte);
        }    
        return retStr;
    }

    //********************************************long********************************************
    /**
     * byte2Long:(第一个字节高位). <br/> 
     * 
     * 
     * @param data
     * @param index
     * @return 
     */
    public static long byte2Long(byte[] data, int index) {
        // reset the shared buffer before reuse
        ((Buffer) longBuffer).clear();
        // Copies 8 bytes from index; flip then sets position 0 and limit 8 so getLong reads
        // exactly those bytes, big-endian.
        longBuffer.put(data, index, 8);
        ((Buffer) longBuffer).flip();//need flip
        return longBuffer.getLong();
    }   

    /**
     * Long转换byte数组<br/>
     *
     * @param x
     * @return
     */
    public static byte[] longToBytes(long x) {
        // The absolute putLong leaves the position alone; the returned array is the buffer's own
        // backing array, so the next write to the shared buffer changes its contents.
        longBuffer.putLong(0, x);
        return longBuffer.array();
    }

    /**
     * byte数组转换Long<br/>
     *
     * @param bytes
     * @return
     */
    public static long bytesToLong(byte[] bytes) {
        ((Buffer) longBuffer).clear();
        // bytes must be exactly 8 long: more makes put throw BufferOverflowException, and fewer
        // leaves the limit below 8, so getLong throws BufferUnderflowException.
        longBuffer.put(bytes, 0, bytes.length);
        ((Buffer) longBuffer).flip();//need flip
        return longBuffer.getLong();
    }

    //********************************************byteMerger********************************************
    /**
     * byteMerger:(一维数组拼接). <br/> 
     * 
     * 
     * @param byte_1
     * @param byte_2
     * @return 
     */
    public static byte[] byteMerger(byte[] byte_1, byte[] byte_2){  
        // Result is byte_1 followed by byte_2; if either is empty, the result is a copy of the
        // other.
        byte[] byte_3 = new byte[byte_1.length+byte_2.length];  
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);  
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);  
        return byte_3;  
    }  

    public static byte[] short2Bytes(short v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    public static short byte2Short(byte b) {
        // Unsigned widening into a short: (byte) 0x80 gives 128, not -128.
        return (short) (b & 0xff);
    }

    public static short bytes2Short(byte[] data, int index) {
        return (short) (((data[index] & 0xff) << 8) | (data[index + 1] & 0xff));
    }

    public static short bytes2ShortReverse(byte[] data, int index) {
        // Little-endian read: {0x34, 0x12} gives 0x1234.
        return (short) (((data[index + 1] & 0xff) << 8) | (data[index] & 0xff));
    }

    public static byte[] int2Bytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static byte[] int2BytesReverse(int v) {
        // Lowest byte first: 0x01020304 becomes 04 03 02 01.
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    public static int bytes2Int(byte[] data, int index) {
        return ((data[index] & 0xff) << 24) | ((data[index + 1] & 0xff) << 16) | ((data[index + 2] & 0xff) << 8) | (data[index + 3] & 0xff);
    }

    public static int bytes2IntReverse(byte[] data, int index) {
        // The byte at index + 3 becomes the top byte, the little-endian counterpart of bytes2Int.
        return ((data[index + 3] & 0xff) << 24) | ((data[index + 2] & 0xff) << 16) | ((data[index + 1] & 0xff) << 8) | (data[index] & 0xff);
    }

    public static long bytes2Long(byte[] data) {
        return bytes2Long(data, 0);
    }

    public static long bytes2Long(byte[] data, int index) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            // Each step shifts the total left 8 bits, so the byte at index ends up most
            // significant: {0,0,0,0,0,0,0x01,0x00} gives 256.
            v = (v << 8) | (data[index + i] & 0xff);
        }
        return v;
    }

    public static long bytes2LongReverse(byte[] data, int index) {
        long v = 0;
        // Starting at index + 7 makes that byte the most significant, which reads little-endian.
        for (int i = 7; i >= 0; i--) {
            v = (v << 8) | (data[index + i] & 0xff);
        }
        return v;
    }

    public static short[] toShortArray(byte[] src) {
        // An odd-length src drops its last byte, because integer division floors the halved
        // length.
        short[] dst = new short[src.length / 2];
        for (int i = 0; i < dst.length; i++) {
            // Low byte first: {0x34, 0x12} gives 0x1234. The high byte is not masked, but the
            // short cast drops the sign-extended upper bits.
            dst[i] = (short) ((src[2 * i] & 0xff) | (src[2 * i + 1] << 8));
        }
        return dst;
    }

    public static byte[] bytesMerger(byte[] byte_1, byte[] byte_2) {
        return byteMerger(byte_1, byte_2);
    }

    public static String byteToBit(byte b) {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 7; i >= 0; i--) {
            // Always 8 characters, most significant bit first: (byte) 5 gives "00000101"; sign
            // extension on negative bytes does not change the bit picked by & 1.
            sb.append((b >> i) & 1);
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two lowercase, zero-padded hex digits per byte: {0x0A, 0xFF} gives "0aff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // Spaces are removed first, so "0A 1B" parses like "0A1B". An odd remaining length drops
        // the last digit, and a non-hex pair makes parseInt throw NumberFormatException.
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair parses to 0 to 255, and the byte cast maps values above 127 to negatives,
            // so "ff" becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
