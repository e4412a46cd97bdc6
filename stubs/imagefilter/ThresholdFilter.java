// Stand-in for the GPU filter library's threshold filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class ThresholdFilter extends ImageFilter {
    private float threshold;

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }
}
