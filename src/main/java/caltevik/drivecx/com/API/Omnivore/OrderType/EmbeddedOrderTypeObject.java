/*
 * Wraps the order_types array that Gson reads from a response's embedded section, and turns it
 * into a lookup from order-type name to id.
 */
package caltevik.drivecx.com.API.Omnivore.OrderType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class EmbeddedOrderTypeObject
{
    @SerializedName("order_types")
    @Expose
    List<OrderType> listOfOrderTypes;

    /**
     * A later entry overwrites an earlier one with the same name, and a list that was never filled
     * throws when the loop starts.
     */
    public HashMap<String, String> getHashMapOfOrderTypes(){
        HashMap<String, String> hashMapOfOrderTypes = new HashMap<>();
        for(OrderType orderType : listOfOrderTypes){
            hashMapOfOrderTypes.put(orderType.getName(), orderType.getId());
        }
        return  hashMapOfOrderTypes;
    }

}
