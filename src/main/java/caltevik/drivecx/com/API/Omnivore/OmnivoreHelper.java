/*
 * Declares no members; an empty class in the Omnivore package.
 */
package caltevik.drivecx.com.API.Omnivore;

public class OmnivoreHelper {
}
