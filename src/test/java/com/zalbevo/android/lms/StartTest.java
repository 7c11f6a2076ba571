/*
 * Launches the app twice as the launcher would, first with no session and then after signIn has
 * created one, and checks which screen the user ends on. start builds the splash screen from a
 * launcher intent and follows each screen that finishes itself to the screen named in the intent
 * it started. show prints the visible texts through printTexts, then draws the window's decor view
 * into a bitmap and saves it as a PNG. Drawing relies on the native graphics mode set on the
 * class.
 */
package com.zalbevo.android.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevo.android.lms.Activities.LoginActivity;
import com.zalbevo.android.lms.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (mvn -B test -Dtest=StartTest): opens the launcher as the launcher would, follows the
 * screens it starts to the one the user meets, prints its texts and saves its picture in the build folder.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensLoginSignedOutAndTheDashboardWithASession() throws Exception {
        assertEquals(LoginActivity.class, show(start(), "screen-signed-out.png").getClass());
        signIn("acme", "emp1", "emp1pass");
        assertEquals(MainActivity.class, show(start(), "screen.png").getClass());
    }

    private static Activity start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.zalbevo.android.lms", Splashscreen.class.getName());
        Activity screen = Robolectric.buildActivity(Splashscreen.class, intent).setup().get();
        // A screen that calls finish during setup only forwards; the first one that stays open is
        // what the user sees.
        while (screen.isFinishing()) {
            Intent next = nextScreen(screen);
            // The next screen is built from the class named in the started intent and with that
            // intent, so it receives the extras it was given.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        return screen;
    }

    private static Activity show(Activity screen, String picture) throws Exception {
        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // robolectric.properties sits on the test classpath, and the picture goes two folders
        // above it: for target/test-classes/robolectric.properties that is target.
        File dir = new File(StartTest.class.getClassLoader().getResource("robolectric.properties").toURI())
                .getParentFile().getParentFile();
        File file = new File(dir, picture);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when it cannot write the PNG, which fails the test instead of
            // leaving a missing picture.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Picture: " + file);
        return screen;
    }

    private static void printTexts(View view) {
        // A TextInputLayout is printed as its hint in brackets. As a ViewGroup it is still
        // descended into below, so its inner text field prints its own text when that is not
        // empty.
        if (view instanceof TextInputLayout && view.isShown()) {
            System.out.println("  [" + ((TextInputLayout) view).getHint() + "]");
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
