// Stand-in for the GPU filter library's mix filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class MixFilter extends ImageFilter {
    private float mix;

    public void setMix(float mix) {
        this.mix = mix;
    }
}
