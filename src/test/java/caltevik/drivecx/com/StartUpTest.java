package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.SetupScreens.ConfigLoginActivity;
import caltevik.drivecx.com.SetupScreens.SplashActivity;

public class StartUpTest extends AppTest {

    @Test
    public void freshDeviceGoesFromTheLauncherThroughSplashToLogin() {
        startUp();
        assertEquals("MX7K2P9Q4R1T5", AppSingleton.getInstance().getMerchantId());
        assertEquals(device.token, AppSingleton.getInstance().getCloverAccessToken());
        assertNotNull(AppSingleton.getInstance().getListOfTenders());
        launch(SplashActivity.class);
        nextStarted(ConfigLoginActivity.class);
    }
}
