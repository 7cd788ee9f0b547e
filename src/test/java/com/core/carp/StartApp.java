/*
 * Runs the app from its launcher activity and follows it through up to three screens. Each
 * screen's intent is started with AppTestSupport.launch, and whatever that screen opens by itself
 * becomes the next intent. The screen is laid out at 1080 by 1920, its visible non-empty texts are
 * printed with view class and id, and a PNG is written to target/screenN.png. A screen that opens
 * nothing gets its btn_go clicked, if it has one, to find the next. NATIVE graphics mode makes the
 * drawing produce real pixels.
 */
package com.core.carp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host does (README: mvn test -Dtest=StartApp): the backend stand-in on
 * 127.0.0.1, the application, then the manifest's launcher; follows each screen into the next one
 * it opens, printing its visible texts and saving a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + AppTestSupport.backend().url());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.core.carp");
        // The loop stops after screen 3, or as soon as a screen leads nowhere and leaves a null
        // intent.
        for (int screen = 1; intent != null && screen <= 3; screen++) {
            final Activity activity = AppTestSupport.launch(intent);
            final Intent[] next = new Intent[1];
            try {
                // nextStarted fails with AssertionError when nothing was started, which here only
                // means next stays null.
                next[0] = AppTestSupport.nextStarted(activity);
            } catch (AssertionError stays) {
                // the screen opens nothing by itself
            }
            // The screen is drawn before btn_go is clicked, so the picture shows it as it opened.
            show(screen, activity);
            if (next[0] == null) {
                View go = activity.findViewById(R.id.btn_go);
                if (go != null) {
                    AppTestSupport.click(go);
                    next[0] = shadowOf(activity).getNextStartedActivity();
                }
            }
            intent = next[0];
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY and laying out at the same size gives the decor view a full
        // phone-sized layout that matches the 1080x1920 bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/screen" + screen + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE (INVISIBLE or GONE) is skipped with its whole subtree, so
        // texts under a hidden parent are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, such as a Button or an EditText; empty text is skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("   [" + view.getClass().getSimpleName() + " " + id + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
