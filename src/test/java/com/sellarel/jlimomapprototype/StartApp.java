/*
 * Boots the app under Robolectric against the server and waits for the launcher to hand over to
 * another activity. It then records what that screen shows: the class name and texts are printed
 * and written to target/screen.txt, and a picture of it goes to target/screen.png.
 */
package com.sellarel.jlimomapprototype;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Starts the program under Robolectric: `mvn test -Dtest=StartApp` (see the README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Activity launcher = AppHost.launch();
        Activity reached = AppHost.runUntilHandedOver(launcher, 60000);
        // When the launcher hands over to nothing within the limit, the launcher itself is
        // recorded instead.
        Activity shown = reached != null ? reached : launcher;
        AppHost.run(3000);
        View screen = shown.getWindow().getDecorView();
        String texts = "Screen: " + shown.getClass().getSimpleName() + "\n" + AppHost.texts(screen);
        System.out.println(texts);
        // Files.write does not create missing folders, so target is made first.
        new File("target").mkdirs();
        Files.write(new File("target/screen.txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        AppHost.picture(screen, "target/screen.png");
    }
}
