package com.zalvalio.park;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start: launches MainActivity against the server stand-in, prints the texts on the
 * screen and writes the screen to target/screen.png. Not part of the test suite (run by name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ParkTestBase {

    @Test
    public void start() throws IOException {
        MainActivity activity = startMain();
        settle();
        View screen = activity.getWindow().getDecorView();
        for (String text : texts(screen)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }
}
