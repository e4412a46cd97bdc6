/*
 * Callback that receives an int position from whatever code notifies it.
 */
package app.ads;

public interface PositionListener {
    void onPositionChanged(int position);
}
