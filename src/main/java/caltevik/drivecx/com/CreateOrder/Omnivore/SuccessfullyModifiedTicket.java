/*
 * Package-private interface declaring one no-argument void method, successfullyModifiedTicket.
 */
package caltevik.drivecx.com.CreateOrder.Omnivore;

interface SuccessfullyModifiedTicket {
    void successfullyModifiedTicket();
}
