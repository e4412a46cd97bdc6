// Stand-in for the GPU filter library's frequency filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class FrequencyFilter extends ImageFilter {
    private float frequency;

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }
}
