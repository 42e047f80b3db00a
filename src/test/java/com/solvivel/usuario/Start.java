/*
 * Runs the app's start-up inside Robolectric, from main or as a JUnit test, and reports what the
 * first real screen shows. Billing is bound into the application before launch, so any bind made
 * during start-up finds it. launch then builds the manifest's launcher activity, lets two seconds
 * of main-looper time pass for its hand-over, and builds the activity that was started. That
 * activity's toolbar, drawer and still-showing dialog are printed and drawn into a PNG.
 */
package com.solvivel.usuario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.vending.billing.PlayBillingService;
import com.google.android.material.navigation.NavigationView;
import com.solvivel.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, as Android does: the launcher activity from the
 * manifest, its hand-over after 2 s, and the Play billing stand-in bound. Prints the main
 * screen's texts and writes target/screen.png. Run by `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // runClasses honours @RunWith, so Robolectric still applies; the exit code is 0 only when
        // the test passed and 1 otherwise.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    /** The host's part: the Play Store's billing service answers binds to its action. */
    static PlayBillingService bindPlayBilling(Application application) {
        PlayBillingService billing = new PlayBillingService();
        // Any bind the app makes with this action and package now receives billing as its binder.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayBillingService.BIND_ACTION).setPackage(PlayBillingService.PACKAGE),
                new ComponentName(PlayBillingService.PACKAGE, PlayBillingService.class.getName()), billing);
        return billing;
    }

    /** Starts the launcher activity and the one it hands over to after its 2 s. */
    static Activity launch(Application application) throws ClassNotFoundException {
        // Picks the activity the manifest marks MAIN and LAUNCHER; with none this is null and
        // start fails on getComponent.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        start(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric records startActivity instead of launching, so this takes the intent the
        // launcher issued within those two seconds; if there is none, it is null and start throws.
        Activity main = start(shadowOf(application).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        // Robolectric builds from a class, so the component's name is loaded reflectively;
        // asSubclass rejects a name that is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        bindPlayBilling(application);
        Activity main = launch(application);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        NavigationView drawer = main.findViewById(R.id.nav_view);
        Menu menu = drawer.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Drawer: " + menu.getItem(i).getTitle());
        }
        View header = drawer.getHeaderView(0);
        System.out.println("Header: " + ((TextView) header.findViewById(R.id.textViewVersion)).getText()
                + " | " + ((TextView) header.findViewById(R.id.textViewFecha)).getText());
        // Only the last dialog shown is checked, and a dismissed one is skipped, so earlier
        // dialogs never print.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView(), "Dialog: ");
        }
        writePng(main, dialog, new File("target/screen.png"));
    }

    /**
     * Depth-first walk: a visible TextView with text is printed, Buttons included since they
     * extend TextView. Groups are always descended, but children of a hidden group fail isShown
     * and print nothing.
     */
    private static void printTexts(View view, String label) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(label + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    private static void writePng(Activity activity, Dialog dialog, File file) throws IOException {
        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; without layout the width is 0 and createBitmap
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen, so a 280x200 box on a 320x480 screen shifts by
            // 20 and 140.
            canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        // PNG is lossless, so quality 100 is ignored; the relative path needs an existing target
        // folder.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
