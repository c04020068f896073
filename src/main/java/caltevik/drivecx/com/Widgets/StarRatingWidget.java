/*
 * Draws a five-star rating and reports taps. Each star's click calls selectRating with its 1-based
 * position. selectRating stores that position, redraws every star, and then tells each listener
 * added through addRatingInterface.
 */
package caltevik.drivecx.com.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import caltevik.drivecx.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Five stars. Tapping a star selects it and all before it, so the selected index runs from 1 to 5
 * (0 while nothing is selected).
 */
public class StarRatingWidget extends LinearLayout {
    /**
     * The order of these ids is the order of the stars, and their count sizes mStars.
     */
    private static final int[] STAR_IDS = {R.id.widget_star_1, R.id.widget_star_2, R.id.widget_star_3, R.id.widget_star_4, R.id.widget_star_5};

    private ImageView[] mStars = new ImageView[STAR_IDS.length];
    private List<StarRatingInterface> mRatingInterfaces = new ArrayList<>();
    /**
     * Only a star tap changes it; no method sets it back to 0.
     */
    private int mSelectedIndex = 0;

    public StarRatingWidget(Context context) {
        super(context);

        configureView(context, null);
    }

    public StarRatingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureView(context, attrs);
    }

    public StarRatingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureView(context, attrs);
    }

    private void configureView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_star_rating, this);
        for (int i = 0; i < STAR_IDS.length; i++) {
            // A final per-star copy for the listener to capture; adding 1 makes the value the
            // count of stars selected, so the third star gives 3.
            final int selectedIndex = i + 1;
            mStars[i] = (ImageView) findViewById(STAR_IDS[i]);
            mStars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRating(selectedIndex);
                }
            });
        }
    }

    public void addRatingInterface(StarRatingInterface ratingInterface) {
        mRatingInterfaces.add(ratingInterface);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    private void selectRating(int selectedIndex) {
        // Stored before listeners are called, so a listener reading getSelectedIndex gets the new
        // value.
        mSelectedIndex = selectedIndex;
        for (int i = 0; i < mStars.length; i++) {
            // Stars at positions below the index turn on: for 3, positions 0 to 2 are on and
            // positions 3 and 4 are off.
            mStars[i].setImageResource(i < selectedIndex ? R.drawable.widget_star_on : R.drawable.widget_star_off);
        }
        for (StarRatingInterface ratingInterface : mRatingInterfaces) {
            ratingInterface.didSelectRating(this, selectedIndex);
        }
    }
}
