// Stand-in for the GPU filter library's shift filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class ShiftFilter extends ImageFilter {
    private float shift;

    public void setShift(float shift) {
        this.shift = shift;
    }
}
