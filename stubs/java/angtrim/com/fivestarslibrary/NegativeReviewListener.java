// Stand-in for the FiveStarsDialog library (not served here): told a rating below the bound on submit.
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int rating);
}
