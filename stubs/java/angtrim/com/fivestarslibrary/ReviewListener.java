// Stand-in for the FiveStarsDialog library (not served here): told a rating at or above the bound on submit.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int rating);
}
