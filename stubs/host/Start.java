/*
 * Stand-in host, not part of the app: no device or emulator is at hand, so this starts
 * MainActivity under Robolectric, the app's host here, and prints what the window shows.
 */
package host;

import android.webkit.WebView;

import com.pridetix.template.MainActivity;
import com.pridetix.template.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
            WebView webView = activity.findViewById(R.id.activity_main_webview);
            System.out.println("MainActivity started; page: " + webView.getUrl());
        }
    }
}
