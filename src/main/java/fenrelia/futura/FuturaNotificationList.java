/*
 * Builds each notification row as a NotificationView with a glowing icon, the app label as the
 * title and again, uppercased, in the time field, the message text, and the hosting LockScreen's
 * notification font when one is set. transformIcon draws the icon onto a square canvas 1.2 times
 * its width, then blurs that picture's alpha and paints it in light cyan as a halo, and finally
 * draws the icon over it. Each row keeps its NotificationItem as its tag and uses the inherited
 * touch listener otl.
 */
package fenrelia.futura;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenrelia.locker.LockScreen;
import fenrelia.locker.notification.NotificationItem;
import fenrelia.locker.notification.NotificationList;
import fenrelia.locker.notification.NotificationView;

import java.util.Locale;

public class FuturaNotificationList extends NotificationList
{
	public FuturaNotificationList(Context pContext)
	{
		super(pContext);
	}

	public FuturaNotificationList(Context pContext, AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
	}
	public FuturaNotificationList(Context pContext, AttributeSet pAttrs, int pDefStyle)
	{
		super(pContext, pAttrs, pDefStyle);
	}
	
	/**
	 * The colour used to fill the blurred halo around each icon.
	 */
	final int LIGHTCYAN = getResources().getColor(R.color.cyan_light);


	@Override
	public View createItemView(NotificationItem notificationItem)
	{
		NotificationView notificationView = new NotificationView(getContext());
		
	    // The icon and message views are used without a null check, so the item layout must
	    // contain them; the title and time views are optional.
	    ImageView icon = notificationView.findViewById(R.id.not_icon);
	    icon.setImageBitmap(transformIcon(notificationItem.getDrawable(false)));
	    icon.setScaleType(ImageView.ScaleType.FIT_XY);

	    TextView title = notificationView.findViewById(R.id.not_title);
	    if (title != null)
	    {
	    	title.setText(notificationItem.getAppLabel());
	    	
	    	// The context is cast to LockScreen, so this list only works when it is hosted by one.
	    	if (((LockScreen) getContext()).notificationFont != null)
	    		title.setTypeface(((LockScreen) getContext()).notificationFont);
	    }
	    TextView message = notificationView.findViewById(R.id.not_message);
	    message.setText(notificationItem.getMessage());

	    TextView time = notificationView.findViewById(R.id.not_time);
	    if (time != null)
	    {
	    	time.setText(notificationItem.getAppLabel().toUpperCase(Locale.getDefault()));
	    }
	    if (((LockScreen) getContext()).notificationFont != null)
	    	message.setTypeface(((LockScreen) getContext()).notificationFont);

	    notificationView.setOnTouchListener(otl);
	    // The item is stored as the tag so the touch listener can get it back from the touched
	    // view.
	    notificationView.setTag(notificationItem);

	    return notificationView;
	}
     
    public Bitmap transformIcon (Drawable icon)
    {      
    	// Example: an intrinsic width of 50 gives a 60×60 bitmap with 5 px padding, so the icon
    	// fills 5..55 and leaves room for the glow. Width is used for both sides, so the icon is
    	// drawn square, and a positive intrinsic width is required.
    	int newsize = (int) (icon.getIntrinsicWidth() * 1.2f);
    	
        Bitmap src = Bitmap.createBitmap
        		(newsize,newsize, Bitmap.Config.ARGB_8888);
        
        int padding = (int) (icon.getIntrinsicWidth() * 0.1f);

        //create canvas
        Canvas canvas = new Canvas(src);

        //create drawing box
        icon.setBounds(padding,padding,icon.getIntrinsicWidth()+
        		padding,icon.getIntrinsicWidth()+padding);

        icon.draw(canvas);

          //Process the bitmap
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
          //New canvas for the processed bitmap
       Canvas canvas1 = new Canvas(bmOut);
       // The output starts fully transparent, so only the halo and the icon end up with any
       // opacity.
       canvas1.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);

       // Create the paint for the blur effect
       Paint ptBlur = new Paint();
       //NORMAL vs INNER
       ptBlur.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));

       // blur the input bitmap and take the alpha value for drawing
       int[] offsetXY = new int[2];
       // extractAlpha returns the alpha blurred with a 15 px radius, plus the offsets where it
       // must be drawn so the halo lines up with the icon.
       Bitmap bmAlpha = src.extractAlpha(ptBlur, offsetXY);

       // Create a new paint to expose the input bitmap as the blurbitmap color
        Paint ptAlphaColor = new Paint();

              //solid color used to fill
        ptAlphaColor.setColor(LIGHTCYAN);

              //Draw the color using the exposed bitmap alpha
        canvas1.drawBitmap(bmAlpha, offsetXY[0], offsetXY[1], ptAlphaColor);

        // The alpha bitmap is no longer needed once it has been painted, so its pixels are freed
        // here.
        bmAlpha.recycle();

        //Draw
        canvas1.drawBitmap(src,0f,0f, null);

        // The result holds the cyan halo under the unchanged icon copy.
        return bmOut;
    }
	
}
