// Stand-in for the GPU filter library's gain filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class GainFilter extends ImageFilter {
    private float gain;

    public void setGain(float gain) {
        this.gain = gain;
    }
}
