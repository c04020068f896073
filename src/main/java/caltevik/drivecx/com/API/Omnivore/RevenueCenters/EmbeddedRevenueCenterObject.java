/*
 * Wraps the revenue_centers array from a response's embedded section and builds a name-to-id
 * lookup from it.
 */
package caltevik.drivecx.com.API.Omnivore.RevenueCenters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class EmbeddedRevenueCenterObject
{
    @Expose
    @SerializedName("revenue_centers")
    List<RevenueCenter> listOfRevenueCenter;

    /**
     * RevenueCenter.getName falls back to the id, so an unnamed center maps its id to itself; a
     * repeated name keeps the last id.
     */
    public HashMap<String, String> getHashMapOfRevenueCenters(){
        HashMap<String, String> hashMapOfRevenueCenters = new HashMap<>();
        for(RevenueCenter revenueCenter : listOfRevenueCenter){
            hashMapOfRevenueCenters.put(revenueCenter.getName(), revenueCenter.getId());
        }
        return hashMapOfRevenueCenters;
    }

}
