/*
 * Builds list rows that show a post's first attachment image, a bold title and a shortened
 * excerpt. getView inflates a row only when no recycled view is offered, and stores its child
 * views in a ViewHolder tag so later calls skip the lookups. Each call then rebinds the image,
 * title and excerpt from the post at that position, so a recycled row shows the current post's
 * data.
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

public class PostListAdapter extends BaseAdapter {

	Context context;
	ArrayList<Post> posts;
	Typeface font, font_bold;
	
	public PostListAdapter(Context c, ArrayList<Post> posts) {
		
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
		
		if(convertView==null) {
			v = inflater.inflate(R.layout.single_image_text, null, false);
			ViewHolder vh = new ViewHolder();
			vh.tvtitle = (TextView) v.findViewById(R.id.tvtitle);
			vh.tvdescription = (TextView) v.findViewById(R.id.tvdescription);
			vh.image = (ImageView) v.findViewById(R.id.image);
			
			v.setTag(vh);
		}
		else {
			v = convertView;
		}
		
		// The tag is set where the row is inflated, so rows this adapter created carry a
		// ViewHolder whether new or recycled.
		ViewHolder vh = (ViewHolder)v.getTag();
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		
		// Visibility is set in both branches because a recycled row may have been hidden for an
		// earlier post with no attachment.
		if(posts.get(position).getAttachements().size()>0) {
			vh.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(posts.get(position).getAttachements().get(0).getURL(), vh.image, options);
		}
		else
			vh.image.setVisibility(View.GONE);
		
		//apply fonts
		vh.tvtitle.setTypeface(font_bold); vh.tvdescription.setTypeface(font);
		
		vh.tvtitle.setText(Html.fromHtml(posts.get(position).getTitle()));
		vh.tvdescription.setText(Html.fromHtml(posts.get(position).getExcerpt()+ " ... ")); 
		
		// The check uses the raw excerpt length. A 120-character excerpt becomes its first 100
		// characters plus " ... ", while one of 105 characters keeps the full text set just above.
		if(posts.get(position).getExcerpt().length()>105) {
			vh.tvdescription.setText(Html.fromHtml(posts.get(position).getExcerpt().substring(0, 100)+ " ... ")); 
		}
		return v;
	}

	/**
	 * This holds the view of the ListView item
	 *
	 */
	static class ViewHolder {
		/**
		 * These fields are filled once when the row is inflated and read back through the view's
		 * tag on every bind.
		 */
		TextView tvtitle, tvdescription;
		ImageView image;
	}
}
