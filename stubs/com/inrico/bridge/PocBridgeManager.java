// Stand-in for a radio vendor's PoC/DMR bridge library (loaded from a dex when present).
package com.inrico.bridge;

public class PocBridgeManager {
}
