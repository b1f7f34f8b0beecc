// Stand-in for the vendor framework's "bozhou" system service.
package android.bozhou;

public class BoZhouManager {
}
