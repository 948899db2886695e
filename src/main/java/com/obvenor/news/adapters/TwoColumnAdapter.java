/*
 * Lays out posts in pairs, two per row. Row n shows the posts at indexes 2n and 2n+1. Each post
 * shows its first attachment image when it has one and an HTML-parsed title cut to 30 characters.
 * Each call inflates a fresh row, and the normal typeface loaded by the constructor is applied to
 * the left title.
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

public class TwoColumnAdapter extends BaseAdapter {

	Context context;
	ArrayList<Post> posts;
	Typeface font, font_bold;
	
	public TwoColumnAdapter(Context c, ArrayList<Post> posts) {
		
		this.context = c;
		this.posts = posts;
		
		//assign font
		font = Typeface.createFromAsset(context.getAssets(), Config.FONT_NORMAL);
		font_bold = Typeface.createFromAsset(context.getAssets(), Config.FONT_BOLD);
	}

	// each row shows two posts
	@Override
	public int getCount() {
		// This is integer division. Six posts give 3 rows. Five posts give 2 rows covering indexes
		// 0 to 3, so the post at index 4 is not shown.
		return posts.size()/2;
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
		
		View v = inflater.inflate(R.layout.hom2_two_column, null, false);
		TextView tvtitle = (TextView) v.findViewById(R.id.tvtitle);
		ImageView image = (ImageView) v.findViewById(R.id.ivImage);
		TextView tvtitle2 = (TextView) v.findViewById(R.id.tvtitle2);
		ImageView image2 = (ImageView) v.findViewById(R.id.ivImage2);
				 
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
						
		// Row 2 reads posts 4 and 5. Both indexes stay in range because getCount leaves out any
		// unpaired last post.
		if(posts.get(position*2).getAttachements().size()>0) {
			imageLoader.displayImage(posts.get(position*2).getAttachements().get(0).getURL(), image, options);
		}
		
		if(posts.get((position*2)+1).getAttachements().size()>0) {
			imageLoader.displayImage(posts.get((position*2)+1).getAttachements().get(0).getURL(), image2, options);
		}
			
		// Only the left title is given the normal face. The right title keeps the layout's
		// default.
		tvtitle.setTypeface(font);
		// Titles of 30 or more characters are cut to 30 plus " ...". Length is measured after HTML
		// parsing, so no markup or entity is cut.
		if(Html.fromHtml(posts.get(position*2).getTitle()).length()>=30)
			tvtitle.setText(Html.fromHtml(posts.get(position*2).getTitle()).subSequence(0, 30)+" ...");
		else
			tvtitle.setText(Html.fromHtml(posts.get(position*2).getTitle()));  
		
		// The second title gets the same 30-character cut. A 42-character title shows its first 30
		// characters followed by " ...".
		if(Html.fromHtml(posts.get((position*2)+1).getTitle()).length()>=30)
			tvtitle2.setText(Html.fromHtml(posts.get((position*2)+1).getTitle()).subSequence(0, 30)+" ...");
		else
			tvtitle2.setText(Html.fromHtml(posts.get((position*2)+1).getTitle()));  
		
		return v;
	}

}
