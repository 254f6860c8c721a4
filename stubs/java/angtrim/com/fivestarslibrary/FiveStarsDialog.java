// Stand-in for the FiveStarsDialog library (angtrim.com.fivestarslibrary), which no registry here serves: a rating dialog with five stars and submit, "never" and "not now" buttons, under the member names MainActivity calls.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class FiveStarsDialog {
    private final Context context;
    private final String supportEmail;
    private String text;
    private String title;
    private int starColor;
    private ReviewListener reviewListener;
    private NegativeReviewListener negativeReviewListener;
    private NeverRateAppListener neverRateAppListener;
    private NotNowListener notNowListener;
    private int upperBound = 4;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    /** The dialog's text. */
    public FiveStarsDialog setRateText(String text) {
        this.text = text;
        return this;
    }

    /** The dialog's title. */
    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Force mode opens the store at once on a high rating; this stand-in opens no store. */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        return this;
    }

    /** The stars' colour. */
    public FiveStarsDialog setStarColor(int starColor) {
        this.starColor = starColor;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        reviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNeverRateAppListener(NeverRateAppListener listener) {
        neverRateAppListener = listener;
        return this;
    }

    public FiveStarsDialog setNotNowListener(NotNowListener listener) {
        notNowListener = listener;
        return this;
    }

    /** The rating at or above which a review counts as positive. */
    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /** Shows the dialog once this has been called more than the given number of times. */
    public void showAfter(int numberOfAccess) {
        SharedPreferences preferences = context.getSharedPreferences("five_stars_dialog", Context.MODE_PRIVATE);
        int calls = preferences.getInt("calls", 0) + 1;
        preferences.edit().putInt("calls", calls).apply();
        // Nothing here records a submitted rating or a press of "Never", so every call past the
        // threshold shows the dialog again, while the library stops showing it after either.
        if (calls > numberOfAccess) {
            show();
        }
    }

    private void show() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(starColor));
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(context);
        textView.setText(text);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 24, 48, 0);
        content.addView(textView);
        content.addView(ratingBar);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int rating = (int) ratingBar.getRating();
                        // With no listener set, a high rating opens no store page and a low one
                        // sends no mail to supportEmail, where the library does both.
                        if (rating >= upperBound) {
                            if (reviewListener != null) reviewListener.onReview(rating);
                        } else if (negativeReviewListener != null) {
                            negativeReviewListener.onNegativeReview(rating);
                        }
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (neverRateAppListener != null) neverRateAppListener.onNeverRateApp();
                    }
                })
                .setNeutralButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (notNowListener != null) notNowListener.onNotNow();
                    }
                })
                .show();
    }
}
