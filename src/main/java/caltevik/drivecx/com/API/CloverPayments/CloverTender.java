/*
 * Gson model of a Clover tender as nested in a payment response, exposing its ID, label, label key
 * and display and cash-drawer flags through getters.
 */
package caltevik.drivecx.com.API.CloverPayments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloverTender {

    @SerializedName("id")
    private
    @Expose
    String id;
    @SerializedName("label")
    private
    @Expose
    String label;
    @SerializedName("labelKey")
    private
    @Expose
    String labelKey;
    /**
     * These primitive flags read as false whenever the response omits them, since Gson leaves each
     * field at its default.
     */
    @SerializedName("enabled")
    private
    @Expose
    boolean enabled;
    @SerializedName("editable")
    private
    @Expose
    boolean editable;
    @SerializedName("opensCashDrawer")
    private
    @Expose
    boolean opensCashDrawer;
    @SerializedName("visible")
    private
    @Expose
    boolean visible;

    public String getId() {
        return id;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public String getLabel() {
        return label;
    }

    public boolean isOpensCashDrawer() {
        return opensCashDrawer;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }
}
