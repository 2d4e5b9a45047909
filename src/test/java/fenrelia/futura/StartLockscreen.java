/*
 * Drives the lock screen activity through its launch lifecycle, lets queued main-thread work run,
 * then renders the window's root view into a bitmap and saves it as a PNG.
 */
package fenrelia.futura;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the lock screen in Robolectric and writes a picture of it to target/lockscreen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLockscreen
{
    @Test
    public void start() throws Exception
    {
        FuturaLockscreen screen = Robolectric.buildActivity(FuturaLockscreen.class).setup().get();
        // Runs posted main-looper tasks so layout finishes first; a zero decor width or height
        // would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(picture));
        // The target directory must already exist, or the stream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/lockscreen.png")) {
            // PNG is lossless, so the quality argument is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
