/*
 * Wraps the tables array from a response's embedded section and exposes it as a map keyed by table
 * id.
 */
package caltevik.drivecx.com.API.Omnivore.Tables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class EmbeddedTableObject {
    @SerializedName("tables")
    @Expose
    List<Table> listOfOrderTables;

    /**
     * Each table id maps to itself, so keys equal values; for example, tables "t1" and "t2" give
     * {t1=t1, t2=t2}, and duplicate ids collapse into one entry.
     */
    public HashMap<String, String> getHashMapOfTables(){
        HashMap<String, String> hashMapOfTables = new HashMap<>();
        for(Table orderTable : listOfOrderTables){
            hashMapOfTables.put(orderTable.getId(), orderTable.getId());
        }
        return hashMapOfTables;
    }
}
