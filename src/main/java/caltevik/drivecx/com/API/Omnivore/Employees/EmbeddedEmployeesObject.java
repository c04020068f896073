/*
 * Holds the employees array from an Omnivore "_embedded" object and can turn it into a lookup from
 * name to ID.
 */
package caltevik.drivecx.com.API.Omnivore.Employees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class EmbeddedEmployeesObject {
    @SerializedName("employees")
    @Expose
    List<OmnivoreEmployee> listOfOmnivoreEmployees;

    public EmbeddedEmployeesObject(List<OmnivoreEmployee> omniVoreEmployees){
        this.listOfOmnivoreEmployees = omniVoreEmployees;
    }

    public List<OmnivoreEmployee> getListOfOmnivoreEmployees() {
        return listOfOmnivoreEmployees;
    }

    /**
     * Keys are check names, falling back to the ID when none is set. If two employees share a key,
     * the later one overwrites the earlier; for example, two "Sam" entries with IDs a1 and b2
     * leave "Sam" mapped to b2.
     */
    public HashMap<String, String> getHashMapOfEmployees(){
        HashMap<String, String> employees = new HashMap<>();
        for(OmnivoreEmployee employee : listOfOmnivoreEmployees){
            employees.put(employee.getCheckName(), employee.getId());
        }
        return employees;
    }
}
