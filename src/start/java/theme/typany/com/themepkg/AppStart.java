/*
 * Drives the app end to end in one JUnit method. It boots the Robolectric device and runs the
 * launcher activity, then rebuilds the activity that one starts as MainActivity. It then pumps the
 * main looper until every suggestion row shows a loaded preview. Helpers judge loading by
 * comparing each row's image with the placeholder drawable's constant state, then print the
 * screen's text and draw the decor view to a PNG. The finally block stops the servers even when a
 * wait times out.
 */
package theme.typany.com.themepkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.StubServers;
import theme.typany.u7000000407.R;

// The app's start, not a test: brings up the stand-in servers and runs the app under Robolectric as a
// device with storage mounted and Play services installed would, from the manifest's launcher activity
// to MainActivity, then prints the main screen and saves its picture as target/main-screen.png.
// Run: mvn test -Dtest=AppStart
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServers.start();
        try {
            Context app = Device.boot();
            Device.installPlayServices();
            // The launcher is looked up from the manifest rather than named, so the run follows
            // whatever activity the manifest declares.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup() drives create, start, resume and visible, so the launcher's start-up work
            // runs.
            Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup();
            // A one-element array lets the lambda keep the intent it polls for, since a lambda can
            // only capture effectively final locals.
            Intent[] next = new Intent[1];
            // Robolectric records the start without launching anything; polling pumps the looper
            // so delayed starts get to fire.
            Device.waitFor(() -> (next[0] = shadowOf(application()).getNextStartedActivity()) != null);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            RecyclerView list = main.findViewById(R.id.recycler_view);
            Drawable placeholder = main.getDrawable(R.drawable.skin_default);
            // Needs at least one item, every item laid out as a child and each preview replaced.
            // The wait can only end when every item fits on screen.
            Device.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount()
                    && allPreviewsLoaded(list, placeholder));
            print(main, list, placeholder);
            View screen = main.getWindow().getDecorView();
            // The bitmap matches the decor view's size; NATIVE graphics mode is what lets draw
            // produce real pixels.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/main-screen.png");
        } finally {
            StubServers.stop();
        }
    }

    private static android.app.Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static boolean loaded(View row, Drawable placeholder) {
        Drawable image = ((ImageView) row.findViewById(R.id.iv_skin)).getDrawable();
        // Comparing constant states rather than drawable objects treats any drawable built from
        // the placeholder resource as not yet loaded.
        return image != null && image.getConstantState() != placeholder.getConstantState();
    }

    /**
     * Looks only at laid-out children, and an empty list counts as loaded; that is why the caller
     * also requires a nonzero item count.
     */
    private static boolean allPreviewsLoaded(RecyclerView list, Drawable placeholder) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!loaded(list.getChildAt(i), placeholder)) {
                return false;
            }
        }
        return true;
    }

    private static void print(MainActivity main, RecyclerView list, Drawable placeholder) {
        System.out.println("Theme: " + text(main, R.id.themename));
        System.out.println("Panel: " + text(main, R.id.themeintro) + " [" + text(main, R.id.active) + "]");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Suggested: " + ((TextView) row.findViewById(R.id.tv_title)).getText()
                    + (loaded(row, placeholder) ? ", preview loaded" : ", preview not loaded"));
        }
        // A visible but empty container prints "not shown".
        System.out.println("Banner: " + (main.adContainer.getVisibility() == View.VISIBLE
                && main.adContainer.getChildCount() > 0 ? "shown" : "not shown"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
