/*
 * Callback signalling only that payments were retrieved, passing no data.
 */
package caltevik.drivecx.com.CustomerScreens;

interface RetrievePaymentsCallback {
    void retrievedPayments();
}
