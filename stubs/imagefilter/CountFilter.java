// Stand-in for the GPU filter library's count filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class CountFilter extends ImageFilter {
    private int count;

    public void setCount(int count) {
        this.count = count;
    }
}
