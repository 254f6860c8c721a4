// Stand-in for the FiveStarsDialog library (not served here): told when "not now" is pressed.
package angtrim.com.fivestarslibrary;

public interface NotNowListener {
    void onNotNow();
}
