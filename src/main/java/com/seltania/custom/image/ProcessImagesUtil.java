/*
 * Bitmap helpers: encoding a Bitmap to PNG bytes, decoding a file and scaling it to an exact size,
 * and decoding an asset downsampled by a power of two so that neither side exceeds a limit. The
 * first two return null on failure, and the asset loader throws IOException.
 */
package com.seltania.custom.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.seltania.oc.manager.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 存储图像工具类
 */
public class ProcessImagesUtil {

	private static Logger logger = new Logger("ProcessImagesUtil");
	
	public ProcessImagesUtil() {}
	
	/**
	 * Bitmap转Bytes数组
	 * @param bit 
	 * @return byte
	 */
	public static byte[] bitmapToBytes( Bitmap bit ) {
		
		byte[] b = null;
		try {
			if( bit != null ) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bit.compress( Bitmap.CompressFormat.PNG, 100, bos );
				b = bos.toByteArray();
			}
		} catch (Exception e) {
			logger.w(e);
		}
		return b;
	}
	
	/**
	 * 图像压缩
	 * @param pathName
	 * @param newWidth 
	 * @param newHeight 
	 * @return Bitmap
	 */
	public static Bitmap getCompressPictures( String pathName, int newWidth, int newHeight ){
		
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile( pathName );
			int width = bitmap.getWidth(); 
			int height = bitmap.getHeight();
			// Each axis is scaled on its own, so the aspect ratio is not kept: 800x600 to 400x400
			// gives 0.5 and about 0.667. A file that cannot be decoded leaves bitmap null, and the
			// exception that follows is caught below.
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;  
			Matrix matrix = new Matrix();
			matrix.postScale( scaleWidth, scaleHeight );
			bitmap = Bitmap.createBitmap( bitmap, 0, 0, width, height, matrix, true );
		} catch ( Exception e ) {
			logger.w(e);
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * 修改图片大小
	 * @param context
	 * @param path
	 * @param size
	 * @return
	 * @throws IOException
	 */
	public static Bitmap revitionImageSize(Context context, String path, int size) throws IOException {
		InputStream temp = context.getAssets().open(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(temp, null, options);
		temp.close();
		// Finds the smallest shift i at which both sides fit: 1000x600 with size 300 fails at i=0
		// and at i=1 (500), then passes at i=2 (250x150), so inSampleSize is 4.
		int i = 0;
		while (true) {
			if ((options.outWidth >> i <= size) && (options.outHeight >> i <= size)) {
				break;
			}
			i++;
		}
		// The asset is reopened because the bounds pass consumed the first stream.
		temp = context.getAssets().open(path);
		options.inSampleSize = (int) Math.pow(2.0, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(temp, null, options);
		temp.close();
		return bitmap;
	}
	
}
