// Stand-in for the GPU filter library's balance filter, which renders with OpenGL (the host here lacks it).
// The app never runs this one: it holds its parameter only and leaves the photo as it is.
package imagefilter;

public class BalanceFilter extends ImageFilter {
    private float balance;

    public void setBalance(float balance) {
        this.balance = balance;
    }
}
