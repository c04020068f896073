// The start command (not a test): does the host's part of running the app. It starts the server
// replacements, installs the Clover device stand-in, launches the launcher (CheckSubscriptionActivity)
// under Robolectric and hosts each Activity the app starts until the app waits for the user,
// printing each screen's class and visible texts. Run it with
//   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
// (its name matches none of surefire's test patterns, so a plain `mvn test` leaves it out).
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import caltevik.drivecx.com.SetupScreens.CheckSubscriptionActivity;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
  /** With nothing started for this long, the app is waiting for the user. */
  private static final long QUIET_MS = 5000;

  @Test
  public void start() throws Exception {
    Servers.start();
    Application app = RuntimeEnvironment.getApplication();
    CloverDevice.install(app);
    Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    stack.push(Robolectric.buildActivity(CheckSubscriptionActivity.class).setup());
    while (true) {
      Intent[] next = new Intent[1];
      Pump.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, QUIET_MS);
      ActivityController<? extends Activity> current = stack.peek();
      if (next[0] == null) {
        if (!current.get().isFinishing() || stack.size() == 1) break;
        // the screen finished without starting another: back to the one below it
        stack.pop().pause().stop().destroy();
        stack.peek().restart().resume();
        continue;
      }
      print(current.get());
      if (next[0].getComponent() == null) {
        System.out.println("-> outside the app: " + next[0]);
        continue;
      }
      Class<? extends Activity> cls =
          Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
      current.pause();
      stack.push(Robolectric.buildActivity(cls, next[0]).setup());
      current.stop();
      if (current.get().isFinishing()) {
        current.destroy();
        stack.remove(current);
      }
    }
    print(stack.peek().get());
  }

  private static void print(Activity a) {
    System.out.println("== " + a.getClass().getName());
    System.out.println("   " + String.join(" | ", texts(a.getWindow().getDecorView(), new ArrayList<>())));
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) {
      System.out.println("   dialog: " + String.join(" | ", texts(d.getWindow().getDecorView(), new ArrayList<>())));
    }
  }

  private static List<String> texts(View v, List<String> out) {
    if (!v.isShown()) return out;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
        t = "[" + ((EditText) v).getHint() + "]";
      }
      if (t.length() > 0) out.add(t.toString().replace('\n', ' '));
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
    return out;
  }
}
