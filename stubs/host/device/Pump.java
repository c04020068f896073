// Part of the Clover device stand-in (not a test): under Robolectric the test thread is the main
// thread, and nothing posted to it (onServiceConnected, AsyncTask.onPostExecute, payment answers)
// runs unless it is idled, while connector calls wait on a worker for onServiceConnected. This
// idles the main looper until a condition holds.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

public final class Pump {
  private Pump() {}

  /** Idles the main looper until done holds; false if timeoutMs passed first. */
  public static boolean until(BooleanSupplier done, long timeoutMs) {
    long end = System.currentTimeMillis() + timeoutMs;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) return false;
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(2);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return false;
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    return true;
  }
}
