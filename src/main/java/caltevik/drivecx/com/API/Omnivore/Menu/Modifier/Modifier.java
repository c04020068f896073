package caltevik.drivecx.com.API.Omnivore.Menu.Modifier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Omnivore modifier. The price is in cents and null for a variable-price
 * modifier. Two modifiers with the same id are equal, so a copy matches its original.
 */
public class Modifier {
    @SerializedName("id")
    @Expose
    String id;

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("price_per_unit")
    @Expose
    Long price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public static Modifier copy(Modifier modifier) {
        Modifier copy = new Modifier();
        copy.id = modifier.id;
        copy.name = modifier.name;
        copy.price = modifier.price;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Modifier && id != null && id.equals(((Modifier) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
