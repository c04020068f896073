/*
 * Tells the owner each time a review row is tapped to toggle its item.
 */
package caltevik.drivecx.com.ItemsReview;

import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;

public interface ItemReviewSelectInterface {
    void orderItemSelected(DriveCXMenuItem orderItem);
}
