// Stand-in for a body-camera vendor's SDK client.
package com.rinlink.huadean;

public class HdaSdkClient {
}
