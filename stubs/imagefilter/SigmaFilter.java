// Stand-in for the GPU filter library's sigma filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class SigmaFilter extends ImageFilter {
    private float sigma;

    public void setSigma(float sigma) {
        this.sigma = sigma;
    }
}
