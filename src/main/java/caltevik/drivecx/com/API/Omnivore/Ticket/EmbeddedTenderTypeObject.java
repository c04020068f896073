/*
 * Wraps the tender_types array from an embedded response section and finds the id of one tender
 * type by its exact name.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.Omnivore.Ticket.Payments.TenderType;

import java.util.List;

public class EmbeddedTenderTypeObject
{
    @Expose
    @SerializedName("tender_types")
    List<TenderType> listOfTenderTypes;

    public List<TenderType> getListOfTenderTypes() {
        return listOfTenderTypes;
    }

    /**
     * Returns the id of the first tender type whose name equals "3rd Party" exactly, compared
     * case-sensitively, or null when no name matches.
     */
    public String getThirdPartyTenderTypeId(){
        for(TenderType tenderType : listOfTenderTypes){
            if(tenderType.getName().equals("3rd Party"))
                return tenderType.getId();
        }
        return null;
    }
}
