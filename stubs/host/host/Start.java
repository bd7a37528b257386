// The start command's launcher (see README): starts the OSN gateway stand-in and the app under
// Robolectric, does the user's steps given in -Dsteps, and saves a screenshot of the screen.
package host;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import osnstub.OsnGateway;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
        OsnGateway gateway = OsnGateway.start(0);
        Host.start(gateway.getBaseUrl());
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" ", 2);
            switch (words[0]) {
                case "type": // type <view id> <text>
                    String[] args = words[1].split(" ", 2);
                    ((TextView) Host.view(args[0])).setText(args[1]);
                    break;
                case "click": // click <view id>
                    Host.view(words[1]).performClick();
                    break;
                case "wait": // wait <seconds>
                    Host.idle((long) (Double.parseDouble(words[1]) * 1000));
                    break;
                case "shot": // shot <name>
                    System.out.println("screenshot: " + Host.screenshot(words[1]));
                    break;
                case "restart": // the app started again, as a new process
                    Host.start(gateway.getBaseUrl());
                    break;
                case "":
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            Host.idle(300);
        }
        Host.idle(1000);
        System.out.println("screenshot: " + Host.screenshot("screen"));
        gateway.stop();
    }
}
