// Stand-in for the GPU filter library's vignette filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class VignetteFilter extends ImageFilter {
    private float startOffset;
    private float range;

    public void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }

    public void setRange(float range) {
        this.range = range;
    }
}
