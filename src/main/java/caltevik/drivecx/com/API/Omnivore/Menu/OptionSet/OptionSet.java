/*
 * Holds one option set's id, required flag and Integer minimum and maximum bounds; of these, only
 * the maximum has a setter, which boxes the int it is given.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.OptionSet;

public class OptionSet {
    String id;
    Integer maximum;
    Integer minimum;
    boolean isRequired;

    public String getId() {
        return id;
    }

    public Integer getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public Integer getMinimum() {
        return minimum;
    }

    public boolean isRequired() {
        return isRequired;
    }
}
