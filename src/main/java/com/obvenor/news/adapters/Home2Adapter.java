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

/**
 * List adapter with one post per row: an image and a title cut to a fixed length. Rows are
 * recycled through convertView.
 */
public class Home2Adapter extends BaseAdapter {

	Context context;
	ArrayList<Post> posts;
	Typeface font, font_bold;
	
	public Home2Adapter(Context c, ArrayList<Post> posts) {
		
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
				
		View v = null;
		
		// A recycled row already holds the home2_single_image_text views, so only its content is
		// rebound below.
		if(convertView==null) {
			v = inflater.inflate(R.layout.home2_single_image_text, null, false);
		}
		else {
			v = convertView;
		}
		TextView tvtitle = (TextView) v.findViewById(R.id.tvtitle);
		ImageView image = (ImageView) v.findViewById(R.id.ivImage);
			
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
					
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.build();
						
		// Only the first attachment is used for the row image. Visibility is set in both branches
		// because a recycled row may still show an earlier post's image.
		if(posts.get(position).getAttachements().size()>0) {
			image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(posts.get(position).getAttachements().get(0).getURL(), image, options);
		}
		else
			image.setVisibility(View.GONE);
			
		tvtitle.setTypeface(font);
		// The limit counts the title's characters after HTML parsing, so no markup or entity is
		// cut. A title of exactly 30 characters still gets " ..." appended; a 45-character title
		// keeps only its first 30.
		if(Html.fromHtml(posts.get(position).getTitle()).length()>=30)
			tvtitle.setText(Html.fromHtml(posts.get(position).getTitle()).subSequence(0, 30)+" ...");
		else
			tvtitle.setText(Html.fromHtml(posts.get(position).getTitle()));  
		
				
		return v;
	}

}
