/*
 * Receives the amount and the review mode when the review panel asks to be closed.
 */
package caltevik.drivecx.com.ItemsReview;

public interface ItemReviewInterface {
    void closeView(Float amount, ItemsReviewLinearLayout.ItemsReviewType type);
}
