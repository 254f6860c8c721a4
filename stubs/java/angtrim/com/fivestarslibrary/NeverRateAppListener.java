// Stand-in for the FiveStarsDialog library (not served here): told when "never" is pressed.
package angtrim.com.fivestarslibrary;

public interface NeverRateAppListener {
    void onNeverRateApp();
}
