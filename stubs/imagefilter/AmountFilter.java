// Stand-in for the GPU filter library's amount filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class AmountFilter extends ImageFilter {
    private float amount;

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
