/*
 * Receives the string value of the tapped row from NPSViewHolder.
 */
package caltevik.drivecx.com.NPSView;

public interface NPSSelectedInterface {
    void npsSelected(String selectedValue);
}
