/*
 * Subclasses name the view, and showWallpaper sets the system wallpaper drawable as its
 * background, leaving it unchanged when the view or the wallpaper is null. LockScreen calls it
 * after setContentView, once the theme's views exist.
 */
package fenrelia.locker;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Shows the phone's wallpaper on the theme's background view.
 */
public abstract class WallpaperHelper
{
    private final Context mContext;

    public WallpaperHelper(Context pContext)
    {
        mContext = pContext;
    }

    protected abstract View getBackgroundView();

    public void showWallpaper()
    {
        View background = getBackgroundView();
        Drawable wallpaper = WallpaperManager.getInstance(mContext).getDrawable();
        if (background != null && wallpaper != null)
            background.setBackground(wallpaper);
    }
}
