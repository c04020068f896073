/*
 * Turns Base64 image text into a Bitmap and sizes an ImageView to the screen height left over
 * below a given LinearLayout. Once the view height is known, it picks a crop or fit scale type by
 * comparing the image height to that space, then sets the bitmap.
 */
package caltevik.drivecx.com.HelperClasses;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageHelper
{
	/**
	 * Decodes only the text between the first and second comma, as in a "header,payload" string. A
	 * string with no comma returns null. Invalid Base64 throws, and bytes that aren't an image
	 * give a null Bitmap.
	 */
	public static Bitmap getBitmapFromBase64(String b64String)
	{
		String[] b64Array = b64String.split(",");
		
		if (b64Array.length > 1)
		{
			byte[] decodedString = Base64.decode(b64Array[1], Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		}
		else
		{
			return null;
		}
	}
	
	
	public static void setImageViewToRemainingHeight(final AppCompatActivity context, final LinearLayout ll,
													 final Bitmap bitmap, final ImageView imageView, final int adjustment)
	{
		// The listener is never removed, so every layout change of ll recomputes the height and
		// sets the bitmap again.
		ll.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
									   int oldTop, int oldRight, int oldBottom)
			{
				int buttonLayoutHeight = ll.getHeight();
				
				DisplayMetrics metrics = new DisplayMetrics();
				context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// For example, a 1920 px screen, a 400 px layout and an adjustment of 100 leave
				// 1420 px for the image.
				int height = metrics.heightPixels - buttonLayoutHeight - adjustment;
				
				imageView.getLayoutParams().height = height;
				imageView.requestLayout();
				
				checkAtSetBitmapOnImageView(bitmap, imageView, height);
			}
		});
		
		// Forces a layout pass so the listener fires even when ll is already laid out.
		ll.requestLayout();
	}
	
	private static void checkAtSetBitmapOnImageView(Bitmap bitmap, ImageView imageView, int height)
	{
		// Picks the scale type from the image height compared to the view height, then sets the bitmap.
		
		int imageHeight = (int) (bitmap.getHeight()/(Resources.getSystem().getDisplayMetrics().density));
		// Both heights are divided by the same density, so the comparison matches a raw pixel
		// comparison apart from int truncation.
		int viewHeight = (int) (height/(Resources.getSystem().getDisplayMetrics().density));
		
		// Crop images taller than the view; keep smaller images unstretched
		if (imageHeight > viewHeight)
		{
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		else
		{
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		imageView.setImageBitmap(bitmap);
	}
}
