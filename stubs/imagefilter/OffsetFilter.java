// Stand-in for the GPU filter library's offset filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class OffsetFilter extends ImageFilter {
    private float offset;

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
