/*
 * Walks the app screen by screen under Robolectric with native graphics, so views draw real
 * pixels. It starts Splash, waits for its work, then prints and saves the screen. It then follows
 * the activity that screen launched, until a screen launches none. AppHost supplies the API server
 * and permissions for the whole run.
 */
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.normetix.ui.Splash;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric, its host, from its launcher: Splash, then each screen it opens,
 * printing each screen's visible texts and saving a PNG of it to target/screens. Ends by itself.
 * Run with: mvn -B -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs the single test through JUnit so the class also works as a program. The exit code is 0
     * on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        if (!result.wasSuccessful()) {
            result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost(RuntimeEnvironment.getApplication());
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
            // n numbers the files in visit order, e.g. the first is 1-Splash.png.
            for (int n = 1; screen != null; n++) {
                // Gives background tasks 1.5 s to post their results before the screen is
                // captured.
                AppHost.settle(1500);
                show(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
                screen = AppHost.next(screen);
            }
        } finally {
            host.stop();
        }
    }

    private static void show(Activity screen, File png) throws Exception {
        System.out.println("== " + screen.getClass().getName() + " " + AppHost.texts(screen));
        View root = screen.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png);
    }
}
