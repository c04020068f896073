package caltevik.drivecx.com.Widgets;

/**
 * Told when a star of a StarRatingWidget is tapped; selectedIndex is the number of stars selected.
 */
public interface StarRatingInterface {
    void didSelectRating(StarRatingWidget widget, int selectedIndex);
}
