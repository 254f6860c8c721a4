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
    private boolean cancelable;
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
    public FiveStarsDialog v(String text) {
        this.text = text;
        return this;
    }

    /** The dialog's title. */
    public FiveStarsDialog y(String title) {
        this.title = title;
        return this;
    }

    /** Whether back or a touch outside may close the dialog. */
    public FiveStarsDialog r(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** The stars' colour. */
    public FiveStarsDialog x(int starColor) {
        this.starColor = starColor;
        return this;
    }

    public FiveStarsDialog w(ReviewListener listener) {
        reviewListener = listener;
        return this;
    }

    public FiveStarsDialog s(NegativeReviewListener listener) {
        negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog t(NeverRateAppListener listener) {
        neverRateAppListener = listener;
        return this;
    }

    public FiveStarsDialog u(NotNowListener listener) {
        notNowListener = listener;
        return this;
    }

    /** The rating at or above which a review counts as positive. */
    public FiveStarsDialog z(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /** Shows the dialog once this has been called more than the given number of times. */
    public void B(int numberOfAccess) {
        SharedPreferences preferences = context.getSharedPreferences("five_stars_dialog", Context.MODE_PRIVATE);
        int calls = preferences.getInt("calls", 0) + 1;
        preferences.edit().putInt("calls", calls).apply();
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
                .setCancelable(cancelable)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int rating = (int) ratingBar.getRating();
                        if (rating >= upperBound) {
                            if (reviewListener != null) reviewListener.a(rating);
                        } else if (negativeReviewListener != null) {
                            negativeReviewListener.a(rating);
                        }
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (neverRateAppListener != null) neverRateAppListener.a();
                    }
                })
                .setNeutralButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (notNowListener != null) notNowListener.a();
                    }
                })
                .show();
    }
}
