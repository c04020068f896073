/*
 * Declares no methods, so Retrofit has no endpoint to generate from it.
 */
package caltevik.drivecx.com.API.Omnivore.FetchAPIKey;

public interface LoginToOmnivoreInterface {
}
