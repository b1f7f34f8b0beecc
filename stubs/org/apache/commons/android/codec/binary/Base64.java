// Stand-in for the Android repackaging of Apache Commons Codec's Base64; hands on to commons-codec's Base64.
package org.apache.commons.android.codec.binary;

public class Base64 extends org.apache.commons.codec.binary.Base64 {
}
