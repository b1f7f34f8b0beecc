// Stand-in for a scanner vendor's scan-key service client.
package com.seuic.scankey;

public class ScanKeyService {
}
