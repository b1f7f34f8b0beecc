// Stand-in for the vendor framework's "lcddisplay" sub-display system service.
package android.app.lcddisplay;

interface ILcdDisplayService {
}
