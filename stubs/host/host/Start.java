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
                case "tap": // tap <view id> <x> <y>: a tap at that pixel of the view
                    String[] tap = words[1].split(" ");
                    float tapX = Float.parseFloat(tap[1]), tapY = Float.parseFloat(tap[2]);
                    Host.touch(Host.view(tap[0]), tapX, tapY, tapX, tapY);
                    break;
                case "drag": // drag <view id> <x> <y> <x2> <y2>: a finger drawn across the view
                    String[] drag = words[1].split(" ");
                    Host.touch(Host.view(drag[0]), Float.parseFloat(drag[1]), Float.parseFloat(drag[2]),
                            Float.parseFloat(drag[3]), Float.parseFloat(drag[4]));
                    break;
                case "clickrow": // clickrow <view id> <n>: the n-th (from 0) view of that id, e.g. in a list row or a dialog
                    String[] row = words[1].split(" ");
                    Host.views(row[0]).get(Integer.parseInt(row[1])).performClick();
                    break;
                case "menu": // menu <item id>: that item of the action-bar menu
                    Host.menu(words[1]);
                    break;
                case "dialog": // dialog confirm|cancel: a button of the open alert dialog
                    Host.dialogButton("confirm".equals(words[1]) ? android.content.DialogInterface.BUTTON_POSITIVE
                            : android.content.DialogInterface.BUTTON_NEGATIVE);
                    break;
                case "open": // open <activity>: that screen of the app, e.g. ApiTestActivity
                    Host.open(words[1]);
                    break;
                case "taprow": // taprow <view id> <n>: a finger tap on the n-th (from 0) view of that id, e.g. a camera row
                    String[] tapRow = words[1].split(" ");
                    Host.tap(Host.views(tapRow[0]).get(Integer.parseInt(tapRow[1])));
                    break;
                case "taptile": // taptile <n>: a tap on the n-th (from 0) tile of the grid, in reading order
                    Host.tap(Host.tile(Integer.parseInt(words[1])));
                    break;
                case "doubletaptile": // doubletaptile <n>: two quick taps on that tile
                    Host.tap(Host.tile(Integer.parseInt(words[1])));
                    Host.idle(100);
                    Host.tap(Host.tile(Integer.parseInt(words[1])));
                    break;
                case "closetile": // closetile <n>: a tap on the close button of that tile
                    Host.tap(Host.tile(Integer.parseInt(words[1])).findViewById(Host.current().getResources()
                            .getIdentifier("tile_close_button", "id", Host.current().getPackageName())));
                    break;
                case "dragrow": // dragrow <view id> <n> <tile>: drag and drop of the n-th view of that id onto the tile
                    String[] dragRow = words[1].split(" ");
                    Host.dragAndDrop(Host.views(dragRow[0]).get(Integer.parseInt(dragRow[1])),
                            Host.tile(Integer.parseInt(dragRow[2])));
                    break;
                case "dragtile": // dragtile <n> <m>: drag and drop of tile n onto tile m
                    String[] dragTile = words[1].split(" ");
                    Host.dragAndDrop(Host.tile(Integer.parseInt(dragTile[0])), Host.tile(Integer.parseInt(dragTile[1])));
                    break;
                case "offline": // the device's network lost
                case "online": // the network back
                    Host.network("online".equals(words[0]));
                    break;
                case "realtime": // from here on frames follow the clock (the host otherwise runs an animation at once), e.g. to see a slide under way
                    org.robolectric.shadows.ShadowChoreographer.setPaused(true);
                    break;
                case "wait": // wait <seconds>
                    Host.idle((long) (Double.parseDouble(words[1]) * 1000));
                    break;
                case "shot": // shot <name>
                    System.out.println("screenshot: " + Host.screenshot(words[1]));
                    break;
                case "back": // the device's back button
                    Host.current().onBackPressed();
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
