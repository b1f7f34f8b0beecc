// Stand-in for a body-camera vendor's API entry point.
package com.yy.manager;

public class P2ApiManager {
}
