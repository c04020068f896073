/*
 * Adds nothing to OmnivoreInfo, so it carries only count, limit and links.
 */
package caltevik.drivecx.com.API.Omnivore.FetchAPIKey;

import caltevik.drivecx.com.API.Omnivore.OmnivoreInfo;

public class LoginToOmnivoreModel extends OmnivoreInfo {

}
