/*
 * Adapter over a list of BPModel offers. It inflates a new row view on each getView call, tags the
 * row with its model, and fills in the title and slogan. For each row it starts a background
 * thread that fetches or reuses a cached icon under FILE_DIR_IMAGE_DATA/large/, named after the
 * last URL path segment. The decoded bitmap and its ImageView are posted to the handler, which
 * sets the image on the thread that created the adapter.
 */
package com.selvolor.app.wallpaper.mylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolor.app.wallpaper.ads.BannerPushModel;
import com.selvolor.app.wallpaper.log.MyLog;
import com.selvolor.app.wallpaper.util.ImageOperation;
import com.selvolor.app.wallpaper.util.Utils;
import com.rallevik.app.uninstaller.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class SmartListAdapter extends BaseAdapter{
	
	Context ctx;
	List<BannerPushModel.BPModel> offerads;
	
	public SmartListAdapter(Context ctx,List<BannerPushModel.BPModel> offerads) {
		this.ctx = ctx;
		this.offerads = offerads;
	}

	@Override
	public int getCount() {
		return offerads.size();
	}

	@Override
	public Object getItem(int position) {
		return offerads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BannerPushModel.BPModel model = offerads.get(position);
		View v = View.inflate(ctx, R.layout.base_offerads_item, null);
		v.setTag(model);
		ImageView icon = (ImageView) v.findViewById(R.id.id_iv_thumb);
		TextView title = (TextView) v.findViewById(R.id.id_tv_title);
		title.setText(model.title);
		TextView text = (TextView) v.findViewById(R.id.id_tv_desc);
		text.setText(model.slogan);
		loadImageData(icon, model.icon);
		return v;
	}
	/**
	 * Message code 0 carries Object[]{bitmap, imageView}, built in loadImageData; the view is
	 * updated here because the worker thread must not touch it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bitmap currBmp = (Bitmap) ((Object[]) msg.obj)[0];
				ImageView image = (ImageView) ((Object[]) msg.obj)[1];
				image.setImageBitmap(currBmp);
				break;
			}
		}
	};
	private void loadImageData(final ImageView image, final String imageURL) {
		// A null icon URL starts no thread, so that row keeps whatever image its layout provides.
		if (imageURL != null) {
			new Thread() {
				public void run() {
					Bitmap bitmap = null;
					boolean flag = false;
					MyLog.d("",">>>>>>>loadImageData>>>>>>>imageURL:" + imageURL);
					new File(Utils.FILE_DIR_IMAGE_DATA + "/large/").mkdirs();
					// Cache key is the text after the last slash; for example ".../img/a.png"
					// becomes large/a.png, so two URLs ending in the same name share one file.
					File file = new File(Utils.FILE_DIR_IMAGE_DATA + "/large/" + imageURL.substring(imageURL.lastIndexOf("/") + 1, imageURL.length()));
					MyLog.d("",">>>>>>>>>>>>>file:"+file);
					// download the icon unless a non-empty cached copy exists
					if (!file.isFile()) {
						flag = ImageOperation.loadImageFromURLSource(ctx, imageURL, Utils.FILE_DIR_IMAGE_DATA + "/large/");
					} else {
						int size = 0;
						try {
							FileInputStream fis = new FileInputStream(file);
							// available() serves as the file size; a read failure leaves size at
							// 0, which is treated like an empty file, deleted and downloaded
							// again.
							size = fis.available();
							fis.close();
						} catch (Exception e) {
						}
						if (size <= 0) {
							file.delete();
							flag = ImageOperation.loadImageFromURLSource(ctx, imageURL, Utils.FILE_DIR_IMAGE_DATA + "/large/");
						}
					}
					// Decoding is skipped whenever loadImageFromURLSource returned true; a cached
					// non-empty file leaves flag false and is decoded from disk.
					if (!flag) {
						bitmap = BitmapFactory.decodeFile(Utils.FILE_DIR_IMAGE_DATA + "/large/" + imageURL.substring(imageURL.lastIndexOf("/") + 1, imageURL.length()));
					}
					// A missing or undecodable file gives a null bitmap, and then nothing is
					// posted.
					if (bitmap != null) {
						Message message = handler.obtainMessage(0, new Object[] { bitmap, image });
						handler.sendMessage(message);
					}
				}
			}.start();
		}
	}
}
