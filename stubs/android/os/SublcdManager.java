// Stand-in for the vendor framework's sub-display ("sublcd") system service.
package android.os;

public class SublcdManager {
}
