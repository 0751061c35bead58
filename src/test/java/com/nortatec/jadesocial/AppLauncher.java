/*
 * Runs the nested Run class through JUnit from a main method, prints each failure's trace and
 * exits with 0 on success or 1 otherwise. Run starts the backend and launches the app. If the
 * first activity holds a guide pager, Run jumps to the last page and taps the button there. It
 * then follows each newly started activity until one is MainActivity, or fails after a 10 s wait
 * with none. Finally it prints the visible view tree and renders the decor view into a PNG.
 */
package com.nortatec.jadesocial;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.nortatec.module.main.R;
import com.nortatec.module.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the backend stand-in and the app under Robolectric (Application, then the launcher
 * activity), follows it to the main screen as a user would (through the guide on a first run),
 * prints what the screen shows and saves it as target/main-screen.png.
 * Run with: mvn -q test-compile exec:java
 */
public class AppLauncher {

    public static void main(String[] args) {
        // Going through JUnitCore lets RobolectricTestRunner set up the Android environment;
        // calling run() directly from main would have none.
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            AppStart.backend();
            Activity activity = AppStart.launch();
            System.out.println("Started " + activity.getClass().getName());
            ViewPager2 guide = activity.findViewById(R.id.guide_view_pager);
            // guide is null when the first activity's layout has no guide_view_pager, and the loop
            // below then waits for the next activity.
            if (guide != null) {
                System.out.println("First run: the guide shows; paging to its end and tapping the button");
                AppStart.run(300);
                // Index is count - 1, so 3 pages give index 2; false turns off the smooth scroll,
                // so the page is current at once.
                guide.setCurrentItem(guide.getAdapter().getItemCount() - 1, false);
                AppStart.run(300);
                activity.findViewById(R.id.experience_tv).performClick();
            }
            while (!(activity instanceof MainActivity)) {
                activity = AppStart.next(10000);
                // next returns null when no activity starts within 10 s.
                if (activity == null) throw new AssertionError("the app did not reach the main screen");
                System.out.println("Started " + activity.getClass().getName());
            }
            // 1.5 s of idling lets posted and timed work fill the screen before it is read.
            AppStart.run(1500);
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // createBitmap rejects a zero width or height, so the window must be laid out by now.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/main-screen.png");
        }

        static void print(View view, String indent) {
            // A view that is not visible is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            String line = indent + view.getClass().getSimpleName();
            if (view.getId() != View.NO_ID) {
                try {
                    // Ids that are not resources, such as ones made at runtime, throw here, and
                    // the line is printed without a name.
                    line += " #" + view.getResources().getResourceEntryName(view.getId());
                } catch (Resources.NotFoundException ignored) {
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line += " \"" + ((TextView) view).getText() + "\"";
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Each level adds two spaces, so indentation mirrors tree depth.
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
