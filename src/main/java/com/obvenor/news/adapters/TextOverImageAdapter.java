/*
 * Builds one row per post, with the title drawn over the post's image. Every call inflates a new
 * row and hides its avatar view. It requests the first attachment image through the shared loader
 * when the post has one. It then sets the HTML-parsed title in the bold face that the constructor
 * loads once.
 */
package com.obvenor.news.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvenor.news.R;
import com.obvenor.news.config.Config;
import com.obvenor.news.models.Post;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class TextOverImageAdapter extends BaseAdapter {

	Context context;
	ArrayList<Post> posts;
	Typeface font, font_bold;
	
	public TextOverImageAdapter(Context c, ArrayList<Post> posts) {
		
		this.context = c;
		this.posts = posts;
		
		//assign font
		font = Typeface.createFromAsset(context.getAssets(), Config.FONT_NORMAL);
		font_bold = Typeface.createFromAsset(context.getAssets(), Config.FONT_BOLD);
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		// convertView is not used, so every row starts from the layout's defaults and nothing from
		// an earlier post needs clearing.
		View v = inflater.inflate(R.layout.text_over_image, null, false);
		TextView tvtitle = (TextView) v.findViewById(R.id.tvtitle);
		ImageView image = (ImageView) v.findViewById(R.id.ivImage);
		ImageView avatar = (ImageView) v.findViewById(R.id.ivAvatar);
			
		// The layout includes an avatar slot, but these rows do not show it.
		avatar.setVisibility(View.GONE);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
					
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
						
		// Without an attachment, no request is made and the image view keeps its layout default.
		if(posts.get(position).getAttachements().size()>0) {
			imageLoader.displayImage(posts.get(position).getAttachements().get(0).getURL(), image, options);
		}
			
		tvtitle.setTypeface(font_bold);
		tvtitle.setText(Html.fromHtml(posts.get(position).getTitle()));  
		
		return v;
	}

}
