// Stand-in for the GPU filter library's degrees filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class DegreesFilter extends ImageFilter {
    private float degrees;

    public void setDegrees(float degrees) {
        this.degrees = degrees;
    }
}
